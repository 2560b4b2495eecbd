/*
 * Contract for a section header that holds a title text and a badge count.
 */
package ru.lorrevio.client.v2.view.adapters.contacts.model;

public interface IMatchHeader {
    int getBadgeCount();

    String getHeader();

    void setBadgeCount(int count);

    void setHeader(String header);
}
