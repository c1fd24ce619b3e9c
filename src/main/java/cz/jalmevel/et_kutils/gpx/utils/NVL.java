package cz.jalmevel.et_kutils.gpx.utils;

public class NVL {

	/** The value, or the default when the value is null. */
	public static Object nvl(Object value, Object defaultValue) {
		// The result is typed Object, so callers must cast it back.
		return value != null ? value : defaultValue;
	}
}
