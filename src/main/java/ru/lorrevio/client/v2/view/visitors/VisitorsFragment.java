/*
 * Shows the visitors list, a vertical RecyclerView inside a swipe-to-refresh layout, together with
 * progress, error and empty-page panels. The mediator switches between these panels through the
 * show methods. Each show method hides both loading indicators, shows its own panel, and sets
 * whether the statistics menu item is visible in the host VisitorsActivity. Swipe, retry and stub
 * button actions are passed to the mediator, cast to VisitorsFragmentMediator. The upload helper
 * is not created here and must be supplied through setPhotoUploadHelper.
 */
package ru.lorrevio.client.v2.view.visitors;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import ru.lorrevio.client.R;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.util.MambaUiUtils;
import ru.lorrevio.client.v2.view.adapters.BaseRecycleAdapter;
import ru.lorrevio.client.v2.view.advertising.AdFragment;
import ru.lorrevio.client.v2.view.contacts.ContactsEmptyPage;
import ru.lorrevio.client.v2.view.fragments.BaseFragment;
import ru.lorrevio.client.v2.view.mediators.FragmentMediator;
import ru.lorrevio.client.v2.view.photoalbum.PhotoUploader;
import ru.lorrevio.client.v2.view.support.content.PhotoUploadHelper;

public class VisitorsFragment extends BaseFragment<VisitorsFragmentMediator>  implements PhotoUploader {

    /**
     * Tag the host activity uses to find an existing instance before creating a new one.
     */
    public static final String FRAGMENT_TAG = VisitorsFragment.class.getSimpleName();
    /**
     * The state values are limited by the State annotation below, with 0, 1 and 2 standing for
     * loading, idle and error.
     */
    protected static final int STATE_NONE = -1;
    protected static final int STATE_LOADING = 0;
    protected static final int STATE_IDLE = 1;
    protected static final int STATE_ERROR = 2;
    public View rootView;
    public RecyclerView visitorsList;
    public SwipeRefreshLayout swipeRefreshLayout;
    public ContactsEmptyPage emptyPage;
    public View progressView;
    public View errorView;
    public LinearLayoutManager layoutManager;
    public PhotoUploadHelper photoUploadHelper;

