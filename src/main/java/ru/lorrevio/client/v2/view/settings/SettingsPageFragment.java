/*
 * Base for settings pages whose toolbar navigation icon follows the back stack. It shows a back
 * arrow when entries exist and a close icon at the root. The icon is set in initToolbar and
 * updated on each back stack change between onStart and onStop. Tapping it calls the activity's
 * onBackPressed, so SettingsActivity's analytics and back handling apply.
 */
package ru.lorrevio.client.v2.view.settings;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import ru.lorrevio.client.R;
import ru.lorrevio.client.v2.view.fragments.ToolbarBaseFragment;
import ru.lorrevio.client.v2.view.mediators.FragmentMediator;

public abstract class SettingsPageFragment<T extends FragmentMediator> extends ToolbarBaseFragment<T> {

    /**
     * A single final instance, so the removal in onStop matches the registration in onStart.
     */
    public final FragmentManager.OnBackStackChangedListener backStackListener = new FragmentManager.OnBackStackChangedListener() {
        @Override
        public void onBackStackChanged() {
            updateNavigationIcon();
        }
    };

    public final void updateNavigationIcon() {
        // The hosting activity must be an AppCompatActivity. For example, on the root list the
        // count is 0 and the close icon shows; after the privacy page opens the count is 1 and the
        // arrow shows.
        FragmentManager fm = ((AppCompatActivity) getActivity()).getSupportFragmentManager();
        Drawable icon;
        if (fm.getBackStackEntryCount() > 0) {
            icon = getResources().getDrawable(R.drawable.universal_arrow_back);
        } else {
            icon = getResources().getDrawable(R.drawable.universal_ic_close);
        }
        // mToolbar is set up by super.initToolbar, so this method must run after it.
        mToolbar.setNavigationIcon(icon);
    }

    @Override
    public void initToolbar(View view) {
        super.initToolbar(view);
        updateNavigationIcon();
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered on the fragment's own manager, which for pages added directly by
        // SettingsActivity is the activity manager read in updateNavigationIcon.
        getFragmentManager().addOnBackStackChangedListener(backStackListener);
    }

    @Override
    public void onStop() {
        // The listener is removed before super.onStop, so the icon is not updated while the page
        // is stopped.
        getFragmentManager().removeOnBackStackChangedListener(backStackListener);
        super.onStop();
    }
}
