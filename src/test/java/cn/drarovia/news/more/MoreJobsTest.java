/*
 * Drives each job of the more menu from a freshly started MainActivity against the shared test
 * server: opening the menu's screens, searching, saving, reporting, sending feedback, setting font
 * size, the settings actions and usage reporting. The server's recorded posts, reports and
 * operation events are read back through the MoreSteps helpers to check what the screens sent.
 * Counts taken before an action let the checks hold whatever earlier tests in the run already
 * sent. The one test that changes the server's page size restores it in a finally block, because
 * the server is shared by the tests that follow.
 */
package cn.drarovia.news.more;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.warkiz.widget.IndicatorSeekBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Map;

import api.entity.NewsListEntity;
import cn.drarovia.news.R;
import cn.drarovia.news.ui.activity.*;
import cn.drarovia.news.ui.view.PopupwindowList;
import cn.drarovia.news.utils.Paths;
import cn.drarovia.news.utils.SettingUtils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The more menu's screens, settings and usage reports, each reached from the app's start. */
public class MoreJobsTest extends MoreSteps {

    @Test
    public void moreMenuRowsOpenTheirScreensAndCloseDismisses() {
        MainActivity main = startMain();
        // Each route is a menu row id and the screen it must start. An optional third entry is the
        // URL the screen's web view must load.
        Object[][] routes = {{R.id.ll_search, SearchActivity.class}, {R.id.ll_saved, SavedListActivity.class},
                {R.id.ll_fontsize, SetFontSizeActivity.class}, {R.id.ll_feedback, FeedbackActivity.class},
                {R.id.ll_about, AboutActivity.class}, {R.id.ll_clear_cache, SettingActivity.class},
                {R.id.privacy_policy, PrivacyPolicyActivity.class, PopupwindowList.USER_PRIVACY_POLICY},
                {R.id.use_policy, PrivacyPolicyActivity.class, PopupwindowList.USER_DEAL}};
        for (Object[] route : routes) {
            Activity screen = menuRow(main, (Integer) route[0], ((Class<?>) route[1]).asSubclass(Activity.class));
            // Only the two policy rows carry a URL. They open the same screen and differ only in
            // what the web view loads.
            if (route.length > 2) {
                assertEquals(route[2], shadowOf((WebView) screen.findViewById(R.id.webview)).getLastLoadedUrl());
            }
        }
        PopupWindow menu = openMenu(main);
        // These two rows must act in place: a started activity here would fail the null check
        // below.
        for (int row : new int[]{R.id.ll_recommend, R.id.ll_share}) {
            menu.getContentView().findViewById(row).performClick();
            assertNull(shadowOf(main).getNextStartedActivity());
        }
        menu.getContentView().findViewById(R.id.iv_close).performClick();
        assertFalse(menu.isShowing());
    }

