/*
 * Shows one filtered page of contacts as a sectioned list with pull-to-refresh, endless paging, a
 * progress view and an error view with a retry button. The fragment holds the views and passes
 * user actions (refresh, retry, load more, delete confirmation, chat results) to its mediator,
 * which drives the page back through setAdapter and the show methods. The filter comes from the
 * arguments written by newInstance and is handed to the mediator when createMediator builds it. A
 * PhotoUploadHelper is made per view, saved to and restored from the instance state, and exposed
 * through PhotoUploader so promo items can start photo uploads from this page.
 */
package ru.lorrevio.client.v2.view.contacts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wamba.client.R;

import java.util.List;

import ru.lorrevio.client.Constants;
import ru.lorrevio.client.util.MambaUiUtils;
import ru.lorrevio.client.v2.utils.EndlessRecyclerViewScrollListener;
import ru.lorrevio.client.v2.view.adapters.contacts.ContactsAdapter;
import ru.lorrevio.client.v2.view.adapters.sectioning.StickyHeaderLayoutManager;
import ru.lorrevio.client.v2.view.adapters.sectioning.section.BaseSection;
import ru.lorrevio.client.v2.view.fragments.BaseFragment;
import ru.lorrevio.client.v2.view.photoalbum.PhotoUploader;
import ru.lorrevio.client.v2.view.support.content.PhotoUploadHelper;
import ru.lorrevio.client.v2.view.support.dialog.AlertDialog;

public class ContactsPageFragment extends BaseFragment<ContactsPageFragmentMediator> implements PhotoUploader {
    public static final String TAG = "ContactsPageFragment";
    /**
     * Resolves to "ContactsPageFragment_dialog" and is the fragment manager tag of the delete
     * confirmation dialog.
     */
    public static final String DIALOG_TAG = ContactsPageFragment.class.getSimpleName() + "_dialog";

    /**
     * Created in onCreateView; pull-to-refresh resets its state so paging starts from the
     * beginning again.
     */
    public EndlessRecyclerViewScrollListener scrollListener;
    public StickyHeaderLayoutManager layoutManager;
    /**
     * Created by the first setAdapter call and kept in this field when the view is recreated, so
     * the same adapter is attached to the new list.
     */
    public ContactsAdapter adapter;
    /**
     * Read from the arguments in onCreate; it is "all" when the "filter_extra" key is absent and
     * stays null when the fragment has no arguments.
     */
    public String filter;

    @BindView(ru.lorrevio.client.R.id.rv_contacts)
    RecyclerView mRecyclerView;
    @BindView(ru.lorrevio.client.R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.page_progress)
    View mProgressView;
    @BindView(R.id.page_error)
    View mErrorView;
    @BindView(R.id.error_retry_button)
    Button mErrorRetryButton;

    public View rootView;
    public PhotoUploadHelper photoUploadHelper;

    /**
     * Last layout manager state captured by saveScrollState; it lives only in this field and is
     * not written into the saved instance state bundle.
     */
    public Parcelable scrollState;

    /**
     * Stores the filter under "filter_extra", the same key onCreate reads back.
     */
    public static ContactsPageFragment newInstance(String filter) {
        Bundle args = new Bundle();
        args.putString("filter_extra", filter);
        ContactsPageFragment fragment = new ContactsPageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * When single is true the one-item title and text are used, otherwise the multi-item ones.
     * Only the right button gets a listener, and it calls the mediator's deleteMessages; both
     * buttons use the theme's activated control color.
     */
    public void showDeleteDialog(boolean single) {
        int colorRes = MambaUiUtils.getAttributeColor(getActivity(),ru.lorrevio.client.R.attr.colorControlActivated);
        int title = single ? ru.lorrevio.client.R.string.contacts_single_delete_title : ru.lorrevio.client.R.string.contacts_multiple_delete_title;
        int text = single ? ru.lorrevio.client.R.string.contacts_single_delete_text : ru.lorrevio.client.R.string.contacts_multiple_delete_text;
        new AlertDialog.Builder(getActivity(), 0)
                .setTitle(title)
                .setDescription(text)
                .setLeftButton(ru.lorrevio.client.R.string.button_no, null, colorRes)
                .setRightButton(ru.lorrevio.client.R.string.vote_button_yes_2, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMediator.deleteMessages();
                    }
                },colorRes)
                .build()
                .show(getActivity().getSupportFragmentManager(), DIALOG_TAG);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        photoUploadHelper.onActivityResult(requestCode, resultCode, data);

