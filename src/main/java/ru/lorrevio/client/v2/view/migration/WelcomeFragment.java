/*
 * Shows a welcome screen where both the toolbar's back arrow and the success button end the
 * hosting activity with RESULT_OK. The back arrow calls close directly. The button goes through
 * the mediator's closeView, which calls back into close, so both paths end the same way.
 * onCreateView inflates the layout, sets up the toolbar and then binds views, so mSuccessButton
 * can only be used after the bind step.
 */
package ru.lorrevio.client.v2.view.migration;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.DrawableCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.lorrevio.client.R;
import ru.lorrevio.client.v2.view.fragments.ToolbarBaseFragment;

public class WelcomeFragment extends ToolbarBaseFragment<WelcomeFragmentMediator> {

    public static final String TAG = "WelcomeFragment";

    @BindView(R.id.success_button)
    View mSuccessButton;

    /**
     * Does nothing when the fragment is detached and getActivity returns null, so a late click
     * cannot crash.
     */
    public void close() {
        if(getActivity() != null) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    @Override
    public void initToolbar(View v) {
        super.initToolbar(v);
        // The navigation icon is wrapped before tinting, and the tinted wrapped copy is set back
        // on the toolbar. If the toolbar has no icon, only the click listener is set.
        int color = getResources().getColor(R.color.universal_button_pink_normal);
        Drawable navigationIcon = mToolbar.getNavigationIcon();
        if (navigationIcon != null) {
            Drawable compatIcon = DrawableCompat.wrap(navigationIcon);
            DrawableCompat.setTint(compatIcon, color);
            mToolbar.setNavigationIcon(compatIcon);
        }
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    @Override
    public String getToolbarTitle() {
        return getString(R.string.wamba_2_mamba_welcome_title);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        View v = inflater.inflate(R.layout.wamba_2_mamba_welcome_fragment, container, false);
        initToolbar(v);
        ButterKnife.bind(this, v);
        mSuccessButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMediator.closeView();
            }
        });

        return v;
    }

    @Override
    public WelcomeFragmentMediator createMediator() {
        return new WelcomeFragmentMediator();
    }

    public static WelcomeFragment newInstance() {
        WelcomeFragment fragment = new WelcomeFragment();
        return fragment;
    }
}
