/*
 * Helpers for a chat message list kept newest first: index 0 is the newest message, "next" is the
 * neighbour at position-1 and "previous" is the one at position+1. Timestamps arrive as strings of
 * Unix seconds, and every time comparison here converts them through getTimeInMillis. Callers can
 * ask, per position, whether to draw a day header and what its text is, and whether the time can
 * be hidden because the same side sent another message within the same minute. mergeMessages folds
 * newly loaded messages into an existing list by id.
 */
package ru.lorrevio.client.util;

import android.content.Context;
import android.text.format.DateFormat;
import android.text.format.DateUtils;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import ru.lorrevio.client.R;
import ru.lorrevio.client.model.api.IMessage;

public class ChatUtils {

    public static final String DATE_TIME_MESSAGE_FORMAT = "kk:mm";
    public static final String DATE_TIME_MESSAGE_GROUP_BY_DAY_FORMAT = "dd MMMM', 'k:mm";
    public static final String DATE_TIME_MESSAGE_GROUP_BY_YEAR_FORMAT = "dd MMMM yyyy', 'k:mm";
    public static final String DATE_TIME_MESSAGE_GROUP_BY_WEEK_FORMAT = "EEEE', 'k:mm";
    /**
     * Starts with a quoted ", " so it can be appended right after the today or yesterday label,
     * giving the label followed by ", 9:05".
     */
    public static final String DATE_TIME_MESSAGE_GROUP_BY_TODAY_FORMAT = "', 'k:mm";

    public static final String logTag = ChatUtils.class.getSimpleName();

    /**
     * Returns null when the message shares a calendar day with its older neighbour. Otherwise it
     * tests today, yesterday, the last seven days, the current year and finally older years, in
     * that order, and the first match picks the header format. Every comparison uses the default
     * time zone through Calendar.getInstance.
     */
    public static String getMessagesDateDelimiter(Context context, List<IMessage> messages, int position) {
        // Read before the delimiter check, so a position out of range throws
        // IndexOutOfBoundsException rather than returning null.
        final IMessage message = messages.get(position);

        if (!shouldContainDateDelimiter(messages, position)) {
            return null;
        }

        final String todayString = context.getResources().getString(R.string.chat_today);
        final String yesterdayString = context.getResources().getString(R.string.chat_yesterday);

        final Calendar messageCalendar = Calendar.getInstance();
        messageCalendar.setTimeInMillis(ChatUtils.getTimeInMillis(message.getTimeCreated()));
        final Calendar todayCalendar = Calendar.getInstance();
        if (messageCalendar.get(Calendar.YEAR) == todayCalendar.get(Calendar.YEAR)
                && messageCalendar.get(Calendar.DAY_OF_YEAR) == todayCalendar.get(Calendar.DAY_OF_YEAR)) {
            return todayString + getDateTimeText(message.getTimeCreated(), DATE_TIME_MESSAGE_GROUP_BY_TODAY_FORMAT);
        }

        final Calendar yesterdayCalendar = Calendar.getInstance();
        yesterdayCalendar.add(Calendar.DAY_OF_YEAR, -1);
        if (messageCalendar.get(Calendar.YEAR) == yesterdayCalendar.get(Calendar.YEAR)
                && messageCalendar.get(Calendar.DAY_OF_YEAR) == yesterdayCalendar.get(Calendar.DAY_OF_YEAR)) {
            return yesterdayString + getDateTimeText(message.getTimeCreated(), DATE_TIME_MESSAGE_GROUP_BY_TODAY_FORMAT);
        }

        final Calendar weekCalendar = Calendar.getInstance();
        // Any message on or after the day-of-year seven days back, within that year, gets a
        // weekday header such as "Monday, 14:30". Today and yesterday were already caught above.
        weekCalendar.add(Calendar.DAY_OF_YEAR, -7);
        if (messageCalendar.get(Calendar.YEAR) == weekCalendar.get(Calendar.YEAR)
                && messageCalendar.get(Calendar.DAY_OF_YEAR) >= weekCalendar.get(Calendar.DAY_OF_YEAR)) {
            return getDateTimeText(message.getTimeCreated(), DATE_TIME_MESSAGE_GROUP_BY_WEEK_FORMAT);
        }

        if (messageCalendar.get(Calendar.YEAR) == todayCalendar.get(Calendar.YEAR)) {
            return getDateTimeText(message.getTimeCreated(), DATE_TIME_MESSAGE_GROUP_BY_DAY_FORMAT);
        }

        // Reached for messages from other years, whose header includes the year.
        return getDateTimeText(message.getTimeCreated(), DATE_TIME_MESSAGE_GROUP_BY_YEAR_FORMAT);
    }

