package ru.lorrevio.client.v2.view.profile.indicator

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import ru.lorrevio.client.R
import ru.lorrevio.client.v2.view.extensions.inflate

class ProfileIndicatorView @JvmOverloads constructor(
        context: Context,
        attributeSet: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attributeSet, defStyleAttr) {

    /**
     * The layout must contain an ImageView with id image. Its background is tinted and its src set
     * below.
     */
    private val contentView = inflate(R.layout.profile_indicator)
    // в разметке предполагается что фон вьюшки с иконой в виде круга
    private val circleBackground =  contentView.findViewById<ImageView>(R.id.image).background?.mutate() as? GradientDrawable

    /**
     * Установить цвет фона вью
     * @param color цвет фона
     */
    fun setCircleBackgroundColor(@ColorRes color: Int) {
        // If that background is not a GradientDrawable, the cast gives null and the color is not
        // applied.
        circleBackground?.setColor(ContextCompat.getColor(context, color))
    }

    /**
     * Установить иконку
     * @param resId ид иконки
     */
    fun setIcon(@DrawableRes resId: Int) {
        // Sets the image's src, which draws over the tinted circle background.
        contentView.findViewById<ImageView>(R.id.image).setImageResource(resId)
    }
}
