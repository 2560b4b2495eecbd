/*
 * Base for one page of a profile-editing pager: each page reads its profile id and page position
 * from its arguments, inflates a shared layout and switches among loading, idle, error and empty
 * views. Data work and dirty tracking live in a paired mediator, and the fragment forwards dirty
 * queries, instance-state saving and restoring, and explicit page-save requests to it. A mediator
 * hands finished state back through savePageState, which passes it to the host activity, keyed by
 * page type, when that activity implements IPageStateSaver. Arguments must be packed with
 * packInputArgs, since onCreate reads them before anything else.
 */
package ru.lorrevio.client.v2.view.profile.edit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import ru.lorrevio.client.R;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.v2.view.fragments.BaseFragment;

public abstract class EditFragment<MediatorClass extends EditFragmentMediator> extends BaseFragment<MediatorClass>
    implements OnPageActiveListener {

    protected static final String BUNDLE_KEY_PROFILE_ID = "bundle_key_profile_id";
    protected static final String BUNDLE_KEY_PAGE_POSITION = "bundle_key_page_position";

    protected final String TAG = this.getClass().getSimpleName();

    protected int mPagePosition;
    protected int mProfileId;
    /**
     * Set by the subclass at construction and used as the key when page state goes to the host
     * activity, unlike mPagePosition, which comes from arguments.
     */
    protected final int mPageType;

    protected ViewGroup mContentGroup;
    protected ViewGroup mContainer;
    protected ViewGroup mNestedContentGroup;
    protected ViewGroup mBottomActionsPanelContainer;
    protected ViewGroup mEmptyStubView;
    protected Button mBottomPanelActionButton;
    /**
     * Defaults to false, so onIdle keeps the bottom action panel hidden unless this is set to
     * true.
     */
    protected boolean mIsBottomPanelShown;
    protected View mProgressView;
    protected View mErrorView;

    public static final String CONTENT_BUNDLE_KEY_THEME_RESOURCE_ID = "content_bundle_key_themeResId";

    public EditFragment(int pageType) {
        this.mPageType = pageType;
    }

    /**
     * Builds the bundle a subclass factory must pass to setArguments; without it unpackInputArgs
     * throws in onCreate.
     */
    public static Bundle packInputArgs(int profileId, int pagePosition) {
        Bundle args = new Bundle();
        args.putInt(BUNDLE_KEY_PROFILE_ID, profileId);
        args.putInt(BUNDLE_KEY_PAGE_POSITION, pagePosition);
        return args;
    }

    /**
     * Final so every page binds the same ids from the shared generic layout; it must run before
     * any of the state methods, which dereference these fields.
     */
    public final void initViews(View v) {
        mContentGroup = (ViewGroup) v.findViewById(R.id.content_group);
        mNestedContentGroup = (ViewGroup) v.findViewById(R.id.nested_content_group);
        mContainer = (ViewGroup) v.findViewById(com.wamba.client.R.id.container);
        mBottomActionsPanelContainer = (ViewGroup) v.findViewById(R.id.bottom_actions_panel);
        mBottomPanelActionButton = (Button) v.findViewById(R.id.action_button);
        mProgressView = v.findViewById(com.wamba.client.R.id.page_progress);
        mErrorView = v.findViewById(com.wamba.client.R.id.page_error);
        mEmptyStubView = (ViewGroup) v.findViewById(R.id.empty_stub);

        LayoutInflater li = LayoutInflater.from(v.getContext());
        // The default getEmptyLayoutId returns -1, so nothing is inflated and the stub stays
        // empty; a positive id is inflated straight into the stub and attached to it.
        int emptyLayoutId = getEmptyLayoutId();
        if(emptyLayoutId > 0){
            li.inflate(emptyLayoutId, mEmptyStubView, true);
        }
    }

    /**
     * Reports false when no mediator is attached, so such a page counts as unmodified.
     */
    public boolean isDirty() {
        if (mMediator != null) {
            return mMediator.isDirty();
        }
        return false;
    }

    @Override
    public void onCreate(Bundle state) {
        // Reading arguments before super.onCreate means mProfileId and mPagePosition are already
        // set while the base class's onCreate runs; a missing bundle throws here.
        unpackInputArgs();
        super.onCreate(state);
        // The instance is not retained across configuration changes, so the saved bundle handled
        // below is the only state carried over.
        setRetainInstance(false);

        // On first creation the bundle is null and nothing is restored.
        if (state != null) {
            mMediator.restoreState(state);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup c, Bundle s) {
        View v = inflater.inflate(R.layout.v2_fragment_generic_content, c, false);
        initViews(v);
        return v;
    }

    /**
     * Each of the four state methods shows exactly one of the container, progress, error or empty
     * stub. The bottom action panel shows only in the idle state, on a page that asks for it. The
     * empty state keeps the content group visible while hiding the container.
     */
    public void onEmpty() {
        mContentGroup.setVisibility(View.VISIBLE);
        mContainer.setVisibility(View.GONE);
        mBottomActionsPanelContainer.setVisibility(View.GONE);
        mProgressView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
        mEmptyStubView.setVisibility(View.VISIBLE);
    }

    public void onError() {
        mContentGroup.setVisibility(View.GONE);
        mContainer.setVisibility(View.GONE);
        mBottomActionsPanelContainer.setVisibility(View.GONE);
        mProgressView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.VISIBLE);
        mEmptyStubView.setVisibility(View.GONE);
    }

    public void onIdle() {
        mContentGroup.setVisibility(View.VISIBLE);
        mContainer.setVisibility(View.VISIBLE);
        // Only the idle state can show the panel, and only while mIsBottomPanelShown is true.
        mBottomActionsPanelContainer.setVisibility(mIsBottomPanelShown ? View.VISIBLE : View.GONE);
        mProgressView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
        mEmptyStubView.setVisibility(View.GONE);
    }

    public void onLoading() {
        mContentGroup.setVisibility(View.GONE);
        mContainer.setVisibility(View.GONE);
        mBottomActionsPanelContainer.setVisibility(View.GONE);
        mProgressView.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.GONE);
        mEmptyStubView.setVisibility(View.GONE);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Through the mediator's saveState, this also runs the subclass's savePageState.
        mMediator.saveState(outState);
    }

    /**
     * Final entry point the adapter calls when Save is pressed; if the mediator is gone it only
     * logs and nothing is saved.
     */
    final public void onSavePageState(){
        LogHelper.v(TAG, "onSavePageState: " + (mMediator != null && mMediator.isDirty()));
        if (mMediator != null) {
            mMediator.savePageState();
        } else {
            LogHelper.v(TAG, "Current page is not yet alive. It's state has already been saved in onDestroy()");
        }
    }

    /**
     * State is keyed by mPageType, not position. A host that is not an IPageStateSaver makes the
     * cast fail; the exception is caught and only a warning is logged, so the state is dropped.
     */
    public void savePageState(@Nullable final EditFragmentMediator.DataState dataState) {
        try {
            final IPageStateSaver stateSaver = (IPageStateSaver) getActivity();
            stateSaver.savePageState(mPageType, dataState);
        } catch (ClassCastException e) {
            LogHelper.w(TAG, "Host activity doesn't implement IPageStateSaver, nothing to be saved from this fragment");
        }
    }

    public void unpackInputArgs() {
        Bundle args = getArguments();
        if (args == null) {
            LogHelper.e(TAG, "Call of setArguments(packInputArgs()) is required in newInstance() method!");
            throw new RuntimeException("Call of setArguments(packInputArgs()) is required in newInstance() method!");
        }

        // getInt returns 0 for a missing key, so a bundle without these entries yields profile id
        // 0 and position 0.
        mProfileId = args.getInt(BUNDLE_KEY_PROFILE_ID);
        mPagePosition = args.getInt(BUNDLE_KEY_PAGE_POSITION);
    }

    /**
     * Specify a resource id of the page filling markup to be displayed when there's no any data to edit.
     * Inflate markup given via this interface
     */
    @LayoutRes
    public int getEmptyLayoutId() {
        // -1 is not positive, so initViews skips inflating; an override returning a layout id
        // fills the empty stub.
        return -1;
    }

    public int getPagePosition() {
        return mPagePosition;
    }

    public int getPageType() {
        return mPageType;
    }

    /**
     * Called on every live page by the adapter's dispatchBack; here it only logs.
     */
    public void onBack() {
        LogHelper.v(TAG, "Back was pressed. Page not saved");
    }

    /**
     * Called on every live page by the adapter's dispatchNativeBack; here it only logs.
     */
    public void onNativeBack() {
        LogHelper.v(TAG, "Native back was pressed. Page not saved");
    }

    @Override
    public void onPageActive(final int position) {
        LogHelper.v(TAG, "Page is active: " + position);
    }

    @Override
    public void onPageInactive(final int position) {
        LogHelper.v(TAG, "Page is not active: " + position);
    }

    /**
     * Called by the adapter's dispatchSavePressed right after onSavePageState; here it only logs.
     */
    public void onSavePressed() {
        LogHelper.v(TAG, "Save was pressed.");
    }
}
