/*
 * Full-screen ad activity that LuomiSDK.getAdsContent starts for a result with type 2. It requests
 * a FULL_SCREEN ad from DRAgent and adds the loaded view to ll_layout. An error sets SHOW_ERROR
 * and finishes. Success sets SHOW_SUCCESS and finishes only when the success message equals "7";
 * otherwise the activity stays until the user leaves it. LuomiSDK.onActivityResult turns these
 * codes into AdsShowResult calls.
 */
package com.pridelio.luomisdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.luomi.lm.ad.ADType;
import com.luomi.lm.ad.DRAgent;
import com.luomi.lm.ad.IAdSuccessBack;
import com.luomi.lm.ad.LogUtil;

public class AdShowActivity extends Activity {
    LinearLayout ll_layout;
    Handler handler=new Handler()
    {
        public void handleMessage(Message msg) {
        };
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ad_full);
        ll_layout = findViewById(R.id.ll_layout);
        LogUtil.setENABLE_LOGCAT(false);//true为开启日志打印；false为屏蔽日志打印
        DRAgent.getInstance().getOpenView(getApplicationContext(), ADType.FULL_SCREEN, true, new IAdSuccessBack() {
            @Override
            public void onError(String message) {
                System.out.println(">>>>>>广告展示失败:" + message);
                setResult(ResultCode.SHOW_ERROR);
                finish();
            }
            @Override
            public void onClick(String message) {
                System.out.println(">>>>>广告被点击:" + message);
            }
            @Override
            public void OnSuccess(String message) {
                System.out.println(">>>广告展示成功:" + message);
                setResult(ResultCode.SHOW_SUCCESS);
                // Any other success message leaves the activity up with SHOW_SUCCESS already set,
                // so backing out still returns success.
                if(message.equals("7"))
                {
                    finish();
                }
            }
            @Override
            public void OnLoadAd(View view) {
                System.out.println(">>>>>>广告加载成功");
                ll_layout.addView(view) ;
            }
        });
    }
}
