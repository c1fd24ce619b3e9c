package cz.jalmevel.et_kutils.gpx.utils;

import java.util.ArrayList;
import java.util.List;

public class AppUtil {

	/** Elevations serialised as numbers separated by commas (or semicolons); never returns null. */
	public static List<Integer> deserializeElevations(String serialized) {
		List<Integer> list = new ArrayList<>();
		if (StringUtils.isEmpty(serialized)) return list;
		// Unparsable or empty pieces are dropped and decimals round half up, so "1,x,2.5" gives
		// [1, 3].
		for (String part : serialized.split("[,;]")) {
			try {
				list.add((int) Math.round(Double.parseDouble(part.trim())));
			} catch (NumberFormatException ignored) { }
		}
		return list;
	}
}
