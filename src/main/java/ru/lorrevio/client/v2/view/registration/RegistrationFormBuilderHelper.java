/*
 * Carries the four registration fields (name, birth, gender, email) across a save and restore, and
 * sets up how the form widgets look. toBundle copies non-empty field values into a nested bundle.
 * fromBundle reads them back into the saved fields, and fillForm writes them into a newly loaded
 * FormBuilder. createOptions builds the per-field widget options, and isFormComplete checks that
 * all four fields hold text.
 */
package ru.lorrevio.client.v2.view.registration;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.text.SimpleDateFormat;
import java.util.Locale;

import ru.lorrevio.client.R;
import ru.lorrevio.client.model.formbuilder.Field;
import ru.lorrevio.client.model.formbuilder.FormBuilder;
import ru.lorrevio.client.model.formbuilder.Variant;
import ru.lorrevio.client.model.formbuilder.field.FieldValue;
import ru.lorrevio.client.v2.utils.Utility;
import ru.lorrevio.client.v2.view.formbuilder.FormBuilderFieldWidget;
import ru.lorrevio.client.v2.view.formbuilder.options.BlockOptions;
import ru.lorrevio.client.v2.view.formbuilder.options.FieldOptions;
import ru.lorrevio.client.v2.view.formbuilder.options.Options;

public class RegistrationFormBuilderHelper {

    /**
     * Key of the nested bundle inside the outer saved-state bundle; toBundle and fromBundle must
     * both use it or restored values are lost.
     */
    protected static final String EXTRA_STORED_REGISTRATION_HELPER_CONTENTS = "extra_stored_registration_helper_contents";

    public static final String FIELD_NAME = "name";

    public static final String FIELD_BIRTH = "birth";

    public static final String FIELD_GENDER = "gender";

    public static final String FIELD_EMAIL = "email";

    /**
     * Filled by fromBundle and written into the form by fillForm; on a freshly constructed helper
     * all four stay null.
     */
    public String savedName;

    public String savedBirth;

    public String savedGender;

    public String savedEmail;

    public static boolean isFieldFilled(Field field) {
        // A field counts as filled when its string value is neither null nor empty.
        return !TextUtils.isEmpty(field.stringValue);
    }

    public static boolean isFormComplete(FormBuilder formBuilder) {
        // Returns false for a null form. Otherwise it checks name, email, birth and gender in that
        // order and stops at the first empty one, so an empty name means the other three are never
        // read.
        return formBuilder != null
                && isFieldFilled(formBuilder.getFieldByFormField(FIELD_NAME))
                && isFieldFilled(formBuilder.getFieldByFormField(FIELD_EMAIL))
                && isFieldFilled(formBuilder.getFieldByFormField(FIELD_BIRTH))
                && isFieldFilled(formBuilder.getFieldByFormField(FIELD_GENDER));
    }

    public static Options createOptions(Context context, FormBuilderFieldWidget.OnValueChangeListener valueChangeListener) {

        String endDate = context.getString(R.string.date_with_year);

        BlockOptions.Builder blockBuilder = new BlockOptions.Builder();
        // Fallback options for any field without its own entry, gender among them: the name is
        // shown, the icon hidden and the shared listener attached.
        FieldOptions defaultOptions = new FieldOptions.Builder().setShowName(true).setShowIcon(false).setOnValueChangeListener(valueChangeListener).build();
        // Birthday dates are shown as the day, the full month name and a four-digit year in the
        // device locale, and the field description is shown as well.
        FieldOptions birthdayOptions = new FieldOptions.Builder()
                .setShowName(true)
                .setDateFormat(new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault()), endDate)
                .setShowDesc(true)
                .setOnValueChangeListener(valueChangeListener)
                .build();

        FieldOptions nameOptions = new FieldOptions.Builder()
                .setShowName(true)
                .setShowIcon(false)
                .setInputType(InputType.TYPE_CLASS_TEXT)
                .setOnValueChangeListener(valueChangeListener)
                .build();

        // Adding the email-address variation to TYPE_CLASS_TEXT asks the soft keyboard for an
        // email layout.
        FieldOptions emailOptions = new FieldOptions.Builder()
                .setShowName(true)
                .setShowIcon(false)
                .setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
                .setOnValueChangeListener(valueChangeListener)
                .build();

