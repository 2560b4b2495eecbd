package ru.lorrevio.client.v2.tracker;

import android.content.Context;

import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import ru.lorrevio.client.util.LogHelper;

/**
 * The event holds the builder's own map and set, not copies, so changing the builder after
 * create() also changes this event.
 */
public class AppsFlyerEvent {

    public static final String appsFlyerLogTag = AppsFlyerEvent.class.getSimpleName();

    /** Переданные параметры */
    public final Map<String, Object> parameters;

    public final Set<Integer>brandIds;

    /** Название события */
    public final String eventName;

    /**
     * Конструктор
     *
     * @param builder билдер
     */
    public AppsFlyerEvent(Builder builder) {

        this.eventName = builder.eventName;
        this.parameters = builder.parameters;
        this.brandIds = builder.brandIds;
    }

    /**
     * Отправляет событие в AppsFlyer, если оно привязано к текущему бренду
     *
     * @return успешность коммита события
     */
    public boolean commit(Context context) {
        // Only brand id 1 is treated as current. An event with no brand added is never sent, and
        // commit returns false.
        if (brandIds.contains(1)) {
            LogHelper.d(appsFlyerLogTag,
                    "Committed an event [" + eventName + "] for current brand id: 1");
            AppsFlyerLib.getInstance().logEvent(context, eventName, parameters);
            return true;
        }
        LogHelper.w(appsFlyerLogTag,
                "Event [" + eventName + "] wasn't  committed, because it is not related to current brand id: 1");
        return false;
    }

    /**
     * Билдер события AppsFlyer
     */
    public static class Builder {

        /** Переданные параметры */
        public final Map<String, Object> parameters;

        /** Id брендов, к которым можно привязать это событие */
        public final Set<Integer> brandIds;

        /** Название события */
        public final String eventName;

        /**
         * Конструктор
         *
         * @param eventName   название события
         */
        public Builder(String eventName) {

            // Both collections start empty. A repeated parameter key replaces the earlier value,
            // and a repeated brand id is kept once.
            this.eventName = eventName;
            this.parameters = new HashMap<>();
            this.brandIds = new HashSet<>();
        }

        /**
         * Добавить идентификатор бренда, к которому привязано событие
         *
         * @param brandId идентификатор бренда
         * @return билдер
         */
        public Builder addBrand(int brandId) {
            brandIds.add(brandId);
            return this;
        }

        /**
         * Добавить параметр
         *
         * @param key   ключ
         * @param value значение
         * @return билдер
         */
        public Builder addParameter(String key, Object value) {

            parameters.put(key, value);
            return this;
        }

        /**
         * Создание инстанса
         *
         * @return инстанс
         */
        public AppsFlyerEvent create() {

            return new AppsFlyerEvent(this);
        }
    }
}
