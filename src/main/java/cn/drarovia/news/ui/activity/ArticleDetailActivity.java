/*
 * Shows one news article in a WebView, together with a native title header, a like counter, a
 * saved toggle, a related-topic link, a related-articles list and an optional video player.
 * onCreate binds views and listeners, then initData reads the NewsListEntity passed in the intent,
 * checks the local database for a saved copy, sets up the WebView and requests the full content. A
 * successful response goes to a new DetailHandler, which stores it in mNewsContentEntity and
 * renders the header, the HTML body, the like count and the video. Clicks, lifecycle callbacks and
 * the font dialog then read that shared state, and the likes tapped here are sent to the server in
 * onDestroy.
 */
package cn.drarovia.news.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import api.HttpCallBack;
import api.api.AddLikeApi;
import api.api.GetNewsContentApi;
import api.entity.NewsContentEntity;
import api.entity.NewsListEntity;
import api.exception.ApiException;

import cn.drarovia.news.R;
import cn.drarovia.news.base.BaseActivity;
import cn.drarovia.news.db.GreenDaoManager;
import cn.drarovia.news.db.NewsListEntityDao;
import cn.drarovia.news.utils.AutoUtils;
import cn.drarovia.news.utils.DateUtils;
import cn.drarovia.news.utils.NetworkUtils;
import cn.drarovia.news.utils.OperationUtil;
import cn.drarovia.news.utils.SettingUtils;
import cn.drarovia.news.utils.Templetes;
import cn.drarovia.news.utils.ToastUtil;
import cn.drarovia.news.utils.glide.GlideHelper;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.bumptech.glide.request.RequestOptions;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.othershe.nicedialog.BaseNiceDialog;
import com.othershe.nicedialog.NiceDialog;
import com.othershe.nicedialog.ViewConvertListener;
import com.othershe.nicedialog.ViewHolder;
import com.warkiz.widget.IndicatorSeekBar;

import java.util.List;

/**
 * 文章详情页面
 */

public class ArticleDetailActivity extends BaseActivity implements View.OnClickListener {

	public NBSTraceUnit _nbs_trace;
	private View vRefresh;
	private WebView webView;
	private DetailHandler detailHandler;
	/**
	 * Font size as an index from 0 to 3. It is read from SettingUtils on start, changed by
	 * DetailHandler.setFontSize and saved again from the font dialog.
	 */
	private int fontSize;
	private ViewGroup llWebView;
	private View btBack, btShare, btReport, btSave;
	private ImageView ivSave;
	private NewsContentEntity mNewsContentEntity;
	private NewsListEntity mNewsListEntity;
	/**
	 * Set only in render, so until content has loaded every open, close, share, like and collect
	 * report uses the normal-article action.
	 */
	private boolean hasVideo = false ;

	private LinearLayout specialItemLayout;
	private LinearLayout specialLayout;
	private String mId;
	private String mZtId;
	private String mSharePic;
	private String mShareTitle;
	private String mVideoUri;
	/**
	 * Local like count: the server value from render plus the taps made on this screen. onDestroy
	 * uses the difference to decide how many likes to send.
	 */
	private int mLikeNum;
	private LinearLayout mLlNoNet;
	private TextView mTvTopicName, mTvTitle, mTvSource, mTvAuthor, mTvLike, mTvTime;
	private LinearLayout mLlRelatedTopic;

	private JZVideoPlayerStandard mVideoPlayer;

