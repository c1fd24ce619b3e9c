/*
 * Builds one Gpx from streamed SAX events. startElement opens treks, segments and points.
 * characters collects text, and endElement adds elevation, time and name from that text. The
 * inPoint flag limits elevation and time to values inside a point. The handler keeps state, so
 * each parse uses a new instance.
 */
package cz.jalmevel.et_kutils.gpx;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

import java.io.Reader;
import java.io.StringReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import javax.xml.parsers.SAXParserFactory;

/**
 * SAX handler reading a GPX file into {@link Gpx}: tracks (trk), their segments (trkseg) and points
 * (trkpt with lat/lon, ele and time); routes (rte/rtept) are read as a track of one segment. The first name
 * found becomes the name of the Gpx.
 */
class GpxXmlHandler extends DefaultHandler {

	/**
	 * Filled by the callbacks and returned by parseGpxXml once the parse ends.
	 */
	private final Gpx gpx = new Gpx();
	/**
	 * Cleared at every start and end tag, so at an end tag it holds only the text since the last
	 * tag.
	 */
	private final StringBuilder text = new StringBuilder();
	private boolean inPoint = false;

	static Gpx parseGpxXml(Reader reader) throws Exception {
		GpxXmlHandler handler = new GpxXmlHandler();
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// With namespace awareness localName is filled in; name() still falls back to qName and
		// strips any prefix.
		factory.setNamespaceAware(true);
		factory.newSAXParser().parse(new InputSource(reader), handler);
		return handler.gpx;
	}

	@Override
	public InputSource resolveEntity(String publicId, String systemId) {
		// external DTDs and entities are never loaded; they resolve to empty content
		return new InputSource(new StringReader(""));
	}

	/**
	 * A qName "gpx:trkpt" gives "trkpt"; an empty localName falls back to qName.
	 */
	private static String name(String localName, String qName) {
		String n = localName != null && !localName.isEmpty() ? localName : qName;
		int colon = n.indexOf(':');
		return colon >= 0 ? n.substring(colon + 1) : n;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		text.setLength(0);
		switch (name(localName, qName)) {
			case "trk":
			case "rte":
				gpx.addTrek(new Gpx.GpxTrek());
				// A route has no segment element, so a segment is opened at once for its rtept
				// points.
				if ("rte".equals(name(localName, qName))) gpx.addTrekSegment(new Gpx.GpxTrekSegment());
				break;
			case "trkseg":
				gpx.addTrekSegment(new Gpx.GpxTrekSegment());
				break;
			case "trkpt":
			case "rtept":
				Gpx.GpxTrekPoint point = new Gpx.GpxTrekPoint();
				// A missing or non-numeric lat or lon becomes null instead of stopping the parse.
				point.setLatitude(parseDouble(attributes.getValue("lat")));
				point.setLongitude(parseDouble(attributes.getValue("lon")));
				gpx.addTrekPoint(point);
				// Set for both trkpt and rtept and cleared at their end tag.
				inPoint = true;
				break;
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		// Trimmed text since the last tag: " 245.5 " inside ele becomes 245.5.
		String value = text.toString().trim();
		switch (name(localName, qName)) {
			case "trkpt":
			case "rtept":
				inPoint = false;
				break;
			case "ele":
				Double ele = parseDouble(value);
				if (inPoint && ele != null) gpx.addEle(ele);
				break;
			case "time":
				Long time = parseTime(value);
				// Elevation and time count only inside a point, so a time in metadata is skipped.
				if (inPoint && time != null) gpx.addTime(time);
				break;
			case "name":
				// Blank names are skipped.
				if (!value.isEmpty()) gpx.addFirstName(value);
				break;
		}
		text.setLength(0);
	}

	private static Double parseDouble(String value) {
		if (value == null) return null;
		try {
			return Double.parseDouble(value.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static Long parseTime(String value) {
		// Tried in order: with milliseconds and offset, with offset, then without one. UTC applies
		// only when the text has no offset.
		String[] patterns = {"yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mm:ss"};
		for (String pattern : patterns) {
			SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
			format.setTimeZone(TimeZone.getTimeZone("UTC"));
			try {
				return format.parse(value).getTime();
			} catch (ParseException | IllegalArgumentException ignored) { }
		}
		// Null when no pattern matches, so that time is left out.
		return null;
	}
}
