/*
 * A card item showing a tip or error, with view type 2, that refuses dragging for some error tips.
 */
package ru.lorrevio.client.v2.view.adapters.encounters.item

class TipsCardItem constructor(val tipsType: TipsType) : CardItem() {

    override fun getType(): Int {
        return 2
    }

    /**
     * Only the two daily-limit errors and ERROR_NO_RESULTS are fixed in place; every other tips
     * type, including NONE, can be dragged.
     */
    override fun isDraggable(): Boolean = when (tipsType) {
        TipsType.ERROR_DAILY_VIP_LIMIT, TipsType.ERROR_DAILY_NO_VIP_LIMIT, TipsType.ERROR_NO_RESULTS -> false
        else -> true
    }

    enum class TipsType {
        ERROR_DAILY_VIP_LIMIT,
        ERROR_DAILY_NO_VIP_LIMIT,
        ERROR_NO_RESULTS,
        ERROR_NO_PHOTO,
        ERROR_INCOGNITO_ON,
        SHOWCASE_FEATURE_PHOTO,
        NONE
    }

    enum class ActionType {
        ACTION_GOTO_SETTINGS,
        ACTION_ACTIVATE_VIP,
        ACTION_GOTO_ACTIVATE_VIVACITY,
        ACTION_GOTO_CONTACTS,
        ACTION_UPLOAD_PHOTO,
        ACTION_TURN_OFF_INCOGNITO,
        ACTION_FEATURE_PHOTO,
        ACTION_NOT_NOW,
        NONE
    }
}
