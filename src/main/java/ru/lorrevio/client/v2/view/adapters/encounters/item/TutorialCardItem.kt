/*
 * A tutorial card item with view type 3 that can never be dragged, whatever its tutorial type.
 */
package ru.lorrevio.client.v2.view.adapters.encounters.item

class TutorialCardItem constructor(val tutorialType: TutorialType) : CardItem() {
    override fun isDraggable(): Boolean = false

    enum class TutorialType {
        TUTORIAL_PHOTO,
        TUTORIAL_SWIPE,
        NONE
    }

    override fun getType(): Int {
        return 3
    }
}
