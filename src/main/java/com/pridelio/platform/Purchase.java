/*
 * Runs an in-app payment for a product described in JSON, applying anti-addiction spending limits
 * before the payment dialog. makePayment parses the name and price on the UI thread. It pays
 * directly when the kit is not initialised or the user is an adult. For minors, it checks the
 * monthly total against local caps, handles the first-of-month reset and asks the anti-addiction
 * kit to approve before paying. Every payment outcome goes to purchaseCallback, which shows the
 * message, records and submits the amount on success, and notifies native code on the GL thread.
 */
package com.pridelio.platform;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import com.pridelio.sdk.PridelioPay;
import com.pridelio.sdk.bean.WXConstants;
import com.pridelio.sdk.pay.Good;
import com.pridelio.sdk.pay.PayListenner;
import com.tapsdk.antiaddiction.AntiAddictionKit;
import com.tapsdk.antiaddiction.entities.response.CheckPayResult;
import com.tapsdk.antiaddiction.entities.response.SubmitPayResult;
import com.tapsdk.antiaddictionui.AntiAddictionUIKit;
import com.tapsdk.antiaddictionui.Callback;

import java.util.Calendar;
import java.util.Date;

import org.cocos2dx.cpp.AppActivity;
import org.json.JSONObject;

public class Purchase {
    public static native void nativePurchaseCallback(boolean bSuccessful, String msg);


