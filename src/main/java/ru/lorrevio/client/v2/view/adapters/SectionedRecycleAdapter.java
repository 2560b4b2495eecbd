/*
 * Wraps another RecyclerView adapter and interleaves titled header rows at given positions in its
 * list. setSections sorts the headers by base position and stores each one under its position in
 * the combined list. The two converter methods then translate between combined and base positions
 * by counting the headers that come before. Counting, view types, ids, creation and binding are
 * each split between headers and calls forwarded to the base adapter with the translated position.
 * An observer on the base adapter re-reports its changes. When the base adapter is empty, the
 * combined list is empty too, headers included.
 */
package ru.lorrevio.client.v2.view.adapters;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.Comparator;

import ru.lorrevio.client.util.LogHelper;

/**
 *  RecycleView API usage sample:
 *
 *         // your adapter
 *         ...
 *         // wrapper for your adapter with a
 *         // section_list_item.xml layout file and
 *         // R.id.section_text_item TextView
 *         SectionedRecycleAdapter
 *                 sectionedAdapter = new SectionedRecycleAdapter(this,
 *                 R.layout.section_list_item, R.id.title, mAdapter);
 *
 *         // Your sections
 *         SectionedRecycleAdapter.Section[]
 *                 sections = new SectionedRecycleAdapter.Section[2];
 *         sections[0] = new SectionedRecycleAdapter.Section(1 ,"New Messages");
 *         sections[1] = new SectionedRecycleAdapter.Section(111 ,"All Messages");
 *
 *         // Add your sections to the sectionAdapter
 *         sectionedAdapter.setSections(sections);
 *
 *         // Apply this adapter to the RecyclerView
 *         recycleView.setAdapter(sectionedAdapter);
 *
 */
