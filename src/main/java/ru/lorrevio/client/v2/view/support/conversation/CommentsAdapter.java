/*
 * Backs a list of conversation comments, drawing each one as a bubble. A comment whose author id
 * equals the userId given at construction sits on the right with no avatar or name. Any other
 * comment sits on the left with the author's name and round photo. One reusable load-more view,
 * sized at construction, shows progress or a label depending on the loading flag. While loading is
 * true, getCount reports one extra row, getItemViewType marks position 0 as type 2, and getItem
 * shifts positions down by one. Every list change ends in notifyDataSetChanged, and isEnabled
 * keeps all rows from being clicked.
 */
package ru.lorrevio.client.v2.view.support.conversation;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import ru.lorrevio.client.R;
import ru.lorrevio.client.model.api.IComment;
import ru.lorrevio.client.model.api.IProfileMini;
import ru.lorrevio.client.ui.adapter.MambaBaseAdapter;
import ru.lorrevio.client.ui.widget.CommentsLoadMoreView;
import ru.lorrevio.client.v2.view.support.view.CommentBubbleView;
import ru.lorrevio.client.v2.view.support.view.PhotoItem;

public class CommentsAdapter extends MambaBaseAdapter<IComment> {

    /**
     * Weak so the adapter does not keep the context alive; rows are inflated only while the
     * context is still reachable.
     */
    public final WeakReference<Context> contextRef;
    public final int userId;
    public boolean loading;
    public CommentsLoadMoreView loadMoreView;
    public View.OnClickListener noOpClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // no op
        }
    };

    public CommentsAdapter(Context context, int userId) {
        super(context, new ArrayList<IComment>());
        contextRef = new WeakReference<>(context);
        this.userId = userId;

        loadMoreView = new CommentsLoadMoreView(context);
        // Converts 54 dp to pixels for the current screen density, so at a density factor of 2 the
        // load-more row is 108 px tall.
        int pixelHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 54,
                context.getResources().getDisplayMetrics());
        AbsListView.LayoutParams listViewLayoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, pixelHeight);
        loadMoreView.setLayoutParams(listViewLayoutParams);
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * Keeps the shared load-more view in step with the loading flag; it is called when the flag
     * changes and each time the progress view is handed to the list.
     */
    public final void updateLoadMoreView() {
        if (loading) {
            loadMoreView.showProgress();
        } else {
            loadMoreView.showLabel();
        }
    }

    /**
     * Appends and refreshes at once; addItemSoftly appends without notifying, so several comments
     * can be added before a single refresh.
     */
    public void addItem(IComment item) {
        addItemSoftly(item);

        notifyDataSetChanged();
    }

    public void addItems(List<IComment> items) {
        this.mItems.addAll(items);

        notifyDataSetChanged();
    }

    public void clear() {
        this.mItems.clear();

        notifyDataSetChanged();
    }

    @Override
    public View generateCustomView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Fresh rows are inflated and their photo and bubble views are cached in a ViewHolder tag;
        // recycled rows reuse that tag instead of looking the views up again.
        if (convertView == null) {
            Context context = contextRef.get();
            if (context != null) {
                LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = li.inflate(R.layout.photoview_comment_list_item, parent, false);
            }

            if (convertView != null) {
                holder = new ViewHolder();
                holder.photo = (PhotoItem) convertView.findViewById(R.id.photo);
                holder.commentBubble = (CommentBubbleView) convertView.findViewById(R.id.comment);
                convertView.setTag(holder);
            }
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The holder stays null only when the context was collected before inflation, and then
        // convertView is returned as is, which is null for a fresh row.
        if (holder == null) {
            return convertView;
        }

        // A new params object on every bind ensures that rules from a right-aligned row never
        // carry over when the view is recycled for a left-aligned one.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        IComment comment = mItems.get(position);
        IProfileMini profile = comment.getUser();

        String url = comment.getUser().getSquarePhotoUrl();

        boolean isUsersComment = userId == profile.getId();

        // END rules are added alongside the RIGHT rules so the placement also holds under
        // right-to-left layout resolution.
        if (isUsersComment) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_END);
            // 1 - пузырь справа
            holder.commentBubble.setSide(1);
            holder.commentBubble.getTitle().setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the photo's space in the layout even though it is
            // not drawn.
            holder.photo.setVisibility(View.INVISIBLE);
        } else {
            lp.addRule(RelativeLayout.RIGHT_OF, com.wamba.client.R.id.space);
            lp.addRule(RelativeLayout.END_OF, com.wamba.client.R.id.space);
            // 0 - пузырь слева
            holder.commentBubble.setSide(0);
            holder.commentBubble.getTitle().setText(profile.getName());
            holder.commentBubble.getTitle().setVisibility(View.VISIBLE);
            holder.photo.setVisibility(View.VISIBLE);
            holder.photo.setPhotoIntoCircle(url);
        }

        holder.commentBubble.getDescription().setText(comment.getText());

        holder.commentBubble.setLayoutParams(lp);

        return convertView;
    }

    @Override
    public View generateProgressView(ViewGroup parent) {
        // The flag is reapplied before the shared view is returned, in case the view's state is
        // stale.
        updateLoadMoreView();
        return loadMoreView;
    }

    @Override
    public int getCount() {
        // With 3 comments this gives 4 rows while loading and 3 otherwise; a null list counts as
        // 0.
        return null == mItems ? 0 : loading ? mItems.size() + 1 : mItems.size();
    }

    public void setLoading(boolean loading) {
        this.loading = loading;

        updateLoadMoreView();

        notifyDataSetChanged();
    }

    @Override
    public IComment getItem(int position) {
        if (loading) {
            // While loading, position 1 maps to index 0, the first comment, because position 0 is
            // taken by the progress row.
            return super.getItem(position - 1);
        }
        return super.getItem(position);
    }

    public void addItemSoftly(IComment item) {
        mItems.add(item);
    }

    /**
     * Holds the two child views looked up once per inflated row.
     */
    public static class ViewHolder {
        public PhotoItem photo;
        public CommentBubbleView commentBubble;

        private ViewHolder() {
        }
    }

    @Override
    public int getItemViewType(int position) {
        // 2 - индикатор загрузки, 1 - комментарий
        if (loading && position == 0) {
            return 2;
        }

        return 1;
    }

    @Override
    public boolean isEnabled(int position) {
        // No row in this list is selectable or clickable.
        return false;
    }
}
