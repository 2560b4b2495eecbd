package ru.lorrevio.client.v2.view.support.content;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Defined simple protocol to interact with embedding host
 */
public interface IEmbeddingHost {
    /**
     * Notification message from 'child' fragment that something wrong occurred and should be handled
     * <br/>
     * <b>Implementation should handle it!</b>
     *
     * @param child error initiator, nullable if failed to find but host
     */
    void onEmbeddedChildFinishedByError(@Nullable Fragment child);

    /**
     * Notification message from 'child' fragment which returns results and need to be handled.
     * <br/>
     * <b>Implementation should handle it!</b>
     *
     * @param requestCode This is the integer request code originally supplied to
     *                    startActivityForResult(), allowing you to identify who this
     *                    result came from.
     * @param resultCode Result code returned from 'child' fragment
     * @param bundle Bundle returned from 'child' fragment
     */
    void onEmbeddedChildResult(int requestCode, int resultCode, @Nullable Bundle bundle);
}
