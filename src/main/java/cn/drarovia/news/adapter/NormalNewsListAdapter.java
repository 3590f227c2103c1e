/*
 * Binds news items to five row layouts chosen by each item's type code, and opens a detail screen
 * matching the item's classify code when a row is tapped. The constructor pairs type codes with
 * layouts, builds three shared Glide option sets and installs the click listener; convert then
 * sends each row to one binder per layout. Every binder makes the title bold when ztdd is "1" or
 * "2" and sets the typeface in both cases, and the binders with time or source views remove them
 * when the item has no value, so a recycled row keeps nothing from its previous item.
 */
package cn.drarovia.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import api.entity.NewsListEntity;

import cn.drarovia.news.R;
import cn.drarovia.news.ui.activity.ArticleDetailActivity;
import cn.drarovia.news.ui.activity.LiveDetailsActivity;
import cn.drarovia.news.ui.activity.PhotoDetailForSingleActivity;
import cn.drarovia.news.ui.activity.SpecialTopicActivity;
import cn.drarovia.news.utils.AutoUtils;
import cn.drarovia.news.utils.DateUtils;
import cn.drarovia.news.utils.glide.GlideHelper;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * Description:  新闻列表适配器
 */
public class NormalNewsListAdapter extends BaseMultiItemQuickAdapter<NewsListEntity, AutoViewHolder> {
    /**
     * Type codes returned by NewsListEntity.getItemType; each one is paired with a layout in the
     * constructor and a binder in convert.
     */
    private static final int IMG_ARRAY = 3;
    private static final int PHOTO = 2;
    private static final int RIGHT_IMG = 0;
    private static final int TYPE_ZT = 4;
    private static final int TYPE_LIVE = 5;
    /**
     * Glide options shared by all rows. Each rounds all corners with radius 15 and margin 0 and
     * caches both the source and the transformed image on disk; they differ only in their
     * placeholder and error drawables.
     */
    private RequestOptions PIC_NEWS_LIST_OPTIONS;
    private RequestOptions PIC_LIST_OPTIONS;
    /**
     * Used for topic and live rows; the placeholder is the list default, but a failed load shows
     * default_pic_5_2 instead.
     */
    private RequestOptions ZT_LIST_OPTIONS;
    private Context mContext;
    private List<NewsListEntity> mList = new ArrayList<>();

