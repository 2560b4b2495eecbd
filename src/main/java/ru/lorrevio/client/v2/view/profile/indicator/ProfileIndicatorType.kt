package ru.lorrevio.client.v2.view.profile.indicator

/**
 * Типы используемые для отображения в анкете в виджете индикаторов
 */
enum class ProfileIndicatorType {
    /**
     * On-screen order follows the list passed to indicate, not the order declared here.
     */
    ONLINE_AND_PHOTO_VERIFIED,
    VIP,
    FAVORITE
}
