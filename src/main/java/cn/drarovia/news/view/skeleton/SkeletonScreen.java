package cn.drarovia.news.view.skeleton;

/**
 * 一个屏幕骨架接口
 * 声明显示和隐藏的方法
 * */
public interface SkeletonScreen {

    /**
     * 显示一个骨架屏
     */
    void show();

    /**
     * 隐藏一个骨架屏
     */
    void hide();

}
