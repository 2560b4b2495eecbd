package ru.lorrevio.client.v2.domain.social.vkontakte.model.album;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;

import java.io.StringReader;

/**
 * Helpers and POJO class containing the most important data for others classes
 */
public class VkontakteAlbum implements Comparable<VkontakteAlbum> {

    @SerializedName("id")
    final long id;


    @SerializedName("owner_id")
    final long ownerId;

    @SerializedName("thumb_id")
    long thumbId;

    @SerializedName("title")
    String title;

    @SerializedName("description")
    String description;

    @SerializedName("created")
    long createTimestamp;

    @SerializedName("updated")
    long updateTimestamp;


    @SerializedName("size")
    int size;

    /**
     * Flags are kept as ints, matching their JSON form. The getters treat any non-zero value as
     * true.
     */
    @SerializedName("can_upload")
    int canUpload;

    @SerializedName("thumb_is_last")
    int thumbIsLast;

    @SerializedName("comments_disabled")
    int commentsDisabled;


    @SerializedName("thumb_src")
    String thumbUrl;

    //// Methods //////////////////////////////////////////////////////////////////////////////

    public VkontakteAlbum(VkontakteAlbum.Builder<? extends VkontakteAlbum.Builder> builder) {
        this.id = builder.id;
        this.ownerId = builder.ownerId;
        this.thumbId = builder.thumbId;
        this.title = builder.title;
        this.description = builder.description;
        this.createTimestamp = builder.createTimestamp;
        this.updateTimestamp = builder.updateTimestamp;
        this.size = builder.size;
        // Builder booleans are stored as 1 or 0 to keep the int JSON form.
        this.canUpload = builder.canUpload ? 1 : 0;
        this.thumbIsLast = builder.thumbIsLast ? 1 : 0;
        this.commentsDisabled = builder.commentsDisabled ? 1 : 0;
        this.thumbUrl = builder.thumbUrl;
    }

    //// By-design methods ////////////////////////////////////////////////////////////////////

    /**
     * {@inheritDoc}
     */
    @Override
    public int compareTo(VkontakteAlbum album) {
        return (int)(id - album.getId());
    }

