/*
 * Displays the user's account as a list in a RecyclerView, with a toolbar menu for settings and
 * photo upload, while AccountFragmentMediator drives its state. The mediator calls showLoading,
 * showAccount or showError, which switch between the list, a progress view and an error page. The
 * error page's retry button calls the mediator's reload. Balance and VIP updates go to the current
 * adapter. Photo upload is handled by the host activity's PhotoUploadHelper, which also receives
 * this fragment's permission and activity results. The logout dialog asks the mediator to log out.
 */
package ru.lorrevio.client.v2.view.profile.account

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ru.lorrevio.client.R
import ru.lorrevio.client.ui.DialogsManager
import ru.lorrevio.client.ui.ItemOffsetDecoration
import ru.lorrevio.client.ui.fragment.dialog.ChoosePhotoMethodDialogFragment
import ru.lorrevio.client.v2.analytics.AnalyticManager
import ru.lorrevio.client.v2.extensions.hide
import ru.lorrevio.client.v2.extensions.inflate
import ru.lorrevio.client.v2.extensions.show
import ru.lorrevio.client.v2.view.adapters.account.AccountClickListener
import ru.lorrevio.client.v2.view.adapters.account.AccountInfoAdapter
import ru.lorrevio.client.v2.view.adapters.account.items.BaseItem
import ru.lorrevio.client.v2.view.fragments.BaseFragment
import ru.lorrevio.client.v2.view.photoalbum.PhotoUploader
import ru.lorrevio.client.v2.view.support.content.PhotoUploadHelper

class AccountFragment : BaseFragment<AccountFragmentMediator>() {

    companion object {

        @JvmStatic
        fun newInstance() = AccountFragment()

        @JvmStatic
        var TAG: String? = AccountFragment::class.simpleName
    }

    /**
     * Null until the first showAccount call with a non-null list, and replaced by a new adapter on
     * each such call.
     */
    var adapter: AccountInfoAdapter? = null

