/*
 * Shows verification methods in a RecyclerView as a header row at position 0 followed by one row
 * per method. getItemViewType turns each method's state into a row type, onCreateViewHolder
 * inflates the holder for that type, and onBindViewHolder gives the header the whole list and each
 * other row its method plus the adapter's listener. The base holder picks icon and title from
 * method type and state; the edit, foul and waiting holders run that first and then adjust button,
 * avatar, overlay and click handling. avatarUrl and listener are adapter state shared by the row
 * holders.
 */
package ru.lorrevio.client.v2.view.verification;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import java.util.List;

import ru.lorrevio.client.R;
import ru.lorrevio.client.util.MambaUiUtils;
import ru.lorrevio.client.v2.view.adapters.BaseRecycleAdapter;
import ru.lorrevio.client.v2.view.support.utility.ImageTransform;

public class VerificationMethodAdapter extends BaseRecycleAdapter<VerificationMethod, RecyclerView.ViewHolder> {

    /**
     * Row view types; getItemViewType returns 0 for normal rows, so these values must stay
     * distinct from 0 and from each other.
     */
    protected static final int ITEM_TYPE_EDIT = 2;
    protected static final int ITEM_TYPE_FOUL = 3;
    protected static final int ITEM_TYPE_WAITING = 4;
    protected static final int HEADER = 5;

    /**
     * Shown instead of the method icon on photo rows; showAvatar calls isEmpty on it, so it must
     * be non-null by the time a photo row binds.
     */
    public String avatarUrl;
    /**
     * Read at click time by the edit and foul buttons, whereas normal rows capture the value
     * passed to bind.
     */
    public OnMethodListener listener;


    public VerificationMethodAdapter(@NonNull Context context, List<VerificationMethod> items,
                                     String avatarUr) {
        super(context, items);
        this.avatarUrl = avatarUr;
    }

