/*
 * Closes a resource that may be null, swallowing any exception the close throws.
 */
package cz.jalmevel.et_kutils.gpx.utils;

import java.io.Closeable;

public class IOUtils {

	public static void closeSilently(Closeable closeable) {
		if (closeable == null) return;
		try {
			closeable.close();
		} catch (Exception ignored) { }
	}
}
