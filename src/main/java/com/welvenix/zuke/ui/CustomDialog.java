/*
 * Builds a two-button message dialog. The Builder's setters only record text and listeners and
 * return the builder for chaining, and create() turns them into a new dialog on each call. The
 * dialog keeps no state of its own, and each button's click is wired straight to its listener with
 * the matching button constant.
 */
package com.welvenix.zuke.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.welvenix.zuke.R;

/**
 * A confirmation dialog: a message with a negative and a positive button. It is built with
 * CustomDialog.Builder.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private Context context;
        private String message;
        private String positiveButtonText;
        private String negativeButtonText;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;

        /**
         * create() builds the dialog and inflates its layout with this context; the caller shows
         * the dialog, which needs a context that can hold a window, such as an activity.
         */
        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * The listeners get the dialog and the button constant (BUTTON_POSITIVE or
         * BUTTON_NEGATIVE); they close it themselves with dialog.dismiss().
         */
        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context);
            // requestWindowFeature must come before setContentView below, or the framework throws;
            // it removes the title area so only the inflated layout shows.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Inflated with no parent, so the root element's layout_ attributes are not turned
            // into layout parameters here.
            View layout = LayoutInflater.from(context).inflate(R.layout.ui_custom_dialog, null);
            ((TextView) layout.findViewById(R.id.ui_dialog_message)).setText(message);
            initButton((TextView) layout.findViewById(R.id.ui_dialog_positive), positiveButtonText,
                    positiveButtonClickListener, dialog, DialogInterface.BUTTON_POSITIVE);
            initButton((TextView) layout.findViewById(R.id.ui_dialog_negative), negativeButtonText,
                    negativeButtonClickListener, dialog, DialogInterface.BUTTON_NEGATIVE);
            dialog.setContentView(layout);
            return dialog;
        }

        /**
         * The click calls listener with no null check, so each button needs a listener set before
         * create; a null text leaves the button blank.
         */
        private static void initButton(TextView button, String text, final DialogInterface.OnClickListener listener,
                                       final CustomDialog dialog, final int which) {
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(dialog, which);
                }
            });
        }
    }
}
