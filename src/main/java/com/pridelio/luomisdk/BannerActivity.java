/*
 * Activity that asks DRAgent for a banner ad, using itself as the context, and adds the loaded
 * view to ll_banner. Errors and clicks are only logged. Success is logged and its message shown in
 * a short toast. It sets no result and never finishes itself.
 */
package com.pridelio.luomisdk;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.luomi.lm.ad.ADType;
import com.luomi.lm.ad.DRAgent;
import com.luomi.lm.ad.IAdSuccessBack;

public class BannerActivity extends Activity {
    LinearLayout ll_banner;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.banner);
        ll_banner = findViewById(R.id.ll_banner);
        DRAgent.getInstance().getOpenView(this, ADType.BANNER, true, new IAdSuccessBack() {
            @Override
            public void onError(String message) {
                System.out.println(">>>>>>广告展示失败:"+message);
            }

            @Override
            public void onClick(String message) {
                System.out.println("---------广告被点击:"+message);
                Log.i("-----------Banner",message);
            }

            @Override
            public void OnSuccess(String message) {
                System.out.println(">>>广告展示成功:"+message);
                Toast.makeText(BannerActivity.this,message,Toast.LENGTH_SHORT).show();
                if(message.equals("7"))
                {
                }

            }

            @Override
            public void OnLoadAd(View view) {
                System.out.println(">>>>>>广告加载成功");
                ll_banner.addView(view);

            }
        });

    }
}
