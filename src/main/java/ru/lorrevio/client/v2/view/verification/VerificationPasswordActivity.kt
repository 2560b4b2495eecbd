/*
 * Shows the password check screen for the GDPR flow. onCreate sets the layout, sets up the
 * toolbar, and adds a VerificationPasswordFragment of type GDPR to the container. The toolbar's
 * back arrow sends a "back" analytics event and then closes the screen. Callers get the launch
 * intent from getIntent.
 */
package ru.lorrevio.client.v2.view.verification

import android.content.Context
import android.content.Intent
import android.os.Bundle
import ru.lorrevio.client.R
import ru.lorrevio.client.v2.analytics.AnalyticManager
import ru.lorrevio.client.v2.extensions.addFragment
import ru.lorrevio.client.v2.view.activities.BaseActivity

class VerificationPasswordActivity : BaseActivity<VerificationPasswordActivityMediator>() {

    override fun initToolbar() {
        super.initToolbar()

        mTitleView.setText(R.string.check_password)
        mToolbar.setNavigationOnClickListener {
            AnalyticManager.sendGdprPasswordConfimButtonEvent("back");
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.verification_password_activity)
        initToolbar()
        val fragment = VerificationPasswordFragment.Companion.newInstance(VerificationPasswordFragment.Companion.GDPR)
        addFragment(supportFragmentManager, fragment, VerificationPasswordFragment.Companion.TAG, com.wamba.client.R.id.container)
    }

    override fun createMediator(): VerificationPasswordActivityMediator {
        return VerificationPasswordActivityMediator()
    }

    companion object {
        @JvmStatic
        fun getIntent(context: Context): Intent {
            return Intent(context, VerificationPasswordActivity::class.java)
        }
    }
}
