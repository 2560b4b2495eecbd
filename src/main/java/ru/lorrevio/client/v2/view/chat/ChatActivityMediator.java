package ru.lorrevio.client.v2.view.chat;

import ru.lorrevio.client.v2.view.mediators.ActivityMediator;

/**
 * Mediator of the chat host activity. The chat itself is driven by ChatFragmentMediator.
 */
public class ChatActivityMediator extends ActivityMediator<ChatActivity> {

    @Override
    public void onMediatorCreate() {

    }

    @Override
    public void onMediatorDestroy() {

    }

    @Override
    public void onMediatorStart() {

    }

    @Override
    public void onMediatorStop() {

    }
}
