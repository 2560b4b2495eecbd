/*
 * Hosts a single chat screen. The static builders pack a recipient id and two flags into a nested
 * bundle stored under "extra_bundle". onCreate reads that bundle back and hands it to a new
 * ChatFragment, which is registered under its tag. Back presses go to that fragment first.
 */
package ru.lorrevio.client.v2.view.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import ru.lorrevio.client.R;
import ru.lorrevio.client.util.MambaUiUtils;
import ru.lorrevio.client.v2.view.activities.BaseActivity;

public class ChatActivity extends BaseActivity<ChatActivityMediator> {

    public static final String BUNDLE_KEY_ORIENTATION_CHANGED = "bundle_key_orientation_changed";

    public boolean active = true;

    public static Intent getIntent(Context context, int idRecipient) {
        // Defaults to a launch with the app already running and not from a push.
        return getIntent(context, idRecipient, true, false);
    }

    public static Intent getIntent(Context context, int idRecipient, boolean isAppRunning, boolean fromPush) {
        Intent intent = new Intent(context, ChatActivity.class);

        Bundle bundle = new Bundle();
        bundle.putInt(ChatFragment.EXTRA_RECIPIENT_ID, idRecipient);
        bundle.putBoolean(ChatFragment.EXTRA_FROM_PUSH, fromPush);
        bundle.putBoolean(ChatFragment.EXTRA_IS_APP_RUNNING, isAppRunning);
        // This key must match the one read back in onCreate, or the fragment gets a null bundle.
        intent.putExtra("extra_bundle", bundle);

        return intent;
    }

    @Override
    public ChatActivityMediator createMediator() {
        return new ChatActivityMediator();
    }

    @Override
    public void onBackPressed() {
        ChatFragment chatFragment = (ChatFragment) getSupportFragmentManager().findFragmentByTag(ChatFragment.TAG);
        boolean consumed = false;
        if (chatFragment != null) {
            // The fragment gets first refusal; the activity handles back only when this returns
            // false.
            consumed = chatFragment.processOnBackPressed();
        }
        if (!consumed) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_activity);

        Bundle bundle = getIntent().getBundleExtra("extra_bundle");

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        ChatFragment chatFragment = (ChatFragment) getSupportFragmentManager().findFragmentByTag(ChatFragment.TAG);
        // After recreation, such as rotation, the fragment manager restores the fragment, so this
        // check keeps a second copy from being added.
        if (chatFragment == null) {
            transaction.replace(R.id.fragment_container, ChatFragment.newInstance(bundle), ChatFragment.TAG);
            transaction.commit();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides any open keyboard whenever the screen leaves the foreground.
        MambaUiUtils.hideSoftKeyboard(this);
    }

}
