package ru.lorrevio.client.v2.database.model;

import android.database.Cursor;

/**
 * Данные статистики по поиску
 */
public class SearchStatistics {

    public int anketaId;
    public int userAge;
    public String userName;
    public String userGender;
    public String userAvatarUrl;
    public int userPhotosCount;
    public boolean userIsOnline;
    public boolean userIsVip;

    /**
     * Reads the row the cursor is currently on, so the cursor must already be positioned. Column
     * names must match the table's exactly as written here, because getColumnIndex returns -1 for
     * an unknown name.
     */
    public SearchStatistics(Cursor c) {
        this.anketaId = c.getInt(c.getColumnIndex("anketaId"));
        this.userName = c.getString(c.getColumnIndex("userName"));
        this.userAge = c.getInt(c.getColumnIndex("userAge"));
        this.userGender = c.getString(c.getColumnIndex("userGender"));
        this.userAvatarUrl = c.getString(c.getColumnIndex("useAvatarUrl"));
        this.userPhotosCount = c.getInt(c.getColumnIndex("userPhotosCount"));
        // Flags are stored as integers, and any non-zero value reads as true.
        this.userIsOnline = c.getInt(c.getColumnIndex("userIsOnline")) != 0 ? true : false;
        this.userIsVip = c.getInt(c.getColumnIndex("userIsVip")) != 0 ? true : false;
    }

    /**
     * Конструктор, принимающий в себя фабрику, которая формирует из текущего
     * объекта экземпляр класса
     * @param builder экземпляр фабрики для постороения содержимого класса
     */
    public SearchStatistics(Builder builder) {
        // Every builder field is copied except filter, which this class does not keep.
        this.anketaId = builder.anketaId;
        this.userName = builder.userName;
        this.userAge = builder.userAge;
        this.userGender = builder.userGender;
        this.userAvatarUrl = builder.userAvatarUrl;
        this.userPhotosCount = builder.userPhotosCount;
        this.userIsOnline = builder.userIsOnline;
        this.userIsVip = builder.userIsVip;
    }

    /**
     * Возвращает id - анкеты пользователя
     * @return id-анкеты
     */
    public int getAnketaId() {
        return anketaId;
    }

    /**
     * Возвращает возраст пользователя
     * @return возраст пользователя
     */
    public int getUserAge() {
        return userAge;
    }

    /**
     * Возврашает имя пользователя
     * @return имя пользователя
     */
    public String getUserName() {
        return userName;
    }

    /**
     * Возвращает пол пользователя
     * @return пол пользователя
     */
    public String getUserGender() {
        return userGender;
    }

    /**
     * Возвращает ссылку на аватар пользователя
     * @return ссылка на аватар
     */
    public String getUserAvatarUrl() {
        return userAvatarUrl;
    }

    /**
     * Проверяет, в сети ли пользователь
     * @return true, если пользователь онлайн
     */
    public boolean isUserOnline() {
        return userIsOnline;
    }

    /**
     * Проверяет, является ли пользователь Vip-аккаунтом
     * @return true, если пользователь явялется VIP
     */
    public boolean isUserVip() {
        return userIsVip;
    }

    /**
     * Возвращает кол-во фотографий пользователя
     * @return количество фото
     */
    public int getUserPhotosCount() {
        return userPhotosCount;
    }

    /**
     * A mutable builder whose setters return this for chaining. Fields that are never set keep
     * Java defaults: 0, false or null.
     */
    public static class Builder {
        public int anketaId;
        public String userName;
        public int userAge;
        public String userGender;
        public String userAvatarUrl;
        public int userPhotosCount;
        public boolean userIsOnline;
        public boolean userIsVip;
        /**
         * filter lives only on the builder, and build() does not pass it on.
         */
        public String filter;

        public Builder() {
            // конструктор по умолчанию
        }

        public Builder setAnketaId(int anketaId) {
            this.anketaId = anketaId;
            return this;
        }

        public Builder setUserName(String userName) {
            this.userName = userName;
            return this;
        }

        public Builder setUserAge(int userAge) {
            this.userAge = userAge;
            return this;
        }

        public Builder setUserGender(String userGender) {
            this.userGender = userGender;
            return this;
        }

        public Builder setUserAvatarUrl(String userAvatarUrl) {
            this.userAvatarUrl = userAvatarUrl;
            return this;
        }

        public Builder setUserPhotosCount(int userPhotosCount) {
            this.userPhotosCount = userPhotosCount;
            return this;
        }

        public Builder setUserIsOnline(boolean userIsOnline) {
            this.userIsOnline = userIsOnline;
            return this;
        }

        public Builder setUserIsVip(boolean userIsVip) {
            this.userIsVip = userIsVip;
            return this;
        }

        public Builder setFilter(String filter) {
            this.filter = filter;
            return this;
        }

        /**
         * Each call makes a new object from the builder's current values, so the builder can be
         * reused.
         */
        public SearchStatistics build() {
            return new SearchStatistics(this);
        }
    }
}
