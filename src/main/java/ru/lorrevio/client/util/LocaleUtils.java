/*
 * Maps the device's default Locale to the language codes used by this app, with special cases for
 * Indonesian and Chinese. It also exposes the country code and the display language.
 */
package ru.lorrevio.client.util;

import java.util.Locale;

public class LocaleUtils {

    public static String getLanguageCode() {
        Locale locale = Locale.getDefault();

        // Java reports Indonesian with the legacy code "in"; it is returned as "id".
        if ("in".equals(locale.getLanguage())) {
            return "id";
        }

        // Only TW and CN are remapped; other Chinese locales return plain "zh".
        if (locale.getLanguage().equals("zh")) {
            if (locale.getCountry().equals("TW")) {
                return "zh-tw";
            } else if (locale.getCountry().equals("CN")) {
                return "zn";
            }
        }

        return locale.getLanguage();
    }

    @SuppressWarnings("unused")
    public static String getLanguageWithCountryCode() {
        Locale locale = Locale.getDefault();
        String language = getLanguageCode();

        // Reverses the two special Chinese codes. Every other code gets "_" plus the country, such
        // as "en_US", or "en_" when the locale has no country.
        switch (language) {
            case "zn":
                return "zh_CN";
            case "zh-tw":
                return "zh_TW";
            default:
                return language + "_" + locale.getCountry();
        }

    }

    @SuppressWarnings("unused")
    public static String getCountryCode() {
        return Locale.getDefault().getCountry();
    }

    public static String getDisplayLanguage() {
        return Locale.getDefault().getDisplayLanguage();
    }

}
