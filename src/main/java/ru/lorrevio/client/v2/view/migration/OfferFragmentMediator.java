/*
 * Handles the offer button: it launches a fixed external package when a launch intent exists, and
 * otherwise asks the navigation util to open that package's store page. tryLaunchApp returns false
 * when the fragment is detached or no launch intent is found.
 */
package ru.lorrevio.client.v2.view.migration;

import android.content.Intent;

import ru.lorrevio.client.util.MambaNavigationUtils;
import ru.lorrevio.client.v2.view.mediators.FragmentMediator;

public class OfferFragmentMediator extends FragmentMediator<OfferFragment> {

    @Override
    public void onMediatorCreate() {

    }

    @Override
    public void onMediatorStart() {

    }

    @Override
    public void onMediatorStop() {

    }

    @Override
    public void onMediatorDestroy() {

    }

    public void onSuccessButtonClick() {

        // Try to open wamba app
        final boolean isSuccess = tryLaunchApp();

        if (!isSuccess) {
            // App not available, open market
            MambaNavigationUtils.openGooglePlay(mView.getActivity(), "com.wamba.client");
        }
    }

    public final boolean tryLaunchApp(){
        if (mView.getActivity() == null) {
            return false;
        }

        final String packageName = "com.wamba.client";
        Intent intent = mView.getActivity().getPackageManager().getLaunchIntentForPackage(packageName);

        if (intent != null) {
            // The launcher category is added to the package manager's launch intent before it is
            // started.
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            mView.getActivity().startActivity(intent);
            return true;
        }

        return false;
    }
}
