package ru.lorrevio.client.utils;

import java.util.ArrayList;
import java.util.List;

import ru.lorrevio.client.R;
import ru.lorrevio.client.v2.view.adapters.auth.AuthPromo;

/**
 * Utility to manage brand related things
 */
public class BrandUtils {

    /**
     * Return list with promos for carusel in signin screen
     */
    public static List<AuthPromo> getAuthPromos() {
        // A new list on each call. The insertion order is the order the promos are shown in.
        List<AuthPromo> promos = new ArrayList<>();
        promos.add(new AuthPromo(R.drawable.board_1, R.string.auth_promo_1));
        promos.add(new AuthPromo(R.drawable.board_2, R.string.auth_promo_2));
        promos.add(new AuthPromo(R.drawable.board_3, R.string.auth_promo_3));
        return promos;
    }
}
