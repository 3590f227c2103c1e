/*
 * Dialog configured through a Builder. It shows an inflated layout centered over a transparent
 * window, without dimming, and can spin one child view without end. The Builder collects the
 * layout, a size in px, dp or dimension resources, a style, outside-touch cancelling and the
 * rotation target; build picks the styled constructor when a style was set. Both constructors copy
 * the builder fields, register the dialog as its own dismiss listener and prepare the rotation,
 * which onStart restarts on each show and onDismiss cancels.
 */
package cn.drarovia.news.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.scwang.smartrefresh.layout.util.DensityUtil;

/**
 * 描述: 自定义Dialog
 */

public class CustomDialog extends Dialog implements DialogInterface.OnDismissListener{
    private Context context;
    private boolean cancelTouchout;
    private View view;
    /**
     * Pixel size already converted by the Builder.
     */
    private int height;
    private int width;
    private boolean isRotate;
    /**
     * Each rotating dialog has its own animation, which its dismiss cancels and its next show
     * starts again.
     */
    private RotateAnimation rotateAnimation;
    /**
     * Id of the child inside view to spin; it is read only when isRotate is true.
     */
    private int rotateView;
    /**
     * The fields must be copied before initAnimotion, which reads isRotate, view and rotateView.
     */
    private CustomDialog(Builder builder) {
        super(builder.context);
        context = builder.context;
        height = builder.height;
        width = builder.width;
        cancelTouchout = builder.cancelTouchout;
        isRotate = builder.isRotate;
        view = builder.view;
        rotateView = builder.rotateView;
        setOnDismissListener(this);
        initAnimotion();
    }

    /**
     * Same setup as the other constructor, but the window takes the given theme style.
     */
    private CustomDialog(Builder builder, int resStyle) {
        super(builder.context, resStyle);
        context = builder.context;
        height = builder.height;
        width = builder.width;
        cancelTouchout = builder.cancelTouchout;
        isRotate = builder.isRotate;
        view = builder.view;
        rotateView = builder.rotateView;
        setOnDismissListener(this);
        initAnimotion();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Builder's inflated layout becomes the content at the first show, not at build time.
        setContentView(view); //view填充
        setCanceledOnTouchOutside(cancelTouchout); // 触摸dialog以外的地方是否关闭dialog
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;//居中
        // A height or width of 0 means unset and falls back to WRAP_CONTENT.
        lp.height = height==0?WindowManager.LayoutParams.WRAP_CONTENT:height;//高度
        lp.width = width==0?WindowManager.LayoutParams.WRAP_CONTENT:width; //宽度
        // A dim amount of 0 leaves whatever lies behind the dialog undimmed.
        lp.dimAmount = 0f; //灰度
        window.setAttributes(lp);
        //设置窗口背景透明
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * 设置是否旋转内容，只设置imageView
     */
    public void initAnimotion( ) {

        // When isRotate is false, rotateAnimation stays null, so onStart and onDismiss skip it.
        if (isRotate){
            View view = this.view.findViewById(rotateView);
            // A full turn from 0 to 360 degrees about the view's center, at 0.5 of its own width
            // and height. At 1000 ms a turn with a linear interpolator the view has turned 90
            // degrees after 250 ms, and the repeat never ends.
            rotateAnimation = new RotateAnimation(0f,360f, Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
            rotateAnimation.setDuration(1000);
            rotateAnimation.setFillAfter(true);
            rotateAnimation.setRepeatMode(Animation.RESTART);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            view.setAnimation(rotateAnimation);
            rotateAnimation.startNow();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Every show, the first included, starts the rotation that the last dismiss cancelled.
        if (rotateAnimation != null) {
            // startAnimation on the same child resets the shared animation and runs it from the
            // start again.
            view.findViewById(rotateView).startAnimation(rotateAnimation);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        //结束动画
        if (rotateAnimation!=null){
            // Cancelling stops the endless repeat so it does not keep going while the dialog is
            // hidden.
            rotateAnimation.cancel();
        }
    }

    public static final class Builder {
        private View view;
        private int resStyle = -1;
        private Context context;
        private boolean cancelTouchout;
        private int height;
        private int width;
        private boolean isRotate;
        private int rotateView;

        public Builder(Context context) {
            this.context = context;
        }
        /**
         * 设置布局
         */
        public Builder view(int resView) {
            // Inflating with a null root drops the layout root's size attributes, so the dialog's
            // size comes from the height and width setters.
            view = LayoutInflater.from(context).inflate(resView, null);
            return this;
        }

        /**
         * Raw pixels; the px, dp and dimension setters share one field, so the last call wins.
         */
        public Builder heightpx(int val) {
            height = val;
            return this;
        }

        public Builder widthpx(int val) {
            width = val;
            return this;
        }

        /**
         * Converted through DensityUtil, so at density 2.0 a value of 100 dp becomes 200 px.
         */
        public Builder heightdp(int val) {
            height = DensityUtil.dp2px(val);
            return this;
        }

        public Builder widthdp(int val) {
            width = DensityUtil.dp2px(val);
            return this;
        }

        /**
         * getDimensionPixelOffset truncates to whole pixels, so a 10.5 px dimension becomes 10.
         */
        public Builder heightDimenRes(int dimenRes) {
            height = context.getResources().getDimensionPixelOffset(dimenRes);
            return this;
        }

        public Builder widthDimenRes(int dimenRes) {
            width = context.getResources().getDimensionPixelOffset(dimenRes);
            return this;
        }


        /**
         * 设置样式
         */
        public Builder style(int resStyle) {
            this.resStyle = resStyle;
            return this;
        }

        /**
         * 设置触摸dialog以外的地方是否关闭dialog
         */
        public Builder cancelTouchout(boolean cancelTouchout) {
            this.cancelTouchout = cancelTouchout;
            return this;
        }

        public Builder addViewOnclick(int viewRes, View.OnClickListener listener) {
            // view() must be called before this, since the child is looked up in the
            // already-inflated layout.
            view.findViewById(viewRes).setOnClickListener(listener);
            return this;
        }
        /**
         * 设置是否旋转内容，只设置imageView
         */
        public Builder isRotate(int rotateView,boolean isRotate) {
            // The id must name a child of the layout given to view(), because initAnimotion finds
            // the target there.
            this.isRotate = isRotate;
            this.rotateView = rotateView;
            return this;
        }



        public CustomDialog build() {
            // -1 is the field's unset default, so only an explicit style() call selects the themed
            // constructor.
            if (resStyle != -1) {
                return new CustomDialog(this, resStyle);
            } else {
                return new CustomDialog(this);
            }
        }
    }


}
