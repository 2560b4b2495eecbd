/*
 * Shows short notifications to the user and turns long text views into truncated ones that end in
 * a tappable expand text. On phones showSnackbar builds a snackbar on the activity's content view,
 * sets its action, and reports its appearance and a fixed-delay disappearance to an optional
 * callback. When isTablet() reports true, it shows a centered long toast instead and ignores the
 * callback and action. Every makeTextViewResizable overload ends in the ResizableOptions variant.
 * That variant waits for the text view's next global layout, once per call, cuts the text near the
 * line limit at a word boundary, and appends a styled expand text whose clicks go to the options'
 * listener.
 */
package ru.lorrevio.client.v2.view.support.utility;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.google.android.material.snackbar.Snackbar;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.R;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.util.MambaUiUtils;

/**
 * Class contains logic for creating some view widgets, and setting data and behaviour of them
 */
public class ViewUtility {
    /**
     * Opaque ARGB color (alpha byte 0xFF), used by ResizableOptions.Builder when no expand text
     * color is set.
     */
    @ColorInt
    public static final int DEFAULT_SPAN_COLOR = 0xFF607D8B;

    public static final String VIEW_UTILITY_LOG_TAG = "ViewUtility";

    /**
     * These hold the same values as View.VISIBLE, View.INVISIBLE and View.GONE, so they can be
     * passed straight to View.setVisibility.
     */
    public static final int VISIBLE = 0;
    public static final int INVISIBLE = 4;
    public static final int GONE = 8;

    /**
     * Callback for showSnackbar; couldBeNotified is checked right before each of the two
     * notifications, so returning false at that moment skips only that one.
     */
    public interface OnSnackbarAppeared {
        void onAppear(Snackbar snackbar);

        void onDisappear(Snackbar snackbar);

        boolean couldBeNotified();
    }

    /**
     * Default line limit, used by the short makeTextViewResizable overload and as the
     * ResizableOptions.Builder default.
     */
    public final static int TEXTVIEW_MAX_LINES = 5;

    /**
     * Makes a text view resizable
     *
     * @param textView TextView represents text to be changed
     */
    public static void makeTextViewResizable(@NonNull TextView textView, @ColorInt int expandTextColor,
            View.OnClickListener listener) {
        makeTextViewResizable(textView, expandTextColor, TEXTVIEW_MAX_LINES, listener);
    }

    /**
     * Makes a text view resizable with specified max lines amount
     *
     * @param textView TextView represents text to be changed
     * @param maxLines maximum lines for truncate text
     */
    public static void makeTextViewResizable(@NonNull TextView textView, @ColorInt int expandTextColor, int maxLines, View.OnClickListener listener) {
        // The expand text comes from a string resource here; with the builder's empty default
        // there would be no character to style or tap.
        final String textExpand = textView.getResources().getString(R.string.ellipsis);
        makeTextViewResizable(textView, new ResizableOptions.Builder().setMaxLines(maxLines)
                .setExpandText(textExpand)
                .setExpandTextClickListener(listener)
                .setExpandTextColor(expandTextColor)
                .build());
    }

    /**
     * Displays a snack bar with default action
     *
     * @param activity host activity. If null - do nothing
     * @param message  string represents notification message
     */
    public static void showSnackbar(@NonNull Activity activity, String message) {
        // Uses the ok string resource as the action label and passes neither a callback nor an
        // action listener.
        showSnackbar(activity, message, R.string.ok, null, null);
    }

    public static String getViewUtilityLogTag() {
        return VIEW_UTILITY_LOG_TAG;
    }

    /**
     * Displays a snack bar with default action
     *
     * @param activity host activity. If null - do nothing
     * @param message  string resource represents notification message
     */
    public static void showSnackbar(@NonNull Activity activity, @StringRes int message) {
        // Resolves the resource through the activity's resources, then takes the plain-string path
        // with the default action.
        showSnackbar(activity, activity.getResources().getString(message));
    }

    /**
     * Displays a snack bar with default action
     *
     * @param activity host activity. If null - do nothing
     * @param message  string represents notification message
     */
    public static void showSnackbar(@NonNull Activity activity, String message,
            @Nullable OnSnackbarAppeared callback) {
        showSnackbar(activity, message, R.string.ok, callback, null);
    }

