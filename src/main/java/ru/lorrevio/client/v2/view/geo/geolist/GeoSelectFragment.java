/*
 * Dialog fragment showing a single-choice list of a Field's variants, titled with the field's
 * name. newInstance puts the field into the arguments, and onCreate reads it back. onCreateDialog
 * builds an AlertDialog whose row taps look up the variant by position and pass it to the
 * mediator. The fragment also implements DialogInterface itself and forwards cancel, dismiss and
 * start events to the optional listeners set through its setters.
 */
package ru.lorrevio.client.v2.view.geo.geolist;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import ru.lorrevio.client.model.formbuilder.Field;
import ru.lorrevio.client.model.formbuilder.Variant;
import ru.lorrevio.client.v2.view.adapters.SingleSelectAdapter;
import ru.lorrevio.client.v2.view.fragments.BaseFragment;

/**
 * Диалог выбора варианта
 */

public class GeoSelectFragment extends BaseFragment<GeoSelectFragmentMediator> implements DialogInterface {
    public static final String FIELD_EXTRAS = "field_extras";
    public Field field;
    public OnVariantClickListener listener;
    public DialogInterface.OnDismissListener dismissListener;
    public DialogInterface.OnCancelListener cancelListener;
    public DialogInterface.OnShowListener showListener;

    public static GeoSelectFragment newInstance(final Field field) {
        final Bundle args = new Bundle();
        // Field must be Parcelable. onCreate reads it back from the arguments, which also survive
        // recreation.
        args.putParcelable(FIELD_EXTRAS, field);

        final GeoSelectFragment fragment = new GeoSelectFragment();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void cancel() {
        // Calling onCancel first notifies the cancel listener before the dialog is dismissed.
        onCancel(this);
        dismiss();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (null != cancelListener)
            cancelListener.onCancel(dialog);
    }

    @Override
    public GeoSelectFragmentMediator createMediator() {
        return new GeoSelectFragmentMediator();
    }

    public interface OnVariantClickListener {
        void onVariantClick(Variant variant);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(false);
        // Expects the arguments from newInstance; without them getArguments() returns null.
        field = getArguments().getParcelable(FIELD_EXTRAS);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);

        final SingleSelectAdapter mAdapter = new SingleSelectAdapter(getActivity(), field.variants);

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(field.name)
                .setSingleChoiceItems(mAdapter, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the row position, so the adapter's rows must follow the order
                        // of field.variants.
                        final Variant variant = field.variants.get(which);
                        mMediator.onClick(variant);
                    }
                });
        return builder.create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (null != dismissListener)
            dismissListener.onDismiss(dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The show listener runs on every onStart, including a return from the background, and
        // receives this fragment as its DialogInterface.
        if (null != showListener)
            showListener.onShow(this);
    }

    public OnVariantClickListener getOnVariantClickListener() {
        return listener;
    }

    public void setOnVariantClickListener(OnVariantClickListener listener) {
        this.listener = listener;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setOnShowListener(DialogInterface.OnShowListener showListener) {
        this.showListener = showListener;
    }
}
