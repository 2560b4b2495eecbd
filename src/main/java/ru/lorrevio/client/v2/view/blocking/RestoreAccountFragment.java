/*
 * Screen for a deleted profile that offers to restore it or to log out. The toolbar's back arrow
 * opens a logout confirmation dialog, and the restore button calls the mediator. The mediator
 * answers through showSnackbar on failure and closeView on success. Views are bound with
 * ButterKnife in onCreateView, so mToolbar can be used only after that call.
 */
package ru.lorrevio.client.v2.view.blocking;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.wamba.client.R;

import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.util.MambaUiUtils;
import ru.lorrevio.client.v2.view.fragments.BaseFragment;

public class RestoreAccountFragment extends BaseFragment<RestoreAccountFragmentMediator> {
    public static final String TAG = RestoreAccountFragment.class.getSimpleName();

    /**
     * Kept so that dismissLogoutDialog can close the dialog from the negative button. It is null
     * until the first openLogOutDialog call, and each call replaces it with a new dialog.
     */
    public AlertDialog logoutDialog;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    public void dismissLogoutDialog() {
        if (logoutDialog != null) {
            logoutDialog.dismiss();
        }
    }

    /**
     * Finishes the host activity, and does nothing while the fragment is detached and getActivity
     * returns null.
     */
    public void closeView() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    public void initToolbar() {
        // The back arrow does not leave the screen; it asks whether to log out instead.
        mToolbar.setTitle(ru.lorrevio.client.R.string.anketa_deleted);
        mToolbar.setNavigationIcon(ru.lorrevio.client.R.drawable.universal_arrow_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLogOutDialog();
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(ru.lorrevio.client.R.layout.restore_account_fragment, container, false);
        ButterKnife.bind(this, rootView);
        initToolbar();
        return rootView;
    }

    public void openLogOutDialog() {
        LogHelper.i(TAG, "Build logout dialog");
        MambaUiUtils.hideSoftKeyboard(getActivity());
        AlertDialog.Builder logoutDialogBuilder = new AlertDialog.Builder(getActivity());
        logoutDialogBuilder
                .setTitle(getString(ru.lorrevio.client.R.string.logout_confirm_dialog_title))
                .setMessage(getString(ru.lorrevio.client.R.string.logout_confirm_dialog_message))
                .setPositiveButton(getString(ru.lorrevio.client.R.string.logout_confirm_positive_dialog_btn), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Confirming hands logout to the mediator, which opens the start screen
                        // once the logout succeeds.
                        mMediator.doLogOut();
                    }
                }).setNegativeButton(ru.lorrevio.client.R.string.logout_confirm_negative_dialog_btn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dismissLogoutDialog();
            }
        }).setCancelable(true);

        // The dialog is cancelable, so the back key closes it without logging out.
        logoutDialog = logoutDialogBuilder.create();
        logoutDialog.show();
    }

    @Override
    public RestoreAccountFragmentMediator createMediator() {
        return new RestoreAccountFragmentMediator();
    }

    public static Fragment getInstance() {
        return new RestoreAccountFragment();
    }

    @OnClick(ru.lorrevio.client.R.id.restore)
    public void onClick(View view){
        mMediator.restoreAccount();
    }

    /**
     * Shows the text over the fragment's root view, so it must be called while that view exists.
     */
    public void showSnackbar(String text) {
        MambaUiUtils.createSnackBar(getView(), text).show();
    }

}
