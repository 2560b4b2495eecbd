/*
 * Shows a vertical stack of profile rows, one per element of the list passed to setMambaUsers,
 * with a divider inflated between neighbouring rows. setMambaUsers copies the profiles,
 * rebuildRows inflates one row and one ViewHolder per profile, and updateRows binds holder i to
 * profile i. Deleted or invisible profiles get a placeholder row, and all others get a photo
 * loaded with Glide plus name, age, zodiac, place and last-hit time. The profiles and holders
 * lists must stay index-aligned, so rebuildRows has to run before updateRows whenever the profile
 * list changes.
 */
package ru.lorrevio.client.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ru.lorrevio.client.R;
import ru.lorrevio.client.model.LastHitSource;
import ru.lorrevio.client.model.api.v5.Profile;
import ru.lorrevio.client.ui.widget.holo.TextViewHolo;

public class HitListRows extends LinearLayout {

    /**
     * Holds one entry per inflated row in display order, without the dividers, so holders.get(i)
     * is the row for profiles.get(i) after rebuildRows.
     */
    public final List<ViewHolder> holders = new ArrayList<ViewHolder>();
    public final List<ImageView> photoViews = new ArrayList<ImageView>();
    public final List<Profile> profiles = new ArrayList<Profile>();
    public int paddingPx;
    /**
     * Read by each ViewHolder only when it is built, so a listener set after rebuildRows does not
     * reach rows that already exist.
     */
    public WeakReference<OnClickListener> rowClickListener;

    public static class ViewHolder {
        public final View rowView;
        public final ImageView avatar;
        public final NameWithAgeTextView nameWithAge;
        public final TextViewHolo zodiacAndCity;
        public final TextViewHolo timeAndWhere;
        public final ImageView vipIcon;
        public final ImageView onlineIcon;
        public final View progressView;

        /**
         * onRowClickListener must be non-null; if its referent has already been collected, get()
         * returns null and the row gets no click handler.
         */
        public ViewHolder(View rowView, WeakReference<OnClickListener> onRowClickListener) {
            this.rowView = rowView;
            rowView.setOnClickListener(onRowClickListener.get());
            this.avatar = (ImageView) rowView.findViewById(R.id.avatar);
            this.nameWithAge = (NameWithAgeTextView) rowView.findViewById(R.id.nameWithAge);
            this.zodiacAndCity = (TextViewHolo) rowView.findViewById(R.id.zodiacAndCity);
            this.timeAndWhere = (TextViewHolo) rowView.findViewById(R.id.timeAndWhere);
            this.vipIcon = (ImageView) rowView.findViewById(R.id.iv_vip);
            this.onlineIcon = (ImageView) rowView.findViewById(R.id.iv_online);
            this.progressView = rowView.findViewById(com.wamba.client.R.id.progress);
        }
    }

    public HitListRows(Context context) {
        super(context);
        init();
    }

    public HitListRows(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @TargetApi(11)
    public HitListRows(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void freePicassoImages() {
    }

    /**
     * Called from every constructor. Blocking descendant focus keeps the inner row views from
     * taking focus.
     */
    public final void init() {
        setOrientation(VERTICAL);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        // Converts 3dp to pixels and truncates the result: at density 2.0 this gives 6, and at 1.5
        // it gives 4.5, stored as 4.
        paddingPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                3, getResources().getDisplayMetrics());
    }

    /**
     * Must be called before setMambaUsers, because ViewHolder dereferences the weak reference at
     * construction and a null field there throws. Only a weak reference is kept, so the caller has
     * to hold the listener itself.
     */
    public void setRowOnClickListener(OnClickListener listener) {
        rowClickListener = new WeakReference<>(listener);
    }

    /**
     * Copies the elements, so later changes to the caller's list do not affect the rows.
     * Duplicates are kept, and a null list throws before anything is rebuilt.
     */
    public void setMambaUsers(List<Profile> mambaUsers) {
        profiles.clear();
        for (Profile mambaUser : mambaUsers) {
            profiles.add(mambaUser);
        }
        // необходимо обнулить список заранее назначеных
        // ImageView для лоадера изображения, т.к.
        // ViewHolder-ы формируеются заново.
        photoViews.clear();
        rebuildRows();
        updateRows();
    }

    /**
     * Drops every child and holder, then inflates fresh ones. For n profiles it adds n rows and
     * n-1 dividers, so 3 profiles give 5 children and an empty list leaves the view empty.
     */
    public final void rebuildRows() {
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        removeAllViews();
        holders.clear();
        View rowView;
        for (int i = 0; i < profiles.size(); i++) {
            if (i != 0) {
                // Inflated with attachToRoot false so the layout params come from this parent, and
                // the row is then added explicitly in order.
                rowView = inflater.inflate(R.layout.list_item_hit_list_divider, this, false);
                addView(rowView);
            }
            rowView = inflater.inflate(R.layout.list_item_hit_list, this, false);
            holders.add(new ViewHolder(rowView, rowClickListener));
            addView(rowView);
        }
    }

    /**
     * Walks the holders rather than the profiles, so any holder without a matching profile is
     * hidden instead of bound.
     */
    public final void updateRows() {
        final int size = profiles.size();
        final int holdersSize = holders.size();
        ViewHolder holder;
        Profile profile;
        for (int i = 0; i < holdersSize; i++) {
            holder = holders.get(i);
            if (i < size) {
                profile = profiles.get(i);

                // Deleted and invisible profiles share the placeholder binding and skip the photo
                // request.
                if (profile.isDeleted() || profile.isInvisible()) {
                    bindInvisibleRow(profile, holder);
                } else {
                    bindProfileRow(profile, holder);
                }
            } else {
                // INVISIBLE rather than GONE, so the hidden row keeps its height in the stack.
                hideRow(holder);
            }
        }
    }

    /**
     * Joins the zodiac and the place with ". ": zodiac "Leo" and place "X" give "Leo. X", zodiac
     * alone gives "Leo. " with a trailing space, and neither gives "".
     */
    public final String buildZodiacAndLocation(Profile profile) {
        final StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(profile.getZodiacName())) {
            builder.append(profile.getZodiacName());
            builder.append(". ");
        }

        String place = profile.getCountryWithCity();

        if (!TextUtils.isEmpty(place)) {
            builder.append(place);
        }
        return builder.toString();
    }

