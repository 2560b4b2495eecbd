package ru.lorrevio.client.v2.domain.social.advertising;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

/**
 * Интерфейс цельной реализации рекламного баннера. Описывает все поля, необходимые для
 * отображение контента в приложении. Вопросы связанные с загрузкой изображений решаются
 * самим объектом и не показываются библиотеке, использующей этот объект
 */
public interface IAd {

    /**
     * @return путь к иконке в сети Интернет
     */
    @Nullable
    String getIconUrl();

    /**
     * @return путь к изображению на сервере
     */
    @Nullable
    String getImageUrl();

    /**
     * @return размер изображения, используется для вычисления отображения.
     */
    @NonNull
    Rect getImageSize();

    /**
     * @return Заголовок баннера
     */
    @NonNull
    String getTitle();

    /**
     * @return основное текстовое содержание баннера
     */
    @NonNull
    String getDescription();

    /**
     * @return подпись на кнопке баннера ("подписаться", "открыть в браузере", "установить" и др.)
     */
    @NonNull
    String getActionText();

    /**
     * @return информацию об ограничении возраста рекламы
     */
    @Nullable
    String getAgeRestrictions();

    /**
     * Регистрация рекламного баннера для обработки перехода при нажатии после закрепления
     * в представлении. Код регистрации может зависеть от источника с которого был получен
     * рекламный блок.
     * Не является обязательным в зависимости от источника, поэтому должен быть пустым методом
     * @param view       основное представление рекламного баннера
     * @param clickViews список представлений, по которым может быть осуществлен тап
     */
    void registerViewForInteraction(View view, @NonNull List<View> clickViews);

    /**
     * Удаленяет обработчик с представления. Не является обязательным к реализации.
     */
    void unregisterView();

    /**
     * @return true, если рекламный релиз содержит рейтинг
     */
    boolean hasRating();

    /**
     * @return вернет масштаб рейтинга
     */
    double getRatingScale();

    /**
     * @return вернет значение рейтинга, если {@link #hasRating()} returns true
     */
    double getRatingValue();

    /**
     * Возвращает представление AdChoices для данного объекта. Этот метод не является обязательным
     * для реализации в зависимости от требований источника рекламного баннера.
     * @param context контекст для создания
     * @return представление AdChoices, готовое для помещения в представление
     */
    @Nullable
    View getAdChoicesView(@Nullable Context context);
}
