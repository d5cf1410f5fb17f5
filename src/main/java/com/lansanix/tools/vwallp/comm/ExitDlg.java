/*
 * Shows a modal exit confirmation dialog built from a layout and a theme looked up by name.
 * Touches outside the dialog do not close it. The tv_cancel button dismisses the dialog and then
 * ends the process with System.exit(0). The tv_positive button only dismisses, so the user stays
 * in the app.
 */
package com.lansanix.tools.vwallp.comm;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.lansanix.common.util.MyDrawable;
import com.lansanix.tools.vwallp.R;

public class ExitDlg {
    public static void dlg(Activity context) {
        View mDialogView = context.getLayoutInflater().inflate(R.layout.fj_comm_dlg_exit, null);
        final Dialog mDialog = new Dialog(context, MyDrawable.getStyleId(
                context,
                "myYsDialogTheme"));
        // Without this, a tap outside the dialog would close it without either button's action
        // running.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setContentView(mDialogView);
        mDialog.show();
        mDialogView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();

                System.exit(0);

            }
        });
        mDialogView.findViewById(R.id.tv_positive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
    }
}
