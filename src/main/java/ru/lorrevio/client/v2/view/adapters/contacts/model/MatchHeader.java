/*
 * Mutable header value: the constructor sets the title and badge count, and the getters and
 * setters read and write those two fields directly.
 */
package ru.lorrevio.client.v2.view.adapters.contacts.model;

public class MatchHeader implements IMatchHeader {
    public String header;
    /**
     * Public, so callers may change it without going through the setter.
     */
    public int badgeCount;

    public MatchHeader(String header, int count) {
        this.header = header;
        this.badgeCount = count;
    }

    @Override
    public int getBadgeCount() {
        return badgeCount;
    }

    @Override
    public String getHeader() {
        return header;
    }

    @Override
    public void setBadgeCount(int badgeCount) {
        this.badgeCount = badgeCount;
    }

    @Override
    public void setHeader(String header) {
        this.header = header;
    }

}
