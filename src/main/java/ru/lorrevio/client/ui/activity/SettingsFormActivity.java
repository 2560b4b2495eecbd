/*
 * Shows one server-defined settings form, chosen by the launching intent's action string, and lets
 * the user edit it and send it back. onCreate reads that form type and restores any saved
 * FormBuilder, and onResume then either fetches the form through ApiFacade (loadForm) or builds
 * views from the one it holds (renderForm). Each render picks a renderer by form type, rebuilds
 * the container and calls setupBlockWidgets, which wires form-specific behaviour: the personal
 * block's name and location fields, and the incoming-message filter switch that enables or
 * disables related fields. Saving posts the gathered data, stores the name locally on success and
 * re-renders from the response; refresh, retry and the VIP showcase result all reload.
 */
package ru.lorrevio.client.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import retrofit2.Call;
import retrofit2.Response;

import ru.lorrevio.client.Constants;
import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.R;
import ru.lorrevio.client.annotation.ShowActionBar;
import ru.lorrevio.client.api.retrofit.ApiFacade;
import ru.lorrevio.client.api.retrofit.MambaCallback;
import ru.lorrevio.client.model.formbuilder.FormBuilder;
import ru.lorrevio.client.model.response.v5.FormBuilderResponse;
import ru.lorrevio.client.ui.ActionBarHomeAction;
import ru.lorrevio.client.ui.MambaSwipeRefreshLayout;
import ru.lorrevio.client.ui.ViewError;
import ru.lorrevio.client.ui.formbuilder.BaseFormBuilderWidget;
import ru.lorrevio.client.ui.formbuilder.BaseSpinnerWidget;
import ru.lorrevio.client.ui.formbuilder.DefaultFormBuilderUiRenderer;
import ru.lorrevio.client.ui.formbuilder.PrivacyFormBuilderUiRenderer;
import ru.lorrevio.client.ui.formbuilder.widget.SwitcherWidget;
import ru.lorrevio.client.ui.formbuilder.widget.TextWidget;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.util.SettingsManager;
import ru.lorrevio.client.v2.analytics.AnalyticManager;
import ru.lorrevio.client.v2.view.geo.GeoLocationActivity;
import ru.lorrevio.client.v2.view.showcase.ShowcaseActivity;

/**
 * The action bar keeps the app menu hidden and goes back on home, but initToolbar also installs
 * its own navigation click handler, which logs analytics before finishing.
 */
@ShowActionBar(hideAppMenu = true, homeAction = ActionBarHomeAction.GO_BACK)
public class SettingsFormActivity extends MambaActivity {

    /**
     * The returned intent has no action, and onCreate finishes when the action is empty, so
     * callers must set the form type as the intent action before starting it.
     */
    public static Intent getIntent(Context context) {
        return new Intent(context, SettingsFormActivity.class);
    }

    /**
     * Null until the first renderForm; saveForm and onSaveInstanceState do nothing with it while
     * it is null, and onResume uses null to mean the views still need building.
     */
    public DefaultFormBuilderUiRenderer uiRenderer;
    public ViewGroup formContainer;
    /**
     * Holds the last form from the server or from saved state; while it is null, onResume loads
     * the form over the network.
     */
    public FormBuilder formBuilder;
    /**
     * Both load and save callbacks stop its spinner through stopRefreshing, whether the request
     * succeeds or fails.
     */
    public MambaSwipeRefreshLayout swipeRefreshLayout;
    /**
     * Taken from the intent action in onCreate; it picks the renderer, the block setup in
     * setupBlockWidgets, the analytics event name, and the form requested and saved through
     * ApiFacade.
     */
    public String formType;

    // Custom widgets
    public TextWidget nameWidget;
    /**
     * Set only by setupBlockWidgets for the personal form; saveForm reads nameWidget and
     * onActivityResult writes the picked location into locationWidget.
     */
    public BaseSpinnerWidget locationWidget;

    @Override
    public IntentFilter getIntentFilter() {
        return null;
    }

