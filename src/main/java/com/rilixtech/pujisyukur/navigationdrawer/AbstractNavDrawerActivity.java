/*
 * Sets up a navigation drawer from a subclass's configuration and turns drawer clicks into item
 * ids. onCreate asks getNavDrawerConfiguration first, so a subclass must be able to answer it
 * during super.onCreate, and the view ids it gives must exist in the layout it names. A click
 * passes through selectItem, which skips sections, reports the id, then updates check state, title
 * and drawer. Every resume redraws the background from SettingUtil.
 */
package com.rilixtech.pujisyukur.navigationdrawer;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.rilixtech.pujisyukur.R;
import com.rilixtech.pujisyukur.utility.SettingUtil;

/**
 * An activity with a navigation drawer whose layout, items and icon come from
 * {@link #getNavDrawerConfiguration()}. A click on an item is handed to
 * {@link #onNavItemSelected(int)} with the item's id.
 */
public abstract class AbstractNavDrawerActivity extends FragmentActivity {

    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    private ListView mDrawerList;
    private ImageView mImageViewBackground;

    protected abstract NavDrawerActivityConfiguration getNavDrawerConfiguration();

    protected abstract void onNavItemSelected(int id);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set first, so the findViewById calls below find the drawer, list and
        // background views inside it.
        NavDrawerActivityConfiguration navConf = getNavDrawerConfiguration();
        setContentView(navConf.getMainLayout());

        mDrawerLayout = (DrawerLayout) findViewById(navConf.getDrawerLayoutId());
        mDrawerList = (ListView) findViewById(navConf.getLeftDrawerId());
        mImageViewBackground = (ImageView) findViewById(navConf.getImageViewBackground());
        mDrawerList.setAdapter(navConf.getAdapter());
        mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectItem(position);
            }
        });

        // As the drawer listener, the toggle tracks open and close; onPostCreate,
        // onConfigurationChanged and onOptionsItemSelected all forward to it so the home icon
        // stays in step.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, navConf.getDrawerIcon(),
                R.string.navdrawer_open, R.string.navdrawer_close);
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setHomeButtonEnabled(true);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after any state restore, so the indicator matches whether the drawer came back open
        // or closed.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the background at the start and after a return.
        SettingUtil.setBackground(this, mImageViewBackground);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle looks first, so a home button tap opens or closes the drawer; anything else
        // goes to the superclass.
        return mDrawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    /**
     * A section only heads the items below it, so a click on it does nothing.
     */
    private void selectItem(int position) {
        NavDrawerItem item = (NavDrawerItem) mDrawerList.getAdapter().getItem(position);
        if (item.getType() == NavMenuSection.SECTION_TYPE) {
            return;
        }
        // The subclass hears of the choice before the check mark, title and drawer change, while
        // the drawer is still open.
        onNavItemSelected(item.getId());
        if (item.isCheckable()) {
            mDrawerList.setItemChecked(position, true);
        }
        if (item.updateActionBarTitle()) {
            setTitle(item.getLabel());
        }
        mDrawerLayout.closeDrawer(mDrawerList);
    }
}
