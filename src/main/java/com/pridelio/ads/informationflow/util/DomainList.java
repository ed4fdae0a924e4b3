package com.pridelio.ads.informationflow.util;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The top-level domains the SDK's servers answer under, in order of use.
 */
public class DomainList extends ArrayList<String> {

	public DomainList(String[] domains) {
		super(Arrays.asList(domains));
	}
}
