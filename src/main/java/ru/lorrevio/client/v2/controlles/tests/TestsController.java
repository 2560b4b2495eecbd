/*
 * Fetches A/B test data for the ids from TestsUtils through ApiFacade, in two modes. getABTests
 * first subscribes a fresh request callback in callbackAdapter together with the caller's
 * ViewMediator and ObjectCallback, so the reply can be routed back to that caller. updateAbTests
 * sends the same request with a callback that only writes to the log. unsubscribe passes a
 * mediator to the shared adapter so its entries can be detached.
 */
package ru.lorrevio.client.v2.controlles.tests;

import retrofit2.Call;
import retrofit2.Response;

import ru.lorrevio.client.api.retrofit.ApiFacade;
import ru.lorrevio.client.api.retrofit.MambaCallback;
import ru.lorrevio.client.model.Tests;
import ru.lorrevio.client.model.response.v5.TestsResponse;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.util.TestsUtils;
import ru.lorrevio.client.v2.controlles.BaseController;
import ru.lorrevio.client.v2.controlles.callbacks.CallbackAdapter;
import ru.lorrevio.client.v2.controlles.callbacks.Callbacks;
import ru.lorrevio.client.v2.view.mediators.ViewMediator;

public class TestsController extends BaseController {

	public static final String TAG = "TestsController";

	/**
	 * Shared by every getABTests call on this instance; it pairs each request callback with the
	 * owner and caller callback it was subscribed with.
	 */
	public final CallbackAdapter<ViewMediator, MambaCallback<TestsResponse>,
			Callbacks.ObjectCallback<Tests>> callbackAdapter = new CallbackAdapter<>();

	public void getABTests(ViewMediator owner, Callbacks.ObjectCallback<Tests> callback) {
		// create, bind to binder, put to queue
		final MambaCallback<TestsResponse> requestCallback = createTestsCallback();
		// Subscribing before the request is sent means the adapter already holds the pairing when
		// the response arrives.
		callbackAdapter.subscribe(owner, callback, requestCallback);

		final String[] testIds = TestsUtils.getTestIds();
		ApiFacade.getInstance().getABtests(testIds, requestCallback);
	}

	public void updateAbTests() {
		// create and put to queue
		final MambaCallback<TestsResponse> requestCallback = createUpdateCallback();

		final String[] testIds = TestsUtils.getTestIds();
		ApiFacade.getInstance().getABtests(testIds, requestCallback);
	}

	public final MambaCallback<TestsResponse> createTestsCallback() {
		return new MambaCallback<TestsResponse>() {
			@Override
			public void onResponse(Call<TestsResponse> call, Response<TestsResponse> response) {
				super.onResponse(call, response);
				// extract used callback
				final Callbacks.ObjectCallback<Tests> callback = callbackAdapter.extractCallback(this);

				// A null result from the adapter means no caller is waiting on this request, so
				// after super.onResponse the response is dropped.
				if (null != callback) {
					final TestsResponse result = response.body();
					// A null body is reported to the caller through onError.
					if (null != result) {
						if (result.isApiError()) {
							// An API error goes to the base controller's error-code handler first;
							// the caller then gets onError with no details.
							TestsController.this.onApiErrorCode(result.errorCode);
							callback.onError(null);
						} else {
							callback.onObjectReceived(result.tests);
						}
					} else {
						callback.onError(null);
					}
				}
			}

			// Failures extract the subscriber's callback from the adapter and report through
			// onError.
			@Override
			public void onFailure(Call<TestsResponse> call, Throwable t) {
				super.onFailure(call, t);
				final Callbacks.ObjectCallback<Tests> callback = callbackAdapter.extractCallback(this);
				// As with responses, a missing callback means the failure is handled only by
				// super.onFailure.
				if (null != callback) {
					callback.onError(null);
				}
			}
		};
	}

	/**
	 * Used by updateAbTests, where no caller is subscribed; each outcome only writes a log line,
	 * and the response body is not read.
	 */
	public final MambaCallback<TestsResponse> createUpdateCallback() {
		return new MambaCallback<TestsResponse>() {
			@Override
			public void onFailure(Call<TestsResponse> call, Throwable t) {
				super.onFailure(call, t);
				LogHelper.e(TAG, "Error test update");
			}

			@Override
			public void onResponse(Call<TestsResponse> call, Response<TestsResponse> response) {
				super.onResponse(call, response);
				LogHelper.d(TAG, "Tests successfully updated");
			}
		};
	}

	@Override
	public void unsubscribe(ViewMediator viewMediator) {
		callbackAdapter.unsubscribe(viewMediator);
	}
}