    /**
     * Adds one slot for the header, so a null or empty list still yields the header alone; with
     * three methods the count is 4 and positions 1 to 3 map to list indexes 0 to 2.
     */
    @Override
    public int getItemCount() {
        if (mItems == null || mItems.isEmpty()) {
            return 1;
        } else {
            return mItems.size() + 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the header; every other position reads the method one index
        // earlier. States 1, 2 and 3 select edit, foul and waiting rows, and any other state, such
        // as 0, gives type 0, the normal row.
        if (position == 0) {
            return HEADER;
        }
        switch (mItems.get(position - 1).getState()) {
            case 1:
                return ITEM_TYPE_EDIT;
            case 2:
                return ITEM_TYPE_FOUL;
            case 3:
                return ITEM_TYPE_WAITING;
            default:
                return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // With no methods nothing is bound, so the header keeps whatever text its layout holds.
        if (mItems.isEmpty()) {
            return;
        }
        // The header is recognised by holder class rather than by position and receives the full
        // list to summarise; any other holder is treated as a method row.
        if (VerificationHeaderViewHolder.class.isInstance(holder)) {
            ((VerificationHeaderViewHolder) holder).bind(mItems);
        } else {
            if (position == mItems.size() + 1) {
                ((BaseVerificationViewHolder) holder).bind(position, null, null);
            } else {
                ((BaseVerificationViewHolder) holder).bind(position, mItems.get(position - 1), listener);
            }
        }
    }

    @Override
    public BaseVerificationViewHolder createLoadingViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                return new VerificationNormalViewHolder(
                        LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.verification_method_normal_item, parent, false)
                );
            // Edit, foul and waiting rows share one layout because all three bind method_button,
            // which the normal row's layout is not asked for.
            case ITEM_TYPE_EDIT:
                return new VerificationEditViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.verification_method_edit_item, parent, false)
                );
            case ITEM_TYPE_FOUL:
                return new VerificationFoulViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.verification_method_edit_item, parent, false)
                );
            case ITEM_TYPE_WAITING:
                return new VerificationWaitingViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.verification_method_edit_item, parent, false)
                );

            case HEADER:
                return new VerificationHeaderViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.verification_method_header, parent, false)
                );
        }
        return super.onCreateViewHolder(parent, viewType);
    }


    /**
     * Holds the icon, overlay and title views common to all method rows and resolves which
     * drawable and string a method's type and state map to.
     */
    public class BaseVerificationViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.method_icon)
        ImageView mIcon;

        @BindView(R.id.method_icon_overlay)
        ImageView mIconOverlay;

        @BindView(R.id.method_text)
        TextView mText;

        public BaseVerificationViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Sets icon and title from the method's type and state, makes the whole row report clicks
         * to the given listener and hides the overlay. Subclasses call this first and then
         * override overlay, icon or row click. For a type other than 0, 2 or 3 the icon is 0 and
         * mText is left as it was.
         */
        public void bind(int position, @Nullable final VerificationMethod method, final OnMethodListener listener) {
            int icon;
            switch (method.getMethodType()) {
                case 2: // photo
                    icon = getPhotoIcon(method.getState());
                    mText.setText(mContext.getResources().getString(getPhotoTitle(method.getState())));
                    break;
                case 0: // phone
                    icon = getPhoneIcon(method.getState());
                    mText.setText(mContext.getResources().getString(getPhoneTitle(method.getState())));
                    break;
                case 3: // telegram
                    icon = getTelegramIcon(method.getState());
                    mText.setText(mContext.getResources().getString(getTelegramTitle(method.getState())));
                    break;
                default:
                    icon = 0;
                    break;
            }
            Glide.with(mContext).load(icon).into(mIcon);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.methodClick(method);
                }
            });
            // Hidden here so a reused holder does not keep an overlay from an earlier method;
            // subclasses show it again after this call.
            mIconOverlay.setVisibility(View.GONE);
        }

        /**
         * Replaces the method icon with the user's picture, falling back to a default drawable
         * when avatarUrl is empty; both paths apply the same ImageTransform with argument 1.
         */
        public void showAvatar() {
            if (avatarUrl.isEmpty()) {
                Glide
                        .with(mContext)
                        .load(R.drawable.no_photo_male)
                        .bitmapTransform(
                                ImageTransform.create(mContext, 1))
                        .into(mIcon);
            } else {
                Glide
                        .with(mContext)
                        .load(avatarUrl)
                        .bitmapTransform(
                                ImageTransform.create(mContext, 1))
                        .into(mIcon);
            }
        }

        public void showMethodOverlay(int icon) {
            mIconOverlay.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(icon).into(mIconOverlay);
        }

        public void hideMethodOverlay() {
            mIconOverlay.setVisibility(View.GONE);
        }

        /**
         * State 1 gives the verified icon, state 2 the error icon, and every other state, waiting
         * included, the plain verification icon.
         */
        @DrawableRes
        public final int getPhotoIcon(int status) {
            switch (status) {
                case 1:
                    return R.drawable.photo_verified;
                case 2:
                    return R.drawable.photo_verifying_error;
                default:
                    return R.drawable.photo_verification;
            }
        }

        /**
         * Unlike the icon, each of states 0 to 3 has its own title; states outside that range fall
         * back to the facebook title string.
         */
        @StringRes
        public final int getPhotoTitle(int status) {
            switch (status) {
                case 1:
                    return R.string.photo_method_verified;
                case 2:
                    return R.string.photo_method_foul;
                case 3:
                    return R.string.photo_method_waiting;
                case 0:
                    return R.string.photo_method_title;
                default:
                    return R.string.facebook_method_title;
            }
        }

        @DrawableRes
        public final int getPhoneIcon(int status) {
            switch (status) {
                case 1:
                    return R.drawable.number_verified;
                case 2:
                    return R.drawable.number_lost;
                default:
                    return R.drawable.number_notconf;
            }
        }

        /**
         * Only state 2 gets a separate title; verified, waiting and unconfirmed phone rows share
         * one.
         */
        @StringRes
        public final int getPhoneTitle(int status) {
            switch (status) {
                case 2:
                    return R.string.phone_method_title_foul;
                default:
                    return R.string.phone_method_title;
            }
        }

        /**
         * States 0, 1 and 2 have telegram icons; any other state, such as 3, reuses the photo
         * verification drawable, while getTelegramTitle falls back to the facebook title.
         */
        @DrawableRes
        public final int getTelegramIcon(int status) {
            switch (status) {
                case 1:
                    return R.drawable.telegram_verified;
                case 2:
                    return R.drawable.telegram_verifying_error;
                case 0:
                    return R.drawable.telegram_verification;
                default:
                    return R.drawable.photo_verification;
            }
        }

        @StringRes
        public final int getTelegramTitle(int status) {
            switch (status) {
                case 1:
                    return R.string.telegram_method_title_verified;
                case 2:
                    return R.string.telegram_method_title_foul;
                case 0:
                    return R.string.telegram_method_title;
                default:
                    return R.string.facebook_method_title;
            }
        }


    }

    /**
     * Existing edit and foul buttons pick up the new listener on their next click; normal rows see
     * it only after they are bound again.
     */
    public void setOnHitClickListener(OnMethodListener listener) {
        this.listener = listener;
    }

    public interface OnMethodListener {
        void methodClick(VerificationMethod method);
    }


    /**
     * Row for a method whose state has no dedicated type; it shows only what the base bind sets,
     * with the whole row clickable.
     */
    public class VerificationNormalViewHolder extends BaseVerificationViewHolder {

        public VerificationNormalViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(int position, @Nullable VerificationMethod method, OnMethodListener listener) {
            super.bind(position, method, listener);
        }
    }

    /**
     * Row for a method in state 1. It adds a button that reports clicks through the adapter's
     * listener field and removes the row-wide click set by the base bind, so only the button
     * reacts.
     */
    public class VerificationEditViewHolder extends BaseVerificationViewHolder {

        @BindView(R.id.method_button)
        Button mButton;

        public VerificationEditViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(int position, @Nullable final VerificationMethod method, final OnMethodListener listener) {
            super.bind(position, method, listener);
            mButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            VerificationMethodAdapter.this.listener.methodClick(method);
                        }
                    }
            );
            // Only phone methods get a button label; for every other type the label stays empty
            // and the button is hidden.
            String button = "";
            switch (method.getMethodType()) {
                case 0:
                    button = mContext.getResources().getString(R.string.button_change);
                    hideMethodOverlay();
                    break;
            }
            if (!TextUtils.isEmpty(button)) {
                mButton.setVisibility(View.VISIBLE);
                mButton.setText(button);
            } else {
                mButton.setVisibility(View.GONE);
            }
            // Photo methods show the user's picture with a verified badge, except in state 3,
            // which reaches this code only through the waiting subclass; that subclass then sets
            // its own overlay.
            if (method.getMethodType() == 2) {
                showAvatar();
                if (method.getState() != 3) {
                    showMethodOverlay(R.drawable.photo_verified);
                }
            } else {
                hideMethodOverlay();
            }
            // Cleared after super.bind so the row-wide click set there does not stay active next
            // to the button.
            itemView.setOnClickListener(null);
        }
    }

    /**
     * Row for a method in state 2: the button label depends on the method type, photo rows show
     * the picture with an error badge, and the title takes the theme's error color.
     */
    public class VerificationFoulViewHolder extends BaseVerificationViewHolder {

        @BindView(R.id.method_button)
        Button mButton;

        public VerificationFoulViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(int position, @Nullable final VerificationMethod method, final OnMethodListener listener) {
            super.bind(position, method, listener);
            mButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            VerificationMethodAdapter.this.listener.methodClick(method);
                        }
                    }
            );
            switch (method.getMethodType()) {
                case 0:
                    mButton.setText(mContext.getResources().getString(R.string.phone_method_foul_button));
                    break;
                case 2:
                    mButton.setText(mContext.getResources().getString(R.string.photo_method_foul_button));
                    break;
                default:
                    mButton.setText(mContext.getResources().getString(R.string.button_update));
                    break;

            }
            if (method.getMethodType() == 2) {
                showAvatar();
                showMethodOverlay(R.drawable.photo_verifying_error);
            } else {
                hideMethodOverlay();
            }
            mText.setTextColor(MambaUiUtils.getAttributeColor(mContext, R.attr.refControlErrorColor));
            itemView.setOnClickListener(null);
        }
    }

    /**
     * Row for a method in state 3. It extends the edit row, so the whole edit bind runs first;
     * only photo methods get more, and other types look like edit rows.
     */
    public class VerificationWaitingViewHolder extends VerificationEditViewHolder {

        public VerificationWaitingViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(int position, @Nullable VerificationMethod method, OnMethodListener listener) {
            super.bind(position, method, listener);
            if (method.getMethodType() != 2) {
                return;
            }
            // Photo rows show the picture under a translucent white layer instead of a badge, with
            // the button hidden and the row not clickable.
            showAvatar();
            mIconOverlay.setImageDrawable(new ColorDrawable(mContext.getResources().
                    getColor(R.color.MambaWhiteTransparent40)));
            mIconOverlay.setVisibility(View.VISIBLE);
            itemView.setOnClickListener(null);
            mButton.setVisibility(View.GONE);
        }
    }

    public class VerificationHeaderViewHolder extends RecyclerView.ViewHolder {

        @BindView(com.wamba.client.R.id.description)
        TextView mDescription;

        public VerificationHeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Collects which states occur: 0 marks an unconfirmed method, 1 a confirmed one, 2 a foul
         * one, and other states such as 3 are ignored. For example, states 1 and 3 count as all
         * confirmed, 2 and 0 give the foul text because nothing is confirmed, and 1 and 2 give the
         * general text.
         */
        public void bind(List<VerificationMethod> methods) {
            boolean confirmed = false;
            boolean notConfirmed = false;
            boolean allConfirmed = false;
            boolean foul = false;
            for (VerificationMethod method : methods) {
                switch (method.getState()) {
                    case 0:
                        notConfirmed = true;
                        break;
                    case 1:
                        confirmed = true;
                        break;
                    case 2:
                        foul = true;
                        break;
                    default:
                        break;
                }
            }
            // All confirmed needs at least one confirmed method and no unconfirmed or foul one.
            allConfirmed = confirmed && !notConfirmed && !foul;
            if (allConfirmed) {
                mDescription.setText(R.string.verification_text_all_confirmed);
            } else {
                if (foul && !confirmed) {
                    mDescription.setText(R.string.verification_text_has_foul);
                } else {
                    mDescription.setText(R.string.verification_text);
                }
            }
        }
    }
}
