/*
 * Builds small server-style form models in memory and renders them through both the newer inflater
 * and the older renderer, then checks which widgets, labels and gathered values come out. It also
 * types into the phone and e-mail text boxes to drive their validators. Before each test, setUp
 * starts a signed-in app and creates a bare AppCompatActivity; tearDown stops the app. `field` and
 * `form` build the model, `inflate` turns it into views and sets them as that activity's content,
 * and `widgets` walks the view tree to collect the field widgets in tree order.
 */
package ru.lorrevio.client.v2.view.formbuilder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static ru.lorrevio.client.AppRun.findText;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import org.robolectric.annotation.experimental.LazyApplication;

import ru.lorrevio.client.AppTestRunner;
import ru.lorrevio.client.R;
import ru.lorrevio.client.model.formbuilder.Block;
import ru.lorrevio.client.model.formbuilder.Field;
import ru.lorrevio.client.model.formbuilder.FormBuilder;
import ru.lorrevio.client.model.formbuilder.InputType;
import ru.lorrevio.client.model.formbuilder.Variant;
import ru.lorrevio.client.ui.OldScreensApp;
import ru.lorrevio.client.ui.formbuilder.DefaultFormBuilderUiRenderer;
import ru.lorrevio.client.v2.view.formbuilder.options.BlockOptions;
import ru.lorrevio.client.v2.view.formbuilder.options.FieldOptions;
import ru.lorrevio.client.v2.view.formbuilder.options.Options;
import ru.lorrevio.client.v2.view.formbuilder.validation.EmailValidator;
import ru.lorrevio.client.v2.view.formbuilder.validation.PhoneValidator;

/**
 * Job 1 of the older screens issue: the server-built forms of both form builders show each field
 * type the forms use, and the validators refuse an empty field, a bad phone and a bad e-mail.
 * (Sending the forms: RegistrationTest, RestorePasswordTest, ProfileEditTest, SettingsFormTest.)
 */
