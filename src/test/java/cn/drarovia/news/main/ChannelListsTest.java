/*
 * Checks the channel lists on the main screen against the test server: a channel's paging and
 * refresh, an empty refresh answer on each tab, and topic paging one row at a time. It also checks
 * a video row's player and its release when scrolled away, and a home page holding every row
 * layout. Some tests change the server's page size before or after start, and an @After step puts
 * it back. The helpers find a story's row by id, scrolling it into view, and read a tap's started
 * intent, a title's typeface style and a badge's drawable resource.
 */
package cn.drarovia.news.main;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import api.entity.NewsListEntity;

import cn.drarovia.news.R;
import cn.drarovia.news.adapter.NormalNewsListAdapter;
import cn.drarovia.news.adapter.VideoListAdapterNew;
import cn.drarovia.news.ui.activity.ArticleDetailActivity;
import cn.drarovia.news.ui.activity.LiveDetailsActivity;
import cn.drarovia.news.ui.activity.MainActivity;
import cn.drarovia.news.ui.activity.PhotoDetailForSingleActivity;
import cn.drarovia.news.ui.activity.SpecialTopicActivity;
import cn.jzvd.JZMediaManager;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerManager;
import cn.jzvd.JZVideoPlayerStandard;

import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A plain channel's list, the topic list, the video list and the rows of the lists. */
public class ChannelListsTest extends MainScreens {

    /**
     * Tests here set other page sizes, so this resets it to 5 after each test; later tests expect
     * the first page to hold 5 stories.
     */
    @After
    public void resetPageSize() {
        server.setPageSize(5);
    }

    /** World: pages of 5 until code 6, then pull to refresh. (Its cached page: ListCacheTest.) */
    @Test
    public void channelListPagesAndRefreshes() {
        MainActivity main = start();
        Fragment world = openTab(main, 1);
        // loaded waits for more than 1 item, that is, for the real first page instead of the
        // skeleton.
        NormalNewsListAdapter adapter = (NormalNewsListAdapter) loaded(world, 1).getAdapter();
        assertEquals(5, adapter.getItemCount());
        SmartRefreshLayout refresh = world.getView().findViewById(R.id.refreshLayout);
        // loadAll asserts on its own that paging has stopped; the count of 11 then shows that
        // every page was appended.
        loadAll(refresh);
        assertEquals(11, adapter.getItemCount());
        assertTrue(refresh.autoRefresh());
        // The refresh must replace the list, not append to it, so the count drops back to the
        // first page's 5.
        settle(() -> adapter.getItemCount() == 5 && refresh.getState() == RefreshState.None);
    }

    /** A pull that the server answers with an empty first page ends, on each channel's list. */
    @Test
    public void pullAnsweredWithAnEmptyPageEnds() {
        MainActivity main = start();
        // With a page size of 0 each first page comes back empty; the loop then checks that the
        // refresh on tabs 1 to 3 each returns to None instead of staying stuck.
        server.setPageSize(0);
        for (int tab = 1; tab <= 3; tab++) {
            SmartRefreshLayout refresh = openTab(main, tab).getView().findViewById(R.id.refreshLayout);
            assertTrue(refresh.autoRefresh());
            settle(() -> refresh.getState() == RefreshState.None);
        }
    }

    /** Topics one a page: each load-more shows the new topic row, then code 6 ends paging. */
    @Test
    public void topicListPagingShowsNewRows() {
        // Set before start so that the topics tab's very first page already holds a single topic.
        server.setPageSize(1);
        MainActivity main = start();
        Fragment topics = openTab(main, 3);
        RecyclerView rv = loaded(topics, 0);
        assertEquals(1, rv.getAdapter().getItemCount());
        loadAll(topics.getView().findViewById(R.id.refreshLayout));
        assertEquals(2, rv.getAdapter().getItemCount());
        // The second row must be laid out as a child before it can be clicked, so the test waits
        // for two children, not just two adapter items.
        settle(() -> rv.getChildCount() == 2);
        rv.getChildAt(1).performClick();
        // getNextStartedActivity pops the latest intent; its news_data extra carries the tapped
        // story.
        NewsListEntity opened = (NewsListEntity) shadowOf(main).getNextStartedActivity().getSerializableExtra("news_data");
        assertEquals("a14", opened.getId());
    }

    /** Video rows carry a player each; a row opens its page; a playing video stops when scrolled away. */
    @Test
    @Config(qualifiers = "w360dp-h480dp-xhdpi")
    public void videoRowsPlayOpenAndReleaseWhenScrolledAway() {
        MainActivity main = start();
        Fragment videos = openTab(main, 2);
        // Waits for more than 2 video rows, so the list is taller than the 480dp screen set by
        // @Config and scrolling can move row 0 away.
        RecyclerView rv = loaded(videos, 2);
        VideoListAdapterNew adapter = (VideoListAdapterNew) rv.getAdapter();
        NewsListEntity item = adapter.getData().get(0);
        JZVideoPlayerStandard player = rv.getChildAt(0).findViewById(R.id.videoplayer);
        assertEquals(item.getTitle(), player.titleTextView.getText().toString());

        rv.getChildAt(0).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(item.getId(), ((NewsListEntity) intent.getSerializableExtra("news_data")).getId());

        // The player's static flag marks the Wi-Fi tip as already shown, so the start tap below
        // goes on to play the source.
        JZVideoPlayer.WIFI_TIP_DIALOG_SHOWED = true;
        player.startButton.performClick();
        assertSame(player, JZVideoPlayerManager.getCurrentJzvd());
        // The media manager's current data source must be the story's flv address, which ties the
        // player to its row.
        assertEquals(item.getFlv_address(), String.valueOf(JZMediaManager.getCurrentDataSource()));
        // Scrolls one full list height, enough to push row 0 out of view so the list detaches or
        // recycles its player.
        rv.scrollBy(0, rv.getHeight());
        settle(() -> player.getParent() == null || !player.isAttachedToWindow());
        // Once the player is off screen, the manager no longer holds a current player and the
        // player is back in its normal state.
        assertNull(JZVideoPlayerManager.getCurrentJzvd());
        assertEquals(JZVideoPlayer.CURRENT_STATE_NORMAL, player.currentState);
    }

