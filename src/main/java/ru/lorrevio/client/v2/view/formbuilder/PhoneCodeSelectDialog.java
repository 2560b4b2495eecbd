/*
 * Dialog that lists a phone field's country codes with the current code first and passes the
 * picked code to a listener. The field and listener are set as plain fields by newInstance, not
 * saved in the arguments. A click reports the code at that position and closes the dialog, and a
 * cancel reports onCancel.
 */
package ru.lorrevio.client.v2.view.formbuilder;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.Collections;
import java.util.LinkedList;

import ru.lorrevio.client.R;
import ru.lorrevio.client.model.formbuilder.field.PhoneInputField;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.v2.view.adapters.PhoneCodeAdapter;

public class PhoneCodeSelectDialog extends DialogFragment {

    public static final String TAG = "PhoneCodeSelectDialog";

    public PhoneInputField inputField;

    public CodePickupListener pickupListener;

    public static PhoneCodeSelectDialog newInstance(PhoneInputField field, CodePickupListener listener, Bundle args) {
        PhoneCodeSelectDialog dialog = new PhoneCodeSelectDialog();
        dialog.setArguments(args);
        dialog.inputField = field;
        dialog.pickupListener = listener;

        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this fragment instance across configuration changes, so the field and listener set
        // by newInstance are still there when the dialog is rebuilt.
        setRetainInstance(true);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        final LinkedList<PhoneInputField.CodesDictionary.Code> codes;
        // A separate list, so reordering it leaves the dictionary's own list unchanged.
        codes = new LinkedList<PhoneInputField.CodesDictionary.Code>(inputField.getDictionary().getCodes());

        Collections.copy(codes, inputField.getDictionary().getCodes());
        // Moves the selected code to the top: with codes A, B, C and C selected, the list becomes
        // C, A, B. Removal relies on equals.
        if (inputField.getSelectedCode() != null) {
            codes.remove(inputField.getSelectedCode());
            codes.addFirst(inputField.getSelectedCode());
        }

        // The adapter gets this same reordered list, so a click position indexes codes directly.
        PhoneCodeAdapter adapter = new PhoneCodeAdapter(getActivity(), inputField, codes);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.realstatus_dialog_phone_code_title))
                .setSingleChoiceItems(adapter, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int position) {
                        LogHelper.v(TAG, "Selected: " + codes.get(position));
                        // Without a listener a click is only logged and the dialog stays open.
                        if (pickupListener != null) {
                            pickupListener.onChoose(codes.get(position));
                            dismiss();
                        }
                    }
                });
        return builder.create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (pickupListener != null) {
            pickupListener.onCancel();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    public interface CodePickupListener {
        public void onChoose(PhoneInputField.CodesDictionary.Code code);
        public void onCancel();
    }
}
