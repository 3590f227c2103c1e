/*
 * Makes a WebView take the height of its page content. While shrinking is enabled, each draw runs
 * JavaScript that measures document.body in CSS pixels and hands the value back through the
 * interface registered as "ShrinkableWebView". The callback posts to the view's handler to set the
 * layout height in device pixels. The layout params must be AbsoluteLayout.LayoutParams; if the
 * cast fails, the exception is caught and printed.
 */
package cn.drarovia.news.view;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;

public class ShrinkableWebView extends WebView {

    private boolean isShrinkEnabled=true;

    public ShrinkableWebView(Context context, AttributeSet attributeSet){
        super(context,attributeSet);
        this.addJavascriptInterface(new Object(){
            @JavascriptInterface
            public void resize(final float height) {
                // JavaScript interface calls arrive off the UI thread, so the change is posted;
                // when the view is detached, getHandler returns null and the call is dropped.
                Handler handler=getHandler();
                if(handler!=null){
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                AbsoluteLayout.LayoutParams layoutParams= (AbsoluteLayout.LayoutParams) getLayoutParams();
                                // Converts CSS pixels to device pixels: 500 at density 2.0 gives
                                // 1000.
                                layoutParams.height=(int)(height*getResources().getDisplayMetrics().density);
                                ShrinkableWebView.this.setLayoutParams(layoutParams);
                            } catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        }, "ShrinkableWebView");
    }

    public void disableShrink(){
        isShrinkEnabled=false;
    }

    public void enableShrink(){
        isShrinkEnabled=true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(isShrinkEnabled){
            // This runs on every draw, so the height is measured again each time the view redraws;
            // disableShrink stops it.
            loadUrl("javascript:ShrinkableWebView.resize(document.body.getBoundingClientRect().height)");
        }
    }

}
