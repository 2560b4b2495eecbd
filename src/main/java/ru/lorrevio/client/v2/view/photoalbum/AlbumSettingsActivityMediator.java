/*
 * Drives the album create and edit settings screen. On start it loads the create form when the
 * album id is 0 and the edit form otherwise, through PhotoAlbumController, then copies the form's
 * name, visibility and comment fields into the view. The name and visibility dialogs and the
 * comments checkbox write user changes straight back into the loaded FormBuilder fields. save
 * serialises that form to a JSON string and submits it as a create or an edit. Every request first
 * sets the UPLOAD state, and each callback moves to IDLE or ERROR, which showResult turns into
 * content or error views, with a successful save closing the screen.
 */
package ru.lorrevio.client.v2.view.photoalbum;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.app.AlertDialog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import ru.lorrevio.client.R;
import ru.lorrevio.client.model.PhotoVisibilityStatus;
import ru.lorrevio.client.model.formbuilder.Field;
import ru.lorrevio.client.model.formbuilder.FormBuilder;
import ru.lorrevio.client.model.formbuilder.Variant;
import ru.lorrevio.client.model.formbuilder.field.FieldValue;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.util.MambaUiUtils;
import ru.lorrevio.client.v2.controlles.ControllersProvider;
import ru.lorrevio.client.v2.controlles.callbacks.Callbacks;
import ru.lorrevio.client.v2.controlles.callbacks.error.ProcessErrorInfo;
import ru.lorrevio.client.v2.controlles.photoalbum.PhotoAlbumController;
import ru.lorrevio.client.v2.network.api.data.holder.IAlbumHolder;
import ru.lorrevio.client.v2.view.adapters.SingleSelectAdapter;
import ru.lorrevio.client.v2.view.formbuilder.dialogs.SingleSelectDialog;
import ru.lorrevio.client.v2.view.mediators.ActivityMediator;

public class AlbumSettingsActivityMediator extends ActivityMediator<AlbumSettingsActivity> {
    private static final String TAG = AlbumSettingsActivityMediator.class.getSimpleName();

    /**
     * Fragment tag under which the name dialog is shown.
     */
    private static final String DIALOG_TAG = TAG + "_dialog";

    // Screen states
    private static final int ERROR = -1;
    private static final int UPLOAD = 0;
    private static final int IDLE = 1;

    /**
     * Last state passed to changeState; it is stored even when no view is attached, since only the
     * rendering in showResult is skipped then.
     */
    private int state;

    private PhotoAlbumController albumController;

    private String albumName;
    private PhotoVisibilityStatus visibilityStatus;
    private boolean commentsEnabled;

    /**
     * Album being edited; 0 means a new album, which switches both loading and saving to the
     * create path.
     */
    private final long albumId;

    /**
     * Form delivered by formCallback; null until then, and save, the name dialog and both
     * listeners skip their form updates while it is null.
     */
    private FormBuilder formBuilder;

    private final int errorMessageRes;

    /**
     * Rows of the visibility dialog: first one unselected Variant per PhotoVisibilityStatus, then
     * replaced by the form's own visibleState variants once the form loads.
     */
    private List<Variant> visibilityVariants;

    private SingleSelectDialog.OnVariantClickListener visibilityListener;
    private CompoundButton.OnCheckedChangeListener commentsListener;


    /**
     * Handles the answer to either form request: the form is stored before onFormLoaded reads it,
     * and only after the fields are copied is the screen switched to content.
     */
    private Callbacks.FormBuilderCallback formCallback = new Callbacks.FormBuilderCallback() {
        @Override
        public void onFormAvailable(FormBuilder formBuilder) {
            AlbumSettingsActivityMediator.this.formBuilder = formBuilder;
            AlbumSettingsActivityMediator.this.onFormLoaded();
            AlbumSettingsActivityMediator.this.changeState(IDLE);
        }

        @Override
        public void onError(ProcessErrorInfo errorInfo) {
            changeState(ERROR);
        }
    };

