package ru.lorrevio.client.v2.view.animation

import android.view.View
import android.view.animation.Animation
import android.view.animation.Transformation

/**
 *
 * Анимация для изменения ширины элемента
 *
 * Пример использования: ResizeWidthAnimation(someView, 200{px}).apply { duration = 500 }.run {someView.startAnimation(this)}
 *
 * @see ResizeWidthAnimation.mView анимируемый элемент
 * @see ResizeWidthAnimation.mWidth конечная ширина.
 * @see ResizeWidthAnimation.startWidth начальная ширина view.
 */
class ResizeWidthAnimation(
    private val mView: View,
    private val mWidth: Int
) : Animation() {

    /**
     * Captured when the animation is created, so a view that has not been laid out yet starts from
     * width 0.
     */
    private val startWidth: Int = mView.width


    override fun initialize(width: Int, height: Int, parentWidth: Int, parentHeight: Int) {
        super.initialize(width, height, parentWidth, parentHeight)
    }

    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        // Linear step from the start width to the target, e.g. start 100, target 300, t 0.5 gives
        // 200.
        val newWidth = startWidth + ((mWidth - startWidth) * interpolatedTime).toInt()
        mView.apply {
            // The layout change is posted so it runs outside the transformation pass.
            post {
                // Изменяет ширину view в layoutParams
                layoutParams = layoutParams.apply {
                    width = newWidth
                }
                requestLayout()
            }
        }
    }

    override fun willChangeBounds(): Boolean = true
}
