/*
 * Pairs an integer row type from the companion constants with an optional model for one row of the
 * account list. The subclasses shown fix the model type and build through the secondary
 * constructor.
 */
package ru.lorrevio.client.v2.view.adapters.account.items

import androidx.annotation.IntDef

open class BaseItem<ItemModelClass>(@ItemType var itemType: Int) {

    companion object {

        const val ACCOUNT_STATUSES_TYPE = 0
        const val ACCOUNT_INFO_TYPE = 1
        const val COMMON_INFO_TYPE = 2
        const val ABOUT_ME_INFO_TYPE = 4
        const val SEXUAL_PREFERENCES_INFO_TYPE = 5
        const val GIFTS_TYPE = 6
        const val LOGOUT_TYPE = 7

        @Target(
                AnnotationTarget.FIELD,
                AnnotationTarget.FUNCTION,
                AnnotationTarget.PROPERTY_GETTER,
                AnnotationTarget.PROPERTY_SETTER,
                AnnotationTarget.VALUE_PARAMETER
        )
        @Retention(AnnotationRetention.SOURCE)
        @IntDef(
                ACCOUNT_STATUSES_TYPE,
                ACCOUNT_INFO_TYPE,
                COMMON_INFO_TYPE
        )
        annotation class ItemType
    }

    /**
     * This stays null when only the primary constructor is used, which is why ProfileItem reaches
     * it through ?. calls.
     */
    var item: ItemModelClass? = null

    constructor(@ItemType itemType: Int, item: ItemModelClass) : this(itemType) {
        this.itemType = itemType
        this.item = item
    }

}
