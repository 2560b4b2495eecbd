package ru.lorrevio.client.model.api;

/**
 * Interface class for anketa(user) profile
 */
public interface IProfile extends IProfileMini {
    /**
     * @return User's default photo
     */
    public IPhoto getPhoto();
    /**
     * @return Last visit date and time
     */
    public String getLastVisit();

    /**
     * @return A "seeking for" string with age diapason
     */
    public String getLookForWithAge();

    /**
     * @return User profile deletion status
     */
    public boolean isDeleted();

    /**
     * @return True if user online on the web site now
     */
    public boolean isOnline();

    /**
     * @return User invisible status
     */
    public boolean isInvisible();

    /**
     * Checks if this Anketa id is in favorite list
     */
    public boolean isInFavorite();

    /**
     * Checks if this Anketa id in ignore list
     */
    public boolean isInIgnored();

    /**
     * @return Are this Anketa ignored by current user
     */
    public boolean isAnketaIgnored();

    /**
     * Tells whether a last visit value is present, separately from getLastVisit().
     */
    public boolean hasLastVisit();

    /**
     * @return User's id
     */
    public int getUserId();

    /**
     * @return Is this user real profile or fake
     */
    public boolean isReal();

    /**
     * Online state as text, alongside the boolean isOnline().
     */
    public String getIsOnlineString();

    /**
     * Total photo count of this user; IAlbum keeps its own per-album count.
     */
    public int getPhotosCount();

    /**
     * @return true if this user is your contact
     */
    public boolean isMyContact();
}
