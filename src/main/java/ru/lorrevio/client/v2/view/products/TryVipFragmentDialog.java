/*
 * A dialog fragment offering a VIP trial. onCreateDialog inflates a promo layout, binds its views,
 * fills in the image and texts, and builds an alert with try and cancel buttons. onStart disables
 * the try button and gives it its own listener that routes to onClick. The mediator enables the
 * button through enableTryButton and starts the purchase through purchaseVip, and showError
 * switches the animator to the error page.
 */
package ru.lorrevio.client.v2.view.products;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.lorrevio.client.R;
import ru.lorrevio.client.v2.view.fragments.BaseFragment;
import ru.lorrevio.client.v2.view.widget.BetterViewAnimator;

public class TryVipFragmentDialog extends BaseFragment<TryVipFragmentMediator>
            implements DialogInterface.OnClickListener {

    public static final String TAG = "TryVipFragmentDialog";

    @BindView(R.id.dialog_view_animator)
    BetterViewAnimator mViewAnimator;
    @BindView(R.id.dialog_content)
    View mContentView;
    @BindView(com.wamba.client.R.id.page_progress)
    View mLoadingView;
    @BindView(com.wamba.client.R.id.page_error)
    View mErrorView;

    @BindView(R.id.dialog_image)
    ImageView mImageView;
    @BindView(R.id.dialog_title)
    TextView mTitleView;
    @BindView(R.id.dialog_description)
    TextView mDescriptionView;

    /**
     * Set in onStart; it is null until the dialog has started.
     */
    public Button positiveButton;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();

        View dialogView = inflater.inflate(R.layout.dialog_v2_promo_alert, null);
        ButterKnife.bind(this, dialogView);

        mImageView.setImageResource(R.drawable.ic_vip_trial_time);
        mTitleView.setText(R.string.dialog_trial_vip_title);
        mDescriptionView.setText(R.string.dialog_trial_vip_description);

        // The dialog opens on the content page; showError later swaps it for the error page.
        mViewAnimator.setDisplayedChildId(mContentView.getId());

        final AlertDialog dialog = new AlertDialog.Builder(
                getActivity(), R.style.Mamba_PromoDialog_Alert)
                .setView(dialogView)
                .setPositiveButton(R.string.dialog_button_try, null)
                .setNegativeButton(R.string.cancel, this)
                .create();

        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        final AlertDialog dialog = (AlertDialog) getDialog();
        if(dialog != null) {
            positiveButton = dialog.getButton(Dialog.BUTTON_POSITIVE);
            // Stays disabled until the mediator reports a non-empty tariff list.
            positiveButton.setEnabled(false);
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TryVipFragmentDialog.this.onClick(dialog, Dialog.BUTTON_POSITIVE);
                }
            });
        }
    }

    @Override
    public TryVipFragmentMediator createMediator() {
        return new TryVipFragmentMediator();
    }

    public void enableTryButton() {
        // Relies on onStart having set positiveButton.
        positiveButton.setEnabled(true);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The cancel button also reaches this method, but only the positive button starts the
        // purchase.
        if (i == Dialog.BUTTON_POSITIVE) {
            mMediator.purchaseVip();
        }
    }

    public void showError() {
        mViewAnimator.setDisplayedChildId(mErrorView.getId());
    }
}
