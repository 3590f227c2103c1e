/*
 * Gives the main-screen tests their shared steps on a fixed 360x640dp screen. start launches
 * MainActivity through the package's launch intent and waits until the server's four channel tabs
 * replace any stored ones. The helpers then read tab names from the indicator strip, open a tab
 * and return its fragment, wait for a page's list to leave the skeleton, page to the end, and
 * toggle the default network. Almost every wait goes through settle, which keeps sleeping briefly
 * and idling the main looper until a condition holds or the waits run out.
 */
package cn.drarovia.news.main;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.drarovia.news.R;
import cn.drarovia.news.ServerTest;
import cn.drarovia.news.ui.activity.MainActivity;
import cn.drarovia.news.view.skeleton.ShimmerViewHolder;

import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Steps shared by the main-screen tests: start as the launcher does, find pages and lists, go offline. */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class MainScreens extends ServerTest {

    static MainActivity start() {
        Context app = RuntimeEnvironment.getApplication();
        // The launch intent comes from the package manager, so the activity starts with the same
        // intent the launcher would send.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup runs the activity through create, start, resume and becoming visible.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // Lets the server's channels arrive (they rebuild the pages) before a test holds a page.
        settle(() -> tabs(main).equals(Arrays.asList("Home", "World", "Video", "Special")));
        return main;
    }

    /** Runs the main looper, the clock moving on, until the condition holds. */
    static void settle(BooleanSupplier condition) {
        // At most 1000 rounds: about 5 s of real sleep and 50 s of simulated looper time before
        // giving up.
        for (int i = 0; i < 1000; i++) {
            try {
                // The short real sleep gives work on other threads, such as server responses, time
                // to post results to the main looper.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            // The looper is idled before the check, so even a condition that is already true gets
            // one round of posted work run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
        }
        throw new AssertionError("timed out waiting");
    }

    static void offline(boolean offline) {
        Context app = RuntimeEnvironment.getApplication();
        // The shadow's flag means "network active", so it is the inverse of offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(!offline);
    }

    static ViewGroup strip(MainActivity main) {
        // The tab views are the children of the indicator's first child, not of the indicator
        // itself.
        return (ViewGroup) ((ViewGroup) main.findViewById(R.id.moretab_indicator)).getChildAt(0);
    }

    static List<String> tabs(MainActivity main) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < strip(main).getChildCount(); i++) {
            names.add(((TextView) strip(main).getChildAt(i)).getText().toString());
        }
        return names;
    }

    /** Taps the channel's tab and returns the page it shows. */
    static Fragment openTab(MainActivity main, int index) {
        strip(main).getChildAt(index).performClick();
        settle(() -> ((ViewPager) main.findViewById(R.id.id_pageAdapter)).getCurrentItem() == index);
        return page(main, index);
    }

    static Fragment page(MainActivity main, int index) {
        ViewPager pager = main.findViewById(R.id.id_pageAdapter);
        return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(index);
    }

    static RecyclerView list(Fragment page) {
        return page.getView().findViewById(R.id.rv);
    }

    static boolean skeleton(Fragment page) {
        return list(page).findViewHolderForAdapterPosition(0) instanceof ShimmerViewHolder;
    }

    /** The page's list once it shows its real rows, more than minItems of them. */
    static RecyclerView loaded(Fragment page, int minItems) {
        // The checks run in order: getView is tested first because list() would fail on a page
        // whose view has not been created.
        settle(() -> page.getView() != null && list(page).getChildCount() > 0 && !skeleton(page)
                && list(page).getAdapter().getItemCount() > minItems);
        return list(page);
    }

    /** Loads more until the footer says there is no more (the server's code 6). */
    static void loadAll(SmartRefreshLayout refresh) {
        // Stops when autoLoadMore refuses to start, or after 10 loads; the assertion then fails if
        // paging could still go on.
        for (int i = 0; i < 10 && refresh.autoLoadMore(); i++) {
            settle(() -> refresh.getState() == RefreshState.None);
        }
        assertFalse(refresh.autoLoadMore());
    }

    static boolean shown(Fragment page, int id) {
        return page.getView().findViewById(id).isShown();
    }
}
