/*
 * Null counts as empty, and so does text of only whitespace.
 */
package cz.jalmevel.et_kutils.gpx.utils;

public class StringUtils {

	public static boolean isEmpty(String text) {
		return text == null || text.trim().isEmpty();
	}
}
