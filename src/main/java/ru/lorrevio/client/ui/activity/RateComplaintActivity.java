/*
 * Hosts the complaint fragment declared in its layout and passes it the rating read from the
 * launch intent under RATING, which defaults to 0 when the extra is absent.
 */
package ru.lorrevio.client.ui.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import ru.lorrevio.client.R;
import ru.lorrevio.client.annotation.ShowActionBar;
import ru.lorrevio.client.ui.fragment.RateComplaintFragment;

@ShowActionBar
public class RateComplaintActivity extends MambaActivity {

    public static final String RATING = "app_rating";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rate_complaint);

        Intent intent = getIntent();
        int rating = intent.getIntExtra(RATING, 0);

        // The fragment is looked up by id in the layout inflated just above, so setContentView
        // must run first; if none is found, the setRating call throws.
        RateComplaintFragment rateComplaintFragment =
                (RateComplaintFragment) getSupportFragmentManager().findFragmentById(R.id.rate_complaint);
        rateComplaintFragment.setRating(rating);
    }

    @Override
    public IntentFilter getIntentFilter() {
        return null;
    }

    @Override
    public void onResponseReceive(Intent intent) {

    }
}
