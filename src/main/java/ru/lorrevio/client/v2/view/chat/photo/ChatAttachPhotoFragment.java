/*
 * Hosts a horizontal picker of album photos to attach to a chat, while
 * ChatAttachPhotoFragmentMediator holds the data and handles the clicks. When the view is built,
 * the mediator's photo list and the mediator itself are handed to the adapter. As loads and
 * selections change, the mediator calls back into updatePhotosList and updateSendPanel. A
 * PhotoUploadHelper is created in onCreate and written to the saved state, so the upload settings
 * survive recreation. Send and cancel taps go to an optional ChatAttachFragmentListener.
 */
package ru.lorrevio.client.v2.view.chat.photo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ru.lorrevio.client.R;
import ru.lorrevio.client.model.api.IPhoto;
import ru.lorrevio.client.util.PermissionsManager;
import ru.lorrevio.client.v2.view.adapters.chat.photo.ChatAttachPhotoRecyclerViewAdapter;
import ru.lorrevio.client.v2.view.fragments.BaseFragment;
import ru.lorrevio.client.v2.view.support.content.PhotoUploadHelper;

public class ChatAttachPhotoFragment extends BaseFragment<ChatAttachPhotoFragmentMediator> {

    public static final String TAG = "ChatAttachPhotoFragment";

    private static final String RecipientIdKey = "ChatAttachPhotoFragment.RecipientId";

    private RecyclerView photosRecycler;

    private ChatAttachPhotoRecyclerViewAdapter photosAdapter;

    private ChatAttachFragmentListener attachFragmentListener;

    private ViewGroup sendPanel;

    private ViewGroup cancelPanel;

    private ImageButton sendPhotoButton;

    private TextView sendPhotoText;

    private PhotoUploadHelper photoUploadHelper;

    /**
     * Stores the recipient id in the fragment arguments, which the system restores when it
     * recreates the fragment through its no-argument constructor.
     */
    public static ChatAttachPhotoFragment newInstance(int recipientId) {
        Bundle bundle = new Bundle();
        bundle.putInt(RecipientIdKey, recipientId);
        ChatAttachPhotoFragment chatAttachPhotoFragment = new ChatAttachPhotoFragment();
        chatAttachPhotoFragment.setArguments(bundle);
        return chatAttachPhotoFragment;
    }

    @Override
    public ChatAttachPhotoFragmentMediator createMediator() {
        return new ChatAttachPhotoFragmentMediator();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is not retained, so it and its helper are rebuilt on configuration change;
        // the helper's state therefore goes through the saved bundle.
        setRetainInstance(false);

        // A saved bundle means the fragment is being recreated, so the helper is restored from
        // what onSaveInstanceState wrote; otherwise a fresh helper is built.
        if (savedInstanceState != null) {
            photoUploadHelper = PhotoUploadHelper.fromBundle(getActivity(), savedInstanceState);
        } else {
            photoUploadHelper = new PhotoUploadHelper(getActivity());
        }

        // A fragment built by newInstance always has this key, so the -1 fallback is not reached
        // on that path.
        if (getArguments().containsKey(RecipientIdKey)) {
            int activeChatRecipientId = getArguments().getInt(RecipientIdKey, -1);
            photoUploadHelper.setRecipientId(activeChatRecipientId);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.chat_attach_photo_fragment, container, false);

        photosRecycler = (RecyclerView) view.findViewById(R.id.attach_photo_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        photosRecycler.setLayoutManager(layoutManager);
        // The adapter receives the list object from getPhotos, which the mediator clears and fills
        // in place. The mediator also serves as the adapter's item listener and its load-more
        // listener.
        photosAdapter = new ChatAttachPhotoRecyclerViewAdapter(getActivity(), mMediator.getPhotos(), mMediator);
        photosAdapter.setOnMoreLoadingListener(mMediator);
        photosRecycler.setAdapter(photosAdapter);

        sendPanel = (ViewGroup) view.findViewById(R.id.send_panel);
        cancelPanel = (ViewGroup) view.findViewById(R.id.cancel_panel);

        sendPhotoButton = (ImageButton) view.findViewById(R.id.send_photo_button);
        // Sends what the adapter has selected, together with the album id from the mediator's last
        // load. With no listener set, the tap does nothing.
        sendPhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (attachFragmentListener != null) {
                    attachFragmentListener.onSendPhotos(photosAdapter.getSelectedPhotos(), mMediator.getAlbumId());
                }
            }
        });

        // onCancelView runs on the adapter first, even when no listener is set to be notified.
        cancelPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photosAdapter.onCancelView();
                if (attachFragmentListener != null) {
                    attachFragmentListener.onCancelButtonClick();
                }
            }
        });

        sendPhotoText = (TextView) view.findViewById(R.id.send_photo_text);
        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Results are delegated to the mediator once the permission is confirmed
        switch (requestCode) {
            // The camera action is re-run only if the grant went through; on denial nothing
            // happens, so no new prompt follows.
            case 1: {
                if (PermissionsManager.get().isCameraGranted()) {
                    mMediator.onCameraButtonClicked();
                }
                break;
            }

            // Same as the camera case, but for storage and the gallery action.
            case 4: {
                if (PermissionsManager.get().isStorageGranted()) {
                    mMediator.onGalleryButtonClicked();
                }
                break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume asks for a reload from offset 0, which loadPhotos skips while its loading
        // flag is set.
        mMediator.onMediatorResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The helper writes its state before super saves the rest, and onCreate reads it back
        // through PhotoUploadHelper.fromBundle.
        photoUploadHelper.toBundle(outState);
        super.onSaveInstanceState(outState);
    }

    public void updatePhotosList() {
        // The adapter is null until onCreateView has run, so earlier calls from mediator callbacks
        // are ignored.
        if (photosAdapter != null) {
            photosAdapter.setIsLoadingMore(mMediator.canLoadMorePhotos());
        }
    }

    public void updateSendPanel(boolean empty, int selectedCount) {
        // The send panel shows when the flag is true and the cancel panel otherwise; the mediator
        // passes whether any photos are selected.
        sendPanel.setVisibility(empty ? View.VISIBLE : View.GONE);
        cancelPanel.setVisibility(empty ? View.GONE : View.VISIBLE);

        String sendPhotoString = getActivity().getString(R.string.chat_attach_photo_panel_send_photos_title);
        // The count is passed as text into the string resource's format placeholder; for example,
        // 3 selected photos put "3" there.
        sendPhotoText.setText(String.format(sendPhotoString,String.valueOf(selectedCount)));
    }

    public PhotoUploadHelper getPhotoUploadHelper() {
        return photoUploadHelper;
    }

    public ChatAttachPhotoRecyclerViewAdapter getPhotosListAdapter() {
        return photosAdapter;
    }

    public void setChatAttachFragmentListener(ChatAttachFragmentListener listener) {
        this.attachFragmentListener = listener;
    }

    public interface ChatAttachFragmentListener{
        void onSendPhotos(List<IPhoto> photos, long albumId);
        void onCancelButtonClick();
    }
}