    /**
     * Serializes instance of this class using Gson (Google Json library).
     *
     * Use {@link #fromJson(String)} to deserialize (parse) this object.
     * @return Json-string which describes this class
     */
    public String toJson() {
        // Default Gson leaves out null fields, so after a round trip through fromJson those fields
        // are null again.
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    //// Helpers //////////////////////////////////////////////////////////////////////////////

    /**
     * Create an instance of {@link VkontakteAlbum} with
     * specified album's {@code title}.
     *
     * Note, that the rest data package's fields
     * will be default-initialized with {@link VkontakteAlbum.Builder#build()}
     * method. This means that albums IDs and owner IDs will be equal to -1,
     * boolean values will be false, string values - null and so on.
     * @param title Title of album which appears at Vkontakte web-site
     * @return Initialized {@link VkontakteAlbum} class on-board with
     * fulfilled {@link #title} field and other fields by default
     */
    public static VkontakteAlbum create(String title) {
        // Both ids are -1, which marks the album as artificial. For example,
        // create("profile").getStringId() returns "profile".
        return new Builder<>(
                -1L,
                -1L)
                .setTitle(title)
                .build();
    }

    /**
     * Parses incoming Json-strings using {@link com.google.gson.Gson},
     * creates an instance of this class.
     * @param jsonStr A result of executed {@link #toJson()} method
     * @return instance of this class
     */
    public static VkontakteAlbum fromJson(String jsonStr) {
        // Lenient mode tolerates slightly malformed Json
        Gson gson = new Gson();
        JsonReader jsonReader = new JsonReader(new StringReader(jsonStr));
        jsonReader.setLenient(true);
        return gson.fromJson(jsonReader, VkontakteAlbum.class);
    }

    /**
     * If you have an extracted from Vkontakte system album
     * then you probably have numbers in it.
     * This method converts {@link #id} from number to string.
     *
     * Or otherwise you have super-special Vkontakte's albums -
     * "wall", "profile", "saved" etc. In this case {@link #title} will be returned.
     *
     * If you just have created an artificial {@link VkontakteAlbum} using
     * {@link #create(String)} method then album's id will be equal to -1 anyway
     * (by design),
     * and there {@code title} will be returned.
     * @return identificator of this particular photo-album.
     */
    public String getStringId() {
        // Example: an id of 123 gives "123". An id of -1 with title "tagged" gives "tagged", and
        // with a null title gives null.
        return (id == -1) ? title : Long.toString(id);
    }

    //// Getters /////////////////////////////////////////////////////////////////////////////

    public long getCreateTimestamp() {
        return createTimestamp;
    }

    public String getDescription() {
        return description;
    }

    public long getId() {
        return id;
    }

    public long getOwnerId() {
        return ownerId;
    }

    public int getSize() {
        return size;
    }

    public long getThumbId() {
        return thumbId;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getTitle() {
        return title;
    }

    public long getUpdateTimestamp() {
        return updateTimestamp;
    }

    public boolean areCommentsDisabled() {
        return commentsDisabled != 0;
    }

    public boolean isCanUpload() {
        return canUpload != 0;
    }

    public boolean isThumbIsLast() {
        return thumbIsLast != 0;
    }


    //// Builder static class definition /////////////////////////////////////////////////

    public static class Builder<GenericBuilder extends VkontakteAlbum.Builder>
    {
        public final long id;
        public final long ownerId;
        
        public long thumbId;
        public String title;
        public String description;
        public long createTimestamp;
        public long updateTimestamp;

        public int size;
        public boolean canUpload;
        public boolean thumbIsLast;
        public boolean commentsDisabled;
        public String thumbUrl;

        /**
         * The album id and owner id are fixed at construction. Every other field stays 0, false or
         * null until its setter is called.
         */
        public Builder(long albumId, long ownerId) {
            this.id = albumId;
            this.ownerId = ownerId;
        }
        
        

        /**
         * Setters return GenericBuilder so a subclass builder keeps its own type through a chain.
         * The unchecked cast holds only when GenericBuilder is that subclass itself, as in
         * VkontakteAlbumWithPhotos.Builder.
         */
        public GenericBuilder setCreateTimestamp(long createTimestamp) {
            this.createTimestamp = createTimestamp;
            return (GenericBuilder) this;
        }

        public GenericBuilder setDescription(String description) {
            this.description = description;
            return (GenericBuilder) this;
        }

        public GenericBuilder setSize(int size) {
            this.size = size;
            return (GenericBuilder) this;
        }

        public GenericBuilder setThumbId(long thumbId) {
            this.thumbId = thumbId;
            return (GenericBuilder) this;
        }

        public GenericBuilder setThumbUrl(String thumbUrl) {
            this.thumbUrl = thumbUrl;
            return (GenericBuilder) this;
        }

        public GenericBuilder setTitle(String title) {
            this.title = title;
            return (GenericBuilder) this;
        }

        public GenericBuilder setUpdateTimestamp(long updateTimestamp) {
            this.updateTimestamp = updateTimestamp;
            return (GenericBuilder) this;
        }

        public GenericBuilder setAreCommentsDisabled(boolean commentsDisabled) {
            this.commentsDisabled = commentsDisabled;
            return (GenericBuilder) this;
        }

        public GenericBuilder setCanUpload(boolean canUpload) {
            this.canUpload = canUpload;
            return (GenericBuilder) this;
        }

        public GenericBuilder setThumbIsLast(boolean thumbIsLast) {
            this.thumbIsLast = thumbIsLast;
            return (GenericBuilder) this;
        }

        /**
         * Subclass builders override this to construct their own album type.
         */
        public VkontakteAlbum build() {
            return new VkontakteAlbum(this);
        }
    }

    //// Standard methods definition ///////////////////////////////////////////////////////////

    @Override
    public String toString() {
        // The flags print as their raw int values.
        return "VkontakteAlbum{" +
                "id=" + id +
                ", ownerId=" + ownerId +
                ", thumbId=" + thumbId +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", createTimestamp=" + createTimestamp +
                ", updateTimestamp=" + updateTimestamp +
                ", size=" + size +
                ", canUpload=" + canUpload +
                ", thumbIsLast=" + thumbIsLast +
                ", areCommentsDisabled=" + commentsDisabled +
                ", thumbUrl='" + thumbUrl + '\'' +
                '}';
    }
}
