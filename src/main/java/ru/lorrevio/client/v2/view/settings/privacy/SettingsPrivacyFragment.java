/*
 * Renders the privacy settings page and passes user input to SettingsPrivacyFragmentMediator,
 * which writes state back through the set*State methods. A switch change sends an on/off analytics
 * event and then forwards the new value to the mediator, and the mediator answers by updating rows
 * with setCheckedSilent and an enabled flag. Gender filter and search visibility are picked in
 * single-choice dialogs that map the tapped row index back through the enum's values(). The GDPR
 * block is filled and made visible by setGdrpText, and its delete button leads through a
 * confirmation dialog to the password verification screen.
 */
package ru.lorrevio.client.v2.view.settings.privacy;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import java.text.DateFormat;

import kotlin.Unit;

import ru.lorrevio.client.R;
import ru.lorrevio.client.model.GenderFilter;
import ru.lorrevio.client.util.LocaleUtils;
import ru.lorrevio.client.util.MambaNavigationUtils;
import ru.lorrevio.client.util.MambaUiUtils;
import ru.lorrevio.client.v2.analytics.AnalyticManager;
import ru.lorrevio.client.v2.domain.settings.SearchVisibility;
import ru.lorrevio.client.v2.extensions.ViewExtensions;
import ru.lorrevio.client.v2.view.settings.SettingsPageFragment;
import ru.lorrevio.client.v2.view.support.dialog.DialogButtonParameters;
import ru.lorrevio.client.v2.view.support.dialog.DialogManager;
import ru.lorrevio.client.v2.view.widget.SilentSwitchCompat;

/**
 * The mediator comes from createMediator and is reached as mMediator; the views below are bound by
 * ButterKnife in onCreateView and stay null until then.
 */
public class SettingsPrivacyFragment extends SettingsPageFragment<SettingsPrivacyFragmentMediator> {

    /**
     * Container of the GDPR texts and button; setGdrpText is the one place that makes it visible.
     */
    @BindView(R.id.gdpr_block)
    LinearLayout mGdbrSetting;

    /**
     * Each row is paired with its switch: a row click toggles the switch, which then runs through
     * onCheckedChange just as a direct tap does.
     */
    @BindView(R.id.only_vip)
    LinearLayout mOnlyVip;
    @BindView(R.id.only_vip_switch)
    SilentSwitchCompat mOnlyVipSwitch;

    @BindView(R.id.only_liked)
    LinearLayout mOnlyLiked;
    @BindView(R.id.only_liked_switch)
    SilentSwitchCompat mOnlyLikedSwitch;

    @BindView(R.id.gender_filter)
    LinearLayout mGenderFilter;
    @BindView(R.id.gender_filter_description)
    TextView mGenderFilterDescription;

    @BindView(R.id.incognito)
    LinearLayout mIncognito;
    @BindView(R.id.incognito_switch)
    SilentSwitchCompat mIncognitoSwitch;

    @BindView(R.id.find_me_for_invitation)
    LinearLayout mFindMeForInvitation;
    @BindView(R.id.find_me_for_invitation_switch)
    SilentSwitchCompat mFindMeForInvitationSwitch;

    @BindView(R.id.who_can_find)
    LinearLayout mWhoCanFind;
    @BindView(R.id.who_can_find_description)
    TextView mWhoCanFindDescription;

    @BindView(R.id.gdpr_button)
    Button mGdprButton;
    @BindView(R.id.gdpr_text)
    TextView mGdrpText;
    @BindView(R.id.download_gdpr_text)
    TextView mDownloadGdrpText;

    public static SettingsPrivacyFragment newInstance() {
        return new SettingsPrivacyFragment();
    }

    @Override
    public String getToolbarTitle() {
        return getString(R.string.settings_category_privacy);
    }

