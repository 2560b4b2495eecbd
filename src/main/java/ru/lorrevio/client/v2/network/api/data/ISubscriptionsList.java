package ru.lorrevio.client.v2.network.api.data;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * Интерфейс объекта подписок с определением, есть ли активные
 */
public interface ISubscriptionsList {

    /**
     * Список VIP подписок
     * @return Список VIP подписок, полученных с бекенда
     */
    @Nullable
    List<? extends ISubscriptionService> getVipSubscriptions();

    /**
     * Флаг, указывающий доступно ли отключение одной из активных подписок
     * @return true,  если доступно отключение подписки
     */
    boolean haveCancellableSubscription();


}
