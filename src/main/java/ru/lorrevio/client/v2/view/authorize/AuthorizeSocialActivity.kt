/*
 * Hosts the social sign-in screen. getIntent puts the vendor address and app id into extras. With
 * a network connection, onCreate adds an AuthorizeSocialFragment built from those extras into the
 * content view; without one, it opens the connection-lost screen.
 */
package ru.lorrevio.client.v2.view.authorize

import android.content.Context
import android.content.Intent
import android.os.Bundle

import ru.lorrevio.client.MambaApplication
import ru.lorrevio.client.util.MambaNavigationUtils
import ru.lorrevio.client.util.MambaUtils
import ru.lorrevio.client.v2.extensions.addFragment
import ru.lorrevio.client.v2.view.activities.BaseActivity

class AuthorizeSocialActivity : BaseActivity<AuthorizeSocialActivityMediator>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (MambaUtils.isNetworkConnected(MambaApplication.getContext())) {
            // Both extras are required. Starting this activity without the extras set by getIntent
            // throws a NullPointerException here.
            val vendor = intent.getStringExtra(VENDOR)!!
            val vendorAppId = intent.getStringExtra(VENDOR_APP_ID)!!

            val authorizeSocialFragment =
                AuthorizeSocialFragment.getInstance(vendor, vendorAppId)

            // Added into android.R.id.content, so the fragment fills the activity's content area.
            addFragment(
                supportFragmentManager,
                authorizeSocialFragment,
                AuthorizeSocialFragment.TAG,
                android.R.id.content
            )
        } else {
            MambaNavigationUtils.openNetworkConnectionLost(this, true)
        }
    }

    override fun createMediator(): AuthorizeSocialActivityMediator {
        return AuthorizeSocialActivityMediator()
    }

    companion object {
        /**
         * Интент параметр для вендора соц. сети
         */
        val VENDOR = "social_vendor"
        val VENDOR_APP_ID = "vendor_app_id"

        fun getIntent(context: Context, url: String, appId: String): Intent {
            val intent = Intent(context, AuthorizeSocialActivity::class.java)
            // The url argument is stored under VENDOR, and the fragment later loads it as the page
            // address.
            intent.putExtra(VENDOR, url)
            intent.putExtra(VENDOR_APP_ID, appId)
            return intent
        }
    }
}
