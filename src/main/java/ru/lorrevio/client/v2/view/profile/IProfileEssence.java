/*
 * Joins the album, photo opening, album opening, photo stub click, upload, snackbar callback and
 * profile id contracts into one interface. A single host such as ProfileActivityStub can then be
 * handed to any code that needs one of them.
 */
package ru.lorrevio.client.v2.view.profile;

import ru.lorrevio.client.v2.view.photoalbum.PhotoAlbumsOpener;
import ru.lorrevio.client.v2.view.photoalbum.PhotoOpener;
import ru.lorrevio.client.v2.view.photoalbum.PhotoStubClickListenerHolder;
import ru.lorrevio.client.v2.view.photoalbum.PhotoUploader;
import ru.lorrevio.client.v2.view.profile.album.AlbumExhibitor;
import ru.lorrevio.client.v2.view.support.utility.ViewUtility;

public interface IProfileEssence extends
        AlbumExhibitor,
        PhotoOpener,
        PhotoAlbumsOpener,
        PhotoStubClickListenerHolder,
        PhotoUploader,
        ViewUtility.OnSnackbarAppeared,
        ProfileIdProvider {
}
