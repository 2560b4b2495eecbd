/*
 * Form field model filled from a server JSON object by extract, edited through setFieldValue, and
 * carried between components as a Parcelable. extract reads the descriptive attributes and the
 * variant list, dropping an "other" variant except for GeoSelect fields. It also reads a
 * polymorphic value key, which lands in one of several typed slots according to its JSON type.
 * setFieldValue stores a FieldValue and copies its payload into the matching slot, and FormBuilder
 * later reads that FieldValue to serialize the form. writeToParcel and the Parcel constructor must
 * list the fields in the same order.
 */
package ru.lorrevio.client.model.formbuilder;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.lorrevio.client.model.MambaModel;
import ru.lorrevio.client.model.formbuilder.field.FieldValue;
import ru.lorrevio.client.util.LogHelper;

public class Field implements MambaModel {
    /**
     * Uses the runtime class's simple name, so a subclass logs under its own name.
     */
    private final String TAG = getClass().getSimpleName();

    public InputType inputType;
    public String name;
    @SerializedName("desc")
    public String description;

    // Используется для маппинга списков в json запрос,
    // который должен быть отправлен на сервер
    @SerializedName("field")
    public String formField;

    public boolean enable;
    public int min;
    public int max;
    public int step;
    /**
     * Starts empty so that extract and the Parcel constructor can append to it.
     */
    public List<Variant> variants = new ArrayList<>();
    @SerializedName("selectedCounter")
    private int mSelectedCounter;   //Номер блока вопроса в форме registration

    private static final String VALUE_KEY = "value";

    public boolean booleanValue;
    public String stringValue;
    /**
     * Holds the string items of an array value; setFieldValue replaces it with the list reference
     * it is given.
     */
    private List<String> mStringArrayValue = new ArrayList<>();

    public int intValue;
    /**
     * Two slots: only the first two integer items of an array value are stored here, and integers
     * at index 2 or later are dropped.
     */
    public int[] intArrayValue = new int[2];

    public String level;
    public String startDate;
    public String endDate;

    /**
     * Текст ошибки, пришедшей от сервера
     */
    public String error;

    @SerializedName("displayName")
    private String mDisplayName;

    /**
     * Starts as an empty built FieldValue, so getFieldValue returns non-null until setFieldValue
     * is called with null.
     */
    private FieldValue mFieldValue = new FieldValue.Builder().build();

    public Field() {
    }

    /**
     * Dispatches on the runtime JSON type (Boolean, String, Integer or JSONArray); any other type,
     * such as a Double, a Long, a nested object or JSON null, leaves every value slot untouched.
     */
    private void extractValueField(JSONObject raw) throws JSONException {
        if (raw.has(VALUE_KEY)) {
            if (raw.get(VALUE_KEY) instanceof Boolean) {
                booleanValue = raw.optBoolean(VALUE_KEY);
            } else if (raw.get(VALUE_KEY) instanceof String) {
                stringValue = raw.optString(VALUE_KEY);
            } else if (raw.get(VALUE_KEY) instanceof Integer) {
                intValue = raw.optInt(VALUE_KEY);
            } else if (raw.get(VALUE_KEY) instanceof JSONArray) {
                int i = 0;
                JSONArray value = raw.getJSONArray(VALUE_KEY);
                int size = value.length();
                // Cleared first so that a repeated extract does not accumulate string items.
                mStringArrayValue.clear();
                for (i = 0; i < size; ++i) {
                    Object item = value.get(i);
                    // Mixed arrays split by item type: for [3, 7, "a"] intArrayValue becomes {3,
                    // 7} and the string list becomes ["a"].
                    if (i < intArrayValue.length && item instanceof Integer) {
                        intArrayValue[i] = value.optInt(i);
                    } else if (item instanceof String) {
                        mStringArrayValue.add(value.optString(i));
                    }
                }
            }
        }
    }

    @Override
    public void extract(JSONObject raw) throws JSONException {
        // valueOf throws IllegalArgumentException when inputType is missing or unknown, because
        // optString then yields an empty string; inputType is read first because the variant
        // filter below depends on it.
        inputType = InputType.valueOf(raw.optString("inputType"));
        name = raw.optString("name");
        description = raw.optString("desc");
        formField = raw.optString("field");

        enable = raw.optBoolean("enable");

        min = raw.optInt("min");
        max = raw.optInt("max");
        step = raw.optInt("step");

        // An explicit JSON null for variants is skipped, and variants already in the list are kept
        // because the list is never cleared here.
        if (raw.has("variants") && raw.get("variants") != JSONObject.NULL) {
            JSONArray array = raw.getJSONArray("variants");
            int length = array.length();
            for (int i = 0; i < length; i++) {
                Variant v = new Variant();
                v.extract(array.getJSONObject(i));
                // Variants keyed "other", in any case, are kept only for GeoSelect fields.
                if (!v.key.equalsIgnoreCase("other") || inputType == InputType.GeoSelect) {
                    variants.add(v);
                }

            }
        }

        mSelectedCounter = raw.optInt("selectedCounter");

        extractValueField(raw);

        level = raw.optString("level");
        startDate = raw.optString("startDate");
        endDate = raw.optString("endDate");

        error = raw.optString("error");

        mDisplayName = raw.optString("displayName");
    }

    /**
     * Case-insensitive match on the key that returns the first matching variant, or null when
     * there is no match or the list is empty.
     */
    public Variant getVariantByKey(String key) {
        if (variants != null && variants.size() >= 1) {
            for (Variant variant : variants) {
                if (variant.key.equalsIgnoreCase(key)) {
                    return variant;
                }
            }

        }

        return null;
    }

