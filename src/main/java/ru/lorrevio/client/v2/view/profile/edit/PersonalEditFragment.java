/*
 * Form edit page whose location field opens the geo location screen through the mediator, whether
 * it appears as a single-select or a geo-select item. Every other single-select field keeps the
 * base behaviour. newInstance packs the profile id and page number into the fragment arguments.
 */
package ru.lorrevio.client.v2.view.profile.edit;

import android.os.Bundle;

import androidx.annotation.NonNull;

import ru.lorrevio.client.model.formbuilder.Field;
import ru.lorrevio.client.util.LogHelper;

public class PersonalEditFragment extends FormEditFragment<PersonalEditFragmentMediator> {

    public PersonalEditFragment() {
        super(1);
    }

    public static PersonalEditFragment newInstance(int profileId, int pageNum) {
        LogHelper.i("PersonalEditFragment", "instantiated");
        PersonalEditFragment fragment = new PersonalEditFragment();
        Bundle args = EditFragment.packInputArgs(profileId, pageNum);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onSingleSelectItemClicked(@NonNull Field field) {
        // The match ignores case, so a field tagged "Location" or "LOCATION" is routed here too.
        if (field.formField.equalsIgnoreCase("location")) {
            mMediator.openGeoLocation();
        } else {
            super.onSingleSelectItemClicked(field);
        }
    }

    @Override
    public void onGeoSelectItemClicked(@NonNull Field field) {
        mMediator.openGeoLocation();
    }

    @Override
    public PersonalEditFragmentMediator createMediator() {
        return new PersonalEditFragmentMediator(mProfileId);
    }
}
