/*
 * Text view that shows the terms string with its asterisks removed. The text between the first and
 * last asterisk becomes an underlined link; tapping it sends a sign-up analytics event and opens
 * the terms screen.
 */
package ru.lorrevio.client.ui.widget.holo;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import ru.lorrevio.client.R;
import ru.lorrevio.client.util.MambaNavigationUtils;
import ru.lorrevio.client.v2.analytics.AnalyticManager;

public class TermsTextView extends TextViewHolo {

	public TermsTextView(Context context) {
		this(context, null);
	}

	public TermsTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TermsTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Runs after the superclass has applied its typeface, and replaces any text given through
		// XML attributes.
		applyTermsLink(context);
	}
	
	public final void applyTermsLink(Context context) {
		String termsHint = context.getString(R.string.terms_of_conditions_v2);
		// No asterisk comes before this one, so the same index still marks the link start after
		// stripping.
		int clickStart = termsHint.indexOf("*");
		// Subtracting one offsets the opening asterisk that is stripped before it. In "a *b* c",
		// the opening '*' at 2 gives start 2 and the closing '*' at 4 gives end 3, just past "b"
		// once both markers are removed.
		int clickEnd = termsHint.lastIndexOf("*") - 1;

		termsHint = termsHint.replace("*", "");

		Spannable sb = new SpannableString(termsHint);
		// Skips the span when there is no asterisk (start -1, end -2) or when the markers enclose
		// nothing. For example "**" gives start 0 and end 0, and "a*b" gives start 1 and end 0.
		if (clickStart >= 0 && clickEnd >= 0 
				&& clickStart < clickEnd) {
			sb.setSpan(new ClickableSpan() {

				@Override
				public void onClick(View widget) {

					AnalyticManager.sendSignUpScreenEvent("agreement", "0000");
					MambaNavigationUtils.openTerms(getContext());
				}

				@Override
				public void updateDrawState(TextPaint ds) {
					super.updateDrawState(ds);
					// Adds an underline on top of the default link drawing state.
					ds.setUnderlineText(true);
				}
			}, clickStart, clickEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		// Without LinkMovementMethod the ClickableSpan gets no taps; it is set even when no span
		// was added.
		setMovementMethod(LinkMovementMethod.getInstance());
		setText(sb);
	}
}
