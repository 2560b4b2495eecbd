/*
 * Read-only view of the VIP privacy flags plus an age range used as the message filter.
 */
package ru.lorrevio.client.v2.network.api.data;

import ru.lorrevio.client.model.api.v6.AgeRange;

/**
 * Settings open to VIP users.
 */
public interface IVipSettings {

    boolean isInvisibleEnabled();
    boolean isAgeHidden();
    boolean isLastAccessTimeHidden();
    AgeRange getMessageFilterAge();
}
