/*
 * Holds one profile's launch counter together with a photo status, and marks whether the object
 * already has a stored row id. Every constructor chains into the four-argument one. Those without
 * an id pass -1, which hasId reports as "no id yet". The counter changes only through
 * incrementCounter and resetCounter, or by writing the public field directly.
 */
package ru.lorrevio.client.v2.database.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Счетчик запусков приложения для анкеты пользователя
 */
public class ApplicationStatistics {

    public static final int PHOTO_EXISTS = 1;
    public static final int PHOTO_NOT_EXISTS = 0;
    /**
     * Used by the anketaId-only constructor, so that a record does not tie the counter to any
     * photo state.
     */
    public static final int PHOTO_EXISTENCE_NOT_MATTER = 2;

    public int anketaId;
    public int photoStatus;
    public int counter;
    public long id;

    /**
     * Source retention keeps the annotation out of the compiled class, so it only marks intent and
     * checks nothing at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PhotoStatus {}

    public ApplicationStatistics(int anketaId, int photoStatus, int counter) {
        this(-1, anketaId, photoStatus, counter);
    }

    /**
     * Target of all the other constructors. Note the argument order: photo status comes before
     * counter.
     */
    public ApplicationStatistics(long id, int anketaId, int photoStatus, int counter) {
        this.id = id;
        this.anketaId = anketaId;
        this.counter = counter;
        this.photoStatus = photoStatus;
    }

    public ApplicationStatistics(int anketaId, boolean hasAvatar, int counter) {
        // Maps the flag to the stored int status, so true becomes 1 and false becomes 0.
        this(-1, anketaId, hasAvatar ? PHOTO_EXISTS : PHOTO_NOT_EXISTS, counter);
    }

    public ApplicationStatistics(int anketaId, boolean hasAvatar) {
        this(anketaId, hasAvatar, 0);
    }

    public ApplicationStatistics(int anketaId) {
        this(-1, anketaId, PHOTO_EXISTENCE_NOT_MATTER, 0);
    }

    public long getId() {
        return id;
    }

    public boolean hasId() {
        // Compares against -1, the value the id-less constructors assign.
        return id != -1;
    }

    /**
     * Возвращает ID анкеты пользователя
     * @return id анкеты
     */
    public int getAnketaId() {
        return anketaId;
    }

    /**
     * Возвращает статус наличия фото пользователя
     * @return PHOTO_EXISTS, PHOTO_NOT_EXISTS или PHOTO_EXISTENCE_NOT_MATTER
     */
    @PhotoStatus
    public int getPhotoStatus() {
        return photoStatus;
    }

    /**
     * Возвращает текущее значение счетчика запусков
     */
    public int getCounter() {
        return counter;
    }

    /**
     * Увеличение счетчика запусков
     */
    public void incrementCounter() {
        // Has no upper bound, so past Integer.MAX_VALUE the counter wraps to a negative value.
        counter++;
    }

    /**
     * Сброс счетчика запусков, устанавливается при вызове в 0.
     */
    public void resetCounter() {
        counter = 0;
    }
}
