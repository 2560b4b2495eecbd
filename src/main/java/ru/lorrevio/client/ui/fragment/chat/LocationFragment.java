/*
 * A fragment with no state or arguments that only inflates its layout.
 */
package ru.lorrevio.client.ui.fragment.chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import ru.lorrevio.client.R;

public class LocationFragment extends Fragment {
    /**
     * Returns a bare instance with no arguments Bundle set.
     */
    public static LocationFragment newInstance() {
        return new LocationFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.aa_test_third_frag, container, false);
    }
}
