/*
 * Shows a prompt for rating the app with a Google +1 button. The "later" button records a LATER
 * vote state and closes the screen. The "rate" button records RATE, clicks the +1 button's first
 * child view on the user's behalf, then calls GPlusVoteUtils.saveGPlusRate. The +1 button is found
 * in onCreate and initialized in each onResume.
 */
package ru.lorrevio.client.ui.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.plus.PlusOneButton;

import ru.lorrevio.client.R;
import ru.lorrevio.client.util.GPlusVoteUtils;

public class GPlusRateActivity extends MambaActivity {

    public PlusOneButton plusOneButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_gplus_rate);

        plusOneButton = (PlusOneButton) findViewById(R.id.plus_one_button);

        ((Button) findViewById(R.id.btn_gplus_later)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GPlusVoteUtils.updateVoteState(getApplicationContext(), GPlusVoteUtils.GPlusVoteState.LATER);
                finish();
            }
        });

        ((Button) findViewById(R.id.btn_gplus_rate)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GPlusVoteUtils.updateVoteState(getApplicationContext(), GPlusVoteUtils.GPlusVoteState.RATE);
                // Clicks the first child of the PlusOneButton, not the button itself, so the
                // button must already have a child view when "rate" is tapped.
                getPlusOneButton(GPlusRateActivity.this).getChildAt(0).performClick();

                GPlusVoteUtils.saveGPlusRate();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-run on every resume with the store URL built from the package name: for package p the
        // URL ends in "id=p". Request code 0 is passed.
        plusOneButton.initialize("https://play.google.com/store/apps/details?id=" + getPackageName(), 0);
    }

    @Override
    public void onResponseReceive(Intent intent) {
        // nothing
    }

    @Override
    public IntentFilter getIntentFilter() {
        // No intent filter is supplied, and onResponseReceive ignores any intent it gets.
        return null;
    }

    public static PlusOneButton getPlusOneButton(GPlusRateActivity gPlusRateActivity) {
        return gPlusRateActivity.plusOneButton;
    }
}
