/*
 * Hosts one fragment, chosen by an integer content id and shown under a given title. getIntent
 * packs the title, id and an optional bundle as extras. onCreate reads them back, builds or
 * restores a PhotoUploadHelper, then lets initView set the layout and title and ask
 * ContentRegistry for the fragment. initToolbar then makes the navigation button finish the
 * activity, and the helper's state goes into the instance state and is handed out through the
 * PhotoUploader interface.
 */
package ru.lorrevio.client.v2.view.support.content;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.wamba.client.R;

import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.v2.view.activities.BaseActivity;
import ru.lorrevio.client.v2.view.fragments.BaseFragment;
import ru.lorrevio.client.v2.view.photoalbum.PhotoUploader;

/**
 * An universal activity, which is being used to push/host any particular content into it <br/>
 * <b>ATTENTION</b> All fragments that going to be used inside this ContentActivity should be
 * regsitered in the {@link ContentRegistry};
 */
public class ContentActivity extends BaseActivity<ContentActivityMediator> implements PhotoUploader {
    public static final String logTag = ContentActivity.class.getSimpleName();

    public static final int REQUEST_CODE = 10006;
    /**
     * Tag under which the content fragment is placed in the container, so it can be found again
     * with findFragmentByTag.
     */
    public static final String FRAGMENT_TAG = "fragment_tag";

    /**
     * Extra keys carry the class's simple name as prefix, for example
     * "ContentActivity_text_title".
     */
    public static final String titleExtraKey =  ContentActivity.class.getSimpleName() + "_text_title";
    public static final String contentIdExtraKey =  ContentActivity.class.getSimpleName() + "_content_id";
    public static final String contentBundleExtraKey =  ContentActivity.class.getSimpleName() + "_content_bundle";

    public PhotoUploadHelper photoUploadHelper;

    public String title;
    public int contentId;
    public Bundle contentBundle;

    /**
     * A null contentBundle is stored as a null extra and comes back as null, and ContentRegistry
     * then returns no fragment.
     */
    public static Intent getIntent(Context context, String title, @ContentRegistry.ContentId int contentId, Bundle contentBundle) {
        Intent intent = new Intent(context, ContentActivity.class);

        intent.putExtra(titleExtraKey, title);
        intent.putExtra(contentIdExtraKey, contentId);
        intent.putExtra(contentBundleExtraKey, contentBundle);

        return intent;
    }

    public final void showContent() {
        // A null result (unknown id or missing bundle) leaves the container empty, and only a
        // warning is logged.
        BaseFragment contentFragment = ContentRegistry.obtainContent(contentId, contentBundle);
        if (contentFragment != null) {
            // replace removes whatever fragment the container already holds, including one the
            // fragment manager restored after recreation; commit applies the change
            // asynchronously.
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, contentFragment, FRAGMENT_TAG)
                    .commit();
        } else {
            LogHelper.w(logTag, "Failed to supply any content!");
        }
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Reads title, contentId and contentBundle, so onCreate must fill them first.
     */
    public final void initView() {
        setContentView(ru.lorrevio.client.R.layout.activity_v2_content);

        setTitle(title);

        showContent();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent data = getIntent();
        title = data.getStringExtra(titleExtraKey);
        // A missing id extra falls back to BAD_CONTENT_ID (-1), for which ContentRegistry supplies
        // nothing.
        contentId = data.getIntExtra(contentIdExtraKey, ContentRegistry.BAD_CONTENT_ID);
        contentBundle = data.getBundleExtra(contentBundleExtraKey);

        // Restoring instead of building anew keeps the captured image URI and the album target
        // across recreation, so a camera result that arrives afterwards still finds them.
        if (savedInstanceState != null) {
            photoUploadHelper = PhotoUploadHelper.fromBundle(this, savedInstanceState);
        } else {
            photoUploadHelper = new PhotoUploadHelper(this);
        }

        initView();

        initToolbar();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The helper's fields are nested into outState before the superclass saves its own state.
        photoUploadHelper.toBundle(outState);

        super.onSaveInstanceState(outState);
    }

    @Override
    public ContentActivityMediator createMediator() {
        return new ContentActivityMediator();
    }

    @Override
    public PhotoUploadHelper getPhotoUploadHelper() {
        return photoUploadHelper;
    }
}
