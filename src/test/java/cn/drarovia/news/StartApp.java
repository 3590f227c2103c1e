/*
 * Launches the app's launcher activity under Robolectric against the stub server, waits for real
 * rows, then prints and draws the screen. firstList searches the view tree depth-first for the
 * first shown RecyclerView and is polled by the wait; printText walks the same tree for text.
 */
package cn.drarovia.news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): the stub news server on this machine, then the app as its manifest
 * declares it (its Application, then the launcher activity) under Robolectric. Once the first
 * channel's list has loaded it prints the screen's visible text and writes target/start-screen.png.
 * Not part of the test run: mvn test -Dtest=StartApp
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends ServerTest {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The launch intent comes from the manifest's launcher entry and its class is loaded by
        // name, so the test names no activity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives the activity through create, start and resume to a visible window.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        View root = activity.getWindow().getDecorView();
        // Ready means the first shown list holds more than one item, has child views, and its row
        // 0 is no longer a skeleton ShimmerViewHolder, so the placeholder adapter has given way to
        // the real one.
        waitFor(() -> firstList(root) != null && firstList(root).getAdapter().getItemCount() > 1
                && firstList(root).getChildCount() > 0 && !(firstList(root).findViewHolderForAdapterPosition(0)
                instanceof cn.drarovia.news.view.skeleton.ShimmerViewHolder));
        // A fresh exact measure and layout at the root's size places views changed by the loaded
        // data before text and pixels are read.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        System.out.println("== " + activity.getClass().getName() + " ==");
        printText(root);
        // With the 360 by 640 dp screen at xhdpi, 2 pixels per dp, a root filling the screen gives
        // a 720 by 1280 pixel image.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: " + png.getAbsolutePath());
    }

    private static RecyclerView firstList(View view) {
        // isShown needs the view and all its ancestors visible, so lists on hidden pages are
        // skipped.
        if (view instanceof RecyclerView && view.isShown()) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = firstList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void printText(View view) {
        // A hidden view hides its whole subtree, so the walk stops here.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printText(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
