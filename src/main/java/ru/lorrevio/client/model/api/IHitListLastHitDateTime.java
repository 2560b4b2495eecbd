package ru.lorrevio.client.model.api;

/**
 * Date and time of the last visit, in the wordings the server prepares.
 */
public interface IHitListLastHitDateTime {
    String getDateVerbous();

    String getDateVerbousShort();

    String getDateVerbousShortWithDayOfWeek();

    String getDateVerbousWithDayOfWeek();

    String getTime();
}