    public static void makePayment(final String productid) {
        AppActivity.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {

                    // The argument is a JSON object rather than a bare ID and must hold string
                    // fields name and price; any parse failure is caught at the bottom and ends
                    // the run with no callback.
                    JSONObject json = new JSONObject(productid);
                    Log.i("test", productid);
                    String name = json.getString("name");
                    // Amounts below are price times 100 as whole numbers, so a price of "6.00"
                    // becomes 600; the monthly checks divide by 100 again.
                    float price = Float.parseFloat(json.getString("price"));
                    // Sets the WXConstants static fields from AppConfig on every payment, before
                    // PridelioPay is called.
                    WXConstants.APP_ID = AppConfig.WECHAT_APP_ID;
                    WXConstants.API_KEY = AppConfig.WECHAT_API_KEY;
                    WXConstants.MCH_ID = AppConfig.WECHAT_MCH_ID;
                    final String payGoodName = "一个都不能死-" + name;
                    int antiAddictionAge = AntiAddictionKit.currentUserAgeLimit();
                    //防沉迷：非成年（已实名认证并且未成年的用户）：可按照国家相关规定进行支付的判定。
                    if (!AppActivity._mIsAntiAddictionInitSuccessful || antiAddictionAge == 18) {
                        final Good item = new Good(payGoodName, (int) (price * 100));
                        PridelioPay.PayWithDialog(AppActivity.getActivity(), item, new PayListenner() {
                            @Override
                            public void success() {
                                purchaseCallback(true, "支付成功");
                            }

                            @Override
                            public void fail() {
                                purchaseCallback(false, "支付失败");
                            }

                            @Override
                            public void cancel() {
                                purchaseCallback(false, "取消了支付");
                            }
                        });
                    } else {
                        String toast = "";
                        long money = (long) (price * 100.0);
                        // Assigned only on this limited path; on the direct path above, _justMoney
                        // keeps its previous value, which purchaseCallback then records.
                        _justMoney = money;
                        //防沉迷：获取已经累计充值的金额
                        long allMoney = AppActivity.getUserPayAllMoney();
                        Log.i("防沉迷：", "allMoney" + allMoney);
                        // Integer division truncates: a stored total of 19000 plus 1200 gives 202,
                        // which is over 200 for age 8, but 19000 plus 1050 gives 200 and passes.
                        long allMoneyYuan = (allMoney + money) / 100;
                        // Only ages 8 and 16 get a local cap; any other age value leaves toast
                        // empty and goes on to the kit's own check.
                        if (antiAddictionAge == 8 && allMoneyYuan > 200) {
                            toast = "根据国家相关规定,8-16周岁以下：单笔付费不超过50元，每月累计不超过200元；";
                        } else if (antiAddictionAge == 16 && allMoneyYuan > 400) {
                            toast = "根据国家相关规定,16-18周岁以下：单笔付费不超过100元，每月累计不超过400元。";
                        }
                        //防沉迷：每月1日重置累计充值金额
                        Date date = new Date();
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(date);
                        int calendarDay = calendar.get(Calendar.DAY_OF_MONTH);
                        // The cap above was checked against the pre-reset total, so the first
                        // reset on day 1 also clears its message. A stored reset day of -1 means
                        // no reset has happened yet, and storing 1 stops repeated resets on the
                        // same day. Any other day stores -1 to arm the next one.
                        if (calendarDay == 1) {
                            if (AppActivity.getReSetDay() == -1) {
                                AppActivity.setReSetDay(calendarDay);
                                AppActivity.setUserPayAllMoney(true, 0);
                                toast = "";
                            }
                        } else {
                            AppActivity.setReSetDay(-1);
                        }
                        // A non-empty toast blocks the payment: the dialog can only be closed with
                        // its button, and native code is told of the failure.
                        if (!toast.isEmpty()) {
                            Log.d("防沉迷：", "------提示弹窗------");
                            AlertDialog.Builder builder = new AlertDialog.Builder(AppActivity.getActivity());
                            builder.setTitle("不能支付");
                            builder.setMessage(toast);
                            builder.setPositiveButton("返回游戏", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int i) {
                                    dialog.dismiss();
                                }
                            });
                            builder.setCancelable(false);
                            builder.create().show();
                            purchaseCallback(false, "未成年支付失败");
                        } else {
                            // The kit makes the final decision for minors; its onError does
                            // nothing, so a failed check produces no callback.
                            AntiAddictionUIKit.checkPayLimit(AppActivity.getActivity(), money, new Callback<CheckPayResult>() {
                                @Override
                                public void onSuccess(CheckPayResult value) {
                                    if (!value.status) { // 无法购买
                                        Log.i("防沉迷" + value.title, value.description);
                                        purchaseCallback(false, value.title);
                                    } else { //可以购买
                                        final Good item = new Good(payGoodName, (int) (price * 100));
                                        PridelioPay.PayWithDialog(AppActivity.getActivity(), item, new PayListenner() {
                                            @Override
                                            public void success() {
                                                purchaseCallback(true, "支付成功");
                                            }

                                            @Override
                                            public void fail() {
                                                purchaseCallback(false, "支付失败");
                                            }

                                            @Override
                                            public void cancel() {
                                                purchaseCallback(false, "取消了支付");
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                }
                            });
                        }
                    }
                } catch (Exception e) {//json异常
                }
            }
        });

    }

    //防沉迷：记录该笔支付金额
    private static long _justMoney;

    /**
     * Called from every payment outcome and from the minor checks. The UI runnable shows a
     * non-empty message and, on success, adds _justMoney to the stored total and reports it to the
     * kit. The GL runnable is posted separately and forwards the result to native code, so there
     * is no ordering between the two.
     */
    public static void purchaseCallback(final boolean isSuccessful, final String msg) {
        AppActivity.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!msg.isEmpty()) {
                    Toast.makeText(AppActivity.getActivity(), msg, Toast.LENGTH_SHORT).show();
                }
                //防沉迷：支付成功后调用数据提交接口
                if (isSuccessful) {
                    // The amount is narrowed to int here, while submitPayResult below takes the
                    // full long.
                    AppActivity.setUserPayAllMoney(false, (int) _justMoney);
                }
                if (isSuccessful) {
                    AntiAddictionUIKit.submitPayResult(_justMoney, new com.tapsdk.antiaddiction.Callback<SubmitPayResult>() {
                        @Override
                        public void onSuccess(SubmitPayResult value) {
                            Log.i("防沉迷：", "submitPayResult:onSuccess");
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.i("防沉迷：", "submitPayResult:onError");
                        }
                    });
                }
            }
        });
        AppActivity.getActivity().runOnGLThread(new Runnable() {
            public void run() {
                nativePurchaseCallback(isSuccessful, msg);
            }
        });
    }
}
