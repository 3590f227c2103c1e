/*
 * Builds the search, report and feedback screens while the test server still answers, then stops
 * it and sends each screen's request. Each failure is checked through what the user sees: the
 * search empty view, a toast on report, and a toast after the feedback progress dialog closes.
 * Every screen must stay open and keep its input. The screens are built before the stop because
 * opening an article and loading report types both need answers from the server.
 */
package cn.drarovia.news.more;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.drarovia.news.R;
import cn.drarovia.news.ui.activity.*;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The screens' error paths: the server stops answering while they are open. */
public class MoreFailureTest extends MoreSteps {

    @Test
    public void failedCallsToastAndKeepTheScreen() {
        MainActivity main = startMain();
        ArticleDetailActivity article = openArticle(main, "trade");
        article.findViewById(R.id.btReport).performClick();
        NewsZwReportActivity report = follow(article, NewsZwReportActivity.class);
        // The report types come from the server, so all four rows must be listed, and one chosen,
        // before the server stops.
        waitFor(() -> list(report, R.id.rv_list).getAdapter().getItemCount() == 4);
        row(report, R.id.rv_list, 0).performClick();
        FeedbackActivity feedback = menuRow(main, R.id.ll_feedback, FeedbackActivity.class);
        ((EditText) feedback.findViewById(R.id.edt_suggestion)).setText("More live news");
        ((EditText) feedback.findViewById(R.id.edt_email)).setText("reader@example.com");
        SearchActivity search = openSearch(main);
        // Every request from here on fails. All the steps above needed the server to answer.
        server.stop();

        search(search, "trade");
        waitFor(() -> search.findViewById(R.id.ll_nodata).getVisibility() == View.VISIBLE);
        // The refresh view stays hidden, so a failed search shows only the empty view.
        assertEquals(View.GONE, search.findViewById(R.id.vRefresh).getVisibility());

        report.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> "fail".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(report.isFinishing());

        Button submit = feedback.findViewById(R.id.btn_sumbit);
        submit.performClick();
        // The progress dialog closing marks the end of the failed post, so the toast read next is
        // the one that post raised.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("unsuccessful，Please resubmit.", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
        assertEquals("More live news", ((EditText) feedback.findViewById(R.id.edt_suggestion)).getText().toString());
        // The button is enabled again, so the user can resubmit the same text.
        assertEquals(true, submit.isEnabled());
    }
}
