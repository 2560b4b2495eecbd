/*
 * Profile block that draws a grid of title/description pairs, one cell per pair. setTipageItems
 * stores the list and rebuilds the grid only once inflate has found it. Inflate then replays
 * whatever list was stored before, so callers may set items before or after inflating.
 */
package ru.lorrevio.client.v2.view.profile.block;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import ru.lorrevio.client.R;
import ru.lorrevio.client.v2.view.profile.ProfileUtils;
import ru.lorrevio.client.v2.view.support.view.TextGridItem;
import ru.lorrevio.client.v2.view.support.view.TextItem;

public class TipageInfoBlock extends InfoBlock {

    /**
     * The default empty list lets inflate draw before any setter call. A null set later is stored,
     * and the grid rebuild skips it.
     */
    public List<ProfileUtils.Pair<String, String>> tipageItems = new ArrayList<ProfileUtils.Pair<String, String>>();

    public GridLayout tipageGrid;

    public TipageInfoBlock() {
        this(true);
    }

    public TipageInfoBlock(boolean emptyBlock) {
        super(emptyBlock);

        mId = 2;
        mIconId = R.drawable.ic_person_white_24dp;
    }

    @Override
    public View inflate(@NonNull ViewGroup parent) {
        final View layout = super.inflate(parent);

        // Unlike SexualInfoBlock, this block swallows its content layout regardless of the empty
        // flag, so the grid exists after every inflate.
        final View inflated = swallow(R.layout.v2_adv_info_block_tipage);
        tipageGrid = (GridLayout) inflated.findViewById(R.id.tipage_grid);

        setTipageItems(tipageItems);

        return layout;
    }

    public void setTipageItems(List<ProfileUtils.Pair<String, String>> tipageItems) {
        this.tipageItems = tipageItems;

        // Before inflate the grid is null and the list is only stored.
        if (tipageGrid == null || tipageItems == null) {
            return;
        }

        tipageGrid.removeAllViews();

        for (ProfileUtils.Pair<String, String> item : tipageItems) {
            final TextItem textItem = new TextGridItem(tipageGrid.getContext());
            textItem.setTitle(item.getKey());
            textItem.setDescription(item.getValue());
            tipageGrid.addView(textItem);
        }
    }
}
