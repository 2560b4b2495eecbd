/*
 * Full-screen notice that lists reasons from the tracker_block_reasons string array, can show a
 * line each for account id, IP and tracker, and links to support. onCreate sets the layout, binds
 * views, wires the support link to the mediator and fills the list. The mediator later calls
 * showCredentials with the loaded data. Back presses go to the mediator instead of closing the
 * activity.
 */
package ru.lorrevio.client.v2.view.captcha;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.R;
import ru.lorrevio.client.v2.view.activities.BaseActivity;
import ru.lorrevio.client.v2.view.adapters.TrackerBlockReasonsAdapter;

public class TrackerBlockActivity extends BaseActivity<TrackerBlockActivityMediator> {

    @BindView(R.id.tracker_block_credentials)
    TextView mCredentialsView;
    @BindView(R.id.reject_content_list_container)
    RecyclerView mReasonsList;
    @BindView(R.id.reject_content_footer_layout)
    View mSupportView;

    public void setupReasonsList() {
        String[] reasons = getResources().getStringArray(R.array.tracker_block_reasons);
        TrackerBlockReasonsAdapter adapter = new TrackerBlockReasonsAdapter(this, reasons);
        // The list shows a fixed array, so its size never changes after setup and setHasFixedSize
        // holds.
        mReasonsList.setLayoutManager(new LinearLayoutManager(this));
        mReasonsList.setAdapter(adapter);
        mReasonsList.setHasFixedSize(true);
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        setTitle(getString(R.string.tracker_block_title));
        // Clearing the navigation icon after the base setup leaves the toolbar with no back arrow.
        mToolbar.setNavigationIcon(null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tracker_block_activity);

        // Phones are locked to portrait, while tablets keep their normal rotation.
        if(!MambaApplication.isTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Must come after setContentView, because the required views are looked up in the window's
        // content.
        ButterKnife.bind(this);

        mSupportView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMediator.onSupportRequest();
            }
        });

        initToolbar();

        setupReasonsList();
    }

    /**
     * Returns early, leaving the text view untouched, when all three values are absent: an id of
     * zero or below, an empty ip and an empty tracker. Otherwise it builds one line for each
     * present value, joined by newlines, and makes the view visible. For example, id 42 with an
     * empty ip and tracker "abc_0123456789" gives two lines: the id, then the tracker shown as
     * abc_2345678.
     */
    public void showCredentials(long anketaId, String ip, String tracker) {
        if(anketaId <=0 && TextUtils.isEmpty(ip) && TextUtils.isEmpty(tracker)) {
            return;
        }
        final String credentialsAnketaTitle = getString(R.string.tracker_block_credentials_anketa);
        final String credentialsIpTitle = getString(R.string.tracker_block_credentials_ip);
        final String credentialsTrackerTitle = getString(R.string.tracker_block_credentials_tracker);

        String displayedTracker = null;
        //Показываем часть трекера до первого "_" и семь символов перед последним
        if(!TextUtils.isEmpty(tracker)) {
            String[] trackerParts = tracker.split("_");
            // Trace for "abc_0123456789", which is 14 chars: the part before the first underscore
            // is "abc", and substring(6, 13) takes indexes 6 through 12, giving "2345678" and
            // dropping the last character. A tracker with no underscore keeps its whole text as
            // the first part.
            displayedTracker = trackerParts[0] + "_" + tracker.substring(Math.max(0, tracker.length() - 8), tracker.length() - 1);
        }

        StringBuilder stringBuilder = new StringBuilder();
        if(anketaId > 0) {
            stringBuilder.append(credentialsAnketaTitle + ": " + String.valueOf(anketaId));
        }
        if(!TextUtils.isEmpty(ip)) {
            // The newline is added only when something comes before it, so the text never starts
            // with an empty line.
            if(stringBuilder.length() > 0) {
                stringBuilder.append("\n");
            }
            stringBuilder.append(credentialsIpTitle + ": " + ip);
        }
        if(!TextUtils.isEmpty(displayedTracker)) {
            if(stringBuilder.length() > 0) {
                stringBuilder.append("\n");
            }
            stringBuilder.append(credentialsTrackerTitle + ": " + displayedTracker);
        }

        mCredentialsView.setText(stringBuilder.toString());
        mCredentialsView.setVisibility(View.VISIBLE);
    }

    @Override
    public TrackerBlockActivityMediator createMediator() {
        return new TrackerBlockActivityMediator();
    }

    public static Intent getIntent(final Context context) {
        return new Intent(context, TrackerBlockActivity.class);
    }

    @Override
    public void onBackPressed() {
        mMediator.onBackRequest();
    }
}
