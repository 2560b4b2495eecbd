/*
 * Holds display settings for a form block: whether to show its name, description and icon, whether
 * it can expand, and a list of field type strings to lay out horizontally. Values are collected on
 * the mutable Builder. The constructor copies them into final fields through the Builder's static
 * getters. Every flag is false unless set.
 */
package ru.lorrevio.client.v2.view.formbuilder.options;

import java.util.ArrayList;
import java.util.List;

/*
Класс параметров блока формы
 */
public class BlockOptions {
    public final boolean showName;
    public final boolean showDesc;
    public final boolean showIcon;
    public final boolean expandable;

    /**
     * Filled by copying the builder's list, so field types added to the builder after build() do
     * not reach options already built.
     */
    public final List<String> horisontalFields = new ArrayList<>();

    /**
     * Reads the builder's state at the moment of the call, so one builder can produce several
     * instances, each reflecting the builder at that time.
     */
    public BlockOptions(Builder builder) {
        showName = Builder.getShowName(builder);
        showDesc = Builder.getShowDesc(builder);
        showIcon = Builder.getShowIcon(builder);
        expandable = Builder.getExpandable(builder);
        horisontalFields.addAll(Builder.getHorisontalFields(builder));
    }

    public static class Builder {
        public boolean showName;
        public boolean showDesc;
        public boolean showIcon;
        public boolean expandable;

        public final List<String> horisontalFields = new ArrayList<>();

        public Builder setShowName(boolean showName) {
            this.showName = showName;
            return this;
        }

        public Builder setShowDesc(boolean showDesc) {
            this.showDesc = showDesc;
            return this;
        }

        public Builder setShowIcon(boolean showIcon) {
            this.showIcon = showIcon;
            return  this;
        }

        public Builder setExpandable(boolean expandable) {
            this.expandable = expandable;
            return this;
        }

        /**
         * Appends without checking for duplicates, so adding the same type twice keeps two
         * entries.
         */
        public Builder addHorisontalFields(String fieldType) {
            this.horisontalFields.add(fieldType);
            return this;
        }

        public BlockOptions build() {
            return new BlockOptions(this);
        }

        public static List<String> getHorisontalFields(Builder builder) {
            return builder.horisontalFields;
        }

        public static boolean getShowName(Builder builder) {
            return builder.showName;
        }

        public static boolean getShowDesc(Builder builder) {
            return builder.showDesc;
        }

        public static boolean getShowIcon(Builder builder) {
            return builder.showIcon;
        }

        public static boolean getExpandable(Builder builder) {
            return builder.expandable;
        }
    }
}
