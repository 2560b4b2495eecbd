/*
 * Pager adapter for the profile edit screen: it creates one EditFragment subclass per page and
 * keeps its own array of the pages currently alive, so Back, Save and activity results can be
 * broadcast to them. The page count is five or six, depending on whether the profile has a
 * question group of type "favour"; the optional page is last, so dropping it leaves positions 0 to
 * 4 unchanged. Position equals page type, and titles are indexed the same way. The array is filled
 * in getItem and instantiateItem and cleared in destroyItem, so dispatch methods reach only pages
 * that currently exist.
 */
package ru.lorrevio.client.v2.view.profile.edit;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import ru.lorrevio.client.R;
import ru.lorrevio.client.model.api.v5.Profile;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.v2.view.fragments.BaseFragment;

public class EditFragmentsAdapter extends FragmentStatePagerAdapter {

    public static final String LOG_TAG = "EditFragmentsAdapter";

    public String[] titles;
    /**
     * Indexed by position; entries are null for pages not yet created or already destroyed.
     */
    public EditFragment[] fragments;

    public static final int PAGES_COUNT = 6;
    public static final int PAGES_OFFSCREEN_LIMIT = 4;

    public static final int PAGE_TYPE_ALBUMS = 0;
    public static final int PAGE_TYPE_PERSONAL_DATA = 1;
    public static final int PAGE_TYPE_GREETING = 2;
    public static final int PAGE_TYPE_LOOKFOR = 3;
    public static final int PAGE_TYPE_TIPAGE = 4;
    public static final int PAGE_TYPE_SEXUAL_FAVOURS = 5;

    @Retention(RetentionPolicy.SOURCE)
    public @interface PageType{}

    public final Profile profile;

    public EditFragmentsAdapter(Context context, FragmentManager fm, Profile profile) {
        super(fm);
        this.profile = profile;
        // Both arrays are sized from getPagesCount once here, using the profile as it is at
        // construction.
        initTitles(context);
        initFragments();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        LogHelper.v(LOG_TAG, "Invoked destroyItem() at position = " + position);
        super.destroyItem(container, position, object);
        // Clearing the slot stops the dispatch methods from calling into a page the pager has
        // removed.
        fragments[position] = null;
    }

    public final void initTitles(Context context) {
        titles = new String[getPagesCount()];
        setTitle(PAGE_TYPE_ALBUMS, context.getString(R.string.profile_material_edit_page_title_photographs));
        setTitle(PAGE_TYPE_PERSONAL_DATA, context.getString(R.string.profile_material_edit_page_title_pesonal_data));
        setTitle(PAGE_TYPE_GREETING, context.getString(R.string.profile_material_edit_page_title_greeting));
        setTitle(PAGE_TYPE_LOOKFOR, context.getString(R.string.profile_material_edit_page_title_lookfor));
        setTitle(PAGE_TYPE_TIPAGE, context.getString(R.string.profile_material_edit_page_title_tipage));
        // With five pages the titles array has length 5, so index 5 is out of range; setTitle
        // swallows the exception and this title is dropped.
        setTitle(PAGE_TYPE_SEXUAL_FAVOURS, context.getString(R.string.profile_material_edit_page_title_sexual_favours));
    }

    /**
     * Results go to every live page regardless of request code.
     */
    public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        for (int i = 0; i < getPagesCount(); i++) {
            BaseFragment page = fragments[i];
            if (page != null) {
                page.onActivityResult(requestCode,resultCode,data);
            }
        }
    }

    public void dispatchBack() {
        for (int i = 0; i < getPagesCount(); i++) {
            EditFragment page = fragments[i];
            if (page != null) {
                page.onBack();
            }
        }
    }

    @Override
    public Fragment getItem(int position) {
        EditFragment f = null;
        // Because getPageTypeByPosition returns the position unchanged, position 3 builds a
        // LookForEditFragment for this profile with page position 3.
        switch (getPageTypeByPosition(position)) {
            case PAGE_TYPE_ALBUMS:
                f = AlbumsEditFragment.newInstance(profile.getId(), position);
                break;
            case PAGE_TYPE_PERSONAL_DATA:
                f = PersonalEditFragment.newInstance(profile.getId(), position);
                break;
            case PAGE_TYPE_GREETING:
                f = GreetingEditFragment.newInstance(profile.getId(), position);
                break;
            case PAGE_TYPE_LOOKFOR:
                f = LookForEditFragment.newInstance(profile.getId(), position);
                break;
            case PAGE_TYPE_TIPAGE:
                f = TipageEditFragment.newInstance(profile.getId(), position);
                break;
            case PAGE_TYPE_SEXUAL_FAVOURS:
                f = SexualFavoursEditFragment.newInstance(profile.getId(), position);
                break;
        }
        fragments[position] = f;

        return f;
    }

    public void dispatchNativeBack() {
        for (int i = 0; i < getPagesCount(); i++) {
            EditFragment page = fragments[i];
            if (page != null) {
                page.onNativeBack();
            }
        }
    }

    public void dispatchSavePressed() {
        for (int i = 0; i < getPagesCount(); i++) {
            EditFragment page = fragments[i];
            if (page != null) {
                // Forcing the state save first means each page hands its state to its mediator's
                // savePageState before its own onSavePressed runs.
                page.onSavePageState(); // сохранить состояние принудительно
                page.onSavePressed();
            }
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LogHelper.v(LOG_TAG, "Invoked instantiateItem() at position = " + position);
        // After recreation the superclass can return a fragment restored by the FragmentManager
        // without calling getItem, so the array is filled here as well.
        EditFragment page = (EditFragment) super.instantiateItem(container, position);
        fragments[position] = page;

        return page;
    }

    @Nullable
    public OnPageActiveListener getFragment(final int position) {
        // Returns null for a page that is not currently alive; an index past the array throws.
        return fragments[position];
    }

    public final void setTitle(int position, String title) {
        try {
            titles[position] = title;
        } catch (IndexOutOfBoundsException e) {
            // ignore
        }
    }

    public final void initFragments() {
        fragments = new EditFragment[getPagesCount()];
    }

    @Override
    public final int getCount() {
        return getPagesCount();
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting POSITION_UNCHANGED keeps existing fragments in place when notifyDataSetChanged
        // is called, so pages are not rebuilt.
        return POSITION_UNCHANGED;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    public int getPageTypeByPosition(int position) {
        return position;
    }

    public final int getPagesCount() {
        // A profile without a "favour" group gives 6 - 1 = 5 pages, hiding the last page type;
        // getCount returns this same value, recomputed on every call.
        return profile.getQuestionGroupByType("favour") == null ? PAGES_COUNT - 1 : PAGES_COUNT;
    }
}
