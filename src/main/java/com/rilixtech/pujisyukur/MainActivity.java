/*
 * Hosts the app's single screen: a navigation drawer plus one content frame in which fragments are
 * added, hidden, shown and stacked. The drawer menu is built in getNavDrawerConfiguration, and the
 * ids it assigns come back through onNavItemSelected, which either rebuilds the frame (content
 * list, bookmarks, settings) or opens dialogs and Google Play pages. Fragments report user actions
 * through the listener interfaces implemented here, and the activity turns them into fragment
 * transactions, share intents, clipboard copies and BookmarkUtil calls. EventBus is registered in
 * onCreate and unregistered in onDestroy, so a posted ShowDonateDialogEvent reaches onEvent only
 * between those two calls.
 */
package com.rilixtech.pujisyukur;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.ClipboardManager;
import android.widget.Toast;

import com.inscription.WhatsNewDialog;
import com.rilixtech.pujisyukur.bus.ShowDonateDialogEvent;
import com.rilixtech.pujisyukur.fragment.AboutFragment;
import com.rilixtech.pujisyukur.fragment.BookTypeContentListFragment;
import com.rilixtech.pujisyukur.fragment.BookmarkFragment;
import com.rilixtech.pujisyukur.fragment.ContentFragment;
import com.rilixtech.pujisyukur.fragment.ContentListFragment;
import com.rilixtech.pujisyukur.fragment.DonateFragment;
import com.rilixtech.pujisyukur.fragment.SettingFragment;
import com.rilixtech.pujisyukur.fragment.SuggestionFragment;
import com.rilixtech.pujisyukur.navigationdrawer.AbstractNavDrawerActivity;
import com.rilixtech.pujisyukur.navigationdrawer.NavDrawerActivityConfiguration;
import com.rilixtech.pujisyukur.navigationdrawer.NavDrawerAdapter;
import com.rilixtech.pujisyukur.navigationdrawer.NavDrawerItem;
import com.rilixtech.pujisyukur.navigationdrawer.NavMenuBuilder;
import com.rilixtech.pujisyukur.utility.BookmarkUtil;
import com.rilixtech.pujisyukur.utility.DonateToDev;
import com.rilixtech.pujisyukur.utility.ThemeUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Each listener interface is how a hosted fragment hands its actions to this activity, so the
 * fragments never build transactions or intents themselves.
 */
