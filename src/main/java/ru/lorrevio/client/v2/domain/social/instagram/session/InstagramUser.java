/*
 * Holds the saved sign-in: an access token and a nested UserData with the account's id, user name,
 * full name and picture. Both levels can be built through builders or moved to and from JSON by
 * Gson. In the JSON, the token sits under access_token and the profile under user, with snake_case
 * keys inside. InstagramAccessHelper fills it with the token and a UserData holding only an id.
 */
package ru.lorrevio.client.v2.domain.social.instagram.session;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;

import java.io.StringReader;

public class InstagramUser {

    public static class UserData {

        /**
         * id must be given to the constructor; the other three fields stay null unless their
         * setters run.
         */
        public static class Builder {

            public final String id;
            public String userName;
            public String fullName;
            public String profilePicture;

            public Builder(String id) {
                this.id = id;
            }

            public UserData build() {
                return new UserData(this);
            }

            public Builder setFullName(String fullName) {
                this.fullName = fullName;
                return this;
            }

            public Builder setProfilePicture(String profilePicture) {
                this.profilePicture = profilePicture;
                return this;
            }

            public Builder setUserName(String userName) {
                this.userName = userName;
                return this;
            }
        }


        /**
         * Fields absent from the JSON stay null, because all four are object references with no
         * defaults.
         */
        public static UserData fromJson(String json) {
            Gson gson = new Gson();
            JsonReader in = new JsonReader(new StringReader(json));
            in.setLenient(true);
            return gson.fromJson(in, UserData.class);
        }

        public String toJson() {
            return new Gson().toJson(this);
        }

        /**
         * The fields are private and have no setters, so after construction or parsing no code in
         * this class changes them.
         */
        @SerializedName("id")
        private String id;
        @SerializedName("username")
        private String userName;
        @SerializedName("full_name")
        private String fullName;
        @SerializedName("profile_picture")
        private String profilePicture;

        public UserData(Builder builder){
            this.id = builder.id;
            this.userName = builder.userName;
            this.fullName = builder.fullName;
            this.profilePicture = builder.profilePicture;
        }
        
        public String getFullName() {
            return fullName;
        }

        public String getId() {
            return id;
        }

        public String getProfilePicture() {
            return profilePicture;
        }

        public String getUserName() {
            return userName;
        }
    }

    /**
     * No field is required: a Builder with no setters called yields a user whose token and user
     * data are both null.
     */
    public static class Builder {
        public String accessToken;
        public InstagramUser.UserData userData;

        public InstagramUser build() {
            return new InstagramUser(this);
        }

        public Builder setAccessToken(String accessToken) {
            this.accessToken = accessToken;
            return this;
        }

        public Builder setUserData(InstagramUser.UserData userData) {
            this.userData = userData;
            return this;
        }
    }

    /**
     * This is the inverse of toJson: a string produced by toJson parses back into an InstagramUser
     * with the same token and user data.
     */
    public static InstagramUser fromJson(String json) {
        Gson gson = new Gson();
        JsonReader in = new JsonReader(new StringReader(json));
        in.setLenient(true);
        return gson.fromJson(in, InstagramUser.class);
    }

    public String toJson() {
        return new Gson().toJson(this);
    }

    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("user")
    private UserData userData;

    public InstagramUser(Builder builder) {
        this.accessToken = builder.accessToken;
        this.userData = builder.userData;
    }
    
    public String getAccessToken() {
        return accessToken;
    }

    public UserData getUserData() {
        return userData;
    }
}
