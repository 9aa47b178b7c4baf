/*
 * Show and dismiss contract for a dialog, with nested callbacks: three of them receive the
 * platform DialogInterface, while OnClickListener receives the MessageDialog itself, so the
 * handler can act on that dialog directly.
 */
package uz.xabar.app.listener;

import android.content.DialogInterface;

import uz.xabar.app.customview.MessageDialog;

public interface MessageDialogListener {
    void show();
    void dismiss();

    interface OnShowListener {
        void onShow(DialogInterface dialog);
    }

    interface OnDismissListener {
        void onDismiss(DialogInterface dialog);
    }

    interface OnCancelListener {
        void onCancel(DialogInterface dialog);
    }

    interface OnClickListener {
        void onClick(MessageDialog messageDialog);
    }
}