    //---------------------------------------------------------------------------------------------
    //---------------------------- Public API for form filling ------------------------------------
    //---------------------------------------------------------------------------------------------

    /**
     * Sets value for current field
     */
    public void setFieldValue(@Nullable final FieldValue fieldValue) {
        // Stored even when null, so getFieldValue then returns null and FormBuilder.convertToJson
        // falls back to stringValue for this field.
        mFieldValue = fieldValue;

        if (fieldValue == null || fieldValue.getValue() == null) {
            // Некорректное значение при установке
            LogHelper.w(TAG, "Null value assigned to field !");
            return;
        }

        final Object value = fieldValue.getValue();
        // Copies the payload into the slot named by its type tag; a cast throws ClassCastException
        // if the value's class disagrees with the tag, and an unknown tag only keeps the
        // FieldValue.
        switch (fieldValue.getType()) {
            case FieldValue.TYPE_BOOLEAN:
                booleanValue = (Boolean) value;
                break;
            case FieldValue.TYPE_INT:
                intValue = (Integer) value;
                break;
            case FieldValue.TYPE_INT_ARRAY:
                intArrayValue = (int[]) value;
                break;
            case FieldValue.TYPE_STRING:
                stringValue = (String) value;
                break;
            case FieldValue.TYPE_STRING_ARRAY:
                mStringArrayValue = (List<String>) value;
                break;
            default:
                break;
        }
    }

    @Nullable
    public FieldValue getFieldValue() {
        return mFieldValue;
    }

    //---------------------------- Public API for form filling end --------------------------------

    @Override
    public String toString() {
        return "Field[" + hashCode() + "]{" +
                "inputType=" + inputType +
                ", name='" + name + '\'' +
                ", description='" + description + '\'' +
                ", formField='" + formField + '\'' +
                ", enable=" + enable +
                ", min=" + min +
                ", max=" + max +
                ", step=" + step +
                ", variants=" + variants +
                ", selectedCounter=" + mSelectedCounter +
                ", booleanValue=" + booleanValue +
                ", stringValue='" + stringValue + '\'' +
                ", stringArrayValue='" + mStringArrayValue + '\'' +
                ", intValue=" + intValue +
                ", intArrayValue=" + Arrays.toString(intArrayValue) +
                ", level='" + level + '\'' +
                ", startDate='" + startDate + '\'' +
                ", endDate='" + endDate + '\'' +
                ", error='" + error + '\'' +
                ", mDisplayName='" + mDisplayName + '\'' +
                '}';
    }

    /**
     * Сбрасывает Variant-значения поля
     */
    public void unselectAllVariants() {
        for (Variant variant : variants) {
            variant.setSelected(false);
        }
    }

    //------------------------ Parcelable implementation ------------------------------------------
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as an ordinal that the Parcel constructor maps back through InputType.values(),
        // so both sides rely on the same constant order; mFieldValue is not written at all.
        dest.writeInt(inputType.ordinal());
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(formField);
        dest.writeInt(enable ? 1 : 0);
        dest.writeInt(min);
        dest.writeInt(max);
        dest.writeInt(step);
        dest.writeTypedList(variants);
        dest.writeInt(mSelectedCounter);
        dest.writeInt(booleanValue ? 1 : 0);
        dest.writeString(stringValue);
        dest.writeStringList(mStringArrayValue);
        dest.writeInt(intValue);
        dest.writeIntArray(intArrayValue);
        dest.writeString(level);
        dest.writeString(startDate);
        dest.writeString(endDate);
        dest.writeString(error);
        dest.writeString(mDisplayName);
    }

    /**
     * Field initialisers provide an empty variants list, an empty string list and a two-slot
     * intArrayValue before the reads below fill them in place; mFieldValue keeps its initial empty
     * value.
     */
    private Field(Parcel source) {
        this();
        inputType = InputType.values()[source.readInt()];
        name = source.readString();
        description = source.readString();
        formField = source.readString();
        enable = source.readInt() == 1;
        min = source.readInt();
        max = source.readInt();
        step = source.readInt();
        source.readTypedList(variants, Variant.CREATOR);
        mSelectedCounter = source.readInt();
        booleanValue = source.readInt() == 1;
        stringValue = source.readString();
        source.readStringList(mStringArrayValue);
        intValue = source.readInt();
        // readIntArray fills the existing two-slot array in place, so the array that was written
        // must also have two entries.
        source.readIntArray(intArrayValue);
        level = source.readString();
        startDate = source.readString();
        endDate = source.readString();
        error = source.readString();
        mDisplayName = source.readString();
    }

    public static final Creator<Field> CREATOR
            = new Creator<Field>() {
        public Field createFromParcel(Parcel in) {
            return new Field(in);
        }

        public Field[] newArray(int size) {
            return new Field[size];
        }
    };

    public boolean hasError() {
        return !TextUtils.isEmpty(error);
    }

    /**
     * Inserts at the index and shifts later variants right; an index outside 0..size throws
     * IndexOutOfBoundsException.
     */
    public void addVariant(int index, Variant variant) {
        variants.add(index, variant);
    }

    public int getSelectedCounter() {
        return mSelectedCounter;
    }

    public void setSelectedCounter(int selectedCounter) {
        mSelectedCounter = selectedCounter;
    }

    /**
     * Same test as hasError: the error string is non-empty.
     */
    public boolean getIsInErrorState() {
        return !TextUtils.isEmpty(error);
    }

    public void resetErrorState() {
        // Удаляем информацию об ошибке
        error = null;
    }

    /**
     * Returns the held list itself, so changes made through it affect this field.
     */
    public List<String> getStringArrayValue() {
        return mStringArrayValue;
    }

    @Nullable
    public String getDisplayName() {
        return mDisplayName;
    }
}
