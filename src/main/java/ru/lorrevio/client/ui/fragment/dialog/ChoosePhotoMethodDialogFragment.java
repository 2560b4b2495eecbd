/*
 * Shows a single-choice list of photo sources, set up with setTitle and addMethod before it is
 * shown, and reports the chosen UploadSourceType to an OnUploadTypeSelectedListener held in the
 * RetainableDialog listener holder. Camera and gallery choices go through PermissionsManager
 * first. If permission is granted, the listener is called at once. If neverAskFor… returns true, a
 * snackbar leading to app settings is shown. Otherwise a permission request is started, and its
 * result is forwarded to the listener. The title and sources survive recreation through saveState
 * and restoreState, while ConcreteListenerHolder re-attaches the listener to a new activity.
 */
package ru.lorrevio.client.ui.fragment.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

import ru.lorrevio.client.R;
import ru.lorrevio.client.ui.adapter.DialogPhotoAdapter;
import ru.lorrevio.client.util.PermissionsManager;
import ru.lorrevio.client.v2.view.support.dialog.RetainableDialog;
import ru.lorrevio.client.v2.view.support.dialog.RetainableOnClickListener;
import ru.lorrevio.client.v2.view.support.utility.ViewUtility;

public final class ChoosePhotoMethodDialogFragment extends RetainableDialog {

    /**
     * Receives the final choice and any permission result this dialog forwards. Extending
     * RetainableOnClickListener lets ConcreteListenerHolder hand it a new activity after
     * recreation.
     */
    public abstract static class OnUploadTypeSelectedListener extends RetainableOnClickListener {
        public OnUploadTypeSelectedListener(FragmentActivity activity) {
            super(activity);
        }

        public OnUploadTypeSelectedListener(FragmentActivity activity, DialogInterface.OnClickListener listener) {
            super(activity, listener);
        }

        /**
         * Called only after the dialog has been dismissed, with the type of the tapped row.
         */
        public abstract void onTypeSelected(UploadSourceType type);
        public abstract void onRequestPermissionsResult(int requestCodePermissions, @NonNull String[] permissions, @NonNull int[] grantResults);
    }

    public static final String TAG = "ChoosePhotoMethodDialogFragment";

    /**
     * Stays null until the first addMethod or restoreState. Row positions in the list equal
     * indexes here, so the click position indexes this list directly.
     */
    private ArrayList<UploadPhotoSource> mPhotoSources;
    /**
     * Stays 0 until setTitle or restoreState sets it, and is passed to the builder as a string
     * resource id.
     */
    private int mTitleResId;
    /**
     * Assigned in the row click handler before any permission request is made from it.
     * onRequestPermissionsResult depends on that assignment having happened.
     */
    private ConcreteListenerHolder mConcreteListenerHolder;
    private final static String BUNDLE_KEY_TITLE_RES_ID     = "bundle_key_title_res_id";
    private final static String BUNDLE_KEY_UPLOAD_SOURCES   = "bundle_key_upload_sources";

    /**
     * Each constant carries the int that UploadPhotoSource writes to a Parcel, and from() turns
     * that int back into a constant.
     */
    public static enum UploadSourceType {
        GALLERY(0),
        CAMERA(1),
        SOCIAL_NETWORKS(2),
        NONE(3);

        private int mValue;
        private UploadSourceType(int value) {
            this.mValue = value;
        }

        public int getValue() {
            return mValue;
        }

        /**
         * Inverse of getValue only for the values that have a case. Any other int yields null, so
         * a type read back this way may be null.
         */
        public static UploadSourceType from(int value) {
            switch (value) {
                case 0:
                    return GALLERY;

                case 1:
                    return CAMERA;

                case 2:
                    return SOCIAL_NETWORKS;
                default:
                    return null;
            }
        }

        /**
         * Builds a new array on each call, in declaration order, with NONE last.
         */
        public static UploadSourceType[] getAllTypes() {
            return new UploadSourceType[] {
                 GALLERY,
                 CAMERA,
                 SOCIAL_NETWORKS,
                 NONE
            };
        }
    }

    public ChoosePhotoMethodDialogFragment() {
        super();
    }

    /**
     * One list row: the type reported on tap, plus the drawable and string resource ids used to
     * draw it. The Parcel layout is the type value, then imageRes, then titleRes, and the Parcel
     * constructor must read them in that same order.
     */
    public static class UploadPhotoSource implements Parcelable {
        public UploadSourceType type;
        public int imageRes;
        public int titleRes;

        public UploadPhotoSource(UploadSourceType type, int imageRes, int titleRes) {
            this.type = type;
            this.imageRes = imageRes;
            this.titleRes = titleRes;
        }

        public int describeContents() {
            return 0;
        }

        public void writeToParcel(Parcel dest, int flags) {
            // type must be non-null here, since getValue is called on it directly.
            dest.writeInt(type.getValue());
            dest.writeInt(imageRes);
            dest.writeInt(titleRes);
        }

        public static final Creator<UploadPhotoSource> CREATOR = new Creator<UploadPhotoSource>() {
            public UploadPhotoSource createFromParcel(Parcel in) {
                return new UploadPhotoSource(in);
            }

            public UploadPhotoSource[] newArray(int size) {
                return new UploadPhotoSource[size];
            }
        };

        public UploadPhotoSource(Parcel in) {
            type = UploadSourceType.from(in.readInt());
            imageRes = in.readInt();
            titleRes = in.readInt();
        }
    }

    /**
     * Used by setOnUploadTypeSelectedListener when no holder exists yet, which is what keeps the
     * cast in getConcreteListenerHolder valid.
     */
    @Override
    public ListenerHolder createListenerHolder() {
        return new ConcreteListenerHolder();
    }

