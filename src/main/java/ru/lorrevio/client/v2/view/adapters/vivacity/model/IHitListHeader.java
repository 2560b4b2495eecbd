/*
 * Contract for a section header: a fixed title plus an adjustable badge count.
 */
package ru.lorrevio.client.v2.view.adapters.vivacity.model;

public interface IHitListHeader {

    int getBadgeCount();

    void setBadgeCount(int badgeCount);

    String getHeader();
}
