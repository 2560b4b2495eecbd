/*
 * Drives the profile edit screen: on start it fetches the profile, either the user's own or one by
 * id, through ProfileController and hands it to the activity to build its pages. On save it
 * collects the dirty page states and posts them one at a time. Each page reports its state through
 * setPageState into a six-slot array, and saveChanges turns the dirty form pages into a queue.
 * postNextFormChange, PostFormListener and continuePosting form a loop: send one form, wait for
 * its callback, then take the next, and finish the activity when the queue is empty. Every load or
 * post goes through changeState, which picks the progress, error or content view.
 */
package ru.lorrevio.client.v2.view.profile.edit;

import android.app.Activity;

import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import ru.lorrevio.client.model.api.IProfile;
import ru.lorrevio.client.model.api.v5.Profile;
import ru.lorrevio.client.model.formbuilder.FormBuilder;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.v2.analytics.AnalyticManager;
import ru.lorrevio.client.v2.controlles.ControllersProvider;
import ru.lorrevio.client.v2.controlles.callbacks.Callbacks;
import ru.lorrevio.client.v2.controlles.callbacks.error.ProcessErrorInfo;
import ru.lorrevio.client.v2.controlles.profile.ProfileController;
import ru.lorrevio.client.v2.controlles.profile.ProfileEditController;
import ru.lorrevio.client.v2.view.mediators.ActivityMediator;
import ru.lorrevio.client.v2.view.profile.ProfileUtils;
import ru.lorrevio.client.v2.view.support.utility.FormBuilderUtility;
import ru.lorrevio.client.v2.view.support.utility.ViewUtility;

public class ProfileEditActivityMediator extends ActivityMediator<ProfileEditActivity> {

    public static final String TAG = "ProfileEditActivityMediator";

    private static final int RESULT_ERROR = -1;
    private static final int RESULT_IDLE = 1;
    private static final int RESULT_LOADING = 0;

    /**
     * Holds one of RESULT_LOADING, RESULT_ERROR or RESULT_IDLE; in this class only changeState
     * writes it, and showResult reads it.
     */
    public int state;
    // Bit mask of edited pages, sent to analytics
    public int dirtyMask;

    protected ProfileEditController mProfileEditController;

    public ProfileController profileController;
    public Profile profile;
    /**
     * Forms still waiting to be posted after a save; saveChanges fills it and postNextFormChange
     * takes one per round trip, so only one post is in flight at a time.
     */
    public Queue<FormEditFragmentMediator.FormDataState> pendingFormStates;

    public final int profileId;

    /**
     * One slot per edit page, indexed by page position 0 to 5; a slot stays null until its page
     * calls setPageState, and saveChanges skips null slots.
     */
    public EditFragmentMediator.DataState[] pageStates;

    public ProfileEditActivityMediator(int profileId) {
        this.profileId = profileId;
        // Six slots match the page indices handled by saveChanges and markPageDirty; setPageState
        // with any other position throws ArrayIndexOutOfBoundsException.
        pageStates = new EditFragmentMediator.DataState[6];
        pendingFormStates = new LinkedList<>();
    }

    /**
     * Retries only the profile load; it does not resume a form queue that stopped on an error.
     */
    public void onUnknownErrorRetry() {
        loadProfile();
    }

    @Override
    public void onMediatorStart() {
        // Controllers are fetched on every start and released in onMediatorDestroy, so loadProfile
        // must not run before onMediatorStart.
        profileController = ControllersProvider.getInstance().getController(ProfileController.class);
        mProfileEditController = ControllersProvider.getInstance().getController(ProfileEditController.class);
        loadProfile();
    }

    @Override
    public void onMediatorCreate() {
    }

    @Override
    public void onMediatorDestroy() {
        // The null checks cover a destroy that comes without an earlier start.
        if (profileController != null) {
            profileController.unsubscribe(this);
        }

        if (mProfileEditController != null) {
            mProfileEditController.unsubscribe(this);
        }

        profileController = null;
        mProfileEditController = null;
    }

    @Override
    public void onMediatorStop() {
    }

    public void onNativeBackPressed() {
        if (mView.getFragmentsAdapter() != null) {
            mView.getFragmentsAdapter().dispatchNativeBack();
        }
    }

    public final void onError() {
        mView.showErrorState();
    }

    public final void onIdle() {
        mView.showContent();
    }

    public final void onLoading() {
        mView.showProgress();
    }

