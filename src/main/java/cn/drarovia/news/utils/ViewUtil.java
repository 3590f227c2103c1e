/*
 * Builds the update dialog from the message held in Constants.UPDATE_MESSAGE; creatUpdateDialog
 * lays out the title, message and buttons, and openUrl makes each button's click action.
 */
package cn.drarovia.news.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import api.entity.UpBosMsgEntity;

public class ViewUtil {

    /**
     * Shows the update dialog from Constants.UPDATE_MESSAGE: its title, message and up to two
     * buttons. A button with a url opens it; every button closes the dialog.
     */
    public static void creatUpdateDialog(final Activity activity) {
        UpBosMsgEntity msg = Constants.UPDATE_MESSAGE;
        // Without a stored message no dialog is shown.
        if (msg == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(msg.getBoxtitle())
                .setMessage(msg.getBoxmsg());
        UpBosMsgEntity.MsgB1Entity b1 = msg.getMsgB1();
        // A button appears only when its label is non-empty; a url without a label is never
        // offered.
        if (b1 != null && !TextUtils.isEmpty(b1.getBtn1())) {
            builder.setPositiveButton(b1.getBtn1(), openUrl(activity, b1.getUrl1()));
        }
        UpBosMsgEntity.MsgB2Entity b2 = msg.getMsgB2();
        if (b2 != null && !TextUtils.isEmpty(b2.getBtn2())) {
            builder.setNegativeButton(b2.getBtn2(), openUrl(activity, b2.getUrl2()));
        }
        builder.show();
    }

    /**
     * The listener captures the activity and its own url, so each button opens its own link.
     */
    private static DialogInterface.OnClickListener openUrl(final Activity activity, final String url) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!TextUtils.isEmpty(url)) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
                // Dismiss runs after the link is opened, and also when there is no url.
                dialog.dismiss();
            }
        };
    }
}
