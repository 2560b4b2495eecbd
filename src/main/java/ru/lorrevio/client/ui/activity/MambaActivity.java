/*
 * An abstract base activity that wraps each subclass layout in a shared root layout, which holds a
 * toolbar, a drawer or neither, and puts a switchable data, progress and error page inside it.
 * Class annotations and one intent extra are read in onCreate to choose the toolbar, home action,
 * icon color and refresh button; setContentView and onStart then use those choices. Between
 * onResume and onPause it registers a local API broadcast receiver and a connectivity receiver,
 * and routes their events to hooks that subclasses override. API error codes lead to login,
 * registration, verification or reject screens. A failed session is renewed through Retrofit login
 * callbacks, which store the new secret and call onRetry to reload the screen.
 */
package ru.lorrevio.client.ui.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.MenuItemCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.ButterKnife;

import com.android.debug.ViewServer;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import ru.lorrevio.client.Constants;
import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.R;
import ru.lorrevio.client.annotation.DefaultSwitchMode;
import ru.lorrevio.client.annotation.ShowActionBar;
import ru.lorrevio.client.annotation.ShowRefreshAction;
import ru.lorrevio.client.api.ApiErrorCode;
import ru.lorrevio.client.api.retrofit.MambaCallback;
import ru.lorrevio.client.auth.AppAccountManager;
import ru.lorrevio.client.model.response.MambaResponseApi5;
import ru.lorrevio.client.model.response.TipsMessage;
import ru.lorrevio.client.model.response.exception.AbstractMambaAPIException;
import ru.lorrevio.client.model.response.exception.BaseException;
import ru.lorrevio.client.model.response.v5.LoginResponse;
import ru.lorrevio.client.receiver.AbstractMambaAPIReceiver;
import ru.lorrevio.client.receiver.IMambaApiReceiver;
import ru.lorrevio.client.service.DataService;
import ru.lorrevio.client.service.NetManagerService;
import ru.lorrevio.client.ui.ActionBarHomeAction;
import ru.lorrevio.client.ui.AnonymousModeHelper;
import ru.lorrevio.client.ui.DialogsManager;
import ru.lorrevio.client.ui.IMambaViewMethods;
import ru.lorrevio.client.ui.OpenAlienProfileSupplier;
import ru.lorrevio.client.ui.RefreshIconColor;
import ru.lorrevio.client.ui.SwitchMode;
import ru.lorrevio.client.ui.fragment.dialog.AnonymousDialog;
import ru.lorrevio.client.ui.widget.ContentFrame;
import ru.lorrevio.client.ui.widget.LayoutSwitcher;
import ru.lorrevio.client.util.IntentUtils;
import ru.lorrevio.client.util.LocaleUtils;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.util.LoginUtils;
import ru.lorrevio.client.util.MambaNavigationUtils;
import ru.lorrevio.client.util.MambaUiUtils;
import ru.lorrevio.client.util.MambaUtils;
import ru.lorrevio.client.util.SocialPhotoUtils;
import ru.lorrevio.client.v2.controlles.ControllersProvider;
import ru.lorrevio.client.v2.controlles.login.LoginController;
import ru.lorrevio.client.v2.injection.Injector;
import ru.lorrevio.client.v2.view.email.confirmation.EmailConfirmationActivity;
import ru.lorrevio.client.v2.view.legacy.DummyMediator;
import ru.lorrevio.client.v2.view.login.LoginActivity;
import ru.lorrevio.client.v2.view.registration.RegistrationActivity;
import ru.lorrevio.client.v2.view.reject.RejectContentActivity;
import ru.lorrevio.client.v2.view.support.annotation.SupplyToolbar;
import ru.lorrevio.client.v2.view.support.content.IToolbarProvider;
import ru.lorrevio.client.v2.view.support.content.PhotoUploadHelper;
import ru.lorrevio.client.v2.view.verification.VerificationActivity;

/**
 * Subclasses must supply getIntentFilter and may override the empty hooks onRetry,
 * onRefreshPressed and onSavePressed; the base calls onRetry after a re-login, a locale change,
 * regained connectivity, the retry button of the LayoutSwitcher and some activity results.
 */
