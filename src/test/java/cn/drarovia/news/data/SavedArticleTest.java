/*
 * Saves the first home-feed article from its detail screen, then simulates a restart. Both
 * activities are destroyed, the database is closed and GreenDaoManager's static instance is
 * cleared by reflection. After relaunch, the saved list must hold that one article and a reopened
 * detail screen must still show the filled icon.
 */
package cn.drarovia.news.data;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import cn.drarovia.news.R;
import cn.drarovia.news.ServerTest;
import cn.drarovia.news.db.GreenDaoManager;
import cn.drarovia.news.ui.activity.ArticleDetailActivity;
import cn.drarovia.news.ui.activity.SavedListActivity;
import cn.drarovia.news.ui.fragment.RecommendNewsFragment;
import cn.drarovia.news.ui.view.PopupwindowList;

import static cn.drarovia.news.data.ListCacheTest.PAGE_ONE;
import static cn.drarovia.news.data.ListCacheTest.launch;
import static cn.drarovia.news.data.ListCacheTest.page;
import static cn.drarovia.news.data.ListCacheTest.shown;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * An article saved with the detail screen's save button is still saved after the app restarts
 * (new activities over a database closed and opened again).
 */
public class SavedArticleTest extends ServerTest {

    @Test
    public void savedArticleStaysSavedAcrossRestart() throws Exception {
        ActivityController<? extends Activity> main = launch();
        waitFor(() -> PAGE_ONE.equals(shown(main.get(), RecommendNewsFragment.class)));
        RecyclerView list = page(main.get(), RecommendNewsFragment.class).findViewById(R.id.rv);
        // Header views take the first adapter positions, so the header count is the position of
        // the first article; with one header that is position 1.
        int headers = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getHeaderLayoutCount();
        list.findViewHolderForAdapterPosition(headers).itemView.performClick();
        // Robolectric records the started intent instead of launching it. The test builds the
        // detail screen from the intent and keeps it to reopen the same article after the restart.
        Intent open = shadowOf(main.get()).getNextStartedActivity();
        ActivityController<ArticleDetailActivity> detail = Robolectric.buildActivity(ArticleDetailActivity.class, open).setup();
        // The empty icon before the click and the filled one after it show the button toggled the
        // saved state.
        assertEquals(R.drawable.collection_n, icon(detail.get()));
        detail.get().findViewById(R.id.btSave).performClick();
        assertEquals(R.drawable.collection_h, icon(detail.get()));

        // Restart: every screen goes, the database is closed and opened afresh.
        detail.pause().stop().destroy();
        main.pause().stop().destroy();
        GreenDaoManager.getInstance().getSession().getDatabase().close();
        // Sets the static mInstance field to null by reflection, so the manager that held the
        // closed database is no longer the one stored there.
        Field instance = GreenDaoManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);

        ActivityController<? extends Activity> again = launch();
        // The popup is built but never shown; clicking its saved entry starts SavedListActivity
        // from the relaunched activity, whose recorded intent is then used.
        new PopupwindowList(again.get()).getContentView().findViewById(R.id.ll_saved).performClick();
        SavedListActivity saved = Robolectric.buildActivity(SavedListActivity.class,
                shadowOf(again.get()).getNextStartedActivity()).setup().get();
        // Only one article was saved, the first title in PAGE_ONE, so the list must hold exactly
        // that.
        assertEquals(PAGE_ONE.subList(0, 1), ListCacheTest.titles(
                ((RecyclerView) saved.findViewById(R.id.rv)).getAdapter()));
        ArticleDetailActivity reopened = Robolectric.buildActivity(ArticleDetailActivity.class, open).setup().get();
        assertEquals(R.drawable.collection_h, icon(reopened));
    }

    private static int icon(ArticleDetailActivity activity) {
        // Robolectric's drawable shadow tells which resource the save image was created from.
        return shadowOf(((ImageView) activity.findViewById(R.id.ivSave)).getDrawable()).getCreatedFromResId();
    }
}