    public static long getMessageTimeCreated(IMessage iMessage) {
        return getTimeInMillis(iMessage.getTimeCreated());
    }

    @Nullable
    public static IMessage getNextMessage(List<IMessage> messages, int position) {
        // Valid range is 1 to size-1; position 0 is the newest message and has no next one.
        if (position < 1 || position >= messages.size()) {
            return null;
        }

        return messages.get(position - 1);
    }

    @Nullable
    public static IMessage getPreviousMessage(List<IMessage> messages, int position) {
        // Valid range is 0 to size-2; the last index is the oldest message and has no previous
        // one.
        if (position < 0 || position >= messages.size() - 1) {
            return null;
        }

        return messages.get(position + 1);
    }

    /**
     * Parses timeCreated as whole Unix seconds and returns milliseconds, so "90" gives 90000.
     * Unparsable or null input is logged and yields 0, so such a message is treated as being at
     * the epoch.
     */
    public static long getTimeInMillis(String timeCreated) {
        long unixTime = 0;
        try {
            unixTime = Long.parseLong(timeCreated);
        } catch (NumberFormatException ex) {
            LogHelper.e(logTag, "Error while getting message time created: ", ex);
        }

        return unixTime * 1000;
    }

    /**
     * @return true if message is last outcoming in chat
     */
    public static boolean isLastOutcomingMessage(List<IMessage> messages, int position) {
        if (position < 0 || position >= messages.size()) {
            return false;
        }

        // Scans only the newer entries, those at indices below position, and returns true when all
        // of them are incoming. The entry at position itself is not inspected, so an in-range
        // position 0 always gives true.
        for (int i = position - 1; i >= 0; i--) {
            IMessage message = messages.get(i);
            if (!message.isIncoming()) {
                return false;
            }
        }

        return true;
    }

    /**
     * @return true if message we send after current quickly (with no more than one minute sending time)
     */
    public static boolean isNextMessageQuick(List<IMessage> messages, int position) {
        // Read before any bounds check, so an invalid position throws.
        final IMessage currentMessage = messages.get(position);
        final IMessage nextMessage = getNextMessage(messages, position);

        if (nextMessage == null) {
            return false;
        }

        // Messages from different sides are never grouped.
        if (nextMessage.isIncoming() != currentMessage.isIncoming()) {
            return false;
        }

        // Whole minutes from this message to the newer one, truncated toward zero by long
        // division. A 59 s gap gives 0 and counts as quick; a 60 s gap gives 1 and does not. A
        // negative gap also gives a value of zero or less and counts as quick.
        final long duration = (getTimeInMillis(nextMessage.getTimeCreated())
                - getTimeInMillis(currentMessage.getTimeCreated()))
                / DateUtils.MINUTE_IN_MILLIS;

        return duration <= 0;
    }

