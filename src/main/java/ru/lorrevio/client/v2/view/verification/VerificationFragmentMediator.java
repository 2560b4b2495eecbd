/*
 * Loads the user's verification options and presents them as a list. initData asks the controller
 * for the allowed methods; if photo verification is allowed, it then loads the photo moderation
 * status. Completion is reported through the DataPresentAdapter only after that second step, or
 * directly when photo verification is not allowed, and representInitData then builds the list and
 * shows content. An error in either request goes through onDataInitError to representInitError,
 * which shows the error page. For a blocked user the mediator reloads on restart while the photo
 * was last under moderation, and closes photo verification once that status comes back approved.
 */
package ru.lorrevio.client.v2.view.verification;

import android.os.Bundle;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.v2.controlles.BaseController;
import ru.lorrevio.client.v2.controlles.ControllersProvider;
import ru.lorrevio.client.v2.controlles.callbacks.Callbacks;
import ru.lorrevio.client.v2.controlles.callbacks.error.ProcessErrorInfo;
import ru.lorrevio.client.v2.controlles.realstatus.VerificationController;
import ru.lorrevio.client.v2.domain.verificatoin.PhotoModerationStatus;
import ru.lorrevio.client.v2.event.EventConfig;
import ru.lorrevio.client.v2.network.api.data.verification.IVerificationInfo;
import ru.lorrevio.client.v2.network.api.data.verification.IVerificationMethod;
import ru.lorrevio.client.v2.view.mediators.FragmentMediator;
import ru.lorrevio.client.v2.view.mediators.ViewMediator;

