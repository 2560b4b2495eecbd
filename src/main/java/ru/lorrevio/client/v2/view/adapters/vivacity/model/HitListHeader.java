/*
 * Plain holder of a section header title and a mutable badge count, exposed through
 * IHitListHeader; only the badge count can change after construction.
 */
package ru.lorrevio.client.v2.view.adapters.vivacity.model;

public class HitListHeader implements IHitListHeader {
    public String header;
    public int badgeCount;

    public HitListHeader(String header, int badgeCount) {
        this.header = header;
        this.badgeCount = badgeCount;
    }

    @Override
    public int getBadgeCount() {
        return badgeCount;
    }

    @Override
    public void setBadgeCount(int badgeCount) {
        this.badgeCount = badgeCount;
    }

    @Override
    public String getHeader() {
        return header;
    }
}
