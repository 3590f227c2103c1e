package cn.drarovia.news.main;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import api.entity.NewsListEntity;

import cn.drarovia.news.R;
import cn.drarovia.news.adapter.NormalNewsListAdapter;
import cn.drarovia.news.ui.activity.ArticleDetailActivity;
import cn.drarovia.news.ui.activity.MainActivity;
import cn.drarovia.news.ui.activity.PhotoDetailForSingleActivity;
import cn.drarovia.news.utils.ScreenUtils;

import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tmall.ultraviewpager.UltraViewPager;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home feed with its carousel, refresh, paging, offline cache and back-to-top button. */
public class HomeFeedTest extends MainScreens {

    @Test
    public void homeFeedPagesRefreshesAndOpensCarouselPages() {
        MainActivity main = start();
        Fragment home = page(main, 0);
        RecyclerView rv = loaded(home, 1);
        NormalNewsListAdapter adapter = (NormalNewsListAdapter) rv.getAdapter();
        assertEquals(1, adapter.getHeaderLayoutCount());
        assertEquals(5, adapter.getData().size());
        assertFalse(shown(home, R.id.tv_nonet));

        // The carousel: three top stories, turning by itself, each opening its photo or article page.
        UltraViewPager carousel = home.getView().findViewById(R.id.viewPager);
        int first = carousel.getCurrentItem();
        settle(() -> carousel.getCurrentItem() != first);
        Set<String> opened = new HashSet<>();
        for (View page : pages(carousel, new ArrayList<>())) {
            page.performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            NewsListEntity news = (NewsListEntity) intent.getSerializableExtra("news_data");
            assertEquals(((TextView) page.findViewById(R.id.tvTitle)).getText().toString(), news.getTitle());
            assertEquals(news.getClassify().equals("tp") ? PhotoDetailForSingleActivity.class.getName()
                    : ArticleDetailActivity.class.getName(), intent.getComponent().getClassName());
            opened.add(news.getId());
        }
        assertEquals(3, opened.size());

        // Load more until the server's code 6: 16 stories in pages of 5.
        SmartRefreshLayout refresh = home.getView().findViewById(R.id.refreshLayout);
        loadAll(refresh);
        assertEquals(16, adapter.getData().size());

        // A screen of scrolling shows the back-to-top button, which takes the list back up.
        View top = home.getView().findViewById(R.id.floatingactionbar);
        assertFalse(top.isShown());
        rv.scrollBy(0, ScreenUtils.getScreenHeight() + 10);
        assertTrue(top.isShown());
        top.performClick();
        settle(() -> rv.computeVerticalScrollOffset() == 0);
        assertFalse(top.isShown());

        // Pull to refresh starts again at page 1 and lets paging go on.
        assertTrue(refresh.autoRefresh());
        settle(() -> adapter.getData().size() == 5 && refresh.getState() == RefreshState.None);
        assertTrue(refresh.autoLoadMore());
        settle(() -> adapter.getData().size() == 10);
    }

    /**
     * Offline with nothing cached the skeleton stays under the no-network label; a pull once back
     * online loads page 1, which a later offline start shows from the cache with its carousel.
     */
    @Test
    public void offlineShowsSkeletonOrCachedPageWithLabel() {
        offline(true);
        Fragment home = page(start(), 0);
        settle(() -> list(home).getChildCount() > 0);
        assertTrue(shown(home, R.id.tv_nonet));
        assertTrue(skeleton(home));
        offline(false);
        ((SmartRefreshLayout) home.getView().findViewById(R.id.refreshLayout)).autoRefresh();
        List<NewsListEntity> page1 = new ArrayList<>(((NormalNewsListAdapter) loaded(home, 1).getAdapter()).getData());
        assertFalse(shown(home, R.id.tv_nonet));

        offline(true);
        Fragment cached = page(start(), 0);
        NormalNewsListAdapter adapter = (NormalNewsListAdapter) loaded(cached, 1).getAdapter();
        settle(() -> shown(cached, R.id.tv_nonet));
        assertEquals(page1, adapter.getData());
        assertEquals(1, adapter.getHeaderLayoutCount());
    }

    /** The carousel's page views (a title over a picture). */
    private static List<View> pages(View view, List<View> pages) {
        if (view.findViewById(R.id.tvTitle) != null && view.getId() != R.id.tvTitle && view.isClickable()) {
            pages.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                pages(((ViewGroup) view).getChildAt(i), pages);
            }
        }
        return pages;
    }
}