    /**
     * Both load paths share this callback. On success it keeps the result as Profile (the cast
     * throws ClassCastException for any other IProfile), builds the pages adapter, then shows
     * content; any error shows the error view, from which onUnknownErrorRetry can reload.
     */
    public Callbacks.ObjectCallback<IProfile> profileCallback = new Callbacks.ObjectCallback<IProfile>() {

        @Override
        public void onError(ProcessErrorInfo error) {
            changeState(RESULT_ERROR);
        }

        @Override
        public void onObjectReceived(IProfile obj) {
            profile = (Profile) obj;
            mView.setAdapter(profile);
            onProfileLoaded();
            changeState(RESULT_IDLE);
        }
    };

    public final void onProfileLoaded() {

    }

    public void setPageState(int position, @Nullable EditFragmentMediator.DataState pageState) {
        pageStates[position] = pageState;
    }

    public void saveChanges() {
        // Pages get the save-pressed signal before their states are read, and the queue is emptied
        // so entries left from an earlier, stopped save are not posted again.
        clearViewFocus();
        pendingFormStates.clear();

        for (int i = 0; i < pageStates.length; i++) {
            FormEditFragmentMediator.FormDataState formDataState;
            AlbumsEditFragmentMediator.AlbumsDataState albumsDataState;

            // A page counts only if it stored a state that reports isDirty; its bit in dirtyMask
            // is set even when nothing gets queued for it, as with page 0.
            if (pageStates[i] == null || !pageStates[i].isDirty()) {
                LogHelper.v(TAG, "Page not dirty or state not saved: " + i);
                continue;
            }

            LogHelper.v(TAG, "Found changes at page: " + i);
            markPageDirty(i);
            // Page 0 holds an albums state and adds nothing to the queue; pages 1 to 5 queue their
            // form only when it has a FormBuilder.
            switch (i) {
                case 0:
                    albumsDataState = ((AlbumsEditFragmentMediator.AlbumsDataState) pageStates[i]);
                    break;

                case 1:
                    // Здесь в качестве стейта - форма
                    formDataState = (FormEditFragmentMediator.FormDataState) pageStates[i];
                    if (formDataState != null && formDataState.getForm() != null) {
                        pendingFormStates.add(formDataState);
                    }
                    break;

                case 2:
                case 3:
                case 4:
                case 5:
                    formDataState = (FormEditFragmentMediator.FormDataState) pageStates[i];
                    if (formDataState != null && formDataState.getForm() != null) {
                        pendingFormStates.add(formDataState);
                    }
                    break;
            }
        }

        // The mask is sent in binary: dirty pages 1 and 3 give 2|8 = 10, sent as "1010". dirtyMask
        // is never reset here, so bits build up across saves on the same mediator.
        AnalyticManager.sendScreenMyProfileEditButtonEvent("save", Integer.toBinaryString(dirtyMask));
        // The result is set before any post starts, whatever the posts' outcome.
        mView.setResult(Activity.RESULT_OK);
        // Starts the chain; with an empty queue this finishes the activity at once.
        postNextFormChange();
    }

    public final void postNextFormChange() {
        LogHelper.v(TAG, "Post next form change...");
        // poll returns null on an empty queue, which ends the chain.
        FormEditFragmentMediator.FormDataState stateForPost = pendingFormStates.poll();

        if (stateForPost == null) {
            LogHelper.v(TAG, "There is no changes in queue anumore. Close screen");
            mView.finish();
        } else {
            LogHelper.v(TAG, "Post next state change: " + stateForPost);
            postFormState(stateForPost);
        }
    }

    /**
     * Form type 0 posts question groups and type 1 posts settings. Any other type is skipped and
     * posting goes on with the next queued form.
     */
    public final void postFormState(FormEditFragmentMediator.FormDataState formDataState) {
        int formType = formDataState.getFormType();

        switch (formType) {
            case 0:
                postQuestionGroups(formDataState.getForm(), formDataState.getFormTag());
                break;

            case 1:
                postSettings(formDataState.getForm(), formDataState.getFormTag());
                break;

            // Skipped types call postNextFormChange directly, so a run of them is handled
            // recursively within this call.
            case 2:
                continuePosting();
                break;

            default:
                LogHelper.w(TAG, "Post form: type is not supported: " + formType);
                continuePosting();
        }
    }

    public final void postQuestionGroups(FormBuilder form, String tag) {
        LogHelper.v(TAG, "Posting for question groups, tag: " + tag);
        // Progress stays shown until the callback sets the state back to idle or error.
        changeState(RESULT_LOADING);
        Callbacks.FormPostCallback listener = createPostCallback(tag);
        // Multi-select fields are repaired before the form is serialised; postSettings does not do
        // this step.
        FormBuilderUtility.repairMultiSelectEmptyFields(form);
        // The form goes to the controller as a JSON string; the same tag goes to the callback,
        // which uses it to find field errors for this block.
        mProfileEditController.postQuestionGroupsForm(this, tag, form.convertJsonString(), listener);
    }

