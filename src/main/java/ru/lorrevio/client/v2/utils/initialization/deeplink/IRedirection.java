package ru.lorrevio.client.v2.utils.initialization.deeplink;

import androidx.fragment.app.FragmentActivity;

public interface IRedirection {

    /**
     * Returns whether the redirection is valid
     * @return true if redirection is valid
     */
    boolean isValid();

    /**
     * Obtains url for redirection and process it.
     */
    void redirect(FragmentActivity activity, OnRedirectionListener listener);

    /**
     * SimpleRedirection calls exactly one of these after redirect; the other redirections shown
     * call neither.
     */
    interface OnRedirectionListener {
        void onRedirection();

        void onRedirectionError();
    }

}
