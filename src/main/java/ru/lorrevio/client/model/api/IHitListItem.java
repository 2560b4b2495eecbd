package ru.lorrevio.client.model.api;

/**
 * One entry of the hit list, with the user, the hit time and the hit text.
 */
public interface IHitListItem {

    /**
     * Only meaningful when isCountAvailable() returns true.
     */
    public int getCount();

    public int getHintType();

    /**
     * @return The last hit date and time
     */
    public IHitListLastHitDateTime getHitListLastHitDateTime();

    public String getHitTypeString();

    public int getLastHitTimestamp();

    public IHitListItemText getText();

    public IProfile getUser();

    /**
     * @return Whether this hit carries a count value
     */
    public boolean isCountAvailable();

    /**
     * @return Returns {@code true} if this is a new hit, otherwise {@code false}.
     */
    public boolean isNewHit();
}
