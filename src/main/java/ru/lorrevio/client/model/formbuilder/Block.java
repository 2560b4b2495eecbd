package ru.lorrevio.client.model.formbuilder;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.lorrevio.client.model.MambaModel;

/**
 * A form block holding its fields. It counts as in error when its own error or any field's error
 * is set.
 */
public class Block implements MambaModel {

    public String name;

    @SerializedName("showVipStatus")
    public boolean showVIPStatus = false;

    public List<Field> fields = new ArrayList<>();
    public String field;

    @SerializedName("desc")
    public String description;

    /**
     * Текст ошибки, пришедшей от сервера
     */
    public String error;

    /**
     * Номер блока (вопроса) в форме registration
     */
    public int selectedCounter;

    public Block() {

    }

    @Override
    public void extract(JSONObject raw) throws JSONException {
        // optString gives "" for absent keys, so the strings read here are non-null after extract.
        name = raw.optString("name");

        showVIPStatus = raw.optBoolean("showVipStatus");

        // Without a "fields" key, extraction stops here, so field, description, error and
        // selectedCounter keep their defaults (null or 0).
        if (!raw.has("fields")) {
            return;
        }

        JSONArray array = raw.getJSONArray("fields");
        int lenght = array.length();

        // Пробегаем по всем полям формы и добавляем их в список
        for (int i = 0; i < lenght; i++) {
            Field field = new Field();
            field.extract(array.getJSONObject(i));
            // Fields are appended, so extract expects a fresh block; a second call duplicates
            // them.
            fields.add(field);
        }

        field = raw.optString("field");
        description = raw.optString("desc");
        // An absent "error" becomes "", which hasError and getIsInErrorState treat as no error.
        error = raw.optString("error");
        selectedCounter = raw.optInt("selectedCounter");
    }

    public boolean getIsInErrorState() {
        // Блок может быть в стейте ошибки либо сам по себе либо благодаря одному
        // из полей которого привел к ошибки

        // Проставлено поле error, означает что блок запросил обработку ошибки
        if (!TextUtils.isEmpty(error)) {
            return true;
        }

        // Начинаем перебор полей и проверяем наличии ошибок в них
        if (fields != null && fields.size() >= 1 ) {
            for(Field field : fields) {
                if (field.getIsInErrorState()) {
                    // Один из полей имеет ошибку
                    return true;
                }
            }
        }

        // Не содержит ошибок
        return false;
    }

    public void resetErrorState() {
        // Удаляем данные об ошибке
        error = null;

        // Проходимся по полям и удаляем текст ошибок в них
        if (fields != null && fields.size() >= 1 ) {
            for(Field field : fields) {
                field.resetErrorState();
            }
        }
    }

    //------------------------ Parcelable implementation ------------------------------------------
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor exactly; the boolean travels as 1 or 0.
        dest.writeString(name);
        dest.writeInt(showVIPStatus ? 1 : 0);
        dest.writeTypedList(fields);
        dest.writeString(field);
        dest.writeString(description);
        dest.writeString(error);
        dest.writeInt(selectedCounter);
    }

    private Block(Parcel source) {
        name = source.readString();
        showVIPStatus = source.readInt() == 1;
        // readTypedList fills the pre-created fields list in place.
        source.readTypedList(fields, Field.CREATOR);
        field = source.readString();
        description = source.readString();
        error = source.readString();
        selectedCounter = source.readInt();

    }

    public static final Creator<Block> CREATOR
            = new Creator<Block>() {
        public Block createFromParcel(Parcel in) {
            return new Block(in);
        }

        public Block[] newArray(int size) {
            return new Block[size];
        }
    };

    public boolean hasError() {
        return !TextUtils.isEmpty(error);
    }

    @Override
    public String toString() {
        return "Block{" +
                "name='" + name + '\'' +
                ", showVIPStatus=" + showVIPStatus +
                ", fields=" + fields +
                ", field='" + field + '\'' +
                ", description='" + description + '\'' +
                ", error='" + error + '\'' +
                ", selectedCounter='" + selectedCounter + '\'' +
                '}';
    }

}
