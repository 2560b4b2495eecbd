/*
 * Pairs a profile id with a long date, and both are fixed at construction. Only eventFlag can
 * change afterwards, and it starts false unless it is given.
 */
package ru.lorrevio.client.v2.database.model;

public class RegistrationStatistics {

   public final int anketaId;
   public final long date;
   public boolean eventFlag;

    public RegistrationStatistics(int anketaId, long date) {
        // Defaults eventFlag to false.
        this(anketaId, date, false);
    }

    public RegistrationStatistics(int anketaId, long date, boolean eventFlag) {
        this.anketaId = anketaId;
        this.date = date;
        this.eventFlag = eventFlag;
    }

    public int getAnketaId() {
        return anketaId;
    }

    public long getDate() {
        return date;
    }

    public boolean getEventFlag() {
        return eventFlag;
    }

    public void setEventFlag(boolean eventFlag) {
        this.eventFlag = eventFlag;
    }
}
