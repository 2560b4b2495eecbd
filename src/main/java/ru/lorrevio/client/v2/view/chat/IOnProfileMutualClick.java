/*
 * Callback receiving the position of a tapped photo page.
 */
package ru.lorrevio.client.v2.view.chat;

public interface IOnProfileMutualClick {

    void onProfileMutualClick(int mutualPosition);
}
