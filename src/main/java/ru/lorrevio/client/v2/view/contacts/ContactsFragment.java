/*
 * Hosts the contacts screen: a toolbar with a folder spinner and menus, a tab strip bound to a
 * ViewPager of nested pages, and progress and error overlays. It only renders state and forwards
 * user events (spinner choice, page change, retry, menu clicks, delete confirmation) to mMediator,
 * which calls back into the public show and decorate methods. onCreateView binds views, wires
 * listeners and loads colors, so setupAdapters and decorate must come after it. An action code of
 * 0 or 1 picks one of two toolbar, status bar and tab color schemes.
 */
package ru.lorrevio.client.v2.view.contacts;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.IntDef;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.wamba.client.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import ru.lorrevio.client.model.message.MessageFolder;
import ru.lorrevio.client.util.MambaUiUtils;
import ru.lorrevio.client.v2.analytics.AnalyticManager;
import ru.lorrevio.client.v2.view.adapters.contacts.ContactsPagerAdapter;
import ru.lorrevio.client.v2.view.fragments.BaseFragment;
import ru.lorrevio.client.v2.view.support.dialog.AlertDialog;
import ru.lorrevio.client.v2.view.support.utility.WindowUtility;

public class ContactsFragment extends BaseFragment<ContactsFragmentMediator> {

    public static final String TAG = ContactsFragment.class.getSimpleName();

    /**
     * Tag for the delete-folder dialog in the activity's fragment manager.
     */
    public static final String dialogTag = TAG + "_dialog";

    @IntDef({STATE_LOADING, STATE_IDLE, STATE_ERROR, STATE_EMPTY})
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {}

    protected static final int STATE_LOADING = 0;
    protected static final int STATE_IDLE = 1;
    protected static final int STATE_ERROR = 2;
    public static final int STATE_EMPTY = 3;

    @State
    public int state = STATE_LOADING;

