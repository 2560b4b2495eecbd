/*
 * Shows the rating preference form (gender, age range and location) and switches between loading,
 * idle and error displays when its mediator asks. The mediator writes loaded preferences into the
 * widgets through the fill methods and reads edits back through the getters, so the fragment
 * itself keeps no preference values. The instance is retained across configuration changes, so the
 * mediator and progressDialog outlive a rebuilt view, while onCreateView rebinds the widgets each
 * time. Only one progress dialog is tracked at a time.
 */
package ru.lorrevio.client.v2.view.rating;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.lorrevio.client.R;
import ru.lorrevio.client.v2.view.component.AgeSelectWidget;
import ru.lorrevio.client.v2.view.component.GenderSelectWidget;
import ru.lorrevio.client.v2.view.component.LocationSelectWidget;
import ru.lorrevio.client.v2.view.fragments.BaseFragment;

/**
 * Fragment that allow to change preferences.
 */
public class RatingSettingsFragment extends BaseFragment<RatingSettingsFragmentMediator> {

    /**
     * The activity uses this tag to find an existing instance before creating a new one.
     */
    public final static String TAG = "RatingSettingsFragment";

    @BindView(R.id.gender_widget)
    GenderSelectWidget mGenderWidget;

    @BindView(R.id.age_widget)
    AgeSelectWidget mAgeWidget;

    @BindView(R.id.location_widget)
    LocationSelectWidget mLocationWidget;

    /**
     * Error view, visible on fragment error
     */
    @BindView(com.wamba.client.R.id.page_error)
    View mErrorView;

    /**
     * Holds the most recent dialog. It is replaced on every showProgress call and is null until
     * the first one.
     */
    public ProgressDialog progressDialog;

    /**
     * Ends progress indicator
     */
    public final void dismissProgress() {
        // With this guard, calling dismiss before any dialog was shown, or calling it twice, does
        // nothing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Start progress indicator
     */
    public final void showProgress() {
        // The old dialog is dismissed before the field is overwritten, so repeated loading states
        // never leave a dialog on screen with no reference to close it.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.loading));
        // The user cannot close the dialog. Only onIdle, onError or closeView end it, so a load or
        // save in progress cannot be bypassed.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public void closeView(){
        // The dialog is dismissed before the activity finishes so that it does not outlive its
        // window.
        dismissProgress();
        getActivity().finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, and with it the mediator state, across activity recreation; only
        // the view hierarchy is rebuilt.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Find main container
        View v = inflater.inflate(R.layout.rating_settings_fragment, container, false);
        ButterKnife.bind(this, v);

        // The location widget is forced visible no matter what the layout sets.
        mLocationWidget.setVisibility(View.VISIBLE);
        mErrorView = v.findViewById(com.wamba.client.R.id.page_error);
        // Retry asks the mediator to reload the preferences, which moves the screen back through
        // loading.
        mErrorView.findViewById(com.wamba.client.R.id.error_retry_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMediator.onRetryRequest();
            }
        });
        return v;
    }

    /**
     * Error state: the progress dialog is dismissed and the error page is shown over the form.
     */
    public void onError() {
        dismissProgress();
        mErrorView.setVisibility(View.VISIBLE);
    }

    public void onIdle() {
        mErrorView.setVisibility(View.GONE);
        dismissProgress();
    }

    /**
     * Loading state: the error page is hidden and a fresh progress dialog is shown.
     */
    public void onLoading() {
        mErrorView.setVisibility(View.GONE);
        showProgress();
    }

    @Override
    public RatingSettingsFragmentMediator createMediator() {
        return new RatingSettingsFragmentMediator();
    }

    public static RatingSettingsFragment newInstance() {
        return new RatingSettingsFragment();
    }

    /**
     * Fills the {@link ru.lorrevio.client.v2.view.component.AgeSelectWidget} with values.
     * @param ageFrom min age
     * @param ageTo max age
     */
    public void fillAge(int ageFrom, int ageTo){
        mAgeWidget.setValue(ageFrom, ageTo);
    }

    /**
     * Sets value to {@link ru.lorrevio.client.v2.view.component.GenderSelectWidget}
     * @param gender gender
     */
    public void fillGender(String gender) {
        mGenderWidget.setValue(gender);
    }

    /**
     * Sets value to {@link ru.lorrevio.client.v2.view.component.LocationSelectWidget}
     * @param locationId location id
     * @param locationName text representation of locationId
     * @param isNearMe is check box is marked
     */
    public void fillLocation(String locationId, String locationName, boolean isNearMe) {
        mLocationWidget.setValue(locationId, locationName, isNearMe);
    }

    /**
     *
     * @return value of min age
     */
    public int getAgeFromFieldValue() {
        // Returns what the widget currently shows, which may differ from the loaded preferences.
        // The mediator compares the two to find changes.
        return mAgeWidget.getFromValue();
    }

    /**
     *
     * @return value of max age
     */
    public int getAgeToFieldValue() {
        return mAgeWidget.getToValue();
    }

    /**
     * @return gender
     */
    public String getGenderFieldValue() {
        return mGenderWidget.getValue();
    }

    /**
     * @return location id
     */
    public String getLocationFieldValue() {
        return mLocationWidget.getValue();
    }

    /**
     * @return near me is checked
     */
    public boolean isNearMe(){
        return mLocationWidget.isNearMe();
    }
}
