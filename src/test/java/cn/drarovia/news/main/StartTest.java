/*
 * Covers the app's start and the main screen's chrome with Robolectric. It checks that the
 * server's channels become tabs and database rows, that channels stored beforehand show as pages
 * before the server answers, and that an offscreen page loads only when its tab is chosen. It also
 * checks the toolbar's search button and popup menu, the double-BACK exit, and a right edge swipe
 * leaving the main screen open but closing a swipe-back screen. Touch and key input are sent
 * straight to the activity, and the main looper is idled afterwards.
 */
package cn.drarovia.news.main;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;

import api.entity.ChannelEntity;

import cn.drarovia.news.R;
import cn.drarovia.news.db.ChannelEntityDao;
import cn.drarovia.news.db.GreenDaoManager;
import cn.drarovia.news.ui.activity.MainActivity;
import cn.drarovia.news.ui.activity.SearchActivity;
import cn.drarovia.news.ui.activity.SetFontSizeActivity;
import cn.drarovia.news.ui.fragment.NormalNewsListFragment;
import cn.drarovia.news.ui.fragment.RecommendNewsFragment;
import cn.drarovia.news.ui.fragment.SpecialTopicFragment;
import cn.drarovia.news.ui.fragment.VideoListFragment;
import cn.drarovia.news.ui.view.PopupwindowList;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's start, the channel tabs, the toolbar and BACK. */
public class StartTest extends MainScreens {

    @Test
    public void startShowsServerChannelsAndToolbarOpensSearchAndMenu() {
        MainActivity main = start();
        assertEquals(Arrays.asList("Home", "World", "Video", "Special"), tabs(main));
        // The server's channels are also written to the channel table, one row for each of the 4
        // tabs.
        assertEquals(4, GreenDaoManager.getInstance().getSession().getChannelEntityDao().loadAll().size());
        assertTrue(openTab(main, 2) instanceof VideoListFragment);

        Toolbar toolbar = main.findViewById(R.id.toolbar);
        int found = 0;
        // Each toolbar child is checked: the image button must open search and the action menu's
        // first item must show the popup list; found counts both.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof ImageButton) {
                found++;
                child.performClick();
                assertEquals(SearchActivity.class.getName(),
                        shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            } else if (child instanceof ActionMenuView) {
                found++;
                ((ActionMenuView) child).getChildAt(0).performClick();
                Application app = RuntimeEnvironment.getApplication();
                assertTrue(shadowOf(app).getLatestPopupWindow() instanceof PopupwindowList);
                assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
            }
        }
        assertEquals("the search button and the menu", 2, found);
    }

    /** Channels stored by the last start show at once, a page per cname (any case), then the server's. */
    @Test
    public void storedChannelsShowAtOnceWithOnePagePerCname() {
        ChannelEntityDao dao = GreenDaoManager.getInstance().getSession().getChannelEntityDao();
        // Stored before start with cnames in mixed case, so the page chosen for each channel must
        // not depend on case.
        dao.insert(new ChannelEntity(null, "Top", "HOME"));
        dao.insert(new ChannelEntity(null, "Clips", "Video"));
        dao.insert(new ChannelEntity(null, "Topics", "special"));
        dao.insert(new ChannelEntity(null, "Sport", "sport"));
        List<Object> atCreate = new ArrayList<>();
        // A dynamic proxy implements the lifecycle callbacks. Only onActivityPostCreated records
        // anything: the tabs and four page classes right after onCreate, before the server's
        // channels can arrive. The proxy returns null, which suits the interface's void methods.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(
                (Application.ActivityLifecycleCallbacks) Proxy.newProxyInstance(getClass().getClassLoader(),
                        new Class<?>[]{Application.ActivityLifecycleCallbacks.class}, (proxy, method, args) -> {
                            if (method.getName().equals("onActivityPostCreated")) {
                                atCreate.add(tabs((MainActivity) args[0]));
                                for (int i = 0; i < 4; i++) {
                                    atCreate.add(page((MainActivity) args[0], i).getClass());
                                }
                            }
                            return null;
                        }));
        MainActivity main = start();
        // HOME maps to RecommendNewsFragment, Video to VideoListFragment, special to
        // SpecialTopicFragment, and an unknown cname such as sport to NormalNewsListFragment.
        assertEquals(Arrays.asList(Arrays.asList("Top", "Clips", "Topics", "Sport"), RecommendNewsFragment.class,
                VideoListFragment.class, SpecialTopicFragment.class, NormalNewsListFragment.class), atCreate);
        // Once the server answers, the server's channels replace the stored ones, both on screen
        // and in the table.
        settle(() -> tabs(main).get(0).equals("Home"));
        assertEquals(Arrays.asList("Home", "World", "Video", "Special"), tabs(main));
        assertEquals(NormalNewsListFragment.class, page(main, 1).getClass());
        assertEquals("World", dao.loadAll().get(1).getName());
    }

    /** A page made beside the shown one loads nothing until its tab is chosen. */
    @Test
    public void offscreenPageLoadsWhenFirstShown() {
        MainActivity main = start();
        loaded(page(main, 0), 1);
        // The neighbouring page gets its view while page 0 is shown, yet it stays on the skeleton
        // until its tab is tapped.
        settle(() -> page(main, 1).getView() != null);
        assertTrue(skeleton(page(main, 1)));
        loaded(openTab(main, 1), 1);
    }

    /** The first BACK only hints; a second within two seconds exits, a later one hints again. */
    @Test
    public void backTwiceWithinTwoSecondsExits() throws InterruptedException {
        MainActivity main = start();
        pressBack(main);
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        // Real time passes beyond the two-second window, so the next BACK counts as a first press
        // again and hints instead of exiting.
        Thread.sleep(2100);
        // The toast record is cleared so the next assertion can only pass on a new hint.
        ShadowToast.reset();
        pressBack(main);
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // This press comes straight after the previous one, inside the window, so the activity
        // finishes.
        pressBack(main);
        assertTrue(main.isFinishing());
    }

    /** An edge swipe to the right leaves the main screen (not slideable) but closes a swipe-back screen. */
    @Test
    public void edgeSwipeClosesSwipeBackScreenButNotMainScreen() {
        MainActivity main = start();
        swipeRight(main);
        assertFalse(main.isFinishing());
        // The popup is built directly to reach its font-size entry, which starts
        // SetFontSizeActivity.
        PopupwindowList menu = new PopupwindowList(main);
        menu.getContentView().findViewById(R.id.ll_fontsize).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        Activity fontSize = Robolectric.buildActivity(SetFontSizeActivity.class, intent).setup().get();
        swipeRight(fontSize);
        assertTrue(fontSize.isFinishing());
    }

    private static void swipeRight(Activity activity) {
        long t = SystemClock.uptimeMillis();
        // Five events 20 ms apart at y = 600: DOWN at x = 10 near the left edge, MOVEs at 110, 210
        // and 310, and UP at 410.
        for (int i = 0; i <= 4; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            activity.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, 10 + i * 100, 600, 0));
        }
    }

    private static void pressBack(MainActivity main) {
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Idling runs the work the key press posted, such as the toast, before the test reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
