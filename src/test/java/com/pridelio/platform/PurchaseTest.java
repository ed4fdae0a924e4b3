/*
 * Drives Purchase.makePayment from the product JSON to the answer that reaches the C++ side, which
 * ShadowPurchase records as "thread:ok:message". Along the way the code passes the anti-addiction
 * age check, compares against a monthly cap kept in cents by AppActivity, and shows the billing
 * dialog. The tests steer the kit and billing stubs through static fields set by reflection:
 * ageLimit, payAllowed and paid. The After method sets them back so that no test depends on
 * another. Every answer is expected on the thread named GLThread.
 */
package com.pridelio.platform;

import static org.cocos2dx.cpp.GameStart.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.pridelio.sdk.PridelioPay;
import com.tapsdk.antiaddiction.AntiAddictionKit;
import com.tapsdk.antiaddictionui.AntiAddictionUIKit;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.GameStart;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPurchase.class)
public class PurchaseTest {
    /**
     * Price 6.5 yuan is 650 cents.
     */
    private static final String GEMS = "{\"name\":\"Gems\",\"price\":\"6.5\"}";

    @Before
    public void startGame() {
        // The queue is static and shared, so answers left over from an earlier test are dropped
        // first.
        ShadowPurchase.results.clear();
        GameStart.startGame();
        // a reset day already recorded keeps the 1st of the month from resetting the total
        AppActivity.setReSetDay(1);
        // Starts the spent total at zero cents.
        AppActivity.setUserPayAllMoney(true, 0);
    }

    @After
    public void restoreServices() {
        // Age 8 is the value the tests run with when they do not call ageLimit, so it is restored
        // here.
        ageLimit(8);
        ReflectionHelpers.setStaticField(AntiAddictionUIKit.class, "payAllowed", false);
        ReflectionHelpers.setStaticField(PridelioPay.class, "paid", false);
    }

    private static void ageLimit(int age) {
        ReflectionHelpers.setStaticField(AntiAddictionKit.class, "ageLimit", age);
    }

    /**
     * The answer may be delivered on another thread, so this blocks for up to 5 seconds and
     * returns null if nothing arrives.
     */
    private static String nextResult() throws InterruptedException {
        return ShadowPurchase.results.poll(5, TimeUnit.SECONDS);
    }

    /**
     * The first idle lets the billing dialog appear; the second lets the answer to the positive
     * button be delivered.
     */
    private static AlertDialog pressPay() {
        idle(0);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        return dialog;
    }

    @Test
    public void adultGetsTheBillingAnswerUnpaid() throws Exception {
        // At 18 the cap check is skipped and payment goes straight to billing. paid is still
        // false, so billing fails and the total stays at 0.
        ageLimit(18);
        Purchase.makePayment(GEMS);
        AlertDialog billing = pressPay();

        assertEquals("一个都不能死-Gems", shadowOf(billing).getTitle().toString());
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertEquals("GLThread:false:支付失败", nextResult());
        assertEquals(0, AppActivity.getUserPayAllMoney());
    }

    @Test
    public void kitNotStartedGoesStraightToBilling() throws Exception {
        // With the kit not started, even the default age 8 skips the age check.
        AppActivity._mIsAntiAddictionInitSuccessful = false;
        Purchase.makePayment(GEMS);
        pressPay();
        assertEquals("GLThread:false:支付失败", nextResult());
    }

    @Test
    public void minorOverTheMonthlyCapIsRefused() throws Exception {
        // 15000 + 6000 cents is 210 yuan, over the 200-yuan cap, so a refusal dialog shows at once
        // and billing is never reached.
        AppActivity.setUserPayAllMoney(true, 15000);
        Purchase.makePayment("{\"name\":\"Gems\",\"price\":\"60\"}");

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("不能支付", shadowOf(dialog).getTitle().toString());
        assertEquals("GLThread:false:未成年支付失败", nextResult());
    }

    @Test
    public void olderMinorHasTheHigherCap() throws Exception {
        // At 16, 41000 cents (410 yuan) is refused, while 36000 cents (360 yuan) below is under
        // the cap and goes to the kit.
        ageLimit(16);
        AppActivity.setUserPayAllMoney(true, 35000);
        Purchase.makePayment("{\"name\":\"Gems\",\"price\":\"60\"}");
        idle(0);
        assertEquals("GLThread:false:未成年支付失败", nextResult());

        AppActivity.setUserPayAllMoney(true, 30000);
        Purchase.makePayment("{\"name\":\"Gems\",\"price\":\"60\"}");
        idle(0);
        assertEquals("GLThread:false:当前无法充值", nextResult());
    }

    @Test
    public void minorUnderTheCapIsAskedToTheKitThenPays() throws Exception {
        // Under the cap the kit is asked; payAllowed is false, so the kit declines.
        Purchase.makePayment(GEMS);
        idle(0);
        assertEquals("GLThread:false:当前无法充值", nextResult());

        // Both the kit and billing now approve, so this payment goes through.
        ReflectionHelpers.setStaticField(AntiAddictionUIKit.class, "payAllowed", true);
        ReflectionHelpers.setStaticField(PridelioPay.class, "paid", true);
        Purchase.makePayment("{\"name\":\"Gems\",\"price\":\"0.29\"}");
        pressPay();
        assertEquals("GLThread:true:支付成功", nextResult());
        // the price in cents is truncated: 0.29f * 100 is 28.999998
        assertEquals(28, AppActivity.getUserPayAllMoney());
    }

    @Test
    public void capBoundaryIsNotOver() throws Exception {
        AppActivity.setUserPayAllMoney(true, 20000);
        Purchase.makePayment("{\"name\":\"Gems\",\"price\":\"0.99\"}");
        idle(0);
        // 20099 cents is 200 yuan, not over the cap: the kit is asked
        assertEquals("GLThread:false:当前无法充值", nextResult());
    }

    @Test
    public void badProductGetsNoAnswer() throws Exception {
        // Neither unparsable JSON nor JSON without a price gets an answer or a dialog. The shorter
        // 500 ms wait is enough because nothing is expected.
        Purchase.makePayment("not json");
        Purchase.makePayment("{\"name\":\"Gems\"}");
        idle(0);
        assertNull(ShadowPurchase.results.poll(500, TimeUnit.MILLISECONDS));
        assertNull(ShadowAlertDialog.getLatestDialog());
    }

    @Test
    public void emptyMessageSkipsTheToastButNotTheGame() throws Exception {
        // Called straight from the test thread, the answer is still expected on GLThread, with an
        // empty message after the last colon.
        Purchase.purchaseCallback(false, "");
        assertEquals(0, ShadowToast.shownToastCount());
        assertEquals("GLThread:false:", nextResult());
    }
}
