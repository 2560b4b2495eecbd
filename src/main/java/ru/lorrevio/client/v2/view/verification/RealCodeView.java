/*
 * Four-character code entry: an edit text with a progress line that widens as characters are
 * typed. initView inflates the layout, binds the views, and records the full line width from the
 * inactive line. It then watches the text, notifying the listener and hiding the keyboard once
 * four digits are present. The keyboard is shown on first attach and again when the view is
 * clicked.
 */
package ru.lorrevio.client.v2.view.verification;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.lorrevio.client.R;
import ru.lorrevio.client.util.MambaUiUtils;

public class RealCodeView extends FrameLayout implements View.OnClickListener {

    protected View mRootView;

    @BindView(R.id.code_text)
    EditText mEditText;

    @BindView(R.id.code_line)
    View mLine;

    @BindView(R.id.code_line_inactive)
    View mLineInactive;

    public OnRealCodeEnteredListener realCodeListener;
    /**
     * Width read from the inactive line's layout params at init. It is the 100% width of the
     * progress line.
     */
    public int lineFullWidth;

    public RealCodeView(Context context) {
        this(context, null);
    }

    public RealCodeView(
            final Context context,
            AttributeSet attrs) {

        this(context, attrs, 0);
    }

    public RealCodeView(
            final Context context,
            AttributeSet attrs,
            int defStyleAttr) {

        super(context, attrs, defStyleAttr);

        initView(context);
    }

    public final void initView(final Context context) {

        mRootView = LayoutInflater.from(context).inflate(R.layout.real_code_view, this, true);
        ButterKnife.bind(this, mRootView);

        // Read before any layout pass, so it relies on the layout file giving this line a fixed
        // width.
        lineFullWidth = mLineInactive.getLayoutParams().width;

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                String text = s.toString();
                // Fires for each change that leaves exactly four digits, so editing and retyping a
                // full code notifies the listener again. There is no null check on the listener.
                if (text.length() == 4 && TextUtils.isDigitsOnly(text)) {
                    realCodeListener.onRealCodeValid(text);
                    MambaUiUtils.hideSoftKeyboard(getContext(), mEditText.getWindowToken());
                }
                // change line width depending on current ratio
                float currentRatio = ((float)text.length()) / 4f;
                int currentLineWidth = Math.round(currentRatio * lineFullWidth);
                mLine.getLayoutParams().width = currentLineWidth;
            }

            @Override
            public void afterTextChanged(final Editable s) {
            }
        });

        // Posted so the focus and show-keyboard request run once the edit text is attached to a
        // window.
        mEditText.post(new Runnable() {
            @Override
            public void run() {
                showKeyboard(context);
            }
        });
        setOnClickListener(this);
    }

    public final void showKeyboard(final Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // When no input method service is returned, the edit text keeps its visibility and focus
        // and nothing is shown.
        if (imm != null) {
            mEditText.setVisibility(VISIBLE);
            mEditText.requestFocus();
            imm.showSoftInput(mEditText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public CharSequence getValue() {
        // Returns the edit text's live Editable, which changes with later typing.
        return mEditText.getText();
    }

    @Override
    public void onClick(View v) {
        showKeyboard(getContext());
    }

    public void setRealCodeEnteredListener(OnRealCodeEnteredListener realCodeListener) {
        this.realCodeListener = realCodeListener;
    }

    public interface OnRealCodeEnteredListener {
        void onRealCodeValid(String realCode);
    }
}
