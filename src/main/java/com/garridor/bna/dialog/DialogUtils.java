/*
 * Builds and shows a dialog that asks whether to exit: the positive button finishes the Activity
 * and the negative button only dismisses the dialog.
 */
package com.garridor.bna.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogUtils {

	/**
	 * mContext must be an Activity, or the positive button's cast throws ClassCastException.
	 * setCancelable(false) stops back presses and outside taps from dismissing it.
	 */
	public static void SelectExitDialog(final Context mContext){
	    AlertDialog.Builder alt_bld = new AlertDialog.Builder(mContext);
		    alt_bld.setMessage("종료 하시겠습니까?").setCancelable(
		            false).setPositiveButton("종료",
		            new DialogInterface.OnClickListener() {
		        @Override
		        public void onClick(DialogInterface dialog, int id) {
		            ((Activity) mContext).finish();
		        }
		    }).setNegativeButton("취소",
		            new DialogInterface.OnClickListener() {
		        @Override
		        public void onClick(DialogInterface dialog, int id) {
		            dialog.cancel();
		        }
		    });
		    AlertDialog alert = alt_bld.create();
		    alert.show();
	}
}
