package ru.lorrevio.client.v2.view.adapters.sectioning;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ru.lorrevio.client.v2.view.adapters.sectioning.holder.SectioningHeaderViewHolder;
import ru.lorrevio.client.v2.view.adapters.sectioning.holder.SectioningItemViewHolder;
import ru.lorrevio.client.v2.view.adapters.sectioning.holder.SectioningPromoViewHolder;
import ru.lorrevio.client.v2.view.adapters.sectioning.holder.SectioningViewHolder;

/**
 * RecyclerView adapter over sections. Each section is laid out as an optional header row, an
 * optional promo row and then its items. Subclasses describe the sections and create and bind the
 * rows; the user types they return are kept apart per row kind.
 */
public abstract class SectioningAdapter extends RecyclerView.Adapter<SectioningViewHolder> {

    public static final int TYPE_HEADER = 0;
    public static final int TYPE_PROMO = 1;
    public static final int TYPE_ITEM = 2;

    /**
     * One row of the flattened list.
     */
    private static class Row {
        final int section;
        final int baseType;
        final int itemIndex;

        Row(int section, int baseType, int itemIndex) {
            this.section = section;
            this.baseType = baseType;
            this.itemIndex = itemIndex;
        }
    }

    private List<Row> rows;
    private int[] sectionHeaderPositions;

    public SectioningAdapter() {
        // Any change reported to the adapter makes the row list be built again.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                rows = null;
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                rows = null;
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                rows = null;
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                rows = null;
            }
        });
    }

    public abstract int getNumberOfSections();

    public abstract int getNumberOfItemsInSection(int sectionIndex);

    public boolean doesSectionHaveHeader(int sectionIndex) {
        return false;
    }

    public boolean doesSectionHavePromo(int sectionIndex) {
        return false;
    }

    public int getSectionHeaderUserType(int sectionIndex) {
        return 0;
    }

    public int getSectionItemUserType(int sectionIndex, int itemIndex) {
        return 0;
    }

    public int getSectionPromoUserType(int sectionIndex) {
        return 0;
    }

    public abstract SectioningHeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerUserType);

    public abstract SectioningItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemUserType);

    public abstract SectioningPromoViewHolder onCreatePromoViewHolder(ViewGroup parent, int promoUserType);

    public abstract void onBindHeaderViewHolder(SectioningHeaderViewHolder viewHolder, int sectionIndex, int headerUserType);

    public abstract void onBindItemViewHolder(SectioningItemViewHolder viewHolder, int sectionIndex, int itemIndex, int itemUserType);

    public abstract void onBindPromoViewHolder(SectioningPromoViewHolder viewHolder, int sectionIndex, int promoUserType);

    /**
     * Call when the sections changed in any way: the rows are built again and all rebound.
     */
    public void notifyAllSectionsDataSetChanged() {
        rows = null;
        notifyDataSetChanged();
    }

    /**
     * The selection state is held by the sections; the rows are rebound so that they show it.
     */
    public void clearSelection(boolean notify) {
        if (notify) {
            notifyAllSectionsDataSetChanged();
        }
    }

    /**
     * @return the section the row at the adapter position belongs to, -1 if there is none
     */
    public int getSectionForAdapterPosition(int adapterPosition) {
        List<Row> rows = getRows();
        if (adapterPosition < 0 || adapterPosition >= rows.size()) {
            return -1;
        }
        return rows.get(adapterPosition).section;
    }

    /**
     * @return TYPE_HEADER, TYPE_PROMO or TYPE_ITEM for the row at the adapter position
     */
    public int getItemViewBaseType(int adapterPosition) {
        return getRows().get(adapterPosition).baseType;
    }

    /**
     * @return the adapter position of the section's header row, -1 if the section has none
     */
    public int getAdapterPositionForSectionHeader(int sectionIndex) {
        getRows();
        if (sectionIndex < 0 || sectionIndex >= sectionHeaderPositions.length) {
            return -1;
        }
        return sectionHeaderPositions[sectionIndex];
    }

    @Override
    public int getItemCount() {
        // The row count is asked for at the start of every layout pass, so the rows are built
        // afresh here from what the sections hold now.
        rows = null;
        return getRows().size();
    }

    @Override
    public int getItemViewType(int position) {
        Row row = getRows().get(position);
        int userType;
        switch (row.baseType) {
            case TYPE_HEADER:
                userType = getSectionHeaderUserType(row.section);
                break;
            case TYPE_PROMO:
                userType = getSectionPromoUserType(row.section);
                break;
            default:
                userType = getSectionItemUserType(row.section, row.itemIndex);
                break;
        }
        // The row kind goes in the low bits so that equal user types of different kinds differ.
        return (userType << 2) | row.baseType;
    }

    @NonNull
    @Override
    public SectioningViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int baseType = viewType & 3;
        int userType = viewType >> 2;
        switch (baseType) {
            case TYPE_HEADER:
                return onCreateHeaderViewHolder(parent, userType);
            case TYPE_PROMO:
                return onCreatePromoViewHolder(parent, userType);
            default:
                return onCreateItemViewHolder(parent, userType);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull SectioningViewHolder holder, int position) {
        Row row = getRows().get(position);
        int userType = holder.getItemViewType() >> 2;
        switch (row.baseType) {
            case TYPE_HEADER:
                onBindHeaderViewHolder((SectioningHeaderViewHolder) holder, row.section, userType);
                break;
            case TYPE_PROMO:
                onBindPromoViewHolder((SectioningPromoViewHolder) holder, row.section, userType);
                break;
            default:
                SectioningItemViewHolder itemHolder = (SectioningItemViewHolder) holder;
                itemHolder.setPositionInSection(row.itemIndex);
                onBindItemViewHolder(itemHolder, row.section, row.itemIndex, userType);
                break;
        }
    }

    private List<Row> getRows() {
        if (rows == null) {
            List<Row> built = new ArrayList<>();
            int sections = getNumberOfSections();
            sectionHeaderPositions = new int[sections];
            for (int s = 0; s < sections; s++) {
                sectionHeaderPositions[s] = -1;
                if (doesSectionHaveHeader(s)) {
                    sectionHeaderPositions[s] = built.size();
                    built.add(new Row(s, TYPE_HEADER, -1));
                }
                if (doesSectionHavePromo(s)) {
                    built.add(new Row(s, TYPE_PROMO, -1));
                }
                int items = getNumberOfItemsInSection(s);
                for (int i = 0; i < items; i++) {
                    built.add(new Row(s, TYPE_ITEM, i));
                }
            }
            rows = built;
        }
        return rows;
    }
}
