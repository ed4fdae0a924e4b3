/*
 * Builds and sends one GET request for each interstitial count event (request, second request
 * variant, chance, impression, click) described by an AdsInterstitialCount.
 * reportInterstitialCount is the entry point: buildRequestUrl turns the count's url type and
 * fields into a path, and joinNidAndTypes supplies the comma list for the request types.
 * reportInterstitialCount then picks the host and the query parameters for that type, prepends the
 * host and hands both to AdsNetWorkHelper. The resulting status code is only logged.
 */
package com.pridelio.ads.itl;

import android.content.Context;
import android.text.TextUtils;

import com.pridelio.ads.controller.AdsNetWorkHelper;
import com.pridelio.ads.informationflow.util.AdsRequestDomain;
import com.pridelio.ads.util.AdsUtilTool;
import com.pridelio.ads.util.L;

import java.util.HashMap;
import java.util.Iterator;

/**
 * 插屏计数统计
 * 
 */
public class AdsInterstitialCountService
{

    /**
     * <p>
     * 功能: 按统计类型拼接请求路径；类型未知或格式化失败时返回null
     * </p>
     */
    private String buildRequestUrl(AdsInterstitialCount adsMogoInterstitialCount)
    {
        if ( adsMogoInterstitialCount == null )
        {
            return null;
        }

        // requestUrl stays null unless a case assigns it. The try covers every case, so an
        // exception from a getter, from joinNidAndTypes or from formatting is logged and turned
        // into null rather than reaching reportInterstitialCount.
        String requestUrl = null;
        try
        {

            // getUrlType picks the path family: 1 and 2 give /ins/req, 3 gives /ins/chnc, 4 gives
            // /ins/imp and 5 gives /ins/clk. Any other value returns null, so
            // reportInterstitialCount sends nothing for it.
            switch ( adsMogoInterstitialCount.getUrlType() )
            {
            case 1:
                // Every template has ten %s slots, and the last is a query suffix that only case 4
                // fills. String.format prints a null argument as the text null instead of failing,
                // so a missing aid or mac still yields a path.
                requestUrl = String.format("/ins/req/%s/%s/%s/%s/%s/%s?mac=%s&imei=%s&androidid=%s%s",
                        "321",
                        adsMogoInterstitialCount.getAid(),
                        adsMogoInterstitialCount.getCn(),
                        adsMogoInterstitialCount.getAdtype() + "",
                        joinNidAndTypes(adsMogoInterstitialCount),
                        "0",
                        adsMogoInterstitialCount.getMac(),
                        adsMogoInterstitialCount.getImei(),
                        adsMogoInterstitialCount.getAndroidId(),
                        "");
                break;
            case 2:
                // Same as case 1 except that the sixth path segment is 1 instead of 0.
                // reportInterstitialCount logs the two cases as Req and Bla.
                requestUrl = String.format("/ins/req/%s/%s/%s/%s/%s/%s?mac=%s&imei=%s&androidid=%s%s",
                        "321",
                        adsMogoInterstitialCount.getAid(),
                        adsMogoInterstitialCount.getCn(),
                        adsMogoInterstitialCount.getAdtype() + "",
                        joinNidAndTypes(adsMogoInterstitialCount),
                        "1",
                        adsMogoInterstitialCount.getMac(),
                        adsMogoInterstitialCount.getImei(),
                        adsMogoInterstitialCount.getAndroidId(),
                        "");
                break;
            case 3:
                // With no showRation, the nid falls back to 32 zeros and the type to 0, and cases
                // 4 and 5 use the same fallback. For example, aid A, cn C and adtype 2 give
                // /ins/chnc/321/A/C/000…0/0/2?mac=…&imei=…&androidid=….
                String type = "0";
                String nid = "00000000000000000000000000000000";

                if ( adsMogoInterstitialCount.getShowRation() != null )
                {
                    type = adsMogoInterstitialCount.getShowRation().type + "";

                    nid = adsMogoInterstitialCount.getShowRation().nid;
                }
                // Unlike cases 1 and 2, this path puts nid and type before adtype.
                requestUrl = String.format("/ins/chnc/%s/%s/%s/%s/%s/%s?mac=%s&imei=%s&androidid=%s%s",
                        "321",
                        adsMogoInterstitialCount.getAid(),
                        adsMogoInterstitialCount.getCn(),
                        nid,
                        type,
                        adsMogoInterstitialCount.getAdtype() + "",
                        adsMogoInterstitialCount.getMac(),
                        adsMogoInterstitialCount.getImei(),
                        adsMogoInterstitialCount.getAndroidId(),
                        "");
                break;
            case 4:
                String vt = "";
                String impType = "0";
                String impNid = "00000000000000000000000000000000";

                if ( adsMogoInterstitialCount.getShowRation() != null )
                {
                    impType = adsMogoInterstitialCount.getShowRation().type + "";

                    impNid = adsMogoInterstitialCount.getShowRation().nid;
                    // vt is added only when videoend equals 1, so an impression without a
                    // showRation or with another videoend value carries no play time. For example,
                    // videoplaytime 15 appends &vt=15 after androidid.
                    if ( adsMogoInterstitialCount.getShowRation().videoend == 1 )
                    {
                        vt = "&vt=" + adsMogoInterstitialCount.getShowRation().videoplaytime;
                    }
                }

                requestUrl = String.format("/ins/imp/%s/%s/%s/%s/%s/%s?mac=%s&imei=%s&androidid=%s%s",
                        "321",
                        adsMogoInterstitialCount.getAid(),
                        adsMogoInterstitialCount.getCn(),
                        impNid,
                        impType,
                        adsMogoInterstitialCount.getAdtype() + "",
                        adsMogoInterstitialCount.getMac(),
                        adsMogoInterstitialCount.getImei(),
                        adsMogoInterstitialCount.getAndroidId(),
                        vt);
                break;
            case 5:
                String clickType = "0";
                String clickNid = "00000000000000000000000000000000";

                if ( adsMogoInterstitialCount.getShowRation() != null )
                {
                    clickType = adsMogoInterstitialCount.getShowRation().type + "";

                    clickNid = adsMogoInterstitialCount.getShowRation().nid;

                }
                requestUrl = String.format("/ins/clk/%s/%s/%s/%s/%s/%s?mac=%s&imei=%s&androidid=%s%s",
                        "321",
                        adsMogoInterstitialCount.getAid(),
                        adsMogoInterstitialCount.getCn(),
                        clickNid,
                        clickType,
                        adsMogoInterstitialCount.getAdtype() + "",
                        adsMogoInterstitialCount.getMac(),
                        adsMogoInterstitialCount.getImei(),
                        adsMogoInterstitialCount.getAndroidId(),
                        ""
                        );
                break;

            default:
                return null;
            }

            if ( TextUtils.isEmpty(requestUrl) )
            {
                requestUrl = null;
            }
            
        }
        catch ( Exception e )
        {
            requestUrl = null;
           L.e("AdsMOGO SDK", "reurl format err:" + e);
        }

        return requestUrl;
    }

