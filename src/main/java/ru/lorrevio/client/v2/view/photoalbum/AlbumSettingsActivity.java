/*
 * Edits one photo album's settings: its name, its visibility and a switch, with a save action in
 * the toolbar menu. The activity only shows state and forwards clicks. The mediator, built from
 * the anketa and album ids, loads the form, opens the name and visibility dialogs and saves. It
 * reports back through setAlbumName, setAlbumVisibility, setCheckboxChecked and the showProgress,
 * showContent and showError page states. close ends with RESULT_OK, while the toolbar's navigation
 * arrow just finishes without setting a result.
 */
package ru.lorrevio.client.v2.view.photoalbum;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.appcompat.widget.Toolbar;

import ru.lorrevio.client.R;
import ru.lorrevio.client.v2.view.activities.BaseActivity;
import ru.lorrevio.client.v2.view.support.utility.ViewUtility;
import ru.lorrevio.client.v2.view.support.view.TextListItem;

/**
 * Activity for album editor.
 */
public class AlbumSettingsActivity extends BaseActivity<AlbumSettingsActivityMediator> {

    public static final String EXTRA_ANKETA_ID = AlbumSettingsActivity.class.getSimpleName() + "_anketa_id";
    public static final String EXTRA_ALBUM_ID = AlbumSettingsActivity.class.getSimpleName() + "_album_id";
    public static final String EXTRA_ALBUM_SYSTEM_FLAG = AlbumSettingsActivity.class.getSimpleName() + "_album_system_flag";
    public static final String EXTRA_ALBUM_DEFAULT_FLAG = AlbumSettingsActivity.class.getSimpleName() + "_album_default_flag";

    public static final int REQUEST_CODE = 10009;

    /**
     * Replaced in onCreate by the intent extra; a missing extra gives 0, not this initial value.
     */
    public long albumId = -2L;

    public int anketaId = -1;

    /**
     * systemAlbum disables editing the name and defaultAlbum disables the visibility item.
     * getIntent sets neither flag, so both read false unless the caller adds those extras.
     */
    public boolean systemAlbum;

    public boolean defaultAlbum;

    public String albumDescription;

    public ViewGroup fieldsContainer;

    public TextListItem albumNameItem;

    public TextListItem albumVisibilityItem;

    public Switch albumCheckbox;

    public View progressView;

    public View errorView;

    public static Intent getIntent(Context context, int anketaId, long albumId) {
        Intent intent = new Intent(context, AlbumSettingsActivity.class);
        intent.putExtra(EXTRA_ANKETA_ID, anketaId);
        intent.putExtra(EXTRA_ALBUM_ID, albumId);
        return intent;
    }

    @Override
    public AlbumSettingsActivityMediator createMediator() {
        return new AlbumSettingsActivityMediator(anketaId, albumId);
    }

    //============================================================= Public methods

    public void close() {
        setResult(RESULT_OK);
        finish();
    }

    public void showSnackbar(String message) {
        ViewUtility.showSnackbar(this, message);
    }

    /**
     * Each page state shows exactly one of fields, progress and error. The fields go INVISIBLE
     * rather than GONE, so the layout keeps their space.
     */
    public void showError() {
        fieldsContainer.setVisibility(View.INVISIBLE);
        progressView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    public void showProgress() {
        fieldsContainer.setVisibility(View.INVISIBLE);
        progressView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
    }

    public void showContent() {
        fieldsContainer.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
    }

    public void setAlbumName(String name) {
        albumNameItem.setDescription(name);
    }

    //============================================================= Overridden methods

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Extras are copied into fields before super.onCreate, so any createMediator call made
        // there gets the intent's ids rather than the initial -2 and -1. initView also needs the
        // system and default flags already read, to set the enabled states.
        Intent intent = getIntent();
        albumId = intent.getLongExtra(EXTRA_ALBUM_ID, 0);
        anketaId = intent.getIntExtra(EXTRA_ANKETA_ID, 0);
        systemAlbum = intent.getBooleanExtra(EXTRA_ALBUM_SYSTEM_FLAG, false);
        defaultAlbum = intent.getBooleanExtra(EXTRA_ALBUM_DEFAULT_FLAG, false);
        super.onCreate(savedInstanceState);
        initView();
        initToolbar();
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
        mToolbar.setTitle(R.string.profile_material_photo_album_settings);
        // The menu is cleared before menu_save is inflated, so a repeated initToolbar call does
        // not add a second save item.
        mToolbar.getMenu().clear();
        mToolbar.inflateMenu(R.menu.menu_save);
        mToolbar.setOnMenuItemClickListener(menuItemClickListener);
    }

    public void setCheckedChangeListener(CompoundButton.OnCheckedChangeListener checkedChangeListener) {
        albumCheckbox.setOnCheckedChangeListener(checkedChangeListener);
    }

    public void setCheckboxChecked(boolean checked) {
        albumCheckbox.setChecked(checked);
    }

    public String getAlbumName() {
        // Reads the name currently displayed in the name item rather than a stored field.
        return albumNameItem.getDescription().toString();
    }

    public void setAlbumVisibility(String title) {
        albumVisibilityItem.setDescription(title);
    }

    public final void initView() {
        // The layout must be set before the findViewById calls. The enabled states depend on
        // systemAlbum and defaultAlbum, which onCreate has already read.
        setContentView(R.layout.activity_v2_album_settings);
        fieldsContainer = findViewById(R.id.fields_container);
        albumNameItem = findViewById(R.id.field_album_name);
        albumVisibilityItem = findViewById(R.id.field_album_visibility);
        albumCheckbox = findViewById(R.id.field_album_checkbox);
        albumNameItem.setTitle(R.string.album_editor_name_hint);
        albumNameItem.setOnClickListener(albumNameClickListener);
        albumNameItem.setEnabled(!systemAlbum);
        albumVisibilityItem.setTitle(R.string.album_editor_visibility_hint);
        albumVisibilityItem.setOnClickListener(visibilityClickListener);
        albumVisibilityItem.setEnabled(!defaultAlbum);
        progressView = findViewById(com.wamba.client.R.id.page_progress);
        errorView = findViewById(com.wamba.client.R.id.page_error);
        // The retry button inside the error view asks the mediator to load the form again.
        Button retryView = errorView.findViewById(com.wamba.client.R.id.error_retry_button);
        retryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMediator.loadFormForMode();
            }
        });
    }

    public Toolbar.OnMenuItemClickListener menuItemClickListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            int itemId = item.getItemId();
            // Only save_action is handled and consumed. Any other item returns false, so it is
            // left to other handlers.
            switch (itemId) {
                case R.id.save_action:
                    mMediator.save();
                    return true;
                default:
                    return false;
            }
        }
    };

    public View.OnClickListener albumNameClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The title comes from the mediator, not from the displayed text, and is passed on to
            // showNameDialog.
            String albumTitle = mMediator.getAlbumTitle();
            mMediator.showNameDialog(albumTitle);
        }
    };

    public View.OnClickListener visibilityClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mMediator.showVisibilityDialog();
        }
    };
}
