/*
 * Shows a text-entry dialog from a custom layout. Its title, hint, preset text, gravity and line
 * settings are kept in the fragment's arguments bundle. Each setter writes one key into that
 * bundle, and onCreateView reads them once when building the view. The setters therefore need the
 * bundle that newInstance supplies, and they must run before the view is created to have any
 * effect. OK passes the current text to positiveListener and dismisses; Cancel only dismisses.
 */
package ru.lorrevio.client.ui.fragment.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import ru.lorrevio.client.R;
import ru.lorrevio.client.ui.DialogsManager;

public final class EditDialogFragment extends MambaDialogFragment {

    private static final String ARG_TITLE_ID = "arg_title_id";
    private static final String ARG_TITLE_STRING = "arg_title_string";
    private static final String ARG_SINGLE_LINE = "arg_single_line";
    private static final String ARG_LINES_COUNT = "arg_lines_count";
    private static final String ARG_GRAVITY = "arg_gravity";
    private static final String ARG_HINT_STRING = "arg_hint_string";
    private static final String ARG_HINT_ID = "arg_hint_id";
    private static final String ARG_MESSAGE_STRING = "arg_message_string";
    private static final String ARG_MESSAGE_ID = "arg_message_id";

    /**
     * Set by newInstance, not stored in the arguments, and called with the entered text when OK is
     * pressed.
     */
    public DialogsManager.EditDialogPositiveListener positiveListener;

    public static EditDialogFragment newInstance(DialogsManager.EditDialogPositiveListener positiveListener) {
        EditDialogFragment fragment = new EditDialogFragment();
        fragment.positiveListener = positiveListener;
        // This empty bundle is what the setters and onCreateView require. A fragment made only
        // with the no-arg constructor throws IllegalStateException in each of them.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    public EditDialogFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args == null) {
            throw new IllegalStateException(
                    "Fragment does not contain bundled arguments! Create fragment with newInstance method");
        }

        View view = inflater.inflate(R.layout.dialog_edit_view, container, false);

        TextView titleLabel = view.findViewById(R.id.txt_title);

        // The id form is checked first. The title setters remove the other key, so whichever
        // setter ran last decides the title.
        if (args.containsKey(ARG_TITLE_ID)) {
            titleLabel.setText(args.getInt(ARG_TITLE_ID));
        } else if (args.containsKey(ARG_TITLE_STRING)) {
            titleLabel.setText(args.getString(ARG_TITLE_STRING));
        }


        final EditText editMessage = view.findViewById(R.id.edt_message);
        // Without explicit settings the field is single-line with 1 line. setLines runs after
        // setSingleLine, so an explicit line count is still applied.
        if (args.containsKey(ARG_SINGLE_LINE)) {
            editMessage.setSingleLine(args.getBoolean(ARG_SINGLE_LINE));
        } else {
            editMessage.setSingleLine();
        }
        if (args.containsKey(ARG_LINES_COUNT)) {
            editMessage.setLines(args.getInt(ARG_LINES_COUNT));
        } else {
            editMessage.setLines(1);
        }

        // The raw int is applied as the EditText gravity flags, and with no value set the layout's
        // own gravity is kept.
        if (args.containsKey(ARG_GRAVITY)) {
            editMessage.setGravity(args.getInt(ARG_GRAVITY));
        }

        // The string hint is checked first. setHint(int) does not remove the string key, so once
        // setHint(CharSequence) has run, the string hint wins whatever the call order.
        if (args.containsKey(ARG_HINT_STRING)) {
            editMessage.setHint(args.getCharSequence(ARG_HINT_STRING));
        } else if (args.containsKey(ARG_HINT_ID)) {
            editMessage.setHint(args.getInt(ARG_HINT_ID));
        }

        // The preset text is fully selected, so typing replaces it rather than appending to it.
        if (args.containsKey(ARG_MESSAGE_STRING)) {
            editMessage.setText(args.getString(ARG_MESSAGE_STRING));
            editMessage.selectAll();
        } else if (args.containsKey(ARG_MESSAGE_ID)) {
            editMessage.setText(args.getInt(ARG_MESSAGE_ID));
            editMessage.selectAll();
        }

