/*
 * Loads a form for one tag through ProfileEditController, keeps it across lifecycle and state
 * saves, and turns editor results from the fragment into FieldValue updates. On start it requests
 * the form unless one was restored. The callback stores the form, renders it through the view, and
 * moves to state 1; state 0 is set while loading and -1 on error. Listeners built per field write
 * the chosen values into the Field in place, and the shared dismiss listener re-renders so the
 * rows show them. Text-area edits return through onActivityResult and are matched on the editable
 * form field tag that the view set before launching TextActivity.
 */
package ru.lorrevio.client.v2.view.profile.edit;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import ru.lorrevio.client.model.formbuilder.Field;
import ru.lorrevio.client.model.formbuilder.FormBuilder;
import ru.lorrevio.client.model.formbuilder.Variant;
import ru.lorrevio.client.model.formbuilder.field.FieldValue;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.v2.controlles.ControllersProvider;
import ru.lorrevio.client.v2.controlles.callbacks.Callbacks;
import ru.lorrevio.client.v2.controlles.callbacks.error.ProcessErrorInfo;
import ru.lorrevio.client.v2.controlles.profile.ProfileEditController;
import ru.lorrevio.client.v2.utils.Utility;
import ru.lorrevio.client.v2.view.formbuilder.dialogs.MultiSelectDialog;
import ru.lorrevio.client.v2.view.formbuilder.dialogs.RangeSelectDialog;
import ru.lorrevio.client.v2.view.formbuilder.dialogs.SingleSelectDialog;
import ru.lorrevio.client.v2.view.formbuilder.dialogs.ValueSelectDialog;
import ru.lorrevio.client.v2.view.geo.geolist.GeoSelectFragment;
import ru.lorrevio.client.v2.view.support.dialog.DialogUtility;
import ru.lorrevio.client.v2.view.support.text.TextActivity;

public abstract class FormEditFragmentMediator<ViewClass extends FormEditFragment> extends EditFragmentMediator<ViewClass> {

    /**
     * Bundle key for the form, written by saveState and read by restoreState.
     */
    protected static final String BUNDLE_FORM_QUESTION_GROUPS = "bundle_form_question_groups";

    /**
     * Form kinds that choose which controller call requestForm makes. Only question groups and
     * settings map to a call there, so other values request nothing.
     */
    protected static final int FORM_TYPE_QUESTION_GROUPS = 0;
    protected static final int FORM_TYPE_SETTINGS = 1;
    protected static final int FORM_TYPE_INTERESTS = 2;

    @IntDef({
            FORM_TYPE_QUESTION_GROUPS,
            FORM_TYPE_SETTINGS,
            FORM_TYPE_INTERESTS})
    @Retention(RetentionPolicy.SOURCE)
    public @interface FormType {
    }

    /**
     * Form tags that are sent to the controller and used by renderForm to find the matching block.
     */
    protected static final String FORM_TAG_SETTINGS_PERSONAL = "personal";
    protected static final String FORM_TAG_QUESTION_GROUP_ABOUTME = "aboutme";
    protected static final String FORM_TAG_QUESTION_GROUP_LOOKFOR = "familiarity";
    protected static final String FORM_TAG_QUESTION_GROUP_SEXUAL = "favour";
    protected static final String FORM_TAG_QUESTION_GROUP_TIPAGE = "type";
    protected static final String FORM_TAG_INTERESTS = "interests";

    @StringDef({
            FORM_TAG_SETTINGS_PERSONAL,
            FORM_TAG_QUESTION_GROUP_ABOUTME,
            FORM_TAG_QUESTION_GROUP_LOOKFOR,
            FORM_TAG_QUESTION_GROUP_SEXUAL,
            FORM_TAG_QUESTION_GROUP_TIPAGE,
            FORM_TAG_INTERESTS})
    @Retention(RetentionPolicy.SOURCE)
    public @interface FormTag {
    }

    /**
     * These are fixed at construction and passed unchanged to every request and render.
     */
    protected final String mFormTag;
    protected final int mFormType;
    /**
     * Null until it is loaded through formCallback or restored from a Bundle.
     */
    protected FormBuilder mForm;
    /**
     * The formField of the text or text-area field being edited. It is set by the view before an
     * editor opens.
     */
    protected String mEditableFormFieldTag;
    protected ProfileEditController mProfileEditController;

    public FormEditFragmentMediator(int layoutResource, String formTag, @FormType int formType) {
        super(layoutResource);
        mFormTag = formTag;
        mFormType = formType;
    }

    @Override
    public void onMediatorCreate() {
        super.onMediatorCreate();
        // requestForm calls this controller, so onMediatorCreate must run before onMediatorStart.
        mProfileEditController = ControllersProvider.getInstance().getController(ProfileEditController.class);
    }

    @Override
    public void onMediatorDestroy() {
        super.onMediatorDestroy();

        // The mediator unsubscribes from the controller before the references are dropped. After
        // this, the form and controller are null until the next create.
        if (null != mProfileEditController) {
            mProfileEditController.unsubscribe(this);
        }
        mProfileEditController = null;
        mForm = null;
    }

