/*
 * Base frame layout that builds its content during construction through the subclass hook
 * inflateDefaultLayout. Subclasses may store inflated views in defaultLayout and editModeLayout
 * for callers to read.
 */
package ru.lorrevio.client.ui.widget.actionbar;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

abstract public class FloatActionBar extends FrameLayout {

	// Tag
	protected final String TAG = getClass().getSimpleName();

	public FloatActionBar(Context context, boolean editable) {
		super(context);
		// This runs from the superclass constructor, before any subclass field initializers or
		// constructor body. Overrides of inflateDefaultLayout must not rely on subclass fields.
		setLayouts();
	}

	/**
	 * Inflates the default layout
	 */
	public void setLayouts() {
		inflateDefaultLayout();
	}

	public abstract void inflateDefaultLayout();

	public abstract void inflateEditModeLayout();

	public void setEditModeLayout(View editModeLayout) {
		this.editModeLayout = editModeLayout;
	}

	public void setDefaultLayout(View defaultLayout) {
		this.defaultLayout = defaultLayout;
	}

	// Views
	public View defaultLayout;
	public View editModeLayout;
}
