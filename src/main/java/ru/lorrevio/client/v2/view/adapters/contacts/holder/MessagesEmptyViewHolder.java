/*
 * Shows an empty-list page for the contacts list, choosing its label and action button from an
 * integer list type. For two of the types, the choice also depends on the user's gender in the
 * application settings. bind wires the action button to the listener before applying the state.
 * applyEmptyState can also be called alone to change the page without rewiring the click.
 */
package ru.lorrevio.client.v2.view.adapters.contacts.holder;

import android.view.View;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.R;
import ru.lorrevio.client.model.Gender;
import ru.lorrevio.client.v2.view.adapters.sectioning.holder.SectioningItemViewHolder;
import ru.lorrevio.client.v2.view.contacts.ContactsEmptyPage;
import ru.lorrevio.client.v2.view.contacts.IEmptyItemListener;

public class MessagesEmptyViewHolder extends SectioningItemViewHolder<Integer> {

    @BindView(R.id.page_empty_contacts)
    ContactsEmptyPage mEmptyView;

    public IEmptyItemListener messagesListener;

    public MessagesEmptyViewHolder(View itemView, IEmptyItemListener listener) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        messagesListener = listener;
    }

    @Override
    public void bind(@Nullable Integer emptyListType) {

        // The button reports onEmptyContactAction whatever the list type; only the label tells the
        // types apart.
        mEmptyView.setActionButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messagesListener.onEmptyContactAction();
            }
        });

        // The Integer is unboxed here, so the bound value must be non-null.
        applyEmptyState(emptyListType);
    }

    public final void applyEmptyState(int emptyListType) {
        // Gender is read on each call, so a changed setting shows on the next bind; only types 6
        // and 7 use it.
        Gender userGender = MambaApplication.getSettings().getUserGender();
        // The icon is the same for every type and is set before the switch, so it changes even for
        // types no case handles.
        mEmptyView.setIcon(R.drawable.message_page_stub);
        // Types with no case, such as 5 or any negative value, leave the label and button as a
        // recycled page last had them.
        switch (emptyListType) {
            case 0: {
                mEmptyView.setLabel(R.string.contacts_material_page_empty_default);
                mEmptyView.setActionButtonVisibility(View.GONE);
                break;
            }
            case 1: {
                mEmptyView.setLabel(R.string.contacts_material_page_empty_all);
                mEmptyView.setActionButtonLabel(R.string.contacts_material_page_empty_action_search);
                mEmptyView.setActionButtonVisibility(View.VISIBLE);
                break;
            }
            case 3: {
                mEmptyView.setLabel(R.string.contacts_material_page_empty_favorites);
                mEmptyView.setActionButtonVisibility(View.GONE);
                break;
            }
            case 4: {
                mEmptyView.setLabel(R.string.contacts_material_page_empty_ignored);
                mEmptyView.setActionButtonVisibility(View.GONE);
                break;
            }
            case 2: {
                mEmptyView.setLabel(R.string.contacts_material_page_empty_online);
                mEmptyView.setActionButtonLabel(R.string.contacts_material_page_empty_action_search);
                mEmptyView.setActionButtonVisibility(View.VISIBLE);
                break;
            }
            case 7: {
                // Any gender other than MALE, including null, gets the female wording.
                int labelRes = (userGender == Gender.MALE) ?
                        R.string.contacts_material_page_empty_wink_male : R.string.contacts_material_page_empty_wink_female;
                mEmptyView.setLabel(labelRes);
                mEmptyView.setActionButtonLabel(R.string.contacts_material_page_empty_action_send);
                mEmptyView.setActionButtonVisibility(View.VISIBLE);
                break;
            }
            case 6: {
                int labelRes = (userGender == Gender.MALE) ?
                        R.string.contacts_material_page_empty_gift_male : R.string.contacts_material_page_empty_gift_female;
                mEmptyView.setLabel(labelRes);
                mEmptyView.setActionButtonLabel(R.string.contacts_material_page_empty_action_gift);
                mEmptyView.setActionButtonVisibility(View.VISIBLE);
                break;
            }
        }
    }


}
