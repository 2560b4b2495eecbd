/*
 * Gson deserializer for form Field objects that chooses a path from the object's "inputType". A
 * type registered in fieldClassByType (only PhoneWithPrefix here) goes to instantiateField, which
 * decodes it as its subclass, using a type-specific Gson when one is registered. Every other
 * object becomes a plain Field, and its "value" is read again by hand into a typed FieldValue. The
 * static block fills the maps once. A type in fieldClassByType with no gsonByType entry falls back
 * to defaultGson.
 */
package ru.lorrevio.client.api.retrofit;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import ru.lorrevio.client.model.formbuilder.Field;
import ru.lorrevio.client.model.formbuilder.InputType;
import ru.lorrevio.client.model.formbuilder.field.FieldValue;
import ru.lorrevio.client.model.formbuilder.field.PhoneInputField;
import ru.lorrevio.client.util.LogHelper;

public class FieldDeserializer implements JsonDeserializer<Field> {

    public static Map<InputType, Class<? extends Field>> fieldClassByType;
    public static Gson defaultGson;
    public static Map<InputType, Gson> gsonByType;

    static {
        fieldClassByType = new HashMap<>();
        fieldClassByType.put(InputType.PhoneWithPrefix, PhoneInputField.class);

        defaultGson = new GsonBuilder().create();
        gsonByType = new HashMap<>();
        GsonBuilder builder = new GsonBuilder();
        // This Gson has only the PhoneInputField deserializer and not FieldDeserializer, so the
        // phone subclass is decoded by its own rules.
        builder.registerTypeAdapter(PhoneInputField.class, new PhoneInputField.Deserializer());
        gsonByType.put(InputType.PhoneWithPrefix, builder.create());
    }

    public Field instantiateField(JsonObject object) {
        if (!object.has("inputType")) {
            return null;
        }

        // valueOf throws IllegalArgumentException when the string names no InputType constant, so
        // an unknown inputType fails the whole parse instead of returning null.
        InputType inputType = InputType.valueOf(object.get("inputType").getAsString());
        if (!fieldClassByType.containsKey(inputType)) {
            return null;
        }

        Class<? extends Field> clazz = fieldClassByType.get(inputType);
        Gson gson = gsonByType.get(inputType);
        if (gson == null) {
            gson = defaultGson;
        }
        return gson.fromJson(object, clazz);
    }

    /**
     * True only when "inputType" is present and names a type with a registered subclass; the same
     * valueOf rule applies.
     */
    public boolean isFabricSupportedField(JsonObject object) {
        if (!object.has("inputType")) {
            return false;
        }

        InputType inputType = InputType.valueOf(object.get("inputType").getAsString());
        if (!fieldClassByType.containsKey(inputType)) {
            return false;
        }
        return true;
    }

    public Field deserialize(final JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        JsonObject jsonObject = json.getAsJsonObject();
        if (!isFabricSupportedField(jsonObject)) {
            // A fresh Gson without this deserializer decodes the base fields, so the call does not
            // come back here.
            Field defField = new Gson().fromJson(json, Field.class);

            // full clear. Not init list from json.
            defField.getStringArrayValue().clear();

            if (jsonObject.has("value")) {
                LogHelper.d("FieldDeserializer", "JSON Object: " + jsonObject.toString());
                FieldValue value = new FieldValue.Builder().build();

                if (jsonObject.get("value").isJsonArray()) {
                    JsonArray arr = jsonObject.getAsJsonArray("value");
                    int size = arr.size();
                    // value types: 3 - int array, 5 - string array, 0 - none matched
                    int type = FieldValue.TYPE_NONE;
                    // Only primitive elements are handled, and an object or array element makes
                    // getAsJsonPrimitive throw. Numbers beyond the length of intArrayValue are
                    // dropped: with length 2, [7, 8, 9] stores 7 and 8. type keeps the kind of the
                    // last stored element, so [1, "a"] fills both kinds but ends as a string
                    // array.
                    for(int i = 0; i < size; i++) {
                        JsonElement element = arr.get(i);
                        JsonPrimitive primitive = element.getAsJsonPrimitive();
                        if (primitive.isNumber() && i < defField.intArrayValue.length) {
                            defField.intArrayValue[i] = element.getAsInt();
                            type = FieldValue.TYPE_INT_ARRAY;
                        } else if(primitive.isString()) {
                            defField.getStringArrayValue().add(element.getAsString());
                            type = FieldValue.TYPE_STRING_ARRAY;
                        }
                    }
                    // duValue is null for an empty array or one with no usable element, which
                    // gives a FieldValue of TYPE_NONE.
                    Object duValue = type == FieldValue.TYPE_INT_ARRAY ? defField.intArrayValue :
                            type == FieldValue.TYPE_STRING_ARRAY ? defField.getStringArrayValue() : null;

                    value = new FieldValue.Builder().setType(type).setValue(duValue).build();
                } else if (jsonObject.get("value").isJsonPrimitive()) {
                    // simple object; value types: 4 - string, 1 - boolean, 2 - int
                    if (jsonObject.get("value").getAsJsonPrimitive().isString()) {
                        value = new FieldValue.Builder().setType(FieldValue.TYPE_STRING)
                                .setValue(jsonObject.get("value").getAsString()).build();
                    } else if (jsonObject.get("value").getAsJsonPrimitive().isBoolean()) {
                        value = new FieldValue.Builder().setType(FieldValue.TYPE_BOOLEAN)
                                .setValue(jsonObject.get("value").getAsBoolean()).build();
                    } else if (jsonObject.get("value").getAsJsonPrimitive().isNumber()) {
                        // getAsInt truncates a fractional number, so 2.7 becomes 2.
                        value = new FieldValue.Builder().setType(FieldValue.TYPE_INT)
                                .setValue(jsonObject.get("value").getAsInt()).build();
                    }
                } else {
                    // Reached for a JSON null or an object value, where value stays the empty
                    // FieldValue built above.
                    LogHelper.w("FieldDeserializer", "Field value is empty !");
                }
                defField.setFieldValue(value);
            }
            return defField;
        }

        Field field = instantiateField(jsonObject);

        return field;
    }
}
