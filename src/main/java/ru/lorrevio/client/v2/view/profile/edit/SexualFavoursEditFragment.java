/*
 * Builds the favours edit page as a FormEditFragment: newInstance packs the profile id and page
 * number into its arguments, the constructor passes a fixed 5 to the superclass, and
 * createMediator pairs it with a mediator for mProfileId.
 */
package ru.lorrevio.client.v2.view.profile.edit;

import android.os.Bundle;

import ru.lorrevio.client.util.LogHelper;

public class SexualFavoursEditFragment extends FormEditFragment<SexualFavoursEditFragmentMediator> {
    public static SexualFavoursEditFragment newInstance(int profileId, int pageNum) {
        LogHelper.i("SexualFavoursEditFragment", "instantiated");
        SexualFavoursEditFragment f = new SexualFavoursEditFragment();
        Bundle bundle = EditFragment.packInputArgs(profileId, pageNum);
        f.setArguments(bundle);
        return f;
    }

    public SexualFavoursEditFragment() {
        super(5);
    }

    @Override
    public SexualFavoursEditFragmentMediator createMediator() {
        return new SexualFavoursEditFragmentMediator(mProfileId);
    }
}
