/*
 * Form mediator for the Tipage page, built with the tag "type" and 0.
 */
package ru.lorrevio.client.v2.view.profile.edit;

public class TipageEditFragmentMediator extends FormEditFragmentMediator<TipageEditFragment> {

    public TipageEditFragmentMediator(int profileId) {
        super(profileId, "type", 0);
    }
}
