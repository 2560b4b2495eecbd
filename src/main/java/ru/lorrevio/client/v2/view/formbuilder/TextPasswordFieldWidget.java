/*
 * Text field variant that always uses a password keyboard, whatever validator is set.
 */
package ru.lorrevio.client.v2.view.formbuilder;

import android.content.Context;
import android.text.InputType;

public class TextPasswordFieldWidget extends TextFieldWidget {

    public TextPasswordFieldWidget(Context context) {
        super(context);
    }

    @Override
    public void updateInputType(){
        if(mEditText != null){
            mEditText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD |
                    InputType.TYPE_CLASS_TEXT);
        }
    }
}
