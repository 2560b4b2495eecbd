/*
 * Describes one promo window shown for a profile: the profile id, which of three promo kinds it
 * was, and the version last shown. A row id of -1 comes from the three-argument constructor and
 * marks a record that has no stored id yet. The promoType values are the three constants, although
 * nothing at runtime restricts the field to them.
 */
package ru.lorrevio.client.v2.database.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PromoStatistics {

    public static final int PROMO_TYPE_VIP = 0;
    public static final int PROMO_TYPE_GET_UP = 1;
    public static final int PROMO_TYPE_PHOTOLINE = 2;

    public long id;
    public int anketaId;
    public String version;

    @PromoType
    public int promoType;

    public PromoStatistics(int anketaId, @PromoType int promoType, String version) {
        // Chains to the full constructor with id -1.
        this(-1, anketaId, promoType, version);
    }

    public PromoStatistics(long id, int anketaId, @PromoType int promoType, String version) {
        this.id = id;
        this.anketaId = anketaId;
        this.promoType = promoType;
        this.version = version;
    }

    /**
     * Возвращает ID анкеты пользователя
     * @return id анкеты
     */
    public int getAnketaId() {
        return anketaId;
    }

    public long getId() {
        return id;
    }

    /**
     * Возвращает версию последнего показанного окна промоакции
     * @return версия
     */
    public String getVersion() {
        return version;
    }

    /**
     * Возвращает тип промоакции
     * @return PROMO_TYPE_VIP, PROMO_TYPE_GET_UP или PROMO_TYPE_PHOTOLINE
     */
    @PromoType
    public int getPromoType() {
        return promoType;
    }

    /**
     * Source retention only, so the marker does not check values at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PromoType {}
}