    @Override
    public void onMediatorStart() {
        super.onMediatorStart();
        // A form restored by restoreState skips the request and goes straight to state 1. The
        // view's onStart draws it.
        if (mForm == null) {
            requestForm();
        } else {
            LogHelper.v(TAG, "Form restored from saved instance state: " + mForm.convertJsonString());
            changeState(1);
        }
    }

    @Override
    public void onMediatorStop() {
        super.onMediatorStop();
    }

    @Override
    public void savePageState() {
        // Packs the dirty flag, form, tag and type into a FormDataState and hands it to the view.
        FormDataState dataState = new FormDataState();
        dataState.markAsDirty(isDirty());
        dataState.setForm(mForm);
        dataState.setFormTag(mFormTag);
        dataState.setFormType(mFormType);
        mView.savePageState(dataState);
    }

    @Override
    public void restoreState(@NonNull Bundle state) {
        super.restoreState(state);
        // Reads back the same two keys that saveState writes. The "bundle_dirty_flag" literal must
        // match in both places.
        mForm = state.getParcelable(BUNDLE_FORM_QUESTION_GROUPS);
        markAsDirty(state.getBoolean("bundle_dirty_flag"));
    }

    @Override
    public void saveState(Bundle state) {
        state.putParcelable(BUNDLE_FORM_QUESTION_GROUPS, mForm);
        state.putBoolean("bundle_dirty_flag", isDirty());
        super.saveState(state);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After super has handled the result, any non-OK result is dropped whatever the request
        // code.
        if (resultCode != Activity.RESULT_OK) {
            LogHelper.i(TAG, "Result is not OK");
            return;
        }
        switch (requestCode) {
            // request code used when starting TextActivity
            case TextActivity.REQUEST_CODE: {
                LogHelper.i(TAG, "Received RESULT_OK from TextActivity");
                if (data != null && mForm != null) {
                    final String feature = data.getStringExtra(TextActivity.OUTPUT_FEATURE);
                    // The returned feature must equal the current editable tag. An empty feature,
                    // or one for another field, is skipped.
                    if (!TextUtils.isEmpty(feature) && feature.equals(mEditableFormFieldTag)) {
                        final String payload = data.getStringExtra(TextActivity.OUTPUT_TEXT_PAYLOAD);
                        LogHelper.v(TAG, "Searching for Field with tag: " + mEditableFormFieldTag);
                        final Field field = mForm.getFieldByFormField(mEditableFormFieldTag);
                        if (field != null) {
                            // Uses the string type, the same as the text dialog's save path.
                            FieldValue value = new FieldValue.Builder()
                                    .setType(FieldValue.TYPE_STRING)
                                    .setValue(payload)
                                    .build();
                            field.setFieldValue(value);
                            // Re-rendering makes the edited row show the returned text.
                            mView.renderForm(mForm, mFormTag);
                        } else {
                            LogHelper.e(TAG, "Field with tag [" + mEditableFormFieldTag + "] not exists in Form: " + mForm.convertJsonString());
                        }
                    } else {
                        LogHelper.w(TAG, "Feature doesn't correspond to destination in result received. Skip");
                    }
                } else {
                    LogHelper.w(TAG, "Have not received any payload data from TextActivity");
                }
                break;
            }
        }
    }

    /**
     * Does nothing while the form is null. Otherwise it logs the form as JSON and renders it.
     */
    public void onFormLoaded() {
        if (mForm != null) {
            LogHelper.v(TAG, "Question groups form loaded, tag: " + mFormTag);
            LogHelper.v(TAG, "Form: " + mForm.convertJsonString());
            mView.renderForm(mForm, mFormTag);
        }
    }

    public final void requestForm() {
        LogHelper.v(TAG, "Requesting for Form, tag: " + mFormTag);
        // State 0 is set before the request, and formCallback later moves it to 1 or -1.
        changeState(0);
        switch (mFormType) {
            case FORM_TYPE_QUESTION_GROUPS:
                mProfileEditController.getQuestionGroupsForm(this, mFormTag, formCallback);
                break;
            case FORM_TYPE_SETTINGS:
                mProfileEditController.getSettingsForm(this, mFormTag, formCallback);
                break;
        }
    }

    public Callbacks.FormBuilderCallback formCallback = new Callbacks.FormBuilderCallback() {
        @Override
        public void onFormAvailable(FormBuilder formBuilder) {
            // The form is stored before onFormLoaded so that the render sees it. State 1 is set
            // only after rendering.
            mForm = formBuilder;
            onFormLoaded();
            changeState(1);
        }

        @Override
        public void onError(ProcessErrorInfo info) {
            changeState(-1);
        }
    };

    /**
     * Snapshot handed to the view by savePageState. It carries the form, tag and type on top of
     * the base DataState dirty flag.
     */
    public static class FormDataState extends DataState {

        protected FormBuilder mForm;
        protected String mFormTag;
        protected int mFormType;

        @Nullable
        public FormBuilder getForm() {
            return mForm;
        }

        public String getFormTag() {
            return mFormTag;
        }

        public int getFormType() {
            return mFormType;
        }

