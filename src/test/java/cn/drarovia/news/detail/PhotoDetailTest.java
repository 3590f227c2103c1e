/*
 * Opens PhotoDetailForSingleActivity from a home row and from a hand-built intent. The first test
 * checks page captions, save, share, report, likes and the operations the server receives. The
 * second drags the caption panel with built touch events and turns the screen to check its height.
 * The shown helper measures the panel as its height minus its first child's top. settle moves the
 * main looper's clock one second so animations and posted work end.
 */
package cn.drarovia.news.detail;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import cn.drarovia.news.R;
import cn.drarovia.news.ui.activity.PhotoDetailForSingleActivity;
import cn.drarovia.news.view.PhotoLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PhotoDetailTest extends DetailTest {

    /** Home row a4: pages with caption and n / total, save, share, report, likes and reports. */
    @Test
    public void photoSetFromHomeRow() throws InterruptedException {
        ActivityController<PhotoDetailForSingleActivity> screen = tap(home(), "a4", PhotoDetailForSingleActivity.class);
        PhotoDetailForSingleActivity a = screen.get();
        waitFor(() -> text(a, R.id.tvTotal).length() > 0);
        ViewPager pager = a.findViewById(R.id.viewPager);
        // a4 has three pictures; the caption joins title, position, separator, total and
        // description.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tvNumSplit).getVisibility());
        assertEquals("Photos: lanterns light up the old town 1/3 Lanterns over the main street.", caption(a));
        // setCurrentItem(2) is the third page, shown as 3/3 because positions start at 1.
        pager.setCurrentItem(2);
        assertEquals("Photos: lanterns light up the old town 3/3 The old town gate at night.", caption(a));

        saveAndUnsave(a, R.id.btSave, "a4");
        Intent send = share(a, R.id.btShare);
        assertEquals("Photos: lanterns light up the old town\n" + server.url() + "share/a4", send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(send.getStringExtra(Intent.EXTRA_HTML_TEXT).contains(server.url() + "img/a4.png"));
        assertEquals("tp a4 Photos: lanterns light up the old town", report(a, R.id.btReport));

        assertEquals("5", text(a, R.id.tv_like));
        a.findViewById(R.id.rl_like).performClick();
        a.findViewById(R.id.rl_like).performClick();
        assertEquals("7", text(a, R.id.tv_like));
        screen.pause().stop(); // left for another screen, then back and closed: the likes go once
        // After the first stop the server already holds 2 likes for a4, before the screen comes
        // back.
        waitFor(() -> server.getLikes("a4") == 2);
        // Coming back, leaving and destroying must not add the likes again, which the final
        // assertion checks.
        screen.restart().resume().pause().stop().destroy();
        String close = "\"operateId\":\"4\",\"contentType\":\"4\",\"contentId\":\"a4\"";
        // The text in close must occur exactly twice; split with limit -1 keeps a trailing empty
        // piece, so two matches always give three pieces.
        waitFor(() -> server.getOperations().toString().split(close, -1).length == 3);
        waitFor(() -> reported("a4", "3/4", "5/4", "6/4", "7/4"));
        Thread.sleep(300); // time for a second send to arrive, had one been made
        assertEquals(2, server.getLikes("a4"));
    }

    /** Caption panel: up over 30 px expands (dimmed), less does nothing, down collapses; turns set its height. */
    @Test
    public void captionPanelDragsAndTurns() {
        ActivityController<PhotoDetailForSingleActivity> screen = open(PhotoDetailForSingleActivity.class, "a6", "tp");
        PhotoDetailForSingleActivity a = screen.get();
        waitFor(() -> text(a, R.id.tvTotal).equals("4"));
        PhotoLayout panel = a.findViewById(R.id.photoLayout);
        // 160 dp in pixels at this density, the visible height of the collapsed panel.
        int dp160 = Math.round(160 * a.getResources().getDisplayMetrics().density);
        assertEquals(dp160, shown(panel));
        // A 20 px upward drag, begun 10 px above the bottom, is under the threshold and leaves the
        // height at 160 dp.
        drag(panel, panel.getHeight() - 10, -20);
        assertEquals(dp160, shown(panel));
        drag(panel, panel.getHeight() - 10, -40);
        // 40 px upward expands the panel and dims it with 0xb2000000, black with alpha 0xb2 (178
        // of 255).
        assertEquals(0xb2000000, ((ColorDrawable) panel.getBackground()).getColor());
        assertTrue(shown(panel) > dp160);
        // A downward drag from near the top collapses it and sets the color to 0, fully
        // transparent.
        drag(panel, 10, 40);
        assertEquals(0, ((ColorDrawable) panel.getBackground()).getColor());
        assertEquals(dp160, shown(panel));

        RuntimeEnvironment.setQualifiers("+land");
        screen.configurationChange();
        settle();
        // In landscape the visible height is 60/160 of the portrait one, with integer division.
        // For example, 320 px at density 2 gives 320 * 60 / 160 = 120.
        assertEquals(dp160 * 60 / 160, shown(panel));
        RuntimeEnvironment.setQualifiers("+port");
        screen.configurationChange();
        settle();
        assertEquals(dp160, shown(panel));

        drag(panel, panel.getHeight() - 10, -40); // a turn while expanded collapses it in full
        RuntimeEnvironment.setQualifiers("+land");
        screen.configurationChange();
        settle();
        // The turn has cleared the dim, so the panel came back collapsed.
        assertEquals(0, ((ColorDrawable) panel.getBackground()).getColor());
        drag(panel, panel.getHeight() - 10, -40);
        // The panel still expands after the turn, measured against the landscape collapsed height.
        assertTrue(shown(panel) > dp160 * 60 / 160);
    }

    /** A finger put down at y and moved by dy, then the panel's animation run out. */
    private static void drag(View view, float y, float dy) {
        long t = SystemClock.uptimeMillis();
        // All three events share down time t, with event times 10 ms apart; x stays at 10, so only
        // the vertical move counts.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, y + dy, 0));
        settle();
    }

    private static String caption(PhotoDetailForSingleActivity a) {
        // No spaces go between position, separator and total, which gives forms like "1/3".
        return text(a, R.id.tvTitle) + " " + text(a, R.id.tvPosition) + text(a, R.id.tvNumSplit) + text(a, R.id.tvTotal)
                + " " + text(a, R.id.tvDesc);
    }

    /** How much of the caption panel shows above the bottom. */
    private static int shown(PhotoLayout panel) {
        return panel.getHeight() - panel.getChildAt(0).getTop();
    }

    private static void settle() {
        // The one second is looper time, not real time, and is enough for the panel's animation to
        // run out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
