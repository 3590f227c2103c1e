package cn.drarovia.news.data;

import android.content.Context;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import api.HttpCallBack;
import api.api.GetHomeListApi;
import api.api.GetNewsContentApi;
import api.api.GetNewsListApi;
import api.api.GetTopListApi;
import api.api.GetTopicListApi;
import api.entity.ChannelEntity;
import api.entity.NetCacheEntity;
import api.entity.NewsListEntity;
import api.exception.ApiException;
import cn.drarovia.news.ServerTest;
import cn.drarovia.news.db.ChannelEntityDao;
import cn.drarovia.news.db.DaoSession;
import cn.drarovia.news.db.GreenDaoManager;
import cn.drarovia.news.db.NetCacheEntityDao;
import cn.drarovia.news.db.NewsListEntityDao;
import cn.drarovia.news.utils.Urls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The rules the screens rest on: how BaseApi hands on the server's answers and keeps its cache,
 * and what the DAOs give back.
 */
public class DataRulesTest extends ServerTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void failingMsgcodeReachesOnErrorOnTheMainThread() {
        ApiException missing = (ApiException) await(cb -> new GetNewsContentApi(app).getNewsContent("zw", "nope", cb));
        assertEquals(1, missing.getCode());
        assertEquals("not found: nope", missing.getMessage());
        // 16 articles in pages of 5: page 4 holds the last one, page 5 is past the end.
        assertEquals(Arrays.asList("New museum opens in the capital"),
                titles(await(cb -> new GetHomeListApi(app).getHomeList(4, cb))));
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

    @Test
    public void daosGiveBackWhatCallersRelyOn() {
        DaoSession session = GreenDaoManager.getInstance().getSession();
        NewsListEntityDao saved = session.getNewsListEntityDao();
        for (String id : new String[]{"a9", "a2", "a5"}) {
            NewsListEntity article = new NewsListEntity();
            article.setId(id);
            article.setTitle("title " + id);
            saved.insert(article);
        }
        assertEquals(Arrays.asList("a9", "a2", "a5"), ids(saved.loadAll()));
        NewsListEntity a2 = saved.queryBuilder().where(NewsListEntityDao.Properties.Id.eq("a2")).build().unique();
        assertEquals("title a2", a2.getTitle());
        saved.delete(a2);
        assertNull(saved.queryBuilder().where(NewsListEntityDao.Properties.Id.eq("a2")).build().unique());
        assertEquals(Arrays.asList("a9", "a5"), ids(saved.loadAll()));

        // MainActivity replaces the channels with deleteAll and inserts of the server's ids.
        ChannelEntityDao channels = session.getChannelEntityDao();
        for (int round = 0; round < 2; round++) {
            channels.deleteAll();
            channels.insert(new ChannelEntity(1L, "Home" + round, "home"));
            channels.insert(new ChannelEntity(2L, "World", "world"));
        }
        List<String> names = new ArrayList<>();
        for (ChannelEntity channel : channels.loadAll()) {
            names.add(channel.getName());
        }
        assertEquals(Arrays.asList("Home1", "World"), names);
        channels.deleteAll();
        assertTrue(channels.loadAll().isEmpty());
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

    private static List<String> ids(List<NewsListEntity> list) {
        List<String> ids = new ArrayList<>();
        for (NewsListEntity item : list) {
            ids.add(item.getId());
        }
        return ids;
    }
}