    /**
     * Answer to createAlbum; a received album closes the screen.
     */
    private Callbacks.ObjectCallback<IAlbumHolder> albumHolderCallback = new Callbacks.ObjectCallback<IAlbumHolder>() {
        @Override
        public void onObjectReceived(IAlbumHolder value) {
            closeScreen();
            AlbumSettingsActivityMediator.this.changeState(IDLE);
        }

        @Override
        public void onError(ProcessErrorInfo errorInfo) {
            changeState(ERROR);
        }
    };

    /**
     * Answer to editAlbum; the response string is not read, success alone closes the screen.
     */
    private Callbacks.ApiCallback apiCallback = new Callbacks.ApiCallback() {
        @Override
        public void onSuccess(String response) {
            AlbumSettingsActivityMediator.this.closeAfterSave();
            AlbumSettingsActivityMediator.this.changeState(IDLE);
        }

        @Override
        public void onError(ProcessErrorInfo errorInfo) {
            changeState(ERROR);
        }
    };

    /**
     * Source-retention marker with no members; the compiler drops it, so it carries nothing at
     * runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface FormField {
    }

    /**
     * Both listeners are built once here, so the same instances serve every dialog and every form
     * load.
     */
    public AlbumSettingsActivityMediator(int errorMessageRes, long albumId) {
        this.errorMessageRes = errorMessageRes;
        this.albumId = albumId;

        this.visibilityListener = createVisibilityListener();
        this.commentsListener = createCommentsListener();
    }

    @Override
    public void onMediatorCreate() {
        albumController = ControllersProvider.getInstance().getController(PhotoAlbumController.class);
    }

    @Override
    public void onMediatorStart() {
        visibilityVariants = buildVisibilityVariants();

        loadFormForMode();
    }

    @Override
    public void onMediatorStop() {

    }

    /**
     * Calls unsubscribe with this mediator, the same object passed as the first argument of each
     * controller request, then clears the field.
     */
    @Override
    public void onMediatorDestroy() {
        if (albumController != null) {
            albumController.unsubscribe(this);
        }

        albumController = null;
    }

    /**
     * Records the state and renders it at once; every request calls this with UPLOAD before
     * reaching the controller, so progress shows while waiting.
     */
    private void changeState(final int state) {
        this.state = state;

        showResult();

    }

    /**
     * ERROR maps to the error view, IDLE to content and UPLOAD to progress; with no attached view
     * nothing is drawn, and unknown values are ignored.
     */
    private void showResult() {
        if (mView == null) {
            return;
        }

        switch (state) {
            case ERROR:
                onError();
                break;

            case IDLE:
                onIdle();
                break;

            case UPLOAD:
                onLoading();
                break;

            default:
                break;
        }
    }

    private void onError() {
        mView.showError();
    }

    private void onIdle() {
        mView.showContent();
    }

    private void onLoading() {
        mView.showProgress();
    }

    /**
     * Проверяет можно ли запустить сохранение данных формы
     */
    public void save() {
        // Without a form from formCallback there is nothing to serialise, so the call only logs.
        if (formBuilder == null) {
            LogHelper.w(TAG, "Form not initialized yet");
            return;
        }

        // Id 0 creates a new album; any other id, for example 42, submits an edit of album 42.
        if (AlbumUtils.isNewAlbum(this.albumId)) {
            this.createAlbum();
        } else {
            this.submitAlbumEdit(this.albumId);
        }
    }

