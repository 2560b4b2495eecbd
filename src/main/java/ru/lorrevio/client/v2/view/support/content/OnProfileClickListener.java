/*
 * Callback that receives the id of a profile that was clicked.
 */
package ru.lorrevio.client.v2.view.support.content;

public interface OnProfileClickListener {
    void onProfileClick(int profileId);
}
