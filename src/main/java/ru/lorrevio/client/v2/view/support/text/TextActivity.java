/*
 * Shows a text on a screen that is either read-only or editable, and in edit mode sends the edited
 * text back to the caller. A caller builds the launch intent with getIntent, and onCreate copies
 * its extras into fields before building the text field and toolbar from them. In edit mode the
 * save menu item asks the mediator to return the result. The mediator reads getText and getFeature
 * back from this activity and then closes it.
 */
package ru.lorrevio.client.v2.view.support.text;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import ru.lorrevio.client.R;
import ru.lorrevio.client.util.MambaUiUtils;
import ru.lorrevio.client.v2.view.activities.BaseActivity;

public class TextActivity extends BaseActivity<TextActivityMediator> {
    public static final int REQUEST_CODE = 0x2715;

    /**
     * Extra keys are prefixed with the simple class name, so the edit flag, for example, travels
     * under "TextActivity_edit_mode".
     */
    public static final String editModeExtra = TextActivity.class.getSimpleName() + "_edit_mode";
    public static final String featureExtra = TextActivity.class.getSimpleName() + "_feature";
    public static final String titleExtra = TextActivity.class.getSimpleName() + "_text_title";
    public static final String payloadExtra = TextActivity.class.getSimpleName() + "_text_payload";

    /**
     * Keys under which the result intent carries the feature and the final text back to the
     * caller.
     */
    public static final String OUTPUT_FEATURE = TextActivity.class.getSimpleName() + "_output_feature";
    public static final String OUTPUT_TEXT_PAYLOAD = TextActivity.class.getSimpleName() + "_output_text_payload";

    public EditText textField;
    public boolean editMode;
    public String title;
    public String payload;
    public String feature;

    public static Intent getIntent(Context context, boolean editMode, String feature, String title, String payload) {
        Intent intent = new Intent(context, TextActivity.class);
        intent.putExtra(TextActivity.editModeExtra, editMode);
        intent.putExtra(TextActivity.featureExtra, feature);
        intent.putExtra(TextActivity.titleExtra, title);
        intent.putExtra(TextActivity.payloadExtra, payload);
        return intent;
    }

    /**
     * Launches without a feature, so the feature extra in the result will be null.
     */
    public static Intent getIntent(Context context, boolean editMode, String title, String payload) {
        return getIntent(context, editMode, null, title, payload);
    }

    /**
     * Hides the keyboard with the text field's window token before finishing, so it needs
     * textField bound and must not run before initView.
     */
    public void close() {
        MambaUiUtils.hideSoftKeyboard(this, textField.getWindowToken());
        this.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Extras are read first because initView and initToolbar both depend on editMode, title
        // and payload.
        Intent intent = getIntent();
        editMode = intent.getBooleanExtra(editModeExtra, false);
        feature = intent.getStringExtra(featureExtra);
        title = intent.getStringExtra(titleExtra);
        payload = intent.getStringExtra(payloadExtra);

        initView();
        initToolbar();
    }

    public final void initView() {
        setContentView(R.layout.activity_v2_text);
        setTitle(title);

        textField = (EditText) findViewById(R.id.text_payload);
        textField.setText(payload);

        // Edit mode puts the cursor after the last character, which needs a non-null payload.
        // Read-only mode blocks focus so no keyboard opens, while the field still accepts clicks.
        if (editMode) {
            textField.setSelection(payload.length());
            textField.requestFocus();
        } else {
            textField.setFocusable(false);
            textField.setClickable(true);
        }
    }

    @Override
    public void initToolbar() {
        super.initToolbar();

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        // The menu is cleared first so that only edit mode ends up with the save action and its
        // listener.
        mToolbar.getMenu().clear();
        if (editMode) {
            mToolbar.inflateMenu(R.menu.menu_save);
            mToolbar.setOnMenuItemClickListener(menuItemClickListener);
        }

    }

    public Toolbar.OnMenuItemClickListener menuItemClickListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // Only the save action is consumed and returns true; any other item returns false,
            // meaning it was not handled here.
            switch (item.getItemId()) {
                case R.id.save_action:
                    mMediator.returnResult();
                    return true;
            }
            return false;
        }
    };

    @Nullable
    public String getText() {
        // Returns null until initView has bound the field.
        if (textField != null) {
            return textField.getText().toString();
        }
        return null;
    }

    @Nullable
    public String getFeature() {
        return feature;
    }

    @Override
    public TextActivityMediator createMediator() {
        return new TextActivityMediator();
    }
}