@RunWith(AppTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class FormBuildersTest {

    /**
     * The app session is started signed in before each test and stopped after it, but the forms
     * themselves are rendered in `main`, not in one of the app's screens.
     */
    private OldScreensApp app;
    private Activity main;

    @Before
    public void setUp() throws IOException {
        app = OldScreensApp.start(false);
        app.signIn();
        // A plain AppCompatActivity taken through Robolectric's full lifecycle gives the inflaters
        // a themed context and a window to set the form into.
        main = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @After
    public void tearDown() throws IOException {
        app.stop();
    }

    /**
     * Every field is built enabled, with min 18 and max 80, which the range field can use as its
     * bounds. Each variant string becomes both the key and the shown name, so a test can look a
     * variant up by the text it expects on screen.
     */
    private static Field field(InputType type, String key, String name, String... variants) {
        Field field = new Field();
        field.inputType = type;
        field.formField = key;
        field.name = name;
        field.enable = true;
        field.min = 18;
        field.max = 80;
        for (String variant : variants) {
            Variant item = new Variant();
            item.key = variant;
            item.name = variant;
            field.variants.add(item);
        }
        return field;
    }

    /**
     * All fields go into one block whose field key is "form"; gatherFormData returns the values
     * under that same key, and "About me" is the block's shown name.
     */
    private static FormBuilder form(Field... fields) {
        Block block = new Block();
        block.field = "form";
        block.name = "About me";
        for (Field field : fields) {
            block.fields.add(field);
        }
        FormBuilder form = new FormBuilder();
        form.blocks.add(block);
        return form;
    }

    /**
     * Every block and field shows its name. Only fields keyed "phone" or "email" get their own
     * options, carrying PhoneValidator or EmailValidator, so a text field picks up a validator
     * from its key alone.
     */
    private ViewGroup inflate(FormBuilder form) {
        FieldOptions plain = new FieldOptions.Builder().setShowName(true).build();
        Options options = new Options.Builder(new BlockOptions.Builder().setShowName(true).build(), plain)
                .addUniqueFieldOptions("phone", new FieldOptions.Builder().setShowName(true)
                        .setValidator(new PhoneValidator()).build())
                .addUniqueFieldOptions("email", new FieldOptions.Builder().setShowName(true)
                        .setValidator(new EmailValidator()).build())
                .build();
        // The result is cast to ViewGroup because `widgets` and findText walk its children.
        ViewGroup view = (ViewGroup) FormBuilderInflater.getInstance().inflateForm(main, form, options);
        main.setContentView(view);
        return view;
    }

    /**
     * A depth-first walk: a field widget is taken whole without looking inside it, and any other
     * group is searched child by child. The list therefore keeps the order in which the fields
     * were added to the block.
     */
    private static List<FormBuilderFieldWidget> widgets(View root) {
        List<FormBuilderFieldWidget> found = new ArrayList<>();
        if (root instanceof FormBuilderFieldWidget) {
            found.add((FormBuilderFieldWidget) root);
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(widgets(((ViewGroup) root).getChildAt(i)));
            }
        }
        return found;
    }

    @Test
    public void eachFieldTypeRendersInBothFormBuilders() throws Exception {
        // Three single selects differ in key and variants (two, two and three), and the expected
        // list shows three different widget classes for them, so the widget is not chosen by input
        // type alone.
        ViewGroup v2 = inflate(form(
                field(InputType.Text, "name", "Name"),
                field(InputType.Password, "password", "Password"),
                field(InputType.Calendar, "birth", "Date of birth"),
                field(InputType.SingleSelect, "gender", "I am", "Man", "Woman"),
                field(InputType.SingleSelect, "smoking", "Smoking", "Yes", "No"),
                field(InputType.SingleSelect, "children", "Children", "None", "One", "More"),
                field(InputType.GeoSelect, "location", "Where I live")));
        List<Class<?>> types = new ArrayList<>();
        for (FormBuilderFieldWidget widget : widgets(v2)) {
            types.add(widget.getClass());
        }
        // The classes are compared in field order, which `widgets` preserves.
        assertEquals(List.of(TextFieldWidget.class, TextPasswordFieldWidget.class, CalendarFieldWidget.class,
                ButtonsSingleSelectFormBuilderWidget.class, SingleSelectPopupWidget.class,
                SingleSelectFieldWidget.class, GeoSelectWidget.class), types);
        // Among the select variants, only those of the gender field are expected as visible texts;
        // the variants of the other selects are not checked.
        for (String shown : new String[] {"About me", "Date of birth", "I am", "Man", "Woman", "Smoking", "Children", "Where I live"}) {
            assertNotNull(shown, findText(v2, shown));
        }

        // Preset values check that the older renderer gathers what a field already holds: intValue
        // 170 and booleanValue true should come back unchanged in the JSON.
        Field height = field(InputType.HeightInput, "height", "Height");
        height.intValue = 170;
        Field smoker = field(InputType.Switcher, "smoker", "I smoke");
        smoker.booleanValue = true;
        DefaultFormBuilderUiRenderer renderer = new DefaultFormBuilderUiRenderer(main, form(
                field(InputType.SingleSelect, "children", "Children", "None", "One"),
                field(InputType.MultiSelect, "languages", "Languages", "English", "French"),
                field(InputType.DoubleSelect, "target", "Looking for", "Friends", "Love"),
                field(InputType.RangeSelect, "age", "Age"),
                field(InputType.GeoSelect, "location", "Where I live"),
                smoker,
                field(InputType.Password, "password", "Password"),
                field(InputType.Text, "name", "Name"),
                field(InputType.WeightInput, "weight", "Weight"),
                height,
                field(InputType.TextArea, "about", "My story"),
                field(InputType.Calendar, "birth", "Date of birth"),
                field(InputType.Phone, "phone", "Phone")), false);
        // The built view becomes the activity's content, so findText searches a view that is
        // attached to a window.
        View old = renderer.buildUiForm();
        main.setContentView(old);
        for (String shown : new String[] {"Children", "Languages", "Looking for", "Age", "Where I live",
                "I smoke", "Password", "Name", "Weight", "Height", "My story", "Date of birth", "Phone"}) {
            assertNotNull(shown, findText(old, shown));
        }
        // The gathered object holds one object per block under the block's field key, here "form",
        // and inside it one value per field key.
        JSONObject values = renderer.gatherFormData().getJSONObject("form");
        assertTrue(values.getBoolean("smoker"));
        assertEquals(170, values.getInt("height"));
    }

    @Test
    public void theValidatorsRefuseAnEmptyFieldABadPhoneAndABadEmail() {
        // These are plain text fields; only their keys, "phone" and "email", attach the validators
        // configured in `inflate`.
        ViewGroup v2 = inflate(form(
                field(InputType.Text, "phone", "Phone"),
                field(InputType.Text, "email", "E-mail")));
        // `widgets` returns the fields in form order, so index 0 is the phone field and index 1
        // the e-mail field.
        TextFieldWidget phone = (TextFieldWidget) widgets(v2).get(0);
        TextFieldWidget email = (TextFieldWidget) widgets(v2).get(1);
        // Both widgets use the same id for their text box, so it is looked up inside each widget
        // rather than in the activity.
        EditText phoneText = phone.findViewById(R.id.fb_widget_main_textview);
        EditText emailText = email.findViewById(R.id.fb_widget_main_textview);

        // An untouched, empty phone field is already refused.
        assertFalse(phone.getIsValueValid());
        // "12-ab" is refused, while "+7 912 345-67-89" is accepted, so a leading plus, spaces and
        // dashes pass the phone check.
        phoneText.setText("12-ab");
        assertFalse(phone.getIsValueValid());
        phoneText.setText("+7 912 345-67-89");
        assertTrue(phone.getIsValueValid());

        // An address with nothing after "@" is refused.
        emailText.setText("anna@");
        assertFalse(email.getIsValueValid());
        // Leaving a refused field marks it as an error.
        email.onFocusChanged(false);
        // The error shows up as state_error in the widget's drawable state, found with `contains`.
        assertTrue(contains(email.getDrawableState(), R.attr.state_error));
        emailText.setText("anna@example.org");
        assertTrue(email.getIsValueValid());
        // Once the value is valid, the typed text is in the model field's stringValue.
        assertEquals("anna@example.org", email.getField().stringValue);
    }

    /**
     * A linear search over a drawable-state array; an empty array gives false.
     */
    private static boolean contains(int[] states, int state) {
        for (int s : states) {
            if (s == state) {
                return true;
            }
        }
        return false;
    }
}
