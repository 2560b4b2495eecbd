/*
 * Switches a screen among three states (data, loading, error) by toggling the visibility of the
 * views found under rootView by id. Each switchTo method records the new mode, hides the other two
 * views and shows its own, while applyMode does nothing when the mode has not changed. Views that
 * cannot be found are skipped, and the optional progress and error stubs are made visible first,
 * before their views are looked up. Tapping the retry button switches to loading and then calls
 * the RetryButtonListener.
 */
package ru.lorrevio.client.ui.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.wamba.client.R;

import ru.lorrevio.client.ui.SwitchMode;

public class LayoutSwitcher {

	public interface RetryButtonListener {
		void onRetry();
	}

	public View rootView;

	public int progressId;
	public int dataId;
	public int errorId;
	/**
	 * Null until the first switch, so the first applyMode always acts.
	 */
	public SwitchMode mode;

	public RetryButtonListener retryListener;

	public LayoutSwitcher(View rootView, int pId, int dId, int eId, RetryButtonListener retry) {
		this.rootView = rootView;
		this.dataId = pId;
		this.progressId = dId;
		this.errorId = eId;
		this.retryListener = retry;
		// Every view starts hidden, so nothing shows until a switch method runs.
		resetViews();
	}

	public LayoutSwitcher(View rootView, int dataId, RetryButtonListener retry) {
		this(rootView, dataId, R.id.page_progress, R.id.page_error, retry);
	}

	public LayoutSwitcher(View rootView, int pId, int dId, int eId, RetryButtonListener retry, SwitchMode mode) {
		this.rootView = rootView;
		this.dataId = pId;
		this.progressId = dId;
		this.errorId = eId;
		this.retryListener = retry;
		resetViews();
		applyMode(mode);
	}

	/**
	 * switchMode must not be null, because equals is called on it. ERROR passes a null message, so
	 * the text already in the error view stays.
	 */
	public final void applyMode(SwitchMode switchMode) {
		if (switchMode.equals(mode)) {
			return;
		}
		switch (switchMode) {
			case DATA:
				switchToDataMode();
				break;
			case ERROR:
				switchToErrorMode(null);
				break;
			case LOADING:
				switchToLoadingMode();
				break;
		}
	}

	public final void resetViews() {
		setProgressVisible(false);
		setErrorVisible(false, null);
		setDataVisible(false);
	}

	public final void setDataVisible(boolean visible) {
		ViewGroup data = (ViewGroup)rootView.findViewById(dataId);
		if (null != data) {
			data.setVisibility((visible ? View.VISIBLE : View.GONE));
		}
	}

	public final void setProgressVisible(boolean visible) {
		// The stub is made visible before the progress view is looked up, so a view it provides
		// can be found by the lookup below.
		View progressStub = rootView.findViewById(ru.lorrevio.client.R.id.page_progress_stub);
		if (visible && progressStub != null) {
			progressStub.setVisibility(View.VISIBLE);
		}
		View progress = rootView.findViewById(progressId);
		if (progress != null) {
			progress.setVisibility((visible ? View.VISIBLE : View.GONE));
		}
	}

	public final void setErrorVisible(boolean visible, String msg) {
		View errorStub = rootView.findViewById(ru.lorrevio.client.R.id.page_error_stub);
		if (visible && errorStub != null) {
			errorStub.setVisibility(View.VISIBLE);
		}
		View error = rootView.findViewById(errorId);
		if (error == null) {
			return;
		}
		// If the error view exists, it must contain the retry button, and the message view
		// whenever msg is non-null; a missing one throws. The click handler is set again on every
		// call.
		Button retryButton = (Button)error.findViewById(R.id.error_retry_button);
		retryButton.setOnClickListener(retryClickListener);
		if (null != msg) {
            TextView errorMsg = (TextView) error.findViewById(R.id.error_msg);
            errorMsg.setText(msg);
        }
		error.setVisibility((visible ? View.VISIBLE : View.GONE));
	}

	/**
	 * The loading state is shown before onRetry runs, so the listener can switch to data or error
	 * itself. retryListener must be non-null by the time the button is tapped.
	 */
	public View.OnClickListener retryClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switchToLoadingMode();
			retryListener.onRetry();
		}
	};

	public void switchToDataMode() {
		mode = SwitchMode.DATA;
		setErrorVisible(false, null);
		setProgressVisible(false);
		setDataVisible(true);
	}

	public void switchToLoadingMode() {
		mode = SwitchMode.LOADING;
		setDataVisible(false);
		setErrorVisible(false, null);
		setProgressVisible(true);
	}

	public void switchToErrorMode(String msg) {
		mode = SwitchMode.ERROR;
		setDataVisible(false);
		setProgressVisible(false);
		setErrorVisible(true, msg);
	}
}