public abstract class MambaActivity extends AppCompatActivity implements IMambaApiReceiver,
        LayoutSwitcher.RetryButtonListener, IMambaViewMethods, AnonymousModeHelper,
        OpenAlienProfileSupplier, IToolbarProvider {
    /**
     * Built from the runtime class, so logs and the classSimpleName extra set in openProfile carry
     * the concrete subclass name rather than MambaActivity.
     */
    protected final String TAG = getClass().getSimpleName();

    /**
     * Set only by initToolbar in onStart, so it stays null before the first onStart and when
     * toolbarEnabled is false; setTitle and setTitleTextColor check it for null.
     */
    protected Toolbar mToolbar;
    /**
     * May be null when the toolbar holds no toolbar_title view; title calls then fall back to the
     * Toolbar's own title.
     */
    protected TextView mTitleView;
    /**
     * This field and mLayoutSwitcher are created only by setupContentFrame; after
     * setContentViewNoWrap or a direct setContentView(View) both stay null and the show*View
     * methods do nothing.
     */
    protected ContentFrame mContentFrame;
    protected LayoutSwitcher mLayoutSwitcher;
    /**
     * Created in onCreate and told of the create, start, stop and destroy events; LoginCallback
     * also passes it to LoginController.updateProfile.
     */
    protected DummyMediator mMediator;

    /**
     * Rebuilt from the saved bundle in onCreate and again in onRestoreInstanceState, written out
     * in onSaveInstanceState, and fed every activity result and permission result.
     */
    public PhotoUploadHelper photoUploadHelper;

    /**
     * True from onSaveInstanceState or onPause until the next onResume resets it.
     */
    public boolean stateSaved;

    public boolean toolbarEnabled = true;

    /**
     * Separate from the managed dialog with id 0: only showProgressDialog and hideProgressDialog
     * use this field, and hideProgress does not touch it.
     */
    public ProgressDialog progressDialog;

    /**
     * Account handling
     */
    public LoginCallback loginCallback;
    /**
     * Both callbacks are created lazily by their getters and then reused for every later login
     * request from this activity.
     */
    public LoginSecretCallback loginSecretCallback;

    public static final String OPERATION_SUBSCRIBE = "subscribe";
    public static final String OPERATION_UNSUBSCRIBE = "unsubscribe";
    public static final String EXTRA_OPERATION = "operation";
    public static final String EXTRA_TOKEN = "token";

    //<editor-fold desc="Callback for account handling">
    public class LoginCallback implements retrofit2.Callback<LoginResponse> {

        @Override
        public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
            LoginResponse data = response.body();
            if (data != null && data.isAuth) {
                handleAuthSecret(data.authSecret);

                onRetry();
            } else {
                LoginUtils.doManualLogin(MambaApplication.getContext());
            }
        }

        @Override
        public void onFailure(Call<LoginResponse> call, Throwable t) {
            // A transport failure stops the refresh spinner and shows the error page, whose retry
            // button calls onRetry.
            stopProgressActionAnimation();
            showTroubleView(getString(R.string.network_error_text));
        }

        /**
         * The secret is stored before the profile refresh is requested, and in both callbacks
         * before onRetry reloads the screen.
         */
        public void handleAuthSecret(String authSecret) {
            LoginUtils.saveSecretFromResponse(authSecret);

            ControllersProvider.getInstance().getController(LoginController.class)
                    .updateProfile(MambaActivity.this.mMediator, null);
        }
    }

    /**
     * Used for sendLoginSecret; when the secret is rejected it tries a plain sendLogin with this
     * activity's LoginCallback, which in turn falls back to manual login, so the chain is secret
     * login, then plain login, then manual login. onFailure is inherited.
     */
    public class LoginSecretCallback extends LoginCallback {

        @Override
        public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
            LoginResponse login = response.body();
            if (login != null && login.isAuth) {
                handleAuthSecret(login.authSecret);

                onRetry();
            } else {
                LoginUtils.sendLogin(getLoginCallbackOf(MambaActivity.this));
            }
        }
    }
    //</editor-fold>

    public ActionBarHomeAction homeAction = ActionBarHomeAction.GO_BACK;
    /**
     * Chooses the root layout in both setContentView variants: true gives a toolbar or plain
     * layout, false gives the drawer layout.
     */
    public boolean hideAppMenu = false;

    /**
     * Menu buttons
     */
    public boolean refreshActionEnabled = false; // default is false
    /**
     * Found by useRefreshItem or the default*Toolbar methods; both progress animation methods do
     * nothing while it is null.
     */
    public MenuItem refreshItem;

    protected RefreshIconColor mBarIconColor = RefreshIconColor.DARK;

    /**
     * Reached from processError for the CREDENTIALS code; starts manual login with this activity
     * as the context.
     */
    public final void handleCredentialsError(String errorMessage) {
        LoginUtils.doManualLogin(this);
    }

    public final boolean hasAuthSecret() {
        // TextUtils.isEmpty treats both null and an empty secret as no secret.
        return !TextUtils.isEmpty(MambaApplication.getSettings().getAuthSecret());
    }

    public final boolean isAuthorized() {
        return AppAccountManager.instance(this).haveAuthorizedProfile();
    }

    /**
     * Shows the anonymous mode dialog when there is no authorized profile.
     *
     * @return true if a profile is authorized
     */
    public final boolean requireAuthorizedProfile() {
        // Gates all three openProfile variants; with no authorized profile the dialog is shown
        // under the tag anon-dialog and the caller returns without navigating.
        if (!AppAccountManager.instance(this).haveAuthorizedProfile()) {
            new AnonymousDialog().show(getSupportFragmentManager(), "anon-dialog");
            return false;
        }
        return true;
    }

    /**
     * @return current actionbar icons color
     */
    public RefreshIconColor getActionBarIconColor() {
        return mBarIconColor;
    }

    /**
     * A null intent is ignored. With NO_ANIMATION and finish the target replaces this screen with
     * no transition, so going back does not return here.
     */
    public void startActivityFromMenu(Intent intent) {
        if (intent == null) {
            return;
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        finish();
    }

    /**
     * Returns the actions of the local API broadcasts this screen listens to; it may return null,
     * and registerIntentReceiver then uses a filter that holds only the connectivity action.
     */
    public abstract IntentFilter getIntentFilter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both setContentView variants read toolbarEnabled and hideAppMenu, so the annotations are
        // resolved here, before any setContentView call a subclass makes after super.onCreate
        // returns.
        resolveToolbarAnnotation();

        mMediator = new DummyMediator();
        mMediator.onViewCreated(this);

        resolveActionBarAnnotation();

        LogHelper.i(TAG, "+++ onCreate()");

        if (MambaApplication.isViewServerEnabled()) {
            ViewServer.get(this).addWindow(this);
        }

        // Snapshot of the locale; onResume compares against it and reloads through onRetry when
        // the language changed while the screen was away.
        languageCode = LocaleUtils.getLanguageCode();

        Injector.getAppComponent().getNotificationController().checkNotificationTap(getIntent());

        // A non-null bundle means the activity is being recreated, so the photo helper's saved
        // state is restored instead of starting fresh.
        if (savedInstanceState != null) {
            photoUploadHelper = PhotoUploadHelper.fromBundle(this, savedInstanceState);
        } else {
            photoUploadHelper = new PhotoUploadHelper(this);
        }

        // Attaching photos to chat is switched off for every screen here; a subclass can change it
        // after super.onCreate returns.
        photoUploadHelper.setAttachPhotoToChat(false);
        LogHelper.v(TAG, "Init " + photoUploadHelper.toString());
    }

    @Override
    public Dialog onCreateDialog(int id, Bundle args) {
        // Id 0 is the managed loading dialog used by showLoadingDialog and dismissProgressDialog;
        // cancelling it finishes the activity through getOnCancelListener. Other ids go to the
        // framework.
        switch (id) {
            case 0:
                return DialogsManager.createProgressDialog(this,
                        getString(R.string.loading),
                        getOnCancelListener());
        }

        return super.onCreateDialog(id, args);
    }

    /**
     * Without SupplyToolbar the toolbar is on; with SupplyToolbar(hasToolbar = false) onStart
     * skips initToolbar, and when hideAppMenu is true the plain app_layout root is used.
     */
    public void resolveToolbarAnnotation() {
        Class thisClass = this.getClass();
        if (thisClass.isAnnotationPresent(SupplyToolbar.class)) {
            SupplyToolbar annotation = (SupplyToolbar) thisClass.getAnnotation(SupplyToolbar.class);
            toolbarEnabled = annotation.hasToolbar();
        } else {
            toolbarEnabled = true;
        }
    }

    public boolean hasToolbar() {
        return toolbarEnabled;
    }

    /**
     * The subclass layout becomes the data view under page_data, and the LayoutSwitcher toggles
     * among it, the progress view and the error view, starting in switchMode and using this
     * activity as its retry listener.
     */
    public final void setupContentFrame(@LayoutRes int contentView, SwitchMode switchMode) {
        mContentFrame = new ContentFrame(this);
        mContentFrame.setDataView(contentView, R.id.page_data);
        mLayoutSwitcher = new LayoutSwitcher(mContentFrame, R.id.page_data,
                com.wamba.client.R.id.page_progress, com.wamba.client.R.id.page_error, this, switchMode);

        // Goes to the View overload, which wraps the frame in the root layout, binds ButterKnife
        // and calls onViewsBound.
        setContentView(mContentFrame);
    }

    public void defaultToolbar(@StringRes int title) {
        if (mToolbar == null) {
            return;
        }

        // A title of 0 or less leaves the current title unchanged, so callers can pass 0 to change
        // only the color and menu.
        if (title > 0) {
            setTitle(getResources().getString(title));
        }
        setTitleTextColor(R.color.text_white);
        // Clearing the menu first keeps a later inflateMenu from adding a second copy of the
        // items.
        mToolbar.getMenu().clear();
    }

    /**
     * After the base setup it inflates the refresh menu, sends refresh clicks to onRefreshPressed,
     * keeps the refresh item for the spinner methods and tints each icon with text_white.
     */
    public void defaultRefreshToolbar(@StringRes int title) {
        defaultToolbar(title);

        mToolbar.inflateMenu(R.menu.menu_refresh);
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_refresh:
                        onRefreshPressed();
                        return true;
                    default:
                        break;
                }

                return false;
            }
        });

        Menu menu = mToolbar.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            final MenuItem item = menu.getItem(i);

            switch (item.getItemId()) {
                case R.id.action_refresh:
                    refreshItem = item;
                    break;
                default:
                    break;
            }

            // colorize icons
            Drawable drawable = item.getIcon();
            drawable = DrawableCompat.wrap(drawable);
            DrawableCompat.setTint(drawable, getResources().getColor(R.color.text_white));
        }
    }

    /**
     * Same as defaultRefreshToolbar, with the save and refresh menu; action_ok goes to
     * onSavePressed.
     */
    public void defaultSaveRefreshToolbar(@StringRes int title) {
        defaultToolbar(title);

        mToolbar.inflateMenu(R.menu.menu_refresh_save);
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_refresh:
                        onRefreshPressed();
                        return true;

                    case R.id.action_ok:
                        onSavePressed();
                        return true;
                    default:
                        break;
                }

                return false;
            }
        });

        Menu menu = mToolbar.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            final MenuItem item = menu.getItem(i);

            switch (item.getItemId()) {
                case R.id.action_refresh:
                    refreshItem = item;
                    break;
                default:
                    break;
            }

            // colorize icons
            Drawable drawable = item.getIcon();
            drawable = DrawableCompat.wrap(drawable);
            DrawableCompat.setTint(drawable, getResources().getColor(R.color.text_white));
        }
    }

    /**
     * Empty hook for screens that use defaultSaveRefreshToolbar.
     */
    public void onSavePressed() {

    }

    @Override
    public void onRefreshPressed() {

    }

    /**
     * The refresh action is passed to onRefreshPressed but reports false; the home button finishes
     * the activity rather than navigating up.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == Constants.Action.ACTION_REFRESH) {
            onRefreshPressed();
            return false;
        }
        if (itemId == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result goes to the social photo and upload helpers first, whatever the request or
        // result code.
        SocialPhotoUtils.onActivityResult(this, requestCode, resultCode, data);
        photoUploadHelper.onActivityResult(requestCode, resultCode, data);

        // A non-OK result from GET_REAL_ACTIVITY logs out and still reaches the second switch,
        // which calls onRetry; any other non-OK result returns here. For example a cancelled
        // GET_REAL_ACTIVITY leads to logout and then onRetry.
        if (resultCode != RESULT_OK) {
            switch (requestCode) {
                case Constants.Activity.GET_REAL_ACTIVITY:
                    logout();
                    break;
                default:
                    return;
            }
        }

        switch (requestCode) {
            // 1000 is the request code used by onPersonalDataRejected, onProfileBlocked and
            // onIpBlocked; the screen reloads only when the result carries the profile flag set to
            // true.
            case 1000:
                if (data != null &&
                        data.getBooleanExtra("out_bundleKey_rejectContentType_profile", false)) {
                    onRetry();
                }
                break;
            case Constants.Activity.GET_REAL_ACTIVITY:
                onRetry();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LogHelper.i(TAG, "onRequestPermissionsResult()");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The framework's dispatch through super runs first, then the photo helper gets the same
        // grant results.
        photoUploadHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        LogHelper.i(TAG, "+++ onSaveInstanceState()");

        // The flag is set and the helper's state is written into the bundle before super saves the
        // rest, and onCreate and onRestoreInstanceState read the helper back from that same
        // bundle.
        stateSaved = true;
        photoUploadHelper.toBundle(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        LogHelper.i(TAG, "+++ onRestoreInstanceState()");
        // Replaces the helper built in onCreate from the same bundle, so references to the earlier
        // instance held from before this call become outdated.
        photoUploadHelper = PhotoUploadHelper.fromBundle(this, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        LogHelper.i(TAG, "+++ onDestroy()");

        // The dialog is dismissed before super.onDestroy, so its window is not left attached to a
        // destroyed activity.
        hideProgressDialog();

        if (mMediator != null) {
            mMediator.onViewDestroyed();
        }

        super.onDestroy();

        if (MambaApplication.isViewServerEnabled()) {
            ViewServer.get(this).removeWindow(this);
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        LogHelper.i(TAG, "+++ onRestart()");
    }

    @Override
    public void onStart() {
        super.onStart();
        LogHelper.i(TAG, "+++ onStart()");
        // The mediator is told about the start before the toolbar is looked up.
        mMediator.onViewStarted();

        // The toolbar is looked up again on every start; the refresh item is recorded first and
        // then removed from the menu unless ShowRefreshAction enabled it.
        if (hasToolbar()) {
            initToolbar();

            useRefreshItem();

            if (!refreshActionEnabled) {
                mToolbar.getMenu().removeItem(R.id.action_refresh);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        LogHelper.i(TAG, "+++ onStop()");
        // The registered callbacks are only emptied from the list here; callbacks added after this
        // point stay until the next stop.
        getMambaCallbacks().clear();

        mMediator.onViewStopped();
    }

    public String languageCode;
    /**
     * Created lazily by getMambaCallbacks, so use the getter rather than this field.
     */
    public List<MambaCallback> mambaCallbacks;

    @Override
    public void onResume() {
        super.onResume();
        LogHelper.i(TAG, "+++ onResume()");
        // Cleared first, since the screen can show state changes again from here on.
        stateSaved = false;

        // Both receivers are registered here and removed in onPause, so API and connectivity
        // events reach only a resumed screen.
        registerIntentReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, intentFilter);

        if (MambaApplication.isViewServerEnabled()) {
            ViewServer.get(this).setFocusedWindow(this);
        }

        // Being offline on resume shows a snackbar only; the content page stays as it was.
        if (!MambaUtils.isOnline(this)) {
            showErrorConnect();
        }

        // For example, if the language changes from ru to en while the screen is paused, the
        // snapshot is updated and onRetry reloads the content in the new language.
        String current = LocaleUtils.getLanguageCode();
        if (!current.equals(languageCode)) {
            languageCode = current;
            onRetry();
        }
    }

    @Override
    public void onPause() {
        LogHelper.i(TAG, "+++ onPause()");

        // unregisterReceiver throws when the receiver is not registered, so any exception from it
        // is caught to keep onPause from failing.
        stateSaved = true;
        unregisterIntentReceiver();
        try {
            unregisterReceiver(connectivityReceiver);
        } catch (Exception e) {
            // Intentionally blank
        }
        super.onPause();
    }

    public boolean isStateSaved() {
        return stateSaved;
    }

    /**
     * Nothing changes without ShowActionBar, and the field defaults stay in place.
     */
    public final void resolveActionBarAnnotation() {
        Class thisClass = this.getClass();

        if (!thisClass.isAnnotationPresent(ShowActionBar.class)) {
            return;
        }

        ShowActionBar annotation = (ShowActionBar) thisClass.getAnnotation(ShowActionBar.class);

        // The intent extra overrides the annotation and is used as an ordinal index into
        // ActionBarHomeAction.values(), so it must be within range; 0 selects the first constant.
        if (getIntent().hasExtra("ACTIONBAR_HOME_TYPE")) {
            int action = getIntent().getIntExtra("ACTIONBAR_HOME_TYPE", 0);
            homeAction = ActionBarHomeAction.values()[action];
        } else {
            homeAction = annotation.homeAction();
        }

        hideAppMenu = annotation.hideAppMenu();
        mBarIconColor = annotation.iconColor();

        // ShowRefreshAction is read only inside this branch, so on a class without ShowActionBar
        // it has no effect and refresh stays off.
        ShowRefreshAction refreshAnnotation = (ShowRefreshAction) thisClass.
                getAnnotation(ShowRefreshAction.class);
        if (refreshAnnotation != null) {
            refreshActionEnabled = refreshAnnotation.showRefresh();
        }
    }

    public final boolean isHomeActionMenu() {
        return homeAction == ActionBarHomeAction.SHOW_MENU;
    }

    /**
     * Needs the content view to be set before onStart, because the toolbar and its title view are
     * looked up in the inflated root; the navigation icon finishes the activity, as the home menu
     * item does.
     */
    public void initToolbar() {
        if (!hasToolbar()) {
            LogHelper.v(TAG, "Current activity has no Toolbar");
            return;
        }

        mToolbar = (Toolbar) findViewById(com.wamba.client.R.id.toolbar);
        mTitleView = (TextView) mToolbar.findViewById(com.wamba.client.R.id.toolbar_title);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void openSignInActivity() {
        MambaNavigationUtils.openActivityWithSendEvent(this, LoginActivity.getIntent(this), "Screen_SingIn");
    }

    @Override
    public void openSignUpActivity() {
        // An empty registration_url string opens the in-app registration screen; any other value
        // is opened as an external link.
        String regUrl = getString(R.string.registration_url);
        if (TextUtils.isEmpty(regUrl)) {
            startActivity(new Intent(this, RegistrationActivity.class));
        } else {
            startActivity(IntentUtils.openLink(regUrl));
        }
    }

    @Override
    public void openProfile(final int userId, int sourceType) {
        if (!requireAuthorizedProfile()) {
            return;
        }
        Intent intent = IntentUtils.openAlienProfileIntent(this, userId, sourceType);
        // Records the opening screen by its subclass name, taken from TAG.
        intent.putExtra("classSimpleName", this.TAG);
        MambaNavigationUtils.openActivityWithSendEvent(this, intent, "Screen_Profile_Other");
    }

    @Override
    public void openProfileFromSerp(final int userId, int sourceType, String filter, long lastSecsInSerp, int lastProfileId) {
        if (!requireAuthorizedProfile()) {
            return;
        }
        Intent intent = IntentUtils.openAlienProfileIntent(this, userId, sourceType);
        // Carries the search context, namely filter, last timestamp and last profile id, to the
        // profile screen along with a from-search flag.
        intent.putExtra("extra.profile.from_search", true);
        intent.putExtra("EXTRA_SERP_FILTER", filter);
        intent.putExtra("EXTRA_TIMESTAMP", lastSecsInSerp);
        intent.putExtra("EXTRA_LAST_PROFILE_ID", lastProfileId);
        MambaNavigationUtils.openActivityWithSendEvent(this, intent, "Screen_Profile_Other");
    }

    @Override
    public void openProfileForResult(int userId, int sourceType, int requestCode) {
        if (!requireAuthorizedProfile()) {
            return;
        }
        Intent intent = IntentUtils.openAlienProfileIntent(this, userId, sourceType);
        // The caller's request code is passed through, so the result arrives in the caller's
        // onActivityResult.
        MambaNavigationUtils.openActivityForResultWithSendEvent(this, intent, "Screen_Profile_Other", requestCode);
    }

    public void showLoadingDialog() {
        // Uses the managed dialog with id 0 built by onCreateDialog, not the progressDialog field.
        showDialog(0);
    }

    public void dismissProgressDialog() {
        try {
            // dismissDialog throws IllegalArgumentException when dialog 0 was never shown, which
            // is expected here; the refresh spinner is stopped in either case.
            dismissDialog(0);
        } catch (IllegalArgumentException e) {
            // It is OK
        }


        stopProgressActionAnimation();
    }

    /**
     * Сетит заголовок в тулбар
     */
    @Override
    public void setTitle(CharSequence title) {
        // The custom title view is used first, then the Toolbar title; before initToolbar runs in
        // onStart, mToolbar is null, so a title set in onCreate goes to the activity's own title.
        if (mToolbar != null) {
            if (mTitleView != null) {
                mTitleView.setText(title);
            } else {
                mToolbar.setTitle(title);
            }
        } else {
            super.setTitle(title);
        }
    }

    public void setTitleTextColor(@ColorRes int colorRes) {
        // colorRes is resolved to a color value first; nothing is applied when there is no
        // toolbar.
        int color = getResources().getColor(colorRes);

        if (mToolbar != null) {
            if (mTitleView != null) {
                mTitleView.setTextColor(color);
            } else {
                mToolbar.setTitleTextColor(color);
            }
        }
    }


    @Override
    public void onRetry() { }

    @Override
    public void showLoadingView() {
        // These three view switches do nothing when setupContentFrame was never called.
        if (mLayoutSwitcher != null) {
            mLayoutSwitcher.switchToLoadingMode();
        }
    }

    @Override
    public void showTroubleView(String errorText) {
        if (mLayoutSwitcher != null) {
            mLayoutSwitcher.switchToErrorMode(errorText);
        }
    }

    @Override
    public void showNormalView() {
        if (mLayoutSwitcher != null) {
            mLayoutSwitcher.switchToDataMode();
        }
    }

    public void showErrorConnect() {
        String message = getResources().getString(R.string.check_internet_connection);
        // The snackbar is anchored to the window's android.R.id.content view, so it works whether
        // or not the content frame exists.
        MambaUiUtils.createSnackBar(findViewById(android.R.id.content), message).show();
    }

    /**
     * Each connectivity broadcast checks the network again: without a network it shows the
     * snackbar, and with one it calls onRetry, so the screen reloads on every such broadcast while
     * online.
     */
    public BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            NetManagerService netManager = new NetManagerService(context);
            if (!netManager.isNetworkAvailable()) {
                showErrorConnect();
            } else {
                onRetry();
            }
        }
    };

    public void useRefreshItem() {
        if (mToolbar == null) {
            return;
        }

        Menu menu = mToolbar.getMenu();

        if (menu == null) {
            return;
        }


        // Only the first action_refresh item is taken; if none is found, refreshItem keeps its
        // earlier value.
        for (int i = 0; i < menu.size(); i++) {
            final MenuItem item = menu.getItem(i);
            if (item.getItemId() == R.id.action_refresh) {
                refreshItem = item;
                break;
            }
        }

    }

    public void startDataService(String action) {
        startDataService(null, null, action);
    }

    /**
     * The action selects the work in DataService; the bundles go in as bundle_get and bundle_post
     * extras only when they are non-null.
     */
    public void startDataService(Bundle bundleGet, Bundle bundlePost, String action) {
        Intent intent = new Intent(this, DataService.class);
        intent.setAction(action);

        if (bundleGet != null) {
            intent.putExtra("bundle_get", bundleGet);
        }

        if (bundlePost != null) {
            intent.putExtra("bundle_post", bundlePost);
        }

        startService(intent);
    }

    @Override
    public void startProgressActionAnimation() {
        LogHelper.v(TAG, "startProgressActionAnimation");

        if (refreshItem == null) {
            LogHelper.d(TAG, "startProgressActionAnimation. RefreshItem is null");
            return;
        }

        // The item is made visible and its icon is replaced by the progress layout;
        // stopProgressActionAnimation removes the action view again and leaves the item visible.
        refreshItem.setVisible(true);
        MenuItemCompat.setActionView(refreshItem, R.layout.refresh_action_progress);
    }

    @Override
    public void stopProgressActionAnimation() {
        LogHelper.v(TAG, "stopProgressActionAnimation");

        if (refreshItem == null) {
            LogHelper.d(TAG, "stopProgressActionAnimation. RefreshItem is null");
            return;
        }

        MenuItemCompat.setActionView(refreshItem, null);
        refreshItem.setVisible(true);
    }

    /**
     * Used by setContentView(int); without DefaultSwitchMode the content frame starts on the data
     * page.
     */
    public final SwitchMode getDefaultSwitchMode() {
        Class thisClass = this.getClass();
        if (thisClass.isAnnotationPresent(DefaultSwitchMode.class)) {
            DefaultSwitchMode annotation = (DefaultSwitchMode) thisClass.getAnnotation(DefaultSwitchMode.class);
            return annotation.value();
        }

        return SwitchMode.DATA;
    }

    @Override
    public void onBackPressed() {
        if (isHomeActionMenu() && !hideAppMenu) {
            super.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

//------------------------
// Receiver for Mamba API
//------------------------

    /**
     * Handle http errors
     */
    public boolean processError(MambaResponseApi5 mambaResponse) {
        // A null response maps to NONE, which has no case of its own, so it takes the default
        // branch, stops the spinner and shows the network error page. This also keeps the
        // CREDENTIALS branch from running on a null response.
        ApiErrorCode error;
        if (mambaResponse == null) {
            error = ApiErrorCode.NONE;
        } else {
            error = ApiErrorCode.getError(mambaResponse.errorCode);
        }

        switch (error) {
            case NOT_REAL:
                openVerification();
                break;
            case FINISH_REGISTRATION:
                openRegistration();
                break;
            case NOT_AUTHORIZATION:
                startLogin();
                break;
            case INVALID_SECRET:
                errorInvalidSecret();
                break;
            case CREDENTIALS:
                handleCredentialsError(mambaResponse.errorMessage);
                break;
            case IP_BLOCKED:
                onIpBlocked();
                break;
            // These three codes get no handling here.
            case PROFILE_MAX_DAILY_LIMIT_EXCEEDED:
            case PROFILE_DAILY_LIMIT_EXCEEDED:
            case ANKETA_IS_BLOCKED:
                break;
            case NEED_EMAIL_CONFIRMATION:
                openEmailConfirmation();
                break;
            case UNKNOWN:
                showTroubleView(getString(R.string.network_error_text));
                break;
            case PERSONAL_DATA_REJECTED:
                onPersonalDataRejected();
                break;
            case USER_BLOCKED:
            case PROFILE_BLOCKED_FOR_CHEATING:
                onProfileBlocked();
                break;
            case USER_IN_IGNORE_LIST:
                onUserInIgnoreList();
                break;
            default:
                stopProgressActionAnimation();
                showTroubleView(getString(R.string.network_error_text));
                return false;
        }

        return false;
    }

    public final void openEmailConfirmation() {
        Intent intent = new Intent(this, EmailConfirmationActivity.class);
        // CLEAR_TOP removes any activities above an existing email confirmation screen in the task
        // before it comes to the front.
        intent = intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        MambaNavigationUtils.openActivityForResultWithSendEvent(this, intent, "Screen_RealStatus_Email", Constants.Activity.EMAIL_CONFIRRMATION_ACTIVITY);
    }

    public final void onUserInIgnoreList() {
        Intent intent;
        intent = new Intent(this, RejectContentActivity.class);
        // Opens the reject screen with type 3 and, unlike the other reject screens here, asks for
        // no result.
        intent.putExtra("in_bundleKey_rejectContentType", 3);
        startActivity(intent);
    }

    public final void startLogin() {
        // No secret and no authorized profile leads to manual login, and then neither branch below
        // runs; a stored secret tries secret login first; an authorized profile without a secret
        // tries plain login.
        if (!hasAuthSecret() && !isAuthorized()) {
            LoginUtils.doManualLogin(this);
        }

        if (hasAuthSecret()) {
            LoginUtils.sendLoginSecret(getLoginSecretCallback());
        } else if (isAuthorized()) {
            LoginUtils.sendLogin(getLoginCallback());
        }
    }

    public final void onPersonalDataRejected() {
        LogHelper.e(TAG, "Profile has been blocked: Personal data rejected");
        Intent startIntent;
        startIntent = new Intent(this, RejectContentActivity.class);
        // CLEAR_TOP with REORDER_TO_FRONT reuses an existing reject screen instead of stacking
        // another; request code 1000 lets onActivityResult reload the screen when the result
        // carries the profile flag.
        startIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startIntent.putExtra("in_bundleKey_rejectContentType", 2);
        startActivityForResult(startIntent, 1000);
    }

    public final void onProfileBlocked() {
        LogHelper.e(TAG, "Profile has been blocked");
        Intent intent = new Intent(this, RejectContentActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("in_bundleKey_rejectContentType", 4);
        startActivityForResult(intent, 1000);
    }

    public final void onIpBlocked() {
        LogHelper.e(TAG, "Ip is blocked");
        Intent startIntent;
        startIntent = new Intent(this, RejectContentActivity.class);
        startIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startIntent.putExtra("in_bundleKey_rejectContentType", 5);
        startActivityForResult(startIntent, 1000);
    }

    public final void openRegistration() {
        MambaNavigationUtils.openActivityWithSendEvent(this, RegistrationActivity.getIntent(
                this), "Screen_SingUp");
    }

    public final void openVerification() {
        // VerificationActivity.getIntent is called with true, and the result comes back under
        // REQUEST_VERIFICATION.
        startActivityForResult(VerificationActivity.getIntent(this, true),
                Constants.Activity.REQUEST_VERIFICATION);
    }

    public void errorInvalidSecret() {
        LoginUtils.doManualLogin(this);
    }

    public void logout() {
        LoginUtils.logoutAccount();
    }

    /**
     * Server response with error received
     *
     * @param exception Server error exception
     */
    @Override
    public void onApiExceptionReceive(AbstractMambaAPIException exception) {
        // Only logs here; subclasses override it to react to server errors.
        LogHelper.e(TAG, "onApiExceptionReceive()");
    }

    public void onInternalErrorReceive(String action, int errorCode, String errorMessage) {
        // The CREDENTIALS code starts manual login; any other code shows its message as a toast,
        // and an empty message shows nothing.
        if (errorCode == ApiErrorCode.CREDENTIALS.getCode()) {
            LoginUtils.doManualLogin(this);
        } else if (!TextUtils.isEmpty(errorMessage)) {
            Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBlockingExceptionReceive(AbstractMambaAPIException exception) {
        LogHelper.e(TAG, "onBlockingExceptionReceive()");
        // A BaseException shows its own error text, or error_unknown_try_begin when that text is
        // empty; any other exception type shows the generic network error.
        if (exception instanceof BaseException) {
            String errorMessage = exception.getError();

            if (TextUtils.isEmpty(errorMessage)) {
                errorMessage = getString(R.string.error_unknown_try_begin);
            }

            showTroubleView(errorMessage);
        } else {
            showTroubleView(getString(R.string.network_error_text));
        }
    }

    @Override
    public void onTipsMessagesReceive(TipsMessage tip) {
        // A null tip is ignored.
        if (tip != null) {
            DialogsManager.showTipsDialog(this, tip);
        }
    }

    public void registerIntentReceiver() {
        // The connectivity action is added to the object getIntentFilter returns, on each resume,
        // before the receiver is registered with LocalBroadcastManager.
        IntentFilter filter = getIntentFilter();
        if (filter == null) {
            filter = new IntentFilter();
        }
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        LocalBroadcastManager.getInstance(this).registerReceiver(apiReceiver, filter);
    }

    public void unregisterIntentReceiver() {
        try {
            // Swallows the exception thrown when the receiver was already removed or never
            // registered.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(apiReceiver);
        } catch (IllegalArgumentException e) {
            //already remove
        }
    }

    /**
     * Forwards every API broadcast event to the same-named methods of this activity; a response
     * first switches the page to the data view, and a null blocking exception is dropped.
     */
    public final AbstractMambaAPIReceiver apiReceiver = new AbstractMambaAPIReceiver(this) {

        @Override
        public void onResponseReceive(Intent intent) {
            MambaActivity.this.showNormalView();
            MambaActivity.this.onResponseReceive(intent);
        }

        @Override
        public void onApiExceptionReceive(AbstractMambaAPIException exception) {
            MambaActivity.this.onApiExceptionReceive(exception);
        }

        @Override
        public void onInternalErrorReceive(String action, int errorCode, String errorMessage) {
            MambaActivity.this.onInternalErrorReceive(action, errorCode, errorMessage);
        }

        @Override
        public void onBlockingExceptionReceive(AbstractMambaAPIException exception) {
            if (exception != null) {
                MambaActivity.this.onBlockingExceptionReceive(exception);
            }
        }

        @Override
        public void onTipsMessagesReceive(TipsMessage tip) {
            MambaActivity.this.onTipsMessagesReceive(tip);
        }

        @Override
        public void hideProgress() {
            MambaActivity.this.hideProgress();
        }
    };

    /**
     * Gives LoginSecretCallback access to the lazily created LoginCallback of the outer activity.
     */
    public static LoginCallback getLoginCallbackOf(MambaActivity instance) {
        return instance.getLoginCallback();
    }

    public final LoginCallback getLoginCallback() {
        if (loginCallback == null) {
            loginCallback = new LoginCallback();
        }
        return loginCallback;
    }

    public final LoginSecretCallback getLoginSecretCallback() {
        if (loginSecretCallback == null) {
            loginSecretCallback = new LoginSecretCallback();
        }
        return loginSecretCallback;
    }


    /**
     * Collects callbacks in the list that onStop empties.
     */
    public void addCancelledCallback(MambaCallback callback) {
        getMambaCallbacks().add(callback);
    }

    public List<MambaCallback> getMambaCallbacks(){
        if(mambaCallbacks == null)
            mambaCallbacks = new ArrayList<>();
        return mambaCallbacks;
    }

    public PhotoUploadHelper getPhotoUploadHelper() {
        return photoUploadHelper;
    }

    @Override
    @Nullable
    public Toolbar getToolbar() {
        return mToolbar;
    }

    public DialogInterface.OnCancelListener getOnCancelListener() {
        // A new listener is made on each call; cancelling the loading dialog closes the whole
        // activity.
        return new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        };
    }

    @Override
    public void hideProgress () {
        // Called by apiReceiver; it closes the id 0 dialog and stops the spinner, and leaves the
        // progressDialog field alone.
        dismissProgressDialog();
    }

    @Override
    public void setContentView(View view) {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        int layoutId;
        // hideAppMenu true uses app_toolbar_layout or app_layout depending on toolbarEnabled;
        // false always uses the drawer layout, whatever toolbarEnabled says.
        if(hideAppMenu){
            layoutId = toolbarEnabled ? R.layout.app_toolbar_layout : R.layout.app_layout;
        }else{
            layoutId = R.layout.app_drawer_toolbar_layout;
        }

        View rootView = layoutInflater.inflate(layoutId, null);
        FrameLayout contentFrameLayout = (FrameLayout) rootView.findViewById(R.id.content_frame);
        // The given view goes inside the content_frame of the chosen root, which must therefore
        // hold a FrameLayout with that id.
        contentFrameLayout.addView(view);

        super.setContentView(rootView);

        // Binding runs after super.setContentView, so ButterKnife can see the whole hierarchy,
        // root and content, before onViewsBound is called.
        ButterKnife.bind(this);

        onViewsBound();
    }

    @Override
    public void setContentView(@LayoutRes int layout) {
        // Every layout resource passes through setupContentFrame, so it gets the data, progress
        // and error switcher.
        setupContentFrame(layout, getDefaultSwitchMode());
    }

    /**
     * Same root choice, but the layout is inflated straight into content_frame without
     * ContentFrame or LayoutSwitcher, and without ButterKnife.bind or onViewsBound, so the
     * show*View methods do nothing afterwards.
     */
    public void setContentViewNoWrap(@LayoutRes int layout) {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        int rootLayoutId;
        if(hideAppMenu){
            rootLayoutId = toolbarEnabled ? R.layout.app_toolbar_layout : R.layout.app_layout;
        }else{
            rootLayoutId = R.layout.app_drawer_toolbar_layout;
        }

        View rootView = layoutInflater.inflate(rootLayoutId, null);
        ViewGroup contentFrameLayout = (ViewGroup) rootView.findViewById(R.id.content_frame);
        layoutInflater.inflate(layout, contentFrameLayout, true);
        super.setContentView(rootView);
    }

    /**
     * Call it when content view bound by ButterKnife
     */
    public final void onViewsBound() {

    }

    public void showProgressDialog(){
        // Any earlier dialog is dismissed first, so at most one is shown through this field; it
        // cannot be cancelled, unlike the id 0 dialog, which finishes the activity on cancel.
        if (progressDialog != null)
            progressDialog.dismiss();
        progressDialog = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle);
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public void hideProgressDialog(){
        // Dismisses only a dialog that is showing; the object stays in the field.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }
}