    /** All 16 stories on one home page: a row layout per showType, their texts and marks, their taps. */
    @Test
    public void rowsShowEachKindAndOpenTheirPages() {
        // 20 per page puts all 16 stories on the first page; loaded(..., 15) waits for more than
        // 15 items.
        server.setPageSize(20);
        MainActivity main = start();
        RecyclerView rv = loaded(page(main, 0), 15);

        View a1 = row(rv, "a1"); // showType 0, ztdd 1, with a picture
        assertEquals(Typeface.BOLD, title(a1, R.id.tvTitle));
        // The expected date is formatted from the story's epoch milliseconds with the same pattern
        // and locale, so it follows the JVM's default time zone just as the row does.
        assertEquals(new SimpleDateFormat("MMMM d, yyyy", Locale.ENGLISH).format(new Date(1709251200000L)),
                text(a1, R.id.tvUpdateTime));
        assertEquals("World", text(a1, R.id.tvSource));
        assertEquals(View.VISIBLE, a1.findViewById(R.id.ivImage).getVisibility());
        assertEquals(View.GONE, a1.findViewById(R.id.video_logo).getVisibility());
        assertEquals(Typeface.NORMAL, title(row(rv, "a2"), R.id.tvTitle)); // no ztdd, no picture
        assertEquals(View.GONE, row(rv, "a2").findViewById(R.id.ivImage).getVisibility());
        assertEquals(Typeface.BOLD, title(row(rv, "a15"), R.id.tvTitle)); // ztdd 2
        assertEquals(View.VISIBLE, row(rv, "a8").findViewById(R.id.video_logo).getVisibility());

        View a4 = row(rv, "a4"); // showType 2: big picture, photo set of 3
        assertEquals(View.GONE, a4.findViewById(R.id.iv_icon_play).getVisibility());
        assertEquals("3 Photo", text(a4, R.id.tv_photo_num));
        assertEquals(View.VISIBLE, row(rv, "a7").findViewById(R.id.iv_icon_play).getVisibility());
        assertNotNull(row(rv, "a3").findViewById(R.id.ivImage2)); // showType 3: three pictures
        // showType 5: live rows with their status badge; showType 4: topic rows.
        assertEquals(R.drawable.coming_up, badge(row(rv, "a10")));
        assertEquals(R.drawable.replay, badge(row(rv, "a11")));
        assertEquals(R.drawable.live, badge(row(rv, "a12")));
        assertEquals("Special: the Silk Road ten years on", text(row(rv, "a13"), R.id.tv_title_item_zt));

        assertEquals(PhotoDetailForSingleActivity.class.getName(), open(main, rv, "a4"));
        assertEquals(LiveDetailsActivity.class.getName(), open(main, rv, "a10"));
        assertEquals(SpecialTopicActivity.class.getName(), open(main, rv, "a13"));
        assertEquals(ArticleDetailActivity.class.getName(), open(main, rv, "a1"));
    }

    /** The row of the story with this id, scrolled into view. */
    private static View row(RecyclerView rv, String id) {
        NormalNewsListAdapter adapter = (NormalNewsListAdapter) rv.getAdapter();
        // Adapter positions start after the header views, so the data index is the position minus
        // the header count.
        int position = adapter.getHeaderLayoutCount();
        // An id that is not in the data runs past the end of the list and throws
        // IndexOutOfBoundsException.
        while (!adapter.getData().get(position - adapter.getHeaderLayoutCount()).getId().equals(id)) {
            position++;
        }
        final int at = position;
        // scrollToPosition only asks for a layout; the view holder exists only after the looper
        // runs, hence the settle.
        rv.scrollToPosition(at);
        settle(() -> rv.findViewHolderForAdapterPosition(at) != null);
        return rv.findViewHolderForAdapterPosition(at).itemView;
    }

    /** The page a tap on the row opens, checked to carry the row's story. */
    private static String open(MainActivity main, RecyclerView rv, String id) {
        row(rv, id).performClick();
        // Each call pops one started intent, so every open reads exactly the intent its own tap
        // produced.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(id, ((NewsListEntity) intent.getSerializableExtra("news_data")).getId());
        return intent.getComponent().getClassName();
    }

    private static int title(View row, int id) {
        // Returns Typeface.BOLD or Typeface.NORMAL, which the test compares for stories with and
        // without ztdd.
        return ((TextView) row.findViewById(id)).getTypeface().getStyle();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int badge(View row) {
        // Robolectric's shadow records the resource id the drawable was created from, which is
        // compared with R.drawable ids.
        return shadowOf(((ImageView) row.findViewById(R.id.iv_status_live)).getDrawable()).getCreatedFromResId();
    }
}
