/*
 * Shows the profile greeting in a single text field filled from the loaded form, marks the
 * mediator dirty on every edit, and shows a rejected-state banner whose reason text opens a
 * dialog. The mediator supplies the form data and the rejection info, and it reads the typed text
 * back through getGreetingText when saving. Focus and the soft keyboard follow the pager: the page
 * takes both when it becomes active and drops them when it goes inactive or pauses. On its first
 * resume after attaching, the fragment reports its pager position to the host once, so the host
 * can activate the page it opened on.
 */
package ru.lorrevio.client.v2.view.profile.edit;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.lorrevio.client.R;
import ru.lorrevio.client.model.formbuilder.Block;
import ru.lorrevio.client.model.formbuilder.Field;
import ru.lorrevio.client.model.formbuilder.FormBuilder;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.util.MambaUiUtils;
import ru.lorrevio.client.v2.view.mediators.FragmentMediator;
import ru.lorrevio.client.v2.view.support.dialog.DialogUtility;

public class GreetingEditFragment extends FormEditFragment<GreetingEditFragmentMediator> {

    public EditText editText;
    public ViewGroup errorLayout;
    public TextView errorMessage;
    public TextView errorReason;

    /**
     * Holds the host activity when it implements OnPageCreateListener. It is set in onAttach and
     * cleared after its single use in onResume.
     */
    public OnPageCreateListener pageCreateListener;

    public GreetingEditFragment() {
        super(2);
    }

    /**
     * Arguments go into a Bundle rather than a constructor, so the system can rebuild the fragment
     * with the same profile id and page number.
     */
    public static GreetingEditFragment newInstance(int pProfileId, int pageNum) {
        LogHelper.i("GreetingEditFragment", "instantiated");
        GreetingEditFragment fragment = new GreetingEditFragment();
        Bundle args = EditFragment.packInputArgs(
                pProfileId,
                pageNum
        );
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public GreetingEditFragmentMediator createMediator() {
        return new GreetingEditFragmentMediator(mProfileId);
    }

    @Override
    public void renderForm(@NonNull FormBuilder formBuilder, String fieldTag) {
        // Each check below returns quietly if the block, its field list, the field or the text
        // view is missing, and leaves the field as it was.
        Block greetingBlock = formBuilder.getBlockByFormField(fieldTag);
        if (null == greetingBlock) {
            return;
        }

        if (null == greetingBlock.fields) {
            return;
        }

        Field greetingField = formBuilder.getFieldByFormField(fieldTag);
        if (null == greetingField) {
            return;
        }

        if (null == editText) {
            return;
        }

        // Puts the cursor after the last character so typing continues the text. For example,
        // "Hello" puts it at 5.
        editText.setText(greetingField.stringValue);
        editText.setSelection(greetingField.stringValue.length());
        // The rejection state is read from the mediator again on every render, so text colour and
        // banner match the latest loaded form.
        applyRejectedState(mMediator.getGreetingError(), mMediator.isGreetingRejected());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // If the host doesn't implement the interface, the cast fails and the warning is
            // logged. The listener then keeps its previous value, so onResume may notify nobody.
            pageCreateListener = (OnPageCreateListener) activity;
        } catch (ClassCastException e) {
            LogHelper.w(TAG, "Host Activity doesn't implement OnPageCreateListener," +
                    "so it won't be available in current fragment");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // The text layout is inflated into the base class's mContainer, while the error views are
        // looked up in the whole returned view.
        inflater.inflate(R.layout.fragment_v2_text, mContainer, true);
        editText = (EditText) mContainer.findViewById(R.id.text_payload);
        errorLayout = (ViewGroup) v.findViewById(R.id.layout_message_error);
        errorMessage = (TextView) v.findViewById(R.id.message_error);
        errorReason = (TextView) v.findViewById(R.id.message_error_reason);
        editText.setHint(R.string.profile_material_greeting_empty);
        // Removing before adding keeps at most one registration of this watcher on the field.
        editText.removeTextChangedListener(textWatcher);
        editText.addTextChangedListener(textWatcher);
        return v;
    }

    @Override
    public void onPageActive(int page) {
        super.onPageActive(page);
        editText.requestFocus();
        MambaUiUtils.showSoftKeyboard(editText);
    }

    @Override
    public void onPageInactive(int page) {
        super.onPageInactive(page);
        editText.clearFocus();
        MambaUiUtils.hideSoftKeyboard(getActivity(), editText.getWindowToken());
    }

    @Override
    public void onPause() {
        super.onPause();
        MambaUiUtils.hideSoftKeyboard(getActivity(), editText.getWindowToken());
    }

    @Override
    public void onResume() {
        super.onResume();

        // Copy, call, then clear. Only the first resume after onAttach notifies the host; later
        // resumes, such as returning from another screen, do not.
        OnPageCreateListener listener = pageCreateListener;
        if (listener != null) {
            listener.onPageCreate(mPagePosition);
        }
        pageCreateListener = null;
    }

    @Nullable
    public String getGreetingText() {
        if (editText != null) {
            return editText.getText().toString();
        }
        return null;
    }


    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Edits made while no mediator exists are not marked dirty. The setText call in
            // renderForm also passes through here, so filling the field from the form marks the
            // mediator dirty too.
            if (mediatorForCheck(GreetingEditFragment.this) != null) {
                ((GreetingEditFragmentMediator) mediatorForDirty(GreetingEditFragment.this)).markAsDirty(true);
            }
        }
    };

    public View.OnClickListener rejectedClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            DialogUtility.showGreetingRejectedDialog(getActivity());
        }
    };

    /**
     * When rejected, the text takes the rejected colour, the message is shown and tapping the
     * reason opens the rejection dialog. Otherwise the text is black and the banner is hidden; the
     * reason keeps any earlier click listener, but its view is gone.
     */
    public void applyRejectedState(String error, boolean rejected) {
        if (rejected) {
            editText.setTextColor(getResources().getColor(R.color.greeting_rejected_color));
            showError(error);
            errorReason.setOnClickListener(rejectedClickListener);
        } else {
            editText.setTextColor(Color.BLACK);
            hideError();
        }
    }

    public void showError(String message) {
        errorLayout.setVisibility(View.VISIBLE);
        errorMessage.setVisibility(View.VISIBLE);
        errorReason.setVisibility(View.VISIBLE);
        // Appends ". " so the message reads as a sentence. For example, "Text rejected" is
        // displayed as "Text rejected. ".
        errorMessage.setText(message + ". ");
    }

    public void hideError() {
        errorLayout.setVisibility(View.GONE);
        errorMessage.setVisibility(View.GONE);
        errorReason.setVisibility(View.GONE);
    }

    public static FragmentMediator mediatorForCheck(GreetingEditFragment instance) {
        return instance.mMediator;
    }

    public static FragmentMediator mediatorForDirty(GreetingEditFragment instance) {
        return instance.mMediator;
    }
}