    public final void postSettings(FormBuilder form, String tag) {
        LogHelper.v(TAG, "Posting for settings, tag: " + tag);
        changeState(RESULT_LOADING);
        Callbacks.FormPostCallback listener = createPostCallback(tag);
        mProfileEditController.postSettingsForm(this, tag, form.convertJsonString(), listener);
    }

    public final Callbacks.FormPostCallback createPostCallback(String tag) {
        return new PostFormListener(this, tag);
    }

    public final void loadProfile() {
        // ProfileUtils decides whether profileId means the signed-in user; that path uses the
        // getProfile overload without an id.
        if (ProfileUtils.isSelfProfile(profileId)) {
            loadSelfProfile();
        } else {
            loadProfileById(profileId);
        }
    }

    public final void loadSelfProfile() {
        changeState(RESULT_LOADING);
        profileController.getProfile(this, profileCallback);
    }

    public final void loadProfileById(int profileId) {
        changeState(RESULT_LOADING);
        profileController.getProfile(this, profileId, profileCallback);
    }

    /**
     * The state is stored even when no view is attached; showResult then returns without updating
     * anything.
     */
    public final void changeState(int newState) {
        this.state = newState;
        showResult();
    }

    public final void showResult() {
        if (mView == null) {
            return;
        }

        // Any value other than the three constants leaves the screen unchanged.
        switch (state) {
            case RESULT_LOADING:
                onLoading();
                break;

            case RESULT_ERROR:
                onError();
                break;

            case RESULT_IDLE:
                onIdle();
                break;
        }
    }

    /**
     * Page n sets bit n, that is 1 << n: page 4 gives 0x10 = 16. Numbers outside 0 to 5 leave the
     * mask unchanged.
     */
    public final void markPageDirty(int pageNum) {
        switch (pageNum) {
            case 0:
                dirtyMask |= 1;
                break;
            case 1:
                dirtyMask |= 2;
                break;
            case 2:
                dirtyMask |= 4;
                break;
            case 3:
                dirtyMask |= 8;
                break;
            case 4:
                dirtyMask |= 0x10;
                break;
            case 5:
                dirtyMask |= 0x20;
                break;
        }
    }

    /**
     * Holds the mediator through a WeakReference so a pending request does not keep it reachable;
     * each callback does nothing once the mediator has been collected.
     */
    public static final class PostFormListener implements Callbacks.FormPostCallback {

        public final WeakReference<ProfileEditActivityMediator> mediatorRef;
        public final String blockTag;

        public PostFormListener(ProfileEditActivityMediator mediator, String blockTag) {
            mediatorRef = new WeakReference<>(mediator);
            this.blockTag = blockTag;
        }

        @Override
        public void onError(ProcessErrorInfo errorInfo) {
            // An error stops the chain: the remaining queued forms are not posted, and the screen
            // stays open in the error view.
            ProfileEditActivityMediator mediator = mediatorRef.get();
            if (mediator != null) {
                mediator.changeState(RESULT_ERROR);
            }
        }

        @Override
        public void onSuccess(String value) {
            // Success brings back the content view and moves to the next form, finishing the
            // screen after the last one.
            ProfileEditActivityMediator mediator = mediatorRef.get();
            if (mediator != null) {
                mediator.changeState(RESULT_IDLE);
                mediator.continuePosting();
            }
        }

        @Override
        public void onFormInvalid(FormBuilder form) {
            ProfileEditActivityMediator mediator = mediatorRef.get();
            if (mediator != null) {
                // Only errors in this form's block count. The first one is shown and posting
                // stops, leaving the screen open; with no errors in the block, posting goes on as
                // after a success.
                List<Pair<String, String>> errors = form.getPossibleFieldErrorsInBlock(blockTag);
                mediator.changeState(RESULT_IDLE);
                if (!errors.isEmpty()) {
                    ViewUtility.showSnackbar(mediator.mView, errors.get(0).second);
                } else {
                    mediator.continuePosting();
                }
            }
        }
    }

    /**
     * Single step for moving the queue forward, used by the post callbacks and by skipped form
     * types.
     */
    public final void continuePosting() {
        postNextFormChange();
    }

    public void onBackPressed() {
        // Back is reported to analytics with a fixed "0" mask before the adapter handles it.
        AnalyticManager.sendScreenMyProfileEditButtonEvent("back", "0");

        if (mView.getFragmentsAdapter() != null) {
            mView.getFragmentsAdapter().dispatchBack();
        }
    }

    public final void clearViewFocus() {
        // Sends the save-pressed signal to the pages through the adapter; nothing happens when no
        // adapter is set.
        if (mView.getFragmentsAdapter() != null) {
            mView.getFragmentsAdapter().dispatchSavePressed();
        }
    }
}
