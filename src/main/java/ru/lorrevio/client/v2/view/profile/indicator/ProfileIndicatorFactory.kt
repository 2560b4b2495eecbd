package ru.lorrevio.client.v2.view.profile.indicator

import android.content.Context
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import ru.lorrevio.client.R
import ru.lorrevio.client.model.api.IProfile

/**
 * Фабрика для создания иконок
 */
class ProfileIndicatorFactory {

    /**
     * Получить цвет для иконки
     * @param type тип индикации
     * @param isOnline признак онлайн усера
     */
    @ColorRes
    fun indicatorColor(type: ProfileIndicatorType, isOnline: Boolean): Int {
        // Only the online indicator depends on presence (green when online, gray otherwise). VIP
        // and favorite always get a fixed color.
        return when (type) {
            ProfileIndicatorType.ONLINE_AND_PHOTO_VERIFIED -> {
                if (isOnline) R.color.indicator_color_green else R.color.indicator_color_gray
            }
            ProfileIndicatorType.VIP -> {
                R.color.indicator_color_orange
            }
            ProfileIndicatorType.FAVORITE -> {
                R.color.indicator_color_yellow
            }
        }
    }

    /**
     * Получить иконку по типу
     * @param type тип иконки
     */
    @DrawableRes
    fun indicatorIcon(type: ProfileIndicatorType): Int {
        // The when is exhaustive over ProfileIndicatorType, so a new type will not compile until
        // it gets an icon here.
        return when (type) {
            ProfileIndicatorType.ONLINE_AND_PHOTO_VERIFIED -> {
                R.drawable.ic_online_verified_10
            }
            ProfileIndicatorType.VIP -> {
                R.drawable.ic_vip_contact
            }
            ProfileIndicatorType.FAVORITE -> {
                R.drawable.ic_favorites_indicator
            }
        }
    }

    /**
     * Создать вьюшку индикатор
     * @param context контекст для создания вьюшки
     * @param profile анкета для получения параметров
     * @param type тип индикации
     */
    fun createIndicator(context: Context, profile: IProfile, type: ProfileIndicatorType): ProfileIndicatorView? {
        // Each type is shown only when its profile flag is set. For ONLINE_AND_PHOTO_VERIFIED that
        // flag is isOnline, so from here that type always gets green.
        val shouldBeShown = when(type) {
            ProfileIndicatorType.ONLINE_AND_PHOTO_VERIFIED -> profile.isOnline
            ProfileIndicatorType.VIP -> profile.isVip
            ProfileIndicatorType.FAVORITE -> profile.isInFavorite
        }
        // Null tells the caller to skip this type rather than add an empty view.
        if (!shouldBeShown) return null

        val indicatorView = ProfileIndicatorView(context)
        indicatorView.apply {
            setCircleBackgroundColor(indicatorColor(type, profile.isOnline))
            setIcon(indicatorIcon(type))
        }
        return indicatorView
    }
}
