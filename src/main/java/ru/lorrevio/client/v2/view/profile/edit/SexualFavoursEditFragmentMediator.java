/*
 * Form mediator for the favours page, built with the tag "favour" and 0.
 */
package ru.lorrevio.client.v2.view.profile.edit;

public class SexualFavoursEditFragmentMediator extends FormEditFragmentMediator<SexualFavoursEditFragment> {
    public SexualFavoursEditFragmentMediator(int profileId) {
        super(profileId, "favour", 0);
    }
}
