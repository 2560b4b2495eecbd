/*
 * Form mediator bound to the form field tag "familiarity"; all its behaviour comes from
 * FormEditFragmentMediator.
 */
package ru.lorrevio.client.v2.view.profile.edit;

public class LookForEditFragmentMediator extends FormEditFragmentMediator<LookForEditFragment> {

    public LookForEditFragmentMediator(int profileId) {
        super(profileId, "familiarity", 0);
    }
}
