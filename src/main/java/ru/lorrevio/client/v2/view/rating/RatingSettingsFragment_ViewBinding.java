/*
 * Connects the fragment's four view fields to views in the inflated layout and clears them again.
 * The constructor finds each view by id and stops if one is missing or, for the widgets, has the
 * wrong type. unbind nulls all four fields and works once per binding; a second call throws.
 */
package ru.lorrevio.client.v2.view.rating;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wamba.client.R;

import ru.lorrevio.client.v2.view.component.AgeSelectWidget;
import ru.lorrevio.client.v2.view.component.GenderSelectWidget;
import ru.lorrevio.client.v2.view.component.LocationSelectWidget;

public class RatingSettingsFragment_ViewBinding implements Unbinder {
  public RatingSettingsFragment fragment;

  @UiThread
  public RatingSettingsFragment_ViewBinding(RatingSettingsFragment fragment, View source) {
    this.fragment = fragment;

    fragment.mErrorView = Utils.findRequiredView(source, com.wamba.client.R.id.page_error, "field 'mErrorView'");
    fragment.mGenderWidget = Utils.findRequiredViewAsType(source, ru.lorrevio.client.R.id.gender_widget, "field 'mGenderWidget'", GenderSelectWidget.class);
    fragment.mAgeWidget = Utils.findRequiredViewAsType(source, ru.lorrevio.client.R.id.age_widget, "field 'mAgeWidget'", AgeSelectWidget.class);
    fragment.mLocationWidget = Utils.findRequiredViewAsType(source, ru.lorrevio.client.R.id.location_widget, "field 'mLocationWidget'", LocationSelectWidget.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RatingSettingsFragment fragment = this.fragment;
    // A null fragment reference marks this binding as already cleared.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    fragment.mErrorView = null;
    fragment.mGenderWidget = null;
    fragment.mAgeWidget = null;
    fragment.mLocationWidget = null;
  }
}