    /**
     * If current message should be shown with no time info.
     *
     * @return if current message we send after previous quickly (with no more than one minute sending time)
     */
    public static boolean isQuickMessage(List<IMessage> messages, int position) {
        final IMessage currentMessage = messages.get(position);
        final IMessage prevMessage = getPreviousMessage(messages, position);

        if (prevMessage == null) {
            return false;
        }

        // Only messages with the same owner are possible to be quick.
        if (prevMessage.isIncoming() != currentMessage.isIncoming()) {
            return false;
        }

        // Same minute arithmetic, measured against the older neighbour. With the older message at
        // 100 s and this one at 145 s, 45000 / 60000 = 0, so this message is quick.
        final long duration = (getTimeInMillis(currentMessage.getTimeCreated())
                - getTimeInMillis(prevMessage.getTimeCreated()))
                / DateUtils.MINUTE_IN_MILLIS;

        return duration <= 0;
    }

    /**
     * Merges in place. A new message whose id matches an existing one replaces it at the same
     * index; an unmatched one is queued for the front or for the end, depending on its time
     * compared with the message at the last index. Null lists or an empty new list leave
     * resultMessages unchanged.
     */
    public static void mergeMessages(List<IMessage> resultMessages, List<IMessage> newMessages) {
        if (resultMessages == null || newMessages == null || newMessages.isEmpty()) {
            return;
        }

        // When the target is empty, all new messages are copied in, and the loop below then
        // matches each one to itself by id, so nothing is added twice.
        if (resultMessages.isEmpty()) {
            resultMessages.addAll(newMessages);
        }

        final List<IMessage> messagesToAddToEnd = new ArrayList<>();
        final List<IMessage> messagesToAddToBegin = new ArrayList<>();

        outer:
        for (IMessage newMessage : newMessages) {
            for (int k = 0; k < resultMessages.size(); k++) {
                IMessage message = resultMessages.get(k);

                // Ids are compared with ==; a match replaces the old entry and moves on to the
                // next new message.
                if (newMessage.getId() == message.getId()) {
                    resultMessages.set(k, newMessage);
                    continue outer;
                }

                // Reached only when no earlier entry matched and the last one does not either, so
                // each unmatched new message is queued exactly once. The list size stays fixed
                // during the scan because additions go to the side lists.
                if (k == resultMessages.size() - 1) {
                    // A message newer than the one at the last index goes to the front queue, and
                    // anything not newer goes to the end. With the last entry at 500 s, a new
                    // message at 600 s goes to the front.
                    if (ChatUtils.getMessageTimeCreated(newMessage) > ChatUtils.getMessageTimeCreated(message)) {
                        messagesToAddToBegin.add(newMessage);
                    } else {
                        messagesToAddToEnd.add(newMessage);
                    }
                }
            }

        }

        // End items are appended first; the front items are then inserted at index 0 in their
        // arrival order.
        resultMessages.addAll(messagesToAddToEnd);
        resultMessages.addAll(0, messagesToAddToBegin);
    }

    /**
     * True for the last index, which has no older neighbour. Also true when the older neighbour
     * falls on a different year, month or day of month in the default time zone.
     */
    public static boolean shouldContainDateDelimiter(List<IMessage> messages, int position) {
        final IMessage currentMessage = messages.get(position);
        final IMessage prevMessage = getPreviousMessage(messages, position);

        if (prevMessage == null) {
            return true;
        }

        final Calendar currentMessageCal = Calendar.getInstance();
        currentMessageCal.setTimeInMillis(getTimeInMillis(currentMessage.getTimeCreated()));

        final Calendar prevMessageCal = Calendar.getInstance();
        prevMessageCal.setTimeInMillis(getTimeInMillis(prevMessage.getTimeCreated()));

        return !(currentMessageCal.get(Calendar.YEAR) == prevMessageCal.get(Calendar.YEAR)
                && currentMessageCal.get(Calendar.MONTH) == prevMessageCal.get(Calendar.MONTH)
                && currentMessageCal.get(Calendar.DAY_OF_MONTH) == prevMessageCal.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * DateFormat.format applies the pattern to the millisecond time in the default locale and time
     * zone and returns a CharSequence, which is cast to String here.
     */
    public static String getDateTimeText(String timestamp, String format) {
        return (String) DateFormat.format(format, getTimeInMillis(timestamp));
    }
}
