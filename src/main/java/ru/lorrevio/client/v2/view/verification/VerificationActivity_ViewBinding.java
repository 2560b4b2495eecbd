/*
 * Binds the activity's fragment container view by id and clears it on unbind; the one-argument
 * constructor binds against the window's decor view.
 */
package ru.lorrevio.client.v2.view.verification;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.lorrevio.client.R;

public class VerificationActivity_ViewBinding implements Unbinder {

	private VerificationActivity activity;

	@UiThread
	public VerificationActivity_ViewBinding(VerificationActivity activity) {
		this(activity, activity.getWindow().getDecorView());
	}

	@UiThread
	public VerificationActivity_ViewBinding(VerificationActivity activity, View source) {
		this.activity = activity;

		// Throws if the source layout has no fragment_container view of type FrameLayout.
		activity.mContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'mContainer'", FrameLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		VerificationActivity activity = this.activity;
		// unbind works once; a second call throws because the activity reference has already been
		// cleared.
		if (activity == null) throw new IllegalStateException("Bindings already cleared.");

		this.activity = null;
		activity.mContainer = null;
	}
}
