/*
 * Null-tolerant checks: a null collection counts as empty, and isNoneNull is false for a null
 * array or any null element.
 */
package cz.jalmevel.et_kutils.gpx.utils;

import java.util.Collection;

public class EmptinessChecker {

	public static boolean isNotEmpty(Collection<?> collection) {
		return collection != null && !collection.isEmpty();
	}

	public static boolean isNoneNull(Object... values) {
		if (values == null) return false;
		for (Object value : values) {
			if (value == null) return false;
		}
		return true;
	}
}
