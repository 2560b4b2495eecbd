/*
 * Loads and shows the user's own account screen, and sends its clicks on to other screens. Loading
 * is a chain of callbacks started by initData: a profile refresh through the login controller,
 * then the full profile, then verification info, then horoscope promo data, then gifts. Each step
 * starts only when the previous one succeeds, and any error ends the chain with
 * onDataInitError(-1). The last step builds the item list that representInitData hands to the
 * fragment. Controllers must be fetched in onMediatorCreate, and the representer set in initData,
 * before the other methods touch them.
 */
package ru.lorrevio.client.v2.view.profile.account

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import java.util.ArrayList
import java.util.Arrays
import ru.lorrevio.client.MambaApplication
import ru.lorrevio.client.model.Gifts
import ru.lorrevio.client.model.api.IHoroscopeRecipient
import ru.lorrevio.client.model.api.IProfileMini
import ru.lorrevio.client.model.api.v5.Profile
import ru.lorrevio.client.util.LogHelper
import ru.lorrevio.client.util.MambaNavigationUtils
import ru.lorrevio.client.v2.analytics.AnalyticManager
import ru.lorrevio.client.v2.controlles.ControllersProvider
import ru.lorrevio.client.v2.controlles.callbacks.Callbacks
import ru.lorrevio.client.v2.controlles.callbacks.error.ProcessErrorInfo
import ru.lorrevio.client.v2.controlles.horoscope.HoroscopeController
import ru.lorrevio.client.v2.controlles.login.LoginController
import ru.lorrevio.client.v2.controlles.profile.ProfileController
import ru.lorrevio.client.v2.controlles.realstatus.VerificationController
import ru.lorrevio.client.v2.controlles.support.gift.GiftController
import ru.lorrevio.client.v2.event.EventConfig
import ru.lorrevio.client.v2.event.EventListener
import ru.lorrevio.client.v2.network.api.data.IGifts
import ru.lorrevio.client.v2.network.api.data.verification.IVerificationInfo
import ru.lorrevio.client.v2.view.adapters.account.AccountClickListener
import ru.lorrevio.client.v2.view.adapters.account.items.BaseItem
import ru.lorrevio.client.v2.view.adapters.account.items.GiftsItem
import ru.lorrevio.client.v2.view.adapters.account.items.ProfileItem
import ru.lorrevio.client.v2.view.mediators.FragmentMediator
import ru.lorrevio.client.v2.view.mediators.ViewMediator
import ru.lorrevio.client.v2.view.profile.edit.ProfileEditActivity
import ru.lorrevio.client.v2.view.reject.RejectContentActivity
import ru.lorrevio.client.v2.view.verification.VerificationActivity

/**
 * Presenter for AccountFragment: it receives the fragment's click callbacks, the logout click from
 * the shared account screen and data events, and it implements the representer contract used to
 * load and present initial data.
 */
