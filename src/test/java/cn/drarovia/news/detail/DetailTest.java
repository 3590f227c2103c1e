package cn.drarovia.news.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import api.entity.NewsListEntity;
import cn.drarovia.news.R;
import cn.drarovia.news.ServerTest;
import cn.drarovia.news.app.EcnsApplication;
import cn.drarovia.news.db.GreenDaoManager;
import cn.drarovia.news.ui.activity.MainActivity;
import cn.drarovia.news.ui.activity.NewsZwReportActivity;
import cn.drarovia.news.ui.activity.SavedListActivity;
import cn.drarovia.news.ui.activity.SearchActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The detail screens as the app opens them: a list screen, a tap on a row, the activity it started. */
public abstract class DetailTest extends ServerTest {

    /** The launcher activity once its home list holds the first page. */
    static Activity home() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> list(main) != null && !adapter(main).getData().isEmpty());
        return main;
    }

    /** The search screen (the home toolbar opens it) once its rows for word have come. */
    static Activity search(String word) {
        Activity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText box = search.findViewById(R.id.edt_search);
        box.setText(word);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> !adapter(search).getData().isEmpty());
        return search;
    }

    /** Taps the row of item id in the list of from and builds the activity the tap started. */
    static <T extends Activity> ActivityController<T> tap(Activity from, String id, Class<T> type) {
        RecyclerView rv = list(from);
        int row = 0;
        while (!id.equals(((NewsListEntity) adapter(from).getData().get(row)).getId())) {
            row++;
        }
        int p = row + adapter(from).getHeaderLayoutCount();
        rv.scrollToPosition(p);
        waitFor(() -> rv.findViewHolderForAdapterPosition(p) != null);
        rv.findViewHolderForAdapterPosition(p).itemView.performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** A detail screen built with the intent NormalNewsListAdapter builds for a row of id. */
    static <T extends Activity> ActivityController<T> open(Class<T> type, String id, String classify) {
        NewsListEntity item = new NewsListEntity();
        item.setId(id);
        item.setClassify(classify);
        return Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)
                .putExtra("news_data", item)).setup();
    }

    /** The screen a tap on view started and its item's id, e.g. "ArticleDetailActivity a1". */
    static String opens(View view) {
        view.performClick();
        Intent intent = shadowOf((Activity) view.getContext()).getNextStartedActivity();
        return intent.getComponent().getShortClassName().replaceAll(".*\\.", "") + " "
                + ((NewsListEntity) intent.getSerializableExtra("news_data")).getId();
    }

    /** classify, id and title of the report screen a tap on button opened. */
    static String report(Activity a, int button) {
        a.findViewById(button).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(NewsZwReportActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("classify") + " " + intent.getStringExtra("id") + " " + intent.getStringExtra("title");
    }

    /** The send intent in the chooser a tap on button opened. */
    static Intent share(Activity a, int button) {
        a.findViewById(button).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** Save: row, filled icon, toast, first in the saved list; again: no row, empty icon, toast. */
    static void saveAndUnsave(Activity a, int button, String id) {
        a.findViewById(button).performClick();
        assertEquals(R.drawable.collection_h, icon(a, R.id.ivSave));
        assertEquals("Saved", toast());
        Activity saved = Robolectric.buildActivity(SavedListActivity.class).setup().get();
        assertEquals(id, ((NewsListEntity) adapter(saved).getData().get(0)).getId());
        a.findViewById(button).performClick();
        assertEquals(R.drawable.collection_n, icon(a, R.id.ivSave));
        assertEquals("Removed from saved", toast());
        assertEquals(0, GreenDaoManager.getInstance().getSession().getNewsListEntityDao().loadAll().size());
    }

    /** Whether the server got the operations ("operateId/contentType") for item id. */
    static boolean reported(String id, String... operations) {
        String all = server.getOperations().toString();
        for (String op : operations) {
            String[] o = op.split("/");
            if (!all.contains("\"operateId\":\"" + o[0] + "\",\"contentType\":\"" + o[1] + "\",\"contentId\":\"" + id + "\"")) {
                return false;
            }
        }
        return true;
    }

    static ShadowConnectivityManager network() {
        return shadowOf((ConnectivityManager) EcnsApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE));
    }

    /** On Wi-Fi, so that the player starts without asking first. */
    static void wifi() {
        network().setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static int icon(Activity a, int id) {
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** The latest toast's text; of a toast showing a layout, its text line. */
    static String toast() {
        View view = ShadowToast.getLatestToast().getView();
        return view == null ? ShadowToast.getTextOfLatestToast() : ((TextView) ((ViewGroup) view).getChildAt(1)).getText().toString();
    }

    static BaseQuickAdapter<?, ?> adapter(Activity a) {
        return (BaseQuickAdapter<?, ?>) list(a).getAdapter();
    }

    static RecyclerView list(Activity a) {
        return list(a.getWindow().getDecorView());
    }

    private static RecyclerView list(View view) {
        RecyclerView found = view instanceof RecyclerView && view.isShown() ? (RecyclerView) view : null;
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = list(((ViewGroup) view).getChildAt(i));
        }
        return found;
    }
}
