/*
 * Loads four Roboto font files from the app assets once, at construction, and caches them in a map
 * keyed by file name. getFont maps one of the index constants to its file name and looks that name
 * up in the cache. Any other index falls back to the regular face. A file that fails to load is
 * stored as Typeface.DEFAULT, so lookups of these four names do not return null.
 */
package ru.lorrevio.client.ui;

import android.content.Context;
import android.graphics.Typeface;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Hashtable;
import java.util.Map;

public class TypefaceKeeper {

    /**
     * Константы для шрифтов Roboto.
     */
    public static final int TTF_ROBOTO_LIGHT_INDEX = 1;
    public static final int TTF_ROBOTO_REGULAR_INDEX = 2;
    public static final int TTF_ROBOTO_MEDIUM_INDEX = 3;
    public static final int TTF_ROBOTO_BOLD_INDEX = 4;

    /**
     * Lint can flag getFont calls that pass other values, but the annotation is source-only, so at
     * runtime any int still reaches the default branch.
     */
    @IntDef({TTF_ROBOTO_LIGHT_INDEX, TTF_ROBOTO_REGULAR_INDEX, TTF_ROBOTO_MEDIUM_INDEX, TTF_ROBOTO_BOLD_INDEX})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Typefaces {}

    /**
     * Коллекция уже созданных объектов TypeFace, чтобы не каждый раз пересоздавать.
     * Ключами является наименование файла шрифта.
     */
    public final Map<String, Typeface> fonts = new Hashtable<>();

    public TypefaceKeeper(Context context) {
        loadFont(context, "Roboto-Light.ttf");
        loadFont(context, "Roboto-Regular.ttf");
        loadFont(context, "Roboto-Medium.ttf");
        loadFont(context, "Roboto-Bold.ttf");
    }

    /**
     * Обеспечиваем хранение созданных шрифтов.
     */
    public final void loadFont(Context context, String filename) {
        // A name already present is skipped, so repeated calls keep the first loaded face,
        // including a fallback DEFAULT.
        if (!fonts.containsKey(filename)) {
            Typeface font;
            try {
                font = Typeface.createFromAsset(context.getAssets(), filename);
            } catch (Exception ex) {
                // Any failure, such as a missing asset, stores the system default face instead of
                // propagating, so the map never receives null here.
                font = Typeface.DEFAULT;
            }
            fonts.put(filename, font);
        }
    }

    /**
     * Выбор шрифта из списка предопределенных. По умолчанию вернет Roboto-Regular.ttf.
     */
    public Typeface getFont(@Typefaces int fontIndex) {
        Typeface font;
        switch (fontIndex) {
            case TTF_ROBOTO_REGULAR_INDEX: {
                font = getFontByName("Roboto-Regular.ttf");
                break;
            }
            case TTF_ROBOTO_LIGHT_INDEX: {
                font = getFontByName("Roboto-Light.ttf");
                break;
            }
            case TTF_ROBOTO_MEDIUM_INDEX: {
                font = getFontByName("Roboto-Medium.ttf");
                break;
            }
            case TTF_ROBOTO_BOLD_INDEX: {
                font = getFontByName("Roboto-Bold.ttf");
                break;
            }
            default: {
                font = getFontByName("Roboto-Regular.ttf");
                break;
            }
        }
        return font;
    }

    public final Typeface getFontByName(String name) {
        return fonts.get(name);
    }
}
