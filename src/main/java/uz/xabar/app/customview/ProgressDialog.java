/*
 * Inflates the progress layout, binds its image and text with ButterKnife and sets the fixed
 * waiting message. show displays the dialog and starts the rotation, and dismiss stops the
 * rotation and closes the dialog, so the two calls come in pairs. Builder only carries the context
 * to the private constructor.
 */
package uz.xabar.app.customview;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import uz.xabar.app.R;

/**
 * Modal "please wait" dialog with a spinning image. It wraps an AlertDialog that can't be
 * cancelled, so only dismiss closes it.
 */
public class ProgressDialog {

    @BindView(R.id.imgProgress)
    ImageView imgProgress;
    @BindView(R.id.tvMessageContent)
    TextView tvMessageContent;

    private Context mContext;
    private AlertDialog mDialog;

    private ProgressDialog(Context context) {
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_progress, null);
        // Binding has to come before the text is set, since tvMessageContent stays null until
        // then.
        ButterKnife.bind(this, view);
        tvMessageContent.setText(R.string.message_please_wait);

        mDialog = new AlertDialog.Builder(context)
                .setView(view)
                .setCancelable(false)
                .create();
    }

    public void show() {
        mDialog.show();
        imgProgress.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.rotate_anim));
    }

    public void dismiss() {
        imgProgress.clearAnimation();
        mDialog.dismiss();
    }

    public static class Builder {

        private Context mContext;

        public Builder(Context context) {
            mContext = context;
        }

        /**
         * Creates the dialog without showing it, and each call inflates a new view and dialog.
         */
        public ProgressDialog create() {
            return new ProgressDialog(mContext);
        }
    }
}
