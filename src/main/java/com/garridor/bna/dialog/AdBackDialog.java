/*
 * Shows an AdBack ad as a title-less dialog that displays the static BnA.adBackImg bitmap and
 * reports an ad view when created. Tapping the image opens the ad through BnA.goAd and closes the
 * dialog. The close button only cancels, and the finish button ends the host Activity. setLayout
 * must run before init, because init fills the image view that setLayout finds.
 */
package com.garridor.bna.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.garridor.bna.Async.AdViewAsync;
import com.garridor.bna.BnA;
import com.garridor.bna.R;
import com.garridor.bna.object.AdBack;
import com.garridor.bna.object.AdTracker;
import com.garridor.bna.util.Logger;

public class AdBackDialog extends Dialog implements View.OnClickListener {
    public Context mContext;
    public AdBack adBack;

    /**
     * layout
     */
    public RelativeLayout adBack_layout;
    public LinearLayout adBack_layout_bottom;
    public ImageView adBack_img;
    public Button adBack_btn_close;
    public Button adBack_btn_ok;

    public long delay = 0;

    /**
     * requestWindowFeature has to come before setContentView, which runs later in onCreate.
     */
    public AdBackDialog(Context context, AdBack adBack) {
        super(context);
        /** 'Window.FEATURE_NO_TITLE' - Required for hiding the title */
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContext = context;
        this.adBack = adBack;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /** Set the dialog layout */
        setContentView(R.layout.dialog_adback);
        setLayout();
        init();
    }

    public void setLayout() {
        adBack_img = (ImageView) findViewById(R.id.adback_img);
        adBack_btn_close = (Button) findViewById(R.id.adback_btn_close);
        adBack_btn_ok = (Button) findViewById(R.id.adback_btn_finish);

        /** Setting the click listeners for the image and buttons */
        adBack_img.setOnClickListener(this);
        adBack_btn_close.setOnClickListener(this);
        adBack_btn_ok.setOnClickListener(this);
    }

    public void init() {
        Log.e("Error", "Error == " + adBack.toString());
        adBack_img.setImageBitmap(BnA.adBackImg);

        /** set ad tracker */
        AdTracker adTracker = new AdTracker(BnA.adBack.getAdIDX(), BnA.pkg, BnA.UDID);
        new AdViewAsync(mContext, adTracker).execute();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.adback_img) {
            Logger.e("Touch");
            BnA.goAd(mContext, adBack);
            cancel();
        } else if (id == R.id.adback_btn_close) {
            cancel();
        } else if (id == R.id.adback_btn_finish) {
            ((Activity) mContext).finish();
        }
    }
}