        // All four option sets carry the same value-change listener, so an edit to any field
        // reaches the caller's listener.
        return new Options.Builder(blockBuilder.build(), defaultOptions)
                .addUniqueFieldOptions(FIELD_NAME, nameOptions)
                .addUniqueFieldOptions(FIELD_EMAIL, emailOptions)
                .addUniqueFieldOptions(FIELD_BIRTH, birthdayOptions)
                .build();
    }

    public static RegistrationFormBuilderHelper fromBundle(@NonNull Bundle bundle) {
        RegistrationFormBuilderHelper helper = new RegistrationFormBuilderHelper();

        // Without the nested bundle, all saved fields stay null. A key missing inside it also
        // reads back as null.
        Bundle bundleFormContents = bundle.getParcelable(EXTRA_STORED_REGISTRATION_HELPER_CONTENTS);
        if (bundleFormContents != null) {
            helper.savedName = bundleFormContents.getString("bundle_key_name");
            helper.savedGender = bundleFormContents.getString("bundle_key_gender");
            helper.savedBirth = bundleFormContents.getString("bundle_key_birth");
            helper.savedEmail = bundleFormContents.getString("bundle_key_email");
        }

        return helper;
    }

    public Bundle toBundle(@NonNull Bundle bundle, FormBuilder formBuilderEntity) {

        // A null form writes nothing and leaves the outer bundle as it was. The same bundle
        // instance is returned in both cases.
        if (formBuilderEntity != null) {
            Bundle bundleFormContents = new Bundle();

            // These bundle keys must match the ones read in fromBundle.
            saveFieldToBundle(bundleFormContents, formBuilderEntity, "bundle_key_name", FIELD_NAME);
            saveFieldToBundle(bundleFormContents, formBuilderEntity, "bundle_key_gender", FIELD_GENDER);
            saveFieldToBundle(bundleFormContents, formBuilderEntity, "bundle_key_birth", FIELD_BIRTH);
            saveFieldToBundle(bundleFormContents, formBuilderEntity, "bundle_key_email", FIELD_EMAIL);

            bundle.putParcelable(EXTRA_STORED_REGISTRATION_HELPER_CONTENTS, bundleFormContents);
        }

        return bundle;
    }

    public final void saveFieldToBundle(@NonNull Bundle bundle, @NonNull FormBuilder formBuilderEntity,
                                   String bundleKey, String fieldKey) {
        Field field = formBuilderEntity.getFieldByFormField(fieldKey);
        if (field != null){
            String value = field.stringValue;
            // Null or empty values are skipped, so a later restore reads null for that key.
            if (!TextUtils.isEmpty(value)) {
                bundle.putString(bundleKey, value);
            }
        }
    }

    /**
     * Saved values go into the name, birth and email text fields. Gender is a choice field, so it
     * is set by selecting the variant whose key equals savedGender.
     */
    public void fillForm(FormBuilder formBuilderEntity) {
        setFieldValue(formBuilderEntity, FIELD_NAME, savedName);
        setFieldValue(formBuilderEntity, FIELD_BIRTH, savedBirth);
        setFieldValue(formBuilderEntity, FIELD_EMAIL, savedEmail);

        selectVariant(formBuilderEntity, FIELD_GENDER, savedGender);
    }

    /**
     * A null form or a missing field makes this a no-op. Values are written with FieldValue
     * TYPE_STRING.
     */
    public final void setFieldValue(FormBuilder formBuilderEntity, String formField, String value) {
        if (formBuilderEntity == null) {
            return;
        }
        Field field = formBuilderEntity.getFieldByFormField(formField);
        if (field != null) {
            field.setFieldValue(new FieldValue.Builder().setType(FieldValue.TYPE_STRING).setValue(value).build());
        }
    }

    /**
     * Marks the matching variant as selected and leaves every other variant as it was. A null
     * form, a missing field or a key with no match changes nothing.
     */
    public final void selectVariant(FormBuilder formBuilderEntity, String formField, String variantKey) {
        if (formBuilderEntity == null) {
            return;
        }
        Field field = formBuilderEntity.getFieldByFormField(formField);
        if (field == null) {
            return;
        }
        Variant variant = Utility.getVariantByKey(field.variants, variantKey);
        if (variant != null) {
            variant.setSelected(true);
        }
    }

}
