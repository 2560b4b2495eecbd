/*
 * Shows a screen that explains why content, a profile or an IP was rejected or blocked, with a
 * non-clickable list of reason strings, an optional text entry field, a footer and a GDPR deletion
 * block. The content type from the arguments goes to the mediator, which receives clicks on the
 * footer link, action button and GDPR button and drives the view through setState and the
 * show/hide methods. onCreate reads the button colours and builds the adapter, onCreateView binds
 * the views and resets state to -1, and onViewCreated builds the text watcher and input filter.
 * Most setters write only to views that are currently visible, so hiding widgets before setState
 * keeps their texts unchanged.
 */
package ru.lorrevio.client.v2.view.reject;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import ru.lorrevio.client.R;
import ru.lorrevio.client.util.LocaleUtils;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.util.MambaNavigationUtils;
import ru.lorrevio.client.util.MambaUiUtils;
import ru.lorrevio.client.v2.analytics.AnalyticManager;
import ru.lorrevio.client.v2.extensions.ViewExtensions;
import ru.lorrevio.client.v2.view.fragments.BaseFragment;
import ru.lorrevio.client.v2.view.support.dialog.DialogButtonParameters;
import ru.lorrevio.client.v2.view.support.dialog.DialogManager;
import ru.lorrevio.client.v2.view.support.view.material.MaterialEditText;

/**
 * This fragment presents content rejection status together with a list of possible reasons.
 *
 * @see BaseFragment
 *
 */
public class RejectContentFragment extends BaseFragment<RejectContentFragmentMediator> {

    public static final String TAG = "RejectContentFragment";
    /**
     * Argument key for the content type that newInstance stores and createMediator reads back.
     */
    public static final String in_bundleKey_rejectContentType = "in_bundleKey_rejectContentType";
    public TextView description;
    public ViewGroup footerLayout;
    public TextView footer;
    public TextView footerLink;
    public FrameLayout listContainer;
    public ListView reasonsList;
    public MaterialEditText entryField;
    public Button actionButton;
    public TextWatcher textWatcher;
    public InputFilter inputFilter;

    public View gdprBlock;
    public TextView gdprText;
    public Button gdprButton;

    /**
     * Code of the state last applied by setState; onCreateView resets it to -1 so the next
     * setState call is never skipped as unchanged.
     */
    public int state;
    public OnRejectContentFragmentListener listener;
    /**
     * Reset to an empty string in onCreateView; setProfileName only replaces it with a non-null
     * name.
     */
    public String profileName = null;

    @ColorInt
    public int accentColor;
    @ColorInt
    public int disabledColor;
    public ClickDisabledListAdapter adapter;

    /**
     * Factory that puts the content type into the arguments bundle, which createMediator requires.
     */
    public static RejectContentFragment newInstance(int rejectContentType) {
        RejectContentFragment instance = new RejectContentFragment();
        Bundle data = new Bundle();
        data.putInt(in_bundleKey_rejectContentType, rejectContentType);
        instance.setArguments(data);
        return instance;
    }

    @Override
    public RejectContentFragmentMediator createMediator() {
        // Bundle.getInt returns 0 if the key is absent, so a fragment built without newInstance
        // passes type 0 to the mediator.
        int contentType = getArguments().getInt(in_bundleKey_rejectContentType);
        return new RejectContentFragmentMediator(contentType);
    }

