/*
 * Shows a fixed array of reason strings as a RecyclerView list, one text row per element.
 * onCreateViewHolder inflates a row, and its holder binds the text view through ButterKnife.
 * onBindViewHolder then copies the string at the row's position into that view.
 */
package ru.lorrevio.client.v2.view.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.lorrevio.client.R;

public class TrackerBlockReasonsAdapter extends RecyclerView.Adapter<TrackerBlockReasonsAdapter.ViewHolder> {

    /**
     * The row count is reasons.length, so an empty array shows no rows, and each position from 0
     * to length-1 maps to one element.
     */
    public String[] reasons;
    public Context context;

    public TrackerBlockReasonsAdapter(Context context, String[] reasons) {
        this.reasons = reasons;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.textView.setText(reasons[position]);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // attachToRoot is false because RecyclerView attaches the row itself. Passing parent still
        // lets the row root's layout params be resolved.
        View view = layoutInflater.inflate(R.layout.list_item_block_tracker_text, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return reasons.length;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.reject_content_reason_text)
        TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind locates the matching ViewHolder_ViewBinding class by name, and that
            // class sets textView.
            ButterKnife.bind(this, itemView);
        }
    }
}
