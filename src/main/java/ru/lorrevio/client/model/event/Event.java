package ru.lorrevio.client.model.event;

/**
 * An event of the service with the period it runs.
 */
public class Event {
    public String title;
    public EventPeriod period;
}
