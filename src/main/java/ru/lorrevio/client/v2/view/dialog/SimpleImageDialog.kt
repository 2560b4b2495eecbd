/*
 * Shows a dialog with an image, a title and a description, all given as resource ids that
 * getInstance stores in arguments under the public argImgRes, argTitleRes and argTextRes keys.
 * onCreateView reads them back: it loads the drawable through Glide, sets the text via the
 * activity, and makes the right button dismiss the dialog. Closing is reported through onDismiss,
 * so dialogListener hears about every dismissal, including the button, back press or a tap
 * outside. The listener is a plain field, so it has to be set on each new instance.
 */
package ru.lorrevio.client.v2.view.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment

import com.bumptech.glide.Glide

import ru.lorrevio.client.R

class SimpleImageDialog : DialogFragment() {

    companion object {

        val TAG: String = SimpleImageDialog::class.java.simpleName

        const val argImgRes = "arg_img_res"
        const val argTextRes = "arg_text_res"
        const val argTitleRes = "arg_title_res"

        /**
         * The parameters come in the order image, title, text, while the bundle lists text before
         * title; the keys, not the order, decide what goes where.
         */
        fun getInstance(
            @DrawableRes imgRes: Int,
            @StringRes titleRes: Int,
            @StringRes textRes: Int
        ): SimpleImageDialog = SimpleImageDialog().apply {
            arguments = bundleOf(
                argImgRes to imgRes,
                argTextRes to textRes,
                argTitleRes to titleRes
            )
        }
    }

    var dialogListener: IDialogListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(R.layout.v2_dialog_alert_simple_image, container, false)
        v?.apply {

            val args = arguments
            // With no arguments, the inflated layout is returned without text, image or button
            // handling.
            args ?: return v

            findViewById<TextView>(R.id.title)?.apply {
                // getText keeps any styling in the string resource. If the fragment is detached
                // and activity is null, the text is set to null.
                text = activity?.getText(args.getInt(argTitleRes))
            }
            findViewById<TextView>(R.id.description)?.apply {
                text = activity?.getText(args.getInt(argTextRes))
            }

            Glide.with(activity)
                .load(args.getInt(argImgRes))
                .into(findViewById<ImageView>(R.id.image))

            findViewById<Button>(R.id.right_button)?.apply {
                setOnClickListener {
                    // Only dismisses; the listener is notified from onDismiss, so this path and
                    // every other close path report the same way.
                    dismissDialog(this@SimpleImageDialog, it)
                }
            }
        }
        return v
    }


    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs after the framework's dismissal handling, so the listener is called once the dialog
        // is already closing.
        dialogListener?.onDialogClosed()
    }

    fun setDialogCloseListener(dialogListener: IDialogListener) {
        this.dialogListener = dialogListener
    }

    private fun dismissDialog(dialog: SimpleImageDialog, view: View?) {
        dialog.dismiss()
    }
}
