/*
 * Shows a bottom sheet with a title and a description, both given as string resource ids.
 * getInstance stores the two ids in the fragment's arguments bundle under "dialog_name" and
 * "dialog_text". onCreateDialog swaps the plain dialog for a BottomSheetDialog, and onCreateView
 * then resolves the ids into text on the inflated layout.
 */
package ru.lorrevio.client.v2.view.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment

import com.google.android.material.bottomsheet.BottomSheetDialog

import ru.lorrevio.client.R

class SimpleBottomSheetDialog : DialogFragment() {

    companion object {
        @JvmStatic
        fun getInstance(@StringRes name: Int, @StringRes description: Int): SimpleBottomSheetDialog {
            // Putting the ids in arguments instead of fields lets them be restored when the
            // fragment is recreated.
            return SimpleBottomSheetDialog().apply {
                arguments = bundleOf(
                    "dialog_name" to name,
                    "dialog_text" to description
                )
            }
        }

        @JvmStatic
        val TAG: String? = SimpleBottomSheetDialog::class.simpleName
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Passing the fragment's theme means any style set through DialogFragment.setStyle also
        // applies to the sheet.
        return BottomSheetDialog(requireContext(), theme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(R.layout.bottomsheet_dialog, container, false)

        val args = arguments
        // Without arguments, the title and description keep whatever the layout defines.
        if (args != null) {
            v?.findViewById<TextView>(R.id.title)
                ?.text = resources.getString(args.getInt("dialog_name"))

            v?.findViewById<TextView>(R.id.description)
                ?.text = resources.getString(args.getInt("dialog_text"))
        }

        return v
    }

}
