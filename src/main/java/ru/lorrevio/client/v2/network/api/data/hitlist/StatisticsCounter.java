/*
 * Mutable holder of integer counters for each source plus a total; its public fields stay zero
 * until they are assigned.
 */
package ru.lorrevio.client.v2.network.api.data.hitlist;

public class StatisticsCounter {

    public int gifts;
    public int placecard;
    public int application;
    public int diary;
    public int search;
    public int rating;
    public int mobile;
    public int direct;
    public int photoline;
    public int messenger;
    public int leader;
    public int travel;
    public int hitlist;
    public int total;

}
