/*
 * Dismisses the shared progress dialog if it is showing, then finishes the activity hosting the
 * FloatWebView when its close button is clicked.
 */
package com.dropbox.mfsdk.floatwindow;

import android.view.View;

import com.dropbox.mfsdk.MFSdk;

class CloseClickListener implements View.OnClickListener {
   final FloatWebView webFloatView;
   
   CloseClickListener(FloatWebView owner) {
      super();
      this.webFloatView = owner;
   }

   @Override
   public void onClick(View view) {
      if (MFSdk.mProgressDialog.isShowing()) {
         MFSdk.mProgressDialog.dismiss();
      }
      this.webFloatView.activity.finish();
   }
}
