/*
 * Turns an intent into an API call: the intent's action is reduced to a method key that selects a
 * method from ApiMethodFactory, and the extras supply the secure flag and the GET and POST
 * bundles. The dispatch is static, so other services can run it too.
 */
package ru.lorrevio.client.service;

import android.app.IntentService;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;

import ru.lorrevio.client.api.ApiMethodFactory;
import ru.lorrevio.client.util.MambaUtils;

public class DataService extends IntentService {
	
	public DataService() {
		super("DataService");
	}
	
	public static void executeAction(final Service service, final Intent intent) {
		if (intent == null) {
			return;
		}
		
		String action = intent.getAction();
		if (action == null) {
			return;
		}
		// A missing is_secure extra counts as secure.
		boolean isSecure = intent.getBooleanExtra("is_secure", true);
		Bundle get = intent.getBundleExtra("bundle_get");
		Bundle post = intent.getBundleExtra("bundle_post");
		
		String methodKey = MambaUtils.extractApiMethodKey(action);
		// Actions whose key has no registered method are dropped without any result.
		if (ApiMethodFactory.hasMethod(methodKey)) {
			ApiMethodFactory.getMethodByAction(methodKey).execute(service, action, isSecure, get, post);
		}
	}

    @Override
    public void onHandleIntent(final Intent intent) {
		executeAction(this, intent);
    }
}
