/*
 * Cleans multi-select answers in a form by dropping the "None" marker from any that already hold
 * values.
 */
package ru.lorrevio.client.v2.view.support.utility;

import androidx.annotation.NonNull;

import java.util.List;

import ru.lorrevio.client.model.formbuilder.Block;
import ru.lorrevio.client.model.formbuilder.Field;
import ru.lorrevio.client.model.formbuilder.FormBuilder;
import ru.lorrevio.client.model.formbuilder.InputType;
import ru.lorrevio.client.model.formbuilder.field.FieldValue;
import ru.lorrevio.client.util.LogHelper;

public class FormBuilderUtility {

    /**
     * Удаляет значение "None" из непустых значений полей множественного выбора.
     */
    public static void repairMultiSelectEmptyFields(@NonNull FormBuilder builder) {
        for (Block block : builder.blocks) {
            for (Field field : block.fields) {
                // Only non-empty multi-select values are touched; null or empty ones are left as
                // they are.
                if (field.inputType == InputType.MultiSelect && field.getStringArrayValue() != null && !field.getStringArrayValue().isEmpty()) {

                    // Each value is written to the error log under the field's formField.
                    for (String o : field.getStringArrayValue()) {
                        LogHelper.e(field.formField, o);
                    }

                    final List<String> list = field.getStringArrayValue();
                    // List.remove(Object) drops only the first "None", so ["None", "Sport"]
                    // becomes ["Sport"], while ["None"] alone becomes an empty list that is still
                    // stored back.
                    list.remove("None");
                    field.setFieldValue(new FieldValue.Builder()
                            .setType(FieldValue.TYPE_STRING_ARRAY)
                            .setValue(list)
                            .build());
                }
            }
        }
    }

}
