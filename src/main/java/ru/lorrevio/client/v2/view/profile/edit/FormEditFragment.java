/*
 * Shows one block of a form as a list of TextListItem rows in mContainer and opens an editor for
 * whichever row is tapped. The mediator supplies the form and its tag. renderForm finds the block
 * for that tag, writes each field's current value as the row description, and binds a click
 * handler that dispatches on the field's input type. Most input types go through createDialog and
 * showFieldDialog, and those dialogs report choices through listeners that the mediator creates.
 * The text dialog's save writes to the field directly and re-renders. Text areas open TextActivity
 * instead, and the result comes back through the mediator's onActivityResult, which matches on the
 * editable form field tag set before launch.
 */
package ru.lorrevio.client.v2.view.profile.edit;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import ru.lorrevio.client.R;
import ru.lorrevio.client.model.formbuilder.Block;
import ru.lorrevio.client.model.formbuilder.Field;
import ru.lorrevio.client.model.formbuilder.FormBuilder;
import ru.lorrevio.client.model.formbuilder.field.FieldValue;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.util.MambaUiUtils;
import ru.lorrevio.client.v2.utils.Utility;
import ru.lorrevio.client.v2.view.formbuilder.dialogs.MultiSelectDialog;
import ru.lorrevio.client.v2.view.formbuilder.dialogs.RangeSelectDialog;
import ru.lorrevio.client.v2.view.formbuilder.dialogs.SingleSelectDialog;
import ru.lorrevio.client.v2.view.formbuilder.dialogs.ValueSelectDialog;
import ru.lorrevio.client.v2.view.geo.geolist.GeoSelectFragment;
import ru.lorrevio.client.v2.view.support.dialog.AlertDialog;
import ru.lorrevio.client.v2.view.support.text.TextActivity;
import ru.lorrevio.client.v2.view.support.utility.ViewUtility;
import ru.lorrevio.client.v2.view.support.view.TextListItem;

public abstract class FormEditFragment<MediatorClass extends FormEditFragmentMediator> extends EditFragment<MediatorClass> {

    /**
     * Fragment manager tag under which every editor dialog is shown. It is derived from TAG, so
     * each subclass gets its own.
     */
    protected final String DIALOG_TAG = TAG + "_dialog";
    /**
     * Last tab index reported by a range dialog. In this class only tabChosenListener writes it.
     */
    protected int mCurrentTab = 0;

    public FormEditFragment(int layoutResource) {
        super(layoutResource);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The form stays null until the mediator loads or restores it. Until then nothing is drawn
        // here, and the mediator's onFormLoaded renders once loading finishes.
        if (mMediator.getForm() != null) {
            renderForm(mMediator.getForm(), mMediator.getFormTag());
        }
    }

    /**
     * A block-level error marks only TextArea fields. Other types in an erroring block return
     * false here, though renderForm still flags any field whose own error state is set.
     */
    public final boolean hasFieldError(@NonNull final Block block, @NonNull final Field field) {
        if (block.getIsInErrorState()) {
            switch (field.inputType) {
                case TextArea:
                    return true;
            }
        }
        return false;
    }