    public static final class ConcreteListenerHolder extends ListenerHolder {
        private OnUploadTypeSelectedListener listener;

        /**
         * Passes the new activity on to the listener, if one has been set; with no listener there
         * is nothing to re-attach.
         */
        @Override
        public void attachActivity(FragmentActivity activity) {
            if (this.listener != null) {
                this.listener.attachActivity(activity);
            }
        }
    }

    public static ChoosePhotoMethodDialogFragment  newInstance() {
        return new ChoosePhotoMethodDialogFragment();
    }

    /**
     * The cast assumes mListenerHolder was produced by createListenerHolder.
     */
    private ConcreteListenerHolder getConcreteListenerHolder(){
        return (ConcreteListenerHolder)mListenerHolder;
    }

    // Title
    public void setTitle(int title) {
        mTitleResId = title;
    }

    // Add methods
    public void addMethod(UploadSourceType type, int imageRes, int titleRes) {
        if (null == mPhotoSources) {
            mPhotoSources = new ArrayList<UploadPhotoSource>();
        }
        mPhotoSources.add(new UploadPhotoSource(type, imageRes, titleRes));
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),
                R.style.MambaDialogSingleSelectStyle);
        // Passing a null listener means Cancel just closes the dialog.
        builder.setNegativeButton(R.string.cancel, null);

        builder.setTitle(mTitleResId);

        // Rows are built in mPhotoSources order, and titles are resolved with getString at this
        // point. A null or empty list gives a dialog with no rows.
        ArrayAdapter<DialogPhotoAdapter.ItemPhoto> adapter = new DialogPhotoAdapter(getActivity(),
                R.layout.iconified_list_item);

        if (mPhotoSources != null) {
            for (UploadPhotoSource photoSource : mPhotoSources) {
                DialogPhotoAdapter.ItemPhoto itemPhoto = new DialogPhotoAdapter.ItemPhoto();
                itemPhoto.image = photoSource.imageRes;
                itemPhoto.title = getString(photoSource.titleRes);
                adapter.add(itemPhoto);
            }
        }

        // -1 leaves no row checked at first. which is the tapped row position, equal to its index
        // in mPhotoSources.
        builder.setSingleChoiceItems(adapter, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mConcreteListenerHolder = getConcreteListenerHolder();

                // With no listener set, a tap does nothing and the dialog stays open.
                if (mConcreteListenerHolder.listener != null) {
                    final UploadSourceType type = mPhotoSources.get(which).type;

                    switch (type) {
                        // Example: CAMERA tapped with permission granted dismisses the dialog and
                        // calls onTypeSelected(CAMERA). If permission is not granted and
                        // neverAskForCamera is false, the dialog stays open and a request starts.
                        case CAMERA:
                            if (PermissionsManager.get().isCameraGranted()) {
                                dismiss();
                                mConcreteListenerHolder.listener.onTypeSelected(type);
                            } else if (PermissionsManager.get().neverAskForCamera(getActivity())) {
                                dismiss();
                                showSettingsSnackbar(getActivity());
                            }
                            else {
                                // The request is made on this fragment, so the result comes back
                                // to this fragment's onRequestPermissionsResult.
                                PermissionsManager.get().requestCameraPermission(ChoosePhotoMethodDialogFragment.this);
                            }
                            break;
                        case GALLERY:
                            if (PermissionsManager.get().isStorageGranted()) {
                                dismiss();
                                mConcreteListenerHolder.listener.onTypeSelected(type);
                            } else if (PermissionsManager.get().neverAskForStorage(getActivity())) {
                                dismiss();
                                showSettingsSnackbar(getActivity());
                            }
                            else {
                                PermissionsManager.get().requestStoragePermission(ChoosePhotoMethodDialogFragment.this);
                            }
                            break;
                        // SOCIAL_NETWORKS and NONE need no permission check and go straight to the
                        // listener.
                        default:
                            dismiss();
                            mConcreteListenerHolder.listener.onTypeSelected(type);
                            break;
                    }
                }
            }
        });

        Dialog dialog = builder.create();
        // Touching outside the dialog cancels it, just like the Cancel button.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        dismiss();
        mConcreteListenerHolder.listener.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * The snackbar action uses the activity passed in, because getActivity() is not relied on once
     * the dialog has been dismissed.
     */
    private void showSettingsSnackbar(final FragmentActivity activity) {
        ViewUtility.showSnackbar(activity, getString(R.string.open_settings_message_storage),
                R.string.open_settings_ok, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionsManager.get().intentToAppSettings(activity);
            }
        });
    }

    @Override
    public void restoreState(@NonNull Bundle bundle) {
        super.restoreState(bundle);
        mTitleResId = bundle.getInt(BUNDLE_KEY_TITLE_RES_ID);
        final ArrayList<UploadPhotoSource> sources = bundle.getParcelableArrayList(BUNDLE_KEY_UPLOAD_SOURCES);
        mPhotoSources = sources;
    }

    @Override
    public void saveState(@NonNull Bundle bundle) {
        bundle.putInt(BUNDLE_KEY_TITLE_RES_ID, mTitleResId);
        bundle.putParcelableArrayList(BUNDLE_KEY_UPLOAD_SOURCES, mPhotoSources);
        super.saveState(bundle);
    }

    /**
     * Creates the holder lazily, so a listener can be set before the dialog is shown. A later call
     * replaces the previous listener.
     */
    public void setOnUploadTypeSelectedListener(OnUploadTypeSelectedListener listener) {
        if (mListenerHolder == null) {
            mListenerHolder = createListenerHolder();
        }
        getConcreteListenerHolder().listener = listener;
    }
}