    /**
     * Joins the non-empty values of getNidAndType, ignoring the keys, with commas in HashMap
     * iteration order, which is unspecified. For example, values a, empty and b give a,b or b,a,
     * and an empty map gives an empty path segment. A null map throws here, and buildRequestUrl
     * catches that.
     */
    private static String joinNidAndTypes(AdsInterstitialCount adsMogoInterstitialCount)
    {
        if ( adsMogoInterstitialCount == null )
        {
            return null;
        }
        int j = 0;
        StringBuffer sb = new StringBuffer();
        HashMap<String, String> nidAndType = adsMogoInterstitialCount.getNidAndType();
        Iterator<String> iterator = nidAndType.keySet().iterator();
        while ( iterator.hasNext() )
        {
            String object = nidAndType.get(iterator.next());
            if ( !TextUtils.isEmpty(object) )
            {
                // j counts only appended values, so a comma goes between values and never before
                // the first, even when earlier values were skipped as empty.
                if ( 0 == j )
                {
                    sb.append(object);
                }
                else
                {
                    sb.append("," + object);
                }
                j++;
            }
        }
        return sb.toString();
    }

    /**
     * Returns before any request when the count or context is null or when no path could be built.
     * The context is only checked for null and is not otherwise used.
     */
    public final void reportInterstitialCount(
            AdsInterstitialCount adsMogoInterstitialCount,Context context )
    {
        if ( adsMogoInterstitialCount == null ||
        		context == null)
        {
            return;
        }
        String requestUrl = buildRequestUrl( adsMogoInterstitialCount );

        if ( TextUtils.isEmpty(requestUrl) )
        {
            return;
        }
        // This is the default host part. Cases 1 and 2 replace it with the count's own third
        // domain, and cases 3 to 5 replace it with showRation.thirdDomain, each only when that
        // value is non-empty.
        String domainString = AdsRequestDomain.getThirdDomain();
        String typeString = "";
        HashMap<String, String> map = new HashMap<String, String>();
        switch ( adsMogoInterstitialCount.getUrlType() )
        {
        case 1:
            // Each case stores md5Hex of the path plus the same constant suffix: under mogostat
            // for 1 and 2, under val for 3 to 5. The value is computed from the path before the
            // host is prepended, so the host choice does not change it.
            map.put("mogostat",
                    AdsUtilTool.md5Hex(requestUrl
                            + "YOUR_REQUEST_URL_KEY"));
            typeString = " Req ";
            if ( !TextUtils.isEmpty(adsMogoInterstitialCount.getThirdDomain()) )
            {
                domainString = adsMogoInterstitialCount.getThirdDomain();
                typeString = " Req ";
            }
            break;
        case 2:
            map.put("mogostat",
                    AdsUtilTool.md5Hex(requestUrl
                            + "YOUR_REQUEST_URL_KEY"));
            typeString = " Bla ";
            if ( !TextUtils.isEmpty(adsMogoInterstitialCount.getThirdDomain()) )
            {
                domainString = adsMogoInterstitialCount.getThirdDomain();
                typeString = " Bla ";
            }
            break;
        case 3:
            map.put("val",
                    AdsUtilTool.md5Hex(requestUrl
                            + "YOUR_REQUEST_URL_KEY"));
            typeString = " Chnc ";
            if ( adsMogoInterstitialCount.getShowRation() != null &&
                    adsMogoInterstitialCount.getShowRation().thirdDomain != null
                    && !adsMogoInterstitialCount.getShowRation().thirdDomain.equals("") )
            {
                domainString = adsMogoInterstitialCount.getShowRation().thirdDomain;
                typeString = " Chnc ";
            }
            break;
        case 4:
            map.put("val",
                    AdsUtilTool.md5Hex(requestUrl
                            + "YOUR_REQUEST_URL_KEY"));
            typeString = " Imp ";
            if ( adsMogoInterstitialCount.getShowRation() != null &&
                    adsMogoInterstitialCount.getShowRation().thirdDomain != null
                    && !adsMogoInterstitialCount.getShowRation().thirdDomain.equals("") )
            {
                domainString = adsMogoInterstitialCount.getShowRation().thirdDomain;
                typeString = " Imp ";
            }
            break;
        case 5:
            if ( adsMogoInterstitialCount.getShowRation() != null
                    && adsMogoInterstitialCount.getShowRation().thirdDomain != null
                    && !adsMogoInterstitialCount.getShowRation().thirdDomain.equals("") )
            {
                domainString = adsMogoInterstitialCount.getShowRation().thirdDomain;
            }
            typeString = " Clk ";
            // c is convertToHex of cn, aid, nid, type, adtype and uuid concatenated and
            // lowercased, followed by the suffix. The suffix is appended after the lowercasing and
            // keeps its case. With no showRation, the 32-zero nid and type 0 are used, matching
            // the path.
            map.put(
                    "c"
                    ,
                    AdsUtilTool.convertToHex(
                            (adsMogoInterstitialCount.getCn() + adsMogoInterstitialCount.getAid()
                                    + (adsMogoInterstitialCount.getShowRation() == null
                                            ? "00000000000000000000000000000000" + "0"
                                            : adsMogoInterstitialCount.getShowRation().nid
                                                    + adsMogoInterstitialCount.getShowRation().type)
                                    + adsMogoInterstitialCount.getAdtype()
                                    + adsMogoInterstitialCount.getUuid()).toLowerCase()
                                    + "YOUR_REQUEST_URL_KEY" )
                    );
            map.put("val",
                    AdsUtilTool.md5Hex(requestUrl
                            + "YOUR_REQUEST_URL_KEY"));
            break;

        // Types that reach here were already rejected by buildRequestUrl, which returns null for
        // them, so this branch would leave the map empty.
        default:
            break;
        }

        String fullUrl = "https://ins." +
        		AdsRequestDomain.getSecondDomain() +
        		domainString + requestUrl;
        AdsNetWorkHelper networkHelper = new AdsNetWorkHelper();

        // The status code is used only for the log lines below; the method returns void and the
        // caller learns nothing of a failed request.
        int statusCode = networkHelper
                .getStatusCodeByGetType(fullUrl, map);

        L.i("AdsMOGO SDK", "Full" + typeString + "url:" + requestUrl);
        L.i("AdsMOGO SDK", "Full" + typeString + "StatusCode:" + statusCode);
    }

}
