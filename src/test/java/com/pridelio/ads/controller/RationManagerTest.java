/*
 * Checks how RationManager picks rations by weight. Over repeated new segments the picks follow
 * the weight shares, a weight of 0 is never picked, and shares and already-tried entries survive a
 * configuration refresh. Each configuration is built from JSON with one type-24 ration per weight.
 */
package com.pridelio.ads.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pridelio.ads.controller.adsmogoconfigsource.AdsConfigCenter;
import com.pridelio.ads.model.obj.AdsConfigData;
import com.pridelio.ads.model.obj.AdsConfigDataList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RationManagerTest {

    /**
     * Ration i gets nid "n"+i and name 'A'+i, so weights (3, 1, 0) become A, B and C. The list is
     * rebuilt from JSON on every call, which is how the refresh test replaces it.
     */
    private static void configure(AdsConfigCenter center, double... weights) throws Exception {
        StringBuilder rations = new StringBuilder();
        for (int i = 0; i < weights.length; i++) {
            rations.append(i == 0 ? "" : ",").append("{\"nid\":\"n").append(i).append("\",\"name\":\"")
                    .append((char) ('A' + i)).append("\",\"type\":24,\"weight\":").append(weights[i]).append("}");
        }
        center.adsMogoConfigDataList = new AdsConfigDataList(
                AdsConfigData.fromJson(new JSONObject("{\"rations\":[" + rations + "]}")));
    }

    private static RationManager manager(double... weights) throws Exception {
        AdsConfigCenter center = new AdsConfigCenter("key", 128, true, null);
        configure(center, weights);
        return new RationManager(center);
    }

    @Test
    public void newSegmentsShareThePicksByWeight() throws Exception {
        // With weights 3:1:0, eight new-segment picks give A six times and B twice, matching 3:1,
        // and never C.
        RationManager manager = manager(3, 1, 0);
        List<String> picks = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            picks.add(manager.getNextRation(true).name);
        }
        assertEquals(List.of("A", "A", "B", "A", "A", "A", "B", "A"), picks);
    }

    @Test
    public void sharesAndTriedEntriesHoldAcrossAConfigurationRefresh() throws Exception {
        AdsConfigCenter center = new AdsConfigCenter("key", 128, true, null);
        configure(center, 1, 3);
        RationManager manager = new RationManager(center);
        List<String> picks = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            picks.add(manager.getNextRation(true).name);
            // Replacing the ration list after each pick must not reset the manager. The 1:3 split
            // still gives B six times and A twice.
            configure(center, 1, 3);
        }
        assertEquals(List.of("B", "A", "B", "B", "B", "A", "B", "B"), picks);
        assertEquals("B", manager.getNextRation(true).name);
        configure(center, 1, 3);
        // A call with false continues the segment started above with B, so after the refresh the
        // already-tried B is skipped and A comes next.
        assertEquals("A", manager.getNextRation(false).name);
    }

    @Test
    public void aSegmentPicksEachWeightedRationOnce() throws Exception {
        RationManager manager = manager(3, 1, 0);
        assertTrue(manager.hasWeightedRations());
        // A segment started with true tries A, then B, then returns null, because C has weight 0.
        // A list where every weight is 0 has no weighted rations and yields null at once.
        assertEquals("A", manager.getNextRation(true).name);
        assertEquals("B", manager.getNextRation(false).name);
        assertNull(manager.getNextRation(false));
        assertFalse(manager(0, 0).hasWeightedRations());
        assertNull(manager(0).getNextRation(true));
    }
}
