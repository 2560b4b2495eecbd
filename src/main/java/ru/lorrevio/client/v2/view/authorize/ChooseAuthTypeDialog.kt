/*
 * Shows an AlertDialog where the user picks how to sign in: a four-column grid of social vendors,
 * a button for email login and one for email registration. The vendor list travels in the fragment
 * arguments, so build the dialog with getInstance; onCreate reads the list before onCreateDialog
 * uses it. Every choice goes to the mediator, which reports it to callback and cancels the dialog.
 * The Cancel button also sends an analytics event.
 */
package ru.lorrevio.client.v2.view.authorize

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.Button

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import ru.lorrevio.client.R
import ru.lorrevio.client.ui.adapter.HorizontalSpaceGridDecorator
import ru.lorrevio.client.ui.adapter.VerticalSpaceItemDecoration
import ru.lorrevio.client.v2.analytics.AnalyticManager
import ru.lorrevio.client.v2.view.adapters.auth.OnSocialChooseCallback
import ru.lorrevio.client.v2.view.adapters.auth.SocialVendorImagesAdapter
import ru.lorrevio.client.v2.view.extensions.getDimensionPixelSize
import ru.lorrevio.client.v2.view.extensions.inflate
import ru.lorrevio.client.v2.view.fragments.BaseFragment

class ChooseAuthTypeDialog : BaseFragment<ChooseAuthTypeDialogMediator>() {
    companion object {
        val TAG: String = ChooseAuthTypeDialog::class.java.simpleName
        const val ARG_VENDORS = "ARG_VENDORS"
        /**
         * These codes are passed to onEmailAuthChoosen, so the host can tell login from
         * registration.
         */
        const val TYPE_AUTH_EMAIL = 1
        const val TYPE_REGISTRATION_EMAIL = 2
        /**
         * The same count goes to HorizontalSpaceGridDecorator, so the spacing matches the number
         * of columns.
         */
        const val VENDOR_GRID_SPAN_COUNT = 4

        /**
         * putParcelableArrayList requires AuthOption to be Parcelable.
         */
        fun getInstance(vendors: ArrayList<AuthOption>): ChooseAuthTypeDialog {
            val fragment = ChooseAuthTypeDialog()
            val args = Bundle()
            args.putParcelableArrayList(ARG_VENDORS, vendors)
            fragment.arguments = args

            return fragment
        }
    }

    lateinit var vendors: ArrayList<AuthOption>
    lateinit var rvAdapter: SocialVendorImagesAdapter

    /**
     * The host sets this. When it is null, a choice only closes the dialog.
     */
    var callback: ChooseDialogCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the arguments are missing, the list falls back to empty, and the grid shows nothing
        // instead of failing.
        vendors = arguments?.getParcelableArrayList(ARG_VENDORS) ?: ArrayList()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val content = inflate(R.layout.dialog_v2_choose_auth_type)
        val gridLayoutManager = GridLayoutManager(activity, VENDOR_GRID_SPAN_COUNT)
        // This is null when no activity is attached. The let below then skips both spacing
        // decorations.
        val dimen = activity?.getDimensionPixelSize(R.dimen.photo_method_chooser_social_list_divider)

        // A vendor tap goes to the mediator, just like the two buttons do.
        rvAdapter = SocialVendorImagesAdapter(vendors, object : OnSocialChooseCallback {
            override fun onSocialChoose(vendor: String) = mMediator.onVendorClicked(vendor)
        })

        // If inflation returns null, the dialog shows only its title and the Cancel button.
        content?.let {
            val rv = it.findViewById<RecyclerView>(R.id.social_network_recyclerView)
            rv?.let {
                dimen?.let {
                    rv.addItemDecoration(HorizontalSpaceGridDecorator(it, VENDOR_GRID_SPAN_COUNT))
                    rv.addItemDecoration(VerticalSpaceItemDecoration(it))
                }
                rv.layoutManager = gridLayoutManager
                rv.adapter = rvAdapter
            }

            val btnEmailAuth = content.findViewById<Button>(R.id.btn_email_auth)
            btnEmailAuth?.setOnClickListener { onLoginButtonClick(it) }

            val btnEmailReg = content.findViewById<Button>(R.id.btn_email_reg)
            btnEmailReg?.setOnClickListener { onRegistrationButtonClick(it) }
        }

        val builder = AlertDialog.Builder(activity, R.style.MambaDialogSingleSelectStyle).apply {
            setTitle(R.string.auth_other)
            // Sends the "cancel" analytics event first, then runs the fragment's cancel handling.
            setNegativeButton(R.string.cancel, { dialog, _ -> onNegativeButtonClick(dialog) })
            setView(content)
        }

        return builder.create().apply {
            // A tap outside the dialog cancels it without sending the analytics event, because
            // onNegativeButtonClick is not called.
            setCanceledOnTouchOutside(true)
        }
    }

    private fun onLoginButtonClick(view: View) {
        mMediator.onLoginClicked()
    }

    private fun onRegistrationButtonClick(view: View) {
        mMediator.onRegistrationClicked()
    }

    private fun onNegativeButtonClick(dialog: DialogInterface) {
        AnalyticManager.sendPopupSignUpOtherMethodsButtonEvent("cancel")
        onCancel(dialog)
    }

    override fun createMediator() = ChooseAuthTypeDialogMediator()
}
