/*
 * Turns a FormBuilder model into an Android view tree. A FORM model becomes one view per block,
 * holding one widget per field. A GROUPS_LIST model becomes a flat menu of items, with a fixed
 * settings group added at the end. buildUiForm has to run before the data methods: building a form
 * records one WidgetDescriptor per block in widgetDescriptors, and gatherFormData,
 * getFormWithValues and the lookups read that list later. VIP status decides which blocks are
 * locked. Locked blocks are still drawn, but their widgets are disabled and cleared.
 */
package ru.lorrevio.client.ui.formbuilder;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import ru.lorrevio.client.R;
import ru.lorrevio.client.auth.AppAccountManager;
import ru.lorrevio.client.model.formbuilder.Block;
import ru.lorrevio.client.model.formbuilder.Field;
import ru.lorrevio.client.model.formbuilder.FormBuilder;
import ru.lorrevio.client.model.formbuilder.menu.Group;
import ru.lorrevio.client.model.formbuilder.menu.MenuItem;
import ru.lorrevio.client.ui.formbuilder.widget.CalendarWidget;
import ru.lorrevio.client.ui.formbuilder.widget.DoubleSelectWidget;
import ru.lorrevio.client.ui.formbuilder.widget.GeoSelectWidget;
import ru.lorrevio.client.ui.formbuilder.widget.HeightInputWidget;
import ru.lorrevio.client.ui.formbuilder.widget.MultiSelectWidget;
import ru.lorrevio.client.ui.formbuilder.widget.PasswordWidget;
import ru.lorrevio.client.ui.formbuilder.widget.PhoneWidget;
import ru.lorrevio.client.ui.formbuilder.widget.RangeSelectWidget;
import ru.lorrevio.client.ui.formbuilder.widget.SingleSelectWidget;
import ru.lorrevio.client.ui.formbuilder.widget.SwitcherWidget;
import ru.lorrevio.client.ui.formbuilder.widget.TextAreaWidget;
import ru.lorrevio.client.ui.formbuilder.widget.TextWidget;
import ru.lorrevio.client.ui.formbuilder.widget.WeightInputWidget;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.util.MambaNavigationUtils;

public class DefaultFormBuilderUiRenderer {

    private static final String TAG = DefaultFormBuilderUiRenderer.class.getSimpleName();

    private OnItemClickListener itemClickListener;
    protected Context context;
    private FormBuilder formBuilder;
    private LayoutInflater layoutInflater;
    /**
     * Filled only when a FORM model is built, one entry per block with fields, in model order. For
     * GROUPS_LIST it stays empty, so gatherFormData then returns an empty object.
     */
    private List<WidgetDescriptor> widgetDescriptors = new ArrayList<>();
    private boolean vipUser;
    /**
     * Keyed by block.field and read while the form is built. An option added under an existing key
     * replaces the earlier one.
     */
    private Map<String, BlockWidgetOptions> blockWidgetOptions;
    /**
     * Keyed by field.formField. An option marked invisible keeps that field from being created at
     * all.
     */
    private Map<String, FieldWidgetOptions> fieldWidgetOptions;

    /**
     * Pairs a block's field name with the widgets made for it. Fields hidden by options never
     * enter the list.
     */
    public class WidgetDescriptor {
        private final String blockName;
        protected List<BaseFormBuilderWidget> widgets;

        public WidgetDescriptor(String blockName) {
            this.blockName = blockName;
            this.widgets = new ArrayList<BaseFormBuilderWidget>();
        }

        public String block() {
            return blockName;
        }
    }

    public DefaultFormBuilderUiRenderer(Context context, FormBuilder formBuilder,
                                        boolean vipUser) {
        this.context = context;
        this.formBuilder = formBuilder;
        this.vipUser = vipUser;
        layoutInflater = LayoutInflater.from(context);
        blockWidgetOptions = new HashMap<>();
        fieldWidgetOptions = new HashMap<>();
    }

    /**
     * Any form type other than FORM or GROUPS_LIST throws IllegalArgumentException.
     */
    public View buildUiForm() {
        if (formBuilder.type == FormBuilder.FormType.FORM) {
            return createFormView();
        } else if (formBuilder.type == FormBuilder.FormType.GROUPS_LIST) {
            return createGroupsView();
        }
        throw new IllegalArgumentException("Unsupported FormBuilder type");
    }

