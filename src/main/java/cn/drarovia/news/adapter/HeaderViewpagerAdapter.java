/*
 * Feeds a ViewPager with one page per entry of the given news list, each page showing a title and
 * picture and opening a detail screen when tapped. instantiateItem inflates a page, attaches it to
 * the container and returns that same view as the page key; destroyItem detaches it and
 * isViewFromObject matches by identity, so all three rely on the view being its own key. The
 * constructor keeps the caller's list reference rather than a copy, so getCount follows that list.
 */
package cn.drarovia.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import api.entity.NewsListEntity;

import cn.drarovia.news.R;
import cn.drarovia.news.ui.activity.ArticleDetailActivity;
import cn.drarovia.news.ui.activity.PhotoDetailForSingleActivity;
import cn.drarovia.news.utils.AutoUtils;
import cn.drarovia.news.utils.glide.GlideHelper;

import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class HeaderViewpagerAdapter extends PagerAdapter {
    private List<NewsListEntity> topList;
    private Context mContext;
    /**
     * Placeholder and error image shared by every page; built once in the constructor so each page
     * reuses the same options.
     */
    private RequestOptions PIC_LIST_OPTIONS;

    public HeaderViewpagerAdapter(List<NewsListEntity> topList, Context mContext) {
        this.topList = topList;
        this.mContext = mContext;
        PIC_LIST_OPTIONS = new RequestOptions()
                .placeholder(R.drawable.default_pic_list)
                .error(R.drawable.default_pic_list);
    }


    @Override
    public int getCount() {
        return topList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        //载入item的layout文件
        final LinearLayout layout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.fragment_news_lv_item_vp_item, null);
        // Inflated with no parent, so the layout is scaled here and attached to the container
        // further down.
        AutoUtils.auto(layout);
        TextView tvTitle = layout.findViewById(R.id.tvTitle);
        ImageView ivImage = layout.findViewById(R.id.ivImage);
        final NewsListEntity mEntity = topList.get(position);
        //设置标题
        tvTitle.setText(mEntity.getTitle());

        layout.setOnClickListener(v -> {
            //跳转到新闻详情
            Intent intent = null;
            NewsListEntity entity = topList.get(position);
            // Picture news (classify "tp") opens the single photo detail screen and every other
            // value opens the article screen; both receive the entity under "news_data".
            if (entity.getClassify().equals("tp")) {
                //当为图片新闻时进入图片新闻详情页
                intent = new Intent(mContext, PhotoDetailForSingleActivity.class);
                intent.putExtra("news_data", entity);
            } else {
                intent = new Intent(mContext, ArticleDetailActivity.class);
                intent.putExtra("news_data", entity);
            }
            mContext.startActivity(intent);
        });

        //设置图片
        String picture1 = mEntity.getPicture1();
        GlideHelper.loadImg(mContext, picture1, PIC_LIST_OPTIONS, ivImage);
        //添加layout文件到ViewPager，很重要，一定要添加，不然看不到东西
        container.addView(layout);
        return layout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Holds because instantiateItem returns the inflated layout itself as the key object.
        return view == object;
    }
}
