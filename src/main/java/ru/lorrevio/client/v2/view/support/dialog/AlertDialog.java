/*
 * Builds and shows a configurable modal dialog as a DialogFragment, with text, text-entry,
 * radio-list, read-only-list, blocking and image variants and up to two buttons. A Builder fills a
 * ControllerParams, and build() copies it into the new fragment's Controller. createView then
 * reads that Controller to inflate the layout for the type and wire the buttons. A button click
 * wraps its result in a Payload, sets it as the clicked view's tag, calls the registered listener
 * and dismisses the dialog. Listeners cannot be written into a Bundle, so onSaveInstanceState
 * parks the ListenerHolder in the static listenerHolders map under instanceId, and onCreate takes
 * it back out when the fragment is restored.
 */
package ru.lorrevio.client.v2.view.support.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.lorrevio.client.R;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.util.MambaUiUtils;
import ru.lorrevio.client.v2.view.support.utility.ImageTransform;
import ru.lorrevio.client.v2.view.support.view.FixedTextItem;

/**
 * A bare new AlertDialog() gets an empty Controller: type 0 (TYPE_TEXT), null labels and a null
 * listener holder. Instances are therefore filled through Builder.build(), which overwrites every
 * Controller field before onCreateView reads them.
 */
public class AlertDialog extends DialogFragment {
    /**
     * These values are the keys of the switches in createView and createItemsGroup, and they are
     * saved to the Bundle as plain ints.
     */
    public static final int TYPE_TEXT = 0;
    public static final int TYPE_TEXT_ENTRY = 1;
    public static final int TYPE_LIST_RADIO_CHOICE = 2;
    public static final int TYPE_LIST_MULTI_CHOICE = 3;
    public static final int TYPE_LIST_IMMUTABLE = 4;
    public static final int TYPE_BLOCKING = 5;
    public static final int TYPE_IMAGE = 6;
    public static final int TYPE_ROUND_IMAGE = 7;

    /**
     * The "nothing selected" index, and the default intValue of every Payload that is not a radio
     * choice.
     */
    public static final int NO_CHECKED_ITEM = -1;

    /**
     * As a ColorInt, -1 is 0xFFFFFFFF, which is opaque white. A label color of exactly opaque
     * white is therefore read as "no color" and replaced by DEFAULT_COLOR.
     */
    protected static final int NO_COLOR = NO_CHECKED_ITEM;
    /**
     * Radio buttons get the id index + 1000 and getCheckedItemIndex subtracts the same base. For
     * example, the third item has id 1002 and maps back to index 2.
     */
    protected static final int RADION_BUTTON_BASE_ID = 1000;
    /**
     * These static colors are shared by all instances and reassigned from resources in every
     * onCreate. They stay 0 until the first onCreate runs.
     */
    protected static int DEFAULT_COLOR;
    protected static int DISABLED_COLOR;

    /**
     * Each key is written in saveToBundle and read in buildFromBundle, so renaming one side alone
     * breaks restoring.
     */
    private static final String BUNDLE_KEY_DIALOG_INSTANCE_ID = "bundle_key_dialog_instance_id";
    private static final String BUNDLE_KEY_TYPE = "bundle_key_type";
    private static final String BUNDLE_KEY_TITLE = "bundle_key_title";
    private static final String BUNDLE_KEY_DESCRIPTION = "bundle_key_description";
    private static final String BUNDLE_KEY_DESCRIPTION_SPANNABLE = "bundle_key_description_spannable";
    private static final String BUNDLE_KEY_DESCRIPTION_HINT = "bundle_key_description_hint";
    private static final String BUNDLE_KEY_IMAGE_RES = "bundle_key_image_res";
    private static final String BUNDLE_KEY_IMAGE_URL = "bundle_key_image_url";
    private static final String BUNDLE_KEY_IMAGE_MINE_URL = "bundle_key_image_mine_url";
    private static final String BUNDLE_KEY_LEFT_BUTTON_LABEL = "bundle_key_left_button_label";
    private static final String BUNDLE_KEY_RIGHT_BUTTON_LABEL = "bundle_key_right_button_label";
    private static final String BUNDLE_KEY_LEFT_BUTTON_LABEL_COLOR = "bundle_key_left_button_label_color";
    private static final String BUNDLE_KEY_RIGHT_BUTTON_LABEL_COLOR = "bundle_key_right_button_label_color";
    private static final String BUNDLE_KEY_IS_DISMISSIBLE_ON_TOUCH_OUTSIDE = "bundle_key_is_dismissible_on_touch_outside";
    private static final String BUNDLE_KEY_ITEMS = "bundle_key_items";

    /**
     * Built from the runtime class, so a subclass logs under its own simple name.
     */
    protected final String TAG = getClass().getSimpleName();

