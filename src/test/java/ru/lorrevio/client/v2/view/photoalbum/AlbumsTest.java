package ru.lorrevio.client.v2.view.photoalbum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import androidx.appcompat.widget.Toolbar;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import ru.lorrevio.client.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import ru.lorrevio.client.AppRun;
import ru.lorrevio.client.R;
import ru.lorrevio.client.service.SocialPhotosStatusService;
import ru.lorrevio.client.ui.adapter.DialogPhotoAdapter;
import ru.lorrevio.client.ui.fragment.dialog.ChoosePhotoMethodDialogFragment;
import ru.lorrevio.client.util.SocialPhotoUtils;
import ru.lorrevio.client.v2.view.profile.ProfileActivityStub;
import ru.lorrevio.client.v2.view.profile.ProfileApp;
import ru.lorrevio.client.v2.view.profile.edit.ProfileEditActivity;
import ru.lorrevio.client.v2.view.support.content.PhotoUploadService;

/**
 * Jobs 5, 6 and 8 of the profile issue, from the own profile's photo editing: an album is created
 * and one renamed (AlbumSettingsActivity), a picked photo is uploaded into the album
 * (PhotoUploadService), and photos chosen for import from a social network go to
 * upload_from_social_networks while SocialPhotosStatusService reports them.
 */
