/*
 * Extends the classic SmartRefreshLayout footer unchanged, offering only the Context constructor
 * for building it in code.
 */
package cn.drarovia.news.view;

import android.content.Context;

import com.scwang.smart.refresh.footer.ClassicsFooter;

/**
 * The classic load-more footer.
 */
public class NormalRefreshFooter extends ClassicsFooter {

    public NormalRefreshFooter(Context context) {
        super(context);
    }
}
