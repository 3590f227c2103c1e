package cn.drarovia.news.adapter;

import android.content.Context;

import api.entity.NewsListEntity;

import cn.drarovia.news.R;
import cn.drarovia.news.utils.glide.GlideHelper;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

/**
 * 视频列表适配器: each row is a list-mode player set up with the item's video, title and
 * preview picture; playback starts when the row's start button is pressed.
 */
public class VideoListAdapterNew extends BaseQuickAdapter<NewsListEntity, AutoViewHolder> {
    private Context mContext;
    private RequestOptions PIC_LIST_OPTIONS;

    public VideoListAdapterNew(int layoutResId, List<NewsListEntity> data, Context mContext) {
        super(layoutResId, data);
        this.mContext = mContext;
        PIC_LIST_OPTIONS = new RequestOptions()
                .placeholder(R.drawable.default_pic_list)
                .error(R.drawable.default_pic_list);
    }

    @Override
    protected void convert(AutoViewHolder helper, NewsListEntity item) {
        JZVideoPlayerStandard player = helper.getView(R.id.videoplayer);
        player.setUp(item.getFlv_address(), JZVideoPlayer.SCREEN_WINDOW_LIST, item.getTitle());
        GlideHelper.loadImg(mContext, item.getPicture1(), PIC_LIST_OPTIONS, player.thumbImageView);
    }
}
