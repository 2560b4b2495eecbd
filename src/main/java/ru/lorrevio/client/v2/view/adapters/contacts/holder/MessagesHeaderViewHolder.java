/*
 * Shows a plain string as the title of a messages section; unlike the match header, it has no
 * badge and no click handling.
 */
package ru.lorrevio.client.v2.view.adapters.contacts.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.lorrevio.client.R;
import ru.lorrevio.client.v2.view.adapters.sectioning.holder.SectioningHeaderViewHolder;

public class MessagesHeaderViewHolder extends SectioningHeaderViewHolder<String> {

    @BindView(R.id.section_header)
    TextView mSectionHeader;

    public Context context;

    public MessagesHeaderViewHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bind(@Nullable String matchHeader) {
        // A null title clears the text of a recycled header rather than keeping the old one.
        mSectionHeader.setText(matchHeader);
    }

}
