/*
 * Full-screen PopupWindow that shows the more-options menu from R.layout.activity_option and sends
 * taps on its entries to the matching screens. The constructor sizes the window to the default
 * display's pixel metrics, inflates and installs the content view, wires each entry to onClick,
 * and adds a touch interceptor that dismisses on outside touches. onClick either dismisses (the
 * close button) or starts one activity through the constructor's context. The two policy entries
 * pass a page address in the isLinked extra. fitPopupWindowOverStatusBar lets the window extend
 * under the status bar on API 21 and above.
 */
package cn.drarovia.news.ui.view;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import cn.drarovia.news.R;
import cn.drarovia.news.ui.activity.AboutActivity;
import cn.drarovia.news.ui.activity.FeedbackActivity;
import cn.drarovia.news.ui.activity.PrivacyPolicyActivity;
import cn.drarovia.news.ui.activity.SavedListActivity;
import cn.drarovia.news.ui.activity.SearchActivity;
import cn.drarovia.news.ui.activity.SetFontSizeActivity;
import cn.drarovia.news.ui.activity.SettingActivity;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.lang.reflect.Field;

/**
 * 菜单更多里面的弹窗
 */
public class PopupwindowList extends PopupWindow implements View.OnClickListener {
    /**
     * Context that every menu entry uses to start its activity.
     */
    private Context mContext;
    /**
     * Popup size in pixels, filled by calWidthAndHeight before the constructor applies it.
     */
    private int mWidth;
    private int mHeight;
    private View mContentView;

    public PopupwindowList(final Context context) {
        this.mContext = context;
        // 设置SelectPicPopupWindow的宽度
        calWidthAndHeight(context);
        // Depends on calWidthAndHeight having run just before; without it mWidth and mHeight would
        // still be 0 and the popup would have no size.
        setWidth(mWidth);
        // 设置SelectPicPopupWindow的高度
        setHeight(mHeight);
        // Inflating with a null root drops the layout root's own size attributes, so the popup's
        // size comes only from setWidth and setHeight.
        mContentView = LayoutInflater.from(context).inflate(R.layout.activity_option, null);
        setContentView(mContentView);
        // Must come after mContentView is assigned, because initView looks up every entry inside
        // it.
        initView();
        // A focusable popup takes key input, so key events such as back go to it while it is
        // shown.
        setFocusable(true);
        setTouchable(true);
        //标志PopupWindow是否可触摸
        setTouchable(true);
        //触摸外部点事件处理
        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Dismisses on a touch outside the window; returning false in both branches leaves
                // the event to PopupWindow's normal handling.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    dismiss();
                    return false;
                }
                return false;
            }
        });
    }

    private void initView() {
        // Every entry shares this one listener, and onClick tells them apart by view id.
        mContentView.findViewById(R.id.ll_recommend).setOnClickListener(this);
        mContentView.findViewById(R.id.ll_saved).setOnClickListener(this);
        mContentView.findViewById(R.id.ll_share).setOnClickListener(this);
        mContentView.findViewById(R.id.ll_fontsize).setOnClickListener(this);
        mContentView.findViewById(R.id.ll_clear_cache).setOnClickListener(this);
        mContentView.findViewById(R.id.ll_feedback).setOnClickListener(this);
        mContentView.findViewById(R.id.ll_about).setOnClickListener(this);
        mContentView.findViewById(R.id.privacy_policy).setOnClickListener(this);
        mContentView.findViewById(R.id.use_policy).setOnClickListener(this);
        mContentView.findViewById(R.id.iv_close).setOnClickListener(this);
        mContentView.findViewById(R.id.ll_search).setOnClickListener(this);

    }

    private void calWidthAndHeight(Context context) {
        // Reads the default display's pixel size, so the popup spans the whole display area that
        // the metrics report.
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);

        mWidth = outMetrics.widthPixels;
        mHeight = outMetrics.heightPixels;

    }

    /**
     * 使PopupWindow覆盖状态栏
     */
    public void fitPopupWindowOverStatusBar(boolean over) {
        // 只在Android 5.0以上以上设置
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Sets PopupWindow's hidden mLayoutInScreen field to over by reflection, so the window
            // can be laid out under the status bar. If the field is absent on a platform build, the
            // exception is printed and the popup keeps its default layout.
            Field layoutInScreen;
            try {
                layoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");

                // The field is private in PopupWindow, so access must be opened before set can
                // write it.
                layoutInScreen.setAccessible(true);
                layoutInScreen.set(this, over);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onClick(View view) {
        // The instrumentation enter and exit calls bracket the whole switch; every case ends in
        // break, so each tap reaches the exit call.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.iv_close:
                // Within the switch only this entry closes the popup; the launch cases below leave
                // it showing.
                dismiss();
                break;
            //搜索
            case R.id.ll_search:
                Intent searchIntent = new Intent(mContext,SearchActivity.class);
                mContext.startActivity(searchIntent);
                break;
            case R.id.ll_saved:
                //跳转已保存新闻列表
                Intent savedIntent = new Intent(mContext, SavedListActivity.class);
                mContext.startActivity(savedIntent);
                break;
            case R.id.ll_fontsize:
                //跳转设置字体大小Activity
                Intent fontSizeIntent = new Intent(mContext, SetFontSizeActivity.class);
                mContext.startActivity(fontSizeIntent);
                break;
            case R.id.ll_clear_cache:
                //清除缓存（设置页）
                mContext.startActivity(new Intent(mContext, SettingActivity.class));
                break;
            case R.id.ll_feedback:
                //意见反馈
                Intent feedbackIntent = new Intent(mContext, FeedbackActivity.class);
                mContext.startActivity(feedbackIntent);
                break;

            case R.id.ll_about:
                //关于

                Intent aboutIntent = new Intent(mContext, AboutActivity.class);
                mContext.startActivity(aboutIntent);


                break;

            case R.id.privacy_policy:

                //跳入隐私政策（这里直接跳转即可）
                Intent privacyPolicyIntent = new Intent(mContext, PrivacyPolicyActivity.class);
                // The isLinked extra carries the privacy policy page address to
                // PrivacyPolicyActivity.
                privacyPolicyIntent.putExtra("isLinked", USER_PRIVACY_POLICY);
                //直接跳入Activity
                mContext.startActivity(privacyPolicyIntent);

                break;


            case R.id.use_policy:
                //这里是跳转到进入网址
                Intent linkPolicyIntent = new Intent(mContext, PrivacyPolicyActivity.class);
                // Same activity as the privacy entry, but the extra holds the user agreement
                // address instead.
                linkPolicyIntent.putExtra("isLinked", USER_DEAL);
                mContext.startActivity(linkPolicyIntent);


                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }


    /**
     * Page addresses that the use_policy and privacy_policy entries pass under the isLinked extra.
     */
    public static final String USER_DEAL = "https://app.news.example/pages/userAgreement.html";
    public static final String USER_PRIVACY_POLICY = "https://app.news.example/pages/policy.html";

}
