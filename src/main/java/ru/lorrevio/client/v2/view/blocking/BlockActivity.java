/*
 * Shows a blocking screen whose only content is a RestoreAccountFragment, and builds the Intent
 * that opens it.
 */
package ru.lorrevio.client.v2.view.blocking;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import ru.lorrevio.client.R;

public class BlockActivity extends FragmentActivity {

    public static final int REQUEST_CODE = 1000;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.block_activity);
        // The tag lookup stops a second fragment from being added when the activity is recreated
        // and the FragmentManager has already restored the first one.
        if (getSupportFragmentManager().findFragmentByTag(RestoreAccountFragment.TAG) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, RestoreAccountFragment.getInstance(), RestoreAccountFragment.TAG).commit();
        }
    }

    public static Intent getIntent(final Context context) {
        return new Intent(context, BlockActivity.class);
    }

}
