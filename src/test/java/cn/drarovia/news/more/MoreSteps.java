/*
 * Shared steps for the more-menu tests, built on the server set up by ServerTest. A test starts
 * MainActivity from the launch intent, reaches screens through the toolbar menu or the search
 * button, and follow turns each started intent into a running activity. follow also records that
 * screen's controller in last. The list helpers lay out a RecyclerView so its rows can be tapped
 * and read. operations filters the server's recorded usage requests down to one kind. idle
 * advances the main looper so posted work runs before the next check.
 */
package cn.drarovia.news.more;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.drarovia.news.R;
import cn.drarovia.news.ServerTest;
import cn.drarovia.news.ui.activity.ArticleDetailActivity;
import cn.drarovia.news.ui.activity.MainActivity;
import cn.drarovia.news.ui.activity.SearchActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Steps of the more-menu tests: the app's start, its toolbar and menu, and the screens they open. */
abstract class MoreSteps extends ServerTest {

    /** The controller of the screen follow built last, to take it through its life. */
    static ActivityController<?> last;

    /**
     * Uses the package manager's launch intent, so MainActivity starts as the launcher would start
     * it. setup takes it through create, start and resume.
     */
    static MainActivity startMain() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    /** Taps the toolbar's menu item, which shows PopupwindowList. */
    static PopupWindow openMenu(MainActivity main) {
        // Runs posted main-looper work before the toolbar is searched for its menu item.
        idle();
        find(main.findViewById(R.id.toolbar), ActionMenuItemView.class).performClick();
        // The popup window shown last in the application is the one the tap opened.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static <T extends Activity> T menuRow(MainActivity main, int row, Class<T> screen) {
        openMenu(main).getContentView().findViewById(row).performClick();
        return follow(main, screen);
    }

    /** Builds the screen the last tap started, with the intent the app built. */
    static <T extends Activity> T follow(Activity from, Class<T> screen) {
        // getNextStartedActivity consumes the intent, so each started screen can be followed only
        // once. If nothing was started, next is null and next.getComponent() throws.
        Intent next = shadowOf(from).getNextStartedActivity();
        // Fails the test when the tap started a different screen than expected.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(screen, next).setup();
        last = controller;
        return controller.get();
    }

    static SearchActivity openSearch(MainActivity main) {
        // The first ImageButton in the toolbar is taken. follow then requires it to have started
        // SearchActivity.
        find(main.findViewById(R.id.toolbar), ImageButton.class).performClick();
        return follow(main, SearchActivity.class);
    }

    static void search(Activity screen, String text) {
        EditText edit = screen.findViewById(R.id.edt_search);
        edit.setText(text);
        // Acts like the keyboard's search key, which reaches the editor action listener on the
        // text box.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** Searches the keyword from the app's start and opens the first result once its page shows. */
    static ArticleDetailActivity openArticle(MainActivity main, String keyword) {
        SearchActivity screen = openSearch(main);
        search(screen, keyword);
        waitFor(() -> list(screen, R.id.rv).getAdapter().getItemCount() > 0);
        list(screen, R.id.rv).findViewHolderForAdapterPosition(0).itemView.performClick();
        ArticleDetailActivity article = follow(screen, ArticleDetailActivity.class);
        TextView title = article.findViewById(R.id.tv_title);
        // The title filling in marks the article's content as loaded.
        waitFor(() -> title.getText().length() > 0);
        return article;
    }

    /**
     * Measures and lays out the list at 720 by 4000 pixels so rows are bound.
     * findViewHolderForAdapterPosition returns only bound rows, so a row beyond that height would
     * give null.
     */
    static RecyclerView list(Activity activity, int id) {
        RecyclerView rv = activity.findViewById(id);
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 4000);
        return rv;
    }

    static View row(Activity activity, int list, int position) {
        return list(activity, list).findViewHolderForAdapterPosition(position).itemView;
    }

    static String title(Activity activity, int list, int position) {
        View row = row(activity, list, position);
        TextView title = row.findViewById(R.id.tvTitle);
        // News rows use tvTitle, and other rows fall back to tv_title_item_zt.
        return (title != null ? title : (TextView) row.findViewById(R.id.tv_title_item_zt)).getText().toString();
    }

    /** The events of one kind (operateId) the server got, oldest first. */
    static List<JsonObject> operations(String operateId) {
        List<JsonObject> ops = new ArrayList<>();
        for (JsonObject info : server.getOperations()) {
            // Each request is judged by its first operation only.
            JsonObject op = info.getAsJsonArray("operations").get(0).getAsJsonObject();
            if (operateId.equals(op.get("operateId").getAsString())) {
                // The whole request is attached to the operation under "user", so callers can read
                // the client details sent with it.
                op.add("user", info);
                ops.add(op);
            }
        }
        return ops;
    }

    static void idle() {
        // Advances the main looper by 500 ms, running every task due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @SuppressWarnings("unchecked")
    static <V> V find(View view, Class<V> type) {
        if (type.isInstance(view)) {
            return (V) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            V found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