    public void renderForm(@NonNull final FormBuilder form, final String formTag) {
        // The block is looked up by the form tag. If it is missing or has no fields, the method
        // returns before clearing, so the previous rows stay on screen.
        final Block block = form.getBlockByFormField(formTag);
        if (block == null || block.fields == null) {
            return;
        }
        // Old rows are cleared first, so that re-rendering after each edit does not append
        // duplicates.
        mContainer.removeAllViews();
        for (final Field field : block.fields) {
            final TextListItem item = new TextListItem(mContainer.getContext());
            item.setTitle(field.name);
            switch (field.inputType) {
                case Calendar:
                case Text:
                case TextArea:
                    item.setDescription(field.stringValue);
                    break;
                case SingleSelect:
                case MultiSelect:
                case GeoSelect:
                    // Names of the selected variants are joined with "; ". For example, selected
                    // variants named A and B show as "A; B".
                    item.setDescription(Utility.Joiner.join(
                            Utility.Joiner.getNames(Utility.getSelectedVariants(field)), "; "));
                    break;
                case HeightInput:
                case WeightInput:
                    // Height and weight show the raw intValue, so 175 shows as "175".
                    item.setDescription(String.valueOf(field.intValue));
                    break;
                case RangeSelect:
                    final int[] range = field.intArrayValue;
                    // A range needs at least two ints. For example, {18, 30} shows "18 - 30",
                    // while a null or shorter array gets an empty description.
                    if (range != null && range.length >= 2) {
                        item.setDescription(range[0] + " - " + range[1]);
                    } else {
                        item.setDescription("");
                    }
                    break;
                default:
                    // Other input types get no description set here, but they still receive a
                    // click handler and an error marker below.
                    LogHelper.w(TAG, "Field with tag [" + field.inputType + "] has no description");
                    break;
            }
            bindItemClickListener(item, field);
            // Tapping the error marker opens the mediator's rejected-item dialog with the field's
            // name.
            if (field.getIsInErrorState() || hasFieldError(block, field)) {
                item.setError(true, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMediator.showItemRejectedDialog(field.name);
                    }
                });
            }
            mContainer.addView(item);
        }
    }

    /**
     * Returns null for input types that have no dialog, such as TextArea and Calendar, which their
     * click hooks handle instead. showFieldDialog then shows nothing.
     */
    @Nullable
    public DialogFragment createDialog(@NonNull final Field field) {
        DialogFragment dialog = null;
        switch (field.inputType) {
            case Text:
                dialog = createTextDialog(field);
                break;
            case SingleSelect:
                dialog = createSingleSelectDialog(field);
                break;
            case MultiSelect:
                dialog = createMultiSelectDialog(field);
                break;
            case GeoSelect:
                dialog = createGeoSelectDialog(field);
                break;
            case WeightInput:
                // Weight is bounded to 40..160 and height to 150..220. createValueSelectDialog
                // sets the field's current intValue as the starting value within those bounds.
                dialog = createValueSelectDialog(field, new ValueSelectDialog.RangeOptions(40, 160));
                break;
            case HeightInput:
                dialog = createValueSelectDialog(field, new ValueSelectDialog.RangeOptions(150, 220));
                break;
            case RangeSelect:
                dialog = createRangeSelectDialog(field);
                break;
        }
        return dialog;
    }

    /**
     * Builds a text-entry alert prefilled with the field's string value. The hint is the common
     * hint formatted with the lowercased field name. Save writes the string straight into the
     * field and re-renders, and cancel has no listener. Unlike the other dialogs, no mediator
     * dismiss listener is attached.
     */
    public final DialogFragment createTextDialog(@NonNull final Field field) {
        final FragmentActivity activity = getActivity();
        final int actionColorId = MambaUiUtils.getAttributeColor(activity, R.attr.refControlActivatedColor);
        final View.OnClickListener onSaveAction = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog hands its result through the clicked view's tag. Only a text-entry
                // payload is applied.
                final AlertDialog.Payload payload = (AlertDialog.Payload) v.getTag();
                if (payload != null && payload.getType() == AlertDialog.TYPE_TEXT_ENTRY) {
                    final String string = payload.getStringValue();
                    FieldValue value = new FieldValue.Builder()
                            .setType(FieldValue.TYPE_STRING)
                            .setValue(string)
                            .build();
                    field.setFieldValue(value);
                    // Re-rendering from the mediator's form and tag makes the row show the new
                    // text at once.
                    renderForm(mMediator.getForm(), mMediator.getFormTag());
                }
            }
        };
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity, AlertDialog.TYPE_TEXT_ENTRY);
        builder.setTitle(field.name);
        builder.setDescription(field.stringValue);
        builder.setDescriptionHint(
                String.format(getResources().getString(R.string.profile_material_edit_page_common_hint),
                        field.name.toLowerCase()));
        builder.setLeftButton(R.string.button_cancel, null, actionColorId);
        builder.setRightButton(R.string.button_save, onSaveAction, actionColorId);
        return builder.build();
    }

    /**
     * The mediator's listener writes the chosen place into the field. Its dismiss listener then
     * re-renders the form, which is how the row picks up the change.
     */
    public DialogFragment createGeoSelectDialog(@NonNull Field field) {
        final GeoSelectFragment dialog = GeoSelectFragment.newInstance(field);
        dialog.setOnVariantClickListener(mMediator.createGeoSelectedListener(field));
        dialog.setOnDismissListener(mMediator.getDismissListener());
        return dialog;
    }

    /**
     * The chosen keys are written by the mediator's listener, and the row is refreshed by the
     * dismiss listener's re-render.
     */
    public DialogFragment createMultiSelectDialog(@NonNull Field field) {
        final MultiSelectDialog dialog = MultiSelectDialog.newInstance(field);

        dialog.setOnVariantsSelectedListener(mMediator.createMultiSelectedListener(field));
        dialog.setOnDismissListener(mMediator.getDismissListener());
        return dialog;
    }

    /**
     * Range edits use selectMode ENABLE and a years suffix. The chosen tab index is recorded
     * through tabChosenListener.
     */
    public DialogFragment createRangeSelectDialog(@NonNull Field field) {

        RangeSelectDialog.EnableOptions options = new RangeSelectDialog.EnableOptions();
        options.selectMode = RangeSelectDialog.EnableOptions.ENABLE;

        final RangeSelectDialog dialog = RangeSelectDialog.newInstance(field, options);

        // The mediator's listener stores the unconverted min and max as a two-element int array.
        // That is the array renderForm reads back for the row.
        dialog.setOnRangeSelectedListener(mMediator.createOnRangeSelectedListener(field));
        dialog.setOnDismissListener(mMediator.getDismissListener());
        dialog.setOnTabChosenListener(tabChosenListener);

        dialog.setUnitsSuffix(getResources().getString(R.string.search_setting_dialog_tab_option_year));

        return dialog;
    }

    /**
     * The mediator's listener marks only the clicked variant as selected and stores its key. The
     * row updates through the dismiss listener's re-render.
     */
    public DialogFragment createSingleSelectDialog(@NonNull Field field) {
        final SingleSelectDialog dialog = SingleSelectDialog.newInstance(field);

        dialog.setOnVariantClickListener(mMediator.createSingleSelectedListener(field));
        dialog.setOnDismissListener(mMediator.getDismissListener());
        return dialog;
    }

    public DialogFragment createValueSelectDialog(@NonNull Field field,
                                                  @Nullable ValueSelectDialog.RangeOptions rangeOptions) {
        // With null options no current value is set, and the null is passed on to newInstance
        // unchanged.
        if (rangeOptions != null) {
            rangeOptions.setCurrentValue(field.intValue);
        }
        final ValueSelectDialog dialog = ValueSelectDialog.newInstance(field, rangeOptions);

        dialog.setOnValueSelectedListener(mMediator.createOnValueSelectedListener(field));
        dialog.setOnDismissListener(mMediator.getDismissListener());
        return dialog;
    }

    public final void showFieldDialog(@NonNull final Field field) {
        final DialogFragment dialog = createDialog(field);
        // A null from createDialog, for an input type without a dialog, is ignored silently.
        if (dialog != null) {
            dialog.show(getFragmentManager(), DIALOG_TAG);
        }
    }

    /**
     * The request code must match the case in the mediator's onActivityResult, or the returned
     * text is ignored.
     */
    public final void startTextActivity(@NonNull final Field field, @Nullable final String text) {
        // The launch goes through the activity rather than the fragment, so the result arrives at
        // the activity. The mediator accepts it only when the returned feature equals its editable
        // form field tag.
        final FragmentActivity activity = getActivity();
        final Intent textIntent = TextActivity.getIntent(activity, true, text, field.name, field.stringValue);
        activity.startActivityForResult(textIntent, TextActivity.REQUEST_CODE);
    }

    public final void bindItemClickListener(@NonNull final TextListItem item, @NonNull final Field field) {
        // A listener is bound only when the item has none, so any existing listener is kept.
        if (item.getOnClickListener() == null) {
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The form is marked dirty on every tap, before any editor opens, even if the
                    // edit is later cancelled.
                    mMediator.markAsDirty(true);
                    switch (field.inputType) {
                        case Text:
                            // The editable tag must be set before a text editor opens, because
                            // onActivityResult matches the result against it.
                            mMediator.setEditableFormFieldTag(field.formField);
                            onTextItemClicked(field);
                            break;
                        case TextArea:
                            // Set before the next line, because that line reads the same tag back
                            // and passes it on as the text argument.
                            mMediator.setEditableFormFieldTag(field.formField);
                            onTextAreaItemClicked(field, mMediator.getEditableFormFieldTag());
                            break;
                        case GeoSelect:
                            onGeoSelectItemClicked(field);
                            break;
                        case MultiSelect:
                            onMultiSelectItemClicked(field);
                            break;
                        case SingleSelect:
                            onSingleSelectItemClicked(field);
                            break;
                        case RangeSelect:
                            onRangeSelectItemClicked(field);
                            break;
                        case HeightInput:
                            onHeightInputItemClicked(field);
                            break;
                        case WeightInput:
                            onWeightInputItemClicked(field);
                            break;
                        case Calendar:
                            // Calendar fields are not edited here; tapping one only shows its
                            // description in a snackbar.
                            onCalendarItemClicked(field);
                            break;
                        default:
                            LogHelper.w(TAG, "Field with tag [" + field.inputType + "] hasn't any supplied actions");
                            break;
                    }
                }
            });
        }
    }

    /**
     * Subclasses can override these per-type hooks. By default text areas go to TextActivity,
     * calendars to a snackbar, and every other type to showFieldDialog.
     */
    public void onTextAreaItemClicked(@NonNull final Field field, @Nullable final String text) {
        startTextActivity(field, text);
    }

    public void onTextItemClicked(@NonNull Field field) {
        showFieldDialog(field);
    }

    public void onGeoSelectItemClicked(@NonNull Field field) {
        showFieldDialog(field);
    }

    public void onMultiSelectItemClicked(@NonNull Field field) {
        showFieldDialog(field);
    }

    public void onSingleSelectItemClicked(@NonNull Field field) {
        showFieldDialog(field);
    }

    public void onRangeSelectItemClicked(@NonNull Field field) {
        showFieldDialog(field);
    }

    public void onHeightInputItemClicked(@NonNull Field field) {
        showFieldDialog(field);
    }

    public void onCalendarItemClicked(@NonNull Field field) {
        ViewUtility.showSnackbar(getActivity(), field.description);
    }

    public void onWeightInputItemClicked(@NonNull Field field) {
        showFieldDialog(field);
    }

    /**
     * One shared instance is attached to every range dialog that this fragment creates.
     */
    public RangeSelectDialog.OnTabChosenListener tabChosenListener = new RangeSelectDialog.OnTabChosenListener() {
        @Override
        public void onTabChosen(int index) {
            mCurrentTab = index;
        }
    };

}
