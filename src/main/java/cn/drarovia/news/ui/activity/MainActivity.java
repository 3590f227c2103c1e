/*
 * Hosts the home screen: a toolbar, and a ViewPager of news pages with a scrolling tab strip on
 * top, one page per channel. Channels are first read from the local database so pages can appear
 * at once, then fetched from the server. The server result replaces both the in-memory list and
 * the database copy and rebuilds the pages. mChannelList and fragments are kept index-aligned,
 * since tab titles and pages are both looked up by position. Back presses go through a two-press
 * exit, and an update dialog is shown at most once, either on resume or on a "need_update"
 * broadcast.
 */
package cn.drarovia.news.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import api.HttpCallBack;
import api.api.GetChannelApi;
import api.entity.ChannelEntity;
import api.exception.ApiException;

import cn.drarovia.news.R;
import cn.drarovia.news.base.BaseActivity;
import cn.drarovia.news.db.GreenDaoManager;
import cn.drarovia.news.ui.fragment.NewsFragment;
import cn.drarovia.news.ui.fragment.NormalNewsListFragment;
import cn.drarovia.news.ui.fragment.RecommendNewsFragment;
import cn.drarovia.news.ui.fragment.SpecialTopicFragment;
import cn.drarovia.news.ui.fragment.VideoListFragment;
import cn.drarovia.news.ui.view.PopupwindowList;
import cn.drarovia.news.utils.AutoUtils;
import cn.drarovia.news.utils.Constants;
import cn.drarovia.news.utils.DeviceInfoUtil;
import cn.drarovia.news.utils.ViewUtil;
import cn.jzvd.JZVideoPlayer;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.DrawableBar;
import com.shizhefei.view.indicator.slidebar.ScrollBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页，列表顶部TAB布局
 */
public class MainActivity extends BaseActivity {

    public NBSTraceUnit _nbs_trace;

    /**
     * Channels in tab order. getColumnsCache replaces this with the cached list, and the server
     * result later refills it in place, so its size must match fragments.
     */
    private List<ChannelEntity> mChannelList = new ArrayList<>();

    /**
     * One page per entry of mChannelList, in the same order; refreshFragments rebuilds it
     * wholesale.
     */
    private List<NewsFragment> fragments = new ArrayList<>();

    private IndicatorViewPager indicatorViewPager;

