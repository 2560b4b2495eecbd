/*
 * A form field for a phone number split into a country code picked from a dictionary and the
 * number typed without that code. Selecting a code or setting the number rebuilds the inherited
 * stringValue as prefix plus number, while getValue sends the code's value and the number as a
 * JSON object. The nested Deserializer first does a plain Gson pass, with an adapter that turns a
 * map of country keys into a code list, then reads a saved "value" object to restore the number
 * and reselect the matching code.
 */
package ru.lorrevio.client.model.formbuilder.field;

import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Type;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import ru.lorrevio.client.model.formbuilder.Field;

public class PhoneInputField extends Field {

    @SerializedName("countryPrefixDictionary")
    private CodesDictionary mPrefixDict;
    private String mCodelessValue;
    /**
     * Tracks the choice for this field on its own; the dictionary's selected index is not updated
     * by select here.
     */
    private CodesDictionary.Code mSelectedCode;

    public JSONObject getValue()
    {
        JSONObject value = new JSONObject();
        try {
            // The country key is left out when no code is chosen, while the phone entry is always
            // put.
            if (mSelectedCode != null)
                value.put("country", mSelectedCode.value);

            value.put("phone", mCodelessValue);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }

    public boolean isSelected(CodesDictionary.Code code)
    {
        boolean selected = false;
        if (mSelectedCode != null && mSelectedCode.value.equalsIgnoreCase(code.value))
        {
            selected = true;
        }

        return selected;
    }

    public void select(CodesDictionary.Code code)
    {
        mSelectedCode = code;
        updateStringValue();
    }

    public void setCodelessNumberValue(String value) {
        mCodelessValue = value;
        updateStringValue();
    }

    public String getCodelessNumberValue() {
        return mCodelessValue;
    }

    public CodesDictionary getDictionary() {
        return mPrefixDict;
    }

    @Override
    public boolean getIsInErrorState() {
        return !TextUtils.isEmpty(error);
    }

    private void updateStringValue() {
        // With prefix "7" and number "9001234567" the result is "79001234567"; with no code only
        // the number is kept, and no plus sign is added.
        stringValue = (mSelectedCode == null ? "" : mSelectedCode.prefix) + mCodelessValue;
    }

    public String getPhoneValue() {
        return stringValue;
    }

    public CodesDictionary.Code getSelectedCode() {
        return mSelectedCode;
    }

    public void setSelectedCode(CodesDictionary.Code selectedCode)
    {
        // Unlike select, this does not rebuild stringValue, so getPhoneValue keeps the old text
        // until select or setCodelessNumberValue runs.
        mSelectedCode = selectedCode;
    }

    public void setDictionary(CodesDictionary dictionary)
    {
        mPrefixDict = dictionary;
    }

    public static class CodesDictionary {

        private LinkedList<CodesDictionary.Code> mCodes;
        /**
         * Index into mCodes starting at 0, so getSelected on an empty list throws.
         */
        private int mSelected = 0;

        public CodesDictionary() {}

        public CodesDictionary(LinkedList<CodesDictionary.Code> codes) {
            mCodes = codes;
        }

        public List<Code> getCodes() {
            return mCodes;
        }

        public void select(int index) { mSelected = index; }

        public void select(Code code)
        {
            // Code does not override equals, so indexOf finds only the same instance from this
            // list and stores -1 otherwise.
            mSelected = mCodes.indexOf(code);
        }

        public Code getSelected() {
            return mCodes.get(mSelected);
        }

        public static class Code {
            public String value;
            public String prefix;
            public String name;

            public String toString() {
                return "+" + prefix + ": " + value + ", '" + name + "'";
            }
        }

        public static class Deserializer implements JsonDeserializer<CodesDictionary> {

            @Override
            public CodesDictionary deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                // Each key is a code value and each entry an array of prefix then name, so "RU":
                // ["7", "Russia"] becomes a Code with value RU, prefix 7 and name Russia.
                JsonObject codesDict = json.getAsJsonObject();

                CodesDictionary dictionary = new CodesDictionary();
                // Starts with an empty list so the loop can add to it, and an empty JSON object
                // yields a dictionary with no codes.
                CodesDictionary.writeCodes(dictionary, new LinkedList<CodesDictionary.Code>());
                for(Map.Entry<String, JsonElement> item : codesDict.entrySet()) {
                    JsonArray dictItem = item.getValue().getAsJsonArray();
                    CodesDictionary.Code codeObj = new CodesDictionary.Code();
                    codeObj.value = item.getKey();
                    codeObj.prefix = dictItem.get(0).getAsString();
                    codeObj.name = dictItem.get(1).getAsString();
                    CodesDictionary.readCodes(dictionary).add(codeObj);
                }

                return dictionary;
            }
        }

        public static void writeCodes(CodesDictionary dict, LinkedList<Code> codes) {
            dict.mCodes = codes;
        }

        public static LinkedList<Code> readCodes(CodesDictionary dict) {
            return dict.mCodes;
        }
    }

    public static class Deserializer implements JsonDeserializer<PhoneInputField> {

        private static final String KEY_CODE_VALUE = "country";
        private static final String KEY_PHONE_VALUE = "phone";
        private static final String KEY_VALUE_MODEL = "value";

        @Override
        public PhoneInputField deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException
        {
            JsonObject jsonObject = json.getAsJsonObject();

            // generic deserialization
            GsonBuilder builder = new GsonBuilder();
            // The fresh builder has no adapter for PhoneInputField, so fromJson does the default
            // field mapping instead of re-entering this method.
            builder.registerTypeAdapter(PhoneInputField.CodesDictionary.class, new CodesDictionary.Deserializer());
            PhoneInputField phoneInputField = builder.create().fromJson(json, PhoneInputField.class);

            // extracting value
            if(jsonObject.has(KEY_VALUE_MODEL)) {
                JsonObject fieldValue = jsonObject.getAsJsonObject(KEY_VALUE_MODEL);

                if(fieldValue.has(KEY_PHONE_VALUE)) {
                    JsonPrimitive phoneValue = fieldValue.getAsJsonPrimitive(KEY_PHONE_VALUE);
                    // Written directly, so stringValue is rebuilt only if a matching code is
                    // selected below.
                    PhoneInputField.writeCodelessValue(phoneInputField, phoneValue.getAsString());
                }

                String savedCode = null;
                if(fieldValue.has(KEY_CODE_VALUE)) {
                    JsonPrimitive codeValue = fieldValue.getAsJsonPrimitive(KEY_CODE_VALUE);
                    savedCode = codeValue.getAsString();
                }

                //Select current code
                if(savedCode != null && PhoneInputField.readPrefixDict(phoneInputField) != null) {
                    // The first code whose value equals the saved one, ignoring case, goes through
                    // select, which also rebuilds stringValue; if none matches, nothing is
                    // selected.
                    for(CodesDictionary.Code code : PhoneInputField.readPrefixDict(phoneInputField).getCodes()) {
                        if(code.value.equalsIgnoreCase(savedCode)) {
                            phoneInputField.select(code);
                            break;
                        }
                    }
                }
            }

            return phoneInputField;
        }
    }

    public static CodesDictionary readPrefixDict(PhoneInputField phoneInputField)
    {
        return phoneInputField.mPrefixDict;
    }

    public static void writeCodelessValue(PhoneInputField phoneInputField, String codeless)
    {
        phoneInputField.mCodelessValue = codeless;
    }
}
