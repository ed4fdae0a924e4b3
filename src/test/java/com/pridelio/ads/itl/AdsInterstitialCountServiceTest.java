/*
 * Checks the URLs that AdsInterstitialCountService reports for each kind of interstitial count.
 * They are read back from the test server's record of counts for the app key. One count template,
 * with two nid_type keys and a shown ration, is varied by URL type, by domain, by proxy setting
 * and by a missing shown ration.
 */
package com.pridelio.ads.itl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.pridelio.ads.MogoTesting;
import com.pridelio.ads.model.obj.Ration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsInterstitialCountServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The LinkedHashMap keeps insertion order, which is why the request path lists a_24,b_104. The
     * shown ration supplies the nid, the type and the video play time used by the per-ration
     * forms.
     */
    private AdsInterstitialCount count(int urlType, String thirdDomain) {
        AdsInterstitialCount count = new AdsInterstitialCount(app);
        count.setAid("COUNT_APP_KEY");
        count.setCn("cn");
        count.setAdtype(6);
        count.setUrlType(urlType);
        count.setThirdDomain(thirdDomain);
        LinkedHashMap keys = new LinkedHashMap();
        keys.put("a_24", "a_24");
        keys.put("b_104", "b_104");
        count.setNidAndType(keys);
        Ration shown = new Ration();
        shown.nid = "b";
        shown.type = 104;
        shown.videoend = 1;
        shown.videoplaytime = 15;
        count.setShowRation(shown);
        return count;
    }

    private String report(int urlType, String thirdDomain) throws Exception {
        return report(count(urlType, thirdDomain));
    }

    /**
     * Compares the number of recorded counts before and after the report. It returns the newest
     * URL, or null when the service sent nothing.
     */
    private String report(AdsInterstitialCount count) throws Exception {
        int before = MogoTesting.counts("COUNT_APP_KEY").size();
        new AdsInterstitialCountService().reportInterstitialCount(count, app);
        List<String> counts = MogoTesting.counts("COUNT_APP_KEY");
        return counts.size() == before ? null : counts.get(counts.size() - 1);
    }

    @Test
    public void eachUrlTypeHasItsForm() throws Exception {
        // Types 1 and 2 are request counts whose paths end in 0 and 1. Types 3, 4 and 5 name the
        // shown ration's nid and type, type 4 adds vt from videoplaytime (15), and type 5 adds c.
        // Type 6 sends nothing.
        assertTrue(report(1, null).startsWith("ins.adsmogo.com/ins/req/321/COUNT_APP_KEY/cn/6/a_24,b_104/0?"));
        assertTrue(report(2, null).startsWith("ins.adsmogo.com/ins/req/321/COUNT_APP_KEY/cn/6/a_24,b_104/1?"));
        assertTrue(report(3, null).startsWith("ins.adsmogo.com/ins/chnc/321/COUNT_APP_KEY/cn/b/104/6?"));
        String imp = report(4, null);
        assertTrue(imp.startsWith("ins.adsmogo.com/ins/imp/321/COUNT_APP_KEY/cn/b/104/6?"));
        assertTrue(imp.contains("&vt=15&val="));
        String click = report(5, null);
        assertTrue(click.startsWith("ins.adsmogo.com/ins/clk/321/COUNT_APP_KEY/cn/b/104/6?"));
        assertTrue(click.contains("&c="));
        assertEquals(null, report(6, null));
    }

    @Test
    public void requestCountsGoToTheCountsOwnDomain() throws Exception {
        assertTrue(report(1, "net").startsWith("ins.adsmogo.net/ins/req/"));
    }

    @Test
    public void countsWithDeviceIdsGoOverHttps() throws Exception {
        int before = MogoTesting.counts("COUNT_APP_KEY").size();
        // clearProperty returns the old value and removes the HTTP proxy for this call, yet the
        // count still arrives. The finally block restores the property for later tests.
        String httpProxy = System.clearProperty("http.proxyHost");
        try {
            new AdsInterstitialCountService().reportInterstitialCount(count(1, null), app);
        } finally {
            System.setProperty("http.proxyHost", httpProxy);
        }
        assertEquals(before + 1, MogoTesting.counts("COUNT_APP_KEY").size());
    }

    @Test
    public void clickWithoutAShownRationIsReportedUnderZeroIds() throws Exception {
        AdsInterstitialCount count = count(5, null);
        count.setShowRation(null);
        // With no shown ration, the path uses 32 zeros for the nid and 0 for the type.
        assertTrue(report(count).startsWith("ins.adsmogo.com/ins/clk/321/COUNT_APP_KEY/cn/00000000000000000000000000000000/0/6?"));
    }
}
