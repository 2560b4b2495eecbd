/*
 * Handles the location field of the form tagged "personal". openGeoLocation starts
 * GeoLocationActivity from the fragment, and its result carries a location key and name.
 * onActivityResult makes that location the only selected variant, adding it at the top of the list
 * when no equal variant exists. It then stores the key as the field's string value and re-renders
 * the page.
 */
package ru.lorrevio.client.v2.view.profile.edit;

import android.content.Intent;

import ru.lorrevio.client.model.formbuilder.Field;
import ru.lorrevio.client.model.formbuilder.Variant;
import ru.lorrevio.client.model.formbuilder.field.FieldValue;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.v2.view.geo.GeoLocationActivity;

public class PersonalEditFragmentMediator extends FormEditFragmentMediator<PersonalEditFragment> {

    public PersonalEditFragmentMediator(int profileId) {
        super(profileId, "personal", 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the code openGeoLocation starts with is handled here. Every code still
        // reaches super first.
        switch (requestCode) {
            case GeoLocationActivity.REQUEST_CODE:
                LogHelper.i(TAG, "Received RESULT_OK from GeoLocationActivity");
                // Without result data or a loaded form, nothing changes apart from the warning.
                if (null != data && null != mForm) {
                    final String key = data.getStringExtra("out_bundle_location_key");
                    final String name = data.getStringExtra("out_bundle_location_name");

                    LogHelper.d(TAG, "Geo result key: " + key + ", value: " + name);

                    final Field field = mForm.getFieldByFormField("location");
                    if (null != field) {
                        final Variant obtained = new Variant();
                        obtained.key = key;
                        obtained.name = name;

                        // need to unmark all previous selections
                        for (Variant var : field.variants) {
                            var.selected = false;
                        }

                        // Example: variants [A selected, B] and a result C give [C selected, A,
                        // B], while a result equal to B gives [A, B selected]. Equality is
                        // whatever Variant.equals decides. When a match exists, the list's own
                        // entry is selected, so its stored name is kept.
                        if (!field.variants.contains(obtained)) {
                            obtained.selected = true;
                            field.variants.add(0, obtained);
                        } else {
                            int idx = field.variants.indexOf(obtained);
                            Variant existing = field.variants.get(idx);
                            existing.selected = true;
                        }

                        // to store option for this page too
                        String value = obtained.key;
                        field.setFieldValue(
                                new FieldValue.Builder()
                                        .setType(FieldValue.TYPE_STRING)
                                        .setValue(value)
                                        .build()
                        );

                        mView.renderForm(mForm, mFormTag);
                    } else {
                        LogHelper.e(TAG, "Field with tag [location] not exists in Form: " + mForm.convertJsonString());
                    }
                } else {
                    LogHelper.w(TAG, "Have not received any payload data from TextActivity");
                }
        }
    }

    public void openGeoLocation() {
        mView.startActivityForResult(
                new Intent(mView.getActivity(), GeoLocationActivity.class),
                GeoLocationActivity.REQUEST_CODE
        );
    }

}
