package cn.drarovia.news.view.skeleton;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 使用 Skeleton.bind(mRecyclerView) 返回一个 Builder 对象
 * 使用 show 方法显示骨架屏
 * 使用 hide 方法隐藏骨架屏
 * */
public class Skeleton {

    /**
     * For RecyclerView arguments, Java picks this more specific overload at compile time.
     */
    public static RecyclerViewSkeletonScreen.Builder bind(RecyclerView recyclerView) {
        return new RecyclerViewSkeletonScreen.Builder(recyclerView);
    }

    public static ViewSkeletonScreen.Builder bind(View view) {
        return new ViewSkeletonScreen.Builder(view);
    }

}