public class VerificationFragmentMediator extends FragmentMediator<VerificationFragment>
        implements ViewMediator.Representer, VerificationMethodAdapter.OnMethodListener {

    private static final String TAG = VerificationFragmentMediator.class.getSimpleName();
    /**
     * Equal to STATE_IDLE. It is also passed as the error type to onDataInitError;
     * representInitError ignores that type.
     */
    private final int stateIdle = 1;

    private VerificationController controller;
    private ViewMediator.DataPresentAdapter dataAdapter;
    private VerificationMethodAdapter methodAdapter;
    /**
     * Filled once per load: initData replaces it with an empty list, and showMethods adds entries
     * only while it is empty.
     */
    private List<VerificationMethod> methods;

    private IVerificationInfo verificationInfo;
    /**
     * Kept across reloads, so onPhotoStatusLoaded can compare the new status with the previous
     * one.
     */
    private PhotoModerationStatus photoStatus;
    private boolean blockedUser = false;
    /**
     * Starts as loading, so the first start shows the progress page until data arrives.
     */
    private int state = VerificationFragment.STATE_LOADING;

    private Callbacks.AllowedMethodsCallback allowedMethodsCallback = new Callbacks.AllowedMethodsCallback() {
        @Override
        public void onGetAllowedMethodsSuccess(IVerificationInfo verificationInfo) {
            LogHelper.i(TAG, "Verification info was loaded!");
            onVerificationInfoLoaded(verificationInfo);
        }

        @Override
        public void onError(@Nullable ProcessErrorInfo errorInfo) {
            LogHelper.i(TAG, "Verification info loading error.");
            dataAdapter.onDataInitError(stateIdle);
        }
    };

    private Callbacks.PhotoModerationStatusCallback photoStatusCallback = new Callbacks.PhotoModerationStatusCallback() {
        @Override
        public void onStatus(PhotoModerationStatus photoModerationStatus) {
            LogHelper.i(TAG, "Moderation status loaded: " + photoModerationStatus);
            onPhotoStatusLoaded(photoModerationStatus);
        }

        @Override
        public void onError(@Nullable ProcessErrorInfo errorInfo) {
            LogHelper.e(TAG, "Moderation status loading error.");
            dataAdapter.onDataInitError(stateIdle);
        }
    };

    @Override
    public void onMediatorCreate() {
        controller = ControllersProvider.getInstance().getController(VerificationController.class);

        // The fragment must carry an arguments bundle here; a missing key reads as false.
        Bundle bundle = getView().getArguments();
        blockedUser = bundle.getBoolean(VerificationFragment.ARG_IS_BLOCKED, false);
        LogHelper.i(TAG, "Verification is block user: " + blockedUser);
    }

    @Override
    public void onMediatorDestroy() {
        if (null != controller) {
            // Unbinds this mediator, the same owner passed with each controller request.
            controller.unbind(this);
        }
    }

    @Override
    public void onMediatorStart() {
        showResult();

        // Skipped while a load is already pending, so two loads never overlap. invalidateInitData
        // is the same reload call the retry button uses.
        if (blockedUser && !dataAdapter.isWaitingForDataInit()) {
            if (photoStatus != null && photoStatus == PhotoModerationStatus.MODERATION) {
                LogHelper.i(TAG, "Return to the blocking screen." +
                        " Last photo moderation status: " + photoStatus);
                dataAdapter.invalidateInitData();
            }
        }
    }

    @Override
    public void onMediatorStop() {
    }

    @Override
    public void initData(ViewMediator.DataPresentAdapter dataAdapter) {
        // A fresh empty list makes showMethods rebuild from the newly loaded info instead of
        // reusing old entries.
        methods = new ArrayList<>();
        this.dataAdapter = dataAdapter;

        controller.getRealAllowedMethods(this, allowedMethodsCallback);
    }

    public void onRetryRequest() {
        dataAdapter.invalidateInitData();
    }

    @Override
    public void representInitData() {
        // verificationInfo is set in onVerificationInfoLoaded before completion is reported, so it
        // is non-null here.
        showMethods(verificationInfo);
        changeState(stateIdle);
    }

    @Override
    public void representInitError(int errorType) {
        changeState(VerificationFragment.STATE_ERROR);
    }

    /**
     * A method type other than the three listed does nothing.
     */
    @Override
    public void methodClick(VerificationMethod method) {
        switch (method.getMethodType()) {
            case VerificationMethod.PHONE_METHOD:
                notifyNavigation(EventConfig.PHONE_VERIFICATION, EventConfig.OPEN);
                break;
            case VerificationMethod.PHOTO_METHOD:
                notifyNavigation(EventConfig.PHOTO_VERIFICATION, EventConfig.OPEN);
                break;
            case VerificationMethod.TELEGRAM_METHOD:
                notifyNavigation(EventConfig.TELEGRAM_VERIFICATION, EventConfig.OPEN);
                break;
        }
    }

    /**
     * Entries are added in a fixed order: phone, photo, Telegram. If the list already holds
     * entries, they are reused, but a new adapter is still created.
     */
    private void showMethods(IVerificationInfo verificationInfo) {
        if (methods.isEmpty()) {
            addMethod(VerificationMethod.PHONE_METHOD, verificationInfo.getPhoneVerification());
            addMethod(VerificationMethod.PHOTO_METHOD, verificationInfo.getPhotoVerification());
            addMethod(VerificationMethod.TELEGRAM_METHOD, verificationInfo.getTelegramVerification());
        }

        // Needs an attached view and activity; there is no null check here.
        methodAdapter = new VerificationMethodAdapter(mView.getActivity(),
                methods, MambaApplication.getSettings().getCurrentUserAvatar());
        methodAdapter.setOnHitClickListener(this);
        mView.showVerificationMethods(methodAdapter);
    }

    /**
     * Adds nothing for a method that is null or not allowed. Otherwise the server status gives the
     * display state: CONFIRMED becomes EDIT, PREVIOUSLY_CONFIRMED becomes FOUL, and any other
     * status stays NORMAL.
     */
    private void addMethod(@VerificationMethod.Type int type, IVerificationMethod method) {
        if (method != null && method.isAllowed()) {
            @VerificationMethod.State int state = VerificationMethod.METHOD_STATE_NORMAL;
            switch (method.getStatus()) {
                case CONFIRMED:
                    state = VerificationMethod.METHOD_STATE_EDIT;
                    break;
                case PREVIOUSLY_CONFIRMED:
                    state = VerificationMethod.METHOD_STATE_FOUL;
                    break;
            }
            // For the photo method, a known moderation status replaces the server-derived state.
            // Example: a server status of CONFIRMED gives EDIT, but with photoStatus MODERATION
            // the entry shows WAITING.
            if (type == VerificationMethod.PHOTO_METHOD && photoStatus != null) {
                switch (photoStatus) {
                    case NOT_STARTED:
                        state = VerificationMethod.METHOD_STATE_NORMAL;
                        break;
                    case APPROVED:
                        state = VerificationMethod.METHOD_STATE_EDIT;
                        break;
                    case DECLINED:
                        state = VerificationMethod.METHOD_STATE_FOUL;
                        break;
                    case MODERATION:
                        state = VerificationMethod.METHOD_STATE_WAITING;
                        break;
                }
            }
            methods.add(new VerificationMethod(type, state));
        }
    }

    private void changeState(int state) {
        this.state = state;
        showResult();
    }

    /**
     * Does nothing while the view is detached; onMediatorStart calls this again to draw the stored
     * state.
     */
    private void showResult() {
        if (null != mView) {
            switch (state) {
                case VerificationFragment.STATE_IDLE:
                    mView.showContent();
                    break;
                case VerificationFragment.STATE_ERROR:
                    mView.showError();
                    break;
                case VerificationFragment.STATE_LOADING:
                    mView.showLoading();
                    break;
            }
        }
    }

    private void onVerificationInfoLoaded(IVerificationInfo verificationInfo) {
        LogHelper.i(TAG, "Process verification info: " + verificationInfo);

        // Stored before completion can be reported, since representInitData reads this field.
        this.verificationInfo = verificationInfo;

        // Decides whether the second request runs; when photo verification is closed, photoStatus
        // keeps whatever value it had before.
        boolean isPhotoVerificationOpened =
                verificationInfo.getPhotoVerification() != null &&
                        verificationInfo.getPhotoVerification().isAllowed();

        if (isPhotoVerificationOpened) {
            LogHelper.i(TAG, "Photo method opened. Check moderation status...");
            controller.checkPhotoModerationStatus(this, photoStatusCallback);
        } else {
            LogHelper.i(TAG, "Photo method closed. Process without photo verification");
            dataAdapter.onDataInitComplete();
        }
    }

    private void onPhotoStatusLoaded(PhotoModerationStatus status) {
        // Read before photoStatus is overwritten. Example: a blocked user whose previous status
        // was MODERATION and whose new status is APPROVED triggers the close below.
        boolean wasPhotoModerating = photoStatus != null && photoStatus == PhotoModerationStatus.MODERATION;
        LogHelper.i(TAG, "Photo moderation status available=" + status + ". Previously on moderation=" + wasPhotoModerating);
        photoStatus = status;
        // Completion is reported before the blocked-user check, so the list is refreshed even when
        // navigation follows.
        dataAdapter.onDataInitComplete();

        if (blockedUser && wasPhotoModerating && photoStatus == PhotoModerationStatus.APPROVED) {
            LogHelper.i(TAG, "Photo approved for blocked user. Unblock");
            notifyNavigation(EventConfig.PHOTO_VERIFICATION, EventConfig.CLOSE);
        }
    }
}