    @Test
    public void searchListsPagesOfTheTrimmedKeyword() {
        SearchActivity screen = openSearch(startMain());
        // The expected count of keyword events once this search is sent. For example, 2 earlier
        // events give searches = 3, and the new one sits at index 2.
        int searches = operations("10").size() + 1;
        search(screen, "  the ");
        waitFor(() -> list(screen, R.id.rv).getAdapter().getItemCount() == 5);
        assertEquals(View.GONE, screen.findViewById(R.id.vRefresh).getVisibility());
        waitFor(() -> operations("10").size() == searches);
        // The keyword is sent trimmed: "  the " goes out as "the".
        assertEquals("the", operations("10").get(searches - 1).get("msgword").getAsString());

        ((EditText) screen.findViewById(R.id.edt_search)).setText("video");
        ((SmartRefreshLayout) screen.findViewById(R.id.refreshLayout)).autoLoadMore();
        idle();
        // The first page gave 5 rows, and loading more brings the total to 7.
        waitFor(() -> list(screen, R.id.rv).getAdapter().getItemCount() == 7);
        for (int i = 0; i < 7; i++) {
            assertTrue(title(screen, R.id.rv, i).toLowerCase().contains("the"));
        }

        // A blank keyword shows the empty view at once. The unchanged event count after idling
        // proves no request was sent.
        search(screen, "   ");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_nodata).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.vRefresh).getVisibility());
        idle();
        assertEquals(searches, operations("10").size());

        server.setPageSize(0); // the server answers the next keyword with an empty list
        try {
            search(screen, "markets");
            waitFor(() -> screen.findViewById(R.id.ll_nodata).getVisibility() == View.VISIBLE);
        } finally {
            // Restored even when the wait fails, so later tests on the shared server get their
            // usual 5-row pages.
            server.setPageSize(5);
        }
    }

    @Test
    public void savedListShowsNewestFirstAndReloadsOnReturn() {
        MainActivity main = startMain();
        SavedListActivity saved = menuRow(main, R.id.ll_saved, SavedListActivity.class);
        // With nothing saved, the list shows its empty view.
        assertEquals(View.VISIBLE, saved.findViewById(R.id.fl_no_save_data).getVisibility());
        for (String keyword : new String[]{"trade", "markets"}) {
            // The trade article is saved first and the markets article second. The newest-first
            // order below puts markets at row 0.
            openArticle(main, keyword).findViewById(R.id.btSave).performClick();
        }
        // Reopened through the menu so the list is built after both saves.
        saved = menuRow(main, R.id.ll_saved, SavedListActivity.class);
        assertEquals(View.GONE, saved.findViewById(R.id.fl_no_save_data).getVisibility());
        assertEquals("Markets close higher on Friday", title(saved, R.id.rv, 0));
        assertEquals("China and Europe hold new round of trade talks", title(saved, R.id.rv, 1));

        // The first row's page unsaves it; on return the list reloads and its row opens what it shows.
        row(saved, R.id.rv, 0).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(saved).getNextStartedActivityForResult();
        // A non-negative request code means the row used startActivityForResult, which the reload
        // on return depends on.
        assertTrue("asks for a result", opened.requestCode >= 0);
        // Robolectric does not run the started screen, so the article is built by hand from the
        // intent the list sent.
        ArticleDetailActivity article = Robolectric.buildActivity(ArticleDetailActivity.class, opened.intent).setup().get();
        article.findViewById(R.id.btSave).performClick();
        article.finish();
        // Handing the article's result back makes the list reload. The markets article was
        // unsaved, so only the trade article (id a1) is left, at row 0.
        shadowOf(saved).receiveResult(opened.intent, shadowOf(article).getResultCode(), null);
        assertEquals(1, list(saved, R.id.rv).getAdapter().getItemCount());
        row(saved, R.id.rv, 0).performClick();
        Intent next = shadowOf(saved).getNextStartedActivity();
        assertEquals("a1", ((NewsListEntity) next.getSerializableExtra("news_data")).getId());
    }

    @Test
    public void reportPostsTheChosenType() {
        ArticleDetailActivity article = openArticle(startMain(), "trade");
        article.findViewById(R.id.btReport).performClick();
        NewsZwReportActivity report = follow(article, NewsZwReportActivity.class);
        waitFor(() -> list(report, R.id.rv_list).getAdapter().getItemCount() == 4);
        assertEquals("False information",
                ((TextView) row(report, R.id.rv_list, 1).findViewById(R.id.tv_content)).getText().toString());
        Button submit = report.findViewById(R.id.btn_submit);
        // Submitting stays disabled until a type is chosen.
        assertFalse(submit.isEnabled());
        row(report, R.id.rv_list, 1).performClick();
        assertTrue(submit.isEnabled());
        // Tapping the chosen row again clears the choice and disables submit.
        row(report, R.id.rv_list, 1).performClick();
        assertFalse(submit.isEnabled());
        row(report, R.id.rv_list, 3).performClick();
        // Choosing row 2 after row 3 leaves only row 2 checked, so the choice is single.
        row(report, R.id.rv_list, 2).performClick();
        // Lets the list rebind before row 3's checkbox is read.
        idle();
        assertFalse(((CheckBox) row(report, R.id.rv_list, 3).findViewById(R.id.iv_checked)).isChecked());
        assertTrue(submit.isEnabled());

        submit.performClick();
        waitFor(report::isFinishing);
        // Reading index 0 assumes no earlier test in this run posted a report to this server.
        Map<String, String> posted = server.getReports().get(0);
        assertEquals("zw", posted.get("classify"));
        assertEquals("a1", posted.get("id"));
        assertEquals("China and Europe hold new round of trade talks", posted.get("title"));
        // The row chosen at position 2 is posted as type id 3.
        assertEquals("3", posted.get("reportTypeId"));
    }

    @Test
    public void feedbackPostsTextWithDeviceDetails() {
        FeedbackActivity screen = menuRow(startMain(), R.id.ll_feedback, FeedbackActivity.class);
        EditText suggestion = screen.findViewById(R.id.edt_suggestion);
        Button submit = screen.findViewById(R.id.btn_sumbit);
        suggestion.setText("Bigger pictures, please");
        // Submit needs both fields: with the suggestion filled but the email still empty, it stays
        // disabled.
        assertFalse(submit.isEnabled());
        ((EditText) screen.findViewById(R.id.edt_email)).setText("reader@example.com");
        assertTrue(submit.isEnabled());
        suggestion.setText(" ");
        // A suggestion of a single space counts as empty.
        assertFalse(submit.isEnabled());
        suggestion.setText("Bigger pictures, please");

        submit.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // While the post runs, a progress dialog shows an image turning under a RotateAnimation.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.toast_img).getAnimation() instanceof RotateAnimation);
        waitFor(screen::isFinishing);
        assertEquals("Submit success.", ShadowToast.getTextOfLatestToast());
        Map<String, String> posted = server.getFeedbacks().get(0);
        // The email goes out under the solecode field.
        assertEquals("reader@example.com", posted.get("solecode"));
        // The message field is itself a JSON string that holds the text and the device details.
        JsonObject message = JsonParser.parseString(posted.get("message")).getAsJsonObject();
        assertEquals("Bigger pictures, please", message.get("message").getAsString());
        assertEquals("2.3.4", message.get("version").getAsString());
        assertEquals(android.os.Build.MODEL, message.get("sysModel").getAsString());
        // The screen size is sent as two numbers joined by "*", for example 480*800.
        assertTrue(message.get("deviceScreen").getAsString().matches("\\d+\\*\\d+"));
    }

    /** The screen shows the stored size and stores the one chosen; articles use it (ArticleDetailTest). */
    @Test
    public void fontSizeScreenStoresTheChosenSize() {
        SetFontSizeActivity screen = menuRow(startMain(), R.id.ll_fontsize, SetFontSizeActivity.class);
        IndicatorSeekBar bar = screen.findViewById(R.id.seekbar_fontsize);
        // The seek bar runs in steps of 33 per size. Stored size 1 shows as progress 33.
        assertEquals(SettingUtils.getFontSize() * 33, bar.getProgress());
        bar.setProgress(99);
        // Progress 99 is stored as size 3, which is 99 / 33.
        assertEquals(3, SettingUtils.getFontSize());
    }

    @Test
    public void settingsClearCacheRateMailAndAbout() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // A stored preference and two cached files give the clear something to remove. All three
        // must be gone afterwards.
        app.getSharedPreferences("reading", Context.MODE_PRIVATE).edit().putString("last", "a1").commit();
        File[] files = {new File(Paths.SDCARD_CACHES_IMAGES, "a1.png"), new File(app.getCacheDir(), "news/a1.json")};
        for (File file : files) {
            file.getParentFile().mkdirs();
            assertTrue(file.createNewFile());
        }
        SettingActivity settings = menuRow(startMain(), R.id.ll_clear_cache, SettingActivity.class);
        View clear = settings.findViewById(R.id.btCache);
        clear.performClick();
        // The button is disabled while clearing runs, so its return to enabled marks the end of
        // the clear.
        assertFalse(clear.isEnabled());
        waitFor(clear::isEnabled);
        assertEquals("Cache was cleared", ShadowToast.getTextOfLatestToast());
        assertTrue(app.getSharedPreferences("reading", Context.MODE_PRIVATE).getAll().isEmpty());
        assertFalse(files[0].exists() || files[1].exists());

        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.getPackageName()));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "store";
        // Registers an app for the market link so that rating has something to resolve to.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(market, store);
        settings.findViewById(R.id.btRateApp).performClick();
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        // Rating starts a chooser whose wrapped intent carries the market link for this package.
        assertEquals(market.getData(), ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData());
        settings.findViewById(R.id.btSend).performClick();
        Intent mail = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@news.example", mail.getDataString());

        settings.findViewById(R.id.btAbout).performClick();
        AboutActivity about = follow(settings, AboutActivity.class);
        assertEquals("V2.3.4", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
    }

    @Test
    public void usageEventsReachTheServer() {
        // Operation kinds expected from one article visit. The counts taken before make each check
        // relative to what earlier tests in the run sent.
        String[] kinds = {"3", "4", "5", "6", "7", "10"};
        Map<String, Integer> before = new java.util.HashMap<>();
        for (String kind : kinds) {
            before.put(kind, operations(kind).size());
        }
        // Runs the application's start again. The test expects this to send the single kind "11"
        // event checked below.
        RuntimeEnvironment.getApplication().onCreate();
        ArticleDetailActivity article = openArticle(startMain(), "trade");
        article.findViewById(R.id.rl_like).performClick();
        article.findViewById(R.id.btSave).performClick();
        article.findViewById(R.id.btShare).performClick();
        // The article screen is the last one follow built. Pausing and stopping it is part of what
        // must produce the events.
        last.pause().stop();
        waitFor(() -> java.util.Arrays.stream(kinds).allMatch(kind -> operations(kind).size() > before.get(kind)));
        for (String kind : kinds) {
            // Exactly one new event of each kind, so no action sends duplicates.
            assertEquals(kind, before.get(kind) + 1, operations(kind).size());
            JsonObject op = operations(kind).get(before.get(kind));
            // Kind "10" carries only the keyword. The other kinds carry content type 3, the
            // article id, and an empty keyword.
            assertEquals(kind, kind.equals("10") ? "" : "3", op.get("contentType").getAsString());
            assertEquals(kind, kind.equals("10") ? "" : "a1", op.get("contentId").getAsString());
            assertEquals(kind, kind.equals("10") ? "trade" : "", op.get("msgword").getAsString());
        }
        assertEquals(1, operations("11").size());
        JsonObject install = operations("11").get(0);
        assertEquals("11", install.get("contentType").getAsString());
        // operations attaches the whole request under "user", which holds the client details sent
        // with the event.
        JsonObject user = install.getAsJsonObject("user");
        assertEquals(android.os.Build.MODEL, user.get("clientInfo").getAsString());
        assertEquals("2.3.4", user.get("version").getAsString());
        assertTrue(user.get("deviceScreen").getAsString().matches("\\d+\\*\\d+"));
    }
}
