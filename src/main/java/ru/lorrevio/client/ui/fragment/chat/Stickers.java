/*
 * Maps numeric sticker ids to drawable resources. Each constant carries an id from 1 to 34 and a
 * drawable, and a static map built once at class load gives lookup by id. getAllStickers lists
 * every constant in declaration order. isNYSticker answers from the id range alone, without
 * touching the map.
 */
package ru.lorrevio.client.ui.fragment.chat;

import java.util.HashMap;
import java.util.Map;

import ru.lorrevio.client.R;

public enum Stickers {

    /**
     * Ids run from 1 to 34 in declaration order, each matching its drawable's number. They must
     * stay unique, since a duplicate would overwrite an earlier entry in stickersById.
     */
    CAT_DRINKING(1, R.drawable.sticker_01),
    CAT_GREETING(2, R.drawable.sticker_02),
    CAT_SORRY(3, R.drawable.sticker_03),
    CAT_VOMIT(4, R.drawable.sticker_04),
    CAT_SHOCKED(5, R.drawable.sticker_05),
    CAT_INLOVE(6, R.drawable.sticker_06),
    CAT_PAIN(7, R.drawable.sticker_07),
    CAT_RELAXED(8, R.drawable.sticker_08),
    CAT_KISSING(9, R.drawable.sticker_09),
    CAT_EVIL(10, R.drawable.sticker_10),
    CAT_GUN(11, R.drawable.sticker_11),
    CAT_PHONE(12, R.drawable.sticker_12),
    CAT_SLEEP(13, R.drawable.sticker_13),
    CAT_ANGEL(14, R.drawable.sticker_14),
    CAT_BOTAN(15, R.drawable.sticker_15),
    CAT_NO(16, R.drawable.sticker_16),
    CAT_BDSM(17, R.drawable.sticker_17),
    CAT_FLOWER(18, R.drawable.sticker_18),
    CAT_ONSKATES(19, R.drawable.sticker_19),
    /**
     * Ids 20 through 27 are the range that isNYSticker tests.
     */
    CAT_BAGCATNY(20, R.drawable.sticker_20),
    CAT_BEARDNY(21, R.drawable.sticker_21),
    CAT_CHAMPAGNENY(22, R.drawable.sticker_22),
    CAT_COINSCATNY(23, R.drawable.sticker_23),
    CAT_DANCECATNY(24, R.drawable.sticker_24),
    CAT_FLAPPERCATNY(25, R.drawable.sticker_25),
    CAT_GOCATNY(26, R.drawable.sticker_26),
    CAT_SALADCATNY(27, R.drawable.sticker_27),
    CAT_PALM(28, R.drawable.sticker_28),
    CAT_DEFENDER(29, R.drawable.sticker_29),
    CAT_LETTER(30, R.drawable.sticker_30),
    CAT_OK(31, R.drawable.sticker_31),
    CAT_PHOTO(32, R.drawable.sticker_32),
    CAT_RESCUER(33, R.drawable.sticker_33),
    CAT_THOUGHT(34, R.drawable.sticker_34);

    /**
     * The map is sized to the number of constants.
     */
    public static final Map<Integer, Stickers> stickersById = new HashMap<>(Stickers.values().length);

    static {
        // Enum constants are built before the rest of the static initialization runs, so values()
        // is complete here.
        for (Stickers nemo : Stickers.values()) {
            stickersById.put(nemo.id, nemo);
        }
    }

    public final int id;
    public final int drawableResId;

    Stickers(int id, int drawableResId) {
        this.id = id;
        this.drawableResId = drawableResId;
    }

    public static Stickers[] getAllStickers() {
        // Returns a new array on every call, in the same order as values(), so a caller can change
        // it without affecting any other caller.
        return new Stickers[]{
                CAT_DRINKING,
                CAT_GREETING,
                CAT_SORRY,
                CAT_VOMIT,
                CAT_SHOCKED,
                CAT_INLOVE,
                CAT_PAIN,
                CAT_RELAXED,
                CAT_KISSING,
                CAT_EVIL,
                CAT_GUN,
                CAT_PHONE,
                CAT_SLEEP,
                CAT_ANGEL,
                CAT_BOTAN,
                CAT_NO,
                CAT_BDSM,
                CAT_FLOWER,
                CAT_ONSKATES,
                CAT_BAGCATNY,
                CAT_BEARDNY,
                CAT_CHAMPAGNENY,
                CAT_COINSCATNY,
                CAT_DANCECATNY,
                CAT_FLAPPERCATNY,
                CAT_GOCATNY,
                CAT_SALADCATNY,
                CAT_PALM,
                CAT_DEFENDER,
                CAT_LETTER,
                CAT_OK,
                CAT_PHOTO,
                CAT_RESCUER,
                CAT_THOUGHT
        };
    }

    public static Stickers get(int id) {
        // Returns null for an id with no sticker, for example 0 or 35.
        return stickersById.get(id);
    }

    public static boolean isNYSticker(int id) {
        // Checks only the numeric range, inclusive at both ends: 20 and 27 give true, while 19 and
        // 28 give false.
        return id >= 20 && id <= 27;
    }

    public int getDrawableResId() {
        return drawableResId;
    }

}