    public static VisitorsFragment newInstance() {

        Bundle args = new Bundle();

        VisitorsFragment fragment = new VisitorsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public VisitorsFragmentMediator createMediator() {
        return new VisitorsFragmentMediator();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is not retained, so it is rebuilt with its activity on configuration
        // change.
        setRetainInstance(false);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        rootView = inflater.inflate(R.layout.visitors_fragment, container, false);
        progressView = rootView.findViewById(com.wamba.client.R.id.page_progress);
        emptyPage = (ContactsEmptyPage) rootView.findViewById(R.id.page_empty_visitors);
        visitorsList = (RecyclerView)rootView.findViewById(R.id.rv_visitors);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        // The refresh spinner takes the theme's accent colour.
        swipeRefreshLayout.setColorSchemeColors(
                MambaUiUtils.getAttributeColor(getActivity(), R.attr.colorAccent)
        );

        // Swipe refresh and the retry button below both end in the mediator's onRefresh; the casts
        // are needed because the getters return FragmentMediator.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ((VisitorsFragmentMediator) getSwipeRefreshMediator()).onRefresh();
            }
        });

        errorView = rootView.findViewById(com.wamba.client.R.id.page_error);
        Button errorRetryButton = (Button) errorView.findViewById(com.wamba.client.R.id.error_retry_button);

        errorRetryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((VisitorsFragmentMediator) getRetryMediator()).onRefresh();
            }
        });

        layoutManager = new LinearLayoutManager(getActivity());
        visitorsList = (RecyclerView) rootView.findViewById(R.id.rv_visitors);
        // A default LinearLayoutManager gives a vertical list.
        visitorsList.setLayoutManager(layoutManager);
        return rootView;
    }


    @Override
    public void onStart() {
        Bundle args = getArguments();
        // Arguments are handled before super.onStart runs.
        handleArguments(args);
        super.onStart();
    }

    public void showLoading() {
        // Every show method starts here, so the swipe spinner and the progress view never stay up
        // after a state change.
        hideLoadingIndicators();
        // The statistics menu item is shown in the loading and content states and hidden in the
        // error and stub states.
        setStatisticMenuVisible(true);
        // INVISIBLE rather than GONE keeps each panel's layout space.
        errorView.setVisibility(View.INVISIBLE);
        swipeRefreshLayout.setVisibility(View.INVISIBLE);
        emptyPage.setVisibility(View.INVISIBLE);
        progressView.setVisibility(View.VISIBLE);
    }

    public void showContent() {
        hideLoadingIndicators();
        setStatisticMenuVisible(true);
        errorView.setVisibility(View.INVISIBLE);
        emptyPage.setVisibility(View.INVISIBLE);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
    }

    public void showError() {
        hideLoadingIndicators();
        setStatisticMenuVisible(false);
        swipeRefreshLayout.setVisibility(View.INVISIBLE);
        errorView.setVisibility(View.VISIBLE);
    }

    public void showNoPhotoStub() {
        LogHelper.v(FRAGMENT_TAG, "Show no photo stub.");
        hideLoadingIndicators();
        emptyPage.setVisibility(View.VISIBLE);
        setStatisticMenuVisible(false);
        emptyPage.setIcon(R.drawable.illust_sad);
        emptyPage.setLabel(R.string.stub_visitors_label_no_photo);
        emptyPage.setActionButtonLabel(R.string.stub_visitors_button_not_in_search);
        // The no-photo and not-in-search stubs share the button label, and both open the
        // mediator's choose dialog; only the icon and label differ.
        emptyPage.setActionButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((VisitorsFragmentMediator) getNoPhotoMediator()).showChooseDialog();
            }
        });
    }

    @Override
    public PhotoUploadHelper getPhotoUploadHelper() {
        return photoUploadHelper;
    }

    public void showNotInSearchStub() {
        LogHelper.v(FRAGMENT_TAG, "Show not in search stub.");
        hideLoadingIndicators();
        emptyPage.setVisibility(View.VISIBLE);
        setStatisticMenuVisible(false);
        emptyPage.setIcon(R.drawable.illust_camera);
        emptyPage.setLabel(R.string.stub_visitors_label_not_in_search);
        emptyPage.setActionButtonLabel(R.string.stub_visitors_button_not_in_search);
        emptyPage.setActionButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((VisitorsFragmentMediator) getNotInSearchMediator()).showChooseDialog();
            }
        });
    }

    public void showEmptyVisitorsStub() {
        LogHelper.v(FRAGMENT_TAG, "Show empty visitors stub.");
        hideLoadingIndicators();
        emptyPage.setVisibility(View.VISIBLE);
        setStatisticMenuVisible(false);
        emptyPage.setIcon(R.drawable.illust_photoline);
        emptyPage.setLabel(R.string.stub_visitors_label_photoline);
        emptyPage.setActionButtonLabel(R.string.stub_visitors_button_photoline);
        // The empty-visitors stub instead opens the photoline showcase.
        emptyPage.setActionButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((VisitorsFragmentMediator) getPhotolineMediator()).openPhotolineShowcase();
            }
        });
    }

    /**
     * Requires the host to be VisitorsActivity, or the cast fails with ClassCastException.
     */
    public final void setStatisticMenuVisible(boolean b) {
        ((VisitorsActivity) getActivity()).setVisibilityOfStatisticMenuItem(b);
    }


    public final void handleArguments(@Nullable Bundle args) {
    }

    /**
     * SOURCE retention means the IntDef is checked only at build time and does not exist at
     * runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({STATE_NONE, STATE_LOADING, STATE_IDLE, STATE_ERROR})
    public @interface State {
    }

    public final void hideLoadingIndicators() {
        swipeRefreshLayout.setRefreshing(false);
        progressView.setVisibility(View.INVISIBLE);
    }

    public void setAdapter(BaseRecycleAdapter adapter) {
        visitorsList.setAdapter(adapter);
    }

    /**
     * Each of these getters returns the same mMediator; a separate getter exists for each user
     * action.
     */
    private FragmentMediator getNoPhotoMediator() {
        return mMediator;
    }

    private FragmentMediator getPhotolineMediator() {
        return mMediator;
    }

    private FragmentMediator getRetryMediator() {
        return mMediator;
    }

    private FragmentMediator getNotInSearchMediator() {
        return mMediator;
    }

    private FragmentMediator getSwipeRefreshMediator() {
        return mMediator;
    }

    /**
     * getPhotoUploadHelper returns null until this has been called.
     */
    public void setPhotoUploadHelper(PhotoUploadHelper photoUploadHelper) {
        this.photoUploadHelper = photoUploadHelper;
    }

    public void showAdDialog(String locationIdentifier) {
        AdFragment d = AdFragment.newInstance(3, true);
        // The ad dialog is shown through the fragment manager under the tag "Ad".
        d.show(getFragmentManager(), "Ad");
    }
}