    /**
     * No row is preselected (checked index -1); a tap hands the variant at the tapped position to
     * visibilityListener and closes the dialog.
     */
    public void showVisibilityDialog() {
        final SingleSelectAdapter adapter = new SingleSelectAdapter(mView, visibilityVariants);

        AlertDialog.Builder builder = new AlertDialog.Builder(mView);
        builder.setTitle(R.string.album_editor_visibility_hint);
        builder.setSingleChoiceItems(adapter, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                visibilityListener.onVariantClick(visibilityVariants.get(which));

                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    /**
     * Only the right button has a listener; it reads the typed text from the payload stored in the
     * clicked view's tag.
     */
    public void showNameDialog(String albumName) {
        final int colorDestructive = MambaUiUtils.getAttributeColor(mView, R.attr.refControlActivatedColor);

        View.OnClickListener doneClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ru.lorrevio.client.v2.view.support.dialog.AlertDialog.Payload payload =
                        (ru.lorrevio.client.v2.view.support.dialog.AlertDialog.Payload) v.getTag();
                if (payload == null) {
                    return;
                }

                // Only payload type 1, the type the builder below is created with, is handled.
                switch (payload.getType()) {
                    case 1:
                        final String name = payload.getStringValue();
                        // A null, blank or too long name is rejected and the snackbar shows the
                        // field description loaded with the form: "  " trims to empty and fails, a
                        // 25-character name fails, a 24-character one passes.
                        if (name == null || TextUtils.isEmpty(name.trim()) || name.length() >= 25) {
                            mView.showSnackbar(mView.albumDescription);
                            return;
                        }

                        if (formBuilder != null) {
                            Field aName = formBuilder.getFieldByFormField("name");
                            if (aName != null) {
                                AlbumSettingsActivityMediator.this.albumName = aName.stringValue;
                                mView.setAlbumName(AlbumSettingsActivityMediator.this.albumName);

                                // The accepted name is written into the form's name field as a
                                // TYPE_STRING value, so the next save sends it.
                                FieldValue fieldValue = new FieldValue.Builder().setType(FieldValue.TYPE_STRING).setValue(name).build();
                                aName.setFieldValue(fieldValue);
                            }
                        }

                        // The view shows the typed name even when no form or name field exists.
                        mView.setAlbumName(name);
                        break;

                    default:
                        break;
                }
            }
        };

        ru.lorrevio.client.v2.view.support.dialog.AlertDialog.Builder builder =
                new ru.lorrevio.client.v2.view.support.dialog.AlertDialog.Builder(mView, 1);
        builder.setTitle(R.string.album_editor_name_hint);
        builder.setDescription(albumName);
        builder.setDescriptionHint(R.string.enter_album_name);
        builder.setLeftButton(R.string.button_cancel, null, colorDestructive);
        builder.setRightButton(R.string.button_save, doneClickListener, colorDestructive);

        builder.build().show(mView.getSupportFragmentManager(), DIALOG_TAG);
    }

    private void closeScreen() {
        if (mView != null) {
            mView.close();
        }
    }

    /**
     * Serialises the current form and asks the controller to create an album; albumHolderCallback
     * receives the result.
     */
    private void createAlbum() {
        this.changeState(UPLOAD);

        albumController.createAlbum(this, formBuilder.convertJsonString(), albumHolderCallback);
    }

    /**
     * Builds one unselected row per PhotoVisibilityStatus, keyed by its tag and labelled through
     * AlbumUtils; it reads resources from mView, so the view must be attached, as it is in
     * onMediatorStart.
     */
    private List<Variant> buildVisibilityVariants() {
        final List<Variant> items = new ArrayList<>();

        Resources resources = mView.getResources();

        for (PhotoVisibilityStatus status : PhotoVisibilityStatus.values()) {
            Variant item = new Variant();
            item.key = status.tag();
            item.name = AlbumUtils.getHumanReadableAlbumStatus(resources, status);
            item.selected = false;

            items.add(item);
        }

        return items;
    }

    /**
     * Sends the serialised form as an edit of the given album; apiCallback receives the result.
     */
    private void submitAlbumEdit(long albumId) {
        this.changeState(UPLOAD);

        albumController.editAlbum(this, albumId, formBuilder.convertJsonString(), apiCallback);
    }

    private void loadEditForm() {
        this.changeState(UPLOAD);

        albumController.getAlbumEditForm(this, this.albumId, formCallback);
    }

    private void loadCreateForm() {
        this.changeState(UPLOAD);

        albumController.getAlbumCreateForm(this, formCallback);
    }

