package ru.lorrevio.client.model.formbuilder.field;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.lorrevio.client.util.LogHelper;

/**
 * Any field must have a value to set on sending
 * Here you can see all available types for field values
 *
 * To create a new object please use @FieldValue.Builder pattern
 * By default object has @TYPE_NONE type and cannot attach a value to json
 */
public class FieldValue
{


    /**
     * Values for fields
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef(value = {TYPE_NONE, TYPE_BOOLEAN, TYPE_INT, TYPE_INT_ARRAY, TYPE_STRING, TYPE_STRING_ARRAY})
    public @interface Type {
    }

    /**
     * The type decides which cast attachToJSON applies. setValue accepts any Object, so a value
     * whose class does not fit its type fails only there, with a ClassCastException.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_BOOLEAN = 1;
    public static final int TYPE_INT = 2;
    public static final int TYPE_INT_ARRAY = 3;
    public static final int TYPE_STRING = 4;
    public static final int TYPE_STRING_ARRAY = 5;

    protected final String TAG = getClass().getSimpleName();
    private final int mType;
    private final Object mValue;

    /**
     * Creates a new field value from the builder
     * If no type was set on the builder then the @mType will be TYPE_NONE
     */
    public FieldValue(Builder builder)
    {
        mType = Builder.readType(builder);
        mValue = Builder.readValue(builder);
    }

    /**
     * Attaches current field value to json part @param root
     *
     * @param jsonFieldName name of the field in json object
     * @param root object where put a result value
     *
     * @return true if the value successfully added to @param root
     * @throws JSONException
     */
    public boolean attachToJSON(String jsonFieldName, JSONObject root) throws JSONException
    {
        // A typed field with no value writes nothing and reports false, just like TYPE_NONE.
        if(mValue == null) {
            LogHelper.w(TAG, "Field value is null !");
            return false;
        }

        // TYPE_NONE and any type without a case fall through to false and leave root untouched.
        switch (mType) {
            case TYPE_BOOLEAN:
                // The value must be a Boolean.
                root.put(jsonFieldName, ((Boolean)mValue).booleanValue());
                return true;

            case TYPE_INT:
                // This unboxes an Integer; a Long or a String throws here.
                root.put(jsonFieldName, (int)mValue);
                return true;

            case TYPE_INT_ARRAY:
                JSONArray jsonArray = new JSONArray();
                // The value must be a primitive int[]. An Integer[] or a List throws.
                for(int code : (int[])mValue) {
                    jsonArray.put(code);
                }
                root.put(jsonFieldName, jsonArray);
                return true;

            case TYPE_STRING:
                root.put(jsonFieldName, (String)mValue);
                return true;

            case TYPE_STRING_ARRAY:
                JSONArray jsonArrayStr = new JSONArray();
                // Any List is accepted, and its elements are put as they are, so non-string
                // elements pass through unchecked.
                List<?> values = (List<?>)mValue;
                for(int i = 0; i < values.size(); ++i) {
                    jsonArrayStr.put(values.get(i));
                }
                root.put(jsonFieldName, jsonArrayStr);
                return true;
        }

        //If there are errors or a new type was added
        return false;
    }

    public
    @Type
    int getType() {
        return mType;
    }

    @Nullable
    public Object getValue()
    {
        return mValue;
    }

    /**
     * To create a new field you must use a builder pattern
     */
    public static class Builder {

        @Type
        private int mType = TYPE_NONE;
        private Object mValue;

        /**
         * Each build reads the builder's current type and value, so a reused builder yields fields
         * that share the same value reference.
         */
        public static @Type int readType(Builder builder) {
            return builder.mType;
        }
        public static Object readValue(Builder builder) {
            return builder.mValue;
        }

        public Builder() {
        }

        public Builder setType(@Type int type) {
            mType = type;
            return this;
        }

        public Builder setValue(Object value) {
            mValue = value;
            return this;
        }

        public FieldValue build() {
            return new FieldValue(this);
        }
    }

}
