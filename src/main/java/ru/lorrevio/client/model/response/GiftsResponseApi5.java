package ru.lorrevio.client.model.response;

import ru.lorrevio.client.model.Gifts;
import ru.lorrevio.client.model.api.v5.Profile;

/**
 * Gifts of a profile: the profile, the place code of the list and the gifts.
 */
public class GiftsResponseApi5 extends MambaResponseApi5 {
    public Profile anketa;
    public int placeCode;
    public Gifts gifts;
}