    /**
     * Returns the formatted time, plus " — " and the source name when a source with a non-empty
     * name exists: e.g. "14:05 — S". Otherwise it returns the time alone.
     */
    public final String buildLastHitText(Profile profile) {
        final StringBuilder builder = new StringBuilder();

        final String formattedTime = formatHitTime(profile.getLastHit());
        builder.append(formattedTime);

        final LastHitSource lastHitSource = profile.getLastHitSource();
        if (lastHitSource != null) {
            final String hitSource = lastHitSource.getHitName();
            if (!TextUtils.isEmpty(hitSource)) {
                builder.append(" \u2014 ")
                        .append(hitSource);
            }
        }

        return builder.toString();
    }

    /**
     * The timestamp is in seconds and is scaled to milliseconds before formatting in the device's
     * default zone: in a UTC zone, 3600 becomes 3,600,000 ms and prints "01:00". A new formatter
     * is built on each call.
     */
    public final String formatHitTime(long unixTimeStamp) {
        final SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");

        final Date date = new Date(unixTimeStamp * 1000);

        final String text = formatter.format(date);
        return text;
    }

    public final void hideRow(ViewHolder holder) {
        holder.rowView.setVisibility(View.INVISIBLE);
    }

    public final void bindProfileRow(Profile profile, final ViewHolder holder) {
        // перед установкой изображения
        // настраиваем, чтоб отобразить блок с progress bar-ом
        // после загрузки, в listener убираем progress bar
        holder.progressView.setVisibility(View.VISIBLE);

        Glide.with(getContext())
                .load(TextUtils.isEmpty(profile.getSquarePhotoUrl()) ? "http://" : profile.getSquarePhotoUrl())
                .override(
                        getResources().getDimensionPixelSize(R.dimen.hitlist_item_photo),
                        getResources().getDimensionPixelSize(R.dimen.hitlist_item_photo)
                )
                .error(R.drawable.ic_list_no_photo)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        holder.progressView.setVisibility(View.GONE);
                        holder.avatar.setScaleType(ImageView.ScaleType.CENTER);
                        // Returning false in both callbacks leaves Glide to put the result or the
                        // error drawable into the target; the listener only hides the progress
                        // view and picks the scale type.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        holder.progressView.setVisibility(View.GONE);
                        holder.avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        return false;
                    }
                })
                .into(holder.avatar);

        holder.rowView.setVisibility(View.VISIBLE);
        // The profile is stored as the row's tag, so the shared click listener can tell which
        // profile was tapped from the clicked view.
        holder.rowView.setTag(profile);
        holder.nameWithAge.setVisibility(View.VISIBLE);
        holder.nameWithAge.setPadding(0, 0, paddingPx, 0);
        holder.nameWithAge.setNameAndAge(profile.getName(), profile.getAge());
        holder.zodiacAndCity.setText(buildZodiacAndLocation(profile));
        holder.timeAndWhere.setText(buildLastHitText(profile));
        holder.onlineIcon.setVisibility(profile.isOnline() ? View.VISIBLE : View.GONE);
        // The VIP icon becomes INVISIBLE and keeps its space, while the online icon becomes GONE
        // and frees its space.
        holder.vipIcon.setVisibility(profile.isVip() ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Shows a fixed placeholder image and label instead of the profile's photo and details, and
     * keeps only the last-hit time. The progress view is hidden because no load is started.
     */
    public final void bindInvisibleRow(Profile profile, ViewHolder holder) {
        holder.rowView.setVisibility(View.VISIBLE);
        holder.rowView.setTag(profile);
        holder.avatar.setScaleType(ImageView.ScaleType.CENTER);
        holder.avatar.setImageResource(R.drawable.hit_list_invisible);
        holder.nameWithAge.setName(getResources().getString(R.string.invisible));
        holder.nameWithAge.setPadding(0, 0, paddingPx, 0);
        holder.zodiacAndCity.setVisibility(View.GONE);
        holder.timeAndWhere.setText(formatHitTime(profile.getLastHit()));
        holder.progressView.setVisibility(View.GONE);
    }
}
