/*
 * Runs the app's launcher under Robolectric against the ServerTest server. The first launch shows
 * page 1 of the home feed and of the "World" channel. The server is then stopped, and a second
 * launch must show the same page 1 with no network. A direct channel request and the page's own
 * refresh must both fail, and the cached rows must stay. The static helpers find a fragment's view
 * by class, read the titles in its BaseQuickAdapter, read the refresh layout's state and find a
 * view by its text. SavedArticleTest imports these helpers statically.
 */
package cn.drarovia.news.data;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import api.HttpCallBack;
import api.api.GetChannelApi;
import api.entity.ChannelEntity;
import api.entity.NewsListEntity;
import api.exception.ApiException;
import cn.drarovia.news.R;
import cn.drarovia.news.ServerTest;
import cn.drarovia.news.ui.fragment.NormalNewsListFragment;
import cn.drarovia.news.ui.fragment.RecommendNewsFragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Page 1 of a channel list shows again from the cache when the app starts anew with the server
 * gone; the failed refresh leaves it there. (The home feed's cache: HomeFeedTest.)
 */
public class ListCacheTest extends ServerTest {

    /**
     * The expected titles in order, since List.equals compares position by position; both the home
     * feed and the World channel must show exactly these.
     */
    static final List<String> PAGE_ONE = Arrays.asList("China and Europe hold new round of trade talks",
            "Markets close higher on Friday", "Spring flowers bloom across the country",
            "Photos: lanterns light up the old town", "In pictures: a day on the river");

    @Test
    public void pageOneShowsFromCacheWithServerStopped() {
        // Both lists must show page 1 while the server is up, so each page has been fetched and
        // bound before anything is taken away.
        ActivityController<? extends Activity> first = launch();
        waitFor(() -> PAGE_ONE.equals(shown(first.get(), RecommendNewsFragment.class)));
        // The World channel's NormalNewsListFragment page is looked up only after its tab text has
        // been clicked.
        tab(first.get(), "World").performClick();
        waitFor(() -> PAGE_ONE.equals(shown(first.get(), NormalNewsListFragment.class)));

        // The server stops before the second launch, so whatever that launch shows cannot come
        // from a fresh response.
        server.stop();
        // The first activity goes through its whole teardown, so the next launch models a new
        // start and not a second window.
        first.pause().stop().destroy();
        ActivityController<? extends Activity> second = launch();
        tab(second.get(), "World").performClick();
        // Runs only the main-looper work already queued, without moving the clock, so the page can
        // bind what it holds before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PAGE_ONE, shown(second.get(), NormalNewsListFragment.class));

        // A call to the stopped server ends in onError as a network failure; the page's own refresh
        // fails the same way and ends, and the cached page stays.
        List<ApiException> errors = new ArrayList<>();
        // A separate request to the stopped server shows which error a failed call yields;
        // onSuccess is empty because only onError is expected.
        new GetChannelApi(RuntimeEnvironment.getApplication()).getChannel(new HttpCallBack<List<ChannelEntity>>() {
            public void onSuccess(List<ChannelEntity> result) {
            }

            public void onError(ApiException e) {
                errors.add(e);
            }
        });
        waitFor(() -> {
            // Each pass moves the main looper's clock on 500 ms so posted callbacks and refresh
            // animations can end. The loop stops once the direct call has failed and the page's
            // refresh layout is back to None.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return !errors.isEmpty() && refreshState(second.get(), NormalNewsListFragment.class) == RefreshState.None;
        });
        // Only the first error is checked, and its code must be NETWORK_ERROR.
        assertEquals(ApiException.NETWORK_ERROR, errors.get(0).getCode());
        // The same five titles after the failed refresh mean the failure did not clear the shown
        // rows.
        assertEquals(PAGE_ONE, shown(second.get(), NormalNewsListFragment.class));
    }

    /**
     * Builds whatever activity the package's launch intent names, so the test follows the
     * manifest's launcher. setup() takes it through create, start and resume, and a
     * ClassNotFoundException fails the test as an AssertionError.
     */
    static ActivityController<? extends Activity> launch() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        try {
            return Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                    .asSubclass(Activity.class), launch).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Returns the view of the first matching fragment that is added and has a view, or null if
     * none does. Only fragments in the activity's own manager are searched, not their child
     * fragments.
     */
    static View page(Activity activity, Class<? extends Fragment> type) {
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isAdded() && f.getView() != null) {
                return f.getView();
            }
        }
        return null;
    }

    /** The titles the page's list shows (none while its skeleton is up). */
    static List<String> shown(Activity activity, Class<? extends Fragment> type) {
        View page = page(activity, type);
        // When there is no page, a null adapter goes on and titles turns it into an empty list, so
        // a missing page compares unequal to PAGE_ONE instead of throwing.
        return titles(page == null ? null : ((RecyclerView) page.findViewById(R.id.rv)).getAdapter());
    }

    static List<String> titles(RecyclerView.Adapter<?> adapter) {
        List<String> titles = new ArrayList<>();
        // A null adapter or one that is not a BaseQuickAdapter yields an empty list. Each item is
        // cast to NewsListEntity, so rows of any other type throw ClassCastException.
        if (adapter instanceof BaseQuickAdapter) {
            for (Object item : ((BaseQuickAdapter<?, ?>) adapter).getData()) {
                titles.add(((NewsListEntity) item).getTitle());
            }
        }
        return titles;
    }

    static RefreshState refreshState(Activity activity, Class<? extends Fragment> type) {
        // Needs the page to exist, because a null from page here throws NullPointerException.
        return ((SmartRefreshLayout) page(activity, type).findViewById(R.id.refreshLayout)).getState();
    }

    static View tab(Activity activity, String title) {
        // Searches the whole window from the decor view, so the first TextView with exactly this
        // text wins, tab or not.
        return find(activity.getWindow().getDecorView(), title);
    }

    static View find(View view, String text) {
        // contentEquals compares characters whatever the CharSequence type, such as a Spanned. The
        // search checks the view itself first, then each child depth-first in order, and gives
        // null when nothing matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
