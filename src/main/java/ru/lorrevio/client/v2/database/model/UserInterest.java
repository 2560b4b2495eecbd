package ru.lorrevio.client.v2.database.model;

/**
 * Интерес пользователя, сохранённый в таблице user_interests: выбран ли он по данным API и
 * выбран ли сейчас, и время последнего изменения выбора.
 */
public class UserInterest {

    public int id;
    public String interestTitle;
    public String categoryTitle;
    public boolean apiIsSelectedValue;
    public boolean currentIsSelectedValue;
    public long timeStamp;

    public UserInterest(int id, String interestTitle, String categoryTitle, boolean apiIsSelectedValue,
                        boolean currentIsSelectedValue, long timeStamp) {
        this.id = id;
        this.interestTitle = interestTitle;
        this.categoryTitle = categoryTitle;
        this.apiIsSelectedValue = apiIsSelectedValue;
        this.currentIsSelectedValue = currentIsSelectedValue;
        this.timeStamp = timeStamp;
    }

    /**
     * Возвращает id интереса
     */
    public int getId() {
        return id;
    }

    public String getInterestTitle() {
        return interestTitle;
    }

    public String getCategoryTitle() {
        return categoryTitle;
    }

    /**
     * Выбран ли интерес по данным API
     */
    public boolean isApiIsSelectedValue() {
        return apiIsSelectedValue;
    }

    /**
     * Выбран ли интерес сейчас
     */
    public boolean isCurrentIsSelectedValue() {
        return currentIsSelectedValue;
    }

    public long getTimeStamp() {
        return timeStamp;
    }
}
