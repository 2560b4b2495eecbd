package ru.lorrevio.client.v2.view.profile.edit;

import androidx.annotation.Nullable;

/**
 * A host that keeps the edit pages' states until they are saved.
 */
public interface IPageStateSaver {

    void savePageState(int page, @Nullable EditFragmentMediator.DataState data);
}
