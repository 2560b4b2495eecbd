/*
 * Root of a server-described form: extract decides between a list of sub-form groups and a form of
 * blocks, each block holding fields. Error checks, lookups and JSON serialization walk the blocks
 * and then their fields, and groups take no part in them. convertToJson builds a two-level JSON
 * object keyed by block and field names from each field's FieldValue, while getJsonString does the
 * same from string values only. Parceling writes blocks, groups and the type ordinal in an order
 * that the Parcel constructor reads back.
 */
package ru.lorrevio.client.model.formbuilder;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.lorrevio.client.model.MambaModel;
import ru.lorrevio.client.model.formbuilder.field.FieldValue;
import ru.lorrevio.client.model.formbuilder.menu.Group;
import ru.lorrevio.client.util.LogHelper;

public class FormBuilder implements MambaModel {

    /**
     * Key used in http model form to store the formBuilder object
     */
    public static final String FORM_BUILDER_KEY = "formBuilder";

    private static final String TAG = "FormBuilder";

    public enum FormType {
        /**
         * Form is a list of groups.
         */
        GROUPS_LIST,

        /**
         * Form made of blocks
         */
        FORM
    }

    private static final String GROUPS_KEY = "groups";
    private static final String BLOCKS_KEY = "blocks";

    public List<Block> blocks = new ArrayList<>();
    public List<Group> groups = new ArrayList<>();

    /**
     * Defaults to FORM; extract overwrites it, and the Parcel constructor restores it by ordinal.
     */
    public FormType type = FormType.FORM;

    public FormBuilder() {

    }

    private void extractBlocks(final JSONObject rawData) throws JSONException {
        // getJSONArray throws JSONException when blocks is missing or not an array, and any blocks
        // added before a failing item stay in the list.
        JSONArray array = rawData.getJSONArray(BLOCKS_KEY);
        int lenght = array.length();

        // Пробегаем по всем полям формы и добавляем их в список
        for (int i = 0; i < lenght; i++) {
            Block block = new Block();
            block.extract(array.getJSONObject(i));

            blocks.add(block);
        }
    }

    private void extractGroups(final JSONObject rawData) throws JSONException {
        JSONArray array = rawData.getJSONArray(GROUPS_KEY);
        int lenght = array.length();

        // Пробегаем по всем полям формы и добавляем их в список
        for (int i = 0; i < lenght; i++) {
            Group group = new Group();
            group.extract(array.getJSONObject(i));
            groups.add(group);
        }
    }

    /**
     * Adds a (formField, error) pair for each field whose error text is non-empty, in field order;
     * a null list adds nothing.
     */
    private void populateListWithFieldErrors(@Nullable List<Field> fields, @NonNull List<Pair<String, String>> errorList) {
        if (fields != null) {
            for (Field field : fields) {
                if (field.getIsInErrorState()) {
                    errorList.add(new Pair<>(field.formField, field.error));
                }
            }
        }
    }

    @Override
    public void extract(JSONObject rawData) throws JSONException {
        //поле groups присутствует только если это список подформ. если форма тогда другой разбор
        if (rawData.has(GROUPS_KEY)) {
            type = FormType.GROUPS_LIST;
            extractGroups(rawData);
        } else {
            rawData = rawData.getJSONObject(FORM_BUILDER_KEY);
            type = FormType.FORM;
            extractBlocks(rawData);
        }
    }

    @Override
    public String toString() {
        return "FormBuilder[" + hashCode() + "]{" +
                "blocks=" + blocks +
                ", groups=" + groups +
                ", type=" + type +
                '}';
    }

    /**
     * @return true, if all form's blocks are empty
     */
    public boolean isEmpty() {
        // Only a block with at least one field makes the form non-empty, so a form with no blocks
        // at all also returns true.
        for (Block block : blocks) {
            List<Field> fields = block.fields;
            if (fields == null || fields.isEmpty()) {
                continue;
            }
            return false;
        }
        return true;
    }

    public boolean getIsInErrorState() {
        // Проверяются блоки
        if (blocks != null && blocks.size() >= 1 ) {
            for(Block block : blocks) {
                if (block.getIsInErrorState()) {
                    // Один из блоков содержит ошибку
                    return true;
                }
            }
        }

        // Не найдено ошибок в форме - все ок
        return false;
    }

    public void resetErrorState() {
        // Сбрасываем серверные ошибки полей и блоков
        if (blocks != null && blocks.size() >= 1 ) {
            for(Block block : blocks) {
                block.resetErrorState();
            }
        }
    }