    /**
     * Builds the settings menu in a fixed order. The "what's new" entry is added only when the
     * new_in_version_app_build string is not empty, giving six items instead of five. The tag
     * strings are what OnItemClickListener receives on a click.
     */
    private void addSettingsGroup(List<Group> groups) {
        Group settingsGroup = new Group();
        MenuItem item = new MenuItem();
        item.name = context.getString(R.string.push_settings_section_title);
        item.tag = "settings_push";
        settingsGroup.items.add(item);
        item = new MenuItem();
        item.name = context.getString(R.string.setting_support);
        item.tag = "setting_support";
        settingsGroup.items.add(item);
        if (!TextUtils.isEmpty(context.getString(R.string.new_in_version_app_build))) {
            item = new MenuItem();
            item.name = context.getString(R.string.whats_new_title);
            item.tag = "new_in_version";
            settingsGroup.items.add(item);
        }
        item = new MenuItem();
        item.name = context.getString(R.string.setting_rate_app);
        item.tag = "setting_rate";
        settingsGroup.items.add(item);
        item = new MenuItem();
        item.name = context.getString(R.string.setting_about);
        item.tag = "setting_about";
        settingsGroup.items.add(item);
        item = new MenuItem();
        item.name = context.getString(R.string.settings_signout);
        item.tag = "setting_signout";
        settingsGroup.items.add(item);
        groups.add(settingsGroup);
    }

    /**
     * Returns the first block whose field equals the descriptor's name. Returns null when that
     * name or formBuilder is null, or when nothing matches.
     */
    private Block findBlock(WidgetDescriptor widgetDescriptor) {
        String blockName = widgetDescriptor.block();
        if (blockName != null && formBuilder != null) {
            for (Block block : formBuilder.blocks) {
                if (blockName.equals(block.field)) {
                    return block;
                }
            }
        }
        return null;
    }

    private View createFormView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        ViewGroup rootView = (ViewGroup)inflater.inflate(R.layout.formbuilder_root_layout, null , false);
        clearChildViews(rootView);
        // Stays true until the first locked block is met. After that, every later locked block
        // loses its lock icon, VIP title and purchase button.
        boolean unlocked = true;

