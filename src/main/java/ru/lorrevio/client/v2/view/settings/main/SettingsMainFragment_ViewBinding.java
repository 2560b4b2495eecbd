/*
 * Wires the settings fragment's layout to its fields and click handler. The constructor looks up
 * each required view, stores three of them in the fragment's fields and routes taps on five rows
 * to onSettingsClick, keeping its own reference to each of those rows. unbind reverses this: it
 * clears the fragment's fields and the rows' click listeners so the views no longer point back to
 * the fragment.
 */
package ru.lorrevio.client.v2.view.settings.main;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.lorrevio.client.R;

public class SettingsMainFragment_ViewBinding implements Unbinder {
  private SettingsMainFragment target;

  private View mainPhotoView;

  private View emailView;

  private View deleteView;

  private View passwordView;

  private View locationPinView;

  @UiThread
  public SettingsMainFragment_ViewBinding(final SettingsMainFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, with a message naming the
    // field and method that needed it. A layout change that drops a row therefore fails here
    // rather than later.
    view = Utils.findRequiredView(source, R.id.main_photo, "field 'mMainPhoto' and method 'onSettingsClick'");
    target.mMainPhoto = Utils.castView(view, R.id.main_photo, "field 'mMainPhoto'", LinearLayout.class);
    mainPhotoView = view;
    // The debouncing listener drops a tap that arrives right after another one, so a double tap
    // does not open a screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSettingsClick(clicked);
      }
    });
    target.mMainPhotoDescription = Utils.findRequiredViewAsType(source, R.id.main_photo_description, "field 'mMainPhotoDescription'", TextView.class);
    target.mLocationView = Utils.findRequiredViewAsType(source, R.id.location, "field 'mLocationView'", TextView.class);
    view = Utils.findRequiredView(source, com.wamba.client.R.id.email, "method 'onSettingsClick'");
    emailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSettingsClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.password, "method 'onSettingsClick'");
    passwordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSettingsClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete, "method 'onSettingsClick'");
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSettingsClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.location_pin, "method 'onSettingsClick'");
    locationPinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSettingsClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsMainFragment target = this.target;
    // A second unbind fails, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMainPhoto = null;
    target.mMainPhotoDescription = null;
    target.mLocationView = null;

    // Removing each listener drops the anonymous listener's reference to the fragment before the
    // stored view reference is cleared.
    mainPhotoView.setOnClickListener(null);
    mainPhotoView = null;
    emailView.setOnClickListener(null);
    emailView = null;
    passwordView.setOnClickListener(null);
    passwordView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
    locationPinView.setOnClickListener(null);
    locationPinView = null;
  }
}
