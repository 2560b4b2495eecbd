/*
 * Specializes the showcase screen for the VIP subscription. The vipEnabled flag, written by the
 * mediator, selects the toolbar title and the buy button's text. The rules text gets two clickable
 * links that open legal documents. setState runs the base state change first and then refreshes
 * the button and title, so their look follows both the state and the flag.
 */
package ru.lorrevio.client.v2.view.showcase;

import android.app.Activity;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.lorrevio.client.R;
import ru.lorrevio.client.util.LocaleUtils;
import ru.lorrevio.client.util.MambaNavigationUtils;
import ru.lorrevio.client.v2.extensions.LinkInfo;
import ru.lorrevio.client.v2.extensions.ViewExtensionsKt;

public class VipShowcaseFragment extends ShowcaseFragment<VipShowcaseFragmentMediator> {

    public static final String TAG = VipShowcaseFragment.class.getSimpleName();

    /**
     * Changing this does not redraw anything by itself; the new value shows on the next setState
     * or updateBuyButton call.
     */
    public boolean vipEnabled;

    public static VipShowcaseFragment newInstance(Bundle bundle) {

        VipShowcaseFragment fragment = new VipShowcaseFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public String getToolbarTitle() {
        // The title is picked from the flag alone, not from the current state.
        return !vipEnabled ? getString(R.string.vip_activity_title_vip_disabled) :
                getString(R.string.vip_activity_title_vip_enabled);
    }

    @Override
    public void initView(LayoutInflater inflater, ViewGroup container) {
        super.initView(inflater, container);

        // Установим кликабельность ссылок в тексте, по умолчанию они не кликабельные
        mRulesTextView.setMovementMethod(LinkMovementMethod.getInstance());

        // When detached there is no activity, so the rules keep whatever text the layout gave
        // them.
        final Activity activity = getActivity();
        if (activity != null) {
            // The callback receives the index of the clicked link in LinkInfo order: 0 for the
            // user agreement and 1 for the privacy policy.
            mRulesTextView.setText(ViewExtensionsKt.linkifyArgs(
                    getString(R.string.vip_showcase_description_text),
                    linkIndex -> openLegalDocument(activity, linkIndex),
                    new LinkInfo(getString(R.string.vip_showcase_description_user_agreement)),
                    new LinkInfo(getString(R.string.vip_showcase_description_privacy_policy))));
        }
    }

    public void setRulesVisible(boolean isVisible) {
        // Fields are null after unbinding, so this may be called when there is no view.
        if (mRulesTextView != null) {
            mRulesTextView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Index 0 opens the terms. Any other index opens the GDPR page, whose address is formatted
     * with the current language code.
     */
    private void openLegalDocument(Activity activity, int linkIndex) {
        if (linkIndex == 0) {
            MambaNavigationUtils.openTerms(activity);
        } else {
            MambaNavigationUtils.openWebViewWithTitle(getActivity(), getString(R.string.gdpr_link, LocaleUtils.getLanguageCode()), R.string.pre_settings_gdpr);
        }
    }

    public final void updateBuyButton() {
        mBuyButton.setText(!vipEnabled ? R.string.showcase_buy_vip_button_title :
                R.string.showcase_vip_bought_button_title);
        // The button is enabled only in state 1 with no VIP; after a purchase the mediator sets
        // state 3 and the flag, which gives a disabled "bought" button.
        mBuyButton.setEnabled(getCurrentState() == 1 && !vipEnabled);
    }

    @Override
    public void setState(int state) {
        // The base goes first so getCurrentState already returns the new state when the button is
        // updated.
        super.setState(state);
        updateBuyButton();
        updateTitle();
    }

    @Override
    public VipShowcaseFragmentMediator createMediator() {
        return new VipShowcaseFragmentMediator();
    }

    public void setVipEnabled(boolean enabled) {
        vipEnabled = enabled;
    }
}
