/*
 * Drives the special-topic screen under Robolectric, opened from a search row or directly by id.
 * The first test checks the carousel header, paging by load-more until the footer shows the
 * no-more text, and a failed pull that keeps paging where it was. It then checks that a good pull
 * restarts paging with a single header, and that a row tap opens its article. The second test
 * checks the banner header. The helpers reach the header through the list's first row and idle the
 * main looper so the refresh layout's animations can end.
 */
package cn.drarovia.news.detail;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tmall.ultraviewpager.UltraViewPager;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import cn.drarovia.news.R;
import cn.drarovia.news.ui.activity.ArticleDetailActivity;
import cn.drarovia.news.ui.activity.SpecialTopicActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SpecialTopicTest extends DetailTest {

    /** Search row a13: carousel header, rows, load more until code 6, pull to refresh, a row opens. */
    @Test
    public void topicFromSearchRow() {
        ActivityController<SpecialTopicActivity> screen = tap(search("Special"), "a13", SpecialTopicActivity.class);
        SpecialTopicActivity a = screen.get();
        assertEquals("Special: the Silk Road ten years on", text(a, R.id.tv_title));
        BaseQuickAdapter<?, ?> adapter = adapter(a);
        // The header is only read after the first page's 5 rows arrive, because the header is
        // reached through the list's first view holder.
        waitFor(() -> adapter.getData().size() == 5);
        UltraViewPager carousel = header(a).findViewById(R.id.viewPager);
        assertNotNull(carousel);
        assertEquals(2, carousel.getAdapter().getCount());

        SmartRefreshLayout refresh = a.findViewById(R.id.refreshLayout);
        String noMore = a.getString(com.scwang.smart.refresh.footer.classics.R.string.srl_footer_nothing);
        assertTrue(refresh.autoLoadMore());
        // Page 2 adds 2 rows, so 5 + 2 = 7; settled also idles the looper on each check, letting
        // the load-more animation finish.
        waitFor(() -> adapter.getData().size() == 7 && settled(refresh));
        network().setDefaultNetworkActive(false); // a pull that fails leaves paging at page 3
        assertTrue(refresh.autoRefresh());
        waitFor(() -> settled(refresh));
        network().setDefaultNetworkActive(true);
        assertTrue(refresh.autoLoadMore());
        // The footer's no-more text is compared with the library's own string resource, so the
        // check does not depend on the wording.
        waitFor(() -> settled(refresh) && footer(refresh).equals(noMore)); // page 3 answered code 6
        // Once the footer has ended paging, autoLoadMore refuses to start, and the row count stays
        // at 7.
        assertFalse(refresh.autoLoadMore());
        assertEquals(7, adapter.getData().size());

        assertTrue(refresh.autoRefresh());
        waitFor(() -> adapter.getData().size() == 5 && settled(refresh));
        assertEquals(1, adapter.getHeaderLayoutCount());
        // A refresh must not stack a second header: the header's parent still holds exactly one
        // child view.
        assertEquals(1, ((ViewGroup) header(a).getParent()).getChildCount());
        assertTrue(refresh.autoLoadMore()); // paging starts again from page 2
        waitFor(() -> adapter.getData().size() == 7 && settled(refresh));

        tap(a, "a1", ArticleDetailActivity.class);
        screen.pause().stop().destroy();
        waitFor(() -> reported("a13", "3/7", "4/7"));
    }

    /** Without display_lbt the banner image heads the list instead of the carousel. */
    @Test
    public void bannerWithoutCarousel() {
        SpecialTopicActivity a = open(SpecialTopicActivity.class, "a14", "zt").get();
        waitFor(() -> adapter(a).getData().size() == 3);
        View header = header(a);
        assertNotNull(header.findViewById(R.id.headview_img));
        assertEquals(null, header.findViewById(R.id.viewPager));
    }

    private static View header(SpecialTopicActivity a) {
        RecyclerView rv = list(a);
        waitFor(() -> rv.findViewHolderForAdapterPosition(0) != null);
        // The header view is child 0 of the item view at adapter position 0; the wait covers the
        // case where the list has not been laid out yet.
        return ((ViewGroup) rv.findViewHolderForAdapterPosition(0).itemView).getChildAt(0);
    }

    /** Whether the layout is back at rest, after running its animations. */
    private static boolean settled(SmartRefreshLayout refresh) {
        // Each call advances the main looper by two seconds of simulated time, so animations
        // started by autoRefresh or autoLoadMore can run to the end before the state is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return refresh.getState() == RefreshState.None;
    }

    private static String footer(SmartRefreshLayout refresh) {
        // Reads the classic footer's title view, which shows the no-more text once paging has
        // ended.
        return ((TextView) refresh.getRefreshFooter().getView().findViewById(com.scwang.smart.refresh.footer.classics.R.id.srl_classics_title)).getText().toString();
    }
}
