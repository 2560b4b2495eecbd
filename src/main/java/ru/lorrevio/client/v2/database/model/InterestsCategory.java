package ru.lorrevio.client.v2.database.model;

import java.util.ArrayList;
import java.util.List;

import ru.lorrevio.client.v2.network.api.data.IInterest;

/**
 * Класс для группировки интересов по категориям
 */
public final class InterestsCategory {

    public String title;
    public List<IInterest> interests;
    public int packOffset;

    /**
     * This page size is shared by every category. isScrollable and both pack methods read it.
     */
    public static int VISIBLE_LIMIT = 10;

    public InterestsCategory(String title, List<IInterest> interests) {
        this.title = title;
        this.interests = interests;
    }

    public List<IInterest> getInterests() {
        return this.interests;
    }

    public String getTitle() {
        return this.title;
    }

    /**
     * Определяет, превышает ли число интересов категории
     * количество одновременно отображаемых (VISIBLE_LIMIT)
     * @return boolean признак прокрутки
     */
    public boolean isScrollable() {
        return this.interests.size() > VISIBLE_LIMIT;
    }

    /**
     * Возвращает текущую порцию из интересов
     * при переключении на следующую, изменяется
     * и данный метот возвращает уже другие интересы
     */
    public List<IInterest> currentInterestsPack() {
        // The end is clamped to the list size. With 23 interests and offset 20, the end drops from
        // 30 to 23 and the last 3 items come back. The result is a subList view, not a copy.
        int size = this.interests.size();
        int endPosition = VISIBLE_LIMIT + this.packOffset;
        if(endPosition > size) {
            endPosition = size;
        }
        return this.interests.subList(this.packOffset, endPosition);
    }

    /**
     * Возвращает список всех выбранных интересов
     * @return список из выбранных интересов
     */
    public List<IInterest> getSelected() {
        List<IInterest> selected = new ArrayList<>();
        for(IInterest interest : interests) {
            if(interest.isSelected()) {
                selected.add(interest);
            }
        }
        return selected;
    }

    /**
     * Переключение текущей порции значений на следующую
     * После этого методом currentInterestsPack() можно получить эту новую порцию
     */
    public List<IInterest> nextInterestsPack() {
        // The offset wraps to 0 once it reaches the list size. With 23 items the offsets go 0, 10,
        // 20, 0. An empty list keeps offset 0 and returns an empty pack.
        this.packOffset += VISIBLE_LIMIT;
        if(packOffset >= this.interests.size()) {
            this.packOffset = 0;
        }
        return currentInterestsPack();
    }

    /**
     * This returns a new category with the same title and packOffset 0. This instance is not
     * changed.
     */
    public InterestsCategory setInterest(List<IInterest> interestPack) {
        return new InterestsCategory(this.title, interestPack);
    }
}
