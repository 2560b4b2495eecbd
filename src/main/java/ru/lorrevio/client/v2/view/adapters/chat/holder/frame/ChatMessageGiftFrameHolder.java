/*
 * Renders a gift message as an icon, a title and a comment. The icon comes from the image in the
 * message options and the title is the message text. The comment becomes a Spannable in which the
 * text between the first and last asterisks opens a web page when tapped.
 */
package ru.lorrevio.client.v2.view.adapters.chat.holder.frame;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import ru.lorrevio.client.R;
import ru.lorrevio.client.model.api.IMessage;
import ru.lorrevio.client.v2.view.url.WebActivity;

public class ChatMessageGiftFrameHolder extends ChatMessageIconWithTitleFrameHolder {

    public final Spannable buildCommentSpannable(final Context context, String comment) {
        // Both indices are taken before the asterisks are removed; subtracting 1 from the last one
        // accounts for the first asterisk dropping out. For "a *b* c", start is 2 and end is
        // 4-1=3, and in "a b c" the span 2..3 covers "b".
        int startIndex = comment.indexOf("*");
        int endIndex = comment.lastIndexOf("*") - 1;
        comment = comment.replace("*", "");
        Spannable commentSpannable = new SpannableString(comment);
        // With fewer than two asterisks, or nothing between them, no span is set and the plain
        // text is returned. A single asterisk gives end = start - 1.
        if (startIndex >= 0 && endIndex >= 0 && startIndex < endIndex) {
            commentSpannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = WebActivity.getIntent(context,
                            "https://www.datingapp.example/elections/landing",
                            R.string.know_more);
                    context.startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }
            }, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return commentSpannable;
    }

    @Override
    public void fill(Context context, IMessage message) {
        super.fill(context, message);
        Spannable commentSpannable = buildCommentSpannable(context, message.getOptions().getComment());
        // The Spannable overload of setTexts is chosen, which also enables taps on the link.
        setTexts(message.getMessage(), commentSpannable);
    }

    @Override
    public String getIconUrl(IMessage message) {
        return message.getOptions().getImage();
    }
}