        for(Block block: formBuilder.blocks) {
            // Blocks with no fields get neither a view nor a descriptor, so gatherFormData leaves
            // them out.
            if (block.fields.isEmpty()) continue;

            // Equivalent to !showVIPStatus || isVipUser(): only VIP-only blocks seen by a non-VIP
            // user are locked.
            boolean available = !block.showVIPStatus || (block.showVIPStatus && isVipUser());

            View blockWidgetContainer = inflater.inflate(R.layout.formbuilder_block_layout, null, false);
            ViewGroup blockWidgetsArea = (ViewGroup) blockWidgetContainer.findViewById(R.id.view_block_vidgets);
            TextView blockTitle = (TextView) blockWidgetContainer.findViewById(R.id.txt_block_title);
            TextView blockTitleVip = (TextView) blockWidgetContainer.findViewById(R.id.txt_block_title_vip);


            clearChildViews(blockWidgetsArea);

            View lockIcon = blockWidgetContainer.findViewById(R.id.img_lock);

            // A locked block leaves blockTitle at its layout default and shows the VIP title
            // instead.
            if (!available) {
                blockWidgetContainer.setBackgroundResource(R.drawable.FormBuilderVipBlockBg);
                lockIcon.setVisibility(View.VISIBLE);
                blockTitleVip.setVisibility(View.VISIBLE);
            } else {
                lockIcon.setVisibility(View.GONE);
                if (hideBlockNameRequired(block)) {
                    blockTitle.setVisibility(View.GONE);
                } else {
                    blockTitle.setVisibility(View.VISIBLE);
                    blockTitle.setText(Html.fromHtml(block.name));
                }
            }
            // Applied after the availability branch, so showName=false hides the title even when
            // the block has a name.
            if(blockWidgetOptions != null) {
                BlockWidgetOptions options = blockWidgetOptions.get(block.field);
                if(options != null && !BlockWidgetOptions.isShowName(options)) {
                    blockTitle.setVisibility(View.GONE);
                }
            }

            TextView blockComment = (TextView) blockWidgetContainer.findViewById(R.id.txt_block_comment);

            if (TextUtils.isEmpty(block.description)) {
                blockComment.setVisibility(View.GONE);
            } else {
                blockComment.setVisibility(View.VISIBLE);
                blockComment.setText(Html.fromHtml(block.description));
            }

            WidgetDescriptor currentBlockWidgets = new WidgetDescriptor(block.field);
            for (Field field : block.fields) {
                // A hidden field is skipped before its widget exists, so it is never gathered or
                // written back to the model.
                if(fieldWidgetOptions != null) {
                    FieldWidgetOptions options = fieldWidgetOptions.get(field.formField);
                    if(options != null && !FieldWidgetOptions.isVisible(options)) {
                        continue;
                    }
                }
                BaseFormBuilderWidget fieldWidget = createWidget(field);
                View view = fieldWidget.getView();

                // A field is disabled when its block is locked or when field.enable is false.
                // Disabled widgets are also cleared.
                boolean fieldEnabled = available && field.enable;
                fieldWidget.setEnabled(fieldEnabled);
                if (!fieldEnabled) {
                    fieldWidget.clearView();
                }
                blockWidgetsArea.addView(view);
                if (field.hasError()) {
                    fieldWidget.showError();
                }
                currentBlockWidgets.widgets.add(fieldWidget);
            }

            Button btnGetVip = (Button) blockWidgetContainer.findViewById(R.id.btn_getvip);

            // Нет кнопки покупки ВИП для Гостя. Если не Гость и блок не доступен
            btnGetVip.setVisibility(!available && AppAccountManager.instance(context).haveAuthorizedProfile() ? View.VISIBLE : View.GONE);
            btnGetVip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both branches open the same showcase; only the last flag differs, true when
                    // the context is an Activity.
                    if (Activity.class.isInstance(context)) {
                        MambaNavigationUtils.openVipShowcase(context, 9, true);
                    } else {
                        MambaNavigationUtils.openVipShowcase(context, 9, false);
                    }
                }
            });

            // Comes after the lock styling, so the error background replaces the VIP background.
            // The comment text is replaced by block.error and forced visible even when the block
            // has no description.
            if (block.hasError()) {
                blockWidgetContainer.setBackgroundResource(R.drawable.error_block_bg);
                blockTitle.setTextColor(context.getResources().getColor(R.color.error_red));
                blockComment.setTextColor(context.getResources().getColor(R.color.error_red));
                blockComment.setText(block.error);
                blockComment.setVisibility(View.VISIBLE);
            }

            // Only the first locked block shows the lock, VIP title and purchase button
            if (!unlocked) {
                lockIcon.setVisibility(View.GONE);
                blockTitleVip.setVisibility(View.GONE);
                btnGetVip.setVisibility(View.GONE);
            } else {
                // Example: blocks A (available), B (locked), C (locked). B marks the state locked
                // and keeps its lock and button, while C's are hidden. A later available block is
                // unaffected.
                if (!available) {
                    unlocked = false;
                }
            }

            widgetDescriptors.add(currentBlockWidgets);
            rootView.addView(blockWidgetContainer);
        }

        return rootView;
    }

    /**
     * Maps each input type to its widget class. An unknown type throws IllegalArgumentException,
     * which stops the whole form build.
     */
    private BaseFormBuilderWidget createWidget(Field field) {
        BaseFormBuilderWidget fieldWidget = null;
        switch (field.inputType) {
            case SingleSelect:
                fieldWidget = new SingleSelectWidget(context, field);
                break;
            case MultiSelect:
                fieldWidget = new MultiSelectWidget(context, field);
                break;
            case DoubleSelect:
                fieldWidget = new DoubleSelectWidget(context, field);
                break;
            case RangeSelect:
                fieldWidget = new RangeSelectWidget(context, field);
                break;
            case GeoSelect:
                fieldWidget = new GeoSelectWidget(context, field);
                break;
            case Switcher:
                fieldWidget = new SwitcherWidget(context, field);
                break;
            case Password:
                fieldWidget = new PasswordWidget(context, field);
                break;
            case Text:
                fieldWidget = new TextWidget(context, field);
                break;
            case WeightInput:
                fieldWidget = new WeightInputWidget(context, field);
                break;
            case HeightInput:
                fieldWidget = new HeightInputWidget(context, field);
                break;
            case TextArea:
                fieldWidget = new TextAreaWidget(context, field);
                break;
            case Calendar:
                fieldWidget = new CalendarWidget(context, field);
                break;
            case Phone:
                fieldWidget = new PhoneWidget(context, field);
                break;
            default:
                throw new IllegalArgumentException("Unknown field type");
        }
        return fieldWidget;
    }

    /**
     * Produces {blockField: {key: value}} from the descriptors. Widgets whose value equals
     * FieldValue.EMPTY are skipped, so a block where every widget is empty still appears as {}.
     * Repeated keys overwrite, and the last one wins. A JSONException drops only the block being
     * gathered; the error is logged and the remaining blocks are still collected.
     */
    public JSONObject gatherFormData() {
        JSONObject dstJson = new JSONObject();
        for (WidgetDescriptor widgetDescriptor : widgetDescriptors) {
            try {
                JSONObject json = new JSONObject();
                for (BaseFormBuilderWidget fieldWidget : widgetDescriptor.widgets) {
                    if (fieldWidget.getValue().equals(BaseFormBuilderWidget.FieldValue.EMPTY)) {
                        continue;
                    }
                    json.put(fieldWidget.getValue().key, fieldWidget.getValue().value);
                }
                dstJson.put(widgetDescriptor.block(), json);
            } catch (JSONException ex) {
                LogHelper.e(TAG, "Data gathering exception: " + ex.getMessage());
            }
        }
        return dstJson;
    }

    /**
     * Returns the first descriptor whose name matches. Returns null when none matches, including
     * before a form build.
     */
    @Nullable
    public WidgetDescriptor getBlockWidgetByField(@NonNull String block) {
        for (WidgetDescriptor widgetDescriptor : widgetDescriptors) {
            if (block.equals(widgetDescriptor.blockName)) {
                return widgetDescriptor;
            }
        }

        return null;
    }

    /**
     * Matches on each widget's getFormField, returning the first match or null.
     */
    @Nullable
    public BaseFormBuilderWidget getFieldWidgetByField(@NonNull WidgetDescriptor widgets, @NonNull String formField) {
        if (widgets.widgets != null) {
            for (BaseFormBuilderWidget fieldWidget : widgets.widgets) {
                if (formField.equals(fieldWidget.getFormField())) {
                    return fieldWidget;
                }
            }
        }

        return null;
    }

    /**
     * Asks each recorded widget to write its value back into its own block's fields, then returns
     * the same FormBuilder object the renderer was created with. Descriptors with no matching
     * block are skipped.
     */
    public FormBuilder getFormWithValues() {
        for (WidgetDescriptor widgetDescriptor : widgetDescriptors) {
            Block block = findBlock(widgetDescriptor);
            if (block != null) {
                for (BaseFormBuilderWidget fieldWidget : widgetDescriptor.widgets) {
                    persistMatchingFields(fieldWidget, block.fields);
                }
            }
        }
        return formBuilder;
    }

    private View createGroupsView() {
        // Copies the model's groups, so appending the settings group leaves formBuilder.groups
        // unchanged.
        List<Group> groups = new ArrayList<>(formBuilder.groups);
        addSettingsGroup(groups);
        ViewGroup groupsLayout = (ViewGroup) LayoutInflater.from(context).
                inflate(R.layout.formbuilder_groups_layout, null);
        clearChildViews(groupsLayout);
        // Separators go between items of a group and between groups, never after the last.
        // Example: groups [a, b] and [c] give a, sep, b, sep, c.
        Iterator<Group> iterator = groups.iterator();
        while(iterator.hasNext()) {
            Iterator<MenuItem> itemsIterator = iterator.next().items.iterator();
            while(itemsIterator.hasNext()) {
                View item = createMenuItemView(itemsIterator.next());
                groupsLayout.addView(item);
                if (itemsIterator.hasNext()) {
                    // With a non-null root, inflate attaches the separator to groupsLayout
                    // directly.
                    layoutInflater.inflate(R.layout.settings_menu_separator, groupsLayout);
                }
            }
            if (iterator.hasNext()) {
                layoutInflater.inflate(R.layout.settings_menu_separator, groupsLayout);
            }
        }
        return groupsLayout;
    }

    /**
     * The click handler is attached only if a listener was set before buildUiForm. Setting one
     * later leaves existing items without a click action.
     */
    private View createMenuItemView(final MenuItem menuItem) {
        TextView view = (TextView) layoutInflater.inflate(R.layout.formbuilder_listitem_menu, null, false);
        view.setText(menuItem.name);
        view.setClickable(true);
        if (itemClickListener != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onClick(menuItem.tag);
                }
            });
        }
        return view;
    }

    /**
     * Calls persistFieldValuesInForm once for every field that matches, so several matches mean
     * several calls.
     */
    private void persistMatchingFields(BaseFormBuilderWidget fieldWidget, List<Field> fields) {
        for (Field field : fields) {
            if (fieldWidget.isSameFormField(field)) {
                fieldWidget.persistFieldValuesInForm();
            }
        }
    }

    /**
     * Overridable hook. By default the title is hidden only when the block name is empty.
     */
    public boolean hideBlockNameRequired(Block block) {
        return TextUtils.isEmpty(block.name);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    private void clearChildViews(ViewGroup parent) {
        parent.removeAllViews();
    }

    public static interface OnItemClickListener {
        public void onClick(String tag);
    }

    public final FormBuilder getForm() {
        return formBuilder;
    }

    /**
     * Returns the live list, not a copy, so callers' changes affect gatherFormData and
     * getFormWithValues.
     */
    @NonNull
    public List<WidgetDescriptor> getWidgets() {
        return widgetDescriptors;
    }

    /**
     * Drops the widget only from the descriptor. Its view stays in the layout, but its value is no
     * longer gathered or written back.
     */
    public void removeWidget(@NonNull WidgetDescriptor widgetDescriptor,
                             @NonNull BaseFormBuilderWidget widget) {
        if (widgetDescriptor.widgets != null) {
            widgetDescriptor.widgets.remove(widget);
        }
    }


    /**
     * Must be called before buildUiForm to have any effect. Null is ignored.
     */
    public void addFieldWidgetOptions(@Nullable FieldWidgetOptions options) {
        if(options != null) {
            this.fieldWidgetOptions.put(FieldWidgetOptions.getKey(options), options);
        }
    }

    /**
     * Must be called before buildUiForm to have any effect. Null is ignored.
     */
    public void addBlockWidgetOptions(@Nullable BlockWidgetOptions options) {
        if(options != null) {
            this.blockWidgetOptions.put(BlockWidgetOptions.getKey(options), options);
        }
    }

    public final boolean isVipUser() {
        return vipUser;
    }

    /**
     * Per-field display options, keyed by field.formField. Visible defaults to true in the
     * builder.
     */
    public static class FieldWidgetOptions {
        private final String key;
        private final boolean visible;

        public FieldWidgetOptions(Builder builder) {
            this.visible = builder.visible;
            this.key = Builder.getKey(builder);
        }

        private static boolean isVisible(FieldWidgetOptions options) {
            return options.visible;
        }

        private static String getKey(FieldWidgetOptions options) {
            return options.key;
        }

        public static class Builder {
            private final String key;
            private boolean visible = true;

            private static String getKey(Builder builder) {
                return builder.key;
            }

            public Builder(String key) {
                this.key = key;
            }

            public Builder setVisibility(boolean visible) {
                this.visible = visible;
                return this;
            }

            public FieldWidgetOptions build() {
                return new FieldWidgetOptions(this);
            }
        }
    }

    /**
     * Per-block display options, keyed by block.field. showName defaults to true; false hides the
     * block title even when a name exists.
     */
    public static class BlockWidgetOptions {
        private final String key;
        private final boolean showName;

        public BlockWidgetOptions(Builder builder) {
            this.showName = builder.showName;
            this.key = Builder.getKey(builder);
        }

        private static boolean isShowName(BlockWidgetOptions options) {
            return options.showName;
        }

        private static String getKey(BlockWidgetOptions options) {
            return options.key;
        }

        public static class Builder {
            private final String key;
            private boolean showName = true;

            private static String getKey(Builder builder) {
                return builder.key;
            }

            public Builder(String key) {
                this.key = key;
            }

            public Builder setShowName(boolean showName) {
                this.showName = showName;
                return this;
            }

            public BlockWidgetOptions build() {
                return new BlockWidgetOptions(this);
            }
        }
    }
}
