package ru.lorrevio.client.v2.view.profile.indicator

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.LinearLayout
import ru.lorrevio.client.R
import ru.lorrevio.client.model.api.IProfile
import ru.lorrevio.client.v2.view.extensions.inflate

/**
 * Виджет индикаторов для профиля
 */
class ProfileIndicatorsView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
): FrameLayout(context, attrs, defStyleAttr) {

    private val contentView = inflate(R.layout.profile_indicators)

    private val factory = ProfileIndicatorFactory()

    /**
     * JvmOverloads lets Java callers omit the factory and use the widget's own instance.
     */
    @JvmOverloads
    /**
     * Обновить состояние индикаторов
     * @param profile анкета для сбора данных
     * @param indicators конфиг для индикаторов которые необходимо отобрать
     * @param factory фабрика для создания вьюшек-инидкаторов
     */
    fun indicate(profile: IProfile?, indicators: List<ProfileIndicatorType>?, factory: ProfileIndicatorFactory = this.factory) {
        // Clearing first rebuilds the widget from scratch on every call, so a null profile or list
        // leaves it empty.
        clear()
        if (profile == null || indicators == null) return
        // Views are added in list order. Types whose flag is off are skipped, and a repeated type
        // adds a second view.
        indicators.forEach { type ->
            val view = factory.createIndicator(context, profile, type)
            if (view != null) {
                contentView.findViewById<LinearLayout>(R.id.container).addView(view)
            }
        }
    }

    /**
     * Удалить все вьюшки
     */
    fun clear() {
        contentView.findViewById<LinearLayout>(R.id.container).removeAllViews()
    }
}