    /**
     * The key into listenerHolders. It is set to hashCode() for a new dialog, recomputed in
     * onSaveInstanceState and read back from the Bundle when the fragment is recreated.
     */
    public int instanceId;
    /**
     * Replaced by a Controller rebuilt from the Bundle when onCreate restores saved state.
     */
    protected Controller mController;

    protected ViewGroup mContainerView;

    /**
     * Non-null only for the radio and read-only list types. createItemsGroup returns null for the
     * other types, including multi-choice.
     */
    @Nullable
    protected ViewGroup mItemsGroup;

    protected TextView mTitleView;
    protected TextView mDescriptionView;
    /**
     * Set only for TYPE_TEXT_ENTRY. onPause and the right button read its text and focus.
     */
    protected EditText mDescriptionEntryView;

    protected Button mLeftButton;
    protected Button mRightButton;

    protected ImageView mImage;
    /**
     * Assigned only for TYPE_ROUND_IMAGE. TYPE_IMAGE stores the image_mine view in mImage instead.
     */
    protected ImageView mImageMine;

    /**
     * With SOURCE retention, this annotation only lets lint check the type ints. Nothing checks
     * them at runtime, so any int passes through the Builder and the Bundle.
     */
    @IntDef({
            TYPE_TEXT, TYPE_TEXT_ENTRY, TYPE_LIST_RADIO_CHOICE,
            TYPE_LIST_MULTI_CHOICE, TYPE_LIST_IMMUTABLE, TYPE_BLOCKING,
            TYPE_IMAGE, TYPE_ROUND_IMAGE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }

    /**
     * This static map outlives any single fragment within the process. saveToBundle adds entries,
     * and only takeListenerHolder and clear() remove them, so an entry that is never taken stays
     * in the map.
     */
    public static Map<Integer, ListenerHolder> listenerHolders = new HashMap<>();

    /**
     * Collects settings into one ControllerParams. The setters chain, and build() hands everything
     * to a new dialog.
     */
    public static class Builder {

        protected Controller.ControllerParams mControllerParams;

        /**
         * The context is held weakly. Each setter that resolves a resource first checks that the
         * reference has not been cleared.
         */
        public WeakReference<Context> contextRef;

        public Builder(Context context, @Type int type) {
            contextRef = new WeakReference<>(context);
            mControllerParams = new Controller.ControllerParams(type);
        }

        /**
         * A zero id or a cleared context leaves any earlier title unchanged instead of blanking
         * it.
         */
        public Builder setTitle(@StringRes int title_id) {
            Context context = contextRef.get();
            if (context != null && title_id != 0) {
                mControllerParams.mTitle = context.getString(title_id);
            }
            return this;
        }

        public Builder setTitle(String title) {
            mControllerParams.mTitle = title;

            return this;
        }

        /**
         * Unlike setTitle(int), a zero id or a cleared context still overwrites the description,
         * with an empty string.
         */
        public Builder setDescription(@StringRes int resId) {
            Context context = contextRef.get();
            String res = "";
            if (context != null && resId != 0) {
                res = context.getString(resId);
            }
            return setDescription(res);
        }

        public Builder setDescription(String description) {
            mControllerParams.mDescription = description;
            return this;
        }

        /**
         * Stored apart from the plain text. getDescriptionText prefers it, but TYPE_TEXT_ENTRY
         * prefills its field from the plain mDescription and never shows it.
         */
        public Builder setDescription(Spannable description) {
            mControllerParams.mDescriptionSpannable = description;
            return this;
        }

        public Builder setDescriptionHint(@StringRes int resId) {
            Context context = contextRef.get();
            String res = "";
            if (context != null && resId != 0) {
                res = context.getString(resId);
            }
            return setDescriptionHint(res);
        }

        public Builder setDescriptionHint(String description) {
            mControllerParams.mDescriptionHint = description;
            return this;
        }

        /**
         * Used by TYPE_ROUND_IMAGE: url loads into the image_alien view, mineUrl into the
         * image_mine view, and the listener is attached to the first of these.
         */
        public Builder setImgUrl(String url, String mineUrl, @Nullable View.OnClickListener listener) {
            mControllerParams.mImageUrl = url;
            mControllerParams.mImageUrlMine = mineUrl;
            mControllerParams.mListenerHolder.imageListener = listener;
            return this;
        }


        /**
         * Only TYPE_IMAGE reads this resource id.
         */
        public Builder setImageRes(@DrawableRes int imageRes) {
            mControllerParams.mImageRes = imageRes;

            return this;
        }

        /**
         * The overloads funnel into the String-and-color version. Passing NO_COLOR means the label
         * uses DEFAULT_COLOR.
         */
        public Builder setLeftButton(@StringRes int buttonLabel_id,
                                     @Nullable View.OnClickListener listener) {
            return setLeftButton(buttonLabel_id, listener, NO_COLOR);
        }

        public Builder setLeftButton(String buttonLabel, @Nullable View.OnClickListener listener) {
            return setLeftButton(buttonLabel, listener, NO_COLOR);
        }

        public Builder setLeftButton(@StringRes int buttonLabel_id,
                                     @Nullable View.OnClickListener listener,
                                     @ColorInt int buttonLabelColor) {

            String label = "";
            Context context = contextRef.get();
            if (context != null && buttonLabel_id != 0) {
                label = context.getString(buttonLabel_id);
            }

            return setLeftButton(label, listener, buttonLabelColor);
        }

        /**
         * An empty or null label hides the button in createView. With a null listener the button
         * still dismisses the dialog but delivers no Payload.
         */
        public Builder setLeftButton(String buttonLabel, @Nullable View.OnClickListener listener,
                                     @ColorInt int buttonLabelColor) {
            mControllerParams.mLeftButtonLabel = buttonLabel;
            mControllerParams.mListenerHolder.leftButtonListener = listener;
            mControllerParams.mLeftButtonLabelColor = buttonLabelColor;

            return this;
        }

        /**
         * Each id is resolved to text. If the context is gone the list stays empty, and the List
         * overload then also sees no context and keeps the existing items.
         */
        public Builder setListItems(@NonNull int[] items) {
            List<String> listItems = new ArrayList<>(items.length);
            Context context = contextRef.get();
            if (context != null) {
                for (int i = 0; i < items.length; i++) {
                    listItems.add(context.getString(items[i]));
                }
            }
            return setListItems(listItems);
        }

        /**
         * The elements are copied into the params' own list, and only while the context is still
         * alive. Otherwise earlier items remain.
         */
        public Builder setListItems(@NonNull List<String> items) {
            Context context = contextRef.get();
            if (context != null) {
                mControllerParams.mItems.clear();
                mControllerParams.mItems.addAll(items);
            }
            return this;
        }

        public Builder setRightButton(@StringRes int buttonLabel_id,
                                      @Nullable View.OnClickListener listener) {
            return setRightButton(buttonLabel_id, listener, NO_COLOR);
        }

        public Builder setRightButton(String buttonLabel, @Nullable View.OnClickListener listener) {
            return setRightButton(buttonLabel, listener, NO_COLOR);
        }

        public Builder setRightButton(@StringRes int buttonLabel_id,
                                      @Nullable View.OnClickListener listener,
                                      @ColorInt int buttonLabelColor) {

            String label = "";
            Context context = contextRef.get();
            if (context != null && buttonLabel_id != 0) {
                label = context.getString(buttonLabel_id);
            }

            return setRightButton(label, listener, buttonLabelColor);
        }

        public Builder setRightButton(String buttonLabel, @Nullable View.OnClickListener listener,
                                      @ColorInt int buttonLabelColor) {

            mControllerParams.mRightButtonLabel = buttonLabel;
            mControllerParams.mListenerHolder.rightButtonListener = listener;
            mControllerParams.mRightButtonLabelColor = buttonLabelColor;

            return this;
        }

        /**
         * Stored in the shared holder and invoked from onCancel.
         */
        public Builder setOnCancelListener(@Nullable DialogInterface.OnCancelListener listener) {
            mControllerParams.mListenerHolder.cancelListener = listener;

            return this;
        }

        public Builder setOnDismissListener(@Nullable DialogInterface.OnDismissListener listener) {
            mControllerParams.mListenerHolder.dismissListener = listener;

            return this;
        }

        /**
         * The default is true, set in ControllerParams. onCreateView applies it to the dialog
         * window.
         */
        public Builder setDissmissableOnTouchOutside(boolean value) {
            mControllerParams.mIsDismissibleOnTouchOutside = value;

            return this;
        }

        /**
         * applyParams copies references, so the dialog shares this builder's holder and item list.
         * Calling a listener or list setter after build() therefore still changes the built
         * dialog.
         */
        public AlertDialog build() {
            AlertDialog dialog = new AlertDialog();
            Controller.ControllerParams.applyParams(mControllerParams, dialog.mController);

            return dialog;
        }
    }

    /**
     * TAG is initialised before this body runs, because field initialisers run first, so the log
     * already carries the runtime class name.
     */
    public AlertDialog() {
        LogHelper.i(TAG, "AlertDialog constructed");
        mController = new Controller();
    }

    /**
     * The live configuration that createView, the click handlers and the lifecycle callbacks read.
     * It is filled by applyTo or by buildFromBundle.
     */
    public static class Controller {
        protected
        @Type
        int mType;
        protected String mTitle;
        protected String mDescription;
        protected String mDescriptionHint;

        @DrawableRes
        protected int mImageRes;
        protected String mImageUrl;
        protected String mImageUrlMine;
        protected String mLeftButtonLabel;
        protected String mRightButtonLabel;
        @ColorInt
        protected int mLeftButtonLabelColor = NO_COLOR;
        @ColorInt
        protected int mRightButtonLabelColor = NO_COLOR;
        protected boolean mIsDismissibleOnTouchOutside;

        /**
         * Null after a restore when no holder was registered under the instance id. Every listener
         * call therefore null-checks it.
         */
        protected ListenerHolder mListenerHolder;

        /**
         * Null only if a restored Bundle carried no list.
         */
        protected ArrayList<String> mItems;

        /**
         * Shown instead of mDescription when set.
         */
        public Spannable descriptionSpannable;

        /**
         * The only writer of descriptionSpannable in the shown code; applyTo uses it.
         */
        public static void setDescriptionSpannable(Controller controller, Spannable spannable) {
            controller.descriptionSpannable = spannable;
        }

        /**
         * Mutable staging values for a Controller. Only the type is fixed at construction.
         */
        public static class ControllerParams {
            protected final
            @Type
            int mType;
            protected String mTitle;
            protected String mDescription;
            protected String mDescriptionHint;
            @DrawableRes
            protected int mImageRes;
            protected String mImageUrl;
            protected String mImageUrlMine;
            protected String mLeftButtonLabel;
            protected String mRightButtonLabel;

            @ColorInt
            protected int mLeftButtonLabelColor;
            @ColorInt
            protected int mRightButtonLabelColor;

            protected boolean mIsDismissibleOnTouchOutside;

            protected ListenerHolder mListenerHolder;

            protected ArrayList<String> mItems;

            public Spannable mDescriptionSpannable;

            /**
             * The defaults are no label colors, a fresh empty holder, an empty item list and
             * dismissal on an outside touch.
             */
            public ControllerParams(@Type int type) {
                mType = type;
                mLeftButtonLabelColor = NO_COLOR;
                mRightButtonLabelColor = NO_COLOR;
                mListenerHolder = new ListenerHolder();
                mIsDismissibleOnTouchOutside = true;

                mItems = new ArrayList<>();
            }

            public static void applyParams(ControllerParams params, Controller controller) {
                params.applyTo(controller);
            }

            /**
             * Copies field by field. The holder, the item list and the spannable are shared by
             * reference rather than duplicated.
             */
            public final void applyTo(Controller controller) {

                controller.mType = mType;
                controller.mTitle = mTitle;
                controller.mDescription = mDescription;
                controller.mDescriptionHint = mDescriptionHint;
                controller.mImageRes = mImageRes;
                controller.mImageUrl = mImageUrl;
                controller.mImageUrlMine = mImageUrlMine;
                controller.mLeftButtonLabel = mLeftButtonLabel;
                controller.mRightButtonLabel = mRightButtonLabel;
                controller.mLeftButtonLabelColor = mLeftButtonLabelColor;
                controller.mRightButtonLabelColor = mRightButtonLabelColor;
                controller.mListenerHolder = mListenerHolder;
                controller.mIsDismissibleOnTouchOutside = mIsDismissibleOnTouchOutside;
                setDescriptionSpannable(controller, mDescriptionSpannable);

                controller.mItems = mItems;
            }
        }

        /**
         * Values missing from the Bundle come back as 0, null or false, overriding the constructor
         * defaults. The spannable is read as a CharSequence and rewrapped as a SpannableString.
         * The listeners come from the static map, not from the Bundle.
         */
        public static Controller buildFromBundle(int instanceId, @NonNull Bundle savedInstanceState) {
            @Type int type = savedInstanceState.getInt(AlertDialog.BUNDLE_KEY_TYPE);
            ControllerParams params = new ControllerParams(type);
            params.mTitle = savedInstanceState.getString(AlertDialog.BUNDLE_KEY_TITLE);
            params.mDescription = savedInstanceState.getString(AlertDialog.BUNDLE_KEY_DESCRIPTION);
            params.mDescriptionHint = savedInstanceState.getString(AlertDialog.BUNDLE_KEY_DESCRIPTION_HINT);
            CharSequence descriptionSpannable = savedInstanceState.getCharSequence(AlertDialog.BUNDLE_KEY_DESCRIPTION_SPANNABLE);
            params.mDescriptionSpannable = descriptionSpannable != null ? new SpannableString(descriptionSpannable) : null;
            params.mImageRes = savedInstanceState.getInt(AlertDialog.BUNDLE_KEY_IMAGE_RES);
            params.mImageUrl = savedInstanceState.getString(AlertDialog.BUNDLE_KEY_IMAGE_URL);
            params.mImageUrlMine = savedInstanceState.getString(AlertDialog.BUNDLE_KEY_IMAGE_MINE_URL);
            params.mLeftButtonLabel = savedInstanceState.getString(AlertDialog.BUNDLE_KEY_LEFT_BUTTON_LABEL);
            params.mRightButtonLabel = savedInstanceState.getString(AlertDialog.BUNDLE_KEY_RIGHT_BUTTON_LABEL);
            params.mLeftButtonLabelColor = savedInstanceState.getInt(AlertDialog.BUNDLE_KEY_LEFT_BUTTON_LABEL_COLOR);
            params.mRightButtonLabelColor = savedInstanceState.getInt(AlertDialog.BUNDLE_KEY_RIGHT_BUTTON_LABEL_COLOR);
            params.mIsDismissibleOnTouchOutside = savedInstanceState.getBoolean(AlertDialog.BUNDLE_KEY_IS_DISMISSIBLE_ON_TOUCH_OUTSIDE);
            params.mItems = savedInstanceState.getStringArrayList(AlertDialog.BUNDLE_KEY_ITEMS);
            params.mListenerHolder = takeListenerHolder(instanceId);

            Controller controller = new Controller();
            ControllerParams.applyParams(params, controller);

            return controller;
        }

        /**
         * Get-then-remove means each holder is handed out once. For example, restoring twice with
         * id 42 gives the holder the first time and null the second time.
         */
        @Nullable
        public static ListenerHolder takeListenerHolder(int instanceId) {
            ListenerHolder holder = (ListenerHolder) getListenerHolders().get(instanceId);
            getListenerHolders().remove(instanceId);
            return holder;
        }

        /**
         * Writes every field and then registers the holder. Saving again under the same id
         * replaces the map entry.
         */
        public final Bundle saveToBundle(int instanceId, @NonNull Bundle bundle) {
            bundle.putInt(AlertDialog.BUNDLE_KEY_TYPE, mType);
            bundle.putString(AlertDialog.BUNDLE_KEY_TITLE, mTitle);
            bundle.putString(AlertDialog.BUNDLE_KEY_DESCRIPTION, mDescription);
            bundle.putString(AlertDialog.BUNDLE_KEY_DESCRIPTION_HINT, mDescriptionHint);
            bundle.putCharSequence(AlertDialog.BUNDLE_KEY_DESCRIPTION_SPANNABLE, descriptionSpannable);
            bundle.putInt(AlertDialog.BUNDLE_KEY_IMAGE_RES, mImageRes);
            bundle.putString(AlertDialog.BUNDLE_KEY_IMAGE_URL, mImageUrl);
            bundle.putString(AlertDialog.BUNDLE_KEY_IMAGE_MINE_URL, mImageUrlMine);
            bundle.putString(AlertDialog.BUNDLE_KEY_LEFT_BUTTON_LABEL, mLeftButtonLabel);
            bundle.putString(AlertDialog.BUNDLE_KEY_RIGHT_BUTTON_LABEL, mRightButtonLabel);
            bundle.putInt(AlertDialog.BUNDLE_KEY_LEFT_BUTTON_LABEL_COLOR, mLeftButtonLabelColor);
            bundle.putInt(AlertDialog.BUNDLE_KEY_RIGHT_BUTTON_LABEL_COLOR, mRightButtonLabelColor);
            bundle.putBoolean(AlertDialog.BUNDLE_KEY_IS_DISMISSIBLE_ON_TOUCH_OUTSIDE, mIsDismissibleOnTouchOutside);
            bundle.putStringArrayList(AlertDialog.BUNDLE_KEY_ITEMS, mItems);

            registerListenerHolder(instanceId);

            return bundle;
        }

        /**
         * Stores a reference to this Controller's holder, so later changes to its listeners stay
         * visible to whoever takes it.
         */
        public final void registerListenerHolder(int instanceId) {
            getListenerHolders().put(instanceId, mListenerHolder);
        }
    }

    /**
     * The private constructor means holders are created only inside AlertDialog, in practice by
     * ControllerParams.
     */
    public static class ListenerHolder {

        public DialogInterface.OnDismissListener dismissListener;
        public DialogInterface.OnCancelListener cancelListener;
        public View.OnClickListener leftButtonListener;
        public View.OnClickListener rightButtonListener;
        public View.OnClickListener imageListener;

        private ListenerHolder() {
        }
    }

    /**
     * Drops this dialog's parked holder from the static map. The listeners already held by
     * mController are untouched.
     */
    public void clear() {
        getListenerHolders().remove(instanceId);
    }

    /**
     * Needs an attached activity for the context and resources. The padding dimensions are read
     * for every type, even those that create no group.
     */
    @Nullable
    public final ViewGroup createItemsGroup() {

        ViewGroup container = null;

        Context context = getActivity();

        int buttonPaddingLeft = (int) context.getResources().getDimension(R.dimen.checkbox_padding_left);
        int buttonPaddingTop = (int) context.getResources().getDimension(R.dimen.checkbox_padding_top);
        int buttonPaddingRight = (int) context.getResources().getDimension(R.dimen.checkbox_padding_right);
        int buttonPaddingBottom = (int) context.getResources().getDimension(R.dimen.checkbox_padding_bottom);


        switch (mController.mType) {
            case TYPE_TEXT:
            case TYPE_TEXT_ENTRY:
                break;

            case TYPE_LIST_RADIO_CHOICE:
                RadioGroup rg = new RadioGroup(context);
                rg.setOrientation(LinearLayout.VERTICAL);
                // The first check enables the left button that createView disabled, coloring its
                // label with the configured left color or DEFAULT_COLOR.
                rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        int buttonLabelColor = mController.mLeftButtonLabelColor;
                        if (mController.mLeftButtonLabelColor == NO_COLOR) {
                            buttonLabelColor = DEFAULT_COLOR;
                        }

                        mLeftButton.setEnabled(true);
                        mLeftButton.setTextColor(buttonLabelColor);
                    }
                });