    /**
     * Both branches show progress and report to formCallback; only the request differs, the create
     * form for id 0 and the edit form of albumId otherwise.
     */
    public void loadFormForMode() {
        if (AlbumUtils.isNewAlbum(this.albumId)) {
            this.loadCreateForm();
        } else {
            this.loadEditForm();
        }
    }

    /**
     * Copies the name, visibleState and commentState fields into this mediator and the view; any
     * missing field is skipped, and view writes are skipped when no view is attached.
     */
    private void onFormLoaded() {
        if (formBuilder == null) {
            return;
        }

        Field aName = formBuilder.getFieldByFormField("name");
        if (aName != null) {
            albumName = aName.stringValue;
            if (mView != null) {
                mView.albumDescription = aName.description;

                mView.setAlbumName(albumName);
            }
        }

        Field aStatus = formBuilder.getFieldByFormField("visibleState");
        if (aStatus != null) {
            // From here the dialog lists the form's own variants, the same list the visibility
            // listener searches.
            visibilityVariants = aStatus.variants;
            visibilityStatus = PhotoVisibilityStatus.from(aStatus.stringValue);

            if (mView != null) {
                mView.setAlbumVisibility(AlbumUtils.getHumanReadableAlbumStatus(mView.getResources(), visibilityStatus));
            }
        }

        Field comments = formBuilder.getFieldByFormField("commentState");
        if (comments != null) {
            commentsEnabled = comments.booleanValue;

            if (mView != null) {
                mView.setCheckboxChecked(commentsEnabled);
                // The comments listener is attached only after the loaded value has been applied
                // to the checkbox.
                mView.setCheckedChangeListener(commentsListener);
            }
        }
    }

    /**
     * Marks the picked variant as the only selected entry of the visibleState field and stores its
     * key as a TYPE_STRING value. Picking the second of three variants gives selectedIndex 1, so
     * entries 0 and 2 are cleared and entry 1 is selected and saved. A variant not in the list
     * makes indexOf return -1, which clears every entry and leaves the value unchanged.
     */
    private SingleSelectDialog.OnVariantClickListener createVisibilityListener() {
        return new SingleSelectDialog.OnVariantClickListener() {
            @Override
            public void onVariantClick(Variant variant) {
                if (formBuilder == null) {
                    return;
                }

                Field aStatus = formBuilder.getFieldByFormField("visibleState");
                if (aStatus != null) {
                    int selectedIndex = aStatus.variants.indexOf(variant);
                    int index = 0;

                    for (Variant v : aStatus.variants) {
                        if (index == selectedIndex) {
                            v.selected = true;

                            FieldValue fieldValue = new FieldValue.Builder().setType(FieldValue.TYPE_STRING).setValue(variant.key).build();
                            aStatus.setFieldValue(fieldValue);
                        } else {
                            v.selected = false;
                        }

                        index++;
                    }
                }

                // The label follows the picked variant even when the form has no visibleState
                // field.
                mView.setAlbumVisibility(variant.name);
            }
        };
    }

    /**
     * Without a loaded form or a commentState field, a toggle changes nothing in the form.
     */
    private CompoundButton.OnCheckedChangeListener createCommentsListener() {
        return new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (formBuilder != null) {
                    Field aCommentsEnabled = formBuilder.getFieldByFormField("commentState");
                    if (aCommentsEnabled != null) {
                        // Every toggle writes the new state into the form as a TYPE_BOOLEAN value.
                        FieldValue fieldValue = new FieldValue.Builder().setType(FieldValue.TYPE_BOOLEAN).setValue(isChecked).build();

                        aCommentsEnabled.setFieldValue(fieldValue);
                    }
                }
            }
        };
    }

    /**
     * For a new album the title is whatever the view currently shows; for an existing one it is
     * albumName as read from the form.
     */
    public String getAlbumTitle() {
        if (AlbumUtils.isNewAlbum(this.albumId)) {
            return mView.getAlbumName();
        } else {
            return albumName;
        }
    }

    /**
     * Closes the view after a successful edit, skipped when no view is attached.
     */
    private void closeAfterSave() {
        if (mView != null) {
            mView.close();
        }
    }
}
