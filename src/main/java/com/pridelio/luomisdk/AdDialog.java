/*
 * Dialog that shows one native Advertisement's image, loaded with Glide, and reports events for it
 * to DRAgent. onCreate fills the image and uploads a show event. A tap on the image uploads a
 * click and keeps the dialog open, while the cancel button dismisses it. LuomiSDK's handler is
 * what builds and shows it.
 */
package com.pridelio.luomisdk;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luomi.lm.ad.Advertisement;
import com.luomi.lm.ad.DRAgent;

public class AdDialog extends Dialog implements View.OnClickListener {
    Context context;
    Advertisement advertisement;
    public AdDialog(Context context, Advertisement advertisement) {
        super(context,R.style.dialog);
        this.context=context;
        this.advertisement=advertisement;
    }
    ImageView iv_ad_dia;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_dialog);
        iv_ad_dia= findViewById(R.id.iv_ad_dia);
        iv_ad_dia.setOnClickListener(this);
        Glide.with(context).load(advertisement.getImgurl()).into(iv_ad_dia);
        // Reported once per dialog instance, because onCreate runs on the first show.
        DRAgent.getInstance().uploadShow(context,advertisement);
        findViewById(R.id.cancel_back).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if(v.getId()== R.id.iv_ad_dia)
        {
            DRAgent.getInstance().uploadShowCLick(context,advertisement);
        }
        else if(v.getId() == R.id.cancel_back)
        {
            dismiss();
        }
    }
}