    @BindView(R.id.page_progress)
    View mProgressView;
    @BindView(R.id.page_error)
    View mErrorView;
    @BindView(R.id.error_retry_button)
    Button mErrorRetryButton;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.toolbar_title)
    TextView mTitleView;
    @BindView(ru.lorrevio.client.R.id.spinner_toolbar)
    Spinner mToolbarSpinner;

    /**
     * Created in setupAdapters; null until then.
     */
    public ArrayAdapter spinnerAdapter;

    @BindView(ru.lorrevio.client.R.id.pager)
    ViewPager mViewPager;

    @BindView(ru.lorrevio.client.R.id.tabs)
    TabLayout mTabStrip;
    /**
     * Also created in setupAdapters; holds the pages as child fragments of this fragment.
     */
    public ContactsPagerAdapter pagerAdapter;

    //colors
    public int primaryColor;
    @ColorInt
    public int primaryDarkColor;
    @ColorInt
    public int statusBarEditColor;
    @ColorInt
    public int toolbarColor;

    /**
     * Sends the "Screen_ContactList" analytics event on each call, so each new instance counts as
     * one screen open.
     */
    public static ContactsFragment newInstance() {
        AnalyticManager.sendOpenScreenEvent("Screen_ContactList");
        ContactsFragment fragment = new ContactsFragment();
        return fragment;
    }

    @Override
    public ContactsFragmentMediator createMediator() {
        return new ContactsFragmentMediator();
    }

    /**
     * Action 0 gives a primary-colored tab strip and action 1 a white one, matching
     * decorateToolbar and updateTabColors. Any other value changes neither toolbar nor strip
     * background and leaves both tab text colors at 0, yet still reaches updateMenuForAction.
     */
    public void decorate(int action) {
        decorateToolbar(action);
        updateTabColors(action);
        switch (action) {
            case 0:
                mTabStrip.setBackgroundColor(primaryColor);
                break;
            case 1:
                mTabStrip.setBackgroundColor(Color.WHITE);
                break;

        }
        mMediator.updateMenuForAction(action);
    }

    /**
     * The status bar tint goes through WindowUtility on the activity's window, so it outlives this
     * fragment unless reset, which onDestroyView does with action 0.
     */
    public void decorateToolbar(int action) {
        SystemBarTintManager tintManager = new SystemBarTintManager(getActivity());
        tintManager.setStatusBarTintEnabled(true);
        switch (action) {
            case 0:
                mToolbar.setNavigationIcon(null);

                WindowUtility.tintStatusBar(getActivity(), primaryDarkColor);
                mToolbar.setBackgroundColor(toolbarColor);

                mToolbarSpinner.setVisibility(View.VISIBLE);
                break;
            case 1:
                WindowUtility.tintStatusBar(getActivity(), statusBarEditColor);
                mToolbar.setBackgroundColor(Color.WHITE);

                mToolbarSpinner.setVisibility(View.GONE);

                // Action 1 swaps the spinner for a back arrow whose click goes to
                // onEditBackPressed, not to the activity's back handling. Switching to 0 only
                // removes the icon; the click listener stays on the toolbar.
                mToolbar.setNavigationIcon(ru.lorrevio.client.R.drawable.ic_arrow_back_op40_24dp);
                mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMediator.onEditBackPressed();
                    }
                });
                break;
        }

    }

    /**
     * Builds a one-shot popup anchored under the spinner; it does nothing if the fragment is
     * detached, since PopupMenu needs a context.
     */
    public void inflateGenericMenu(List<MessageFolder> messageFolders, PopupMenu.OnMenuItemClickListener onMenuItemClickListener) {
        if (getActivity() == null) {
            return;
        }
        PopupMenu popup = new PopupMenu(getActivity(), mToolbarSpinner);
        for (MessageFolder messageFolder : messageFolders) {
            // Each item id is the folder's id, so the listener passed in can tell folders apart by
            // item.getItemId(). All items share order 0, so they appear in list order.
            popup.getMenu().add(Menu.NONE, messageFolder.id, 0, messageFolder.name);
        }
        popup.setOnMenuItemClickListener(onMenuItemClickListener);
        popup.show();
    }

    /**
     * Must run before decorate, which reads these fields; onCreateView calls it last. toolbarColor
     * reads the same attribute as primaryColor.
     */
    public final void initResources() {
        primaryColor = MambaUiUtils.getAttributeColor(getActivity(), ru.lorrevio.client.R.attr.refPrimaryColor);
        primaryDarkColor = MambaUiUtils.getAttributeColor(getActivity(), ru.lorrevio.client.R.attr.refPrimaryDarkColor);
        statusBarEditColor = getResources().getColor(ru.lorrevio.client.R.color.status_bar_edit_mode_color);
        toolbarColor = MambaUiUtils.getAttributeColor(getActivity(), ru.lorrevio.client.R.attr.refPrimaryColor);
    }

    public void clearMenu() {
        Menu menu = mToolbar.getMenu();
        // Clears only a non-empty menu; the show*Menu methods call this before inflating so menus
        // never pile up.
        if (menu != null && menu.size() > 0) {
            menu.clear();
        }
    }

    /**
     * With animation the strip stays in the layout while it slides out and becomes GONE only in
     * onAnimationEnd; without it, it goes at once.
     */
    public void hideTabStrip(boolean withAnimation) {
        if (withAnimation) {
            final Animation animation = AnimationUtils.loadAnimation(getActivity(), ru.lorrevio.client.R.anim.vert_translate_hide);
            mTabStrip.startAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mTabStrip.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        } else {
            mTabStrip.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View root = inflater.inflate(ru.lorrevio.client.R.layout.message_fragment, container, false);
        ButterKnife.bind(this, root);

        mToolbarSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Child 0 is the view shown in the closed spinner. setupAdapters uses the dropdown
                // item layout, so this restyles it to the toolbar title look each time, then
                // passes the index to the mediator.
                TextView selectedTextView = (TextView) adapterView.getChildAt(0);
                selectedTextView.setTextAppearance(getActivity(), ru.lorrevio.client.R.style.Mamba_Widget_Toolbar_Title);

                mMediator.onItemSelected(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        mErrorRetryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMediator.onReload();
            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageSelected(int i) {
                mMediator.onPageChanged(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // Ties tab selection and titles to the pager so swiping and tapping stay in step.
        mTabStrip.setupWithViewPager(mViewPager);

        //убираем анимацию, устанавливаемую ViewPager'у
        mViewPager.setAnimation(null);

        // Init resources
        initResources();

        return root;
    }

    @Override
    public void onDestroyView() {
        // Resets the toolbar, tabs and activity status bar to action 0 before the views go, so
        // leaving in the action 1 scheme does not leave the activity tinted; the mediator also
        // gets updateMenuForAction(0).
        decorate(0);
        super.onDestroyView();
    }

    public void showStandardMenu() {
        clearMenu();
        mToolbar.inflateMenu(ru.lorrevio.client.R.menu.menu_contacts_standard);
        // Opacity is (int)(255 * 0.4f) = 102, which draws the black icons at about 40%.
        tintMenu(mToolbar.getMenu(),Color.BLACK, (int) (255 * (float)40/100));
        bindMenuListener();
    }

    /**
     * Unlike the other menus, this sets its own toolbar listener: delete_action opens a
     * confirmation for the given folderId instead of calling onDeleteMenuItemClicked. Any later
     * show*Menu call replaces it with bindMenuListener.
     */
    public void showDeleteMenu(final int folderId) {
        clearMenu();
        mToolbar.inflateMenu(ru.lorrevio.client.R.menu.menu_delete);
        // Full opacity, 255, for white icons, where the other menus use 102 on black.
        tintMenu(mToolbar.getMenu(), Color.WHITE, 255);
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case ru.lorrevio.client.R.id.delete_action:
                        showDeleteFolderDialog(folderId);
                        return true;
                }
                return false;
            }
        });
    }

    public void showFavoritesMenu() {
        clearMenu();
        mToolbar.inflateMenu(ru.lorrevio.client.R.menu.menu_contacts_favorites);
        tintMenu(mToolbar.getMenu(), Color.BLACK, (int) (255 * (float)40/100));
        bindMenuListener();
    }

    public void showIgnoredMenu() {
        clearMenu();
        mToolbar.inflateMenu(ru.lorrevio.client.R.menu.menu_contacts_ignored);
        tintMenu(mToolbar.getMenu(), Color.BLACK, (int) (255 * (float)40/100));
        bindMenuListener();
    }

    /**
     * Shows the tab strip without animation and hides both overlays with INVISIBLE, which keeps
     * their layout space.
     */
    public void showContent() {
        showTabStrip(false);

        mProgressView.setVisibility(View.INVISIBLE);
        mErrorView.setVisibility(View.INVISIBLE);
    }

    /**
     * The error and loading states hide the strip at once, so tabs never show behind an overlay.
     */
    public void showError() {
        hideTabStrip(false);

        mProgressView.setVisibility(View.INVISIBLE);
        mErrorView.setVisibility(View.VISIBLE);
    }

    public void showLoading() {
        hideTabStrip(false);

        mProgressView.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.INVISIBLE);
    }

    /**
     * Each icon is wrapped before tinting so the tint and alpha sit on the wrapper. getIcon() is
     * read for every item, so each item in the inflated menus needs an icon.
     */
    public void tintMenu(Menu menu, @ColorInt int color, int opacity) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            Drawable drawable = DrawableCompat.wrap(item.getIcon());
            DrawableCompat.setTint(drawable, color);
            drawable.setAlpha(opacity);
            item.setIcon(drawable);
        }
    }

    /**
     * setTabTextColors takes the normal color first and the selected one second. Action 0 uses
     * white and white at 60%; action 1 uses text_secondary_dark and its 60% version.
     */
    public final void updateTabColors(int action) {
        int selected = 0;
        int normal = 0;
        switch (action) {
            case 0:
                selected = ContextCompat.getColor(getActivity(), ru.lorrevio.client.R.color.text_white);
                normal = ContextCompat.getColor(getActivity(), ru.lorrevio.client.R.color.text_white_opacity60);
                break;
            case 1:
                selected = ContextCompat.getColor(getActivity(), ru.lorrevio.client.R.color.text_secondary_dark);
                normal = ContextCompat.getColor(getActivity(), ru.lorrevio.client.R.color.text_secondary_dark_opacity60);
                break;
        }

        mTabStrip.setTabTextColors(normal, selected);
    }

    /**
     * The accent color is read from colorControlActivated and applied to both buttons. Cancel has
     * no listener and only closes the dialog; Delete sends folderId to the mediator.
     */
    public final void showDeleteFolderDialog(final int folderId) {
        final int color = MambaUiUtils.getAttributeColor(getActivity(), ru.lorrevio.client.R.attr.colorControlActivated);
        AlertDialog dialog = new AlertDialog.Builder(getActivity(), 0)
                .setTitle(ru.lorrevio.client.R.string.contacts_material_dialog_title_delete_folder)
                .setDescription(ru.lorrevio.client.R.string.contacts_material_dialog_description_delete_folder)
                .setLeftButton(ru.lorrevio.client.R.string.button_cancel, null, color)
                .setRightButton(ru.lorrevio.client.R.string.button_delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMediator.deleteFolder(folderId);
                    }
                }, color)
                .build();
        // Uses the activity's fragment manager rather than the child one, so the dialog belongs to
        // the activity under dialogTag.
        FragmentManager manager = getActivity().getSupportFragmentManager();
        dialog.show(manager, dialogTag);
    }

    /**
     * Needs bound views, so it runs only after onCreateView. Each call makes new adapters and
     * replaces the old ones. titles fill only the spinner; page titles come from
     * ContactsPagerAdapter.
     */
    public void setupAdapters(String[] titles) {
        pagerAdapter = new ContactsPagerAdapter(getActivity(), getChildFragmentManager());
        mViewPager.setAdapter(pagerAdapter);

        // The same dropdown item layout serves both the list and the closed spinner, which is why
        // onItemSelected restyles child 0.
        spinnerAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, titles);
        mToolbarSpinner.setAdapter(spinnerAdapter);
    }

    /**
     * Mirror of hideTabStrip: with animation the strip becomes VISIBLE only when the show
     * animation ends.
     */
    public void showTabStrip(boolean withAnimation) {

        if (withAnimation) {
            final Animation animation = AnimationUtils.loadAnimation(getActivity(), ru.lorrevio.client.R.anim.vert_translate_show);
            mTabStrip.startAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mTabStrip.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        } else {
            mTabStrip.setVisibility(View.VISIBLE);
        }
    }

    public void setToolbarTitle(String title) {
        // Hidden for null, "" and the literal "0", which suits a count; any other text, such as
        // "3", shows.
        mTitleView.setVisibility(TextUtils.isEmpty(title) || title.equals("0") ? View.GONE : View.VISIBLE);
        mTitleView.setText(title);
    }

    public void showSnackbar(String message) {
        // getView() is null before onCreateView and after onDestroyView, so calls belong between
        // them.
        MambaUiUtils.createSnackBar(getView(), message).show();
    }

    /**
     * Shared by the standard, favorites and ignored menus. Each known id goes to its own mediator
     * callback and returns true; any other id returns false, so the click goes on to other
     * handlers.
     */
    public final void bindMenuListener() {
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case ru.lorrevio.client.R.id.ignore_action:
                        mMediator.onIgnoreMenuItemClicked();
                        return true;
                    case ru.lorrevio.client.R.id.delete_action:
                        mMediator.onDeleteMenuItemClicked();
                        return true;
                    case ru.lorrevio.client.R.id.select_all_action:
                        mMediator.onSelectAllMenuItemClicked();
                        return true;
                    case ru.lorrevio.client.R.id.move_action:
                        mMediator.onMoveMenuItemClicked();
                        return true;
                    case ru.lorrevio.client.R.id.favorite_action:
                        mMediator.onFavoriteMenuItemClicked();
                        return true;
                    case ru.lorrevio.client.R.id.unfavorite_action:
                        mMediator.onUnfavoriteMenuItemClicked();
                        return true;
                    case ru.lorrevio.client.R.id.unignore_action:
                        mMediator.onUnignoreMenuItemClicked();
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

}