class AccountFragmentMediator : FragmentMediator<AccountFragment>(),
    ViewMediator.Representer,
    SharedPreferences.OnSharedPreferenceChangeListener,
    AccountClickListener,
    AccountScreenCommon.LogoutClickListener,
    EventListener {

    /**
     * Set only in initData; because it is lateinit, reading it earlier (for example in
     * onMediatorStart or onDataUpdate) throws UninitializedPropertyAccessException.
     */
    private lateinit var representer: ViewMediator.DataPresentAdapter

    /**
     * All five controllers are looked up in onMediatorCreate and unsubscribed in
     * onMediatorDestroy; this mediator is passed to each request as the subscriber.
     */
    private lateinit var profileController: ProfileController
    private lateinit var verificationController: VerificationController
    private lateinit var giftController: GiftController
    private lateinit var loginController: LoginController
    private lateinit var horoscopeController: HoroscopeController

    /**
     * Filled by the profile callback, then changed in place with the verification info and
     * horoscope recipient. While it is null, photo, edit and gift clicks do nothing and the later
     * loading steps stop.
     */
    private var profile: Profile? = null
    private var gifts: Gifts? = null

    /**
     * Built only after gifts arrive, so it stays null until the first full load; it is passed as
     * is to showAccount.
     */
    private var items: ArrayList<BaseItem<*>>? = null

    /**
     * Shows the loading state only while the representer still waits for initial data.
     */
    override fun onMediatorStart() {
        if (representer.isWaitingForDataInit) {
            mView.showLoading()
        }
    }

    override fun representInitData() {
        mView.showAccount(items)
    }

    override fun onMediatorStop() {
    }

    /**
     * Handles only the two categories listed in defineSourceCategories; other categories and
     * actions have no effect.
     */
    override fun onDataUpdate(category: Int, action: Int, args: Bundle?) {
        LogHelper.d(TAG, String.format("Data update event received. category: %s, action: %s", category, action))
        when (category) {
            // personal data category
            EventConfig.PERSONAL -> {
                // Other personal-data actions are ignored; a source change marks the loaded data
                // invalid.
                if (action == EventConfig.SOURCE_CHANGE) {
                    representer.invalidateInitData()
                }
            }
            // payments category
            EventConfig.PAYMENTS -> {
                when (action) {
                    32 -> {
                        // This action needs the showcase type from the extras, so a missing bundle
                        // ends handling here.
                        if (args == null) {
                            LogHelper.v(TAG, "Args are null, return")
                            return
                        }
                        // Type 1 reports VIP activation, and type 0 reads the stored balance and
                        // passes it on as coins. A missing key is read by getInt as 0 and so takes
                        // the coins branch; any other type is ignored.
                        when (args.getInt("extra_showcase_type")) {
                            1 -> mView.onVipActivated()
                            0 -> {
                                val coins =
                                    MambaApplication.getSettings().userBalance.toInt()
                                mView.onCoinsChanged(coins)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onNavigationUpdate(category: Int, action: Int) {
    }

    /**
     * Only RESULT_OK from the edit-profile or verification screens counts, and both invalidate the
     * data so the changed profile is fetched again; other codes are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                ProfileEditActivity.REQUEST_CODE -> {
                    LogHelper.v(TAG, "Edit profile successful, update view")
                    representer.invalidateInitData()
                }
                VerificationActivity.REQUEST_CODE -> {
                    LogHelper.v(TAG, "Verification successful, update view")
                    representer.invalidateInitData()
                }
            }
        }
    }

    /**
     * Casts each controller returned by ControllersProvider to its class; this must run before any
     * loading step or click handler reaches a controller.
     */
    override fun onMediatorCreate() {
        profileController =
            ControllersProvider.getInstance().getController(ProfileController::class.java) as ProfileController
        verificationController =
            ControllersProvider.getInstance().getController(VerificationController::class.java) as VerificationController
        giftController =
            ControllersProvider.getInstance().getController(GiftController::class.java) as GiftController
        loginController =
            ControllersProvider.getInstance().getController(LoginController::class.java) as LoginController
        horoscopeController =
            ControllersProvider.getInstance().getController(HoroscopeController::class.java) as HoroscopeController
    }

    /**
     * Unsubscribes this mediator from all five controllers it made requests through.
     */
    override fun onMediatorDestroy() {
        profileController.unsubscribe(this)
        verificationController.unsubscribe(this)
        giftController.unsubscribe(this)
        loginController.unsubscribe(this)
        horoscopeController.unsubscribe(this)
    }

    /**
     * Entry point of loading: keeps the representer for the later callbacks, then starts the chain
     * with the profile refresh.
     */
    override fun initData(listener: ViewMediator.DataPresentAdapter) {
        this.representer = listener
        requestProfile()
    }

    override fun representInitError(errorCase: Int) {
        LogHelper.i(TAG, "Show error")
        mView.showError()
    }

    /**
     * The photo opens edit section 0 and the greeting opens section 2; both do nothing until the
     * profile has loaded.
     */
    override fun onPhotoClick() {
        openEditProfile(0)
    }

    override fun onEditGreetingClick() {
        openEditProfile(2)
    }

    override fun onAccountVerificationClick() {
        MambaNavigationUtils.openPhoneConfirm(mView, false)
    }

    override fun onHoroscopeClick() {
    }

    /**
     * Item type 2 opens section 3, and types 4 and 5 open the sections with the same number. Other
     * item types, such as the gifts item 6, do nothing here.
     */
    override fun onEditClick(itemType: Int) {
        // maps the account item type to the edit profile section
        when (itemType) {
            2 -> openEditProfile(3)
            4 -> openEditProfile(4)
            5 -> openEditProfile(5)
        }
    }

    /**
     * Needs the loaded profile for its id, online flag and contact flag; before that, the click is
     * ignored.
     */
    override fun onGiftItemClick() {
        LogHelper.d(TAG, "Gift item clicked.")
        profile?.let {
            MambaNavigationUtils.openGiftsActivity(mView, it.id, it.isOnline, it.isMyContact)
        }
    }

    override fun onAddCoinsClick() {
        LogHelper.d(TAG, "Add coins clicked.")
        MambaNavigationUtils.openCoinsShowcase(mView, 0, true)
    }

    override fun onActivateVipClick() {
        LogHelper.d(TAG, "Activate VIP status clicked.")
        MambaNavigationUtils.openVipShowcase(mView, 9, true)
    }

    /**
     * Only logs, sends the analytics event and shows the confirm dialog; the logout itself happens
     * in logout().
     */
    override fun onLogoutClick() {
        LogHelper.d(TAG, "Logout clicked.")
        AnalyticManager.sendAccountScreenButtonEvent("sing_out")
        mView.showLogoutDialog()
    }

    /**
     * Performs the logout through the login controller with a null callback, so no result comes
     * back to this mediator.
     */
    fun logout() {
        LogHelper.d(TAG, "Logout clicked.")
        loginController.doLogout(this, null)
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
    }

    /**
     * Builds the list in a fixed order: profile items 0 and 1; gifts item 6 when there are gifts;
     * profile items 2 and 4; item 5 when the profile has a question group of type "favour"; then a
     * plain item 7. Example: with null gifts and no such group, the list has 5 items typed 0, 1,
     * 2, 4, 7. With both present, it has 7.
     */
    private fun buildItems(profile: Profile, gifts: Gifts?): ArrayList<BaseItem<*>> {
        val items = ArrayList<BaseItem<*>>()
        items.add(ProfileItem(0, profile))
        items.add(ProfileItem(1, profile))

        // Null gifts and an empty gift list both leave the gifts item out.
        gifts?.takeIf { it.gifts.isNotEmpty() }?.let {
            items.add(GiftsItem(6, it))
        }

        items.add(ProfileItem(2, profile))
        items.add(ProfileItem(4, profile))

        profile.getQuestionGroupByType("favour")?.let{
            items.add(ProfileItem(5, profile))
        }

        // Item 7 carries no data; only its type marks it.
        items.add(BaseItem<Void>(7))

        LogHelper.i(TAG, "There is ${items.size} items")
        return items
    }

    private fun requestProfile() {
        loginController.updateProfile(this, createProfileUpdateListener())
    }

    /**
     * Fourth step: stores the horoscope recipient on the profile, then requests gifts.
     */
    private fun createHoroscopeListener(): Callbacks.PersonalPromoCallback {
        return object : Callbacks.PersonalPromoCallback {
            override fun onError(processErrorInfo: ProcessErrorInfo?) {
                LogHelper.e(TAG, "On horoscope load error.")
                representer.onDataInitError(-1)
            }

            override fun onPromoReady(horoscopeRecipient: IHoroscopeRecipient?, previewText: String?) {
                profile?.let {
                    it.horoscopeRecipient = horoscopeRecipient
                    // Requests gifts for the loaded profile's id with the fixed values 10 and 0.
                    // If profile is null here, no request is made and the representer gets neither
                    // completion nor error.
                    giftController.getGifts(
                        this@AccountFragmentMediator,
                        it.id,
                        10,
                        0,
                        createGiftsListener()
                    )
                }
            }
        }
    }

    /**
     * Final step of the loading chain.
     */
    private fun createGiftsListener(): Callbacks.ObjectCallback<IGifts> {
        return object : Callbacks.ObjectCallback<IGifts> {
            override fun onError(processErrorInfo: ProcessErrorInfo?) {
                LogHelper.e(TAG, "Gifts loading error")
                representer.onDataInitError(-1)
            }

            /**
             * A null response leaves gifts null, which buildItems treats the same as an empty
             * list.
             */
            override fun onObjectReceived(state: IGifts?) {
                gifts = state?.gifts

                // Items are rebuilt before onDataInitComplete is called, and only when a profile
                // is at hand.
                profile?.let {
                    items = buildItems(it, gifts)
                    representer.onDataInitComplete()
                }
            }
        }
    }

    private fun createVerificationDataListener(): Callbacks.AllowedMethodsCallback {
        return object : Callbacks.AllowedMethodsCallback {
            override fun onError(processErrorInfo: ProcessErrorInfo?) {
                LogHelper.e(TAG, "On verification load error.")
                representer.onDataInitError(-1)
            }

            /**
             * Third step: attaches the verification info to the profile, even when it is null,
             * then requests the horoscope promo data.
             */
            override fun onGetAllowedMethodsSuccess(verificationInfo: IVerificationInfo?) {
                LogHelper.i(TAG, "Verification info was loaded! Load gifts.")

                profile?.let {
                    it.verificationInfo = verificationInfo
                    horoscopeController.getPersonalPromoData(this@AccountFragmentMediator, createHoroscopeListener())
                }
            }
        }
    }

    /**
     * Second step. Besides success and error, an ignored or blocked profile opens the reject
     * screen instead of finishing the load.
     */
    private fun createProfileListener(): Callbacks.AnketaCallback {
        return object : Callbacks.AnketaCallback {
            override fun onAnketaLoaded(res: Profile?) {
                LogHelper.i(TAG, "Profile was loaded! Load verification.")
                profile = res as Profile
                verificationController.getRealAllowedMethods(this@AccountFragmentMediator, createVerificationDataListener())
            }

            override fun onInIgnored() {
                LogHelper.d(TAG, "On ignored by this anketa")
                processIgnoredProfile()
            }

            override fun onAnketaBlocked() {
                LogHelper.d(TAG, "On profile blocked")
                processBlockedProfile()
            }

            override fun onError(processErrorInfo: ProcessErrorInfo?) {
                LogHelper.e(TAG, "On profile load error")
                representer.onDataInitError(-1)
            }

        }
    }

    /**
     * First step: the mini profile in the response is not used; only its arrival starts the full
     * profile request.
     */
    private fun createProfileUpdateListener(): Callbacks.ProfileMiniCallback {
        return object : Callbacks.ProfileMiniCallback {
            override fun onProfileMiniAvailable(profileMiniResponse: IProfileMini?) {
                profileController.getProfile(this@AccountFragmentMediator, createProfileListener())
            }

            override fun onError(processErrorInfo: ProcessErrorInfo?) {
                representer.onDataInitError(-1)
            }
        }
    }

    /**
     * A blocked profile uses reject type 6; an ignored profile uses type 3.
     */
    private fun processBlockedProfile() {
        LogHelper.i(TAG, "Process blocked profile issue")
        openRejectScreen(6)
    }

    private fun processIgnoredProfile() {
        LogHelper.i(TAG, "Process profile ignored issue")
        openRejectScreen(3)
    }

    /**
     * Does nothing until the profile is loaded, since the edit screen needs its id.
     */
    private fun openEditProfile(section: Int) {
        this.profile?.let {
            MambaNavigationUtils.openEditProfile(mView, it.id, section, true)
        }
    }

    /**
     * Starts the reject screen with the type under the extra "in_bundleKey_rejectContentType".
     * When view is null, or its activity is null, nothing starts.
     */
    private fun openRejectScreen(type: Int) {
        val fragment = view
        if (fragment != null) {
            LogHelper.i(TAG, "Go to reject state activity. Close current")
            val activity = fragment.activity
            val intent = Intent(mView.activity, RejectContentActivity::class.java)
                .putExtra("in_bundleKey_rejectContentType", type)
            activity?.startActivity(intent)
        } else {
            LogHelper.i(TAG, "Activity unavailable. Skip reject case")
        }
    }

    /**
     * Lets callers force the data to be invalidated, the same way data events and successful
     * activity results do.
     */
    fun reload() {
        representer.invalidateInitData()
    }

    /**
     * These two categories match the two branches handled in onDataUpdate.
     */
    override fun defineSourceCategories(): List<Int> {
        // payments and personal data categories
        return Arrays.asList(EventConfig.PAYMENTS, EventConfig.PERSONAL)
    }

    companion object {
        /**
         * simpleName is nullable in Kotlin, so TAG is declared as String?.
         */
        val TAG: String? = AccountFragmentMediator::class.simpleName
    }

}
