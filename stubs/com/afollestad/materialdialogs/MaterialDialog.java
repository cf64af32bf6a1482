// Stand-in for material-dialogs' MaterialDialog (the library cannot link beside AndroidX here): the called members only, shown as a platform AlertDialog.
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Wraps a platform AlertDialog rather than extending Dialog, as the library's MaterialDialog does,
 * so callers get only dismiss and none of the Dialog methods.
 */
public class MaterialDialog {
    private final AlertDialog dialog;

    MaterialDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence content;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private SingleButtonCallback onPositive;
        private SingleButtonCallback onNegative;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder positiveText(CharSequence positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public Builder negativeText(CharSequence negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            this.onPositive = callback;
            return this;
        }

        public Builder onNegative(SingleButtonCallback callback) {
            this.onNegative = callback;
            return this;
        }

        public MaterialDialog show() {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            final MaterialDialog[] shown = new MaterialDialog[1];
            if (title != null) {
                builder.setTitle(title);
            }
            if (content != null) {
                builder.setMessage(content);
            }
            if (positiveText != null) {
                builder.setPositiveButton(positiveText, button(shown, onPositive, DialogAction.POSITIVE));
            }
            if (negativeText != null) {
                builder.setNegativeButton(negativeText, button(shown, onNegative, DialogAction.NEGATIVE));
            }
            shown[0] = new MaterialDialog(builder.create());
            shown[0].dialog.show();
            return shown[0];
        }

        private static DialogInterface.OnClickListener button(final MaterialDialog[] shown,
                                                              final SingleButtonCallback callback, final DialogAction which) {
            return (d, w) -> {
                if (callback != null) {
                    callback.onClick(shown[0], which);
                }
            };
        }
    }
}
