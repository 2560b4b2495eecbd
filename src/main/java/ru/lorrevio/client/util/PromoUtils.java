package ru.lorrevio.client.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.model.promo.PromoBannerSmall;
import ru.lorrevio.client.model.promo.PromoMambaBanner;
import ru.lorrevio.client.model.promo.PromoMambaResponse;

public class PromoUtils {

    /**
     * Returns promo banners from settings.
     * Maximum 4 promo banners, receive them in random order
     *
     * @return Returns on success, {code null} otherwise
     */
    public static List<PromoMambaBanner> getPromoBanners() {
        final PromoMambaResponse promoMambaResponse = MambaApplication.getSettings().getPromoMamba();

        if (promoMambaResponse != null && promoMambaResponse.banners != null) {
            // cmp is null, so the subset size argument has no effect, and up to 4 banners are
            // picked from the whole list. promoMambaResponse.banners itself gets shuffled.
            return takeRandomSubset(
                    promoMambaResponse.banners,
                    promoMambaResponse.banners.size(),
                    4,
                    null
            );
        } else {
            return null;
        }
    }

    /**
     * Returns a random subset of from the source list of size maxSubsetSize.
     *
     * If you need to take random items from API-list and not all of them,
     * you should specify {maxSubsetSize} and {subsetSize} parameters. Also you should specify Comparator {cmp},
     * which will pars the source list. Comparator {cmp} should put items according to you needs:
     * the first items will put by the highest priority. {subsetSize} allows you to set maximum size of subset
     * will be selected by the highest priority.
     *
     * For example, you have a list of promo banners from API which you give maximum 10 banners. Also you know, that
     * there are only 5 banners with the highest priority. So using this method by setting {subsetSize} = 5, you
     * will take {maxSubsetSize} banners from only these 5 promo banners which has highest priority if any.
     *
     * @param src   Source list of items
     * @param subsetSize    When comparator {cmp} is specified, set maximum size of subset, which will be taken
     *                      for select to items of size maxSubsetSize
     * @param maxSubsetSize Maximum size of the subset
     * @param cmp   Comparator object, which compare objects and returns bigger item with highest priority
     * @return Returns subset of items
     */
    public static <T> List<T> takeRandomSubset(List<T> src, int subsetSize, int maxSubsetSize,
                                               Comparator<T> cmp) {
        if (src == null) {
            return null;
        }

        //if there are not enough items return all
        if (src.size() <= maxSubsetSize) {
            // The list itself is returned, not a copy, when it has at most maxSubsetSize items.
            Collections.shuffle(src);
            return src;
        }

        if (cmp == null) {
            // This shuffles src in place, so the caller's list order changes. The result is a view
            // backed by src.
            Collections.shuffle(src);
            return src.subList(0, maxSubsetSize);
        } else {
            // This sorts src in place. With 10 items, subsetSize 5 and maxSubsetSize 3, three
            // items are picked at random from the top five.
            Collections.sort(src, cmp);
            List<T> subList = src.subList(0, Math.min(src.size(), subsetSize));
            Collections.shuffle(subList);
            // subsetSize must be at least maxSubsetSize; a smaller value makes subList throw
            // IndexOutOfBoundsException.
            return subList.subList(0, maxSubsetSize);
        }
    }

    /**
     * Returns promo banners from settings
     *
     * @return Returns on success, {code null} otherwise
     */
    public static List<PromoBannerSmall> getBannersSmall() {
        // The result is never null; an absent response yields an empty list.
        List<PromoBannerSmall> promoBannersSmall = new ArrayList<>();
        final List<PromoMambaBanner> promoMambaBanners = getPromoBanners();
        if (promoMambaBanners != null) {
            for (PromoMambaBanner promoMambaBanner : promoMambaBanners) {
                final PromoBannerSmall promoBannerSmall = new PromoBannerSmall();
                promoBannerSmall.title = promoMambaBanner.title;
                promoBannerSmall.launchKey = promoMambaBanner.launchKey;
                promoBannerSmall.url = promoMambaBanner.urlClick;
                promoBannerSmall.icon = promoMambaBanner.urlBanner;
                promoBannersSmall.add(promoBannerSmall);
            }
        }

        return promoBannersSmall;
    }

    /**
     * Returns true if two hours or more ago than promo banners received,
     * or there wasn't any promo banners, false otherwise.
     *
     * @return Returns true if two hours or more ago than promo banners received, or there wasn't any promo banners, false otherwise.
     */
    public static boolean isMambaStale() {
        final SettingsManager settings = MambaApplication.getSettings();
        final long now = System.currentTimeMillis();
        // 7200000 ms is two hours. Exactly two hours is not yet stale, and a stored time of 0 is
        // always stale.
        return now > (settings.getPromoMambaTime() + 7200000L);
    }

    /**
     * Check if the extended version of promo screen is enabled
     * Enabled only if company - 'Unilead'
     */
    public static boolean isPromoExtendedEnabled() {
        return isUnileadEnabled();
    }

    /**
     * This method defines, that there is Unilead promo service enabled,
     * that's why promo screen should be hided
     *
     * @return Returns true if promo should be hided
     */
    public static boolean isUnileadEnabled() {
        // This always returns false, so isPromoExtendedEnabled is always false too.
        return false;
    }
}
