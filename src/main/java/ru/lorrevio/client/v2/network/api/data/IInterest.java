package ru.lorrevio.client.v2.network.api.data;

/**
 * One interest that the user may have.
 */
public interface IInterest {

    long getId();
    String getTitle();
    boolean isSelected();
    void setSelected(boolean selected);
}
