/*
 * Binds the greeting page to the form field tagged "aboutme". When the form loads, it captures the
 * block's error text and the form's error state for the fragment to show. On save, it copies the
 * fragment's text into that field as a string value, passing non-empty text through
 * TextFormatting.sanityCast first.
 */
package ru.lorrevio.client.v2.view.profile.edit;

import android.text.TextUtils;

import ru.lorrevio.client.model.formbuilder.Block;
import ru.lorrevio.client.model.formbuilder.Field;
import ru.lorrevio.client.model.formbuilder.field.FieldValue;
import ru.lorrevio.client.v2.utils.TextFormatting;

public class GreetingEditFragmentMediator extends FormEditFragmentMediator<GreetingEditFragment> {

    public String greetingError;

    public boolean greetingRejected;

    public GreetingEditFragmentMediator(int profileId) {
        super(profileId, "aboutme", 0);
    }

    @Override
    public void onFormLoaded() {
        // Both values are set before super.onFormLoaded, so anything it triggers reads the new
        // ones. With no block, greetingError keeps its previous value.
        Block greetingBlock = mForm.getBlockByFormField("aboutme");
        if (null != greetingBlock) {
            greetingError = greetingBlock.error;
        }
        greetingRejected = mForm.getIsInErrorState();

        super.onFormLoaded();
    }

    @Override
    public void savePageState() {
        String dataUrl = mView.getGreetingText();
        // Null or empty text skips sanityCast and is stored unchanged.
        if (!TextUtils.isEmpty(dataUrl)) {
            dataUrl = TextFormatting.sanityCast(
                    dataUrl,
                    300);
        }

        if (null != mForm) {
            final Field field = mForm.getFieldByFormField(mFormTag);
            if (null != field) {
                field.setFieldValue(
                        new FieldValue.Builder()
                                .setType(FieldValue.TYPE_STRING)
                                .setValue(dataUrl)
                                .build()
                );
            }
        }

        super.savePageState();
    }

    public String getGreetingError() {
        return greetingError;
    }

    public boolean isGreetingRejected() {
        return greetingRejected;
    }
}