        // Every result goes to the photo helper first. Only a successful result for request
        // CHAT_ACTIVITY also reloads the page.
        if (resultCode == Activity.RESULT_OK && requestCode == Constants.Activity.CHAT_ACTIVITY) {
            mMediator.onRetry();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Filter is read before super.onCreate runs; createMediator hands it to the mediator, so
        // it has to be set first.
        if (getArguments() != null) {
            filter = getArguments().getString("filter_extra", "all");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(ru.lorrevio.client.R.layout.message_page_fragment, container, false);
        ButterKnife.bind(this, rootView);

        // After recreation the helper is rebuilt from the state that onSaveInstanceState wrote
        // with toBundle, so its saved state carries over; otherwise a fresh helper is made.
        if (savedInstanceState != null) {
            photoUploadHelper = PhotoUploadHelper.fromBundle(getActivity(), savedInstanceState);
        } else {
            photoUploadHelper = new PhotoUploadHelper(getActivity());
        }

        layoutManager = new StickyHeaderLayoutManager();

        mRecyclerView.setLayoutManager(layoutManager);

        // The page number and item count are ignored; the mediator decides what to load next.
        scrollListener = new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                mMediator.onMoreLoadMessages();
            }
        };

        mRecyclerView.addOnScrollListener(scrollListener);
        scrollListener.setEnabled(true);

        mSwipeRefreshLayout.setColorSchemeColors(MambaUiUtils.getAttributeColor(getActivity(),ru.lorrevio.client.R.attr.colorAccent));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // adapter is null until the first setAdapter call, so a refresh before any data
                // arrived skips clearing the selection.
                if (adapter != null) {
                    adapter.clearSelection(true);
                }
                // Paging state and the selection counter are reset before initialLoad so the
                // reload starts from a clean state.
                scrollListener.resetState();
                mMediator.resetSelectCounter();
                mMediator.initialLoad();
            }
        });

        mErrorRetryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMediator.onRetry();
            }
        });

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Detaches the endless scroll listener from the old list before the view goes away;
        // onCreateView adds a new one to the next view.
        mRecyclerView.clearOnScrollListeners();
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Scroll state is only kept in a field; the helper's state is what goes into outState for
        // onCreateView to restore.
        saveScrollState();
        photoUploadHelper.toBundle(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public ContactsPageFragmentMediator createMediator() {
        return new ContactsPageFragmentMediator(filter, getActivity());
    }

    public void setAdapter(List<BaseSection> sections) {
        // Only the first call creates the adapter; sections passed in later calls are ignored, and
        // the existing adapter is attached to a recreated list view. The mediator serves as all
        // three listeners.
        if (adapter == null) {
            adapter = new ContactsAdapter(sections, getActivity(), mMediator, mMediator, mMediator);
        }
        if (mRecyclerView.getAdapter() != adapter) {
            mRecyclerView.setAdapter(adapter);
        }
    }

    public void showActionSnackbar(String text, String actionButton, View.OnClickListener clickListener, int duration) {
        MambaUiUtils.createSnackBar(rootView, text, actionButton, clickListener, duration).show();
    }

    /**
     * Ends any refresh, shows the list and hides progress and error; progress uses INVISIBLE, so
     * it keeps its layout space.
     */
    public void showContent() {
        hideRefreshing();
        mRecyclerView.setVisibility(View.VISIBLE);
        mProgressView.setVisibility(View.INVISIBLE);
        mErrorView.setVisibility(View.GONE);
    }

    /**
     * Ends refreshing and hides progress and error but leaves the list's visibility as it was.
     */
    public void showEmpty() {
        hideRefreshing();
        mProgressView.setVisibility(View.INVISIBLE);
        mErrorView.setVisibility(View.GONE);
    }

    public void showError() {
        hideRefreshing();
        mRecyclerView.setVisibility(View.INVISIBLE);
        mProgressView.setVisibility(View.INVISIBLE);
        mErrorView.setVisibility(View.VISIBLE);
    }

    /**
     * Unlike the other show methods, does not call hideRefreshing, so the swipe indicator is left
     * as it is.
     */
    public void showLoading() {
        mRecyclerView.setVisibility(View.INVISIBLE);
        mProgressView.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.GONE);
    }

    public void showSnackbar(String text) {
        MambaUiUtils.createSnackBar(rootView, text, false, -1).show();
    }

    public ContactsAdapter getAdapter() {
        return adapter;
    }

    /**
     * Uses layoutManager, so it can only run after onCreateView has created it.
     */
    public final void saveScrollState() {
        scrollState = layoutManager.onSaveInstanceState();
    }

    public boolean isListScrolledToTop() {
        // Positions 0 and 1 both count as top: a topmost child at position 1 gives true, at
        // position 2 gives false.
        return layoutManager.getTopmostChildViewPosition() <= 1;
    }

    @Override
    public PhotoUploadHelper getPhotoUploadHelper() {
        return photoUploadHelper;
    }

    @Override
    public boolean getRetainProperty() {
        return false;
    }

    public final void hideRefreshing() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Supplies a ContactsPromoItem to whoever asks for one.
     */
    public interface PromoHolder {
        ContactsPromoItem getPromo();
    }
}
