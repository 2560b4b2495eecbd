/*
 * Shows a title and a list backed by a caller-supplied ListAdapter in a titleless dialog, passes
 * the tapped row's position to a selection listener, then closes. The title is kept in the
 * arguments Bundle under one of two keys: a string resource id or a literal string. The setTitle
 * methods need the Bundle that newInstance attaches. The adapter must be set before the view is
 * built, because getView hands the field to the ListView at that moment. The dialog also closes
 * itself whenever it is paused.
 */
package ru.lorrevio.client.ui.fragment.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import ru.lorrevio.client.R;
import ru.lorrevio.client.ui.DialogsManager;

public final class AdapterDialogFragment extends DialogFragment implements AdapterView.OnItemClickListener {

    /**
     * Receives the clicked position; onItemClick throws IllegalStateException when this is still
     * null.
     */
    public DialogsManager.AdapterDialogSelectionListener listener;
    /**
     * Read only when getView builds the list, so a later setAdapter call does not reach a list
     * that is already shown.
     */
    public ListAdapter adapter;

    public AdapterDialogFragment() {
        super();
    }

    /**
     * Attaches an empty Bundle so that setTitle finds arguments instead of throwing.
     */
    public static AdapterDialogFragment newInstance(DialogsManager.AdapterDialogSelectionListener listener) {
        AdapterDialogFragment f = new AdapterDialogFragment(listener);
        Bundle bundle = new Bundle();
        f.setArguments(bundle);
        return f;
    }

    @Override
    public View getView() {
        Bundle data = getArguments();
        View root = getActivity().getLayoutInflater().inflate(R.layout.dialog_adapter_view, null);
        TextView txtTitle = (TextView) root.findViewById(R.id.txt_title);
        // The resource id key is checked first; when neither key is present the title keeps
        // whatever text the layout gives it.
        if (data.containsKey("arg_title_id")) {
            txtTitle.setText(data.getInt("arg_title_id"));
        } else if (data.containsKey("arg_title_string")) {
            txtTitle.setText(data.getString("arg_title_string"));
        }
        ListView lv = (ListView) root.findViewById(R.id.list_view);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);
        return root;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The style is set before super.onCreateDialog builds the dialog, so it is created without
        // a title bar.
        setStyle(STYLE_NO_TITLE, 0);
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (listener == null) {
            throw new IllegalStateException("You must initialize fragment with ChooseListener!");
        }
        // The listener is told first, and only then is the dialog closed.
        listener.itemSelected(position);
        dismiss();
    }

    @Override
    public void onPause() {
        dismiss();
        super.onPause();
    }

    public void setTitle(int titleId) {
        Bundle data = getArguments();
        if (data == null) {
            throw new IllegalStateException("Fragment does not contain bundled arguments! Create fragment with newInstance method");
        }
        if (data.containsKey("arg_title_string")) {
            data.remove("arg_title_string");
        }
        // Removing the string key is not strictly needed, since getView prefers the id anyway, but
        // it keeps a single title form in the Bundle.
        data.putInt("arg_title_id", titleId);
        setArguments(data);
    }

    public void setTitle(String title) {
        Bundle data = getArguments();
        if (data == null) {
            throw new IllegalStateException("Fragment does not contain bundled arguments! Create fragment with newInstance method");
        }
        // Needed because getView checks the id key first: without this, an earlier
        // setTitle(R.string.x) would hide this newer text.
        if (data.containsKey("arg_title_id")) {
            data.remove("arg_title_id");
        }
        data.putString("arg_title_string", title);
        setArguments(data);
    }

    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
    }

    public AdapterDialogFragment(DialogsManager.AdapterDialogSelectionListener listener) {
        super();
        this.listener = listener;
    }
}