    public NormalNewsListAdapter(List<NewsListEntity> data, Context mContext) {
        super(data);
        // The type code picks the layout here and the binder in convert, so a new type needs both
        // an addItemType call and a case there.
        addItemType(IMG_ARRAY, R.layout.item_news_list_img_array);
        addItemType(PHOTO, R.layout.item_news_list_photo);
        addItemType(RIGHT_IMG, R.layout.item_news_list_img_right);
        addItemType(TYPE_ZT, R.layout.item_news_list_zt);
        addItemType(TYPE_LIVE, R.layout.item_news_list_live);
        this.mContext = mContext;
        this.PIC_NEWS_LIST_OPTIONS = new RequestOptions()
                .placeholder(R.drawable.default_pic_newslist)
                .error(R.drawable.default_pic_newslist)
                .transform(new RoundedCornersTransformation(15, 0,
                        RoundedCornersTransformation.CornerType.ALL))
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        this.PIC_LIST_OPTIONS = new RequestOptions()
                .placeholder(R.drawable.default_pic_list)
                .error(R.drawable.default_pic_list)
                .transform(new RoundedCornersTransformation(15, 0,
                        RoundedCornersTransformation.CornerType.ALL))
                .diskCacheStrategy(DiskCacheStrategy.ALL);
       this.ZT_LIST_OPTIONS = new RequestOptions()
                .placeholder(R.drawable.default_pic_list)
                .error(R.drawable.default_pic_5_2)
                .transform(new RoundedCornersTransformation(15, 0,
                        RoundedCornersTransformation.CornerType.ALL))
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        this.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //跳转到新闻详情
                Intent intent = null;
                // The entity is read, at click time, from the list the adapter shows.
                NewsListEntity entity = getData().get(position);
                // Routing by classify: "tp" opens photo detail, "zb" opens live, "zt" opens the
                // special topic screen, and anything else opens the article screen; each receives
                // the entity under "news_data". A null classify throws at this equals call before
                // any screen opens.
                if (entity.getClassify().equals("tp")) {
                    //当为图片新闻时 进入图片新闻详情页
                    intent = new Intent(mContext, PhotoDetailForSingleActivity.class);
                    intent.putExtra("news_data", entity);
                } else if (entity.getClassify().equals("zb")){
                    intent = new Intent(mContext, LiveDetailsActivity.class);
                    intent.putExtra("news_data", entity);
                } else if (entity.getClassify().equals("zt")) {
                    intent = new Intent(mContext, SpecialTopicActivity.class);
                    intent.putExtra("news_data", entity);
                }else {
                    intent = new Intent(mContext, ArticleDetailActivity.class);
                    intent.putExtra("news_data", entity);
                }
                // Every branch above assigns intent, so it is never null here.
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    protected void convert(AutoViewHolder helper, NewsListEntity item) {
        int itemViewType = item.getItemType();
        switch (itemViewType) {
            //图文三张
            case IMG_ARRAY:
                this.adapterImgArrayView(helper, item);
                break;
            //图片
            case PHOTO:
                this.adapterPhotoView(helper, item);
                break;
            //右侧图
            case RIGHT_IMG:
                //纯文字也加载右侧视图  纯文字没有图片 只是隐藏右侧图片控件 所以复用右侧视图
                this.adapterRightImgView(helper, item);
                break;
            case TYPE_ZT :
                this.adaptetZtImgView(helper, item);
                break;
            case TYPE_LIVE:
                this.adapterLiveView(helper, item);
                break;
            // Any type code without its own case is bound as a right-image row.
            default:
                this.adapterRightImgView(helper, item);
                break;
        }

    }

    /**
     * 直播播放列表适配器
     */
    private void adapterLiveView(AutoViewHolder helper, NewsListEntity entity) {
        ImageView iv = helper.getView(R.id.ivImage);
        TextView tvTitle = helper.getView(R.id.tvTitle);
        // Only ztdd "1" or "2" gives a bold title. Both branches set the typeface, so a recycled
        // row does not keep the previous item's style.
        if (!TextUtils.isEmpty(entity.getZtdd()) && (entity.getZtdd().equals("2") || entity.getZtdd().equals("1"))) {
            tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }

        tvTitle.setText(entity.getTitle());
        if (entity.getCreateTime() != null) {
            // Appending "000" scales the number by 1000 before DateUtils.parse, for example
            // createTime 123 becomes "123000". With no createTime the time view is removed from
            // the layout.
            helper.setText(R.id.tv_time, DateUtils.parse(entity.getCreateTime() + "000"))
                    .setGone(R.id.tv_time, true);
        } else{
            helper.setGone(R.id.tv_time, false);
        }
        // Only yg, js and qukan set the badge, to coming up, replay and live. An empty or other
        // status shows none, also in a row recycled from another item.
        helper.setImageResource(R.id.iv_status_live, 0);
        if (!TextUtils.isEmpty(entity.getStatus())) {
            if (entity.getStatus().equals("yg")) {
                helper.setImageResource(R.id.iv_status_live, R.drawable.coming_up);
            } else if (entity.getStatus().equals("js")) {
                helper.setImageResource(R.id.iv_status_live, R.drawable.replay);
            } else if (entity.getStatus().equals("qukan")) {
                helper.setImageResource(R.id.iv_status_live, R.drawable.live);
            }
        }
        String pictag = entity.getPictag();
        // Live rows load pictag rather than picture1, using the topic options.
        GlideHelper.loadImg(mContext, pictag, ZT_LIST_OPTIONS, iv);
    }

    /**
     * 专题列表适配器
     */
    private void adaptetZtImgView(AutoViewHolder helper, NewsListEntity item) {
        ImageView iv = helper.getView(R.id.iv_item_zt);
        TextView tvTitle = helper.getView(R.id.tv_title_item_zt);
        if (!TextUtils.isEmpty(item.getZtdd()) && (item.getZtdd().equals("2") || item.getZtdd().equals("1"))) {
            tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        //设置标题
        tvTitle.setText(item.getTitle());

        String pictag = item.getPictag();
        // Topic rows set only the title and the pictag image, loaded with the topic options.
        GlideHelper.loadImg(mContext, pictag, ZT_LIST_OPTIONS, iv);
    }

    /**
     * 右图
     */
    private void adapterRightImgView(BaseViewHolder helper, NewsListEntity item) {
        TextView tvTitle = helper.getView(R.id.tvTitle);
        if (!TextUtils.isEmpty(item.getZtdd()) && (item.getZtdd().equals("2") || item.getZtdd().equals("1"))) {
            tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }

        //设置标题
        tvTitle.setText(item.getTitle());
        if (item.getCreateTime() != null) {
            helper.setText(R.id.tvUpdateTime, DateUtils.parse(item.getCreateTime() + "000"))
                    .setGone(R.id.tvUpdateTime, true);
        } else {
            helper.setGone(R.id.tvUpdateTime, false);
        }
        // The source line shows the channel name; TextUtils.isEmpty treats null and "" alike, so
        // either removes the view.
        if (!TextUtils.isEmpty(item.getChannelName())) {
            helper.setText(R.id.tvSource, item.getChannelName())
                    .setGone(R.id.tvSource, true);
        } else {
            helper.setGone(R.id.tvSource, false);
        }


        //设置图片
        String pictag = item.getPictag();
        // The same layout serves text-only items. With no pictag, the image, video logo and photo
        // count are all removed, so nothing from a recycled row stays visible.
        if (TextUtils.isEmpty(pictag)) {
            helper.setGone(R.id.ivImage, false);
            helper.setGone(R.id.video_logo, false)
                    .setGone(R.id.tv_photo_num, false);
        } else {
            helper.setGone(R.id.ivImage, true);
            GlideHelper.loadImg(mContext, pictag, PIC_NEWS_LIST_OPTIONS,
                    (ImageView) helper.getView(R.id.ivImage));
            //是否是图片新闻
            if (item.getClassify().equals("tp") && !TextUtils.isEmpty(item.getPicCount()) &&
                    Integer.parseInt(item.getPicCount()) > 0) {
                // The photo count stays gone in all three branches; for "tp" with a positive
                // picCount, the text is still written, for example "12" gives "12 Photo". A
                // picCount that is not a whole number makes parseInt throw NumberFormatException.
                helper.setGone(R.id.video_logo, false)
                        .setGone(R.id.tv_photo_num, false)
                        .setText(R.id.tv_photo_num, item.getPicCount() + " Photo");
            } else if (item.getClassify().equals("sp")) {
                // Only video items ("sp") show the video logo over the image.
                helper.setGone(R.id.video_logo, true)
                        .setGone(R.id.tv_photo_num, false);
            } else {
                helper.setGone(R.id.video_logo, false)
                        .setGone(R.id.tv_photo_num, false);
            }
        }
    }

    /**
     * 图片新闻、视频
     */
    private void adapterPhotoView(BaseViewHolder helper, NewsListEntity item) {
        ImageView iv = (ImageView) helper.getView(R.id.ivImage);
        TextView tvTitle = (TextView) helper.getView(R.id.tvTitle);

        if (!TextUtils.isEmpty(item.getZtdd()) && (item.getZtdd().equals("2") || item.getZtdd().equals("1"))) {
            tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }

        //设置标题
        tvTitle.setText(item.getTitle());
        if (item.getCreateTime() != null) {
            helper.setText(R.id.tvUpdateTime, DateUtils.parse(item.getCreateTime() + "000"))
                    .setGone(R.id.tvUpdateTime, true);
        } else {
            helper.setGone(R.id.tvUpdateTime, false);
        }
        if (!TextUtils.isEmpty(item.getChannelName())) {
            helper.setText(R.id.tvSource, item.getChannelName())
                    .setGone(R.id.tvSource, true);
        } else {
            helper.setGone(R.id.tvSource, false);
        }

        //如果为视频新闻 left 显示小图标 反之Photo
        if (item.getClassify().equals("sp")) {
            // Video items ("sp") show the play icon; as in right-image rows, the photo count is
            // gone in every branch.
            helper.setGone(R.id.iv_icon_play, true)
                    .setGone(R.id.tv_photo_num, false);
        } else if (item.getClassify().equals("tp") && !TextUtils.isEmpty(item.getPicCount()) &&
                Integer.parseInt(item.getPicCount()) > 0) {
            helper.setGone(R.id.iv_icon_play, false)
                    .setGone(R.id.tv_photo_num, false)
                    .setText(R.id.tv_photo_num, item.getPicCount() + " Photo");
        } else {
            helper.setGone(R.id.iv_icon_play, false)
                    .setGone(R.id.tv_photo_num, false);
        }

        //加载图片
        String picture1 = item.getPicture1();
        // With no picture1 the image is removed; otherwise it is resized before loading so its
        // height follows the item's aspect ratio.
        if (TextUtils.isEmpty(picture1)) {
            iv.setVisibility(View.GONE);
        } else {
            if (item.getClassify().equals("sp")) {
                iv.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams lp = iv.getLayoutParams();

                // Width is getDisplayValue(750) minus getDisplayValue(40). The height divides
                // before multiplying, so integer division truncates first: a width of 710 gives
                // 710/16*9 = 396 rather than 399.
                lp.width = AutoUtils.getDisplayValue(750) - AutoUtils.getDisplayValue(40);
                lp.height = lp.width / 16 * 9;
                iv.setLayoutParams(lp);
                GlideHelper.loadImg(mContext, picture1, PIC_LIST_OPTIONS,
                        (ImageView) helper.getView(R.id.ivImage));
            } else {
                iv.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams lp = iv.getLayoutParams();

                lp.width = AutoUtils.getDisplayValue(750) - AutoUtils.getDisplayValue(40);
                // Non-video pictures take two thirds of the width as height, again truncating
                // first: 710 gives 710/3*2 = 472.
                lp.height = lp.width / 3 * 2;
                iv.setLayoutParams(lp);
                GlideHelper.loadImg(mContext, picture1, PIC_LIST_OPTIONS,
                        (ImageView) helper.getView(R.id.ivImage));
            }
        }
    }

    /**
     * 三图
     */
    private void adapterImgArrayView(BaseViewHolder helper, NewsListEntity item) {
        ImageView iv1 = (ImageView) helper.getView(R.id.ivImage0);
        ImageView iv2 = (ImageView) helper.getView(R.id.ivImage1);
        ImageView iv3 = (ImageView) helper.getView(R.id.ivImage2);
        TextView tvTitle = helper.getView(R.id.tvTitle);

        if (!TextUtils.isEmpty(item.getZtdd()) && (item.getZtdd().equals("2") || item.getZtdd().equals("1"))) {
            tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }

        //设置标题
        tvTitle.setText(item.getTitle());
        if (item.getCreateTime() != null) {
            helper.setText(R.id.updateTime, DateUtils.parse(item.getCreateTime() + "000"))
                    .setGone(R.id.updateTime, true);
        } else {
            helper.setGone(R.id.updateTime, false);
        }
        if (!TextUtils.isEmpty(item.getChannelName())) {
            helper.setText(R.id.tvSource, item.getChannelName())
                    .setGone(R.id.tvSource, true);
        } else {
            helper.setGone(R.id.tvSource, false);
        }

        //设置图片
        GlideHelper.loadImg(mContext, item.getPicture1(), PIC_NEWS_LIST_OPTIONS, iv1);
        // Each of the three slots loads its own picture field with the rounded news-list options.
        GlideHelper.loadImg(mContext, item.getPicture2(), PIC_NEWS_LIST_OPTIONS, iv2);
        GlideHelper.loadImg(mContext, item.getPicture3(), PIC_NEWS_LIST_OPTIONS, iv3);

        //是否是图片新闻
        if (item.getClassify().equals("tp") && !TextUtils.isEmpty(item.getPicCount()) &&
                Integer.parseInt(item.getPicCount()) > 0) {
            // As in the other binders, the count view ends up gone whether or not the item is a
            // photo set with a positive picCount.
            helper.setGone(R.id.tv_photo_num, false)
                    .setText(R.id.tv_photo_num, item.getPicCount() + " Photo");
        } else {
            helper.setGone(R.id.tv_photo_num, false);
        }
    }
}
