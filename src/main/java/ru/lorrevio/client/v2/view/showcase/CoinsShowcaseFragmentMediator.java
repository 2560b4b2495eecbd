/*
 * Mediator for the coins showcase that follows the user's coin balance in the stored settings and
 * reports top-ups. On start it registers as a preference listener and reads the current balance;
 * on stop it unregisters. When the balance preference rises, it shows a snackbar with the gained
 * amount and dispatches a purchase event. A completed purchase is tracked and followed by a
 * profile refresh through the login controller.
 */
package ru.lorrevio.client.v2.view.showcase;

import android.content.SharedPreferences;

import java.util.Arrays;
import java.util.List;

import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.R;
import ru.lorrevio.client.v2.controlles.ControllersProvider;
import ru.lorrevio.client.v2.controlles.login.LoginController;
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.Tariff;

public class CoinsShowcaseFragmentMediator extends ShowcaseFragmentMediator<CoinsShowcaseFragment> implements SharedPreferences.OnSharedPreferenceChangeListener {

    public LoginController loginController;

    //Coins balance
    public int balance;
    public boolean balanceInitialized = false;

    @Override
    public void onMediatorCreate() {
        super.onMediatorCreate();

        loginController = ControllersProvider.getInstance().getController(LoginController.class);
    }

    @Override
    public void onMediatorDestroy() {
        super.onMediatorDestroy();

        if (loginController != null) {
            // Unsubscribing removes this mediator from the controller, since updateProfile calls
            // pass this as the subscriber.
            loginController.unsubscribe(this);
            loginController = null;
        }
    }

    /**
     * Запрос обновления профиля для актуализации баланса
     */
    public void updateBalance() {
        loginController.updateProfile(this, null);
    }

    @Override
    public void onMediatorStart() {
        super.onMediatorStart();

        //Register on settings
        MambaApplication.getSettings().registerListener(this);
        //Get current balance
        balance = (int) MambaApplication.getSettings().getUserBalance();

    }

    @Override
    public void onMediatorStop() {
        //Unregister from settings
        MambaApplication.getSettings().unregisterListener(this);

        super.onMediatorStop();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only the balance key matters; any other preference change is ignored.
        if (key.equals("USER_BALANCE.float")) {
            int balanceNew = (int) MambaApplication.getSettings().getUserBalance();
            // This is the difference from the last seen balance: 50 before and 80 now gives 30.
            // Only a positive gain shows the message, while a drop or no change just moves the
            // baseline.
            int filed = balanceNew - balance;
            balance = balanceNew;
            if (filed > 0) {
                // The plural resource picks the word form for the gained count, and the result is
                // formatted into the success string.
                String message = String.format(mView.getActivity().getResources().getString(R.string.promo_code_success),
                        mView.getActivity().getResources().getQuantityString(R.plurals.plurals_coins, filed, filed));
                mView.showSnackBar(message);
                dispatchPurchaseEvent(0);
            }
        }
    }

    @Override
    public String getProductService() {
        return "topup";
    }

    @Override
    public List<Integer> getPromoTypes() {
        return Arrays.asList(0, 2, 10);
    }

    @Override
    public void onPurchaseMade(Tariff tariff, boolean isAsync) {
        super.onPurchaseMade(tariff, isAsync);
        trackPurchase(tariff);
        updateBalance();
    }


    @Override
    public void closeShowcase() {
        // getActivity returns null once the fragment is detached, and in that case finish is
        // skipped.
        if (mView.getActivity() != null) {
            mView.getActivity().finish();
        }
    }

    @Override
    public String getProductType() {
        return "inapp";
    }
}
