/*
 * Shows a big-image message ad from DRAgent in a no-title activity with the navigation bar hidden,
 * and reports the outcome to whoever started it through setResult with ResultCode values. When the
 * ad view loads, it is added to ll_layout and the cancel button is made visible; the cancel button
 * finishes the activity. An error sets SHOW_ERROR and finishes at once. Success sets SHOW_SUCCESS
 * but leaves the activity open, so the result reaches the caller only when the user closes it.
 */
package com.pridelio.luomisdk;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.luomi.lm.ad.ADType;
import com.luomi.lm.ad.DRAgent;
import com.luomi.lm.ad.IAdSuccessBack;
import com.luomi.lm.ad.LogUtil;

public class AdBigActivity extends Activity {

    LinearLayout ll_layout;
    ImageView cancelBack;

    Handler handler=new Handler()
    {
        public void handleMessage(Message msg) {
        };
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ad_big);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;  //hide navigation bar
        window.setAttributes(params);
        ll_layout = findViewById(R.id.ll_layout);
        cancelBack = findViewById(R.id.cancel_back);
        cancelBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        LogUtil.setENABLE_LOGCAT(false);//true为开启日志打印；false为屏蔽日志打印
        // Uses the application context for the request. The view arrives later through OnLoadAd.
        DRAgent.getInstance().getOpenView(getApplicationContext(), ADType.MESSAGE_BIG_IMG, false, new IAdSuccessBack() {
            @Override
            public void onError(String message) {
                System.out.println(">>>>>>广告展示失败:" + message);
                setResult(ResultCode.SHOW_ERROR);
                finish();

            }
            @Override
            public void onClick(String message) {
            }
            @Override
            public void OnSuccess(String message) {
                System.out.println(">>>广告展示成功:" + message);
                // The result is only delivered once the activity finishes, here through the cancel
                // button.
                setResult(ResultCode.SHOW_SUCCESS);
                if(message.equals("7"))
                {
                }
            }
            @Override
            public void OnLoadAd(View view) {
                System.out.println(">>>>>>广告加载成功");
                // The cancel button is shown together with the ad view, so it appears only after
                // an ad has loaded.
                cancelBack.setVisibility(View.VISIBLE);
                ll_layout.addView(view);
            }
        });
    }

    /**
     * API 12 to 18 pass View.GONE as the system UI flags. API 19 and up use low-profile plus
     * hidden navigation. API 11 and below change nothing.
     */
    protected void hideBottomUIMenu() {
        //隐藏虚拟按键
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_LOW_PROFILE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }
}
