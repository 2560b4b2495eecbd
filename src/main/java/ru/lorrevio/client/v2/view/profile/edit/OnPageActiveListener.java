package ru.lorrevio.client.v2.view.profile.edit;

/**
 * A pager page told when it becomes the shown page and when it stops being it.
 */
public interface OnPageActiveListener {

    void onPageActive(int position);

    void onPageInactive(int position);
}
