package cn.drarovia.news.data;

import android.content.Context;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import api.HttpCallBack;
import api.api.GetHomeListApi;
import api.api.GetNewsListApi;
import api.api.GetTopListApi;
import api.api.GetTopicListApi;
import api.entity.NetCacheEntity;
import api.entity.NewsListEntity;
import api.exception.ApiException;
import cn.drarovia.news.ServerTest;
import cn.drarovia.news.db.GreenDaoManager;
import cn.drarovia.news.db.NetCacheEntityDao;
import cn.drarovia.news.utils.Urls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the screens rest on: how BaseApi hands on the server's answers and keeps its cache. */
public class DataRulesTest extends ServerTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void failingMsgcodeReachesOnErrorOnTheMainThread() {
        // 16 articles in pages of 5: page 5 is past the end, which the lists take as no more data.
        ApiException end = (ApiException) await(cb -> new GetHomeListApi(app).getHomeList(5, cb));
        assertEquals(6, end.getCode());
    }

    @Test
    public void cacheKeepsOneRowPerKeyReplacedOnSuccess() {
        String world = Urls.GET_NEWS_LIST + "world";
        GetNewsListApi api = new GetNewsListApi(app);
        api.setCache(true).setCacheUrl(world);
        await(cb -> api.getNewsList("world", 1, cb));
        List<String> pageTwo = titles(await(cb -> api.getNewsList("world", 2, cb)));
        assertEquals(pageTwo, cached(world));
        await(cb -> api.getNewsList("world", 9, cb));
        assertEquals(pageTwo, cached(world));

        // setCacheUrl decides the key; without setCache nothing is kept; the top list always is.
        api.setCacheUrl("custom");
        List<String> video = titles(await(cb -> api.getNewsList("video", 1, cb)));
        assertEquals(video, cached("custom"));
        assertEquals(pageTwo, cached(world));
        await(cb -> new GetTopicListApi(app).getTopicList(1, cb));
        assertNull(cached(Urls.GET_TOPIC_LIST));
        List<String> top = titles(await(cb -> new GetTopListApi(app).getTopList(cb)));
        assertEquals(3, top.size());
        assertEquals(top, cached(Urls.GET_TOP_LIST));
    }

    /** Runs the call and waits for its answer, given on the main thread: the result, or the ApiException. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object await(Consumer<HttpCallBack> call) {
        Object[] answer = new Object[2];
        call.accept(new HttpCallBack<Object>() {
            public void onSuccess(Object result) {
                answer[1] = Looper.myLooper();
                answer[0] = result;
            }

            public void onError(ApiException e) {
                answer[1] = Looper.myLooper();
                answer[0] = e;
            }
        });
        waitFor(() -> answer[0] != null);
        assertEquals(Looper.getMainLooper(), answer[1]);
        return answer[0];
    }

    /** The titles of the list kept under key, or null without a row; fails on more than one. */
    private static List<String> cached(String key) {
        List<NetCacheEntity> rows = GreenDaoManager.getInstance().getSession().getNetCacheEntityDao().queryBuilder()
                .where(NetCacheEntityDao.Properties.CacheUrl.eq(key)).list();
        assertTrue(rows.size() <= 1);
        return rows.isEmpty() ? null : titles(new Gson().fromJson(rows.get(0).getData(),
                new TypeToken<List<NewsListEntity>>() {
                }.getType()));
    }

    @SuppressWarnings("unchecked")
    private static List<String> titles(Object list) {
        List<String> titles = new ArrayList<>();
        for (NewsListEntity item : (List<NewsListEntity>) list) {
            titles.add(item.getTitle());
        }
        return titles;
    }
}
