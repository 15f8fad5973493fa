/*
 * Builds and shows an AlertDialog in one call and forwards each button click to an
 * IDialogCallback. The positive button is always added; the negative button is added only when
 * negativeText is non-null.
 */
package com.velmelia.metro.elametro.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Shows an AlertDialog whose buttons report to an IDialogCallback.
 */
public class DialogUtils {

    /**
     * Callers must implement both methods even when the dialog has no negative button. In that
     * case onClickNegativeButton is never called.
     */
    public interface IDialogCallback {
        void onClickPositiveButton(DialogInterface dialog, int which);

        void onClickNegativeButton(DialogInterface dialog, int which);
    }

    /**
     * @param negativeText the negative button's text; null shows no negative button
     */
    public static void showDialog(Context context, String title, String message, boolean cancelable,
                                  String positiveText, String negativeText,
                                  final IDialogCallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(cancelable);
        // The callback is used without a null check, so it must be non-null by the time a button
        // is pressed.
        builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                callback.onClickPositiveButton(dialogInterface, i);
            }
        });
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    callback.onClickNegativeButton(dialogInterface, i);
                }
            });
        }
        // show() both creates and displays the dialog, so the context must be able to host a
        // window, such as an activity.
        builder.show();
    }
}
