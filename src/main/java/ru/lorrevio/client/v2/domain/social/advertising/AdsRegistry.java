package ru.lorrevio.client.v2.domain.social.advertising;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import ru.lorrevio.client.util.LogHelper;

/**
 * Реестр сгруппированных рекламных баннеров. Позволяет оперировать баннерами на ответе
 * по [уникальному id].
 */
public final class AdsRegistry {

    private final static String logTag = AdsRegistry.class.getSimpleName();

    public static final String GROUP_CONTACTS = "Contacts";
    public static final String GROUP_VISITORS = "Visitors";

    /**
     * Group name maps to banners by id. A LinkedHashMap keeps insertion order inside each group.
     */
    private static Map<String, Map<String, IAd>> groups = new HashMap<>();

    /**
     * Порядковый счетчик. Используется для создания уникального ID для каждого элемента группы.
     */
    private static int uniqueCounter = 0;

    /**
     * @param groupName уникальное имя группы
     * @param banner    объект баннера
     * @return Уникальный id привязанный к этому баннеру
     */
    public static String add(String groupName, IAd banner) {

        if (!groups.containsKey(groupName)) {
            groups.put(groupName, new LinkedHashMap<String, IAd>());
        }

        // The counter is global, so ids such as "Contacts_1" and "Visitors_2" are unique across
        // all groups and are not reused after a clear.
        String id = getUniqTagForGroup(groupName);
        LogHelper.d(logTag, "Add item to group: " + groupName + ", id: " + id);

        groups.get(groupName).put(id, banner);

        return id;

    }

    /**
     * @param groupName имя группы, которую необходимо очистить
     */
    public static void clearGroup(String groupName) {
        LogHelper.d(logTag, "Clear group " + groupName);
        if (!groups.containsKey(groupName)) {
            return;
        }
        // Removes the group and empties its map. Ids from that group then resolve to null in get.
        groups.remove(groupName).clear();
    }

    /**
     * @param elementId уникальный ID баннера
     * @return Ссылка на баннер
     */
    @Nullable
    public static IAd get(String elementId) {

        LogHelper.d(logTag, "Get item for " + elementId);

        // Scans every group. The group prefix in the id is not used for the lookup.
        for (String key : groups.keySet()) {
            if (groups.get(key).containsKey(elementId)) {
                LogHelper.d(logTag, "Item found into group " + key);

                return groups.get(key).get(elementId);
            }
        }
        LogHelper.d(logTag, "Item not found, id:" + elementId);
        return null;
    }

    public static String getUniqTagForGroup(String groupName) {
        // Every call uses up a number, even if the returned id is never stored.
        uniqueCounter++;
        return groupName + "_" + uniqueCounter;
    }

}
