/*
 * Mediator for the text screen whose lifecycle hooks do nothing. Its only work is packing the
 * current text and feature into a RESULT_OK intent under the output keys and then closing the
 * activity.
 */
package ru.lorrevio.client.v2.view.support.text;

import android.app.Activity;
import android.content.Intent;

import ru.lorrevio.client.v2.view.mediators.ActivityMediator;

public class TextActivityMediator extends ActivityMediator<TextActivity> {
    @Override
    public void onMediatorCreate() {

    }

    @Override
    public void onMediatorStart() {

    }

    @Override
    public void onMediatorStop() {

    }

    @Override
    public void onMediatorDestroy() {

    }

    public void returnResult() {
        String text = mView.getText();
        Intent intent = new Intent();
        intent.putExtra(TextActivity.OUTPUT_TEXT_PAYLOAD, text);
        intent.putExtra(TextActivity.OUTPUT_FEATURE, mView.getFeature());
        mView.setResult(Activity.RESULT_OK, intent);
        mView.close();
    }
}
