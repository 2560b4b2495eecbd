/*
 * Hosts the support form screen. It sets a layout with a toolbar and a frame, makes the toolbar's
 * navigation button close the activity, and places one SupportFormFragment in the frame. The
 * fragment is looked up by tag first, so after recreation the restored fragment is reused instead
 * of a second one being stacked on it.
 */
package ru.lorrevio.client.v2.view.aid

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import kotlin.jvm.JvmStatic
import ru.lorrevio.client.R
import ru.lorrevio.client.v2.view.activities.BaseActivity

class SupportFormActivity : BaseActivity<SupportFormActivityMediator>() {

    companion object {
        @JvmStatic
        val TAG = SupportFormActivity::class.simpleName

        @JvmStatic
        val SUPPORT_TAG = TAG + "support_fragment"

        @JvmStatic
        fun getIntent(context: Context) = Intent(context, SupportFormActivity::class.java)

    }

    /**
     * The clicked view is ignored; any navigation click simply finishes the activity.
     */
    private fun onNavigationClick(view: View) {
        finish()
    }

    override fun createMediator(): SupportFormActivityMediator = SupportFormActivityMediator()

    override fun initToolbar() {
        super.initToolbar()
        toolbar?.setNavigationOnClickListener { onNavigationClick(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_toolbar_and_frame)

        initToolbar()

        supportFragmentManager.findFragmentByTag(SUPPORT_TAG) ?: run {
            val fragment = SupportFormFragment.newInstance()
            supportFragmentManager.beginTransaction()
                    .add(R.id.fragment_container, fragment, SUPPORT_TAG)
                    .commit()
        }

    }
}
