/*
 * Shows the account deletion page: a description containing the account email, a delete button,
 * and progress and error panes whose visibility the mediator switches. ButterKnife binds the views
 * in onCreateView and releases them in onDestroyView. A tap on the delete button goes to the
 * mediator, which answers by calling the display methods here. The result dialogs built by
 * showAlertDialog leave the page through closeView when their single button is pressed.
 */
package ru.lorrevio.client.v2.view.settings.main.delete;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import ru.lorrevio.client.R;
import ru.lorrevio.client.util.MambaUiUtils;
import ru.lorrevio.client.v2.view.settings.SettingsPageFragment;
import ru.lorrevio.client.v2.view.support.dialog.AlertDialog;
import ru.lorrevio.client.v2.view.support.utility.ViewUtility;

public class SettingsDeleteReasonFragment extends SettingsPageFragment<SettingsDeleteReasonFragmentMediator> {

    public static final String TAG = SettingsDeleteReasonFragment.class.getSimpleName();

    @BindView(com.wamba.client.R.id.page_progress)
    View mProgressView;
    @BindView(com.wamba.client.R.id.page_error)
    View mErrorView;
    @BindView(R.id.delete)
    View mDeleteActionView;
    @BindView(R.id.delete_description)
    TextView mDeleteDescriptionView;

    /**
     * Holds the ButterKnife binding from onCreateView until onDestroyView, and is null outside
     * that window.
     */
    private Unbinder mUnbinder;

    public static SettingsDeleteReasonFragment newInstance() {
        return new SettingsDeleteReasonFragment();
    }

    @Override
    public SettingsDeleteReasonFragmentMediator createMediator() {
        return new SettingsDeleteReasonFragmentMediator();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.settings_delete_reason_fragment, container, false);
        // Fills the @BindView fields from rootView; every display method below reads them, so they
        // only work while this view exists.
        mUnbinder = ButterKnife.bind(this, rootView);

        initToolbar(rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The guard and the reset keep a second onDestroyView from unbinding twice, which the
        // generated binding rejects with IllegalStateException.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    /**
     * Shows only the progress pane and leaves the description text as it is.
     */
    public void onLoading() {
        mErrorView.setVisibility(View.GONE);
        mProgressView.setVisibility(View.VISIBLE);
    }

    /**
     * Hides both panes and puts email into the description string's placeholder; the mediator
     * chooses between the fetched email and the one stored in settings.
     */
    public void onIdle(String email) {
        mProgressView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);

        mDeleteDescriptionView.setText(getActivity().getString(R.string.settings_main_delete_description, email));
    }

    /**
     * Only the delete button is disabled, and nothing in these files enables it again, so it stays
     * off for the life of this view.
     */
    public void disableActions() {
        mDeleteActionView.setEnabled(false);
    }

    public void showError() {
        mProgressView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.VISIBLE);
    }

    /**
     * The willBeAllowedAt text is added unchanged after one space, following the localized
     * not-allowed message.
     */
    public void showNotAllowedDialog(String willBeAllowedAt) {
        String title = getActivity().getString(R.string.settings_main_delete_not_allowed_title);
        String text = getActivity().getString(R.string.settings_main_delete_not_allowed) + " " + willBeAllowedAt;

        showAlertDialog(title, text);
    }

    public void showDeletedDialog() {
        String title = getActivity().getString(R.string.settings_main_delete_dialog_title);
        String text = getActivity().getString(R.string.settings_main_delete_dialog_text);

        showAlertDialog(title, text);
    }

    public void showEmailErrorToast() {
        ViewUtility.showSnackbar(getActivity(), R.string.delete_account_email_error);
    }

    /**
     * Builds a one-button dialog whose button uses the theme's activated-control color; pressing
     * it calls closeView, so both result dialogs end by leaving the page.
     */
    public final void showAlertDialog(String title, String text) {

        int activatedColor = MambaUiUtils.getAttributeColor(getActivity(), R.attr.refControlActivatedColor);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), 0);
        builder.setTitle(title);
        builder.setDescription(text);
        builder.setRightButton(R.string.button_agree, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeView();
            }
        }, activatedColor);

        // The dialog is shown under TAG through the fragment's own FragmentManager.
        FragmentManager fm = getFragmentManager();
        builder.build().show(fm, TAG);
    }

    /**
     * Leaves the page by a back press on the host activity; the null check skips this when the
     * fragment is no longer attached.
     */
    public void closeView() {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    @Override
    public String getToolbarTitle() {
        return getString(R.string.settings_main_delete);
    }

    /**
     * Reached through the debouncing listener set by the generated binding; all deletion logic
     * lives in the mediator.
     */
    @OnClick(R.id.delete)
    public void onClick(View view) {
        mMediator.deleteAccount();
    }
}
