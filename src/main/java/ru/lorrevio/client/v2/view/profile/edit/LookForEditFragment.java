/*
 * Form edit page with no behaviour of its own beyond FormEditFragment. newInstance packs the
 * profile id and page number into the fragment arguments, and createMediator pairs the page with a
 * LookForEditFragmentMediator for the same profile.
 */
package ru.lorrevio.client.v2.view.profile.edit;

import android.os.Bundle;

import ru.lorrevio.client.util.LogHelper;

public class LookForEditFragment extends FormEditFragment<LookForEditFragmentMediator> {

    public LookForEditFragment() {
        super(3);
    }

    public static LookForEditFragment newInstance(int profileId, int pageNum) {
        LogHelper.i("LookForEditFragment", "instantiated");
        LookForEditFragment fragment = new LookForEditFragment();
        Bundle args = EditFragment.packInputArgs(profileId, pageNum);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public LookForEditFragmentMediator createMediator() {
        return new LookForEditFragmentMediator(mProfileId);
    }
}
