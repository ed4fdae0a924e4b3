/*
 * Static facade over DRAgent. A weak reference to one activity is the context for banner and
 * native ad requests, so init or getAdsContent type 1 must store a live activity first. showBanner
 * overlays the loaded banner on the given activity's decor view and keeps it in viewMain for
 * hidBanner. Native dialogs go through showMyDialog, which posts the ad to the static handler
 * where AdDialog is built. Full-screen ads run in AdShowActivity, and the host activity must
 * forward its result to onActivityResult.
 */
package com.pridelio.luomisdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.luomi.lm.ad.ADType;
import com.luomi.lm.ad.Advertisement;
import com.luomi.lm.ad.DRAgent;
import com.luomi.lm.ad.IAdNativeSuccessBack;
import com.luomi.lm.ad.IAdSuccessBack;

import java.lang.ref.WeakReference;

public class LuomiSDK {
	
	/**
	 * init replaces this object on every call. The context lives in a static field, so it is
	 * shared by every instance.
	 */
	private static LuomiSDK instance;
	/**
	 * Held weakly so this class does not keep the activity alive. Once the activity is collected,
	 * getContext returns null.
	 */
	private static WeakReference<Activity> contextWeakReference;
	private static View viewMain = null;
	private static int adType  = ADType.FULL_SCREEN;
	
	
	private static Activity getContext() {
		return contextWeakReference!=null?contextWeakReference.get():null;
	}

	public void setContext(Activity context) {
		contextWeakReference = new WeakReference<Activity>(context);
	}

	public static void init(Activity activity) {
		instance = new LuomiSDK();
		getInstance().setContext(activity);
	}

	/**
	 * Without init this creates an instance with no context, so later ad requests pass a null
	 * context.
	 */
	public static LuomiSDK getInstance() {
		if(instance == null){
			synchronized (LuomiSDK.class) {
				if(instance == null){
					instance = new LuomiSDK();
				}
			}
		}
		return instance;
	}

    /**
     * 广告条
     */
	public void showBanner(final Activity activity, final boolean isTop, final AdsShowResult adsShowResult){
		// The request uses the stored context, not the activity parameter. That parameter is used
		// only to place the view and to finish on click.
		DRAgent.getInstance().getOpenView(getContext(), ADType.MESSAGE_IMGS, false, new IAdSuccessBack() {
			@Override
			public void onError(String message) {
				Log.i("------onError",message);
				adsShowResult.showResult(false,message);
			}
			@Override
			public void onClick(String message) {
				Log.i("------用户点击",message);
				// Putting the literal first makes a null message simply fail the test. When the
				// message is "7", the passed activity is finished.
				if("7".equals(message)){
					activity.finish();
				}
			}
			@Override
			public void OnSuccess(String message) {
				Log.i("------OnSuccess",message);
				adsShowResult.showResult(true,message);
			}
			@Override
			public void OnLoadAd(View view) {
				// Static and overwritten on each load, so after two showBanner calls hidBanner
				// hides only the latest banner.
				viewMain=view ;
				ViewGroup layout = (ViewGroup) activity.getWindow().getDecorView();
				// The SDK's view must carry RelativeLayout.LayoutParams, or this cast throws; a view
				// with none gets full-width ones.
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewMain.getLayoutParams();
				if (layoutParams == null)
					layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				if(isTop)
					layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				else
					layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				
				// The decor view is a FrameLayout, which ignores RelativeLayout rules, so the banner
				// goes into a RelativeLayout laid over the screen.
				RelativeLayout bannerLayout = new RelativeLayout(activity);
				bannerLayout.addView(viewMain, layoutParams);
				layout.addView(bannerLayout);
			}
		});
	}
	
	/**
     * 隐藏横幅广告   
     */
	public void hidBanner(){
		
		if(viewMain!=null){
			// GONE hides the banner but leaves its RelativeLayout wrapper attached to the decor
			// view.
			viewMain.setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * 按类型展示广告：1 原生弹窗，2 全屏广告
	 */
	public void getAdsContent(final Activity activity, final boolean isShow, int adsType,  final AdsShowResult adsShowResult){
		
		// 1 shows a native ad dialog on the passed activity, which becomes the stored context, and 2
		// starts AdShowActivity, whose result comes back through onActivityResult; other values do
		// nothing.
		switch (adsType) {
		case 1:
			setContext(activity);
			showMyDialog();
			break;
		case 2:
			// The host receives AdShowActivity's code in its onActivityResult with request code
			// ALL_SCREEN_ADS (200).
			Intent intent = new Intent(activity, AdShowActivity.class);
			activity.startActivityForResult(intent, ReqCode.ALL_SCREEN_ADS);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 原声广告结果回调
	 */
	public void getOpenNativeAds(final AdsShowResult adsShowResult){
		DRAgent.getInstance().getOpenNativeAd(getContext(), ADType.MESSAGE_SMALL_IMG, new IAdNativeSuccessBack() {
		    @Override
		    public void onSuccess(Advertisement info) {
		    	// On success the message is the ad's type id, not the ad itself.
		    	adsShowResult.showResult(true,info.getAdstypeid());
		    }

		    @Override
		    public void onFailed(String infoStr) {
		    	adsShowResult.showResult(false,infoStr);
		    }
		});
	}
	
	 /**
	  * Only resultCode is examined; requestCode and data are ignored. For example, SHOW_ERROR
	  * (-1000) gives showResult(false, "error"), while a code matching neither value, such as 0
	  * from a backed-out activity, produces no callback.
	  */
	 public static void onActivityResult(int requestCode, int resultCode, Intent data, AdsShowResult result){
		   switch (resultCode) {
			case ResultCode.SHOW_ERROR:
				result.showResult(false,"error");
				break;
			case ResultCode.SHOW_SUCCESS:
				result.showResult(true,"success");
				break;
			default:
				break;
		   }
	   }
	 
	 
	/**
	 * The no-argument Handler binds to the looper of the thread that initializes this class, so
	 * that first use must happen on a looper thread such as the main thread.
	 */
	static Handler handler=new Handler()
	{
		public void handleMessage(Message msg) {
			// 1001 is the what value showMyDialog sets, so only its native ads open a dialog here.
			if(msg.what==1001)
			{
				Advertisement advertisement= (Advertisement) msg.obj;
				// Uses the stored activity (from init, or the latest getAdsContent type 1), which has
				// to still be alive here.
				AdDialog adDialog=new AdDialog(getContext(),advertisement);
				adDialog.setCanceledOnTouchOutside(false);
				adDialog.show();
			}
		};
	};
	 

	/**
	 * Requests a small-image native ad with the stored context. Success is posted to the handler,
	 * so the dialog is built on the handler's thread. Failure is only printed and reaches no
	 * AdsShowResult.
	 */
	public static void showMyDialog()
	{
		/**原声广告二：
		 原生广告回调获取更多详情的，以创建dialog的方式展现*/

		DRAgent.getInstance().getOpenNativeAd(getContext(), ADType.MESSAGE_SMALL_IMG, new IAdNativeSuccessBack() {
			@Override
			public void onSuccess(Advertisement info){
				System.out.println(">>>>>>>>>>>>原生广告信息:"+info.toString());
				Message msg=new Message();
				msg.obj=info;
				msg.what=1001;
				handler.sendMessage(msg);
			}

			@Override
			public void onFailed(String infoStr){
				System.out.println(">>>>>>>>>>infoStr:"+infoStr);
			}
		});
	}
	 
	 
}
