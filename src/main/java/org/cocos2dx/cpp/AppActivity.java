package org.cocos2dx.cpp;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.eldalin.config.TTAdManagerHolder;
import com.pridelio.platform.AdsMgr;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's main activity. The ad container _layout lies over the game view.
 */
public class AppActivity extends Cocos2dxActivity {
    private static final String TT_APP_ID = "YOUR_TT_APP_ID";
    private static final String TT_APP_NAME = "一个都不能死";

    private static AppActivity _activity;
    public static RelativeLayout _layout;

    public static AppActivity getActivity() {
        return _activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _activity = this;
        _layout = new RelativeLayout(this);
        addContentView(_layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        TTAdManagerHolder.init(this, TT_APP_ID, TT_APP_NAME);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdsMgr.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdsMgr.onPause();
    }
}
