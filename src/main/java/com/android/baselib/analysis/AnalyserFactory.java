/*
 * Keeps one analyser per concrete class in an insertion-ordered static map. get builds a missing
 * one by reflection through its no-argument constructor and caches it.
 */
package com.android.baselib.analysis;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class AnalyserFactory {
	public static Map<Class, BaseAnalyser> map = new LinkedHashMap<Class, BaseAnalyser>();

	/**
	 * Throws if the class cannot be instantiated, and nothing is cached then.
	 */
	public static synchronized BaseAnalyser get(Class<? extends BaseAnalyser> classLabel)
			throws InstantiationException, IllegalAccessException {
		if (map.get(classLabel) == null) {
			synchronized (AnalyserFactory.class) {
				register(classLabel.newInstance());
			}
		}
		return map.get(classLabel);
	}

	private static void register(BaseAnalyser analyser) {
		map.put(analyser.getClass(), analyser);
	}

	public static Collection<BaseAnalyser> getAll() {
		return map.values();
	}

}