        public void setForm(@Nullable FormBuilder form) {
            mForm = form;
        }

        public void setFormTag(String formTag) {
            mFormTag = formTag;
        }

        public void setFormType(int formType) {
            mFormType = formType;
        }
    }

    protected DialogInterface.OnDismissListener mUpdateAfterDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            // Rendering is skipped when no view is attached.
            if (mView != null) {
                mView.renderForm(mForm, mFormTag);
            }
        }
    };

    public GeoSelectFragment.OnVariantClickListener createGeoSelectedListener(@NonNull final Field field) {
        return new GeoSelectFragment.OnVariantClickListener() {
            @Override
            public void onVariantClick(final Variant variant) {
                // Every existing selection is cleared first, so at most one geo variant ends up
                // selected.
                for (final Variant variantInList : field.variants) {
                    variantInList.selected = false;
                }
                // A variant not yet in the list is selected and inserted at the front. One already
                // present is selected in place, and the match relies on Variant's equals. Either
                // way the stored value is the variant's key as a string.
                if (!field.variants.contains(variant)) {
                    variant.selected = true;
                    field.variants.add(0, variant);
                } else {
                    final int index = field.variants.indexOf(variant);
                    field.variants.get(index).selected = true;
                }
                final FieldValue value = new FieldValue.Builder()
                        .setType(FieldValue.TYPE_STRING)
                        .setValue(variant.key)
                        .build();
                field.setFieldValue(value);
            }
        };
    }

    public MultiSelectDialog.OnVariantsSelectedListener createMultiSelectedListener(@NonNull final Field field) {
        return new MultiSelectDialog.OnVariantsSelectedListener() {
            @Override
            public void onVariantsSelected(final List<Variant> variants) {
                // The counter is the number of chosen variants. The value holds their keys as a
                // string array.
                field.setSelectedCounter(variants.size());
                final FieldValue value = new FieldValue.Builder()
                        .setType(FieldValue.TYPE_STRING_ARRAY)
                        .setValue(Utility.Joiner.getKeys(variants))
                        .build();
                field.setFieldValue(value);
            }
        };
    }

    public RangeSelectDialog.OnRangeSelectedListener createOnRangeSelectedListener(@NonNull final Field field) {
        return new RangeSelectDialog.OnRangeSelectedListener() {
            @Override
            public void onRangeSelected(int min, int max, int minNoConversion, int maxNoConversion, String units) {
                LogHelper.v(TAG, "Selected range [" + min + ", " + max + "], no conversion [" + minNoConversion + ", " + maxNoConversion + "]");

                FieldValue value = new FieldValue.Builder()
                        .setType(FieldValue.TYPE_INT_ARRAY)
                        .setValue(new int[]{minNoConversion, maxNoConversion})
                        .build();
                field.setFieldValue(value);
            }
        };
    }

    public ValueSelectDialog.OnValueSelectedListener createOnValueSelectedListener(@NonNull final Field field) {
        return new ValueSelectDialog.OnValueSelectedListener() {
            @Override
            public void onValueSelected(int value) {
                // The chosen number is stored as a plain int value. renderForm later shows it
                // through intValue.
                LogHelper.v(TAG, "Selected value [" + value + "]");

                FieldValue fieldValue = new FieldValue.Builder()
                        .setType(FieldValue.TYPE_INT)
                        .setValue(value)
                        .build();
                field.setFieldValue(fieldValue);
            }
        };
    }

    public SingleSelectDialog.OnVariantClickListener createSingleSelectedListener(@NonNull final Field field) {
        return new SingleSelectDialog.OnVariantClickListener() {
            @Override
            public void onVariantClick(final Variant clickedVariant) {
                int counter = 0;
                // The clicked variant's position comes from indexOf. For example, with [a, b, c]
                // and b clicked the position is 1, so only b is selected and b's key is stored. If
                // the variant is not found, the position is -1, all variants are deselected and no
                // value is set.
                int selectedVariantPosition = field.variants.indexOf(clickedVariant);
                for (Variant variant : field.variants) {
                    if (counter == selectedVariantPosition) {
                        variant.selected = true;
                        field.setFieldValue(new FieldValue.Builder()
                                .setType(FieldValue.TYPE_STRING)
                                .setValue(clickedVariant.key)
                                .build());
                    } else {
                        variant.selected = false;
                    }
                    counter++;
                }
            }
        };
    }

    public void showItemRejectedDialog(String fieldTitle) {
        // The dialog is shown on the view's activity.
        DialogUtility.showItemRejectedDialog(mView.getActivity(), fieldTitle);
    }

    @Nullable
    public FormBuilder getForm() {
        return mForm;
    }

    public String getFormTag() {
        return mFormTag;
    }

    public String getEditableFormFieldTag() {
        return mEditableFormFieldTag;
    }

    /**
     * Returns the one shared dismiss listener that re-renders the form. Every dialog except the
     * text dialog uses it.
     */
    public DialogInterface.OnDismissListener getDismissListener() {
        return mUpdateAfterDismissListener;
    }

    public void setEditableFormFieldTag(String tag) {
        mEditableFormFieldTag = tag;
    }
}
