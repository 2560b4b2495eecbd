/*
 * Maps string keys to lists of MessageFolder and carries that map through an Android Bundle as
 * JSON. toBundle turns each map entry into a FolderEntry and stores the JSON list under one bundle
 * key. fromBundle reads that same key, lets Gson rebuild the FolderEntry list and groups it back
 * into a new map. The key string must match in both methods for the round trip to work.
 */
package ru.lorrevio.client.v2.utils.contact;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ru.lorrevio.client.model.message.MessageFolder;

public class ContactFoldersMap extends HashMap<String, ArrayList<MessageFolder>> {

    public static ContactFoldersMap fromBundle(@NonNull Bundle from){
        final String jsonList = from.getString("bundle_key_list_of_entries");
        final ArrayList<FolderEntry> entries =
                new Gson().fromJson(jsonList, new TypeToken<List<FolderEntry>>(){}.getType());

        final ContactFoldersMap map  = new ContactFoldersMap();
        for (FolderEntry c : entries) {
            // Entries that share a key are merged: the first creates an empty list and each entry
            // appends its folders, so two entries for "a" with [x] and [y] give "a" -> [x, y].
            if (!map.containsKey(FolderEntry.getKey(c))) {
                map.put(FolderEntry.getKey(c), new ArrayList<MessageFolder>());
            }
            map.get(FolderEntry.getKey(c)).addAll(FolderEntry.getFolders(c));
        }

        return map;
    }

    public void toBundle(@NonNull Bundle to){
        final ArrayList<FolderEntry> entries = new ArrayList<>();
        for (java.util.Map.Entry<String, ArrayList<MessageFolder>> entry : this.entrySet()){
            entries.add(new FolderEntry(entry.getKey(), entry.getValue()));
        }

        to.putString("bundle_key_list_of_entries", new Gson().toJson(entries));
    }

    public static final class FolderEntry {

        /**
         * Gives Gson a no-argument constructor to create the entry before it fills key and
         * folders.
         */
        private FolderEntry(){}

        public FolderEntry(String key, ArrayList<MessageFolder> folders) {
            this.key = key;
            this.folders = folders;
        }

        public String key;
        public ArrayList<MessageFolder> folders;

        public static String getKey(final FolderEntry fe) {
            return fe.key;
        }

        public static ArrayList<MessageFolder> getFolders(final FolderEntry fe) {
            return fe.folders;
        }
    }

}
