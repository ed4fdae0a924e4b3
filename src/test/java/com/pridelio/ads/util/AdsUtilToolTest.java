/*
 * Covers AdsUtilTool helpers: the hourly mark status, platform adapter lookup, hashing, the rts
 * check and asset streams. It also follows the download path from the toast through UpdateService
 * to the installer intent. The download test starts the shared test server before asking for the
 * file.
 */
package com.pridelio.ads.util;

import static com.pridelio.ads.MogoTesting.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.pridelio.ads.MogoTesting;
import com.pridelio.ads.controller.service.UpdateService;
import com.pridelio.ads.informationflow.util.AdsInformationFlowUtil;
import com.pridelio.ads.model.PlatformInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AdsUtilToolTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void markIsNewOnceThenUnchangedWithinTheHour() {
        // The first call for a mark gives 1, and a repeat within the hour gives 0.
        assertEquals(1, AdsUtilTool.resolveMarkStatus(app, "mark"));
        assertEquals(0, AdsUtilTool.resolveMarkStatus(app, "mark"));
    }

    @Test
    public void platformInfoNamesTheAdapters() {
        PlatformInfo youmi = AdsUtilTool.getPlatformInfo(24);
        assertEquals("com.pridelio.ads.adp.sdk.YoumiInterstitialAdapter", youmi.interstitialSdkAdapter);
        // An unknown platform type gives an empty adapter class name, not null.
        assertEquals("", AdsUtilTool.getPlatformInfo(5000).interstitialSdkAdapter);
    }

    @Test
    public void hashesAndKeys() {
        // md5Hex and both convertToHex versions give the standard MD5 hex of "abc", while encrypt
        // gives a different digest.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", AdsUtilTool.md5Hex("abc"));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", AdsUtilTool.convertToHex("abc"));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", AdsInformationFlowUtil.convertToHex("abc"));
        assertEquals("00000000000000000000000000000000", AdsUtilTool.convertToHex("000000000000000"));
        assertEquals("", AdsUtilTool.convertToHex(""));
        assertEquals("8990c983ea56d4295181e4b563f0b4b6", AdsUtilTool.encrypt("abc"));
        // hasRtsKey is true only when the text parses as JSON with an rts key. Unparsable text
        // gives false instead of throwing.
        assertTrue(AdsUtilTool.hasRtsKey("{\"rts\":1}"));
        assertFalse(AdsUtilTool.hasRtsKey("{\"other\":1}"));
        assertFalse(AdsUtilTool.hasRtsKey("not json"));
    }

    @Test
    public void assetStreamIsNullForAMissingAsset() throws Exception {
        assertNotNull(AdsUtilTool.openAssetStream(app, "luomi_native_ad.png"));
        // A missing asset yields null rather than an exception.
        assertNull(AdsUtilTool.openAssetStream(app, "missing.png"));
    }

    @Test
    public void downloadGoesThroughUpdateServiceToTheInstaller() throws Exception {
        MogoTesting.server();
        // startDownload shows a toast and starts a service carrying the link and the package. The
        // test then creates that service by hand to run the download.
        AdsUtilTool.startDownload("http://dl.adsmogo.com/files/resources.ap_", "Game", app, "com.example.game", "", "", "");
        assertEquals("\"Game\"开始下载", ShadowToast.getTextOfLatestToast());
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals("http://dl.adsmogo.com/files/resources.ap_", intent.getStringExtra("mogo_link"));
        assertEquals("com.example.game", intent.getStringExtra("pkg"));

        // UpdateService saves the file under the app's external files dir, named after the URL's
        // last segment, and then opens the package installer. waitUntil polls because this
        // completes asynchronously.
        Robolectric.buildService(UpdateService.class, intent).create().startCommand(0, 1);
        File apk = new File(app.getExternalFilesDir(null), "resources.ap_");
        Intent[] install = new Intent[1];
        waitUntil(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertTrue(apk.length() > 0);
        // getApkPackageName reads the package name from the downloaded archive itself.
        assertEquals("com.pridelio.noonedies", AdsUtilTool.getApkPackageName(app, apk.getPath()));

        // These arguments lead to the address-error toast and start no download service.
        AdsUtilTool.downloadAPK(24, "128", "", "Game", app);
        assertEquals("\"Game\"下载地址存在异常", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedService());
    }
}