public class MainActivity extends AbstractNavDrawerActivity implements
        BookmarkFragment.OnBookmarkFragmentListener,
        ContentFragment.OnContentFragmentListener,
        BookTypeContentListFragment.OnBookTypeContentListFragmentListener,
        ContentListFragment.OnContentListFragmentListener {

    public static final String SONG_SEARCH_FRAGMENT_TAG = "ContentSearchFragment";
    private static final String TAG = "MainActivity";
    public static final String CATEGORY_SEARCH_FRAGMENT_TAG = "CategorySearchFragment";
    public static final String CATEGORY_LIST_FRAGMENT_TAG = "BookTypeCategoryListFragment";
    public static final String CATEGORY_FRAGMENT_TAG = "CategoryFragment";
    public static final String CONTENT_FRAGMENT_TAG = "ContentFragment";
    public static final String BOOKMARK_FRAGMENT_TAG = "BookmarkFragment";
    public static final String SETTING_FRAGMENT_TAG = "SettingFragment";
    private static final String DONATE_FRAGMENT_TAG = "DonateFragment";
    public static final String BOOK_TYPE_CONTENT_LIST_FRAGMENT_TAG = "BookTypeContentListFragment";
    public static final String IS_NOT_FIRST_START_TAG = "isNotFirstStartPref";
    public static final String ABOUT_FRAGMENT_TAG = "AboutFragment";
    public static final String SUGGESTION_FRAGMENT_TAG = "SuggestionFragment";
    /*
     * attributes
     */
    private Activity mActivity;
    /**
     * Scratch text for the share and copy helpers; each helper overwrites it before use, so its
     * value matters only within a single call.
     */
    private String mTextToShare;
    private String mUrlToShare;
    /**
     * Hold the last fragments looked up by tag in the navigation handlers; they are reassigned on
     * every lookup and may be null when no fragment with that tag exists.
     */
    private Fragment mFragment = null;
    private Fragment mOtherFragment = null;
    /**
     * Reassigned at the start of each navigation action; a transaction can be committed only once,
     * so a new one is begun every time.
     */
    private FragmentTransaction mFragmentTransaction = null;

    /**
     * Called on application is launched
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is applied before the superclass sets up the window and the drawer layout, so
        // they and every fragment are inflated with it.
        ThemeUtils.onActivityCreateSetTheme(this);
        super.onCreate(savedInstanceState);
        mActivity = this;
        // EventBus finds handler methods named onEvent on this object; the matching unregister in
        // onDestroy stops events from reaching a destroyed activity.
        EventBus.getDefault().register(this);
        // A saved state means the FragmentManager is restoring the previous fragments itself, so
        // the list is added only on a fresh start to avoid placing a second copy over the restored
        // one.
        if (savedInstanceState == null) {
            mFragmentTransaction = getSupportFragmentManager().beginTransaction();
            mFragmentTransaction.replace(R.id.content_frame, BookTypeContentListFragment.newInstance(),
                    BOOK_TYPE_CONTENT_LIST_FRAGMENT_TAG);
            mFragmentTransaction.commit();
        }
        DonateToDev.initDialog(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new dialog object is built on every resume; whether it actually appears is decided
        // inside WhatsNewDialog. The style string is CSS applied to the dialog's HTML headings and
        // lists.
        WhatsNewDialog whatsNewDialog = new WhatsNewDialog(this);
        whatsNewDialog.setStyle("h1 { margin-left: 10px; font-size: 12pt; color: #006b9a; margin-bottom: 0px;}" +
                "li { margin-left: 0px; font-size: 12pt; padding-top: 10px; }" +
                "ul { padding-left: 30px; margin-top: 0px; }");
        whatsNewDialog.show();
    }

    /**
     * Called when MainActivity is destroyed
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Called when MainActivity is started
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Invoked by EventBus when a ShowDonateDialogEvent is posted, and opens the same donate dialog
     * as drawer item 209.
     */
    public void onEvent(ShowDonateDialogEvent event) {
        showDonateDialog();
    }

    @Override
    protected NavDrawerActivityConfiguration getNavDrawerConfiguration() {
        // The numeric ids given here are the values onNavItemSelected switches on; 100 and 200 are
        // section headers, and any item id changed here must be changed in the matching case too.
        final NavMenuBuilder navBuilder = new NavMenuBuilder()
                // Create Navigation Drawer section 1 - Main
                .addSection(100, R.string.navdrawer_main)
                .addSectionItem(102, R.string.navdrawer_content,
                        0,
                        true, true)
                .addSectionItem(104, R.string.navdrawer_bookmark,
                        0,
                        false, false)
                .addSectionItem(105, R.string.navdrawer_setting,
                        0,
                        false, false)
                        // Create Navigation Drawer section 2 - More
                .addSection(200, R.string.navdrawer_more)
                .addSectionItem(205, R.string.navdrawer_rating,
                        0,
                        false, false)
                .addSectionItem(206, R.string.navdrawer_about,
                        0,
                        false, false)
                .addSectionItem(207, R.string.navdrawer_suggestion,
                        0,
                        false, false)
                .addSectionItem(208, R.string.navdrawer_developer_page,
                        0,
                        false, false)
                .addSectionItem(209, R.string.navdrawer_donate,
                        0,
                        false, false);

        // The built item array becomes the adapter's data, and the adapter is handed to the base
        // class through the configuration below.
        NavDrawerItem[] menu = navBuilder.build();
        NavDrawerAdapter adapter = new NavDrawerAdapter(this, R.layout.navdrawer_item);
        adapter.setData(menu);

        return new NavDrawerActivityConfiguration.Builder()
                .mainLayout(R.layout.main)
                .drawerLayoutId(R.id.drawer_layout)
                .leftDrawerId(R.id.left_drawer)
                .imageViewBackground(R.id.iv_background)
                .adapter(adapter)
                .drawerIcon(R.drawable.ic_drawer)
                .build();
    }

    @Override
    protected void onNavItemSelected(int id) {
        // Begun for every id, but only cases 102, 104 and 105 commit it; for the other ids it is
        // simply replaced on the next call.
        mFragmentTransaction = getSupportFragmentManager().beginTransaction();
        FragmentManager manager;
        switch (id) {
            case 102:
                manager = getSupportFragmentManager();
                // popBackStack only queues a pop that runs later, so the count read in the loop
                // condition does not change while looping and at least one pop is queued for every
                // entry; the whole stack is cleared before the transaction below runs.
                if (manager.getBackStackEntryCount() > 0) {
                    for (int i = 0; i <= manager.getBackStackEntryCount(); i++) {
                        manager.popBackStack();
                    }
                }
                // If the list fragment already exists it is shown rather than replaced, which
                // keeps its state; it is created only when missing.
                mFragment = getSupportFragmentManager().findFragmentByTag(BOOK_TYPE_CONTENT_LIST_FRAGMENT_TAG);
                if (mFragment == null) {
                    mFragmentTransaction.replace(R.id.content_frame, BookTypeContentListFragment.newInstance(),
                            BOOK_TYPE_CONTENT_LIST_FRAGMENT_TAG);
                } else {
                    mFragmentTransaction.show(mFragment);
                }
                mFragmentTransaction.commit();
                break;

            case 104:
                manager = getSupportFragmentManager();
                // Clearing the stack first means the bookmark list is never added on top of an
                // earlier bookmark, settings or content fragment.
                if (manager.getBackStackEntryCount() > 0) {
                    for (int i = 0; i <= manager.getBackStackEntryCount(); i++) {
                        manager.popBackStack();
                    }
                }
                // Both list fragments are hidden rather than removed, and the bookmark list is
                // added on top; because the transaction goes on the back stack, pressing back
                // removes the bookmarks and shows the hidden lists again.
                mOtherFragment = getSupportFragmentManager()
                        .findFragmentByTag(CATEGORY_LIST_FRAGMENT_TAG);
                if (mOtherFragment != null) {
                    mFragmentTransaction.hide(mOtherFragment);
                }
                mFragment = getSupportFragmentManager()
                        .findFragmentByTag(BOOK_TYPE_CONTENT_LIST_FRAGMENT_TAG);
                if (mFragment != null) {
                    mFragmentTransaction.hide(mFragment);
                }
                mFragmentTransaction.add(R.id.content_frame, new BookmarkFragment(),
                        BOOKMARK_FRAGMENT_TAG);
                mFragmentTransaction.addToBackStack(null);
                mFragmentTransaction.commit();
                break;

            case 105:
                manager = getSupportFragmentManager();
                // Like the content and bookmark items, this item pops the whole back stack, so no
                // bookmark list or song stays under the settings.
                if (manager.getBackStackEntryCount() > 0) {
                    for (int i = 0; i <= manager.getBackStackEntryCount(); i++) {
                        manager.popBackStack();
                    }
                }
                mOtherFragment = getSupportFragmentManager()
                        .findFragmentByTag(CATEGORY_LIST_FRAGMENT_TAG);
                if (mOtherFragment != null) {
                    mFragmentTransaction.hide(mOtherFragment);
                }
                mFragment = getSupportFragmentManager()
                        .findFragmentByTag(BOOK_TYPE_CONTENT_LIST_FRAGMENT_TAG);
                if (mFragment != null) {
                    mFragmentTransaction.hide(mFragment);
                }
                // Added over the hidden lists and put on the back stack, so back returns to the
                // list as it was.
                mFragmentTransaction.add(R.id.content_frame, new SettingFragment(),
                        SETTING_FRAGMENT_TAG);
                mFragmentTransaction.addToBackStack(null);
                mFragmentTransaction.commit();
                break;

            case 205:
                startAppRating();
                break;

            case 206:
                // About, suggestion and donate are DialogFragments shown over the current content,
                // so they leave the back stack and the content frame untouched.
                AboutFragment aboutDialog = new AboutFragment();
                aboutDialog.show(getSupportFragmentManager(), ABOUT_FRAGMENT_TAG);
                break;

            case 207:
                showSuggestionDialog();
                break;

            case 208:
                findApplicationByDeveloper();
                break;

            case 209:
                DonateFragment donateDialog=new DonateFragment();
                donateDialog.show(getSupportFragmentManager(), DONATE_FRAGMENT_TAG);
                break;

            default:
                break;
        }
    }

    /**
     * Start application rating from Google Play
     */
    public void startAppRating() {
        // The market: scheme opens the Google Play app. Without one, the page opens on the web.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    /**
     * The chooser asks the user each time which app receives the share: the subject is the app's
     * promotional text and the body is the app's Google Play web address.
     */
    private void shareApplication() {
        mTextToShare = getString(R.string.text_to_share);
        mUrlToShare = "https://play.google.com/store/apps/details?id=" + getPackageName();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, mTextToShare);
        intent.putExtra(Intent.EXTRA_TEXT, mUrlToShare);
        startActivity(Intent.createChooser(intent, getString(R.string.share_via)));
    }

    /**
     * Find all applications on Google Play by the developer
     */
    private void findApplicationByDeveloper() {
        // Same fallback pattern as startAppRating: a publisher search through the market scheme,
        // and the web search page when no app handles it.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://search?q=pub:" + getString(R.string.developer_name)));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                    "https://play.google.com/store/search?q=pub:" + getString(R.string.developer_name))));
        }
    }

    @Override
    public void onBookmarkFragmentItemDeleted(int bookmarkId) {
        // The removal itself is done by BookmarkUtil using the id the bookmark list reports.
        BookmarkUtil.removeBookmark(mActivity, bookmarkId);
    }

    @Override
    public void onBookmarkFragmentActionShareClicked() {
        shareApplication();
    }

    /**
     * Expects at least two entries, the number at index 0 and the title at index 1; for example,
     * "12" and "Title" give the shared text "12 = Title". Fewer entries throw
     * IndexOutOfBoundsException.
     */
    private void shareItem(List<String> numberAndTitle) {
        mTextToShare = numberAndTitle.get(0) + " = " + numberAndTitle.get(1);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, mTextToShare);
        startActivity(Intent.createChooser(intent, getString(R.string.share_via)));
    }

    /**
     * Stores the content id as a bookmark through BookmarkUtil, using the base context instead of
     * the activity.
     */
    private void bookmarkItem(int contentId) {
        BookmarkUtil.bookmarkContent(getBaseContext(), contentId);
    }

    /**
     * Called when a bookmark action is clicked. Shows the bookmark list.
     */
    private void openBookmark() {
        // Behaves like drawer item 104 after the back stack is cleared, except that only the
        // book-type list is hidden.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            for (int i = 0; i <= getSupportFragmentManager().getBackStackEntryCount(); i++) {
                getSupportFragmentManager().popBackStack();
            }
        }
        mFragmentTransaction = getSupportFragmentManager().beginTransaction();
        mFragment = getSupportFragmentManager().findFragmentByTag(BOOK_TYPE_CONTENT_LIST_FRAGMENT_TAG);
        if (mFragment != null) {
            mFragmentTransaction.hide(mFragment);
        }
        mFragmentTransaction.add(R.id.content_frame, new BookmarkFragment(), BOOKMARK_FRAGMENT_TAG);
        mFragmentTransaction.addToBackStack(null);
        mFragmentTransaction.commit();
    }

    /**
     * TargetApi covers the newer clipboard class, which the version check below reaches only on
     * API 11 and above; older devices use the text-only android.text.ClipboardManager.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public boolean copyToClipboard(List<String> numberAndTitle) {
        mTextToShare = numberAndTitle.get(0) + " = " + numberAndTitle.get(1);
        boolean resultCopy = false;
        // Any exception in either branch is caught and leaves resultCopy false, so the caller
        // learns of a failed copy only through the return value.
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                clipboard.setText(mTextToShare);
            } else {
                android.content.ClipboardManager clipboard = (android.content.ClipboardManager)
                        getSystemService(CLIPBOARD_SERVICE);
                // The number is the clip's label and "number = title" is its text, so "12" and
                // "Title" give a clip labelled "12" holding "12 = Title".
                ClipData clip = ClipData.newPlainText(
                        numberAndTitle.get(0), mTextToShare);
                clipboard.setPrimaryClip(clip);
            }
            resultCopy = true;
        } catch (Exception e) {

        }
        return resultCopy;
    }

    private void copyToClipboardResult(List<String> numberAndTitle) {
        if (copyToClipboard(numberAndTitle)) {
            // Both messages start with "number. title", for example "12. Title", followed by the
            // copied or failed text.
            Toast.makeText(this, numberAndTitle.get(0) + ". " + numberAndTitle.get(1)
                    + " " + getString(R.string.search_item_copied), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, numberAndTitle.get(0) + ". " + numberAndTitle.get(1)
                    + " " + getString(R.string.search_item_fail_copied), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBookmarkFragmentItemSelected(int item) {
        // The selected content opens over the bookmark list, which is hidden rather than removed,
        // so back pops this transaction and shows the list where it was.
        Fragment bookmarkFragment = getSupportFragmentManager().findFragmentByTag(
                BOOKMARK_FRAGMENT_TAG);
        getSupportFragmentManager().beginTransaction()
                .addToBackStack(null)
                .add(R.id.content_frame, ContentFragment.newInstance(item), CONTENT_FRAGMENT_TAG)
                .hide(bookmarkFragment)
                .commit();
    }

    @Override
    public void onContentFragmentActionShareClicked() {
        shareApplication();
    }

    @Override
    public void onContentFragmentActionBookmarkClicked() {
        openBookmark();
    }

    @Override
    public void onContentListFragmentActionShareClicked() {
        shareApplication();
    }

    @Override
    public void onContentListFragmentActionBookmarkClicked() {
        openBookmark();
    }

    @Override
    public void onContentListFragmentItemBookmarked(int contentId) {
        bookmarkItem(contentId);
    }

    @Override
    public void onContentListFragmentItemShared(List<String> numberAndTitle) {
        shareItem(numberAndTitle);
    }

    @Override
    public void onContentListFragmentItemCopied(List<String> numberAndTitle) {
        copyToClipboardResult(numberAndTitle);
    }

    @Override
    public void onContentListFragmentItemSelected(int item) {
        // Same pattern as selecting a bookmark: the content fragment is stacked over the hidden
        // book-type list, so back returns to the list.
        Fragment contentListFragment = getSupportFragmentManager().findFragmentByTag(
                BOOK_TYPE_CONTENT_LIST_FRAGMENT_TAG);
        getSupportFragmentManager().beginTransaction()
                .addToBackStack(null)
                .add(R.id.content_frame, ContentFragment.newInstance(item), CONTENT_FRAGMENT_TAG)
                .hide(contentListFragment)
                .commit();
    }

    @Override
    public void onBookTypeContentListFragmentActionShareClicked() {
        shareApplication();
    }

    @Override
    public void onBookTypeContentListFragmentBookmarkActionClicked() {
        openBookmark();
    }

    /**
     * Public so that onEvent and anything holding this activity can open the same donate dialog as
     * drawer item 209.
     */
    public void showDonateDialog () {
        DonateFragment donateDialog = new DonateFragment();
        donateDialog.show(getSupportFragmentManager(), DONATE_FRAGMENT_TAG);
    }

    @Override
    public void onBookTypeContentListFragmentSuggestionActionClicked() {
        showSuggestionDialog();
    }

    /**
     * Shared by drawer item 207 and by the suggestion actions of the book-type list and content
     * fragments.
     */
    private void showSuggestionDialog() {
        SuggestionFragment suggestDialog = new SuggestionFragment();
        suggestDialog.show(getSupportFragmentManager(), SUGGESTION_FRAGMENT_TAG);
    }

    @Override
    public void onContentFragmentActionSuggestionClicked() {
        showSuggestionDialog();
    }
}
