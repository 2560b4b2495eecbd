package ru.lorrevio.client.util;

import android.text.TextUtils;

import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.v2.controlles.ControllersProvider;
import ru.lorrevio.client.v2.controlles.tests.TestsController;

/**
 * Lookup of A/B test groups stored in settings.
 */
public final class TestsUtils {

    public static final String TAG = "TestsUtils";

    private TestsUtils() {
    }

    /**
     * Ids.
     * <p/>
     * need for check
     *
     * @return app ids test list
     */
    public static String[] getTestIds() {
        return new String[]{};
    }

    /**
     * Update tests
     */
    public static void updateTests() {
        refreshAbTests();
    }

    /**
     * Get user group.
     *
     * @param idTest the id test
     * @return user group
     */
    public static String getUserGroupByName(String idTest) {

        SettingsManager settings = MambaApplication.getSettings();
        String userGroup = null;
        if (settings != null) {
            userGroup = settings.getUserGroupByTestId(idTest);
            if (TextUtils.isEmpty(userGroup)) {
                refreshAbTests();
                // here we gonna crash
                userGroup = throwUnknownTest(idTest);
            }
        } else {
            refreshAbTests();
            // here we gonna crash
            userGroup = throwUnknownTest(idTest);
        }
        return userGroup;
    }

    /**
     * Always throws. A null idTest throws NullPointerException from the string switch instead.
     */
    public static String throwUnknownTest(String idTest) {
        // no tests are known, so every id is rejected
        switch (idTest) {
            default:
                throw new IllegalArgumentException("no such tests");
        }
    }


    /**
     * Refresh abs tests.
     */
    public static final void refreshAbTests() {
        ControllersProvider.getInstance().getController(TestsController.class).updateAbTests();

    }
}
