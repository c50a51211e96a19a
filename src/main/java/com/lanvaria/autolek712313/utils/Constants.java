/*
 * Shows and hides one shared, non-cancellable progress dialog held in a static field;
 * progressDialog must run before cancelDialog, and a second show replaces the reference.
 */
package com.lanvaria.autolek712313.utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;

import com.lanvaria.autolek712313.R;

public class Constants {

    static Dialog dialog;
    static ProgressDialog progressDialog;

    public static void progressDialog(final Context context) {
        dialog = new Dialog(context, android.R.style.TextAppearance_Theme_Dialog);
        // The transparent background leaves only the progressdialog layout visible.
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.progressdialog);
        dialog.show();
    }
    public static void cancelDialog(){
        dialog.dismiss();
        dialog.cancel();
    }

}