@RunWith(AppTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AlbumsTest {

    private ProfileApp app;

    @Before
    public void setUp() throws IOException {
        app = ProfileApp.start();
    }

    @After
    public void tearDown() throws IOException {
        app.stop();
    }

    @Test
    public void anAlbumIsCreatedAndTheShownAlbumRenamed() {
        ProfileEditActivity edit = openPhotoEditing();

        AppRun.findText(edit.getWindow().getDecorView(), "New album").performClick();
        AlbumSettingsActivity created = (AlbumSettingsActivity) ProfileApp.follow(edit);
        // The settings toolbar shows only its title and the Save action.
        assertEquals(Arrays.asList("Album settings", "Save"), AppRun.visibleTexts(created.findViewById(R.id.toolbar)));
        // A blank name is refused with the form's rule for a name.
        typeName(created, " ");
        AppRun.settle();
        assertNotNull(AppRun.findText(created.getWindow().getDecorView(), "An album name is 1 to 24 characters long"));
        saveName(created, "Summer");
        // The first album made is at index 0 of the member's albums.
        ProfileApp.waitUntil("the new album", () -> !app.data().albumsOf(app.me.id).isEmpty());
        assertEquals("Summer", app.data().albumsOf(app.me.id).get(0).name);

        edit.findViewById(R.id.btn_album_edit).performClick();
        AlbumSettingsActivity renamed = (AlbumSettingsActivity) ProfileApp.follow(edit);
        saveName(renamed, "Me");
        ProfileApp.waitUntil("the renamed album", () -> "Me".equals(app.data().defaultAlbumNames.get(app.me.id)));
    }

    @Test
    public void theAlbumsAMemberMadeAreListedBesideTheDefaultOne() {
        app.data().defaultAlbumNames.put(app.me.id, "Everyday");
        app.data().addAlbum(app.me.id, "Summer");
        ProfileEditActivity edit = openPhotoEditing();
        ProfileApp.waitUntil("the made album", () -> AppRun.findText(edit.getWindow().getDecorView(), "Summer") != null);
        assertNotNull(AppRun.findText(edit.getWindow().getDecorView(), "Everyday"));
    }

    @Test
    public void aPickedPhotoIsUploadedAndTheAlbumShowsIt() throws IOException {
        ProfileEditActivity edit = openPhotoEditing();
        edit.findViewById(R.id.btn_album_add_photo).performClick();
        // A real 8x8 JPEG is written, so the app gets an image file it can read as the picked
        // photo.
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB),
                "jpg", picked);

        // The picker's result is handed straight to onActivityResult with the file's URI, in place
        // of a real picker.
        edit.onActivityResult(2, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        runStartedService(PhotoUploadService.class);

        // The member starts with one photo, so two means the upload arrived.
        ProfileApp.waitUntil("the uploaded photo", () -> app.me.photos.size() == 2);
        // The album strip shows two children once it has reloaded with the new photo.
        ProfileApp.waitUntil("the album showing it", () ->
                ((android.view.ViewGroup) edit.findViewById(R.id.album_photos)).getChildCount() == 2);
    }

    @Test
    public void theCopyMadeOfAPickedPhotoIsRemovedOnceUploaded() throws IOException {
        ProfileEditActivity edit = openPhotoEditing();
        edit.findViewById(R.id.btn_album_add_photo).performClick();
        File cache = RuntimeEnvironment.getApplication().getCacheDir();
        File picked = new File(cache, "picked.jpg");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB),
                "jpg", picked);
        // The cache listing is taken before the pick, so any copy the app adds later can be told
        // apart.
        java.util.List<String> before = Arrays.asList(cache.list());

        edit.onActivityResult(2, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        runStartedService(PhotoUploadService.class);

        ProfileApp.waitUntil("the uploaded photo", () -> app.me.photos.size() == 2);
        // The app copies a picked photo into its cache as "mamba…" before the upload.
        ProfileApp.waitUntil("the copy made for the upload to be removed", () ->
                before.containsAll(Arrays.asList(cache.list((dir, name) -> name.startsWith("mamba")))));
        // The picked file itself is left in place.
        assertTrue(picked.exists());
    }

    @Test
    public void twoPhotosPickedOneAfterTheOtherAreBothUploadedAndTheirCopiesRemoved() throws IOException {
        ProfileEditActivity edit = openPhotoEditing();
        File cache = RuntimeEnvironment.getApplication().getCacheDir();
        File first = new File(cache, "first.jpg");
        File second = new File(cache, "second.jpg");
        for (File picked : Arrays.asList(first, second)) {
            javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB),
                    "jpg", picked);
        }
        java.util.List<String> before = Arrays.asList(cache.list());

        // Both picks are made before any service runs, so two start intents are recorded in order.
        edit.findViewById(R.id.btn_album_add_photo).performClick();
        edit.onActivityResult(2, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(first)));
        Intent firstStart = startedService(PhotoUploadService.class);
        edit.findViewById(R.id.btn_album_add_photo).performClick();
        edit.onActivityResult(2, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(second)));
        Intent secondStart = startedService(PhotoUploadService.class);
        // Android hands the second start to the service while the first upload is still running.
        PhotoUploadService service = Robolectric.buildService(PhotoUploadService.class, firstStart).create().get();
        service.onStartCommand(firstStart, 0, 1);
        service.onStartCommand(secondStart, 0, 2);

        // One existing photo plus two uploads gives three.
        ProfileApp.waitUntil("both uploaded photos", () -> app.me.photos.size() == 3);
        ProfileApp.waitUntil("both copies made for the uploads to be removed", () ->
                before.containsAll(Arrays.asList(cache.list((dir, name) -> name.startsWith("mamba")))));
    }

    @Test
    public void aDeniedCameraOffersTheSettingsRatherThanTheLastPicker() {
        ProfileEditActivity edit = openPhotoEditing();
        // Gallery is chosen first, so after the camera is denied the screen must not fall back to
        // the last-used picker.
        pickSource(edit, "Gallery");
        pickSource(edit, "Camera");
        AppRun.answerPermissionRequest(edit, PackageManager.PERMISSION_DENIED);
        // The fallback is a prompt to allow camera access in the system settings.
        assertNotNull(AppRun.findText(edit.getWindow().getDecorView(), "Allow camera access in settings"));
    }

    @Test
    public void photosChosenForImportAreSentAndTheirStatusReported() {
        importTwoPhotos();

        runStartedService(SocialPhotosStatusService.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        ProfileApp.waitUntil("the imported photos", () -> app.me.photos.size() == 3);
        assertTrue(app.data().imports.get(0).statusRequests >= 2);
    }

    @Test
    public void aStatusRequestThatFailsIsAskedAgainUntilTheImportIsDone() {
        importTwoPhotos();
        // The first status reply is made unavailable, so the service has to ask again.
        app.data().imports.get(0).unavailableReplies = 1;

        runStartedService(SocialPhotosStatusService.class);
        NotificationManager notifications = (NotificationManager) AppRun.application()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Each check advances the main looper by 16 seconds, then looks for a notification whose
        // title reads "Photos uploaded: 2".
        ProfileApp.waitUntil("the import to be reported done", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
            for (Notification shown : shadowOf(notifications).getAllNotifications()) {
                if ("Photos uploaded: 2".equals(String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TITLE)))) {
                    return true;
                }
            }
            return false;
        });
        // The two imported photos plus the existing one.
        assertEquals(3, app.me.photos.size());
    }

    /** From the app's start: two photos of a social network sent for import. */
    private void importTwoPhotos() {
        app.openMain();
        // Maps each photo's id on the social network to its image URL; two entries.
        java.util.Map<String, String> chosen = new java.util.HashMap<>();
        chosen.put("11", "https://photos.social.example/11.jpg");
        chosen.put("12", "https://photos.social.example/12.jpg");
        // A one-element array lets the anonymous callback set a flag that the wait's lambda can
        // read.
        final boolean[] sent = new boolean[1];

        // onFailure does nothing, so a failed send leaves the flag unset and the wait below fails.
        SocialPhotoUtils.uploadPhotos(AppRun.application(), app.me.id, chosen, new SocialPhotoUtils.UploadCallback() {
            @Override
            public void onSuccess() {
                sent[0] = true;
            }

            @Override
            public void onFailure(int total, String error) {
            }
        }, false);
        ProfileApp.waitUntil("the import request", () -> sent[0]);
        assertEquals(2, app.data().imports.get(0).links.size());
    }

    /** From the app's start: the own profile, its edit menu item, then the photo page it opens. */
    private ProfileEditActivity openPhotoEditing() {
        ProfileActivityStub profile = app.openProfile(app.openMain(), app.me);
        // The info blocks' edit buttons show their icon.
        assertNotNull(((ImageButton) profile.findViewById(R.id.block_edit_button)).getDrawable());
        Toolbar toolbar = profile.getProfileFragment().getToolbar();
        AppRun.findText(toolbar, "Edit profile").performClick();
        ProfileEditActivity edit = (ProfileEditActivity) ProfileApp.follow(profile);
        // The button is null until the albums load, so it is null-checked before isShown.
        ProfileApp.waitUntil("the albums", () -> edit.findViewById(R.id.btn_album_edit) != null
                && edit.findViewById(R.id.btn_album_edit).isShown());
        return edit;
    }

    /** Taps the album's photo button, then the named source in the dialog it opens. */
    private static void pickSource(ProfileEditActivity edit, String source) {
        edit.findViewById(R.id.btn_album_add_photo).performClick();
        AppRun.settle();
        // The source dialog is found by its fragment tag; each list item is an ItemPhoto matched
        // on its title.
        ListView sources = ((AlertDialog) ((DialogFragment) edit.getSupportFragmentManager()
                .findFragmentByTag(ChoosePhotoMethodDialogFragment.TAG)).getDialog()).getListView();
        for (int i = 0; i < sources.getCount(); i++) {
            if (source.equals(((DialogPhotoAdapter.ItemPhoto) sources.getItemAtPosition(i)).title)) {
                // The item is clicked by position with no view, which is enough for the list's
                // item listener; each item with a matching title is clicked.
                sources.performItemClick(null, i, i);
            }
        }
        AppRun.settle();
    }

    /** Types the album's name in its dialog and saves the settings. */
    private static void saveName(AlbumSettingsActivity settings, String name) {
        typeName(settings, name);
        ((Toolbar) settings.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.save_action, 0);
        // Saving is seen as done once the settings screen is finishing.
        ProfileApp.waitUntil("the settings to close", settings::isFinishing);
    }

    /** Types the album's name in its dialog and taps the dialog's Save. */
    private static void typeName(AlbumSettingsActivity settings, String name) {
        // The fields container stays hidden until the album form has loaded.
        ProfileApp.waitUntil("the album form", () -> settings.findViewById(R.id.fields_container).getVisibility() == View.VISIBLE);
        settings.findViewById(R.id.field_album_name).performClick();
        ProfileApp.waitUntil("the name dialog", () -> ProfileApp.dialog(settings) != null);
        View dialog = ProfileApp.dialog(settings).getView();
        ((EditText) dialog.findViewById(R.id.description_entry)).setText(name);
        dialog.findViewById(R.id.right_button).performClick();
    }

    private static void runStartedService(Class<? extends android.app.Service> type) {
        // A new service instance is built with the recorded intent, created and given one start
        // with id 1; settle then runs what it posted.
        Robolectric.buildService(type, startedService(type)).create().startCommand(0, 1);
        AppRun.settle();
    }

    /** The next start of the service that the app asked for. */
    private static Intent startedService(Class<? extends android.app.Service> type) {
        Intent started = null;
        // Up to 50 tries: an empty queue is settled and asked again, and a start meant for another
        // service is consumed and skipped.
        for (int i = 0; i < 50 && started == null; i++) {
            Intent next = shadowOf(AppRun.application()).getNextStartedService();
            if (next == null) {
                AppRun.settle();
            } else if (next.getComponent().getClassName().equals(type.getName())) {
                started = next;
            }
        }
        // Fails with the service's simple name when no start for it appeared within the tries.
        if (started == null) {
            throw new AssertionError("Not started: " + type.getSimpleName());
        }
        return started;
    }
}
