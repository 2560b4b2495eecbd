/*
 * Shows a section title and a switcher button in a sectioned list's photoline header, and passes
 * button taps to an optional callback.
 */
package ru.lorrevio.client.v2.view.adapters.vivacity.holder;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.lorrevio.client.R;
import ru.lorrevio.client.v2.view.adapters.sectioning.holder.SectioningHeaderViewHolder;

public class PhotolineHeaderViewHolder extends SectioningHeaderViewHolder<String> {

    @BindView(R.id.section_header)
    TextView mSectionHeader;
    @BindView(R.id.section_header_photoline_switcher)
    ImageButton mPhotolineSwitcher;

    /**
     * The listener may be null, and the click handler checks it on every tap, so a holder built
     * without a listener keeps a tappable button that does nothing. ButterKnife.bind must run
     * before the switcher is used, because it fills the bound fields.
     */
    public PhotolineHeaderViewHolder(View itemView, @Nullable OnPhotolineSwitchButtonClickListener listener) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        mPhotolineSwitcher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick();
                }
            }
        });
    }

    @Override
    public void bind(@Nullable String header) {
        mSectionHeader.setText(header);
    }

    public void setSwitcherEnabled(boolean enabled) {
        // GONE is used rather than INVISIBLE, so a disabled switcher also gives up its space in
        // the header layout.
        mPhotolineSwitcher.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public interface OnPhotolineSwitchButtonClickListener{
        void onClick();
    }
}