                int size = mController.mItems.size();
                for (int i = 0; i < size; i++) {
                    RadioButton button = new RadioButton(context);
                    button.setPadding(buttonPaddingLeft, buttonPaddingTop, buttonPaddingRight, buttonPaddingBottom);
                    // The id encodes the item's position, so getCheckedItemIndex can recover it by
                    // subtraction.
                    button.setId(i + RADION_BUTTON_BASE_ID);
                    button.setText(mController.mItems.get(i));
                    // getDimension already returns pixels, hence COMPLEX_UNIT_PX.
                    button.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_subhead));

                    rg.addView(button);
                }

                container = rg;
                break;

            case TYPE_LIST_MULTI_CHOICE:
                break;

            case TYPE_LIST_IMMUTABLE:
                LinearLayout ll = new LinearLayout(context);
                ll.setOrientation(LinearLayout.VERTICAL);

                // Reuses the size variable declared in the radio case, because both cases share
                // the switch's scope.
                size = mController.mItems.size();
                for (int i = 0; i < size; i++) {
                    FixedTextItem item = new FixedTextItem(context);
                    item.setText(mController.mItems.get(i));
                    ll.addView(item);
                }

                container = ll;

                break;
        }

        return container;
    }

    /**
     * The description as given: the Spannable one when set, else the plain text.
     */
    public final CharSequence getDescriptionText() {
        return mController.descriptionSpannable != null ? mController.descriptionSpannable : mController.mDescription;
    }

    /**
     * Derives the index from the checked radio id. For example, id 1001 gives 1. Any non-radio
     * group returns NO_CHECKED_ITEM.
     */
    public final int getCheckedItemIndex() {
        int index = NO_CHECKED_ITEM;

        // instanceof already yields false for null, so the group is known to be non-null inside.
        if (mItemsGroup != null && mItemsGroup instanceof RadioGroup) {
            index = ((RadioGroup) mItemsGroup).getCheckedRadioButtonId() - RADION_BUTTON_BASE_ID;
        }

        return index;
    }

    /**
     * Inflates the layout chosen by the type, fills its content, then looks up the title and
     * buttons and wires them. All view fields are reassigned on every call.
     */
    public final View createView(LayoutInflater inflater, ViewGroup container) {
        View dialog = null;
        switch (mController.mType) {
            case TYPE_TEXT:
                dialog = inflater.inflate(R.layout.v2_dialog_alert_gravity_right, container, false);
                mDescriptionView = (TextView) dialog.findViewById(R.id.description);
                mDescriptionView.setText(getDescriptionText());

                break;

            case TYPE_TEXT_ENTRY:
                dialog = inflater.inflate(R.layout.v2_dialog_alert_edit_gravity_right, container, false);
                mDescriptionEntryView = (EditText) dialog.findViewById(R.id.description_entry);
                // Prefilled with the plain description, with the cursor placed after the last
                // character so typing appends.
                mDescriptionEntryView.setText(mController.mDescription);
                mDescriptionEntryView.setHint(mController.mDescriptionHint);
                if (!TextUtils.isEmpty(mController.mDescription)) {
                    mDescriptionEntryView.setSelection(mController.mDescription.length());
                }

                // Focus and the soft keyboard are requested 100 ms later, through a Handler on the
                // calling thread's looper. This gives the view time to attach, and the field is
                // checked again when the task runs.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mDescriptionEntryView != null) {
                            mDescriptionEntryView.requestFocus();
                            MambaUiUtils.showSoftKeyboardDialog(mDescriptionEntryView);
                        }
                    }
                }, 100);
                break;

            case TYPE_LIST_RADIO_CHOICE:
            case TYPE_LIST_MULTI_CHOICE:
            case TYPE_LIST_IMMUTABLE:
                // All three list types share one layout. Only the items group inside it differs.
                dialog = inflater.inflate(R.layout.v2_dialog_alert_list, container, false);
                mItemsGroup = createItemsGroup();

                mContainerView = (ViewGroup) dialog.findViewById(R.id.container);
                // Empties the layout's container before the freshly built group is added.
                mContainerView.removeAllViews();
                // A multi-choice list has no items group, so its list stays empty.
                if (mItemsGroup != null) {
                    mContainerView.addView(mItemsGroup);
                }
                break;

            case TYPE_BLOCKING:
                dialog = inflater.inflate(R.layout.v2_dialog_blocked, container, false);
                mDescriptionView = (TextView) dialog.findViewById(R.id.description);
                mDescriptionView.setText(getDescriptionText());
                break;

            // The drawable resource goes into the image_mine view, and no URLs are loaded.
            case TYPE_IMAGE:
                dialog = inflater.inflate(R.layout.v2_dialog_alert_image, container, false);

                mImage = (ImageView) dialog.findViewById(R.id.image_mine);
                mImage.setImageResource(mController.mImageRes);
                mDescriptionView = (TextView) dialog.findViewById(R.id.description);
                mDescriptionView.setText(getDescriptionText());
                break;

            case TYPE_ROUND_IMAGE:
                dialog = inflater.inflate(R.layout.v2_dialog_alert_image, container, false);
                mTitleView = (TextView) dialog.findViewById(R.id.title);
                // The font is loaded from assets on every build of the view.
                final Typeface circeBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/circe-bold.otf");
                mTitleView.setTypeface(circeBold);
                mImage = (ImageView) dialog.findViewById(R.id.image_alien);
                mImageMine = (ImageView) dialog.findViewById(R.id.image_mine);
                // Both URLs go through Glide with the same transform. The image_alien view gets
                // mImageUrl and the image_mine view gets mImageUrlMine.
                Glide
                        .with(getActivity())
                        .load(mController.mImageUrl)
                        .bitmapTransform(ImageTransform.create(getActivity(), 1))
                        .into(mImage);

                Glide
                        .with(getActivity())
                        .load(mController.mImageUrlMine)
                        .bitmapTransform(ImageTransform.create(getActivity(), 1))
                        .into(mImageMine);
                // Only the image_alien view receives the click listener, and only when one was
                // supplied.
                if (mController.mListenerHolder != null)
                    if (mController.mListenerHolder.imageListener != null)
                        mImage.setOnClickListener(mController.mListenerHolder.imageListener);
                mDescriptionView = (TextView) dialog.findViewById(R.id.description);
                mDescriptionView.setText(getDescriptionText());
                break;
        }


        // The title and buttons share ids across all layouts. For TYPE_ROUND_IMAGE this lookup
        // returns the same title view as before, so its typeface is kept.
        mTitleView = (TextView) dialog.findViewById(R.id.title);
        mLeftButton = (Button) dialog.findViewById(R.id.left_button);
        mRightButton = (Button) dialog.findViewById(R.id.right_button);

        // A layout without a title view is skipped. An empty title hides the view so it takes no
        // space.
        if (mTitleView != null) {
            if (TextUtils.isEmpty(mController.mTitle)) {
                mTitleView.setVisibility(View.GONE);
            } else {
                mTitleView.setVisibility(View.VISIBLE);
                mTitleView.setText(mController.mTitle);
            }
        }

        // The label and the listener are set even when the label is empty. The button is hidden,
        // not removed.
        mLeftButton.setText(mController.mLeftButtonLabel);
        if (TextUtils.isEmpty(mController.mLeftButtonLabel)) {
            mLeftButton.setVisibility(View.GONE);
        }
        if (mController.mLeftButtonLabelColor != NO_COLOR) {
            mLeftButton.setTextColor(mController.mLeftButtonLabelColor);
        } else {
            mLeftButton.setTextColor(DEFAULT_COLOR);
        }
        // dismiss() runs whether or not a listener exists. The Payload is built but only delivered
        // when the holder and the left listener are both present.
        mLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Payload.Builder payloadBuilder = new Payload.Builder(mController.mType);

                if (mController.mListenerHolder != null
                        && mController.mListenerHolder.leftButtonListener != null) {
                    // The left button is enabled only after a check, so the index is a real item.
                    // For example, checking the second item gives id 1001, so intValue is 1 and
                    // stringValue is mItems.get(1).
                    if (mController.mType == TYPE_LIST_RADIO_CHOICE) {
                        int checkedItemIndex = getCheckedItemIndex();
                        payloadBuilder.setIntValue(checkedItemIndex);
                        payloadBuilder.setStringValue(mController.mItems.get(checkedItemIndex));
                    }
                    // Listeners receive the result through view.getTag() and cast it to Payload.
                    view.setTag(payloadBuilder.build());
                    mController.mListenerHolder.leftButtonListener.onClick(view);
                }
                dismiss();
            }
        });
        // Overrides the color set above. The button stays greyed and disabled until the radio
        // listener enables it.
        if (mController.mType == TYPE_LIST_RADIO_CHOICE) {
            mLeftButton.setEnabled(false);
            mLeftButton.setTextColor(DISABLED_COLOR);
        }

        mRightButton.setText(mController.mRightButtonLabel);
        if (TextUtils.isEmpty(mController.mRightButtonLabel)) {
            mRightButton.setVisibility(View.GONE);
        }
        if (mController.mRightButtonLabelColor != NO_COLOR) {
            mRightButton.setTextColor(mController.mRightButtonLabelColor);
        } else {
            mRightButton.setTextColor(DEFAULT_COLOR);
        }
        mRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Payload.Builder payloadBuilder = new Payload.Builder(mController.mType);

                if (mController.mListenerHolder != null
                        && mController.mListenerHolder.rightButtonListener != null) {
                    // The right button reports the typed text. The other types send only the type,
                    // -1 and null.
                    if (mController.mType == TYPE_TEXT_ENTRY) {
                        payloadBuilder.setStringValue(mDescriptionEntryView.getText().toString());
                    }

                    view.setTag(payloadBuilder.build());
                    mController.mListenerHolder.rightButtonListener.onClick(view);
                }
                dismiss();
            }
        });

        return dialog;
    }

    /**
     * Rebuilds the content inside the existing container. removeAllViewsInLayout skips a relayout
     * request, and the following addView triggers one.
     */
    public final void refreshView(LayoutInflater inflater, ViewGroup container) {
        container.removeAllViewsInLayout();

        View dialogView = createView(inflater, container);

        container.addView(dialogView);
    }


    /**
     * Forwards to the cancel listener when one was supplied. This runs on back-press or an outside
     * touch, not on a button click.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);

        if (mController.mListenerHolder != null) {
            if (mController.mListenerHolder.cancelListener != null) {
                mController.mListenerHolder.cancelListener.onCancel(dialog);
            }
        }
    }

    /**
     * The fragment is retained, so the content is rebuilt for the new configuration inside the
     * existing root view. A new radio group starts unchecked, so a previous choice is lost and the
     * left button is disabled again.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        refreshView(LayoutInflater.from(getActivity()), (ViewGroup) getView());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps this instance across configuration changes, which is why onConfigurationChanged
        // rebuilds the view in place.
        setRetainInstance(true);

        // Reassigns the shared static colors from this fragment's resources.
        DEFAULT_COLOR = getResources().getColor(R.color.AlertDialogLabelColor);
        DISABLED_COLOR = getResources().getColor(R.color.text_disabled_dark);

        // When restoring, both the id and the Controller come from the Bundle, and the listeners
        // are taken from the static map. A new dialog uses its own hashCode as the id.
        if (savedInstanceState != null) {
            instanceId = savedInstanceState.getInt(BUNDLE_KEY_DIALOG_INSTANCE_ID);
            mController = Controller.buildFromBundle(instanceId, savedInstanceState);
        } else {
            instanceId = hashCode();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(mController.mIsDismissibleOnTouchOutside);

        View dialogView = createView(inflater, container);

        return dialogView;
    }

    /**
     * Also fires after a button's dismiss(), so the dismiss listener sees button closes as well as
     * cancels.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        if (mController.mListenerHolder != null) {
            if (mController.mListenerHolder.dismissListener != null) {
                mController.mListenerHolder.dismissListener.onDismiss(dialog);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hide soft keyboard, if text entry
        if (mDescriptionEntryView != null) {
            // Dropping focus first keeps the field from reopening the keyboard as the window loses
            // focus.
            mDescriptionEntryView.clearFocus();
            MambaUiUtils.hideSoftKeyboard(getActivity(), mDescriptionEntryView.getWindowToken());
        }
    }

    /**
     * The id is recomputed and written under its key before saveToBundle parks the holder under
     * that same value, so onCreate can look it up again.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        instanceId = hashCode();
        outState.putInt(BUNDLE_KEY_DIALOG_INSTANCE_ID, instanceId);

        mController.saveToBundle(instanceId, outState);

        super.onSaveInstanceState(outState);
    }

    /**
     * The result handed to button listeners. type is always set, intValue stays -1 unless a radio
     * item is chosen, and stringValue stays null except for a radio choice or text entry.
     */
    public static class Payload {
        public final
        @AlertDialog.Type
        int type;

        public int intValue;
        public String stringValue;

        public Payload(Builder builder) {
            type = builder.type;
            intValue = builder.intValue;
            stringValue = builder.stringValue;
        }

        public static class Builder {
            public final
            @AlertDialog.Type
            int type;

            /**
             * These defaults are what listeners see when a button reports no value.
             */
            public int intValue = NO_CHECKED_ITEM;
            public String stringValue = null;

            public Builder(@AlertDialog.Type int type) {
                this.type = type;
            }

            public Builder setIntValue(int intValue) {
                this.intValue = intValue;

                return this;
            }

            public Builder setStringValue(String stringValue) {
                this.stringValue = stringValue;

                return this;
            }

            public Payload build() {
                Payload payload = new Payload(this);

                return payload;
            }
        }

        public int getType() {
            return type;
        }

        public int getIntValue() {
            return intValue;
        }

        public String getStringValue() {
            return stringValue;
        }
    }

    /**
     * Returns the raw map, so callers such as takeListenerHolder cast its values back to
     * ListenerHolder.
     */
    public static Map getListenerHolders() {
        return listenerHolders;
    }

}