    private var photoUploadHelper: PhotoUploadHelper? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The host activity must implement PhotoUploader, otherwise this cast throws during
        // creation.
        photoUploadHelper = (activity as PhotoUploader).photoUploadHelper
        AnalyticManager.sendOpenScreenEvent("Screen_Account")
    }

    override fun createMediator(): AccountFragmentMediator {
        return AccountFragmentMediator()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // With a null container nothing is inflated, no listeners are attached and null is
        // returned.
        val view = container?.inflate(R.layout.account_fragment, false)
        view?.run {
            initToolbar(view)
            setupRecyclerView(view)
            findViewById<Button>(R.id.error_retry_button).setOnClickListener(::onRetryButtonClick)
        }

        return view
    }

    /**
     * Ignored while no list has been shown yet, because adapter is still null.
     */
    fun onCoinsChanged(balance: Int) {
        adapter?.onAccountBalanceChanged(balance)
    }

    fun onVipActivated() {
        adapter?.onVipActivated()
    }

    /**
     * Leaves the loading state first. A null list keeps the previous adapter and items. The
     * mediator is passed as the click listener, so it must implement AccountClickListener or the
     * cast throws.
     */
    fun showAccount(items: List<BaseItem<*>>?) {
        toggleLoading(false)
        view?.findViewById<FrameLayout>(R.id.page_error_v2)?.run {
            hide()
        }
        items?.let {
            // A new adapter is built on each call, so balance or VIP changes applied to the old
            // one do not carry over.
            adapter = AccountInfoAdapter(requireContext(), items, mMediator as AccountClickListener)
            view?.findViewById<RecyclerView>(R.id.account_info_recycler)?.run {
                adapter = this@AccountFragment.adapter
            }
        }
    }

    fun showLoading() {
        toggleLoading(true)
    }

    fun showError() {
        view?.run {
            // Hides both the list and the progress view, so only the error page remains visible.
            findViewById<RecyclerView>(R.id.account_info_recycler).run { hide() }
            findViewById<View>(R.id.progress).run { hide() }
            findViewById<FrameLayout>(R.id.page_error_v2).run { show() }
        }

    }

    /**
     * true shows only the progress view, and false shows only the list. The error page is hidden
     * in both cases.
     */
    fun toggleLoading(isDataLoading: Boolean) {
        if (isDataLoading) {
            view?.run {
                findViewById<RecyclerView>(R.id.account_info_recycler).run {
                    hide()
                }
                findViewById<FrameLayout>(R.id.page_error_v2).run { hide() }
                findViewById<View>(R.id.progress).run { show() }
            }
        } else if (!isDataLoading) {
            view?.run {
                findViewById<RecyclerView>(R.id.account_info_recycler).run {
                    show()
                }
                findViewById<FrameLayout>(R.id.page_error_v2).run { hide() }
                findViewById<View>(R.id.progress).run {hide()}
            }
        }
    }

    private fun initToolbar(view: View) {
        view.findViewById<TextView>(R.id.toolbar_title)?.run {
            this.setText(R.string.app_menu_profile)
            this.setTextColor(this.resources.getColor(android.R.color.white))
        }

        (view.findViewById<View>(R.id.toolbar) as Toolbar).run {
            inflateMenu(R.menu.menu_account)
            // Clicks are routed to onMenuItemClick, whose Boolean result tells the toolbar whether
            // the click was consumed.
            this.setOnMenuItemClickListener {
                onMenuItemClick(it)
            }
        }
    }

    /**
     * Returns true for the settings and add-photo items. Any other id returns false, which leaves
     * the click unconsumed.
     */
    private fun onMenuItemClick(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_settings -> {
                openSettings()
                true
            }
            R.id.action_add_photo -> {
                showPhotoMethodDialog()

                true
            }

            else -> false
        }
    }

    private fun openSettings() {
        AnalyticManager.sendAccountScreenButtonEvent("settings")
        AccountScreenCommon.onSettingsMenuItemClick(activity)
    }

    private fun setupRecyclerView(view: View) {
        val layoutManager = LinearLayoutManager(activity)
        // These are dimension resource ids, not pixel sizes. The side id goes in the first and
        // third arguments, and the top id in the second and fourth.
        val baseOffset: Int = R.dimen.universal_account_list_item_side_offset
        val topOffset: Int = R.dimen.universal_account_list_item_top_offset
        val accountItemDecoration = ItemOffsetDecoration(
            requireContext(),
            baseOffset,
            topOffset,
            baseOffset,
            topOffset
        )
        view.findViewById<RecyclerView>(R.id.account_info_recycler)?.run {
            addItemDecoration(accountItemDecoration)
            this.layoutManager = layoutManager
            fitsSystemWindows = true
        }
    }

    private fun onRetryButtonClick(view: View?) {
        mMediator.reload()
    }

    private fun showPhotoMethodDialog() {
        DialogsManager.showChoosePhotoMethodDialog(
            activity,
            true,
            object : ChoosePhotoMethodDialogFragment.OnUploadTypeSelectedListener(activity) {

                override fun onTypeSelected(uploadSourceType: ChoosePhotoMethodDialogFragment.UploadSourceType) {
                    AnalyticManager.sendPhotoUploadEvent("PhotoUpload_Start", "messenger")
                    // Passes this fragment so the helper can start the chosen upload source from
                    // it. The results come back through onActivityResult below.
                    photoUploadHelper?.applySelectedTypeByFragment(uploadSourceType, this@AccountFragment)
                }

                override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
                    photoUploadHelper?.onRequestPermissionsResult(requestCode, permissions, grantResults)
                }
            }
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is forwarded after the base handling, whatever its request code.
        photoUploadHelper?.onActivityResult(requestCode, resultCode, data)
    }

    fun showLogoutDialog() {
        // Only the positive button is given a handler here.
        DialogsManager.showAlertDialog(
            requireContext(),
            R.string.logout_dialog_title,
            R.string.logout_dialog_message,
            R.string.logout_confirm_positive_dialog_btn,
            ::onLogoutConfirmed
        )
    }

    /**
     * Both arguments are unused. The mediator carries out the logout.
     */
    private fun onLogoutConfirmed(di: DialogInterface, i: Int) {
        mMediator.logout()
    }
}
