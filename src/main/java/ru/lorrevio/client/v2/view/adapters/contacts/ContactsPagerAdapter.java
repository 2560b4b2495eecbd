/*
 * Provides the two tabs of the contacts screen, all and online, as ContactsPageFragment pages with
 * titles read from resources once at construction. Alongside the pager's own bookkeeping, it keeps
 * a two-slot array of the fragment currently attached at each position.
 */
package ru.lorrevio.client.v2.view.adapters.contacts;

import android.content.Context;
import android.content.res.Resources;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import ru.lorrevio.client.R;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.v2.view.contacts.ContactsPageFragment;

public class ContactsPagerAdapter extends FragmentStatePagerAdapter {
    private static final String LOG_TAG = ContactsPagerAdapter.class.getSimpleName();
    private ContactsPageFragment[] pageFragments;
    private String[] tabTitles;

    public ContactsPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        loadTabTitles(context);
        // One slot per page, indexed by position; a slot is null while its page is not
        // instantiated.
        pageFragments = new ContactsPageFragment[2];
    }

    private void loadTabTitles(Context context) {
        Resources resources = context.getResources();

        tabTitles = new String[2];
        tabTitles[0] = resources.getString(R.string.contacts_material_page_tab_all_special);
        tabTitles[1] = resources.getString(R.string.contacts_material_page_tab_online_special);
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public Fragment getItem(int position) {
        // Position 0 is the all page and any other position the online page. getCount limits
        // positions to 0 and 1, which also keeps the array store in range.
        final String type = position == 0 ? "all" : "online";
        ContactsPageFragment fragment = ContactsPageFragment.newInstance(type);
        pageFragments[position] = fragment;
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LogHelper.v(LOG_TAG, "Invoked instantiateItem() at position = " + position);
        // super may hand back a fragment it already holds or one created through getItem, so the
        // slot is set here to whichever is actually shown.
        ContactsPageFragment fragment = (ContactsPageFragment) super.instantiateItem(container, position);
        pageFragments[position] = fragment;
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        LogHelper.v(LOG_TAG, "Invoked destroyItem() at position = " + position);
        super.destroyItem(container, position, object);
        // Cleared after super, so the array drops the fragment the pager has just removed.
        pageFragments[position] = null;
    }
}
