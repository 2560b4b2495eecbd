/*
 * Shown when the user has no photo allowed for the photoline. It lists three hint rows, the first
 * with a highlighted part, and lets the user pick a photo through its mediator's choose dialog. A
 * PhotoUploadHelper carries the upload flow: it is rebuilt from the saved bundle when the fragment
 * is recreated, written back in onSaveInstanceState, and handed every activity result. After any
 * activity result, the listener set by the host is told a photo was added to the album.
 */
package ru.lorrevio.client.v2.view.photoline;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

import ru.lorrevio.client.R;
import ru.lorrevio.client.util.MambaUiUtils;
import ru.lorrevio.client.v2.view.fragments.BaseFragment;
import ru.lorrevio.client.v2.view.support.content.PhotoUploadHelper;

public class RideOnPhotolineStubFragment extends BaseFragment<RideOnPhotolineStubFragmentMediator> {

    public static final String TAG = RideOnPhotolineFragment.class.getSimpleName();

    /**
     * Created in onCreate, so getPhotoUploadHelper and onActivityResult depend on onCreate having
     * run.
     */
    private PhotoUploadHelper photoUploadHelper;

    private IRideOnPhotolineListener listener;

    /**
     * Pairs the text of one hint row, which may be a styled span, with the icon shown beside it.
     */
    public class DescriptionText {
        public CharSequence text;
        public Drawable icon;

        public DescriptionText(CharSequence text, Drawable icon) {
            this.text = text;
            this.icon = icon;
        }

    }

    /**
     * Creates instance
     */
    public static RideOnPhotolineStubFragment newInstance() {
        // The arguments bundle stays empty; the fragment takes no parameters.
        Bundle bundle = new Bundle();
        RideOnPhotolineStubFragment fragment = new RideOnPhotolineStubFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The helper handles the result first. The listener is then notified for every request and
        // result code, cancelled ones included.
        photoUploadHelper.onActivityResult(requestCode, resultCode, data);
        onAddPhotoResult();
    }

    public void onAddPhotoResult(){
        // The listener is optional; without one, only the helper sees the result.
        if (listener != null) {
            listener.onPhotoAddedToAlbum();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (null != savedInstanceState) {
            // Restores the helper state written in onSaveInstanceState, so the upload flow
            // continues after the fragment is recreated.
            photoUploadHelper = PhotoUploadHelper.fromBundle(getActivity(), savedInstanceState);
        } else {
            photoUploadHelper = new PhotoUploadHelper(getActivity());
        }
    }

    @Override
    public RideOnPhotolineStubFragmentMediator createMediator() {
        return new RideOnPhotolineStubFragmentMediator();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // attachToRoot is false because the returned view is attached by the framework.
        View stubRootView = inflater.inflate(R.layout.ride_on_photoline_stub_fragment, container, false);

        ViewGroup descriptionContainer = (ViewGroup) stubRootView.findViewById(R.id.container);


        // The string marks the highlighted part with asterisks and must contain at least one.
        // Otherwise start is negative and setSpan throws IndexOutOfBoundsException. For "ab *cd*
        // e", start is 3 and end is 5. After stripping, the text is "ab cd e", so the range [3,5)
        // covers "cd", the marked text.
        String textToReplace = getString(R.string.photoline_photo_description_1);
        int start = textToReplace.indexOf("*");
        int end = textToReplace.lastIndexOf("*") - 1;
        textToReplace = textToReplace.replace("*", "");
        SpannableStringBuilder span = new SpannableStringBuilder(textToReplace);
        // Text before the marked part is black, the marked part is bold and in the theme's
        // activated control color, and the text after it keeps the default style. For "ab cd e"
        // with start 3 and end 5: [0,3) is black, [3,5) is bold and colored, [5,7) is unchanged.
        span.setSpan(new ForegroundColorSpan(getResources().getColor(android.R.color.black)), 0, start,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new StyleSpan(Typeface.BOLD), start, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(MambaUiUtils.getAttributeColor(getActivity(), R.attr.refControlActivatedColor)), start, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Wrapping lets DrawableCompat.setTint tint the icon on older API levels. All three icons
        // get the same translucent black tint.
        Drawable warningDrawable = DrawableCompat.wrap(getResources()
                .getDrawable(R.drawable.ic_warning_black_24dp));
        DrawableCompat.setTint(warningDrawable, getResources().getColor(R.color.MambaBlackTransparent60));

        Drawable locationDrawable = DrawableCompat.wrap(getResources()
                .getDrawable(R.drawable.ic_location_searching_black_24dp));
        DrawableCompat.setTint(locationDrawable, getResources().getColor(R.color.MambaBlackTransparent60));

        Drawable emoticonDrawable = DrawableCompat.wrap(getResources()
                .getDrawable(R.drawable.ic_insert_emoticon_black_24dp));
        DrawableCompat.setTint(emoticonDrawable, getResources().getColor(R.color.MambaBlackTransparent60));

        DescriptionText[] descriptions = new DescriptionText[]{
                new DescriptionText(span, warningDrawable),
                new DescriptionText(getString(R.string.photoline_photo_description_2), locationDrawable),
                new DescriptionText(getString(R.string.photoline_photo_description_3), emoticonDrawable)
        };

        for (DescriptionText description : descriptions) {
            // Each row is inflated without a parent and then added to the container. The title is
            // hidden, so only the description and icon show.
            View view = View.inflate(getActivity(), R.layout.v2_item_text_with_descrption, null);
            ((TextView) view.findViewById(R.id.title)).setVisibility(View.GONE);
            ((TextView) view.findViewById(R.id.description)).setText(description.text);
            ((ImageView)view.findViewById(R.id.icon)).setImageDrawable(description.icon);
            descriptionContainer.addView(view);
        }

        return stubRootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The helper state is written before super so it lands in the same bundle that onCreate
        // later reads back.
        photoUploadHelper.toBundle(outState);
        super.onSaveInstanceState(outState);
    }

    public void addPhotoToAlbum() {
        // The mediator checks for a camera or storage before opening the method chooser.
        mMediator.showChooseDialog();
    }

    public PhotoUploadHelper getPhotoUploadHelper() {
        return photoUploadHelper;
    }

    public void setRideOnPhotolineListener(IRideOnPhotolineListener listener) {
        // Holds a single listener: a later call replaces the earlier one, and null turns
        // notification off.
        this.listener = listener;
    }
}