	private static final int NO_COUNT = 4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(getClass().getName());
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.activity_news_detail, null, false);
		setContentView(view);
		AutoUtils.auto(this);
		// initView must run first, because initEvent and initData use the view fields it fills.
		initView();
		initEvent();
		initData();
		NBSAppInstrumentation.activityCreateEndIns();
	}

	public void initView() {
		fontSize = SettingUtils.getFontSize();
		vRefresh = findViewById(R.id.vRefresh);

		webView = findViewById(R.id.webView);
		llWebView = findViewById(R.id.ll_webview);
		btBack = findViewById(R.id.btBack);
		btShare = findViewById(R.id.btShare);
		btReport = findViewById(R.id.btReport);
		btSave = findViewById(R.id.btSave);
		ivSave = findViewById(R.id.ivSave);
		specialItemLayout = findViewById(R.id.specialItemLayout);
		specialLayout = findViewById(R.id.specialLayout);
		mLlNoNet = findViewById(R.id.ll_nonet);
		findViewById(R.id.rl_like).setOnClickListener(this);
		mTvLike = findViewById(R.id.tv_like);
		mTvTitle = findViewById(R.id.tv_title);
		mTvTime = findViewById(R.id.tv_time);
		mTvSource = findViewById(R.id.tv_source);
		mTvAuthor = findViewById(R.id.tv_author);
		mLlRelatedTopic = findViewById(R.id.ll_related_topic);
		mTvTopicName = findViewById(R.id.tv_topic_name);

		mVideoPlayer = findViewById(R.id.videoplayer);
	}

	public void initEvent() {
		btBack.setOnClickListener(this);
		btShare.setOnClickListener(this);
		btSave.setOnClickListener(this);
		btReport.setOnClickListener(this);
		findViewById(R.id.rl_fontSize).setOnClickListener(this);
		findViewById(R.id.iv_facebook).setOnClickListener(this);
		findViewById(R.id.iv_twitter).setOnClickListener(this);
		findViewById(R.id.iv_ins).setOnClickListener(this);
		findViewById(R.id.iv_more).setOnClickListener(this);
		mTvTopicName.setOnClickListener(this);
	}

	public void initData() {

		// The intent must carry a NewsListEntity under "news_data". Its id is used for the saved
		// lookup, the content request and every report.
		mNewsListEntity = (NewsListEntity) getIntent().getSerializableExtra("news_data");
		mId = mNewsListEntity.getId();
		mSharePic = mNewsListEntity.getPictag();
		mShareTitle = mNewsListEntity.getTitle();

		//判断是否收藏
		getIsSaved();
		// WebView settings and the page client are set before loadDetailData, so the client is in
		// place when render loads the HTML.
		initWebSettings();
		loadDetailData();

	}

	/**
	 * 判断是否收藏
	 */
	private void getIsSaved() {
		// Looks up the article by id in the local GreenDao table. A row that exists means the
		// article is saved, and the icon is set to match.
		NewsListEntity unique = GreenDaoManager.getInstance().getSession().getNewsListEntityDao()
				.queryBuilder().where(NewsListEntityDao.Properties.Id.eq(mNewsListEntity.getId())).build().unique();
		if(unique!=null){
			isSaved = true;
			ivSave.setImageResource(R.drawable.collection_h);
		}else{
			isSaved = false;
			ivSave.setImageResource(R.drawable.collection_n);
		}
	}

	/**
	 * Tracks whether the article is saved, so the save button knows whether to insert or delete.
	 */
	private boolean isSaved = false;

	/**
	 * Builds the related-articles list from mNewsContentEntity. Each row opens a new instance of
	 * this activity for that article, and a 1px grey divider follows every row except the last.
	 * The whole section stays hidden when there are no related articles.
	 */
	public void specialList() {
		List<NewsListEntity> relatedArticles = mNewsContentEntity.getRelatedArticles();
		if (relatedArticles != null && relatedArticles.size()>0) {
			// Clears earlier rows first, because onPageFinished can call this more than once for
			// the same activity.
			specialItemLayout.removeAllViews();
			for (NewsListEntity newsListEntity : relatedArticles) {
				String title = newsListEntity.getTitle();
				View view = getLayoutInflater().inflate(R.layout.activity_news_detail_special_list_item, specialLayout, false);
				TextView textView = view.findViewById(R.id.tvTitle);
				int fontSize = SettingUtils.getFontSize();
				// Row text follows the font index, two sp smaller than these values: index 0 gives
				// 15sp and index 3 gives 20sp.
				int fontSizes[] = { 17, 18, 20, 22 };
				textView.setText(title);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSizes[fontSize]-2);
				view.setOnClickListener(v -> {
					Intent intent = new Intent(this,ArticleDetailActivity.class);
					intent.putExtra("news_data",newsListEntity);
					startActivity(intent);
				});
				specialItemLayout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				// Position in the list, used to leave out the divider after the last row.
				int i = relatedArticles.indexOf(newsListEntity);
				if (i < relatedArticles.size()-1) {
					View line = new View(this);
					line.setBackgroundColor(Color.parseColor("#d7d7d7"));
					specialItemLayout.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
				}
			}

			if(relatedArticles.size()>0)
				specialLayout.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Kept so DetailHandler.setWordSize can change the text zoom, which means initWebSettings must
	 * run before any font change.
	 */
	WebSettings webViewSettings;

	private void initWebSettings() {
		WebChromeClient wvcc = new WebChromeClient();
		webViewSettings = webView.getSettings();
		//注意到javascript交互代码开启
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setLoadWithOverviewMode(false);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setDisplayZoomControls(false);
		webView.setWebChromeClient(wvcc);

		// The page client builds the related list and hides the spinner once the page has loaded,
		// so the list appears only after the article body.
		NBSWebLoadInstrument.setWebViewClient(webView, new NBSWebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				specialList();
				vRefresh.setVisibility(View.GONE);
				super.onPageFinished(view, url);
			}

			// Returning true means the WebView never follows a link clicked in the article.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				//防止点击网页的链接
				return true;
			}
		});
	}

	private void loadDetailData() {
		// With no network, no request is made and the spinner is not shown. Only the no-network
		// tip appears.
		if (NetworkUtils.isNetworkAvailable()) {
			vRefresh.setVisibility(View.VISIBLE);
			new GetNewsContentApi(this).getNewsContent(mNewsListEntity.getClassify(), mId, new HttpCallBack<NewsContentEntity>() {
				@Override
				public void onSuccess(NewsContentEntity newsContentEntity) {
					adapterJson(newsContentEntity);
				}

				@Override
				public void onError(ApiException e) {
					// On failure the spinner is hidden and the no-network panel is shown in its
					// place.
					vRefresh.setVisibility(View.GONE);
					mLlNoNet.setVisibility(View.VISIBLE);
				}
			});
		} else {
			NetworkUtils.noneNetWorkTip(this);
		}
	}

	public void adapterJson(NewsContentEntity newsContentEntity) {
		detailHandler = new DetailHandler();
		// Each successful response creates a new handler and registers it with page scripts under
		// the name "detailHandler". setNewsDetail must come before render, because render reads
		// mNewsContentEntity.
		webView.addJavascriptInterface(detailHandler, "detailHandler");
		detailHandler.setNewsDetail(newsContentEntity).render();
	}

	@Override
	public void onClick(View v) {
		// The instrumentation enter call is paired with onClickEventExit on every path out, which
		// is why each early return calls exit first.
		NBSActionInstrumentation.onClickEventEnter(v, this);
		String title = "";
		switch (v.getId()) {
			case R.id.btBack:

				finish();
				break;
			case R.id.btReport:
				// "zw" is the classify value sent to the report screen when the list entity has
				// none.
				String classify = "zw";
				if (mNewsListEntity != null && mNewsListEntity.getClassify()!=null) {
					classify = mNewsListEntity.getClassify();
				}

				if (mNewsListEntity != null && mNewsListEntity.getTitle()!=null)
					title = mNewsListEntity.getTitle();

				NewsZwReportActivity.open(getContext(), classify, mId, title);
				break;
			case R.id.btSave:
				if (mNewsListEntity == null) {
					NBSActionInstrumentation.onClickEventExit();
					return;
				}

				NewsListEntityDao newsListEntityDao = GreenDaoManager.getInstance().getSession().getNewsListEntityDao();
				// The database is checked again here so the toggle never inserts a duplicate row
				// or deletes a row that is not there.
				NewsListEntity unique = newsListEntityDao.queryBuilder().where(NewsListEntityDao.Properties.Id.eq(mNewsListEntity.getId())).build().unique();
				// Unsaving only deletes and shows a toast. The collect report below is sent only
				// when saving.
				if (isSaved) {//已收藏，点击后取消收藏
					isSaved = false;
					ivSave.setImageResource(R.drawable.collection_n);
					if (unique != null) {
						newsListEntityDao.delete(unique);
						ToastUtil.getToast(ArticleDetailActivity.this,R.layout.layout_toast_cancle_save);
					}
				}else{
					isSaved = true;
					ivSave.setImageResource(R.drawable.collection_h);
					if (unique == null) {
						newsListEntityDao.insert(mNewsListEntity);
						ToastUtil.getToast(ArticleDetailActivity.this,R.layout.layout_toast_save);
					}

					//收藏
					if (hasVideo)
						OperationUtil.collect(OperationUtil.ACTION_VEDIO, mId);
					else
						OperationUtil.collect(OperationUtil.ACTION_NOMAL_ARTICAL, mId);
				}
				break;
			case R.id.btShare:

				if (hasVideo)
					OperationUtil.share(OperationUtil.ACTION_VEDIO, mId);
				else
					OperationUtil.share(OperationUtil.ACTION_NOMAL_ARTICAL, mId);

				// The share report above is sent even when content has not loaded. The share
				// dialog itself needs the share URL from the loaded content.
				if (mNewsContentEntity == null) {
					NBSActionInstrumentation.onClickEventExit();
					return;
				}

				// With no picture tag, the share goes out as title and URL only.
				if(TextUtils.isEmpty(mSharePic)){
					share(mShareTitle, mNewsContentEntity.getShareUrl());
				}else{
					share(mShareTitle, mSharePic, mNewsContentEntity.getShareUrl());
				}

				break;
			case R.id.iv_more:

				if (mNewsContentEntity == null) {
					NBSActionInstrumentation.onClickEventExit();
					return;
				}

				if(TextUtils.isEmpty(mSharePic)){
					share(mShareTitle, mNewsContentEntity.getShareUrl());
				}else{
					share(mShareTitle, mSharePic, mNewsContentEntity.getShareUrl());
				}

				break;
			case R.id.rl_fontSize:
				showFontSizePopWin();
				break;
			case R.id.rl_like:
				// render hides the counter at zero, so the first tap makes it visible again.
				// Example: server count 0 and one tap shows "1".
				if (mLikeNum == 0)
					mTvLike.setVisibility(View.VISIBLE);
				mTvLike.setText(++mLikeNum + "");

				if (hasVideo)
					OperationUtil.zan(OperationUtil.ACTION_VEDIO, mId);
				else
					OperationUtil.zan(OperationUtil.ACTION_NOMAL_ARTICAL, mId);

				break;
			case R.id.tv_topic_name:
				// This view is visible only when render found both a topic id and a topic title.
				// They are passed as a stub NewsListEntity under the same "news_data" key.
				Intent intent = new Intent(getContext(), SpecialTopicActivity.class);
				NewsListEntity newsListEntity = new NewsListEntity();
				newsListEntity.setTitle(mNewsContentEntity.getZtTitle());
				newsListEntity.setId(mNewsContentEntity.getZtId());
				intent.putExtra("news_data", newsListEntity);
				startActivity(intent);
				break;
			default:
				break;
		}
		NBSActionInstrumentation.onClickEventExit();
	}

	@Override
	protected void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops any playing video when the screen leaves the foreground.
		JZVideoPlayer.releaseAllVideos();
	}

	@Override
	public void onBackPressed() {
		// When the video player handles back itself, the activity stays open.
		if (JZVideoPlayer.backPress()) {
			return;
		}
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The WebView is taken out of its container and cleared before destroy(), and the field is
		// then set to null.
		if (webView != null) {
			llWebView.removeView(webView);
			webView.removeAllViews();
			webView.destroy();
			webView = null;
		}

		//向服务器提交点赞
		if(mNewsContentEntity!=null){
			// Only the likes tapped on this screen are sent, as the local count minus the server
			// count. Example: server "12", three taps, so mLikeNum is 15 and 3 is sent. getLike()
			// must be a decimal integer string (render makes an empty one "0"), because parseInt
			// throws otherwise.
			int newLikes=mLikeNum - Integer.parseInt(mNewsContentEntity.getLike());
			if(newLikes>0)
			new AddLikeApi(this.getApplicationContext()).addLike(mId,mNewsListEntity.getClassify(),newLikes);
		}
	}

	public void showFontSizePopWin() {
		NiceDialog.init().setLayoutId(R.layout.layout_popupwindow_fontsize).setConvertListener(new ViewConvertListener() {
			@Override
			public void convertView(ViewHolder holder, BaseNiceDialog dialog) {
				IndicatorSeekBar seekBarFontSize = holder.getView(R.id.seekbar_fontsize);
				// Sets the slider to the font index times 33, so the four indexes map to 0, 33, 66
				// and 99.
				seekBarFontSize.setProgress(fontSize * 33);
				seekBarFontSize.setOnSeekChangeListener(new IndicatorSeekBar.OnSeekBarChangeListener() {
					@Override
					public void onSectionChanged(IndicatorSeekBar thumbLayout, int thumbPosOnTick, String textBelowTick, boolean fromUserTouch) {

						// Changes are applied and saved only after content has loaded. setFontSize
						// updates fontSize before it is stored.
						if (detailHandler != null) {
							detailHandler.setFontSize(thumbPosOnTick);
							SettingUtils.putFontSize(fontSize);
						}
					}

					@Override
					public void onProgressChanged(IndicatorSeekBar seekBar, int progress, float progressFloat, boolean fromUserTouch) {

					}

					@Override
					public void onStartTrackingTouch(IndicatorSeekBar seekBar, int thumbPosOnTick) { }

					@Override
					public void onStopTrackingTouch(IndicatorSeekBar seekBar) { }
				});
			}
		}).setDimAmount(0.3f).setShowBottom(true).show(getSupportFragmentManager());
	}

	private class DetailHandler {
		/**
		 * Maps the font index to a scale factor: 1 gives 1.0, 2 gives 1.3, 3 gives 1.6, and 0 or
		 * any other value gives 0.9.
		 */
		void setFontSize(int position) {
			fontSize = position;
			float fontPercent;
			switch (position) {
				case 1:
					fontPercent = 1f;
					break;
				case 2:
					fontPercent = 1.3f;
					break;
				case 3:
					fontPercent = 1.6f;
					break;
				default:
					fontPercent = 0.9f;
					break;
			}
			setWordSize(fontPercent);
		}

		@JavascriptInterface
		public void setWordSize(float fontPercent) {
			// Each scale maps to a WebView text zoom: 0.9 to 75, 1.0 to 80, 1.3 to 90 and 1.6 to
			// 95. Exact float checks work because the callers pass these same literals.
			if (fontPercent == 0.9f) {
				webViewSettings.setTextZoom(75);
			} else if (fontPercent == 1.0f) {
				webViewSettings.setTextZoom(80);
			} else if (fontPercent == 1.3f) {
				webViewSettings.setTextZoom(90);
			} else if (fontPercent == 1.6f) {
				webViewSettings.setTextZoom(95);
			}

			// The native title grows less than the body. Example: index 3 gives zoom 95, and the
			// title becomes 20 × 1.4 = 28.
			if (fontPercent == 1.3f) {
				fontPercent = 1.2f;
			}else if(fontPercent == 1.6f){
				fontPercent = 1.4f;
			}

			mTvTitle.setTextSize(20.0f * fontPercent);
		}

		DetailHandler setNewsDetail(NewsContentEntity newsContentEntity) {
			mNewsContentEntity = newsContentEntity;
			return this;
		}

		@JavascriptInterface
		public void render() {
			// Shows the spinner while the header, body, likes and video are set up. It is hidden
			// again at the end.
			vRefresh.setVisibility(View.VISIBLE);
			// Applies the current font index to both the zoom and the title before the page loads.
			setFontSize(fontSize);
			String title = mNewsContentEntity.getTitle();
			String author = mNewsContentEntity.getAuthor();
			String source = mNewsContentEntity.getSource();
			// Appends the string "000" to the create time before parsing, so 1500000000 is passed
			// as 1500000000000.
			String time = "" + DateUtils.parse(mNewsContentEntity.getCreateTime()+"000");
			mTvTitle.setText(title);
			mTvAuthor.setText("Editor: " + author);
			mTvSource.setText(source);
			mTvTime.setText(time);

			mZtId = mNewsContentEntity.getZtId();
			String ztTitle = mNewsContentEntity.getZtTitle();
			// The related-topic row is shown only when both the topic id and the topic title are
			// non-empty.
			if (!TextUtils.isEmpty(mZtId) && !TextUtils.isEmpty(ztTitle)) {
				mLlRelatedTopic.setVisibility(View.VISIBLE);
				mTvTopicName.setText(ztTitle);
			} else {
				mLlRelatedTopic.setVisibility(View.GONE);
			}
			// Loads the article as HTML built from the template with no base URL. onPageFinished
			// fires once it has loaded.
			webView.loadDataWithBaseURL(null, Templetes.template(ArticleDetailActivity.this, title, source, author, time, mNewsContentEntity.getContent()), "text/html", "utf-8", null);

			// A missing or empty like count counts as 0, here and in onDestroy.
			if (TextUtils.isEmpty(mNewsContentEntity.getLike())) mNewsContentEntity.setLike("0");
			mLikeNum = Integer.parseInt(mNewsContentEntity.getLike());

			// A zero count hides the counter, and a positive count shows it.
			if (mLikeNum > 0) {
				mTvLike.setVisibility(View.VISIBLE);
				mTvLike.setText(mLikeNum + "");
			} else
				mTvLike.setVisibility(View.GONE);

			// A non-empty video address switches this screen to video mode. That affects layout,
			// autoplay and every later report.
			if(mNewsContentEntity!=null && !TextUtils.isEmpty(mNewsContentEntity.getFlv_address())){
				hasVideo = true;
				mVideoPlayer.setVisibility(View.VISIBLE);
				ViewGroup.LayoutParams layoutParams = mVideoPlayer.getLayoutParams();
				layoutParams.width = getResources().getDisplayMetrics().widthPixels;
				// The player gets a 16:9 box at full screen width. The integer division truncates,
				// so a 1080px width gives 1080/16 = 67, then 67 × 9 = 603px high.
				layoutParams.height = layoutParams.width/16*9;
				mVideoPlayer.setLayoutParams(layoutParams);

				mVideoUri = mNewsContentEntity.getFlv_address();
				String video_preview = mNewsContentEntity.getVideo_preview();
				RequestOptions mImageOptions = new RequestOptions()
						.placeholder(R.drawable.default_pic_list)
						.error(R.drawable.default_pic_list);
				mVideoPlayer.setUp(mVideoUri,
						JZVideoPlayer.SCREEN_WINDOW_NORMAL,
						false);
				GlideHelper.loadImg(ArticleDetailActivity.this, video_preview, mImageOptions, mVideoPlayer.thumbImageView);

				// Clicks the player's start button so the video begins playing as soon as the
				// article renders.
				mVideoPlayer.startButton.performClick();

				//打开
				OperationUtil.open(OperationUtil.ACTION_VEDIO, mId);
			}else {
				mVideoPlayer.setVisibility(View.GONE);

				//打开
				OperationUtil.open(OperationUtil.ACTION_NOMAL_ARTICAL, mId);
			}

			vRefresh.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
		// The close report uses the same content type as the open report sent in render.
		super.onStop();

		//关闭
		if (hasVideo)
			OperationUtil.close(OperationUtil.ACTION_VEDIO, mId);
		else
			OperationUtil.close(OperationUtil.ACTION_NOMAL_ARTICAL, mId);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	public void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

}
