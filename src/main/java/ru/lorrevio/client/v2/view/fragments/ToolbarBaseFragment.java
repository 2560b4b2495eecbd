/*
 * Binds a toolbar found in a root view the subclass passes in, wires Up navigation to the host
 * activity's parent, and sets the title from the getToolbarTitle hook; getToolbar exposes the
 * toolbar through IToolbarProvider.
 */
package ru.lorrevio.client.v2.view.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NavUtils;

import com.wamba.client.R;

import ru.lorrevio.client.v2.view.mediators.FragmentMediator;
import ru.lorrevio.client.v2.view.support.content.IToolbarProvider;

public abstract class ToolbarBaseFragment<MediatorClass extends FragmentMediator> extends BaseFragment<MediatorClass> implements IToolbarProvider {

    protected Toolbar mToolbar;
    protected TextView mTitleView;

    public void initToolbar(View rootView) {
        mToolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        mTitleView = mToolbar.findViewById(R.id.toolbar_title);
        mToolbar.setNavigationOnClickListener(v -> navigateUp(v));
        setToolbarTitle(getToolbarTitle());
    }

    /**
     * Before initToolbar the title is dropped; the custom title view takes priority over the
     * toolbar's built-in title.
     */
    public void setToolbarTitle(CharSequence title) {
        if (mToolbar != null) {
            if (mTitleView != null) {
                mTitleView.setText(title);
            } else {
                mToolbar.setTitle(title);
            }
        }
    }

    private void navigateUp(View v) {
        NavUtils.navigateUpFromSameTask(getActivity());
    }

    @Override
    public Toolbar getToolbar() {
        return mToolbar;
    }

    /**
     * Default empty title; subclasses override it to supply the text that initToolbar applies.
     */
    public String getToolbarTitle() {
        return "";
    }
}