public class SectionedRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String logTag = "SectionedRecycleAdapter";
    /**
     * Tracks whether the base adapter has items. It starts true and is refreshed by every observer
     * callback.
     */
    public boolean hasData = true;
    public boolean inconsistencyGuard = false;

    public void enableInconsistencyGuard(boolean enable) {
        LogHelper.v(logTag, "set inconsistency guard flag: " + enable);
        inconsistencyGuard = enable;
    }

    /**
     * Slim section class collects only data within the Section
     *
     */
    public static class Section {

        /**
         * Index in the base adapter's list before which this header appears.
         */
        public int position;
        public CharSequence title;
        /**
         * Index of the header in the combined list, filled in by setSections.
         */
        public int sectionedPosition;

        public Section(int position, CharSequence title) {
            this.position = position;
            this.title = title;
        }

        public CharSequence getTitle() {
            return title;
        }
    }

    public static class SectionViewHolder extends RecyclerView.ViewHolder {

        public TextView mTitleView;

        public SectionViewHolder(View view, @IdRes int resId) {
            super(view);

            mTitleView = (TextView) view.findViewById(resId);
        }
    }

    /**
     * Header view type. Base view types are shifted up by one so they stay apart from it, and they
     * are shifted back before creation.
     */
    protected static final int ITEM_TYPE_SECTION = 65535;

    @LayoutRes
    protected int mSectionResourceId;

    @IdRes
    protected int mTextResourceId;

    protected LayoutInflater mLayoutInflater;
    /**
     * Keyed by combined position. SparseArray keeps its keys ascending, so valueAt walks the
     * headers in list order, which both converters rely on.
     */
    protected SparseArray<Section> mSections = new SparseArray<Section>();
    protected RecyclerView.Adapter mBaseAdapter;
    protected final Context mContext;

    public SectionedRecycleAdapter(@NonNull Context context, @LayoutRes int sectionResourceId,
                                   @IdRes int textResourceId, RecyclerView.Adapter baseAdapter) {

        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mSectionResourceId = sectionResourceId;
        mTextResourceId = textResourceId;
        mBaseAdapter = baseAdapter;
        mContext = context;

        // Each callback refreshes hasData first, so getItemCount matches the base adapter when
        // RecyclerView reads it after the notify.
        mBaseAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // A full change may change the item count, so it is always reported with
                // notifyDataSetChanged. After any full change the guard is on.
                hasData = mBaseAdapter.getItemCount() > 0;
                if (inconsistencyGuard) {
                    LogHelper.v(logTag, "Guard enabled, no animation");
                    notifyDataSetChanged();
                } else {
                    LogHelper.v(logTag, "Guard disabled");
                    notifyDataSetChanged();
                }
                inconsistencyGuard = true;
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                hasData = mBaseAdapter.getItemCount() > 0;
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                hasData = mBaseAdapter.getItemCount() > 0;
                // The start is converted to a combined position; the item count is passed on
                // unchanged.
                notifyItemRangeInserted(positionToSectionedPosition(positionStart), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                hasData = mBaseAdapter.getItemCount() > 0;
                notifyItemRangeRemoved(positionToSectionedPosition(positionStart), itemCount);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Example: 200 base items and two headers give 202 rows, while zero base items give 0 and
        // hide the headers.
        return hasData ? mBaseAdapter.getItemCount() + mSections.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // Header ids count down from Integer.MAX_VALUE by header index, so the first header gets
        // MAX_VALUE and the second gets MAX_VALUE minus 1. Other rows take the base adapter's id
        // for their base position.
        return isSectionHeaderPosition(position)
                ? Integer.MAX_VALUE - mSections.indexOfKey(position)
                : mBaseAdapter.getItemId(sectionedPositionToPosition(position));
    }

    @Override
    public int getItemViewType(int position) {
        // Base types are raised by one here and lowered again in onCreateViewHolder, so the base
        // adapter only ever sees its own types.
        return isSectionHeaderPosition(position)
                ? ITEM_TYPE_SECTION
                : mBaseAdapter.getItemViewType(sectionedPositionToPosition(position)) + 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header holders come from onCreateViewHolder for the header type, so the cast to
        // SectionViewHolder holds at header positions.
        if (isSectionHeaderPosition(position)) {
            ((SectionViewHolder) holder).mTitleView.setText(mSections
                    .get(position).title);
        } else {
            mBaseAdapter.onBindViewHolder(holder,
                    sectionedPositionToPosition(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int typdeView) {
        if (typdeView == ITEM_TYPE_SECTION) {
            View sectionView = LayoutInflater.from(mContext)
                    .inflate(mSectionResourceId, parent, false);

            return new SectionViewHolder(sectionView, mTextResourceId);
        } else {
            return mBaseAdapter.onCreateViewHolder(parent, typdeView - 1);
        }
    }

    public boolean isSectionHeaderPosition(int position) {
        // A position is a header exactly when a Section is stored under that key.
        return mSections.get(position) != null;
    }

    public int positionToSectionedPosition(int position) {
        // Counts the headers whose base position is at or before the given one. With headers at
        // base positions 1 and 111, base position 5 passes only the first header, so it maps to 6.
        int offset = 0;
        for (int i = 0; i < mSections.size(); i++) {
            if (mSections.valueAt(i).position <= position) {
                offset++;
            } else {
                break;
            }
        }
        return position + offset;
    }

    public int sectionedPositionToPosition(int sectionedPosition) {
        // Header rows have no base position.
        if (isSectionHeaderPosition(sectionedPosition)) {
            return RecyclerView.NO_POSITION;
        }

        int offset = 0;
        // Subtracts one for each header at or before the combined position. With headers at
        // combined positions 1 and 112, position 6 passes only the first and maps back to 5.
        for (int i = 0; i < mSections.size(); i++) {
            if (mSections.valueAt(i).sectionedPosition <= sectionedPosition) {
                offset--;
            } else {
                break;
            }
        }
        return sectionedPosition + offset;
    }

    public void setSections(Section[] sections) {
        mSections.clear();

        // Sorting by base position first makes the running offset below equal the number of
        // headers already placed.
        Arrays.sort(sections, new Comparator<Section>() {
            @Override
            public int compare(Section o, Section o1) {
                return (o.position == o1.position) ? 0
                        : ((o.position < o1.position) ? -1 : 1);
            }
        });

        int offset = 0; // need to consider about already inserted
        // section headers
        for (Section section : sections) {
            // Each earlier header pushes later ones down by one, so base positions 1 and 111
            // become combined positions 1 and 112. Two headers at the same base position 3 land at
            // 3 and 4, both before base item 3.
            section.sectionedPosition = section.position + offset;
            mSections.append(section.sectionedPosition, section);
            ++offset;
        }
        // Every row may shift, so the whole list is refreshed.
        notifyDataSetChanged();
    }
}
