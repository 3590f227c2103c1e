package cn.drarovia.news.utils.glide;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads pictures into image views with Glide.
 */
public class GlideHelper {

    public static void loadImg(Context context, String url, RequestOptions options, ImageView imageView) {
        if (isDestroyed(context)) {
            return;
        }
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    public static void loadImg(Context context, String url, ImageView imageView) {
        if (isDestroyed(context)) {
            return;
        }
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * Glide refuses loads for a destroyed activity, which a late network answer can meet.
     */
    private static boolean isDestroyed(Context context) {
        return context instanceof Activity && ((Activity) context).isDestroyed();
    }
}
