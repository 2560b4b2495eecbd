/*
 * Full-screen error page for a lost network connection or an SSL failure, chosen by an int extra
 * in the launching intent. onCreate turns that extra into title and message string resources, lays
 * out the page and wires the retry button. The toolbar then shows the title with no navigation
 * icon. Retry and the back key both go to the mediator, which shows the progress view through
 * setLoadingVisibility and finishes the activity once the network is available.
 */
package ru.lorrevio.client.v2.view.network;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.StringRes;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.R;
import ru.lorrevio.client.v2.view.activities.BaseActivity;

public class NetworkConnectionLostActivity extends BaseActivity<NetworkConnectionLostActivityMediator> {

    public static final String EXTRA_SCREEN_TYPE = NetworkConnectionLostActivity.class.getSimpleName() + "_screen_type";

    @Retention(RetentionPolicy.SOURCE)
    public @interface ScreenType {
    }

    public static final int SCREEN_TYPE_NETWORK = 0;

    public static final int SCREEN_TYPE_SSL = 1;

    public @StringRes int titleRes;

    public @StringRes int messageRes;

    public View progressView;


    /**
     * screenType is meant to be SCREEN_TYPE_NETWORK or SCREEN_TYPE_SSL. applyScreenType treats any
     * value other than SCREEN_TYPE_NETWORK as SSL.
     */
    public static Intent getIntent(Context context, @ScreenType int screenType){
        Intent intent = new Intent(context, NetworkConnectionLostActivity.class);
        intent.putExtra(EXTRA_SCREEN_TYPE, screenType);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        return intent;
    }


    /**
     * A missing extra defaults to SCREEN_TYPE_NETWORK. For example, 1 selects the SSL title and
     * message, while 0 or no extra selects the connection-lost texts.
     */
    public final void applyScreenType(Intent intent) {
        @ScreenType
        int screenType = intent.getIntExtra(EXTRA_SCREEN_TYPE, SCREEN_TYPE_NETWORK);
        if (screenType == SCREEN_TYPE_NETWORK) {
            titleRes = R.string.network_connection_lost_title;
            messageRes = R.string.network_error_text;
        } else {
            titleRes = R.string.ssl_error_title;
            messageRes = R.string.ssl_error_message;
        }
    }


    @Override
    public NetworkConnectionLostActivityMediator createMediator() {
        return new NetworkConnectionLostActivityMediator();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!MambaApplication.isTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Must run before initToolbar, which reads titleRes, and before the message text is set
        // from messageRes.
        applyScreenType(getIntent());
        setContentView(R.layout.activity_v2_network_connection_lost);
        ((TextView) findViewById(com.wamba.client.R.id.error_msg)).setText(messageRes);
        progressView = findViewById(R.id.progress_view);
        ((Button) findViewById(com.wamba.client.R.id.error_retry_button)).setOnClickListener(v -> onRetryClicked());
        ((Button) findViewById(com.wamba.client.R.id.error_retry_button)).setText(R.string.button_update);
        initToolbar();
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        // With the navigation icon removed, leaving the screen goes through onBackPressed, which
        // the mediator turns into a network check and retry.
        mToolbar.setNavigationIcon(null);
        setTitle(getString(titleRes));
    }

    private void onRetryClicked() {
        mMediator.onRetryPressed();
    }

    @Override
    public void onBackPressed() {
        mMediator.onBackPressed();
    }

    public void setLoadingVisibility(boolean visible) {
        progressView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

}