    @NonNull
    public List<Pair<String, String>> getPossibleFieldErrors() {
        // A fresh list is returned on every path, so the caller never gets null.
        List<Pair<String, String>> fieldsInError = new ArrayList<>();
        if (blocks == null) {
            return fieldsInError;
        }

        for (Block block : blocks) {
            populateListWithFieldErrors(block.fields, fieldsInError);
        }
        return fieldsInError;
    }

    @NonNull
    public List<Pair<String, String>> getPossibleFieldErrorsInBlock(String blockFormField) {
        List<Pair<String, String>> fieldsInError = new ArrayList<>();
        // Looks the block up by its field key, so an unknown key yields an empty list.
        Block block = getBlockByFormField(blockFormField);
        if (block == null) {
            return fieldsInError;
        }

        populateListWithFieldErrors(block.fields, fieldsInError);
        return fieldsInError;
    }

    public List<Field> getAllFields() {
        List<Field> fields = new ArrayList<>();
        for(Block block: blocks) {
            for (Field field: block.fields) {
                fields.add(field);
            }
        }
        return fields;
    }

    @Nullable
    public Field getFieldByFormField(final String formFieldName) {
        for(Block block: blocks) {
            for (Field field: block.fields) {
                if (field.formField.equals(formFieldName)) {
                    return field;
                }
            }
        }

        return null;
    }

    /**
     * Compares the block's field key exactly and case-sensitively, unlike the case-insensitive
     * Field.getVariantByKey.
     */
    @Nullable
    public Block getBlockByFormField(final String blockFormName) {
        for(Block block: blocks) {
            if (block.field.equals(blockFormName)) {
                return block;
            }
        }

        return null;
    }

    //---------------------- Public API for serialization -------------------------------

    /**
     * Ручная сериализация формы: каждое поле само добавляет своё значение
     * в json-объект своего блока
     */
    public JSONObject convertToJson() {
        // Each block becomes a nested object under its field key; for example, a block "b" with
        // fields "x" and "y" yields {"b": {"x": ..., "y": ...}}.
        JSONObject jsonResultFormObject = new JSONObject();

        for (Block block : blocks) {
            try {
                JSONObject jsonBlockObject = new JSONObject();

                for (Field field : block.fields) {
                    FieldValue fieldValue = field.getFieldValue();

                    if (fieldValue != null) {
                        fieldValue.attachToJSON(field.formField, jsonBlockObject);
                    } else {
                        // org.json's put removes the key when the value is null, so a field with
                        // neither a FieldValue nor a stringValue is left out of the block.
                        jsonBlockObject.put(field.formField, field.stringValue);
                        LogHelper.w(TAG, "Trying to attach null field value!");
                    }
                }

                // A repeated block key overwrites the earlier block's object.
                jsonResultFormObject.put(block.field, jsonBlockObject);
            } catch (JSONException e) {
                // A JSONException drops only the current block; the remaining blocks are still
                // serialized.
                e.printStackTrace();
            }
        }

        return jsonResultFormObject;
    }

    /**
     * Returns json string representation of current form.
     * Method uses {@link #convertToJson()} method to convert
     * Form into json representation
     *
     * @see #convertToJson()
     */
    public String convertJsonString() {
        return convertToJson().toString();
    }


    //---------------------- Public API for serialization end -------------------------------

    /**
     * Сериализует только строковые значения полей
     */
    public String getJsonString() {
        // Ignores the FieldValue and the typed slots: each field contributes only its stringValue,
        // and a null stringValue leaves that key out.
        JSONObject jsonResultFormObject = new JSONObject();

        for (Block block : blocks) {
            try {
                JSONObject jsonBlockObject = new JSONObject();

                for (Field field : block.fields) {
                    jsonBlockObject.put(field.formField, field.stringValue);
                }

                jsonResultFormObject.put(block.field, jsonBlockObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonResultFormObject.toString();
    }

    //------------------------ Parcelable implementation ------------------------------------------
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor: blocks, then groups, then the type ordinal.
        dest.writeTypedList(blocks);
        dest.writeTypedList(groups);
        dest.writeInt(type.ordinal());
    }

    private FormBuilder(Parcel source) {
        this();

        source.readTypedList(blocks, Block.CREATOR);
        source.readTypedList(groups, Group.CREATOR);
        type = FormType.values()[source.readInt()];
    }

    public static final Creator<FormBuilder> CREATOR
            = new Creator<FormBuilder>() {
        public FormBuilder createFromParcel(Parcel in) {
            return new FormBuilder(in);
        }

        public FormBuilder[] newArray(int size) {
            return new FormBuilder[size];
        }
    };
}
