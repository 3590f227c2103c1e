/*
 * Opens ArticleDetailActivity the ways the app does: by tapping a home or search row, or from a
 * hand-built intent. It checks what the screen shows and what it sends to the test server.
 * DetailTest's helpers do the tapping, intent reading, toast and icon lookups. Each step that
 * depends on the server's answer waits for a visible change first.
 */
package cn.drarovia.news.detail;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.warkiz.widget.IndicatorSeekBar;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import cn.drarovia.news.R;
import cn.drarovia.news.ui.activity.ArticleDetailActivity;
import cn.drarovia.news.utils.SettingUtils;
import cn.jzvd.JZUtils;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ArticleDetailTest extends DetailTest {

    /** Home row a1: content, related rows, topic line, save, likes, share and report. */
    @Test
    public void articleFromHomeRow() {
        ActivityController<ArticleDetailActivity> screen = tap(home(), "a1", ArticleDetailActivity.class);
        ArticleDetailActivity a = screen.get();
        // A non-empty title marks that the content response has been applied; the other fields are
        // read only after that.
        waitFor(() -> text(a, R.id.tv_title).length() > 0);
        assertEquals(Arrays.asList("China and Europe hold new round of trade talks", "Editor: Staff reporter", "Wire Desk",
                "March 1, 2024"), Arrays.asList(text(a, R.id.tv_title), text(a, R.id.tv_author), text(a, R.id.tv_source),
                text(a, R.id.tv_time)));
        WebView web = a.findViewById(R.id.webView);
        // The body is loaded as HTML with a base URL, so the check reads the data of the last
        // loadDataWithBaseURL call from the WebView shadow.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data
                .contains("<body><p>Officials from both sides met in the capital on Friday.</p>"));
        // An article without a video source keeps the player hidden.
        assertEquals(View.GONE, a.findViewById(R.id.videoplayer).getVisibility());

        ViewGroup related = a.findViewById(R.id.specialItemLayout);
        // No related rows exist until the page reports it has finished loading, so the test calls
        // onPageFinished on the screen's own WebViewClient.
        assertEquals(0, related.getChildCount());
        shadowOf(web).getWebViewClient().onPageFinished(web, null);
        assertEquals(5, related.getChildCount()); // three rows, two lines
        assertEquals("ArticleDetailActivity a16", opens(related.getChildAt(2)));

        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_related_topic).getVisibility());
        assertEquals("Special: the Silk Road ten years on", text(a, R.id.tv_topic_name));
        assertEquals("SpecialTopicActivity a13", opens(a.findViewById(R.id.tv_topic_name)));

        // Checks the icon, toast and saved list for a1, and that the database is empty again after
        // the second tap.
        saveAndUnsave(a, R.id.btSave, "a1");

        assertEquals("12", text(a, R.id.tv_like));
        a.findViewById(R.id.rl_like).performClick();
        a.findViewById(R.id.rl_like).performClick();
        // Two taps take the count from 12 to 14, so each tap adds one and a second tap does not
        // undo the first.
        assertEquals("14", text(a, R.id.tv_like));
        // The share text is the title, a newline, then the server's share path with the id
        // appended.
        assertEquals("China and Europe hold new round of trade talks\n" + server.url() + "share/a1",
                share(a, R.id.btShare).getStringExtra(Intent.EXTRA_TEXT));
        // The report intent carries the row's classify "zw", then its id and title, joined by
        // spaces here.
        assertEquals("zw a1 China and Europe hold new round of trade talks", report(a, R.id.btReport));

        // Likes are checked only after teardown. The server must hold 2 although 14 shows, so the
        // starting 12 are not sent back.
        screen.pause().stop().destroy();
        waitFor(() -> server.getLikes("a1") == 2); // the new likes only
    }

    /** The font dialog's four sections: text zoom, title and related rows; kept for the next screen. */
    @Test
    public void fontSizeSectionsChangeZoomAndTitleAndStay() {
        ArticleDetailActivity a = open(ArticleDetailActivity.class, "a2", "zw").get();
        waitFor(() -> text(a, R.id.tv_title).length() > 0);
        assertEquals(View.GONE, a.findViewById(R.id.ll_related_topic).getVisibility()); // a2 has no topic
        a.findViewById(R.id.rl_fontSize).performClick();
        // The font dialog is added as a fragment and is taken as the first one once the manager
        // holds any.
        waitFor(() -> !a.getSupportFragmentManager().getFragments().isEmpty());
        DialogFragment dialog = (DialogFragment) a.getSupportFragmentManager().getFragments().get(0);
        IndicatorSeekBar bar = dialog.getView().findViewById(R.id.seekbar_fontsize);
        // At 33 progress per section, 33 is section 1, the size in force before the loop changes
        // it.
        assertEquals(33, bar.getProgress()); // section 1 until set
        WebView web = a.findViewById(R.id.webView);
        // Expected text zoom and title size per section 0 to 3. Section 1 (80, 20) is the starting
        // value and is not driven by the loop.
        int[] zoom = {75, 80, 90, 95};
        int[] titleSp = {18, 20, 24, 28};
        for (int section : new int[]{0, 2, 3}) {
            // section * 33 gives progress 0, 66 and 99. Each must at once change the WebView zoom,
            // the title size and the stored font size.
            bar.setProgress(section * 33);
            assertEquals(zoom[section], web.getSettings().getTextZoom());
            assertEquals(titleSp[section], sp(a.findViewById(R.id.tv_title)));
            assertEquals(section, SettingUtils.getFontSize());
        }
        // A new screen must start from the stored section 3, zoom 95 and title 28 sp, without the
        // dialog being opened.
        ArticleDetailActivity next = open(ArticleDetailActivity.class, "a2", "zw").get();
        waitFor(() -> text(next, R.id.tv_title).length() > 0);
        WebView nextWeb = next.findViewById(R.id.webView);
        assertEquals(95, nextWeb.getSettings().getTextZoom());
        assertEquals(28, sp(next.findViewById(R.id.tv_title)));
        shadowOf(nextWeb).getWebViewClient().onPageFinished(nextWeb, null);
        // Related row titles have their own scale: 20 sp at section 3 while the main title is 28.
        assertEquals(20, sp(((ViewGroup) next.findViewById(R.id.specialItemLayout)).getChildAt(0).findViewById(R.id.tvTitle)));
        // Puts the stored size back to section 1 so later tests start from the default.
        SettingUtils.putFontSize(1);
    }

    /** A content with an flv_address shows the player, started, and reports as a video (5). */
    @Test
    public void videoArticleShowsPlayer() {
        wifi();
        ArticleDetailActivity a = tap(search("Video"), "a7", ArticleDetailActivity.class).get();
        JZVideoPlayerStandard player = a.findViewById(R.id.videoplayer);
        waitFor(() -> player.getVisibility() == View.VISIBLE);
        assertEquals(server.url() + "video/a7.mp4", JZUtils.getCurrentFromDataSource(player.dataSourceObjects, 0));
        // The height is width / 16 * 9 with integer division first. For example, a width of 1080
        // gives 67 * 9 = 603.
        assertEquals(player.getLayoutParams().width / 16 * 9, player.getLayoutParams().height);
        // PREPARING straight after the player appears means playback was started, not only set up.
        assertEquals(JZVideoPlayer.CURRENT_STATE_PREPARING, player.currentState); // started at once
        a.findViewById(R.id.rl_like).performClick();
        // Both operations must reach the server for a7; each is looked up on its own, so their
        // order does not matter.
        waitFor(() -> reported("a7", "3/5", "6/5"));
    }

    /** A load that fails (no such article) shows the no-network view. */
    @Test
    public void failedLoadShowsNoNetworkView() {
        ArticleDetailActivity a = open(ArticleDetailActivity.class, "gone", "zw").get();
        // The server has no content for the id "gone", so the load fails; vRefresh must then be
        // hidden while ll_nonet shows.
        waitFor(() -> a.findViewById(R.id.ll_nonet).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.vRefresh).getVisibility());
    }

    private static int sp(TextView view) {
        // Turns pixel text size back into sp by dividing by scaledDensity and rounding; for
        // example, 56 px at a scale of 2 gives 28.
        return Math.round(view.getTextSize() / view.getResources().getDisplayMetrics().scaledDensity);
    }
}
