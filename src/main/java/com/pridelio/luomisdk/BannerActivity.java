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

/**
 * Hosts a banner in ll_banner; unlike the other ad activities it sets no result and stays open on
 * error.
 */
public class BannerActivity extends Activity {
    LinearLayout ll_banner;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.banner);
        ll_banner = (LinearLayout) findViewById(R.id.ll_banner);
        // The activity itself is the context here, not the application context.
        DRAgent.getInstance().getOpenView(this, ADType.BANNER, true, new IAdSuccessBack() {
            @Override
            public void onError(String arg0) {
                System.out.println(">>>>>>广告展示失败:"+arg0);
            }

            @Override
            public void onClick(String arg0) {
                System.out.println("---------广告被点击:"+arg0);
                Log.i("-----------Banner",arg0);
            }

            @Override
            public void OnSuccess(String arg0) {
                System.out.println(">>>广告展示成功:"+arg0);
                // Every success shows the reported value in a toast.
                Toast.makeText(BannerActivity.this,arg0,Toast.LENGTH_SHORT).show();
                if(arg0.equals("7"))
                {
                }

            }

            @Override
            public void OnLoadAd(View arg0) {
                System.out.println(">>>>>>广告加载成功");
                ll_banner.addView(arg0);

            }
        });

    }
}
