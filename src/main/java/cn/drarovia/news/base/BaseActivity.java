package cn.drarovia.news.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of every screen. While slideable (the default), a fling to the right that starts at the
 * left edge closes the screen; MainActivity turns this off.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Width of the left edge, in dp, a swipe back has to start from, so that horizontal pagers
     * and seek bars inside the screen keep their own rightward swipes.
     */
    private static final int EDGE_DP = 30;

    private boolean slideable = true;
    private GestureDetector mGestureDetector;

    public Context getContext() {
        return this;
    }

    public void setSlideable(boolean slideable) {
        this.slideable = slideable;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e1 == null) {
                    return false;
                }
                float edge = EDGE_DP * getResources().getDisplayMetrics().density;
                float dx = e2.getX() - e1.getX();
                float dy = Math.abs(e2.getY() - e1.getY());
                // Rightward, mostly horizontal, and faster sideways than up or down.
                if (e1.getX() <= edge && dx > 2 * dy && dx > edge && velocityX > Math.abs(velocityY)) {
                    finish();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (slideable && mGestureDetector != null) {
            mGestureDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 分享链接
     */
    public void share(String title, String url) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, title + "\n" + url);
        startActivity(Intent.createChooser(intent, "Share"));
    }

    /**
     * 分享链接和图片; the picture is a web address, so it goes with the link in the HTML text.
     */
    public void share(String title, String imageUrl, String url) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, title + "\n" + url);
        intent.putExtra(Intent.EXTRA_HTML_TEXT, "<p>" + Html.escapeHtml(title) + "</p><img src=\""
                + Html.escapeHtml(imageUrl) + "\"/><p><a href=\"" + Html.escapeHtml(url) + "\">"
                + Html.escapeHtml(url) + "</a></p>");
        startActivity(Intent.createChooser(intent, "Share"));
    }
}
