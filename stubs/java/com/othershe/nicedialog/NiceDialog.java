// Stand-in for NiceDialog (com.othershe.nicedialog): the dialog callers build with init().
package com.othershe.nicedialog;

public class NiceDialog extends BaseNiceDialog {
    public static NiceDialog init() {
        return new NiceDialog();
    }
}
