package cn.drarovia.news.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.Toast;

/**
 * Toasts whose look is a layout of their own.
 */
public class ToastUtil {

    /**
     * Shows the layout as a short toast in the middle of the screen and returns the toast.
     */
    public static Toast getToast(Context context, int layoutRes) {
        Toast toast = new Toast(context.getApplicationContext());
        toast.setView(LayoutInflater.from(context).inflate(layoutRes, null));
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
        return toast;
    }
}
