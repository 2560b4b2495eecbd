/*
 * Keeps the items in its own list. When ViewPager asks for a page, instantiateItem inflates the
 * subclass layout for that item, has bindView fill it, adds it to the container and returns the
 * view itself as the page key. destroyItem removes that same view, and isViewFromObject compares
 * by identity, so the key and the page view are one object.
 */
package ru.lorrevio.client.v2.view.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Pager adapter over a list of items: each page is inflated from getItemLayoutId and filled by
 * bindView.
 */
public abstract class BasePagerAdapter<ModelClass> extends PagerAdapter {

    protected final Context mContext;
    protected final List<ModelClass> mList = new ArrayList<>();

    public BasePagerAdapter(@NonNull Context context) {
        mContext = context;
    }

    public abstract void bindView(ModelClass item, int position, View rootView);

    @LayoutRes
    public abstract int getItemLayoutId(ModelClass item);

    /**
     * Appends to what is already held without clearing it, then asks the pager to refresh; a null
     * collection throws.
     */
    public void addAll(Collection<ModelClass> items) {
        mList.addAll(items);
        notifyDataSetChanged();
    }

    public ModelClass getItem(int position) {
        // A position outside 0 to getCount() - 1 throws IndexOutOfBoundsException.
        return mList.get(position);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ModelClass item = getItem(position);
        // attachToRoot is false so that the view is added exactly once, by addView below, after
        // bindView has filled it.
        View view = LayoutInflater.from(mContext).inflate(getItemLayoutId(item), container, false);
        bindView(item, position, view);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The cast holds because instantiateItem returns the page's View as its key.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
