package cn.drarovia.news.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import api.entity.NewsPictureEntity;

import cn.drarovia.news.R;
import cn.drarovia.news.utils.glide.GlideHelper;

import com.bumptech.glide.request.RequestOptions;

import java.util.List;

/**
 * 图集详情的图片页: one page per picture, the whole picture fitted into the page.
 */
public class PicturePagerForSingleAdapter extends PagerAdapter {
    private Context mContext;
    private List<NewsPictureEntity.ListPicsEntity> mPicList;
    private RequestOptions PIC_OPTIONS;

    /**
     * The list is kept by reference, so pictures added to it show after notifyDataSetChanged.
     */
    public PicturePagerForSingleAdapter(Context mContext, List<NewsPictureEntity.ListPicsEntity> picList) {
        this.mContext = mContext;
        this.mPicList = picList;
        PIC_OPTIONS = new RequestOptions()
                .placeholder(R.drawable.default_pic_list)
                .error(R.drawable.default_pic_list);
    }

    @Override
    public int getCount() {
        return mPicList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        GlideHelper.loadImg(mContext, mPicList.get(position).url, PIC_OPTIONS, imageView);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