    @Override
    public SettingsPrivacyFragmentMediator createMediator() {
        return new SettingsPrivacyFragmentMediator();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.settings_fragment_privacy, container, false);
        // Binding must come before any mediator call reaches the set*State methods, because they
        // use the bound views.
        ButterKnife.bind(this, view);
        initToolbar(view);
        return view;
    }

    /**
     * One handler for the four switches; it also runs when onClickSettings toggles a switch from
     * its row, so each change is reported once either way.
     */
    @OnCheckedChanged({ R.id.only_vip_switch, R.id.only_liked_switch,
            R.id.incognito_switch, R.id.find_me_for_invitation_switch})
    public void onCheckedChange(CompoundButton button, boolean isChecked) {
        switch (button.getId()) {
            case R.id.only_vip_switch:
                AnalyticManager.sendSettingsPrivacyButtonEvent(
                        isChecked ? "chatWithVIPUsersOnlyOn"
                                : "chatWithVIPUsersOnlyOff");
                mMediator.onOnlyVipChange(isChecked);
                break;
            case R.id.only_liked_switch:
                AnalyticManager.sendSettingsPrivacyButtonEvent(
                        isChecked ? "chatWithLikedUsersOn"
                                : "chatWithLikedUsersOff");
                mMediator.onOnlyLikedChange(isChecked);
                break;
            case R.id.incognito_switch:
                AnalyticManager.sendSettingsPrivacyButtonEvent(
                        isChecked ? "incognitoOn"
                                : "incognitoOff");
                mMediator.onIncognitoChange(isChecked);
                break;
            case R.id.find_me_for_invitation_switch:
                AnalyticManager.sendSettingsPrivacyButtonEvent(
                        isChecked ? "findFriendsOn"
                                : "findFriendsOff");
                mMediator.onFindMeForInvitationChange(isChecked);
                break;
        }
    }

    @OnClick({R.id.only_vip, R.id.only_liked, R.id.gender_filter,
            R.id.incognito, R.id.find_me_for_invitation, R.id.who_can_find, R.id.gdpr_button})
    public void onClickSettings(View view) {
        // Rows with a switch only toggle it and leave the analytics event and the mediator call to
        // onCheckedChange. The gender filter and visibility rows send their own event here and ask
        // the mediator, which opens the dialog with the current value. The GDPR button goes
        // straight to the confirmation dialog with no event.
        switch (view.getId()) {
            case R.id.only_vip:
                mOnlyVipSwitch.toggle();
                break;
            case R.id.only_liked:
                mOnlyLikedSwitch.toggle();
                break;
            case R.id.gender_filter:
                AnalyticManager.sendSettingsPrivacyButtonEvent(
                        "getNewMessagesFrom");
                mMediator.onGenderFilterClick();
                break;
            case R.id.incognito:
                mIncognitoSwitch.toggle();
                break;
            case R.id.find_me_for_invitation:
                mFindMeForInvitationSwitch.toggle();
                break;
            case R.id.who_can_find:
                AnalyticManager.sendSettingsPrivacyButtonEvent(
                        "visibility");
                mMediator.onWhoCanFindClick();
                break;
            case R.id.gdpr_button:
                showPasswordDialog();
                break;
        }
    }

    /**
     * The enabled flag is applied recursively to the whole row, so a setting that is not loaded or
     * not valid greys out both the label and the switch.
     */
    public void setOnlyVipState(boolean newState, boolean enabled) {
        MambaUiUtils.setViewEnabledRecursive(enabled, mOnlyVip);
        mOnlyVipSwitch.setCheckedSilent(newState);
    }

    public void setOnlyLikedState(boolean newState, boolean enabled) {
        MambaUiUtils.setViewEnabledRecursive(enabled, mOnlyLiked);
        mOnlyLikedSwitch.setCheckedSilent(newState);
    }

    public void setGenderFilterState(GenderFilter state, boolean enabled) {
        MambaUiUtils.setViewEnabledRecursive(enabled, mGenderFilter);
        int stringId = 0;
        // Each of ALL, FEMALE_ONLY and MALE_ONLY selects its own description text.
        switch (state) {
            case ALL:
                stringId = R.string.settings_messages_gender_all;
                break;
            case FEMALE_ONLY:
                stringId = R.string.settings_messages_gender_female;
                break;
            case MALE_ONLY:
                stringId = R.string.settings_messages_gender_male;
                break;
        }
        mGenderFilterDescription.setText(stringId);
    }

    public void setIncognitoState(boolean newState, boolean enabled) {
        MambaUiUtils.setViewEnabledRecursive(enabled, mIncognito);
        mIncognitoSwitch.setCheckedSilent(newState);
    }

    public void setFindMeForInvitationState(boolean newState, boolean enabled) {
        MambaUiUtils.setViewEnabledRecursive(enabled, mFindMeForInvitation);
        mFindMeForInvitationSwitch.setCheckedSilent(newState);
    }

    public void setWhoCanFindState(SearchVisibility state, boolean enabled) {
        MambaUiUtils.setViewEnabledRecursive(enabled, mWhoCanFind);
        // Starts from the "all" text, so ALL and any value without its own case keep it.
        int stringId = R.string.settings_who_can_find_all;
        switch (state) {
            case AUTH:
                stringId = R.string.settings_who_can_find_auth;
                break;
            case VERIFIED:
                stringId = R.string.settings_who_can_find_verified;
                break;
            case NOBODY:
                stringId = R.string.settings_who_can_find_nobody;
                break;
        }
        mWhoCanFindDescription.setText(stringId);

    }

    /**
     * checkedItem is the index of state in GenderFilter.values(), or -1 for no preselection when
     * state is null or not found; if state is the second constant, checkedItem is 1. Dialog rows
     * come from R.array.gender_filter_list and are mapped back by position, so that array has to
     * follow the enum order.
     */
    public void showGenderFilterDialog(GenderFilter state) {
        final GenderFilter[] values = GenderFilter.values();

        int checkedItem = -1;
        for (int i = 0; i < values.length; i++) {
            if (values[i] == state) {
                checkedItem = i;
                break;
            }
        }

        new AlertDialog.Builder(getActivity())
                .setSingleChoiceItems(R.array.gender_filter_list, checkedItem, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped row index and indexes values directly; the analytics
                        // label is sent first, then the mediator stores the choice, then the
                        // dialog closes.
                        switch (values[which]) {
                            case FEMALE_ONLY:
                                AnalyticManager.sendPopupSettingsPrivacyNewMessagesFromButtonEvent(
                                        "girls");
                                break;
                            case MALE_ONLY:
                                AnalyticManager.sendPopupSettingsPrivacyNewMessagesFromButtonEvent(
                                        "guys");
                                break;
                            case ALL:
                                AnalyticManager.sendPopupSettingsPrivacyNewMessagesFromButtonEvent(
                                        "all");
                                break;
                        }

                        mMediator.onGenderFilterChoose(values[which]);
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    /**
     * Same index mapping as showGenderFilterDialog, with R.array.search_visibility_list following
     * the SearchVisibility order; unlike the gender dialog, this one has a title.
     */
    public void showWhoCanFindDialog(SearchVisibility state) {
        final SearchVisibility[] values = SearchVisibility.values();

        int checkedItem = -1;
        for (int i = 0; i < values.length; i++) {
            if (values[i] == state) {
                checkedItem = i;
                break;
            }
        }

        new AlertDialog.Builder(getActivity())
                .setSingleChoiceItems(R.array.search_visibility_list, checkedItem, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (values[which]) {
                            case ALL:
                                AnalyticManager.sendPopupSettingsPrivacyVisibilityButtonEvent(
                                        "all");
                                break;
                            case VERIFIED:
                                AnalyticManager.sendPopupSettingsPrivacyVisibilityButtonEvent(
                                        "verified");
                                break;
                            case AUTH:
                                AnalyticManager.sendPopupSettingsPrivacyVisibilityButtonEvent(
                                        "authorized");
                                break;
                            case NOBODY:
                                AnalyticManager.sendPopupSettingsPrivacyVisibilityButtonEvent(
                                        "nobody");
                                break;
                        }
                        mMediator.onWhoCanFindChoose(values[which]);
                        dialog.dismiss();
                    }
                })
                .setTitle(R.string.settings_privacy_who_can_find)
                .create()
                .show();
    }

    /**
     * Text sent along with a consent withdrawal: the two strings joined by a single space.
     */
    public String getGdprLexeme() {
        return getString(R.string.gdpr_text) + " " + getString(R.string.delete_ok);
    }

    /**
     * timeStatus is in milliseconds since the epoch, which the mediator gets by multiplying a
     * seconds value by 1000. DateFormat.getInstance() formats it as a short date and time in the
     * default locale.
     */
    public void setGdrpText(long timeStatus) {
        String stringTimeStatus = DateFormat.getInstance().format(timeStatus);
        // Each text gets a tappable link that opens the matching web page, through the
        // Unit-returning methods at the end of this class.
        ViewExtensions.makeLinkForTextView(mGdrpText, R.string.gdpr_cancel_text,
                R.string.gdpr_cancel_link, this::openGdprWebView);
        ViewExtensions.makeLinkForTextView(mDownloadGdrpText, R.string.gdpr_download_text,
                R.string.gdpr_download, this::openGdprDownloadWebView);
        // The time and the suffix are appended only after the link text has been set.
        mGdrpText.append(" " + stringTimeStatus);
        mDownloadGdrpText.append(" Exampleapp");
        mGdbrSetting.setVisibility(View.VISIBLE);
    }

    public void openPasswordVerification() {
        MambaNavigationUtils.openPasswordVerificationActivity(getActivity());
    }

    /**
     * The confirm button is labelled delete_ok, uses the theme's secondary control color and runs
     * confirmAccountDeletion; the fragment must be attached, because getActivity() is dereferenced
     * here.
     */
    public final void showPasswordDialog() {
        DialogManager.showGdprDeletionDialog(getActivity(), getActivity().getSupportFragmentManager(),
                new DialogButtonParameters(R.string.delete_ok, this::confirmAccountDeletion,
                        MambaUiUtils.getAttributeColor(getActivity(), R.attr.refControlSecondaryColor)));
    }

    /**
     * Only sends the event and opens password verification. The withdrawal itself starts later,
     * when the mediator receives the entered password.
     */
    private void confirmAccountDeletion(View view) {
        AnalyticManager.sendGdprAccountDeletionButtonEvent(
                "delete");
        openPasswordVerification();
    }

    /**
     * Returns Unit to fit the Kotlin function type that makeLinkForTextView takes; the URL is
     * gdpr_link formatted with the current language code.
     */
    private Unit openGdprWebView() {
        MambaNavigationUtils.openWebViewWithTitle(getActivity(),
                getString(R.string.gdpr_link, LocaleUtils.getLanguageCode()),
                R.string.pre_settings_gdpr);
        return null;
    }

    /**
     * Same as openGdprWebView but opens the data download page, titled with gdpr_download.
     */
    private Unit openGdprDownloadWebView() {
        MambaNavigationUtils.openWebViewWithTitle(getActivity(),
                getString(R.string.gdpr_download_link, LocaleUtils.getLanguageCode()),
                R.string.gdpr_download);
        return null;
    }
}