    @Override
    public void onResponseReceive(Intent intent) {
        // ignore
    }

    /**
     * Retry and pull-to-refresh both run the full load, including the loading view and a fresh
     * renderer.
     */
    @Override
    public void onRetry() {
        loadForm();
    }

    @Override
    public void onRefreshPressed() {
        loadForm();
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        // Records a "back" event tagged with the current form type before closing the screen.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendButtonAnalytics("back");
                finish();
            }
        });
        defaultSaveRefreshToolbar(-1);
    }

    /**
     * Reads the formBuilder field, so the form must already be set when this runs. "privacy" gets
     * the privacy renderer and every other type gets the default one. VIP status is read at build
     * time, so it only changes the UI after a re-render, such as the reload after the VIP
     * showcase.
     */
    public final DefaultFormBuilderUiRenderer createUiRenderer(String type) {

        final boolean isVipUser = MambaApplication.getSettings().isVIPUser();

        switch (type) {
            case "privacy":
                return new PrivacyFormBuilderUiRenderer(this, this.formBuilder, isVipUser);
        }

        return new DefaultFormBuilderUiRenderer(this, this.formBuilder, isVipUser);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The VIP showcase's result reloads the form whatever its code, so this check must stay
        // above the RESULT_OK early return.
        if (requestCode == ShowcaseActivity.REQUEST_CODE_VIP) {
            // Reload the form
            loadForm();
        }

        // A cancelled or failed geo pick stops here, so the stored location and the widget keep
        // their earlier values.
        if (resultCode != RESULT_OK) {
            LogHelper.i(TAG, "Result is not OK");
            return;
        }

        // Process GeoLocation
        if (requestCode == Constants.Activity.REQUEST_CODE_GEO_LOCATION) {
            if (data != null) {
                // The location is kept in fields as well as pushed to the widget. A later render
                // creates a new widget that setupBlockWidgets refills from these fields.
                locationKey = data.getStringExtra("out_bundle_location_key");
                locationName = data.getStringExtra("out_bundle_location_name");

                LogHelper.d(TAG, "Geo result key: " + locationKey + ", value: " + locationName);

                // Null when the form is not the personal one or its location field was missing or
                // of another widget type.
                if (locationWidget != null) {
                    locationWidget.setValue(locationKey);
                    locationWidget.setWidgetText(locationName);
                }
            } else {
                LogHelper.w(TAG, "Data is null from GeoLocation activity");
            }
        }
    }

    /**
     * Kept for re-renders within this activity instance only; onSaveInstanceState stores the form
     * but not these two values.
     */
    public String locationKey, locationName;

    /**
     * Runs after each render with formType as the block name. Only "personal" and "filterIncoming"
     * get extra wiring, any other type does nothing, and nothing happens at all while no form is
     * held.
     */
    public final void setupBlockWidgets(String blockField) {

        if (formBuilder == null) {
            return;
        }

        switch (blockField) {

            case "personal": {
                DefaultFormBuilderUiRenderer.WidgetDescriptor widgetDescriptor = uiRenderer.getBlockWidgetByField(blockField);
                if (widgetDescriptor != null) {

                    //////////////////// Find custom widget - Name ////////////////////

                    BaseFormBuilderWidget widget = uiRenderer.getFieldWidgetByField(widgetDescriptor, "name");
                    // A name field of another widget type is ignored, leaving nameWidget as it
                    // was, and saveForm then stores no name.
                    if (widget != null && widget instanceof TextWidget) {
                        nameWidget = (TextWidget)widget;
                    }


                    //////////////////// Find custom widget - Location ////////////////////

                    widget = uiRenderer.getFieldWidgetByField(widgetDescriptor, "location");
                    if (widget != null && widget instanceof BaseSpinnerWidget) {
                        locationWidget = (BaseSpinnerWidget)widget;

                        // Both values must be non-empty to reapply; for example, after a geo pick
                        // followed by a pull-to-refresh, the new location widget shows the picked
                        // place again.
                        if (!TextUtils.isEmpty(locationKey) && !TextUtils.isEmpty(locationName)) {
                            LogHelper.d(TAG, "Geo content key: " + locationKey + ", value: " + locationName);
                            locationWidget.setValue(locationKey);
                            locationWidget.setWidgetText(locationName);
                        }

                        // Tapping opens the location picker with REQUEST_CODE_GEO_LOCATION, and
                        // its result comes back through onActivityResult.
                        final View clickableView = locationWidget.getClickableView();
                        if (clickableView != null) {
                            clickableView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    LogHelper.i(TAG, "ScreenOpen GeoLocation activity");
                                    startActivityForResult(new Intent(SettingsFormActivity.this, GeoLocationActivity.class), Constants.Activity.REQUEST_CODE_GEO_LOCATION);
                                }
                            });
                        } else {
                            LogHelper.w(TAG, "Clickable view is null for Field widget");
                        }
                    } else {
                        LogHelper.w(TAG, "Field not found or not a proper subclass");
                    }

                    //////////////////////////////////////////////////////

                } else {
                    LogHelper.w(TAG, "Block is not found in FormBuilder");
                }
                return;
            }

            case "filterIncoming": {

                // Logic: check for widget's enabled state based on "Filter Enabled" switch widget
                // Logic: handle "Is VIP User" to disable specific controls

                DefaultFormBuilderUiRenderer.WidgetDescriptor widgetDescriptor = uiRenderer.getBlockWidgetByField(blockField);
                if (widgetDescriptor != null) {

                    final BaseFormBuilderWidget genderFilterWidget = uiRenderer.getFieldWidgetByField(widgetDescriptor, "genderFilter");
                    final BaseFormBuilderWidget lookingFilterWidget = uiRenderer.getFieldWidgetByField(widgetDescriptor, "likedFilter");

                    // The age and VIP fields live in a separate "vipFilterIncoming" block but
                    // follow the same switch in this block.
                    DefaultFormBuilderUiRenderer.WidgetDescriptor vipBlockWidgetDescriptor = uiRenderer.getBlockWidgetByField("vipFilterIncoming");
                    final BaseFormBuilderWidget ageFilterRangeWidget = uiRenderer.getFieldWidgetByField(vipBlockWidgetDescriptor, "ageFilterRange");
                    final BaseFormBuilderWidget vipFilterWidget = uiRenderer.getFieldWidgetByField(vipBlockWidgetDescriptor, "vipFilter");

                    final SwitcherWidget filterEnabledSwitcherWidget = (SwitcherWidget) uiRenderer.getFieldWidgetByField(widgetDescriptor, "filterEnabled");

                    // Set initial state for controls

                    setWidgetEnabled(genderFilterWidget, (Boolean)(filterEnabledSwitcherWidget.getValue().value));
                    // All four fields start in the switch's current state, so a form loaded with
                    // the filter off shows them disabled.
                    setWidgetEnabled(lookingFilterWidget, (Boolean)(filterEnabledSwitcherWidget.getValue().value));
                    // The age range also needs VIP status: with the switch on and a non-VIP user
                    // it stays disabled.
                    setWidgetEnabled(ageFilterRangeWidget, (Boolean)(filterEnabledSwitcherWidget.getValue().value) && MambaApplication.getSettings().isVIPUser());
                    setWidgetEnabled(vipFilterWidget, (Boolean)(filterEnabledSwitcherWidget.getValue().value));

                    // Set on state changed listener

                    filterEnabledSwitcherWidget.setCheckListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            setWidgetEnabled(genderFilterWidget, isChecked);
                            setWidgetEnabled(lookingFilterWidget, isChecked);
                            // VIP status is read again on every toggle, not cached from the first
                            // render.
                            setWidgetEnabled(ageFilterRangeWidget, isChecked && MambaApplication.getSettings().isVIPUser());
                            setWidgetEnabled(vipFilterWidget, isChecked);
                        }
                    });

                } else {
                    LogHelper.w(TAG, "Block is not found in FormBuilder");
                }
                return;
            }
        }
    }

    /**
     * Skips null widgets, so a field that is missing from the form does not stop the other fields
     * from being toggled.
     */
    public final void setWidgetEnabled(BaseFormBuilderWidget widget, boolean isEnabled) {

        if (widget != null) {
            widget.setEnabled(isEnabled);
        }

    }

    /**
     * Shows the loading view and requests the form for formType. Unlike the save path, a
     * successful load stores and renders the form directly, with no empty-form check and no
     * message toast.
     */
    public final void loadForm() {

        showLoadingView();

        ViewError viewError = new ViewError() {
            @Override
            public void showViewRetry() {

            }

            @Override
            public void showDateView() {

            }

        };

        MambaCallback<FormBuilderResponse> callback = new MambaCallback<FormBuilderResponse>(viewError) {
            @Override
            public void onResponse(Call<FormBuilderResponse> call, Response<FormBuilderResponse> response) {

                final FormBuilderResponse formBuilderResponseGet = response.body();

                showNormalView();
                super.onResponse(call, response);

                stopRefreshing();

                // When checkErrorCode reports an error, processError handles the response and the
                // current form and views stay as they were; otherwise the new form replaces the
                // old one and the views are rebuilt.
                if (checkErrorCode(formBuilderResponseGet)) {

                    processError(formBuilderResponseGet);

                } else {

                    formBuilder = formBuilderResponseGet.formBuilder;
                    renderForm();

                }

            }

            @Override
            public void onFailure(Call<FormBuilderResponse> call, Throwable t) {
                // A network failure keeps any earlier form and restores the normal view so the old
                // content stays visible.
                showNormalView();
                super.onFailure(call, t);
                stopRefreshing();
            }
        };

        ApiFacade.getInstance().getSettingsForm(formType, callback);

    }

    /**
     * Used after a successful save. A non-empty form replaces the current one and is re-rendered,
     * with any server message shown as a long toast. A null or empty form closes the screen after
     * a short toast of the message, so a save that returns no form also ends the screen.
     */
    public final void handleFormResponse(FormBuilderResponse formBuilderResponse) {
        boolean hasForm = formBuilderResponse.formBuilder != null && !formBuilderResponse.formBuilder.isEmpty();

        if (hasForm) {

            this.formBuilder = formBuilderResponse.formBuilder;
            renderForm();

            if (!TextUtils.isEmpty(formBuilderResponse.message)) {
                Toast.makeText(this, formBuilderResponse.message, Toast.LENGTH_LONG).show();
            }

        } else {
            // No form: show the message and finish
            showErrorAndFinish(formBuilderResponse.message);
        }
    }

    /**
     * Runs the base save handling first, then sends the form.
     */
    @Override
    public void onSavePressed() {
        super.onSavePressed();
        saveForm();
    }

    /**
     * Does nothing before the first render, since the data is gathered from the renderer's
     * widgets.
     */
    public final void saveForm() {
        if (uiRenderer == null) {
            return;
        }

        String formData = uiRenderer.gatherFormData().toString();

        // The name is read when the request is sent, so edits made while the request runs do not
        // change what gets stored locally.
        final boolean hasName = nameWidget != null;
        final String name = hasName ? (String)nameWidget.getValue().value : null;

        ViewError viewError = new ViewError() {
            @Override
            public void showViewRetry() {

            }

            @Override
            public void showDateView() {

            }

        };

        MambaCallback<FormBuilderResponse> callback = new MambaCallback<FormBuilderResponse>(viewError) {
            @Override
            public void onResponse(Call<FormBuilderResponse> call, Response<FormBuilderResponse> response) {

                super.onResponse(call, response);
                final FormBuilderResponse formBuilderResponseGet = response.body();

                stopRefreshing();

                if (checkErrorCode(formBuilderResponseGet)) {

                    processError(formBuilderResponseGet);

                } else {

                    // Handle saved name field
                    if (hasName) {
                        LogHelper.v(TAG, "Saving Profile name: " + name);

                        // The local username changes only when the server reports no error for the
                        // save.
                        SettingsManager settings = MambaApplication.getSettings();
                        settings.setCurrentUsername(name);
                        settings.applyUpdates();
                    }

                    handleFormResponse(formBuilderResponseGet);

                }

            }

            @Override
            public void onFailure(Call<FormBuilderResponse> call, Throwable t) {
                super.onFailure(call, t);
                stopRefreshing();
            }
        };

        // The "save" event is sent before the request, whatever its outcome.
        sendButtonAnalytics("save");
        ApiFacade.getInstance().saveSettingsFrom(formType, formData, callback);

    }


    /**
     * Sends an analytics event for a button pressed on this settings form
     * @param value the value of mostly button if event param "back"/"save"
     */
    public final void sendButtonAnalytics(String value) {

        // Form types not listed send no event at all.
        switch (this.formType) {

            case "filterIncoming": {
                AnalyticManager.sendScreenSettingsFormButtonEvent("Screen_Settings_MessagesFilter_Button", value);
                break;
            }

            case "personal": {
                AnalyticManager.sendScreenSettingsFormButtonEvent("Screen_Settings_PersonalData_Button", value);
                break;
            }

            case "phone": {
                AnalyticManager.sendScreenSettingsFormButtonEvent("Screen_Settings_Phone_Button", value);
                break;
            }

            case "settings_push": {
                AnalyticManager.sendScreenSettingsFormButtonEvent("Screen_Settings_PushNotifications_Button", value);
                break;
            }

            case "privacy": {
                AnalyticManager.sendScreenSettingsFormButtonEvent("Screen_Settings_Privacy_Button", value);
                break;
            }

            case "email": {
                AnalyticManager.sendScreenSettingsFormButtonEvent("Screen_Settings_General_Email_Button", value);
                break;
            }

            case "password": {
                AnalyticManager.sendScreenSettingsFormButtonEvent("Screen_Settings_General_Password_Button", value);
                break;
            }

        }

    }

    /**
     * Old views are removed first so forms don't stack; setupBlockWidgets runs last because it
     * looks fields up in the renderer just created.
     */
    public final void renderForm() {
        formContainer.removeAllViews();

        uiRenderer = createUiRenderer(formType);
        View formView = uiRenderer.buildUiForm();
        formContainer.addView(formView);

        setupBlockWidgets(formType);
    }

    /**
     * Stops both the pull-to-refresh spinner and the toolbar progress animation.
     */
    public final void stopRefreshing() {
        swipeRefreshLayout.setRefreshing(false);
        stopProgressActionAnimation();
    }

    public final void showErrorAndFinish(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_formbuilder_refreshable);

        // The form type travels as the intent action, for example "privacy" or "personal".
        formType = getIntent().getAction();

        if (TextUtils.isEmpty(formType)) {
            LogHelper.w(TAG, "TAG parameter must be in intent ACTION! Finish");
            finish();
        }

        formContainer = (ViewGroup) findViewById(R.id.form_container);

        // A recreated activity gets back the form with the user's edited values, so onResume
        // renders it without a network load.
        if (savedInstanceState != null) {
            formBuilder = (FormBuilder) savedInstanceState.getParcelable("settingsFormResponse");
        }

        swipeRefreshLayout = (MambaSwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        // Tints the refresh spinner with the theme's colorPrimary resolved at runtime.
        TypedValue colorPrimaryValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.colorPrimary, colorPrimaryValue, true);
        swipeRefreshLayout.setColorSchemeColors(colorPrimaryValue.data);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onRefreshPressed();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();

        // A resume loads the form when there is none, or builds the views from formBuilder when
        // none are rendered yet. Building also runs setupBlockWidgets, which replaces nameWidget
        // and locationWidget.
        if (formBuilder == null) {
            loadForm();
        } else if (uiRenderer == null) {
            renderForm();
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (uiRenderer != null) {
            // Saves the form with its current widget values, under the same key that onCreate
            // reads back.
            outState.putParcelable("settingsFormResponse", uiRenderer.getFormWithValues());
        }
    }

}
