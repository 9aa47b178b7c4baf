/*
 * Inflates a message layout, wires its two buttons to the builder's listeners and wraps the view
 * in an AlertDialog. Builder collects the message resource, the listeners and the colour choice,
 * and its show both constructs and displays the dialog. The constructor is private, so instances
 * come only from the builder.
 */
package uz.xabar.app.customview;

import android.content.Context;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import uz.xabar.app.R;
import uz.xabar.app.listener.MessageDialogListener;

/**
 * Message with a negative and a positive button, built with MessageDialog.Builder. Both listeners
 * must be set. Each receives this dialog and decides itself whether to dismiss it.
 */
public class MessageDialog implements MessageDialogListener {

    private AlertDialog mDialog;

    private MessageDialog(Builder builder) {
        View view = LayoutInflater.from(builder.mContext).inflate(R.layout.dialog_message, null);
        TextView tvMessageContent = view.findViewById(R.id.tvMessageContent);
        Button btnNegative = view.findViewById(R.id.btnNegative);
        Button btnPositive = view.findViewById(R.id.btnPositive);

        // setMessage must have been called, because the builder's default id is 0, which names no
        // string resource.
        tvMessageContent.setText(builder.mMessageResId);
        // A negative action that is "not favorite" is shown in the plain text colour, so only the
        // positive button keeps the highlighted look.
        if (builder.mNegativeAsNotFavorite) {
            btnNegative.setTextColor(tvMessageContent.getTextColors());
        }

        // Each lambda reads the builder's listener field when clicked, not when built, so the
        // buttons keep the builder referenced and a listener set after show still applies.
        btnNegative.setOnClickListener(v -> builder.mNegativeListener.onClick(this));
        btnPositive.setOnClickListener(v -> builder.mPositiveListener.onClick(this));

        mDialog = new AlertDialog.Builder(builder.mContext)
                .setView(view)
                .create();
    }

    @Override
    public void show() {
        mDialog.show();
    }

    @Override
    public void dismiss() {
        mDialog.dismiss();
    }

    public static class Builder {

        private Context mContext;
        private int mMessageResId;
        /**
         * False keeps the negative button in the layout's own colour.
         */
        private boolean mNegativeAsNotFavorite = false;
        private MessageDialogListener.OnClickListener mNegativeListener, mPositiveListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setMessage(@StringRes int resId) {
            mMessageResId = resId;
            return this;
        }

        public Builder setNegativeAsNotFavorite(boolean notFavorite) {
            mNegativeAsNotFavorite = notFavorite;
            return this;
        }

        public Builder setNegativeButton(MessageDialogListener.OnClickListener listener) {
            mNegativeListener = listener;
            return this;
        }

        public Builder setPositiveButton(MessageDialogListener.OnClickListener listener) {
            mPositiveListener = listener;
            return this;
        }

        /**
         * Each call inflates a fresh view and makes a new dialog, so calling it twice shows two
         * dialogs.
         */
        public MessageDialog show() {
            MessageDialog dialog = new MessageDialog(this);
            dialog.show();
            return dialog;
        }
    }
}
