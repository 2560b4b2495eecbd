/*
 * Maps form blocks and fields to their display settings, with a default BlockOptions and
 * FieldOptions for anything not listed. The Builder collects per-name entries, keyed by a block's
 * field string or a field's formField string. The constructor copies these into its own maps, so
 * later builder changes do not reach a built Options. The two lookup methods return the default
 * when the map is empty, lacks the key, or maps it to null.
 */
package ru.lorrevio.client.v2.view.formbuilder.options;

import java.util.HashMap;
import java.util.Map;

import ru.lorrevio.client.model.formbuilder.Block;
import ru.lorrevio.client.model.formbuilder.Field;

/*
Класс параметров представления формы
 */
public class Options {
    public final BlockOptions defaultBlockOptions;
    public final FieldOptions defaultFieldOptions;

    public final Map<String, BlockOptions> blockOptionsByName = new HashMap<>();
    public final Map<String, FieldOptions> fieldOptionsByName = new HashMap<>();

    public Options(Builder builder) {
        defaultBlockOptions = Builder.getDefaultBlockOptions(builder);
        defaultFieldOptions = Builder.getDefaultFieldOptions(builder);

        blockOptionsByName.putAll(Builder.getBlockOptions(builder));
        fieldOptionsByName.putAll(Builder.getFieldOptions(builder));
    }

    /**
     * Example: with an entry under "address", a block whose field is "address" gets that entry and
     * any other block gets defaultBlockOptions. The default is returned as given, so it is null if
     * the builder received null.
     */
    public BlockOptions getOptionsForBlock(final Block block) {
        if (blockOptionsByName.isEmpty()
                || !blockOptionsByName.containsKey(block.field)) {
            return defaultBlockOptions;
        }
        BlockOptions options = blockOptionsByName.get(block.field);
        return options != null ? options : defaultBlockOptions;
    }

    /**
     * The null check after get covers a name that was added with a null options value, which
     * containsKey alone would let through.
     */
    public FieldOptions getOptionsForField(final Field field) {
        if (fieldOptionsByName.isEmpty()
                || !fieldOptionsByName.containsKey(field.formField)) {
            return defaultFieldOptions;
        }
        FieldOptions options = fieldOptionsByName.get(field.formField);
        return options != null ? options : defaultFieldOptions;
    }

    public static class Builder {
        public final BlockOptions defaultBlockOptions;
        public final FieldOptions defaultFieldOptions;
        public final Map<String, BlockOptions> blockOptions = new HashMap<>();
        public final Map<String, FieldOptions> fieldOptions = new HashMap<>();

        public Builder(BlockOptions defaultBlockOptions, FieldOptions defaultFieldOptions) {
            this.defaultBlockOptions = defaultBlockOptions;
            this.defaultFieldOptions = defaultFieldOptions;
        }

        /**
         * HashMap.put replaces an existing entry, so the last options added under a name win,
         * whether added here or through addMultipleBlockOptions.
         */
        public Builder addUniqueBlockOptions(String blockFormField, BlockOptions options) {
            blockOptions.put(blockFormField, options);
            return this;
        }

        public Builder addUniqueFieldOptions(String fieldFormField, FieldOptions options) {
            fieldOptions.put(fieldFormField, options);
            return this;
        }

        /**
         * Puts one shared instance under every listed name. With no names the call changes
         * nothing.
         */
        public Builder addMultipleBlockOptions(BlockOptions options, String... blockFormField) {
            for(String field : blockFormField) {
                blockOptions.put(field, options);
            }
            return this;
        }

        /**
         * All listed field names end up pointing at the same FieldOptions object, so a later
         * change to its non-final listener or date settings affects every one of them.
         */
        public Builder addMultipleFieldOptions(FieldOptions options, String... fieldFormField) {
            for(String field : fieldFormField) {
                fieldOptions.put(field, options);
            }
            return this;
        }

        public Options build() {
            return new Options(this);
        }

        public static BlockOptions getDefaultBlockOptions(Builder builder) {
            return builder.defaultBlockOptions;
        }

        public static FieldOptions getDefaultFieldOptions(Builder builder) {
            return builder.defaultFieldOptions;
        }

        public static Map<String, BlockOptions> getBlockOptions(Builder builder) {
            return builder.blockOptions;
        }

        public static Map<String, FieldOptions> getFieldOptions(Builder builder) {
            return builder.fieldOptions;
        }
    }
}
