/*
 * Builds the Tipage edit page: newInstance stores the profile id and page number in its arguments,
 * the superclass gets a fixed 4, and createMediator makes a TipageEditFragmentMediator for
 * mProfileId.
 */
package ru.lorrevio.client.v2.view.profile.edit;

import android.os.Bundle;

import ru.lorrevio.client.util.LogHelper;

public class TipageEditFragment extends FormEditFragment<TipageEditFragmentMediator> {
    public static TipageEditFragment newInstance(int profileId, int pageNum) {
        LogHelper.i("TipageEditFragment", "instantiated");
        TipageEditFragment f = new TipageEditFragment();
        Bundle bundle = EditFragment.packInputArgs(profileId, pageNum);
        f.setArguments(bundle);
        return f;
    }

    public TipageEditFragment() {
        super(4);
    }

    @Override
    public TipageEditFragmentMediator createMediator() {
        return new TipageEditFragmentMediator(mProfileId);
    }
}
