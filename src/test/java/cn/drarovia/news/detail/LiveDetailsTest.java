/*
 * Opens LiveDetailsActivity from search rows and from a hand-built intent. It checks the start
 * time, status badge, preview image, body, related rows, save and share. It also checks which rows
 * start the player on opening and which only set it up, and that an offline start closes the
 * screen. Operations sent to the server are checked after the screen is torn down, so those sent
 * on leaving count too.
 */
package cn.drarovia.news.detail;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import cn.drarovia.news.R;
import cn.drarovia.news.ui.activity.LiveDetailsActivity;
import cn.jzvd.JZUtils;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LiveDetailsTest extends DetailTest {

    /** Search row a10 (coming up): preview, start time, badge, body, related rows, save, share, reports. */
    @Test
    public void liveFromSearchRow() {
        ActivityController<LiveDetailsActivity> screen = tap(search("Live"), "a10", LiveDetailsActivity.class);
        LiveDetailsActivity a = screen.get();
        waitFor(() -> text(a, R.id.tv_title).length() > 0);
        assertEquals("Live: press conference at ten", text(a, R.id.tv_title));
        // The label's full-width colon is part of the expected text, so the string must match
        // character for character.
        assertEquals("Broadcast start time：2024-03-01 10:00", text(a, R.id.tv_start_time));
        assertEquals(R.drawable.coming_up, icon(a, R.id.iv_status));
        // An item that has not begun shows the preview image and keeps the player hidden.
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_video).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.videoplayer).getVisibility());
        WebView web = a.findViewById(R.id.webView);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data
                .contains("<body><p>The press conference starts at ten o'clock.</p></body>"));

        // As on the article screen, related rows appear only once onPageFinished is called by
        // hand.
        shadowOf(web).getWebViewClient().onPageFinished(web, null);
        ViewGroup related = a.findViewById(R.id.specialItemLayout);
        assertEquals(3, related.getChildCount());
        // Related rows pick their screen from their own item: a11 opens LiveDetailsActivity while
        // the row at index 2, a1, opens ArticleDetailActivity.
        assertEquals("LiveDetailsActivity a11", opens(related.getChildAt(0)));
        assertEquals("ArticleDetailActivity a1", opens(related.getChildAt(2)));

        // On this screen the save button is ivSave itself, the same view whose icon saveAndUnsave
        // reads.
        saveAndUnsave(a, R.id.ivSave, "a10");
        Intent send = share(a, R.id.iv_share);
        assertEquals("Live: press conference at ten\n" + server.url() + "share/a10", send.getStringExtra(Intent.EXTRA_TEXT));
        // The HTML extra carries the preview as an img tag pointing at the server's image path.
        assertTrue(send.getStringExtra(Intent.EXTRA_HTML_TEXT).contains("<img src=\"" + server.url() + "img/l10.png\"/>"));

        screen.pause().stop().destroy();
        // All four operations for a10 must arrive; each is looked up on its own, in no set order.
        waitFor(() -> reported("a10", "3/6", "5/6", "7/6", "4/6"));
    }

    /** js sets the player up without starting it, qukan starts it; each with its badge. */
    @Test
    public void replayWaitsLiveNowPlays() {
        wifi();
        // Wi-Fi is set first, so a NORMAL state for a11 shows it was set up without starting, and
        // not held back by a prompt.
        LiveDetailsActivity js = tap(search("Live"), "a11", LiveDetailsActivity.class).get();
        JZVideoPlayerStandard player = js.findViewById(R.id.videoplayer);
        waitFor(() -> player.getVisibility() == View.VISIBLE);
        assertEquals(R.drawable.replay, icon(js, R.id.iv_status));
        assertEquals(View.GONE, js.findViewById(R.id.iv_video).getVisibility());
        assertEquals(server.url() + "video/a11.mp4", JZUtils.getCurrentFromDataSource(player.dataSourceObjects, 0));
        // NORMAL with the data source already set means the video was loaded but not started.
        assertEquals(JZVideoPlayer.CURRENT_STATE_NORMAL, player.currentState);

        ActivityController<LiveDetailsActivity> qukan = tap(search("Live"), "a12", LiveDetailsActivity.class);
        JZVideoPlayerStandard live = qukan.get().findViewById(R.id.videoplayer);
        waitFor(() -> live.getVisibility() == View.VISIBLE);
        assertEquals(R.drawable.live, icon(qukan.get(), R.id.iv_status));
        // PREPARING on opening shows that a12 starts at once, unlike a11.
        assertEquals(JZVideoPlayer.CURRENT_STATE_PREPARING, live.currentState);
        qukan.pause(); // leaving the screen releases the player
        // Pause alone, without stop or destroy, is enough to return the player to NORMAL.
        assertEquals(JZVideoPlayer.CURRENT_STATE_NORMAL, live.currentState);
    }

    /** Without a network the screen shows the tip and closes. */
    @Test
    public void offlineClosesWithTip() {
        // The default network is marked inactive before the screen is built, so the tip and the
        // finish call happen during setup, with no wait.
        network().setDefaultNetworkActive(false);
        LiveDetailsActivity a = open(LiveDetailsActivity.class, "a10", "zb").get();
        assertEquals("We are unable to connect to the server. Please check your Internet connection and try again.", toast());
        // isFinishing is true once finish has been called, even though the activity has not been
        // destroyed.
        assertTrue(a.isFinishing());
    }
}
