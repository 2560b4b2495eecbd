/*
 * Listens for local broadcasts with action "messages.update.new.messages" and parses the message
 * and folder ids from their string extras. It drops a message whose id repeats the last one seen.
 * For a new message with a valid folder id, it sends "external_folder_changed_action_string"
 * carrying that id as an int. The context is held weakly, so every step that needs it logs and
 * skips when it has been released. Register and unregister use the same receiver instance and must
 * be paired on one processor.
 */
package ru.lorrevio.client.v2.view.contacts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.lang.ref.WeakReference;

import ru.lorrevio.client.util.LogHelper;

public class ContactsGcmProcessor {
    private static final String TAG = ContactsGcmProcessor.class.getSimpleName();
    /**
     * A weak reference keeps this processor from holding the context alive.
     */
    private WeakReference<Context>      contextRef;
    /**
     * Only the latest id is remembered, so the sequence 5, 6, 5 processes message 5 twice.
     */
    private int                         lastMessageId = -1;

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogHelper.i(TAG, "Received GCM push notification");
            processGcmIntent(intent);
        }
    };

    public ContactsGcmProcessor(Context context) {
        contextRef = new WeakReference<Context>(context);
    }

    public void registerGcmReceiver() {
        Context context = contextRef.get();
        if (context != null) {
            IntentFilter filter = new IntentFilter("messages.update.new.messages");
            LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
        } else {
            LogHelper.writeViewIsNull(TAG);
        }
    }

    public void unregisterGcmReceiver() {
        Context context = contextRef.get();
        if (context != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        } else {
            LogHelper.writeViewIsNull(TAG);
        }
    }

    /**
     * Synchronized so that concurrent calls read and update lastMessageId one at a time.
     */
    private synchronized void processGcmIntent(@Nullable Intent intent) {
        if (intent != null) {
            LogHelper.v(TAG, "Processing GCM Message...");
            String strMessageId = intent.getStringExtra("messageId");
            // -1 marks a missing or unparsable id, so an extra of "-1" is also treated as invalid.
            int messageId = -1;
    
            if (!TextUtils.isEmpty(strMessageId)) {
                try {
                    messageId = Integer.parseInt(strMessageId);
                } catch (NumberFormatException e) {
                    LogHelper.e(TAG, "messageId parse exception: " + e);
                }
            }
            // For example, "42" followed by "42" forwards only the first.
            if (messageId != -1 && lastMessageId != messageId) {
                LogHelper.d(TAG, "Received new message with id: " + messageId);
                // The id is recorded before the folder is checked, so a repeat of a message
                // without a usable folder id is still ignored.
                lastMessageId = messageId;
                String strFolderId = intent.getStringExtra("folderId");
    
                if (TextUtils.isEmpty(strFolderId)) {
                    return;
                }
    
                // A parse failure leaves -1, and no broadcast is sent.
                int folderId = -1;
                try {
                    folderId = Integer.parseInt(strFolderId);
                } catch (NumberFormatException e) {
                    LogHelper.e(TAG, "folderId parse exception: " + e);
                }
    
                if (folderId != -1) {
                    Context context = contextRef.get();
                    if (context != null) {
                        sendFolderChangedBroadcast(context, folderId);
                    } else {
                        LogHelper.writeViewIsNull(TAG);
                    }
                }
            } else {
                LogHelper.w(TAG, "Received invalid or duplicate GCM push notification. Ignored");
            }
        } else {
            LogHelper.w(TAG, "No GCM intent");
        }
    }

    /**
     * Static, so callers can send the folder change without an instance; receivers read the id as
     * an int extra.
     */
    public static void sendFolderChangedBroadcast(Context context, int folderId) {
        Intent intent = new Intent("external_folder_changed_action_string");
        intent.putExtra("external_folder_id", folderId);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

 }