    @Override
        public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(false);
        // Reads both button colours before any setActionEnabled call uses them.
        initResources();
        // The adapter is created once per fragment instance and reattached to each new list view,
        // so its reasons survive a view rebuild.
        adapter = new ClickDisabledListAdapter(getActivity().getBaseContext());
    }

    @Nullable
    @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // -1 matches no case in setState, so the first state set after a rebuild always refreshes
        // the freshly inflated views.
        state = -1;
        profileName = "";

        View parent = inflater.inflate(R.layout.fragment_v2_reject_content, container, false);

        description = (TextView) parent.findViewById(R.id.reject_content_description);
        footerLayout = (ViewGroup) parent.findViewById(R.id.reject_content_footer_layout);
        footer = (TextView) parent.findViewById(R.id.reject_content_footer);
        footerLink = (TextView) parent.findViewById(R.id.reject_content_footer_link);
        listContainer = (FrameLayout) parent.findViewById(R.id.reject_content_list_container);
        reasonsList = (ListView) parent.findViewById(R.id.reject_content_reasons_list);
        entryField = (MaterialEditText) parent.findViewById(R.id.reject_content_entry);
        actionButton = (Button) parent.findViewById(R.id.reject_content_button);

        gdprBlock = parent.findViewById(R.id.gdpr_block);
        gdprText = (TextView) parent.findViewById(R.id.gdpr_text);
        gdprButton = (Button) parent.findViewById(R.id.gdpr_button);

        // The footer link, action button and GDPR button all report clicks to the same mediator,
        // which has to tell them apart.
        entryField.setIcon(R.drawable.ic_person_white_24dp);
        footerLink.setOnClickListener(mMediator);
        reasonsList.setAdapter(adapter);
        actionButton.setOnClickListener(mMediator);

        gdprButton.setOnClickListener(mMediator);

        // Starts the button disabled in the grey colour; this has no effect if the layout hides
        // the button.
        setActionEnabled(false);
        return parent;
    }

    public OnRejectContentFragmentListener getListener() {
        return listener;
    }

    public void setListener(OnRejectContentFragmentListener listener) {
        this.listener = listener;
    }

    public void setProfileName(@Nullable String name) {
        if (name != null) {
            profileName = name;
        }
    }

    public void setState(int state) {
        setState(state, false);
    }

    /**
     * Applies the texts, reasons and layout for one state code and skips the work when the code
     * equals the current one, unless forceUpdate is set. For example, calling setState(3) twice
     * logs "State has not changed" the second time. States 3, 6 and 7 set only the title and
     * description, so reasons, hint, footer and button text from an earlier state stay as they
     * were.
     */
    public void setState(int state, boolean forceUpdate) {
        // Modify only if state is changing or we are force-updating manually.
        if (forceUpdate || this.state != state) {
            switch (state) {
                case 0:
                    setTitleRes(R.string.reject_content_photo_title);
                    setDescriptionRes(R.string.reject_content_photo_description);
                    setEntryHint(R.string.reject_content_photo_suggestion);
                    setActionText(R.string.reject_content_photo_button_label);
                    setReasons(
                            R.string.reject_content_reason_photo_first,
                            R.string.reject_content_reason_photo_second,
                            R.string.reject_content_reason_photo_third,
                            R.string.reject_content_reason_photo_fourth,
                            R.string.reject_content_reason_photo_fifth
                    );
                    // Only state 0 enables the action button directly; in states 1 and 2 it stays
                    // disabled until the text watcher sees a non-empty entry.
                    setActionEnabled(true);
                    break;
                case 1:
                    setTitleRes(R.string.reject_content_greeting_title);
                    setDescriptionRes(R.string.reject_content_greeting_description);
                    setEntryHint(R.string.reject_content_greeting_suggestion);
                    setActionText(R.string.button_change);
                    setReasons(
                            R.string.reject_content_reason_sixth,
                            R.string.reject_content_reason_first,
                            R.string.reject_content_reason_second,
                            R.string.reject_content_reason_fourth,
                            R.string.reject_content_reason_fifth
                    );
                    break;
                case 2:
                    setTitleRes(R.string.reject_content_personal_title);
                    setDescriptionRes(R.string.reject_content_personal_description_noname);
                    setEntryHint(R.string.reject_content_personal_suggestion);
                    setActionText(R.string.button_change);
                    setReasons(
                            R.string.reject_content_reason_first,
                            R.string.reject_content_reason_second,
                            R.string.reject_content_reason_third,
                            R.string.reject_content_reason_fourth,
                            R.string.reject_content_reason_fifth
                    );
                    setFooterText(R.string.status_support_message);
                    // Limits the entry to letters and whitespace; this depends on inputFilter
                    // having been built in onViewCreated first.
                    applyInputFilter();
                    break;
                case 3:
                    setTitleRes(R.string.reject_content_ignored_title);
                    setDescriptionRes(R.string.reject_content_ignored_description);
                    break;
                case 4:
                    // Sends the analytics event each time this state is applied, including forced
                    // re-applications.
                    AnalyticManager.sendOpenScreenEvent("Screen_ProfileBlocked");
                    setTitleRes(R.string.reject_content_profile_title);
                    setDescriptionRes(R.string.reject_content_profile_description);
                    setReasons(
                            R.string.reject_content_reason_first,
                            R.string.reject_content_reason_second,
                            R.string.reject_content_reason_photo_first,
                            R.string.reject_content_reason_photo_third,
                            R.string.reject_content_reason_seventh,
                            R.string.reject_content_reason_eighth
                    );
                    setFooterText(R.string.status_support_message_extended);
                    // States 4 and 5 give the reasons list a fixed height and margins.
                    applyListLayout();
                    break;
                case 5:
                    setTitleRes(R.string.reject_content_ipblock_title);
                    setDescriptionRes(R.string.reject_content_ipblock_description);
                    setReasons(
                            R.string.reject_content_ipblock_reason_first,
                            R.string.reject_content_ipblock_reason_second,
                            R.string.reject_content_ipblock_reason_third,
                            R.string.reject_content_ipblock_reason_fourth
                    );
                    setFooterText(R.string.status_support_message);
                    applyListLayout();
                    break;
                case 6:
                    setTitleRes(R.string.reject_content_alien_profile_title);
                    setDescriptionRes(R.string.reject_content_alien_profile_description);
                    break;
                case 7:
                    setTitleRes(R.string.reject_content_alien_profile_title);
                    setDescriptionRes(R.string.reject_content_profile_deleted_description);
                    break;
                default:
                    LogHelper.w(TAG, "View is in an unknown state! This should not occur!");
                    break;
            }
            // An unknown code is stored after its warning is logged, so repeating the same unknown
            // code is then treated as unchanged.
            this.state = state;
            LogHelper.v(TAG, "Current state has been set to " + state);
        } else {
            LogHelper.v(TAG, "State has not changed");
        }
    }

    @Nullable
    public String getEntryText() {
        // Returns null when the entry field is hidden, so callers can tell "no field" apart from
        // an empty string.
        return entryField.getVisibility() == View.VISIBLE ? entryField.getText().toString() : null;
    }

    public void showFooterWidget() {
        footerLayout.setVisibility(View.VISIBLE);
    }

    public void hideFooterWidget() {
        footerLayout.setVisibility(View.GONE);
    }

    public void showEntryWidgets() {
        entryField.setVisibility(View.VISIBLE);
    }

    public void hideEntryWidgets() {
        // Hides the footer along with the entry field, unlike showEntryWidgets, which shows only
        // the field.
        footerLayout.setVisibility(View.GONE);
        entryField.setVisibility(View.GONE);
    }

    public void hideButtonWidget() {
        actionButton.setVisibility(View.GONE);
    }

    public void openSupportScreen() {
        // The analytics event is sent before navigation to the support form.
        AnalyticManager.sendProfileBlockedButtonEvent("support");
        MambaNavigationUtils.openSupportFormScreen(getActivity());
    }

    public void openPasswordVerification() {
        MambaNavigationUtils.openPasswordVerificationActivity(getActivity());
    }

    /**
     * Asks the mediator to refresh the view.
     */
    public void refresh() {
        mMediator.onRefresh();
    }

    public final void setTitleRes(@StringRes int resId) {
        // The title goes to the host activity's title, not to a view in this layout.
        getActivity().setTitle(resId);
    }

    public final void setDescriptionRes(@StringRes int resId) {
        setDescriptionText(resId, null);
    }

    /**
     * When content is given, it fills the format placeholders of the string resource; a resource
     * "Reason: %s" with content "spam" gives "Reason: spam". Without content the resource text is
     * used as it is. Nothing changes while the description is not visible.
     */
    public final void setDescriptionText(@StringRes int resId, @Nullable String content) {
        if (description.getVisibility() == View.VISIBLE) {
            if (content != null) {
                String resolved = String.format(getResources().getString(resId), content);
                description.setText(resolved);
            } else {
                description.setText(resId);
            }
        }
    }

    public final void setFooterText(@StringRes int resId) {
        // Checks the footer text view itself, not footerLayout, so hiding only the layout still
        // lets the text change.
        if (footer.getVisibility() == View.VISIBLE) {
            footer.setText(resId);
        }
    }

    public final void setActionText(@StringRes int resId) {
        if (actionButton.getVisibility() == View.VISIBLE) {
            actionButton.setText(resId);
        }
    }

    public final void setActionEnabled(boolean enabled) {
        if (actionButton.getVisibility() == View.VISIBLE) {
            // Enabled state and text colour are set together so a disabled button also looks grey;
            // hidden buttons are left untouched.
            int color = enabled ? accentColor : disabledColor;
            actionButton.setEnabled(enabled);
            actionButton.setTextColor(color);
        }
    }

    public final void setEntryHint(@StringRes int resId) {
        entryField.setHint(resId);
    }

    /**
     * Replaces the whole list: clearing does not notify, and addReasons sends one
     * notifyDataSetChanged for the combined change, even when no IDs are given.
     */
    public final void setReasons(@StringRes int ... resIdArray) {
        ClickDisabledListAdapter.clearReasonsOf(adapter);
        ClickDisabledListAdapter.addReasonsTo(adapter, resIdArray);
    }

    public final void initResources() {
        // The accent comes from the theme attribute of the activity, so this needs the fragment to
        // be attached.
        accentColor = MambaUiUtils.getAttributeColor(getActivity(), R.attr.colorAccent);
        disabledColor = getResources().getColor(R.color.text_disabled_dark);
    }

    public final void applyListLayout() {
        // Dimensions are cast to int, which drops any fractional pixels.
        int containerHeight = (int) getResources().getDimension(R.dimen.listContainerRejectContentHeight_extended);
        int containerBottomMargin = (int) getResources().getDimension(R.dimen.listRejectContentVerticalMargin);
        int leftMargin = (int) getResources().getDimension(R.dimen.listRejectContentHorizontalMarginLeftStandard);
        int rightMargin = (int) getResources().getDimension(R.dimen.listRejectContentHorizontalMarginRightStandard);

        // New LinearLayout params replace the old ones, so the list container is laid out with a
        // fixed height, no top margin and the given side and bottom margins.
        ViewGroup.MarginLayoutParams params
                = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, containerHeight);
        params.setMargins(leftMargin, 0, rightMargin, containerBottomMargin);
        listContainer.setLayoutParams(params);
    }

    public final void applyInputFilter() {
        // Replaces every filter already on the entry field with this single one.
        entryField.setFilters(new InputFilter[] {inputFilter});
    }

    /**
     * Listener for loading and closing events of the fragment.
     */
    public interface OnRejectContentFragmentListener {
        void onStartLoading();
        void onStopLoading();
        void onViewClosed();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Rebuilt with each new view, because entryField is a newly inflated view each time and
        // gets its own watcher at the end of this method.
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Not supported.
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Not supported.
            }

            @Override
            public void afterTextChanged(Editable s) {
                    // Enables the action button for any non-empty text and disables it when the
                    // field is cleared; whitespace-only text counts as non-empty.
                    if (!TextUtils.isEmpty(entryField.getText().toString())) {
                        setActionEnabled(true);
                    } else {
                        setActionEnabled(false);
                    }

            }
        };

        // Accepts an insertion only if every inserted character is a letter or whitespace.
        // Returning null keeps the input as typed, while returning an empty string drops the whole
        // inserted chunk. For example, typing "a b" is kept, but pasting "ab1" removes all three
        // characters, not just the digit.
        inputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                boolean allowed = true;
                for (int i = start; i < end; i++) {
                    char charIndex = source.charAt(i);
                    if (!Character.isLetter(charIndex) && !Character.isWhitespace(charIndex)) {
                        allowed = false;
                        break;
                    }
                }
                return allowed ? null : "";
            }
        };

        entryField.addTextChangedListener(textWatcher);
    }

    /**
     * List adapter for plain reason strings whose rows never react to clicks or selection.
     */
    public static final class ClickDisabledListAdapter extends BaseAdapter {

        /**
         * The context is held weakly so the adapter does not keep it alive on its own.
         */
        public final WeakReference<Context> contextRef;
        public final List<String> reasons;

        public ClickDisabledListAdapter(Context context) {
            contextRef = new WeakReference<Context>(context);
            // Initial capacity 6 matches the longest reason list set in setState.
            reasons = new ArrayList<String>(6);
        }

        public static void addReasonsTo(ClickDisabledListAdapter adapter, int[] reasons) {
            adapter.addReasons(reasons);
        }

        public static void clearReasonsOf(ClickDisabledListAdapter adapter) {
            adapter.clearReasons();
        }

        public final void clearReasons() {
            reasons.clear();
        }

        /**
         * Resolves each string resource when it is added; if the context has already been
         * collected, those IDs are skipped and the list gets shorter.
         */
        public final void addReasons(int[] reasons) {
            for (int i = 0; i < reasons.length; i++) {
                Context context = contextRef.get();
                if (context != null) {
                    Resources resources = context.getResources();
                    this.reasons.add(resources.getString(reasons[i]));
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return reasons.size();
        }

        @Override
        public boolean isEnabled(int position) {
            // Returning false for every position makes all rows non-clickable and non-selectable
            // in the ListView.
            return false;
        }

        @Override
        public Object getItem(int position) {
            return reasons.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row IDs are plain positions, so they change whenever the list is replaced.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated only when no recycled view is given; its ViewHolder is stored
            // in the tag so recycled rows skip the findViewById lookup.
            if (convertView == null) {
                Context context = contextRef.get();
                if (context != null) {
                    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    convertView = inflater.inflate(R.layout.list_item_reject_content_text, parent, false);
                }
                if (convertView != null) {
                    ViewHolder holder = new ViewHolder();
                    holder.reasonText = (TextView) convertView.findViewById(R.id.list_item_reject_content_reason);
                    convertView.setTag(holder);
                }
            }

            ((ViewHolder)convertView.getTag()).reasonText.setText(reasons.get(position));

            return convertView;
        }

        public static class ViewHolder {
            public TextView reasonText;

            private ViewHolder() {}
        }
    }

    /**
     * Passed as a Kotlin function reference for the link click. It returns null where the Kotlin
     * side expects Unit, and the link URL comes from a string resource formatted with the current
     * language code.
     */
    private  Unit openGdprPage(){
        AnalyticManager.sendProfileBlockedButtonEvent("privacyPolicy");
        MambaNavigationUtils.openWebViewWithTitle(getActivity(),
                getString(R.string.gdpr_link, LocaleUtils.getLanguageCode()),
                R.string.pre_settings_gdpr);
        return null;
    }

    /**
     * Logs both the GDPR deletion event and the profile-blocked event, then starts password
     * verification before any deletion.
     */
    private void onDeleteAccountClick(View view) {
        AnalyticManager.sendGdprAccountDeletionButtonEvent("delete");
        AnalyticManager.sendProfileBlockedButtonEvent("withdraw");
        openPasswordVerification();
    }

    /**
     * The date is in epoch milliseconds; DateFormat.getInstance formats it with the default
     * locale's short date and time style.
     */
    public void setGdrpText(long date) {
        DateFormat df = DateFormat.getInstance();
        String dateString = df.format(date);

        // This sets the text with its link first, so the date appended after it is not
        // overwritten.
        ViewExtensions.makeLinkForTextView(gdprText,
                R.string.gdpr_cancel_text,
                R.string.gdpr_cancel_link,
                this::openGdprPage
        );

        gdprText.append(" " + dateString);
        // The GDPR block stays hidden until this method fills in its text.
        gdprBlock.setVisibility(View.VISIBLE);
    }

    public void showPasswordDialog(){
        // Opens the deletion dialog, whose confirm button calls onDeleteAccountClick and uses the
        // theme's secondary control colour.
        DialogManager.showGdprDeletionDialog(getActivity(),
                getActivity().getSupportFragmentManager(),
                new DialogButtonParameters(
                        R.string.delete_ok,
                        this::onDeleteAccountClick,
                        MambaUiUtils.getAttributeColor(getActivity(), R.attr.refControlSecondaryColor)
                ));
    }

    public String getGdprLexeme(){
        // Joins the GDPR text and the delete label with a single space.
        return getString(R.string.gdpr_text) + " " + getString(R.string.delete_ok);
    }
}
