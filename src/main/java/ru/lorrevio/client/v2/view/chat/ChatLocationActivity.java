/*
 * Shows a map screen for sharing the user's location from chat, hands map readiness and the send
 * tap to ChatLocationActivityMediator, and displays the accuracy value the mediator passes back.
 * onCreate sets the layout before wiring the toolbar and views, since both look views up in it.
 */
package ru.lorrevio.client.v2.view.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.SupportMapFragment;

import ru.lorrevio.client.R;
import ru.lorrevio.client.v2.view.activities.BaseActivity;

public class ChatLocationActivity extends BaseActivity<ChatLocationActivityMediator> {

    public TextView accuracyTextView;

    /**
     * Builds an explicit intent for this screen that carries no extras.
     */
    public static Intent getIntent(Context context) {
        Intent intent = new Intent(context, ChatLocationActivity.class);
        return intent;
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        // The navigation arrow closes the screen without setting a result.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitle(R.string.chat_location_activity_title);
    }

    public final void initView() {
        // The map fragment must be in the layout under R.id.map; the mediator receives the
        // GoogleMap asynchronously through onMapReady.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(mMediator);
        View sendLocationContainer = findViewById(R.id.send_location_container);
        sendLocationContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMediator.onSendLocationClick();
            }
        });
        accuracyTextView = (TextView) findViewById(R.id.accuracy_text_view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_location_activity);
        initToolbar();
        initView();
    }

    @Override
    public ChatLocationActivityMediator createMediator() {
        return new ChatLocationActivityMediator();
    }

    public void setLocationAccuracy(float accuracy){
        // Rounds to the nearest whole number before formatting, so an accuracy of 12.6 becomes
        // "13" and fills the format string's placeholder.
        String accuracyFormat = getString(R.string.chat_location_panel_send_accuracy_title);
        String accuracyString = String.valueOf(Math.round(accuracy));
        accuracyTextView.setText(String.format(accuracyFormat, accuracyString));
    }
}