    /**
     * Displays a snack bar
     *
     * @param activity host activity. If null - do nothing
     * @param message  string represents notification message
     * @param snackbar resource represents snack bar action
     */
    public static void showSnackbar(@NonNull Activity activity, String message, @StringRes int snackbar,
            @Nullable final OnSnackbarAppeared callback, @Nullable View.OnClickListener snackBarOnClickListener) {
        // A null activity shows nothing and posts no callbacks.
        if (activity == null) {
            return;
        }

        // Phones get a snackbar on the activity's content view; tablets fall through to the toast
        // branch.
        if (!MambaApplication.isTablet()) {
            View view = activity.findViewById(android.R.id.content);
            final Snackbar snackBar = MambaUiUtils.createSnackBar(view, message, false);
            // notify callback on appear
            snackBar.getView().post(new Runnable() {
                @Override
                public void run() {
                    // The posted runnable runs after the current UI message, so onAppear fires
                    // after show() below has been called, not during this method.
                    if (callback != null && callback.couldBeNotified()) {
                        callback.onAppear(snackBar);
                    }
                }
            });

            // notify callback on disappear
            final int snackbarDuration = 3000;
            // The disappear notice is timed, not tied to the real dismissal: it fires 3000 ms
            // after posting, whether the snackbar is still visible, swiped away or replaced.
            snackBar.getView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (callback != null && callback.couldBeNotified()) {
                        callback.onDisappear(snackBar);
                    }
                }
            }, snackbarDuration);

            // The action label comes from the string resource id passed as the snackbar parameter;
            // it is set after both posts but before show().
            snackBar.setAction(snackbar, snackBarOnClickListener);
            snackBar.show();
        } else {
            // Toast path: message only, long duration, centered on screen; callback and
            // snackBarOnClickListener are not used here.
            Toast toast = Toast.makeText(activity, message, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER | Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * Makes a text view resizable and sets some options
     *
     * @param textView               represents text view to bind options
     * @param resizeableParamOptions options for making text view resizable
     */
    public static void makeTextViewResizable(@NonNull final TextView textView,
            @NonNull final ResizableOptions resizeableParamOptions) {
        // Stores the text present at the first call in the tag; later calls see a non-null tag and
        // keep it, even though the visible text has since been replaced by the truncated one.
        if (textView.getTag() == null) {
            textView.setTag(textView.getText());
        }
        ViewTreeObserver vto = textView.getViewTreeObserver();
        // The listener runs on the next layout pass, when getLayout and getLineCount reflect the
        // view's current width.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                ViewTreeObserver obs = textView.getViewTreeObserver();
                // Removed first so that the setText below, which triggers another layout, does not
                // run this again and truncate the already truncated text.
                obs.removeOnGlobalLayoutListener(this);
                int lineEndIndex;
                int maxLine = resizeableParamOptions.getMaxLines();
                String expandText = resizeableParamOptions.getExpandText();
                ForegroundColorSpan colorSpan =
                        new ForegroundColorSpan(resizeableParamOptions.getExpandTextColor());
                StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
                RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(0.5f);
                // Clicks on the expand text are logged and forwarded to the options' listener, if
                // one is set.
                ClickableSpan clickableSpan = new PlainClickableSpan() {

                    @Override
                    public void onClick(View widget) {
                        LogHelper.v(getViewUtilityLogTag(), "Clicked text expand");
                        View.OnClickListener clickListener = resizeableParamOptions.getExpandTextClickListener();
                        if (clickListener != null) {
                            clickListener.onClick(widget);
                        }
                    }
                };
                // Picks the cut point. A maxLine of 0 or below cuts after the first line. A text
                // with at least maxLine lines, exactly maxLine included, cuts at the end of line
                // maxLine. A shorter text is left untouched: with maxLine 5, 7 lines cut at
                // getLineEnd(4), while 3 lines return here.
                if (maxLine <= 0) {
                    lineEndIndex = textView.getLayout().getLineEnd(0);
                } else if (textView.getLineCount() >= maxLine) {
                    lineEndIndex = textView.getLayout().getLineEnd(maxLine - 1);
                } else {
                    return;
                }
                // Backs off twice the expand text length to leave room for the suffix. For
                // example, a cut at 120 with a 3-character expand text gives 120 - 6 + 1 = 115, so
                // 115 characters are kept; the clamp keeps the index at 0 or above for short
                // lines.
                int ellipsesLength = expandText.length() * 2;
                int lineIndex = lineEndIndex - ellipsesLength + 1;
                if (lineIndex < 0) {
                    lineIndex = 0;
                }
                String text = textView.getText().subSequence(0, lineIndex).toString();
                // Search last word boundary for correct ellipsis appearance
                int lastWhitespaceIndex = text.lastIndexOf(" ");
                // With a space after position 0, the partial word after it is dropped; otherwise
                // the whole prefix is kept. Either way one space and the expand text are appended.
                if (lastWhitespaceIndex > 0) {
                    text = text.substring(0, lastWhitespaceIndex) + " " + expandText;
                } else {
                    text += " " + expandText;
                }
                // The spans cover the last occurrence of the expand text in the resulting string.
                int expandSignIndex = text.lastIndexOf(expandText);
                int expandTextEnd = expandSignIndex + expandText.length();
                SpannableStringBuilder ssb = new SpannableStringBuilder(text);
                // Spans and LinkMovementMethod are applied only when the expand text is found
                // after index 0; LinkMovementMethod is what routes taps to the clickable span.
                if (expandSignIndex > 0) {
                    ssb.setSpan(colorSpan, expandSignIndex, expandTextEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    ssb.setSpan(boldSpan, expandSignIndex, expandTextEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    ssb.setSpan(relativeSizeSpan, expandSignIndex, expandTextEnd,
                            Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    ssb.setSpan(clickableSpan, expandSignIndex, expandTextEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                }
                // The truncated text replaces the original even when no span was applied.
                textView.setText(ssb);
            }
        });

    }

    /**
     * Data object used in {@link ViewUtility#makeTextViewResizable(TextView, ResizableOptions)}
     */
    public static final class ResizableOptions {
        /**
         * The getters are read inside the layout callback, so changes to these public fields
         * before that layout still take effect.
         */
        public int mMaxLines;
        public String mExpandText;
        public View.OnClickListener mExpandTextClickListener;
        @ColorInt
        public int mExpandTextColor;

        public static final class Builder {
            /**
             * Defaults are TEXTVIEW_MAX_LINES lines, an empty expand text, no listener and
             * DEFAULT_SPAN_COLOR.
             */
            public int mMaxLines = TEXTVIEW_MAX_LINES;
            public String mExpandText = "";
            public View.OnClickListener mExpandTextClickListener;
            @ColorInt
            public int mExpandTextColor = DEFAULT_SPAN_COLOR;

            public Builder setMaxLines(int maxLines) {
                mMaxLines = maxLines;
                return this;
            }

            public Builder setExpandText(String expandText) {
                mExpandText = expandText;
                return this;
            }

            public Builder setExpandTextClickListener(View.OnClickListener listener) {
                mExpandTextClickListener = listener;
                return this;
            }

            public Builder setExpandTextColor(@ColorInt int color) {
                mExpandTextColor = color;
                return this;
            }

            public ResizableOptions build() {
                return new ResizableOptions(this);
            }

        }

        /**
         * Copies the builder's values, so later builder changes do not affect an options object
         * that is already built.
         */
        public ResizableOptions(Builder builder) {
            mMaxLines = builder.mMaxLines;
            mExpandText = builder.mExpandText;
            mExpandTextClickListener = builder.mExpandTextClickListener;
            mExpandTextColor = builder.mExpandTextColor;
        }

        public String getExpandText() {
            return mExpandText;
        }

        @Nullable
        public View.OnClickListener getExpandTextClickListener() {
            return mExpandTextClickListener;
        }

        @ColorInt
        public int getExpandTextColor() {
            return mExpandTextColor;
        }

        public int getMaxLines() {
            return mMaxLines;
        }

    }

    // Clickable span without underline
    public static abstract class PlainClickableSpan extends ClickableSpan {

        /**
         * Not calling super skips ClickableSpan's default link color and underline, so the text
         * keeps the color from the separate ForegroundColorSpan.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }
    }

    @IntDef({VISIBLE, 4, GONE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Visibility {
    }

}