        Button okButton = view.findViewById(R.id.btn_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the text as typed, which may be empty, before dismissing.
                positiveListener.complete(editMessage.getText().toString());
                dismiss();
            }
        });
        Button cancelButton = view.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    /**
     * Shared setter pattern: require the bundle, write one key, and store the same bundle back
     * with setArguments.
     */
    public void setGravity(int gravity) {
        Bundle args = getArguments();
        if (args == null) {
            throw new IllegalStateException(
                    "Fragment does not contain bundled arguments! Create fragment with newInstance method");
        }
        args.putInt(ARG_GRAVITY, gravity);
        setArguments(args);
    }

    public void setHint(CharSequence text) {
        Bundle args = getArguments();
        if (args == null) {
            throw new IllegalStateException(
                    "Fragment does not contain bundled arguments! Create fragment with newInstance method");
        }
        args.putCharSequence(ARG_HINT_STRING, text);
        setArguments(args);
    }

    public void setLinesCount(int linesCount) {
        Bundle args = getArguments();
        if (args == null) {
            throw new IllegalStateException(
                    "Fragment does not contain bundled arguments! Create fragment with newInstance method");
        }
        args.putInt(ARG_LINES_COUNT, linesCount);
        setArguments(args);
    }

    /**
     * Removing the string key makes this call override an earlier setMessage(String), since
     * onCreateView checks the string form first.
     */
    public void setMessage(int message) {
        Bundle args = getArguments();
        if (args == null) {
            throw new IllegalStateException(
                    "Fragment does not contain bundled arguments! Create fragment with newInstance method");
        }
        if (args.containsKey(ARG_MESSAGE_STRING)){
            args.remove(ARG_MESSAGE_STRING);
        }
        args.putInt(ARG_MESSAGE_ID, message);
        setArguments(args);
    }

    public void setSingleLine(boolean isSingleLine) {
        Bundle args = getArguments();
        if (args == null) {
            throw new IllegalStateException(
                    "Fragment does not contain bundled arguments! Create fragment with newInstance method");
        }
        args.putBoolean(ARG_SINGLE_LINE, isSingleLine);
        setArguments(args);
    }

    /**
     * Removing the string key keeps the latest title setter in effect.
     */
    public void setTitle(int title) {
        Bundle args = getArguments();
        if (args == null) {
            throw new IllegalStateException(
                    "Fragment does not contain bundled arguments! Create fragment with newInstance method");
        }
        if (args.containsKey(ARG_TITLE_STRING)){
            args.remove(ARG_TITLE_STRING);
        }
        args.putInt(ARG_TITLE_ID, title);
        setArguments(args);
    }

    /**
     * Unlike the message and title setters, this leaves any string hint in place, and a string
     * hint takes precedence in onCreateView.
     */
    public void setHint(int hint) {
        Bundle args = getArguments();
        if (args == null) {
            throw new IllegalStateException(
                    "Fragment does not contain bundled arguments! Create fragment with newInstance method");
        }
        args.putInt(ARG_HINT_ID, hint);
        setArguments(args);
    }

    public void setMessage(String message) {
        Bundle args = getArguments();
        if (args == null) {
            throw new IllegalStateException(
                    "Fragment does not contain bundled arguments! Create fragment with newInstance method");
        }
        if (args.containsKey(ARG_MESSAGE_ID)){
            args.remove(ARG_MESSAGE_ID);
        }
        args.putString(ARG_MESSAGE_STRING,message);
        setArguments(args);
    }

    public void setTitle(String title) {
        Bundle args = getArguments();
        if (args == null) {
            throw new IllegalStateException(
                    "Fragment does not contain bundled arguments! Create fragment with newInstance method");
        }
        if (args.containsKey(ARG_TITLE_ID)){
            args.remove(ARG_TITLE_ID);
        }
        args.putString(ARG_TITLE_STRING, title);
        setArguments(args);
    }

}
