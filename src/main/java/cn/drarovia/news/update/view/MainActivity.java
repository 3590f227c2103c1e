/*
 * Empty activity that takes all of its behavior from BaseActivity.
 */
package cn.drarovia.news.update.view;

import cn.drarovia.news.base.BaseActivity;

public class MainActivity extends BaseActivity {
}
