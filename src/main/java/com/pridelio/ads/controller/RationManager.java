package com.pridelio.ads.controller;

import com.pridelio.ads.controller.adsmogoconfigsource.AdsConfigCenter;
import com.pridelio.ads.model.obj.Ration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Picks the next ad network entry of the current configuration by weight, so that over many picks
 * each entry gets its share (smooth weighted round robin: with weights 3 and 1, three picks in
 * four go to the first). Within one segment each entry is picked at most once; a new segment
 * starts over. Entries are known by their nid, so both hold across a configuration refresh.
 */
public class RationManager {
	private final AdsConfigCenter configCenter;
	private final List<String> tried = new ArrayList<String>();
	private final HashMap<String, Double> current = new HashMap<String, Double>();

	public RationManager(AdsConfigCenter configCenter) {
		this.configCenter = configCenter;
	}

	private List<Ration> weightedRations() {
		List<Ration> rations = new ArrayList<Ration>();
		for (Ration ration : configCenter.adsMogoConfigDataList.getCurConfigData().getRationList()) {
			if (ration.weight > 0) {
				rations.add(ration);
			}
		}
		return rations;
	}

	public boolean hasWeightedRations() {
		return !weightedRations().isEmpty();
	}

	/**
	 * segment true starts a new segment. Returns null once every weighted entry of the segment
	 * has been picked.
	 */
	public Ration getNextRation(boolean segment) {
		if (segment) {
			tried.clear();
		}
		Ration next = null;
		double total = 0;
		for (Ration ration : weightedRations()) {
			if (tried.contains(ration.nid)) {
				continue;
			}
			Double weight = current.get(ration.nid);
			current.put(ration.nid, (weight == null ? 0 : weight) + ration.weight);
			total += ration.weight;
			if (next == null || current.get(ration.nid) > current.get(next.nid)) {
				next = ration;
			}
		}
		if (next != null) {
			current.put(next.nid, current.get(next.nid) - total);
			tried.add(next.nid);
		}
		return next;
	}
}
