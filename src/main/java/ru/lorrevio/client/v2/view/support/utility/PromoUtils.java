/*
 * Picks which promo variant to present and tracks whether a promo dialog was already shown for the
 * current app version. Choices depend on the current user's settings: VIP status and whether an
 * avatar URL is set. Shown state lives in the promo statistics repository, keyed by place and slot
 * and stamped with the version string; showPromoDialogOnceAtVersion checks it, shows the dialog,
 * then records it, so a later call for the same place, slot and version returns early.
 */
package ru.lorrevio.client.v2.view.support.utility;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.List;
import java.util.Random;

import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.R;
import ru.lorrevio.client.util.MambaNavigationUtils;
import ru.lorrevio.client.util.SettingsManager;
import ru.lorrevio.client.v2.database.model.PromoStatistics;
import ru.lorrevio.client.v2.database.repository.IRepository;
import ru.lorrevio.client.v2.database.repository.PromoRepository;
import ru.lorrevio.client.v2.database.repository.RepositoryProvider;
import ru.lorrevio.client.v2.database.repository.specification.PromoSpecification;
import ru.lorrevio.client.v2.view.support.dialog.DialogButtonParameters;
import ru.lorrevio.client.v2.view.support.dialog.DialogManager;

public class PromoUtils {

    public static final int PROMO_DIALOG_COUNTER_GET_UP = 10;

    public static final int PROMO_DIALOG_COUNTER_VIP = 3;

    public static final int PROMO_DIALOG_COUNTER_PHOTOLINE = 15;

    /**
     * @return
     * 2 - Фотолента без фото
     * 1 - Фотолента с фото
     */
    public static int getPromoVivacityVisitorsSection() {
        SettingsManager settings = MambaApplication.getSettings();
        String avatarUrl = settings.getCurrentUserAvatar();
        // A null or empty avatar URL gives 2.
        int feed = TextUtils.isEmpty(avatarUrl) ? 2 : 1;
        return feed;
    }

    /**
     * Рандомный выбор слота промки
     *
     * @return Целочисленная константа, описывающая сценарий для заданных вероятностей предъявления той или иной промки
     */
    public static int getPromoWithProbability(@Nullable int[] section) {
        final SettingsManager settings = MambaApplication.getSettings();

        // Seeded with the current time, so each call picks anew; noPhotoInterval is 0 or 1 and
        // withPhotoInterval 0, 1 or 2, each equally likely.
        final long seed = System.currentTimeMillis();
        final Random random = new Random(seed);

        int vipInterval, noPhotoInterval, withPhotoInterval;
        vipInterval = random.nextInt(1);
        noPhotoInterval = random.nextInt(2);
        withPhotoInterval = random.nextInt(3);

        // These defaults stand unless a branch changes them. Outcomes as (returned, feed): VIP
        // always gives (4, 1); no avatar gives (0, 1) or (3, 3), half each; with an avatar, a
        // third each of (3, 1), (3, 2) and (4, 1).
        int watch = 3;
        int feed = 1;
        if (!settings.isVIPUser()) {
            if (TextUtils.isEmpty(settings.getCurrentUserAvatar())) {
                switch (noPhotoInterval) {
                    case 1:
                        feed = 3;
                        break;

                    case 0:
                    default:
                        watch = 0;
                        break;
                }
            } else {
                switch (withPhotoInterval) {
                    case 0:
                        break;

                    case 1:
                        feed = 2;
                        break;

                    case 2:
                        watch = 4;
                        break;

                    default:
                        watch = 0;
                        break;
                }
            }
        } else {
            watch = 4;
        }

        // The feed choice is a second output passed back through the first array element; a null
        // or empty array just drops it.
        if (null != section && section.length > 0) {
            section[0] = feed;
        }
        return watch;
    }

    /**
     * True only when a stored record exists for this place and slot and its version equals the
     * current version string; a record from another version counts as not shown. Only the first
     * matching record is read.
     */
    public static boolean isPromoDialogShown(int place, int slot) {
        IRepository<PromoStatistics> repository = RepositoryProvider.getPromoStatisticsRepository();
        List<PromoStatistics> promos = repository.get(new PromoSpecification(place, slot));
        if (promos.isEmpty()) {
            return false;
        }
//        log
        ((PromoRepository)repository).printAllTable();

        String version = promos.get(0).getVersion();

        return !TextUtils.isEmpty(version) && version.equals(getAppVersionString());
    }

    public static void notifyPromoDialogShown(int place, int slot) {
        IRepository<PromoStatistics> repository = RepositoryProvider.getPromoStatisticsRepository();

        // Stores the current version so isPromoDialogShown returns true for this place and slot
        // until the version string changes.
        PromoStatistics statistics = new PromoStatistics(place, slot, getAppVersionString());
        repository.update(statistics);

//        log
        ((PromoRepository)repository).printAllTable();
    }

    public static void showPromoDialogOnceAtVersion(int place, int slot, final FragmentActivity activity) {
        if(isPromoDialogShown(place, slot)) {
            return;
        }

        switch (slot) {
            case 0:
                showVipPromoDialog(activity, activity.getSupportFragmentManager());
                break;

            case 1:
                break;

            default:
                break;
        }

        // Runs for every slot, including slots whose case shows nothing, so those are marked as
        // shown too.
        notifyPromoDialogShown(place, slot);
    }

//    окно ВИП
    public static void showVipPromoDialog(final Context context, FragmentManager fragmentManager) {
        DialogManager.showImageDialog(context, fragmentManager,
                R.string.dialog_promo_vip_title,
                R.drawable.vip_popup_logo,
                R.string.dialog_promo_vip_description, new DialogButtonParameters(
                        R.string.dialog_promo_vip_positive_button_label,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MambaNavigationUtils.openVipShowcase(context, 9, false);
                            }
                        }));
    }

    public static String getAppVersionString() {
        // Read from a string resource, so the key changes only when that resource differs between
        // builds.
        return MambaApplication.getContext().getString(R.string.new_in_version_app_build);
    }
}
