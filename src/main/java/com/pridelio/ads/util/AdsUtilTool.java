/*
 * Computes and persists an hourly mark status for a device, maps ad network ids to the adapter
 * class names that serve them, and provides hashing, WebView, download and asset helpers.
 * resolveMarkStatus keeps the last hour stamp in a SharedPreferences file and mirrors it as an
 * empty file named after the stamp on the SD card. resolveSdcardMark uses that file only when the
 * preferences value is missing, so a stamp can be restored after preferences are cleared. Both
 * paths compare the stored stamp with the current yyMMddHH stamp and rewrite both copies through
 * writeMarkFile. The remaining static helpers are independent of each other and share no state.
 */
package com.pridelio.ads.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;
import android.widget.ZoomButtonsController;
import android.widget.ZoomControls;

import com.pridelio.ads.controller.service.UpdateService;
import com.pridelio.ads.model.PlatformInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class AdsUtilTool
{
    private static final String MOGOFILEPATH = Environment.getExternalStorageDirectory() + "/.Syztem/";

    /**
     * 写入当前时间字符串标记
     */
    public static synchronized int resolveMarkStatus(Context context, String timeStamp)
    {
        // Status codes returned: 1 when no stamp was stored yet or the stored day is later than
        // today, 2 when the stored stamp is from an earlier day, 3 when it is from an earlier hour
        // of today, and 0 when it is from the current hour or a later hour of today.
        int markStatus = 1;
        // The mark is the package name, then the caller's timeStamp, then the MAC-based id with
        // colons removed, so each distinct timeStamp argument gets its own preferences file and
        // its own directory on the card.
        String mark = GetUserInfo.getPackageName(context)
                + timeStamp
                + GetUserInfo.getIDByMAC(context).replaceAll(":", "");
        // The mark is also the preferences file name, and mode 0 is Context.MODE_PRIVATE; the
        // stored value has the form mark + "Delimiter" + yyMMddHH.
        SharedPreferences sharedPreferences = context.getSharedPreferences(mark, 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String savedTimeStamp = sharedPreferences.getString("mark", "");
        // With no stored value, the SD card copy decides the status, and resolveSdcardMark also
        // writes the preferences value through this editor.
        if (TextUtils.isEmpty(savedTimeStamp))
        {
            markStatus = resolveSdcardMark(mark, editor);
        }
        else
        {
            // split takes a regex, but this literal word has no special characters, so strings[0]
            // is the mark and strings[1] is the eight-digit hour stamp.
            String[] strings = savedTimeStamp.split("Delimiter");

            // The last two digits are the hour and the rest is yyMMdd, compared as a number. For
            // example, "24031509" gives lastDay 240315 and lastHour 9.
            int lastDay = Integer.parseInt(strings[1].substring(0,
                    strings[1].length() - 2));
            int lastHour = Integer.parseInt(strings[1].substring(
                    strings[1].length() - 2, strings[1].length()));

            // Split the same way as the stored stamp. For example, with a stored "24031509" and a
            // current "24031511", the day is 240315 in both, and hour 11 is greater than 9, so the
            // status becomes 3.
            String currentTime = getCurrentHourStamp();
            int today = Integer.parseInt(currentTime.substring(0,
                    currentTime.length() - 2));
            int currentHour = Integer.parseInt(currentTime.substring(
                    currentTime.length() - 2, currentTime.length()));

            // The stored day is after today, for instance after the clock was set back. The stamp
            // is replaced with the current one in both stores, and the status stays 1.
            if (today < lastDay)
            {
                String newSaveTime = strings[0] + "Delimiter"
                        + currentTime;
                editor.putString("mark", newSaveTime);
                editor.commit();
                writeMarkFile(mark, newSaveTime);
            }
            else if (today > lastDay)
            {
                // A new day: the stamp is refreshed in preferences and on the card, then status 2
                // is reported.
                String newSaveTime = strings[0] + "Delimiter"
                        + currentTime;
                editor.putString("mark", newSaveTime);
                editor.commit();
                writeMarkFile(mark, newSaveTime);
                markStatus = 2;
            }
            else
            {
                // Same day, later hour: the stamp is refreshed and status 3 is reported.
                if (currentHour > lastHour)// 判断时间点
                {
                    String newSaveTime = strings[0] + "Delimiter"
                            + currentTime;
                    editor.putString("mark", newSaveTime);
                    editor.commit();
                    writeMarkFile(mark, newSaveTime);
                    markStatus = 3;
                }
                else if (Integer.parseInt(strings[1]) == Integer
                        .parseInt(currentTime))
                {
                    // The same hour as stored: only the card file is rewritten, so it matches
                    // preferences again even if it had been deleted.
                    writeMarkFile(mark, savedTimeStamp);
                    markStatus = 0;
                }
                else
                {
                    // Same day but the stored hour is later than now: nothing is written and
                    // status 0 is reported.
                    markStatus = 0;
                }
            }
        }

        return markStatus;
    }

    /**
     * 内置SD卡上生成标识
     * 
     * @param mark
     * @param editor
     */
    private static int resolveSdcardMark(String mark, SharedPreferences.Editor editor)
    {
        // Starts at 1; only the single-file branch below can change it, so a fresh or reset
        // directory reports 1.
        int markStatus = 1;
        String sdcardPath = GetUserInfo.getSDcardPath();

        // Without a card path, the current stamp goes straight into preferences, and 1 is
        // returned.
        if (!TextUtils.isEmpty(sdcardPath))
        {
            String fileRoot = sdcardPath + "/MOGO_AUDIANCE";
            File rootDir = new File(fileRoot);
            if (!rootDir.exists())
            {
                // mkdir creates only one level, so the root must exist before the mark directory,
                // and the mark directory before the stamp file.
                rootDir.mkdir(); // 建立根目录
                fileRoot = fileRoot + "/" + mark;
                File markDir = new File(fileRoot);
                markDir.mkdir();
                // The stamp file is empty; its name, mark + "Delimiter" + yyMMddHH, is the whole
                // record.
                fileRoot = fileRoot + "/" + mark + "Delimiter"
                        + getCurrentHourStamp();
                File stampFile = new File(fileRoot);
                try
                {
                    stampFile.createNewFile();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
                // getCurrentHourStamp is called again here. If the hour rolls over between the two
                // calls, the file name and the preferences value can differ by one hour.
                editor.putString("mark", mark + "Delimiter"
                        + getCurrentHourStamp());
                editor.commit();
            }
            else
            {
                // The root exists, so only the mark directory and its stamp file may be missing.
                fileRoot = fileRoot + "/" + mark;
                File markDir = new File(fileRoot);
                if (!markDir.exists())
                {
                    markDir.mkdir();
                    // 添加时间标识
                    fileRoot = fileRoot + "/" + mark + "Delimiter"
                            + getCurrentHourStamp();
                    File stampFile = new File(fileRoot);
                    try
                    {
                        stampFile.createNewFile();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                    editor.putString("mark", mark + "Delimiter"
                            + getCurrentHourStamp());
                    editor.commit();
                }
                else
                { // 判断是否有时间标识
                    // Exactly one stamp file is expected. Zero or several files are treated as
                    // unreadable and replaced by a single file with the current stamp, and the
                    // status is 1.
                    File[] files = markDir.listFiles();
                    if (files.length == 0)
                    {
                        String newSaveTime = mark + "Delimiter"
                                + getCurrentHourStamp();
                        editor.putString("mark", newSaveTime);
                        editor.commit();
                        writeMarkFile(mark, newSaveTime);
                    }
                    else if (files.length > 1)
                    {
                        String newSaveTime = mark + "Delimiter"
                                + getCurrentHourStamp();
                        editor.putString("mark", newSaveTime);
                        editor.commit();
                        writeMarkFile(mark, newSaveTime);
                    }
                    else
                    {
                        // A single file: its name is parsed the same way as the preferences value
                        // in resolveMarkStatus.
                        File stampFile = files[0];
                        String savedTimeStamp = stampFile.getName();
                        String[] strings = savedTimeStamp.split("Delimiter");
                        // For example, a file named mark + "Delimiter24031423" with a current
                        // stamp "24031508" gives lastDay 240314 and today 240315, so the status is
                        // 2.
                        int lastDay = Integer.parseInt(strings[1].substring(0,
                                strings[1].length() - 2));
                        int lastHour = Integer.parseInt(strings[1].substring(
                                strings[1].length() - 2, strings[1].length()));

                        String currentTime = getCurrentHourStamp();
                        int today = Integer.parseInt(currentTime.substring(0,
                                currentTime.length() - 2));
                        int currentHour = Integer.parseInt(currentTime
                                .substring(currentTime.length() - 2,
                                        currentTime.length()));

                        if (today < lastDay)
                        {
                            String newSaveTime = strings[0] + "Delimiter"
                                    + currentTime;
                            editor.putString("mark", newSaveTime);
                            editor.commit();
                            writeMarkFile(mark, newSaveTime);
                        }
                        else if (today > lastDay)
                        {
                            String newSaveTime = strings[0] + "Delimiter"
                                    + currentTime;
                            editor.putString("mark", newSaveTime);
                            editor.commit();
                            writeMarkFile(mark, newSaveTime);
                            markStatus = 2;
                        }
                        else
                        {
                            if (currentHour > lastHour)// 判断时间点
                            {
                                String newSaveTime = strings[0] + "Delimiter"
                                        + currentTime;
                                editor.putString("mark", newSaveTime);
                                editor.commit();
                                writeMarkFile(mark, newSaveTime);
                                markStatus = 3;
                            }
                            else if (Integer.parseInt(strings[1]) == Integer
                                    .parseInt(currentTime))
                            {
                                // Same hour: the card's stamp is copied back into preferences, so
                                // the next call takes the preferences path.
                                editor.putString("mark", savedTimeStamp);
                                editor.commit();
                                markStatus = 0;
                            }
                            else
                            {
                                markStatus = 0;
                            }
                        }
                    }
                }
            }
        }
        else
        {
            // No card is available, so only the preferences value is stored, and the status stays
            // 1.
            editor.putString("mark", mark + "Delimiter"
                    + getCurrentHourStamp());
            editor.commit();
        }
        return markStatus;
    }

    /**
     * getPlatformInfo 方法说明
     * 
     * @param type 广告厂商id
     * @return PlatformInfo 更新数据
     */
    public static PlatformInfo getPlatformInfo(int type)
    {
        // Each case fills the adapter fields of a new PlatformInfo for one network id. An id with
        // no case returns the object with whatever values PlatformInfo starts with.
        L.i("AdsMOGO SDK", "getPlatformInfo type:" + type);
        PlatformInfo p = new PlatformInfo();
        switch (type)
        {

            case 1:
                // Most cases set bannerType 0 with only an SDK adapter class name and leave the
                // API name empty. The names are returned as strings, and nothing here loads the
                // classes.
                p.bannerType = 0;
                p.bannerApiAdapter = "";
                p.bannerSdkAdapter = "com.pridelio.ads.adp.sdk.GoogleServiceAdMobAdapter";

                p.interstitialType = 0;
                p.interstitialApiAdapter = "";
                p.interstitialSdkAdapter = "com.pridelio.ads.adp.sdk.GoogleServiceInterstitialAdMobAdapter";
                // interstitialFlag is 1 or 0 per network; cases that leave it unset keep
                // PlatformInfo's initial value.
                p.interstitialFlag = 1;
                break;
            case 7:
                p.bannerType = 0;
                p.bannerApiAdapter = "";
                p.bannerSdkAdapter = "com.pridelio.ads.adp.sdk.GreystripeAdapter";

                p.interstitialType = 0;
                p.interstitialApiAdapter = "";
                p.interstitialSdkAdapter = "com.pridelio.ads.adp.sdk.GreystripeInterstitialAdapter";
                p.interstitialFlag = 1;
                break;
            case 6:
                p.bannerType = 0;
                p.bannerApiAdapter = "";
                p.bannerSdkAdapter = "com.pridelio.ads.adp.sdk.MillennialAdapter";

                p.interstitialType = 0;
                p.interstitialApiAdapter = "";
                p.interstitialSdkAdapter = "com.pridelio.ads.adp.sdk.MillennialInterstitialAdapter";
                p.interstitialFlag = 0;
                break;
            case 12:
                p.bannerType = 0;
                p.bannerApiAdapter = "";
                p.bannerSdkAdapter = "com.pridelio.ads.adp.sdk.MdotMAdapter";

                p.interstitialType = 0;
                p.interstitialApiAdapter = "";
                p.interstitialSdkAdapter = "";
                break;

            case 18:
                p.bannerType = 0;
                p.bannerApiAdapter = "";
                p.bannerSdkAdapter = "com.pridelio.ads.adp.sdk.InmobiSdkAdapter";

                p.interstitialType = 0;
                p.interstitialApiAdapter = "";
                p.interstitialSdkAdapter = "com.pridelio.ads.adp.sdk.InmobiInterstitialSdkAdapter";
                p.interstitialFlag = 1;
                break;
            case 20:
                p.bannerType = 0;
                p.bannerApiAdapter = "";
                p.bannerSdkAdapter = "com.pridelio.ads.adp.sdk.ZestAdzAdapter";

                p.interstitialType = 0;
                p.interstitialApiAdapter = "";
                p.interstitialSdkAdapter = "";
                break;
            case 22:
                p.bannerType = 0;
                p.bannerApiAdapter = "";
                p.bannerSdkAdapter = "com.pridelio.ads.adp.sdk.WiyunAdapter";

                p.interstitialType = 0;
                p.interstitialApiAdapter = "";
                p.interstitialSdkAdapter = "";
                break;
            case 23:
                p.bannerType = 0;
                p.bannerApiAdapter = "";
                p.bannerSdkAdapter = "com.pridelio.ads.adp.sdk.WoobooAdapter";

                p.interstitialType = 0;
                p.interstitialApiAdapter = "";
                p.interstitialSdkAdapter = "com.pridelio.ads.adp.sdk.WoobooInterstitialAdapter";
                p.interstitialFlag = 0;
                break;
            case 24:
                p.bannerType = 0;
                p.bannerApiAdapter = "";
                p.bannerSdkAdapter = "com.pridelio.ads.adp.sdk.YoumiAdapter";

                p.interstitialType = 0;
                p.interstitialApiAdapter = "";
                p.interstitialSdkAdapter = "com.pridelio.ads.adp.sdk.YoumiInterstitialAdapter";
                p.interstitialFlag = 0;
                break;
            case 26:
                p.bannerType = 0;
                p.bannerApiAdapter = "";
                p.bannerSdkAdapter = "com.pridelio.ads.adp.sdk.SmartMADAdapter";

                p.interstitialType = 0;
                p.interstitialApiAdapter = "";
                p.interstitialSdkAdapter = "com.pridelio.ads.adp.sdk.SmartMADInterstitialAdapter";
                p.interstitialFlag = 1;
                break;
            case 28:
                p.bannerType = 0;
                p.bannerApiAdapter = "";
                p.bannerSdkAdapter = "com.pridelio.ads.adp.sdk.AdTouchAdapter";

                p.interstitialType = 0;
                p.interstitialApiAdapter = "";
                p.interstitialSdkAdapter = "";
                break;
            case 30:
                p.bannerType = 0;
                p.bannerApiAdapter = "";
                p.bannerSdkAdapter = "com.pridelio.ads.adp.sdk.VponCNAdapter";

                p.interstitialType = 0;
                p.interstitialApiAdapter = "";
                p.interstitialSdkAdapter = "com.pridelio.ads.adp.sdk.VponCNInterstitialAdapter";
                p.interstitialFlag = 1;
                break;
            case 29:
                p.bannerType = 0;
                p.bannerApiAdapter = "";
                p.bannerSdkAdapter = "com.pridelio.ads.adp.sdk.DomobAdapter";

                p.interstitialType = 0;
                p.interstitialApiAdapter = "";
                p.interstitialSdkAdapter = "com.pridelio.ads.adp.sdk.DomobInterstitialAdapter";
                p.interstitialFlag = 1;
                // Only some networks, such as this one, also fill the splash fields.
                p.splashType = 0;
                p.splashApiAdapter = "";
                p.splashSdkAdapter = "com.pridelio.ads.adp.sdk.DomobSplashAdapter";
                break;
            case 31:
                p.bannerType = 0;
                p.bannerApiAdapter = "";
                p.bannerSdkAdapter = "com.pridelio.ads.adp.sdk.MobiSageAdapter";

                p.interstitialType = 0;
                p.interstitialApiAdapter = "";
                p.interstitialSdkAdapter = "com.pridelio.ads.adp.sdk.MobiSageInterstitialAdapter";
                p.interstitialFlag = 1;
                p.splashType = 0;
                p.splashApiAdapter = "";
                p.splashSdkAdapter = "com.pridelio.ads.adp.sdk.MobiSageSplashAdapter";
                break;
            case 32:
                p.bannerType = 0;
                p.bannerApiAdapter = "";
                p.bannerSdkAdapter = "com.pridelio.ads.adp.sdk.AirAdAdapter";

                p.interstitialType = 0;
                p.interstitialApiAdapter = "";
                p.interstitialSdkAdapter = "";
                break;
            case 34:
                p.bannerType = 0;
                p.bannerApiAdapter = "";
                p.bannerSdkAdapter = "com.pridelio.ads.adp.sdk.LSenseAdapter";

                p.interstitialType = 0;
                p.interstitialApiAdapter = "";
                p.interstitialSdkAdapter = "com.pridelio.ads.adp.sdk.LSenseInterstitialAdapter";
                p.interstitialFlag = 0;
                break;
            case 36:
                p.bannerType = 0;
                p.bannerApiAdapter = "";
                p.bannerSdkAdapter = "com.pridelio.ads.adp.sdk.AppMediaAdapter";

                p.interstitialType = 0;
                p.interstitialApiAdapter = "";
                p.interstitialSdkAdapter = "";
                break;
            case 40:
                // bannerType 2 with an empty API name and an SDK name set, so type 2 does not by
                // itself mean that both names are filled.
                p.bannerType = 2;
                p.bannerApiAdapter = "";
                p.bannerSdkAdapter = "com.pridelio.ads.adp.sdk.IZPAdAdapter";

                p.interstitialType = 1;
                p.interstitialApiAdapter = "";
                p.interstitialSdkAdapter = "";
                p.interstitialFlag = 1;
                break;
            case 44:
                p.bannerType = 0;
                p.bannerApiAdapter = "";
                p.bannerSdkAdapter = "com.pridelio.ads.adp.sdk.BaiduJsonAdapter";

                // The only case here with interstitialType 2, which fills both the API and SDK
                // interstitial names.
                p.interstitialType = 2;
                p.interstitialApiAdapter = "com.pridelio.ads.adp.a2.BaiDuInterstitialApiAdapter";
                p.interstitialSdkAdapter = "com.pridelio.ads.adp.sdk.BaiduInterstitialAdapter";
                p.interstitialFlag = 1;
                break;

            case 47:
                p.bannerType = 0;
                p.bannerApiAdapter = "";
                p.bannerSdkAdapter = "com.pridelio.ads.adp.sdk.ZhidianAdapter";

                p.interstitialType = 0;
                p.interstitialApiAdapter = "";
                p.interstitialSdkAdapter = "";
                break;

            case 35:
                // bannerType 1 with only the API adapter name set; the class name is used as it
                // stands.
                p.bannerType = 1;
                p.bannerApiAdapter = "com.pridelio.ads.adp.a2.SXmXaXaXtXoAdapter";
                p.bannerSdkAdapter = "";

                p.interstitialType = 0;
                p.interstitialApiAdapter = "";
                p.interstitialSdkAdapter = "";
                break;

            case 21:
                // The video SDK adapter is the same class name as the interstitial SDK adapter,
                // and videoFlag is set alongside interstitialFlag.
                p.bannerType = 2;
                p.bannerApiAdapter = "com.pridelio.ads.adp.a2.AXdXcXhXiXnXaApiAdapter";
                p.bannerSdkAdapter = "com.pridelio.ads.adp.sdk.AdChinaAdapter";

                p.interstitialType = 0;
                p.interstitialApiAdapter = "";
                p.interstitialSdkAdapter = "com.pridelio.ads.adp.sdk.AdChinaInterstitalAdapter";

                p.videoType = 0;
                p.videoApiAdapter = "";
                p.videoSdkAdapter = "com.pridelio.ads.adp.sdk.AdChinaInterstitalAdapter";

                p.splashType = 0;
                p.splashApiAdapter = "";
                p.splashSdkAdapter = "com.pridelio.ads.adp.sdk.AdChinaSplashAdapter";

                p.interstitialFlag = 1;
                p.videoFlag = 1;
                break;

            case 46:
                p.bannerType = 1;
                p.bannerApiAdapter = "com.pridelio.ads.adp.a2.LXmXMXoXbAPIAdapter";
                p.bannerSdkAdapter = "";

                p.interstitialType = 1;
                p.interstitialApiAdapter = "com.pridelio.ads.adp.a2.LXmXMXoXbInterstitialAPIAdapter";
                p.interstitialSdkAdapter = "";
                p.interstitialFlag = 1;
                break;

            case 9:
            case 45:
            case 54:
            case 27:
            case 48:
                // Five ids fall through to one shared setup that uses the same API adapter names
                // for banner and splash, and for interstitial and video.
                p.bannerType = 1;
                p.bannerApiAdapter = "com.pridelio.ads.adp.a2.PublicCustomAdapter";
                p.bannerSdkAdapter = "";

                p.interstitialType = 1;
                p.interstitialApiAdapter = "com.pridelio.ads.adp.a2.PublicCustomInterstitialAdapter";
                p.interstitialSdkAdapter = "";

                p.videoType = 1;
                p.videoApiAdapter = "com.pridelio.ads.adp.a2.PublicCustomInterstitialAdapter";
                p.videoSdkAdapter = "";

                p.splashType = 1;
                p.splashApiAdapter = "com.pridelio.ads.adp.a2.PublicCustomAdapter";
                p.splashSdkAdapter = "";
                p.interstitialFlag = 1;
                p.videoFlag = 1;
                break;

            case 33:
                p.bannerType = 2;
                p.bannerApiAdapter = "com.pridelio.ads.adp.a2.AXdXwXoApiAdapter";
                p.bannerSdkAdapter = "com.pridelio.ads.adp.sdk.AdwoAdapter";

                p.interstitialType = 0;
                p.interstitialApiAdapter = "";
                p.interstitialSdkAdapter = "com.pridelio.ads.adp.sdk.AdwoInterstitialAdapter";

                p.interstitialFlag = 1;

                p.splashType = 0;
                p.splashApiAdapter = "";
                p.splashSdkAdapter = "com.pridelio.ads.adp.sdk.AdwoSplashAdapter";
                break;

            case 39:
                p.bannerType = 1;
                p.bannerApiAdapter = "com.pridelio.ads.adp.a2.AnMobAPIAdapter";
                p.bannerSdkAdapter = "";

                p.interstitialType = 0;
                p.interstitialApiAdapter = "";
                p.interstitialSdkAdapter = "";
                p.interstitialFlag = 0;
                break;
            case 50:
                p.bannerType = 2;
                p.bannerApiAdapter = "com.pridelio.ads.adp.a2.FXrXaXcXtXaXlAdapter";
                p.bannerSdkAdapter = "com.pridelio.ads.adp.sdk.FractalSDKAdapter";
                p.interstitialType = 0;
                p.interstitialApiAdapter = "";
                p.interstitialSdkAdapter = "com.pridelio.ads.adp.sdk.FractalInterstitialSDKAdapter";
                p.interstitialFlag = 0;
                break;
            case 57:
                p.bannerType = 0;
                p.bannerApiAdapter = "";
                // No banner adapter at all; this network only fills the interstitial fields.
                p.bannerSdkAdapter = "";

                p.interstitialType = 0;
                p.interstitialApiAdapter = "";
                p.interstitialSdkAdapter = "com.pridelio.ads.adp.sdk.AdAderInterstitialAdapter";
                p.interstitialFlag = 1;
                break;
            case 59:
                p.bannerType = 0;
                p.bannerApiAdapter = "";
                p.bannerSdkAdapter = "com.pridelio.ads.adp.sdk.AllYesAdapter";

                p.interstitialType = 0;
                p.interstitialApiAdapter = "";
                p.interstitialSdkAdapter = "";
                break;

            case 69:
                p.bannerType = 0;
                p.bannerApiAdapter = "";
                p.bannerSdkAdapter = "com.pridelio.ads.adp.sdk.MomarkAdapter";

                p.interstitialType = 0;
                p.interstitialApiAdapter = "";
                p.interstitialSdkAdapter = "";
                break;
            case 60:
                p.bannerType = 2;
                p.bannerApiAdapter = "com.pridelio.ads.adp.a2.AXdXuXuAdapter";
                p.bannerSdkAdapter = "com.pridelio.ads.adp.sdk.AdAduuAdapter";

                p.interstitialType = 0;
                p.interstitialApiAdapter = "";
                p.interstitialSdkAdapter = "com.pridelio.ads.adp.sdk.AdAduuInterstitialAdapter";

                p.interstitialFlag = 1;
                break;
            case 62:
                p.bannerType = 0;
                p.bannerApiAdapter = "";
                p.bannerSdkAdapter = "com.pridelio.ads.adp.sdk.UmengWWWAdapter";

                p.interstitialType = 0;
                p.interstitialApiAdapter = "";
                p.interstitialSdkAdapter = "";
                break;
            case 2000:
                p.bannerType = 1;
                p.bannerApiAdapter = "com.pridelio.ads.adp.a2.AdsS2sAdapter";
                p.bannerSdkAdapter = "";

                p.interstitialType = 1;
                p.interstitialApiAdapter = "com.pridelio.ads.adp.a2.AdsItlAdapter";
                p.interstitialSdkAdapter = "";

                p.interstitialFlag = 1;
                break;
            case 63:
                p.bannerType = 0;
                p.bannerApiAdapter = "";
                p.bannerSdkAdapter = "com.pridelio.ads.adp.sdk.MidiAdapter";

                p.interstitialType = 0;
                p.interstitialApiAdapter = "";
                p.interstitialSdkAdapter = "";
                break;
            case 53:
                p.bannerType = 0;
                p.bannerApiAdapter = "";
                p.bannerSdkAdapter = "com.pridelio.ads.adp.sdk.MobWINAdapter";

                p.interstitialType = 0;
                p.interstitialApiAdapter = "";
                p.interstitialSdkAdapter = "";
                break;

            case 90:
                p.bannerType = 2;
                p.bannerApiAdapter = "com.pridelio.ads.adp.a2.MobFoxBannerApiAdapter";
                p.bannerSdkAdapter = "com.pridelio.ads.adp.sdk.MobFoxBannerAdapter";

                p.interstitialType = 0;
                p.interstitialApiAdapter = "";
                p.interstitialSdkAdapter = "com.pridelio.ads.adp.sdk.MobFoxInterstitialAdapter";
                p.interstitialFlag = 1;
                break;
            case 107:
                p.bannerType = 0;
                p.bannerApiAdapter = "";
                p.bannerSdkAdapter = "com.pridelio.ads.adp.sdk.GuangDianTongAdapter";

                p.interstitialType = 0;
                p.interstitialApiAdapter = "";
                p.interstitialSdkAdapter = "com.pridelio.ads.adp.sdk.GuangDianTongInterstitialAdapter";
                p.interstitialFlag = 1;

                p.splashType = 0;
                p.splashApiAdapter = "";
                p.splashSdkAdapter = "com.pridelio.ads.adp.sdk.GuangDianTongSplashAdapter";
                break;
            case 106:
                p.bannerType = 0;
                // Only the banner fields are set; interstitial, video and splash keep their
                // initial values.
                p.bannerApiAdapter = "";
                p.bannerSdkAdapter = "com.pridelio.ads.adp.sdk.IiSenseAdapter";
                break;

            case 88:
                p.bannerType = 0;
                p.bannerApiAdapter = "";
                p.bannerSdkAdapter = "";

                p.interstitialType = 0;
                p.interstitialApiAdapter = "";
                p.interstitialSdkAdapter = "com.pridelio.ads.adp.sdk.MixInterstitialAdapter";
                p.interstitialFlag = 0;
                break;
            case 66:
                p.bannerType = 1;
                p.bannerApiAdapter = "com.pridelio.ads.adp.a2.APIAdapter";
                p.bannerSdkAdapter = "";
                p.interstitialType = 0;
                p.interstitialApiAdapter = "";
                p.interstitialSdkAdapter = "";
                break;
            case 67:
                p.bannerType = 0;
                p.bannerApiAdapter = "";
                p.bannerSdkAdapter = "com.pridelio.ads.adp.sdk.JuDianAdapter";

                p.interstitialType = 0;
                p.interstitialApiAdapter = "";
                p.interstitialSdkAdapter = "";
                break;
            case 56:
                p.bannerType = 0;
                p.bannerApiAdapter = "";
                p.bannerSdkAdapter = "com.pridelio.ads.adp.sdk.WeiQianAdapter";

                p.interstitialType = 0;
                p.interstitialApiAdapter = "";
                p.interstitialSdkAdapter = "com.pridelio.ads.adp.sdk.WeiQianInterstitialAdapter";
                p.interstitialFlag = 1;
                break;
            case 85:
                p.bannerType = 0;
                p.bannerApiAdapter = "";
                p.bannerSdkAdapter = "com.pridelio.ads.adp.sdk.LomarkAdapter";

                p.interstitialType = 0;
                p.interstitialApiAdapter = "";
                p.interstitialSdkAdapter = "com.pridelio.ads.adp.sdk.LomarkInterstitialAdapter";
                p.interstitialFlag = 1;
                break;
            case 108:
                p.bannerType = 0;
                p.bannerApiAdapter = "";
                p.bannerSdkAdapter = "com.pridelio.ads.adp.sdk.AdsameAdapter";
                p.splashType = 0;
                p.splashApiAdapter = "";
                p.splashSdkAdapter = "com.pridelio.ads.adp.sdk.AdsameSplashAdapter";
                break;
            case 92:
                // Video only; the banner and interstitial fields are left untouched.
                p.videoType = 0;
                p.videoApiAdapter = "";
                p.videoSdkAdapter = "com.pridelio.ads.adp.sdk.VungleVideoAdapter";
                p.videoFlag = 0;
                break;
            case 70:
                p.bannerType = 1;
                p.bannerApiAdapter = "com.pridelio.ads.adp.a2.AXdXfXoXnXiXcAdapter";
                p.bannerSdkAdapter = "";
                p.interstitialType = 0;
                p.interstitialApiAdapter = "";
                p.interstitialSdkAdapter = "";
                break;
            case 75:
                p.bannerType = 0;
                p.bannerApiAdapter = "";
                p.bannerSdkAdapter = "com.pridelio.ads.adp.sdk.GuoMengAdapter";

                p.interstitialType = 0;
                p.interstitialApiAdapter = "";
                p.interstitialSdkAdapter = "com.pridelio.ads.adp.sdk.GuoMengInterstitialAdapter";
                p.interstitialFlag = 0;
                break;
            case 104:
                p.bannerType = 0;
                p.bannerApiAdapter = "";
                p.bannerSdkAdapter = "com.pridelio.ads.adp.sdk.OtomodAdapter";

                p.interstitialType = 0;
                p.interstitialApiAdapter = "";
                p.interstitialSdkAdapter = "com.pridelio.ads.adp.sdk.OtomodInterstitialAdapter";
                p.interstitialFlag = 0;

                p.splashType = 0;
                p.splashApiAdapter = "";
                p.splashSdkAdapter = "com.pridelio.ads.adp.sdk.OtomodSplashAdapter";
                break;
            case 82:
                // Type 3 for both banner and interstitial, with every class name empty; ids 81 and
                // 83 are set up identically.
                p.bannerType = 3;
                p.bannerApiAdapter = "";
                p.bannerSdkAdapter = "";

                p.interstitialType = 3;
                p.interstitialApiAdapter = "";
                p.interstitialSdkAdapter = "";
                p.interstitialFlag = 1;
                break;
            case 83:
                p.bannerType = 3;
                p.bannerApiAdapter = "";
                p.bannerSdkAdapter = "";

                p.interstitialType = 3;
                p.interstitialApiAdapter = "";
                p.interstitialSdkAdapter = "";
                p.interstitialFlag = 1;
                break;
            case 114:
                p.bannerType = 0;
                p.bannerApiAdapter = "";
                p.bannerSdkAdapter = "";

                p.interstitialType = 0;
                p.interstitialApiAdapter = "";
                p.interstitialSdkAdapter = "com.pridelio.ads.adp.sdk.AdWalkerInterstitialAdapter";
                p.interstitialFlag = 1;
                break;
            case 115:
                p.bannerType = 2;
                p.bannerApiAdapter = "com.pridelio.ads.adp.a2.BeiJingMobileApiAdapter";
                p.bannerSdkAdapter = "com.pridelio.ads.adp.sdk.BeiJingMoblieAdAdapter";

                p.interstitialType = 1;
                p.interstitialApiAdapter = "com.pridelio.ads.adp.a2.BeiJingMobileInterstitialApiAdapter";
                p.interstitialSdkAdapter = "";
                p.interstitialFlag = 1;
                break;
            case 95:
                p.bannerType = 0;
                p.bannerApiAdapter = "";
                p.bannerSdkAdapter = "com.pridelio.ads.adp.sdk.HaoBaiAdapter";

                p.interstitialType = 0;
                p.interstitialApiAdapter = "";
                p.interstitialSdkAdapter = "";
                p.interstitialFlag = 0;
                break;
            case 79:
                p.bannerType = 0;
                p.bannerApiAdapter = "";
                p.bannerSdkAdapter = "com.pridelio.ads.adp.sdk.PunchBoxAdapter";

                p.interstitialType = 0;
                p.interstitialApiAdapter = "";
                p.interstitialSdkAdapter = "com.pridelio.ads.adp.sdk.PunchBoxInterstitialAdapter";
                p.interstitialFlag = 1;
                break;
            case 81:
                p.bannerType = 3;
                p.bannerApiAdapter = "";
                p.bannerSdkAdapter = "";

                p.interstitialType = 3;
                p.interstitialApiAdapter = "";
                p.interstitialSdkAdapter = "";
                p.interstitialFlag = 1;
                break;
            case 77:
                p.bannerType = 0;
                p.bannerApiAdapter = "";
                p.bannerSdkAdapter = "com.pridelio.ads.adp.sdk.YJFAdapter";

                p.interstitialType = 0;
                p.interstitialApiAdapter = "";
                p.interstitialSdkAdapter = "com.pridelio.ads.adp.sdk.YJFInterstitialAdapter";
                p.interstitialFlag = 1;
                break;
            case 91:
                p.bannerType = 2;
                p.bannerApiAdapter = "com.pridelio.ads.adp.a2.MojivaAdapter";
                p.bannerSdkAdapter = "";
                p.interstitialType = 0;
                p.interstitialApiAdapter = "";
                p.interstitialSdkAdapter = "";
                break;
            case 74:
                p.bannerType = 0;
                p.bannerApiAdapter = "";
                p.bannerSdkAdapter = "";

                p.interstitialType = 0;
                p.interstitialApiAdapter = "";
                p.interstitialSdkAdapter = "com.pridelio.ads.adp.sdk.ChartboostInterstitialAdapter";
                p.interstitialFlag = 1;
                break;
            case 99:
                p.bannerType = 0;
                p.bannerApiAdapter = "";
                p.bannerSdkAdapter = "com.pridelio.ads.adp.sdk.AdarriveAdapter";

                p.interstitialType = 0;
                p.interstitialApiAdapter = "";
                p.interstitialSdkAdapter = "com.pridelio.ads.adp.sdk.AdarriveInterstitialAdapter";
                p.interstitialFlag = 1;

                p.splashType = 0;
                p.splashApiAdapter = "";
                p.splashSdkAdapter = "com.pridelio.ads.adp.sdk.AdarriveSplashAdapter";
                break;
            case 80:
                p.bannerType = 0;
                p.bannerApiAdapter = "";
                p.bannerSdkAdapter = "com.pridelio.ads.adp.sdk.PingCooAdapter";

                p.interstitialType = 0;
                p.interstitialApiAdapter = "";
                p.interstitialSdkAdapter = "com.pridelio.ads.adp.sdk.PingCooInterstitialAdapter";
                p.interstitialFlag = 0;
                break;
            case 89:
                p.bannerType = 2;
                p.bannerApiAdapter = "com.pridelio.ads.adp.a2.LeadboltAdapter";
                p.bannerSdkAdapter = "";

                p.interstitialType = 0;
                p.interstitialApiAdapter = "";
                p.interstitialSdkAdapter = "";
                break;
        }
        // The object is always non-null, even for an id with no case.
        return p;
    }

    /**
     * 获取当前小时时间戳
     * 
     * @return
     */
    private static String getCurrentHourStamp()
    {
        Date date = new Date();
        // yyMMddHH is always eight digits, for example "24031511" at 11 o'clock, so callers split
        // the hour off with length - 2. A new formatter per call uses the default time zone and
        // avoids sharing a SimpleDateFormat between threads.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyMMddHH");
        return dateFormat.format(date);
    }

    /**
     * MD5加密
     */
    public static String md5Hex(String value)
    {
        byte[] digest;
        try
        {
            // UTF-8 is fixed, so equal strings hash the same on every device. A null value throws
            // NullPointerException from getBytes, which is not caught here.
            MessageDigest messageDigest = java.security.MessageDigest
                    .getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(value.getBytes("UTF-8"));
            digest = messageDigest.digest();

        }
        catch (NoSuchAlgorithmException e)
        {
            // Either failure returns null instead of a string, so callers must check for it.
            return null;
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
            return null;
        }

        StringBuffer hexValue = new StringBuffer();
        for (int i = 0; i < digest.length; i++)
        {
            // Masking with 0xff turns the signed byte into 0 to 255. A one-digit hex value is
            // padded, so 0x0a becomes "0a" and the result is always 32 lowercase characters.
            int val = digest[i] & 0xff;
            if (Integer.toHexString(val).length() == 1)
            {
                hexValue.append("0").append(Integer.toHexString(val));
            }
            else
            {
                hexValue.append(Integer.toHexString(val));
            }
        }
        return hexValue.toString();
    }

    /**
     * 设置去除放大缩小按钮
     * 
     * @param webSettings
     * @param webView
     */
    public static void disableZoomControls(WebSettings webSettings,
            WebView webView)
    {
        // On API level 11 and above, the WebSettings call hides the zoom buttons while pinch zoom
        // keeps working.
        boolean hasWebSettingsZoomMethods = false;
        // for pre-Honeycomb, use webview internal zoom controls.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            // use WebSettings zoom methods
            webSettings.setDisplayZoomControls(false);
            hasWebSettingsZoomMethods = true;
        }

        if (!hasWebSettingsZoomMethods)
        {

            // Below API level 11, a hidden WebView field is replaced by reflection with a
            // controller whose zoom controls are set to GONE. If the field is missing on a given
            // build, NoSuchFieldException is printed and the view is left unchanged.
            Class webViewClass = WebView.class;
            try
            {
                Field field = webViewClass
                        .getDeclaredField("mZoomButtonsController");
                field.setAccessible(true);

                // The new controller is bound to the same WebView before it is injected, so the
                // WebView uses it in place of the one it would create itself.
                ZoomButtonsController zoomButtonsController = new ZoomButtonsController(
                        webView);
                ZoomControls zoomControls = (ZoomControls) zoomButtonsController
                        .getZoomControls();
                zoomControls.setVisibility(View.GONE);
                try
                {
                    field.set(webView, zoomButtonsController);
                }
                catch (IllegalArgumentException e)
                {
                    e.printStackTrace();
                }
                catch (IllegalAccessException e)
                {
                    e.printStackTrace();
                }
            }
            catch (SecurityException e)
            {
                e.printStackTrace();
            }
            catch (NoSuchFieldException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * 递归删除文件夹下所有文件
     * 
     * @param fileOrDirectory
     */
    private static void deleteRecursively(File fileOrDirectory)
    {
        // A directory's children are deleted depth-first, so each subdirectory is empty before its
        // own delete call. The directory passed in is emptied but not deleted itself.
        if (fileOrDirectory.isDirectory())
        {
            for (File child : fileOrDirectory.listFiles())
            {
                deleteRecursively(child);
                // For a plain file this second delete finds nothing left. For a subdirectory it
                // removes the directory just emptied by the recursive call.
                child.delete();
            }
        }
        else
        {
            fileOrDirectory.delete();
        }
    }

    /**
     * SDcard文件写入时间标号
     * 
     * @param writeFileTime
     */
    private static void writeMarkFile(String mark, String writeFileTime)
    {
        // The card path is used as returned, with no empty check, unlike in resolveSdcardMark.
        String fileRoot = GetUserInfo.getSDcardPath() + "/MOGO_AUDIANCE";
        File rootDir = new File(fileRoot);
        if (!rootDir.exists())
        { // 是否存在文件根目录
            rootDir.mkdir();
        }
        fileRoot = fileRoot + "/" + mark;
        File markDir = new File(fileRoot);
        // A missing mark directory is created together with one empty file named after the stamp.
        if (!markDir.exists())
        { // 是否存在mark文件夹
            markDir.mkdir();
            fileRoot = fileRoot + "/" + writeFileTime;
            File stampFile = new File(fileRoot);
            try
            {
                stampFile.createNewFile();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            // An existing directory is emptied rather than removed, so the following mkdir does
            // nothing. Afterwards exactly one stamp file remains, which is the state
            // resolveSdcardMark expects to read.
            deleteRecursively(markDir);
            markDir.mkdir();
            fileRoot = fileRoot + "/" + writeFileTime;
            File stampFile = new File(fileRoot);
            try
            {
                stampFile.createNewFile();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }

    public static void startDownload(final String adUrl, final String title,
            Context context, final String pkg, final String iurl,
            final String rurl, final String durl)
    {
        // With a null context, no toast and no service are possible, so the call does nothing.
        if (context == null)
            return;
        // Only a non-empty URL starts UpdateService. A null or empty URL shows a toast with the
        // title instead.
        if (adUrl != null && !adUrl.equals(""))
        {
            Toast.makeText(context, "\"" + title + "\"开始下载",
                    Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(context, UpdateService.class);
            // The service receives the title and the download link as extras under these keys.
            intent.putExtra("mogo_title", title);
            intent.putExtra("mogo_link", adUrl);
            // The four tracking extras are added together as soon as any one of them is non-empty,
            // so some of them may be null. When all four are empty or null, the intent carries
            // none of them.
            if(!TextUtils.isEmpty(durl) || !TextUtils.isEmpty(iurl) || !TextUtils.isEmpty(rurl) || !TextUtils.isEmpty(pkg)) {
                intent.putExtra("durl", durl);
                intent.putExtra("iurl", iurl);
                intent.putExtra("rurl", rurl);
                intent.putExtra("pkg", pkg);
            }
            
            context.startService(intent);
        }
        else
            Toast.makeText(context, "\"" + title + "\"下载地址存在异常",
                    Toast.LENGTH_SHORT).show();
    }

    /*
     * get inputstream from file in assets
     */
    public static InputStream openAssetStream(Context context, String fileName)
    {
        InputStream inputStream = null;
        // The file is read from the app's assets. The caller owns the returned stream and must
        // close it.
        AssetManager am = context.getResources().getAssets();
        try
        {
            inputStream = am.open(fileName);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            L.e("AdsMOGO SDK",
                    "Read assets images error" + e.getMessage());
        }
        // Returns null when the asset cannot be opened, after logging the message.
        return inputStream;
    }

    public static boolean hasRtsKey(String rts)
    {
        try
        {
            // True only when the text parses as a JSON object containing an "rts" key. Any
            // exception during parsing, including for a null or non-object input, ends in false.
            JSONObject rtsJson = new JSONObject(rts);
            if (rtsJson.has("rts"))
            {
                return true;
            }
        }
        catch (Exception e)
        {

        }

        return false;
    }

    public static String convertToHex(String text)
    {
        try
        {
            // A null or empty text, and a missing MD5 algorithm, both end in the empty string.
            if (!TextUtils.isEmpty(text))
            {
                // This one fixed input is not hashed: it is returned doubled with two zeros
                // appended, giving 32 characters, the same length as a hashed result.
                if (text.equals("000000000000000"))
                {
                    return text + text + "00";
                }
                // 将字符串转换成字节数组
                byte[] bytes = text.getBytes();
                // 加密，返回结果为字节数组
                MessageDigest md = MessageDigest.getInstance("MD5");
                byte[] digest = md.digest(bytes);

                // 将字节数组转换为16进制表示的字符串
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < digest.length; i++)
                {
                    int b = digest[i];
                    // Adding 256 maps a signed byte to 0 to 255, for example -1 to 255, which
                    // gives "ff". Values below 16 get a leading zero, so 5 becomes "05".
                    if (b < 0) b += 256;// 需要足够8位的byte，否则当<16时，就会字符串长度不够两位了
                    if (b < 16)
                    {
                        sb.append("0");
                    }
                    sb.append(Integer.toHexString(b));
                }
                return sb.toString();
            }
        }
        catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
        }

        return "";
    }

    public static void downloadAPK(int adnetType, final String adType,
            final String adUrl, final String title, Context context)
    {
        // Both type arguments are unused. The four tracking values are passed as null, so
        // TextUtils.isEmpty is true for each of them and the intent carries only the title and
        // link.
        startDownload(adUrl, title, context, null, null, null, null);
    }

    public static String encrypt(String text)
    {

        // Hashes the platform default charset bytes of the text, so a null text throws
        // NullPointerException before the try block.
        byte[] byteArray = text.getBytes();

        // A 16-entry lookup table: each 4-bit value of the digest picks the character at that
        // index.
        char[] md5TableArray = new char[]{
                '9', '0', '6', 'e', 'd', 'c', '1', 'b',
                '3', '8', '7', '2', 'a', '5', 'f', '4'
        };

        char[] strArray = null;
        MessageDigest md5Instance;
        try
        {
            md5Instance = MessageDigest.getInstance("MD5");
            md5Instance.update(byteArray);
            byteArray = md5Instance.digest();
            // An MD5 digest is 16 bytes, and each byte yields two characters, so the result is 32
            // characters long.
            strArray = new char[16 * 2];

            int k = 0;
            for (int i = 0; i < 16; i++)
            {
                byte byte0 = byteArray[i];
                // The byte is sign-extended to int before the shift, and & 0xf then keeps only the
                // high nibble. A byte of 0xA7 selects table entries 10 and then 7.
                strArray[k++] = md5TableArray[byte0 >>> 4 & 0xf];
                strArray[k++] = md5TableArray[byte0 & 0xf];
            }

        }
        catch (NoSuchAlgorithmException e)
        {
            // Null rather than a string when MD5 is unavailable.
            return null;
        }

        return new String(strArray);
    }

    public static String getApkPackageName(Context context, String apkPath)
    {
        PackageManager pm = context.getPackageManager();
        // Parses the APK file at that path without installing it. GET_ACTIVITIES also loads its
        // activity list, although only the package name is read.
        PackageInfo info = pm.getPackageArchiveInfo(apkPath,
                PackageManager.GET_ACTIVITIES);
        if (info != null)
        {
            ApplicationInfo appInfo = info.applicationInfo;
            return appInfo.packageName;
        }
        // Null when the path does not point to an archive the package manager can parse.
        return null;
    }
}
