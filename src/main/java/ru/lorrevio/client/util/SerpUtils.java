/*
 * Caches search-result profiles per filter and tracks which filter is chosen. The chosen filter is
 * stored as an integer in settings. setCurrentFilter saves it and then, through
 * applySelectedFilter, flags the matching entry in the shared static filters list, so setFilters
 * must run first for that flag to land anywhere. Profile rows go through the SerpProvider content
 * provider, and each row carries its filter string, which is the key used to query or delete them.
 */
package ru.lorrevio.client.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.db.SerpProvider;
import ru.lorrevio.client.model.Filter;
import ru.lorrevio.client.model.SearchNavigation;
import ru.lorrevio.client.model.api.v5.Profile;

public class SerpUtils {

    public static final String logTag = "SerpUtils";

    public static String defaultFilter = "all";

    /**
     * Shared by every caller and null until setFilters is called; while null, marking does
     * nothing.
     */
    public static List<Filter> filters;

    public static void markSelectedFilter(List<Filter> filters) {
        if (filters != null) {
            for (Filter filter : filters) {
                if (filter != null) {
                    filter.selected = false;
                }
            }
            // The stored filter id is used directly as a list position, so it must lie between 0
            // and size minus one; for example, id 2 selects the third entry.
            final int filterId = getCurrentFilter();
            Filter selectedFilter = filters.get(filterId);

            if (selectedFilter != null) {
                selectedFilter.selected = true;
            }
        }
    }

    public static int deleteProfilesFromDatabase(String filter) {
        // A null or empty filter returns 0 without touching the provider.
        if (TextUtils.isEmpty(filter)) {
            return 0;
        }

        final Context context = MambaApplication.getContext();
        return context.getContentResolver().delete(SerpProvider.getUri(context),
                "filter=?",
                new String[]{filter});
    }

    public static Cursor getProfilesCursor(String filter) {
        LogHelper.d(logTag, "searchFilter = " + filter + " getProfilesCursor");
        final String whereStatement = "filter = ?";
        final String[] params = new String[]{filter};

        final Context context = MambaApplication.getContext();
        // A null projection returns every column; the caller owns the returned cursor and must
        // close it.
        return context.getContentResolver().query(SerpProvider.getUri(context), null, whereStatement, params, null);
    }

    public static void persistProfilesToDatabase(List<Profile> profiles, String filter, long upTimeMillis) {
        if (profiles == null || profiles.isEmpty()) {
            return;
        }

        final List<ContentValues> valuesList = new ArrayList<>();
        for (Profile profile : profiles) {
            final ContentValues values = new ContentValues();
            values.put("getUpTimeMillis", upTimeMillis);
            values.put("name", profile.getName());
            values.put("userId", profile.getUserId());
            values.put("age", profile.getAge());
            // A profile without a photo is stored with an empty string rather than null.
            values.put("squarePhotoUrl",
                    profile.getPhoto() != null ? profile.getPhoto().getLargePhotoUrl() : "");
            // Booleans are stored as 1 or 0, as are isVip below.
            values.put("isOnline", profile.isOnline() ? 1 : 0);
            values.put("isVip", profile.isVip() ? 1 : 0);
            values.put("photosCount", profile.getPhotosCount());
            values.put("filter", filter);
            valuesList.add(values);
        }

        final Context context = MambaApplication.getContext();
        try {
            // All rows go in one bulkInsert call; an IllegalArgumentException is only logged, so
            // the caller is not told that nothing was saved.
            context.getContentResolver().bulkInsert(SerpProvider.getUri(context),
                    valuesList.toArray(new ContentValues[valuesList.size()]));
        } catch (IllegalArgumentException e) {
            LogHelper.e(logTag, "Error while saving profiles into database: ", e);
        }
    }

    /**
     * Stores the current filter and marks it as selected
     */
    public static void setCurrentFilter(int filterId) {
        final SettingsManager settings = MambaApplication.getSettings();
        settings.setSERPFilter(filterId);
        // The commit comes before re-marking, so markSelectedFilter reads the new id back from
        // settings.
        settings.commitUpdates();
        applySelectedFilter();
    }

    public static void applySelectedFilter() {
        markSelectedFilter(filters);
    }

    public static int getCurrentFilter() {
        return MambaApplication.getSettings().getSERPFilter();
    }

    public static String getDefaultFilter() {
        return defaultFilter;
    }

    public static void setFilters(List<Filter> filters) {
        SerpUtils.filters = filters;
    }

    public static class SearchCache {
        public int              currentSearchPosition;
        public SearchNavigation navigation;
    }

}
