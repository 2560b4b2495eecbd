package ru.lorrevio.client.v2.view.profile.edit;

/**
 * A host told when a pager page has created its view.
 */
public interface OnPageCreateListener {

    void onPageCreate(int pos);
}
