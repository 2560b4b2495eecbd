/*
 * Pager page that shows the profile greeting text. Its arguments hold the text, an editable flag,
 * a stub-photo flag and its AlbumPageTag. onCreateView picks one of two layouts: an empty
 * placeholder with an edit button when editable and the text is empty, otherwise a bubble showing
 * the text, an optional edit button and the rejection state. The edit screen and the full-text
 * screen are started from the host activity, which receives their results. Editing also needs the
 * host to implement ProfileIdProvider.
 */
package ru.lorrevio.client.v2.view.profile.album;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import ru.lorrevio.client.R;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.util.MambaNavigationUtils;
import ru.lorrevio.client.util.MambaUiUtils;
import ru.lorrevio.client.v2.analytics.AnalyticManager;
import ru.lorrevio.client.v2.view.profile.ProfileIdProvider;
import ru.lorrevio.client.v2.view.profile.edit.ProfileEditActivity;
import ru.lorrevio.client.v2.view.support.dialog.DialogUtility;
import ru.lorrevio.client.v2.view.support.text.TextActivity;
import ru.lorrevio.client.v2.view.support.utility.ViewUtility;
import ru.lorrevio.client.v2.view.support.view.ChatEditableBubbleView;
import ru.lorrevio.client.v2.view.support.view.EmptyBubbleView;

public class GreetingFragment extends AlbumFragment {

    protected String mGreeting;
    /**
     * Error text and rejected flag may be set by updateGreetingState before the view exists; they
     * are applied once the bubble is built.
     */
    protected String mGreetingError;
    protected ChatEditableBubbleView mGreetingView;
    protected EmptyBubbleView mEmptyView;
    protected boolean mIsEditable;
    protected boolean mIsGreetingRejected;
    /**
     * When true the top and bottom overlays are made invisible.
     */
    public boolean useStubPhoto;

    /**
     * Error and rejection state are not put in the arguments; they arrive through
     * updateGreetingState.
     */
    public static GreetingFragment newInstance(@NonNull String greeting, boolean isEditable, boolean useStubPhoto, int position) {
        GreetingFragment fragment = new GreetingFragment();
        LogHelper.i(fragment.TAG, "Constructing GreetingFragment");
        Bundle args = new Bundle();
        args.putString("bundle_key_greeting", greeting);
        args.putBoolean("bundle_key_is_editable", isEditable);
        args.putBoolean("bundle_key_use_stub_photo", useStubPhoto);
        args.putParcelable(BUNDLE_KEY_PAGE_TAG, new AlbumPageTag(position, ALBUM_PAGE_TYPE_GREETING));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        mGreeting = args.getString("bundle_key_greeting");
        mIsEditable = args.getBoolean("bundle_key_is_editable", false);
        useStubPhoto = args.getBoolean("bundle_key_use_stub_photo", false);
        mAlbumPageTag = args.getParcelable(BUNDLE_KEY_PAGE_TAG);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View result;

        // The placeholder is used only in the editable case; a non-editable page always gets the
        // bubble layout.
        if (mIsEditable && TextUtils.isEmpty(mGreeting)) {
            result = inflater.inflate(R.layout.fragment_v2_album_greeting_empty, container, false);
            mEmptyView = (EmptyBubbleView) result.findViewById(R.id.greeting_stub);
            mEmptyView.setButton(R.layout.profile_circle_button_edit, editGreetingListener);
            mEmptyView.setDescription(R.string.profile_material_greeting_empty);
        } else {
            result = inflater.inflate(R.layout.fragment_v2_album_greeting, container, false);
            mGreetingView = (ChatEditableBubbleView) result.findViewById(R.id.greeting);
            mGreetingView.getMessageView().setText(" " + mGreeting);
            mGreetingView.setEditButtonVisibility(mIsEditable);
            mGreetingView.setOnClickListener(editGreetingListener);
            // Applies state stored earlier, such as the adapter's call to updateGreetingState
            // right after newInstance.
            updateGreetingState(mGreetingError, mIsGreetingRejected);
            makeGreetingResizable();
        }

        View topOverlay = result.findViewById(com.wamba.client.R.id.top_overlay);
        View bottomOverlay = result.findViewById(com.wamba.client.R.id.bottom_overlay);
        // INVISIBLE keeps the overlays' space in the layout; the page transformer still changes
        // their alpha.
        topOverlay.setVisibility(useStubPhoto ? View.INVISIBLE : View.VISIBLE);
        bottomOverlay.setVisibility(useStubPhoto ? View.INVISIBLE : View.VISIBLE);

        result.setTag(mAlbumPageTag);
        return result;
    }

    /**
     * Uses the theme's activated colour and the value 16 for the resize helper, with a tap opening
     * the full text.
     */
    public final void makeGreetingResizable() {
        int color = MambaUiUtils.getAttributeColor(getActivity(), R.attr.refControlActivatedColor);
        ViewUtility.makeTextViewResizable(mGreetingView.getMessageView(), color,
                            16, openGreetingTextListener);
    }

    /**
     * Stores the state first so a call made before the view exists is not lost; it returns early
     * while mGreetingView is null, which also holds for the empty layout.
     */
    public void updateGreetingState(String errorMessage, boolean isRejected) {
        mGreetingError = errorMessage;
        mIsGreetingRejected = isRejected;
        if (mGreetingView == null) {
            return;
        }
        // Rejected: rejected text colour, the error shown, and a tap on the reason opens an
        // explanation dialog. Otherwise the theme's primary dark colour and no error.
        if (isRejected) {
            mGreetingView.getMessageView().setTextColor(getResources().getColor(R.color.greeting_rejected_color));
            mGreetingView.showError(errorMessage);
            mGreetingView.getErrorReasonView().setOnClickListener(greetingRejectedListener);
        } else {
            int color = MambaUiUtils.getAttributeColor(getActivity(), R.attr.colorPrimaryDark);
            mGreetingView.getMessageView().setTextColor(color);

            mGreetingView.hideError();
        }
    }

    public View.OnClickListener editGreetingListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            FragmentActivity activity = getActivity();
            // Editing needs the host to supply the profile ID; otherwise only a warning is logged.
            if (activity instanceof ProfileIdProvider) {
                // The analytics event is sent before the edit screen is opened.
                AnalyticManager.sendScreenMyProfileButtonEvent("edit_greeting");
                Intent intent = ProfileEditActivity.getIntent(activity,
                        ((ProfileIdProvider) activity).getActualProfileId(), 2);
                // Started through the activity, so the result for ProfileEditActivity's request
                // code arrives in the activity's onActivityResult.
                MambaNavigationUtils.openActivityForResultWithSendEvent(activity, intent,
                        "Screen_Profile_My_Edit", ProfileEditActivity.REQUEST_CODE);
            } else {
                LogHelper.w(TAG, "Unable to edit greeting: host Activity" +
                        " does not implement ProfileIdProvider !");
            }
        }
    };

    public View.OnClickListener greetingRejectedListener = new View.OnClickListener() {


		@Override
		public void onClick(View view) {
			// Opens the dialog shown for a rejected greeting.
			DialogUtility.showGreetingRejectedDialog(getActivity());
		}
	};

    public View.OnClickListener openGreetingTextListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Passes the editable flag, a localized title and the current text to the text screen.
			Activity activity = getActivity();
			String title = getResources().getString(R.string.profile_material_edit_page_title_greeting);
			// Started from the activity rather than the fragment, so the TextActivity result goes
			// to the activity's onActivityResult.
			activity.startActivityForResult(TextActivity.getIntent(activity, mIsEditable, title,
					mGreeting), TextActivity.REQUEST_CODE);
		}
	};
}
