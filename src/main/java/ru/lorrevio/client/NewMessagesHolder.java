/*
 * Keeps unread message counts keyed by folder id and publishes their sum to the settings.
 */
package ru.lorrevio.client;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.lorrevio.client.model.message.MessageFolder;

/**
 * Model for new unread messages
 */
public final class NewMessagesHolder {


    /**
     * fill replaces the whole map, while updateUnreadMessagesCountForFolder changes one entry. A
     * folder id repeated in the list given to fill keeps the last count.
     */
    public Map<Integer, Integer> unreadCounts = new HashMap<>();

    public void fill(final List<MessageFolder> folders) {
        unreadCounts.clear();
        for (MessageFolder folder : folders) {
            unreadCounts.put(folder.id, folder.unreadMessages);
        }
    }

    public void notifyNewMessagesCountChanged() {
        MambaApplication.getSettings().setNewMessagesCount(getTotalUnreadCount());
        MambaApplication.getSettings().applyUpdates();
    }

    public final int getTotalUnreadCount() {
        int res = 0;
        for (Map.Entry<Integer, Integer> entry : unreadCounts.entrySet()) {
            res += entry.getValue();
        }
        // An empty map gives 0. Folders 1 with 3 unread and 2 with 4 unread give 7.
        return res;
    }

    @Nullable
    public Integer getUnreadMessagesCountForFolder(int id) {
        // Returns null for a folder id that has never been stored.
        return unreadCounts.get(id);
    }

    public void updateUnreadMessagesCountForFolder(int id, int count) {
        unreadCounts.put(id, count);
    }

}
