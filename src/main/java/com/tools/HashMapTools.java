/*
 * Static helper for maps from index to flag.
 */
package com.tools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class HashMapTools {

	/**
	 * 获取值为true的下标
	 * Returns the keys whose value is true, in ascending order.
	 */
	public static ArrayList<Integer> getBooleanTrueIndex(HashMap<Integer, Boolean> map) {
		ArrayList<Integer> indexs = new ArrayList<Integer>();
		for (Map.Entry<Integer, Boolean> entry : map.entrySet()) {
			// Comparing with Boolean.TRUE skips null values instead of throwing on unboxing; a
			// null map still throws.
			if (Boolean.TRUE.equals(entry.getValue())) {
				indexs.add(entry.getKey());
			}
		}
		// Needed because HashMap order is unspecified, e.g. {2:true, 0:true, 1:false} gives [0,
		// 2].
		Collections.sort(indexs);
		return indexs;
	}
}
