/*
 * Screen that lists featured photos with their impression progress and hands every decision to
 * FeaturePhotoListActivityMediator through mMediator. onCreate loads the row title format, then
 * binds the views and wires swipe-to-refresh, the retry button and the showcase button to the
 * mediator. It then sets the toolbar's back click to the mediator as well. The mediator later
 * calls showLoading, showContent, showEmpty or showError; each of these sets the spinner and the
 * visibility of all seven state views. getRecyclerView and getTitleFormat are what the mediator
 * reads back from the screen.
 */
package ru.lorrevio.client.v2.view.feature;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ru.lorrevio.client.R;
import ru.lorrevio.client.util.MambaUiUtils;
import ru.lorrevio.client.v2.view.activities.BaseActivity;

public class FeaturePhotoListActivity extends BaseActivity<FeaturePhotoListActivityMediator> {
    public static final int REQUEST_CODE = 10022;
    public View errorView;
    public ViewGroup emptyContainer;
    public ViewGroup shadowView;
    public View progressView;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Format string that the mediator fills with the done count first and the total count second.
     * It is null until initTitle runs.
     */
    public String title;
    public Button showcaseButton;


    @Override
    public FeaturePhotoListActivityMediator createMediator() {
        return new FeaturePhotoListActivityMediator();
    }

    /**
     * A plain explicit intent with no extras, because the screen loads its own data through the
     * mediator.
     */
    public static Intent getIntent(Context context) {
        return new Intent(context, FeaturePhotoListActivity.class);
    }

    public String getTitleFormat() {
        return this.title;
    }

    public RecyclerView getRecyclerView() {
        return this.recyclerView;
    }

    /**
     * The title must be set before the mediator formats list rows, because formatImpressions reads
     * it through getTitleFormat.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle();
        initView();
        initToolbar();
    }

    public void initToolbar() {
        super.initToolbar();
        // Back navigation goes to the mediator's onClick, which sends an analytics event before
        // finishing the activity.
        this.mToolbar.setNavigationOnClickListener(this.mMediator);
    }

    public final void initTitle() {
        this.title = getResources().getString(R.string.feature_photo_list_item_title);
    }

    public final void initView() {
        setContentView(R.layout.feature_list_activity);
        this.swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        // The refresh spinner takes the theme's accent colour.
        this.swipeRefreshLayout.setColorSchemeColors(MambaUiUtils.getAttributeColor(this, R.attr.colorAccent));
        this.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                // The pull gesture and the error retry button both lead to the same mediator
                // onRefresh, which only invalidates the mediator's init data.
                FeaturePhotoListActivity.this.mMediator.onRefresh();
            }
        });
        this.recyclerView = (RecyclerView) findViewById(R.id.rv_photos);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.emptyContainer = (ViewGroup) findViewById(R.id.empty_container);
        this.shadowView = (ViewGroup) findViewById(R.id.shadow);
        // The shadow starts fully opaque, and View.GONE hides it with the empty container
        // until showEmpty.
        this.shadowView.setAlpha(1.0f);
        this.emptyContainer.setVisibility(View.GONE);
        this.shadowView.setVisibility(View.GONE);
        this.showcaseButton = (Button) findViewById(R.id.showcase_button);
        this.showcaseButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                FeaturePhotoListActivity.this.mMediator.onShowcaseClicked();
            }
        });
        // The progress and error views are looked up with ids from a second R class, not from this
        // app's R.
        this.progressView = findViewById(com.wamba.client.R.id.page_progress);
        this.errorView = findViewById(com.wamba.client.R.id.page_error);
        ((Button) this.errorView.findViewById(com.wamba.client.R.id.error_retry_button)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                FeaturePhotoListActivity.this.mMediator.onRefresh();
            }
        });
    }

    /**
     * The showcase button is shown only in the empty and content states.
     */
    public void showEmpty() {
        // Stops any running pull spinner first. The list container is hidden, so the empty
        // container and its shadow take its place.
        this.swipeRefreshLayout.setRefreshing(false);
        this.progressView.setVisibility(View.GONE);
        this.emptyContainer.setVisibility(View.VISIBLE);
        this.shadowView.setVisibility(View.VISIBLE);
        this.errorView.setVisibility(View.GONE);
        this.swipeRefreshLayout.setVisibility(View.GONE);
        this.showcaseButton.setVisibility(View.VISIBLE);
    }

    public void showContent() {
        this.swipeRefreshLayout.setRefreshing(false);
        this.progressView.setVisibility(View.GONE);
        this.emptyContainer.setVisibility(View.GONE);
        this.shadowView.setVisibility(View.GONE);
        this.errorView.setVisibility(View.GONE);
        this.swipeRefreshLayout.setVisibility(View.VISIBLE);
        this.showcaseButton.setVisibility(View.VISIBLE);
    }

    public void showError() {
        this.swipeRefreshLayout.setRefreshing(false);
        this.progressView.setVisibility(View.GONE);
        this.emptyContainer.setVisibility(View.GONE);
        this.shadowView.setVisibility(View.GONE);
        this.errorView.setVisibility(View.VISIBLE);
        this.swipeRefreshLayout.setVisibility(View.GONE);
        // The showcase button is hidden here, which leaves the retry button inside errorView as
        // the only action.
        this.showcaseButton.setVisibility(View.GONE);
    }

    public void showLoading() {
        // Stops the pull spinner even when the reload came from a pull, so only the page progress
        // or the existing list indicates loading.
        this.swipeRefreshLayout.setRefreshing(false);
        // With no rows bound yet, the full-page progress is shown and the list is hidden. Once
        // rows exist, for example on a reload, the progress stays hidden and the old list remains
        // visible.
        if (this.recyclerView.getChildCount() <= 0) {
            this.progressView.setVisibility(View.VISIBLE);
        } else {
            this.progressView.setVisibility(View.GONE);
        }
        this.emptyContainer.setVisibility(View.GONE);
        this.shadowView.setVisibility(View.GONE);
        this.errorView.setVisibility(View.GONE);
        this.swipeRefreshLayout.setVisibility(this.recyclerView.getChildCount() <= 0 ? View.GONE : View.VISIBLE);
        this.showcaseButton.setVisibility(View.GONE);
    }
}
