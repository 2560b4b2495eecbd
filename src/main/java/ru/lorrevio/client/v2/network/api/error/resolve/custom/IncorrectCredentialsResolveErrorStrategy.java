/*
 * Handles rejected login details. On the authorize screen itself, it shows a short toast with the
 * server message, or a fixed no-account string when that message is null. On any other screen it
 * starts manual login through LoginUtils. In both cases the callback is told the error was
 * resolved.
 */
package ru.lorrevio.client.v2.network.api.error.resolve.custom;

import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import ru.lorrevio.client.R;
import ru.lorrevio.client.util.LoginUtils;
import ru.lorrevio.client.v2.network.api.error.ApiError;
import ru.lorrevio.client.v2.network.api.error.resolve.BaseResolveErrorStrategy;
import ru.lorrevio.client.v2.view.authorize.AuthorizeActivity;

public class IncorrectCredentialsResolveErrorStrategy extends BaseResolveErrorStrategy{

    @Override
    public void doResolve(FragmentActivity motherActivity, ApiError error) {
        if (motherActivity instanceof AuthorizeActivity) {

            Toast.makeText(motherActivity,
                    error.getMessage() == null ? motherActivity.getString(R.string.no_account_registred)
                    : error.getMessage(),
                    Toast.LENGTH_SHORT).show();
        } else {
            LoginUtils.doManualLogin(motherActivity);
        }
        notifyErrorResolved();
    }

}
