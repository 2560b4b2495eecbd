/*
 * Read accessors for hit-list statistics: integer counters for each source plus a total, and one
 * boolean flag about election statistics.
 */
package ru.lorrevio.client.v2.network.api.data;

/**
 * Интерфейс для ответа от статистики "хит листа"
 */
public interface IHitListStatistics {
    int getApplication();

    int getDiary();

    int getDirect();


    int getElectionsPhotolike();

    boolean isElectionStatExist();

    int getFavorites();

    int getGifts();

    int getHitlist();

    int getLeader();

    int getMessenger();

    int getPhotolike();

    int getPhotoline();

    int getRating();

    int getSearch();

    /**
     * Nothing here ties the total to the other counters.
     */
    int getTotal();
}
