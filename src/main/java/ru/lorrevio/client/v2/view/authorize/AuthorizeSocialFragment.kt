/*
 * Shows a social sign-in page in a WebView. The factory stores the address and app id as
 * arguments. onCreateView loads that address with JavaScript on and the mediator's web client
 * attached, and createMediator builds the mediator from the same arguments. openStartScreen
 * relaunches the start class in a fresh task.
 */
package ru.lorrevio.client.v2.view.authorize

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView

import ru.lorrevio.client.Constants
import ru.lorrevio.client.R
import ru.lorrevio.client.util.LogHelper
import ru.lorrevio.client.v2.analytics.AnalyticManager
import ru.lorrevio.client.v2.extensions.inflate
import ru.lorrevio.client.v2.view.fragments.BaseFragment

class AuthorizeSocialFragment : BaseFragment<AuthorizeSocialFragmentMediator>() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState:
    Bundle?): View? {
        val layout = container?.inflate(R.layout.authorize_social_fragment, false)
        AnalyticManager.sendOpenScreenEvent("Screen_SignIn")

        var vendorAddress: String?

        val bundle = arguments
        // Nothing is loaded unless the arguments, the address and the inflated layout are all
        // present. A null container gives no layout, and the method returns null.
        if (bundle != null) {
            vendorAddress = bundle.getString(ARG_URL)
            if (vendorAddress != null && layout != null) {
                (layout.findViewById(R.id.webview) as WebView?)?.apply {
                        settings.javaScriptEnabled = true
                        // Form data and history are cleared before the sign-in address is loaded.
                        clearFormData()
                        clearHistory()
                        // Page events from this WebView go to the mediator's socialWebClient.
                        webViewClient = mMediator.socialWebClient

                        LogHelper.d(TAG, "Redirect to Social url: $vendorAddress")
                        loadUrl(vendorAddress)
                    }

            }
        }

        return layout
    }

    override fun createMediator(): AuthorizeSocialFragmentMediator {
        return AuthorizeSocialFragmentMediator(
            arguments?.getString(ARG_APP_ID),
            arguments?.getString(ARG_URL)
        )
    }

    fun openStartScreen() {
        val intent = Intent()

        intent.setClass(requireActivity(), Constants.START_CLASS as Class<*>)
        // NEW_TASK together with CLEAR_TASK clears the current task, so the start screen becomes
        // its only activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

        startActivity(intent)
    }

    companion object {
        /**
         * Фабрика
         */
        fun getInstance(url: String, appId: String): AuthorizeSocialFragment {
            return AuthorizeSocialFragment().apply {
                val args = Bundle()
                args.putString(ARG_URL, url)
                args.putString(ARG_APP_ID, appId)
                arguments = args
            }
        }

        /**
         * Имя фрагмента для фрагмент менеджера
         */
        val TAG = AuthorizeSocialFragment::class.java.simpleName
        const val ARG_URL = "arg_url"
        const val ARG_APP_ID = "arg_appid"
    }
}