    private MyBroadcastReceiver mBroadcastReceiver;
    /**
     * Set once an update dialog has been shown, and shared by onResume and the broadcast receiver
     * so the dialog is not opened twice.
     */
    private boolean isShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        // Called before super.onCreate so the flag is already in place when the base class setup
        // runs.
        super.setSlideable(false);
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.activity_main2, null, false);
        setContentView(view);
        AutoUtils.auto(this);
        // initViews must run before getColumnsCache: a non-empty cache calls refreshFragments,
        // which uses the indicatorViewPager that initViews creates.
        registerEvents();
        initViews();
        getColumnsCache();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void registerEvents() {
        IntentFilter filter = new IntentFilter();
        // Only this action is listened for; the receiver is unregistered in onDestroy.
        filter.addAction("need_update");
        mBroadcastReceiver = new MyBroadcastReceiver();
        registerReceiver(mBroadcastReceiver, filter);
    }

    /**
     * Message codes for mExitHandler: MSG_EXIT is sent per BACK press, and MSG_CANCEL resets the
     * countdown.
     */
    private static final int MSG_EXIT = 1;
    private static final int MSG_CANCEL = 2;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // If the video player takes the press, the event is consumed and the exit countdown is
            // left as it is.
            if (JZVideoPlayer.backPress()) {
                return true;
            }
            // Every other BACK press goes to the exit handler, which decides between warning and
            // finishing.
            mExitHandler.sendEmptyMessage(MSG_EXIT);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Two-press exit in which exitTime holds when the last warning was shown. It starts at 0, so
     * the first press always warns, and a second press within 2000 ms finishes. For example,
     * presses at t=10000 and t=11500 exit, while presses at t=10000 and t=12500 only warn twice.
     */
    private final Handler mExitHandler = new Handler(new Handler.Callback() {
        private long exitTime = 0;

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_EXIT) {
                if (System.currentTimeMillis() - exitTime > 2000) {
                    Toast.makeText(getApplicationContext(),
                            "Please click BACK again to exit", Toast.LENGTH_SHORT)
                            .show();
                    exitTime = System.currentTimeMillis();
                } else {
                    finish();
                }
            } else if (msg.what == MSG_CANCEL) {
                // Drops any queued exit message and resets exitTime, so the next BACK press warns
                // again.
                mExitHandler.removeMessages(MSG_EXIT);
                exitTime = 0;
            }
            // Returning false lets the Handler's own handleMessage run as well.
            return false;
        }
    });


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    private ScrollBar createScrollBar() {
        // Selection highlight drawn behind the tab text and sized to fill the whole tab.
        return new DrawableBar(this, R.drawable.round_border_white_selector, ScrollBar.Gravity.CENTENT_BACKGROUND) {
            @Override
            public int getHeight(int tabHeight) {
                return tabHeight;
            }

            @Override
            public int getWidth(int tabWidth) {
                return tabWidth;
            }
        };
    }

    private void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        // The navigation icon serves as a search button; its click opens SearchActivity below.
        toolbar.setNavigationIcon(R.drawable.abc_ic_search_api_material);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Any menu item click opens the same popup, centred over the root layout.
        toolbar.setOnMenuItemClickListener(item -> {
            PopupwindowList p = new PopupwindowList(this);
            p.fitPopupWindowOverStatusBar(false);
            p.showAtLocation((View) findViewById(R.id.layout), Gravity.CENTER, 0, 0);
            return true;
        });
        toolbar.setNavigationOnClickListener((v) -> startActivity(new Intent(this, SearchActivity.class)));
        ViewPager view = (ViewPager) findViewById(R.id.id_pageAdapter);
        ScrollIndicatorView indicator = (ScrollIndicatorView) findViewById(R.id.moretab_indicator);
        indicator.setBackgroundColor(getResources().getColor(R.color.fineart_qinghui));
        ScrollBar scrollBar = createScrollBar();
        indicator.setScrollBar(scrollBar);
        // Selected and unselected tab text are both white, so only the scroll bar marks the
        // selection.
        indicator.setOnTransitionListener(new OnTransitionTextListener().setColor(Color.WHITE, Color.WHITE));
        // Keeps one page on each side of the current one alive.
        view.setOffscreenPageLimit(1);
        indicatorViewPager = new IndicatorViewPager(indicator, view);
        indicatorViewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
        view.setCurrentItem(0);
        view.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                JZVideoPlayer.releaseAllVideos();//释放正在播放的videoview
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any playing video when the screen leaves the foreground, as is also done on a page
        // change.
        JZVideoPlayer.releaseAllVideos();
    }

    /**
     * Feeds the indicator and the pager from the two parallel lists: getCount follows fragments,
     * while each tab title comes from mChannelList at the same index.
     */
    private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        public MyAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // Tab views are recycled, and scaling is applied only when a view is freshly inflated,
            // so a reused view is not scaled again.
            if (convertView == null) {
                convertView = LayoutInflater.from(MainActivity.this).inflate(R.layout.tab_top, container, false);
                AutoUtils.auto(convertView);
            }
            // The cast requires the root of tab_top to be a TextView.
            TextView textView = (TextView) convertView;
            textView.setText(mChannelList.get(position).getName());
            // Horizontal padding of 15 units, converted through AutoUtils for the current screen.
            int pd = AutoUtils.getDisplayValue(15);
            textView.setPadding(pd, 0, pd, 0);
            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            return fragments.get(position);
        }

        /**
         * 始终返回 POSITION_NONE，使数据刷新后页面重新创建
         *
         * @return POSITION_NONE
         */
        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }
    }

    /**
     * 优先从缓存中取一次栏目，再从接口刷新
     */
    private void getColumnsCache() {
        // loadAll returns every cached channel row. If the table is empty, the pager stays empty
        // until the server answers.
        List<ChannelEntity> cache = GreenDaoManager.getInstance().getSession().getChannelEntityDao().loadAll();
        mChannelList = cache;
        if (mChannelList != null && mChannelList.size() > 0) {
            refreshFragments();
        }
        // The server is always asked, even when the cache already filled the pages, so a stale
        // cache gets replaced.
        getColumnsAPI();
    }

    private void refreshFragments() {
        // Old fragments are discarded and a new one is built per channel. notifyDataSetChanged
        // together with POSITION_NONE makes the pager drop and recreate every page.
        fragments.clear();
        for (ChannelEntity entity : mChannelList) {
            fragments.add(createFragment(entity));
        }
        indicatorViewPager.notifyDataSetChanged();
    }

    /**
     * 根据栏目类型创建对应的fragment：首页推荐、视频列表、专题列表或普通新闻列表
     */
    private NewsFragment createFragment(ChannelEntity entity) {
        NewsFragment fragment;
        // The page type comes from cname, compared ignoring case, so "Home" and "HOME" both pick
        // the recommend page, which gets no arguments.
        if ("home".equalsIgnoreCase(entity.getCname())) {
            fragment = new RecommendNewsFragment();
            Log.i("createFragment", "RecommendNewsFragment");
        }else if("video".equalsIgnoreCase(entity.getCname())){
            Bundle arg = new Bundle();
            // Every other page type receives its cname under the "CHANNEL" key.
            arg.putString("CHANNEL", entity.getCname());
            fragment = new VideoListFragment();
            fragment.setArguments(arg);
            Log.i("createFragment", "NormalNewsFragment");
        }else if ("special".equalsIgnoreCase(entity.getCname())) {
            Bundle arg = new Bundle();
            arg.putString("CHANNEL", entity.getCname());
            fragment = new SpecialTopicFragment();
            fragment.setArguments(arg);
        } else {
            Bundle arg = new Bundle();
            arg.putString("CHANNEL", entity.getCname());
            fragment = new NormalNewsListFragment();
            fragment.setArguments(arg);
            Log.i("createFragment", "NormalNewsFragment");
        }
        // The title shown for the page comes from the display name, not from cname.
        fragment.setTitle(entity.getName());
        return fragment;
    }

    private void getColumnsAPI() {
        GetChannelApi api = new GetChannelApi(getApplicationContext());
        api.getChannel(new HttpCallBack<List<ChannelEntity>>() {
            @Override
            public void onSuccess(List<ChannelEntity> entities) {
                // Refills the existing list object in place rather than swapping in a new one.
                mChannelList.clear();
                mChannelList.addAll(entities);
                //缓存到数据库里
                GreenDaoManager.getInstance().getSession().getChannelEntityDao().deleteAll();
                for (int i = 0; i < entities.size(); i++) {
                    GreenDaoManager.getInstance().getSession().getChannelEntityDao().insert(entities.get(i));
                }
                // Pages are rebuilt after the database write, so they follow the new list.
                refreshFragments();
            }

            @Override
            public void onError(ApiException e) {
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in registerEvents.
        unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        if (!isShown) {
            int NowVersionCode = DeviceInfoUtil.getAppVersionCode();
            // Compares the server's version code with the installed one. For example, server 12
            // against installed 10 shows the dialog and sets isShown, so later resumes skip it. An
            // equal or lower server version leaves isShown false, and the check repeats on the
            // next resume.
            if (Constants.SERVER_APP_VERSION > NowVersionCode) {
                isShown = true;
                ViewUtil.creatUpdateDialog(MainActivity.this);
            }
        }

        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

    /**
     * Shows the update dialog on a "need_update" broadcast, unless a dialog was already shown.
     */
    private class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!isShown) {
                isShown = true;
                ViewUtil.creatUpdateDialog(MainActivity.this);
            }
        }
    }
}
