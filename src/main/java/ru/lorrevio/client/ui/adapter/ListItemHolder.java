/*
 * Holds one list entry: a section header text and the profiles under it. HitListAdapter treats an
 * entry whose user list is null as a header.
 */
package ru.lorrevio.client.ui.adapter;

import java.util.ArrayList;

import ru.lorrevio.client.model.api.v5.Profile;

public class ListItemHolder{
    public String header;
    public ArrayList<Profile> users;

    public ListItemHolder(String header, ArrayList<Profile> users) {
        this.header = header;
        this.users = users;
    }

    public String getHeader() {
        return header;
    }

    public ArrayList<Profile> getUsers() {
        return users;
    }
}
