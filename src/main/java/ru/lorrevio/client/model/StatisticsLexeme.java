package ru.lorrevio.client.model;

/**
 * Display names of the visit sources counted in StatisticsCounter.
 */
public class StatisticsLexeme {
    public String gifts;
    public String placecard;
    public String application;
    public String diary;
    public String search;
    public String rating;
    public String mobile;
    public String direct;
    public String photoline;
    public String messenger;
    public String leader;
    public String travel;
    public String hitlist;
}
