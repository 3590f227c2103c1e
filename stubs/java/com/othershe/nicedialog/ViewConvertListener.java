// Stand-in for NiceDialog (com.othershe.nicedialog): binds the dialog's views once its layout is
// inflated.
package com.othershe.nicedialog;

public interface ViewConvertListener {
    void convertView(ViewHolder holder, BaseNiceDialog dialog);
}
