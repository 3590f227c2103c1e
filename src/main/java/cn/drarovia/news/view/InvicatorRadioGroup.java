/*
 * Builds a row of radio buttons used as page indicators and checks one of them. A single shared
 * LayoutParams holds the button size and left margin. setChildWH and setChildMargin change it, and
 * setChildCount clears the group and adds buttons with whatever values it holds then.
 */
package cn.drarovia.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.drarovia.news.R;

public class InvicatorRadioGroup extends RadioGroup {

    public static final int DEFAULT_CHILD_WH = 5;
    public static final int DEFAULT_CHILD_MARGIN = 15;

    private LayoutParams params;

    public InvicatorRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.params = createDefaultParams();
    }

    private LayoutParams createDefaultParams() {
        this.params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = DEFAULT_CHILD_MARGIN;
        return params;
    }

    /**
     * 设置child的大小并修改确保是正方形
     */
    public void setChildWH(int wh) {
        // Width and height take one value so each indicator is square; setChildWH(20) gives 20 by
        // 20 pixel buttons.
        params.width = wh;
        params.height = wh;
    }

    public void setChildMargin(int margin) {
        params.leftMargin = margin;
    }

    /**
     * 设置指示器的数量
     */
    public void setChildCount(int size) {
        this.removeAllViews();
        for (int i = 0; i < size; i++) {
            RadioButton rb = (RadioButton) View.inflate(getContext(), R.layout.vp_rb, null);
            // Ids equal positions 0 to size-1, so a checked id maps straight back to its page
            // index.
            rb.setId(i);
            rb.setButtonDrawable(R.drawable.selector_vp_indicator);
            this.addView(rb, params);
        }
    }

    /**
     * 设置选中的指示器
     */
    public void setChildChecked(int position) {
        // Only an empty group is guarded; position must stay below the count passed to
        // setChildCount.
        if (getChildCount() > 0) {
            RadioButton childAt = (RadioButton) getChildAt(position);
            childAt.setChecked(true);
        }
    }
}
