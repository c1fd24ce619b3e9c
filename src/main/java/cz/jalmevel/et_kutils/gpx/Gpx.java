/*
 * Holds a GPX track as a list of treks, each a list of segments, each a list of points, and offers
 * static helpers that read or reorder that tree. The builder methods always work on the last trek,
 * segment and point, creating a missing trek or segment on demand, so an elevation or time must be
 * added after the point it belongs to. parseGpx decodes a stream as UTF-8 and hands it to
 * GpxXmlHandler. The static helpers walk treks, segments and points in list order to derive
 * distance, elapsed time, climb and descent, distance left, point counts and a flat coordinate
 * string.
 */
package cz.jalmevel.et_kutils.gpx;

import android.location.Location;
import android.util.Log;

import cz.jalmevel.et_kutils.gpx.utils.AppUtil;
import cz.jalmevel.et_kutils.gpx.utils.EmptinessChecker;
import cz.jalmevel.et_kutils.gpx.utils.IOUtils;
import cz.jalmevel.et_kutils.gpx.utils.Locator;
import cz.jalmevel.et_kutils.gpx.utils.NVL;
import cz.jalmevel.et_kutils.gpx.utils.StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class Gpx implements Serializable {


	private static final long serialVersionUID = -4331806304702131642L;

	/**
	 * Only points whose built Location reports an accuracy at or below this are used by
	 * countDistanceLeftToFinish.
	 */
	private static final int LOCATION_ACCURACY_LIMIT = 20;
	/**
	 * Radius, compared against Locator.distance results, within which a track point counts as near
	 * the given location in countDistanceLeftToFinish.
	 */
	private static final int DISTANCE_TO_PATH = 50;
	private static final String TAG = Gpx.class.getSimpleName();

	private final LinkedList<GpxTrek> treks = new LinkedList<>();
	private String name;
	private String description;
	/**
	 * Fallback elevation data read by countGoUpGoDown when the points themselves give no elevation
	 * pair.
	 */
	private String serializedElevations;

	/**
	 * Stored and returned only through the setters; nothing in this class computes duration or
	 * distance.
	 */
	private Long duration;
	private Long distance;

	public String getSerializedElevations() {
		return serializedElevations;
	}

	public void setSerializedElevations(String serializedElevations) {
		this.serializedElevations = serializedElevations;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Long getDuration() {
		return duration;
	}

	public void setDuration(Long duration) {
		this.duration = duration;
	}

	public Long getDistance() {
		return distance;
	}

	public void setDistance(Long distance) {
		this.distance = distance;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void addTrek(GpxTrek trek) {
		treks.add(trek);
	}

	public void addTrekSegment(GpxTrekSegment segment) {
		// Appends to the last trek, first creating one if the list is empty.
		getLastTrek().trekSegments.add(segment);
	}

	public void addTrekPoint(GpxTrekPoint point) {
		// Appends straight to the list rather than through GpxTrekSegment.addPoint, so the
		// segment's running distance is not updated here.
		getLastSegment().trekPoints.add(point);
	}

	public void addEle(double ele) {
		// Must follow addTrekPoint: if the last segment has no points, LinkedList.getLast throws
		// NoSuchElementException.
		getLastSegment().trekPoints.getLast().setEle(ele);
	}

	public void addTime(long timestamp) {
		getLastSegment().trekPoints.getLast().setTimestamp(timestamp);
	}

	public void addFirstName(String name) {
		// Only the first non-empty name sticks; later calls are ignored while the name is
		// non-empty by StringUtils.isEmpty.
		if (StringUtils.isEmpty(this.name)) {
			this.name = name;
		}
	}

	private GpxTrek getLastTrek() {
		if (treks.isEmpty()) {
			addTrek(new GpxTrek());
		}
		return treks.getLast();
	}

	private GpxTrekSegment getLastSegment() {
		// getLastTrek may itself create the trek, so an empty Gpx ends up with one trek holding
		// one new segment.
		if (getLastTrek().trekSegments.isEmpty()) {
			addTrekSegment(new GpxTrekSegment());
		}
		return getLastTrek().trekSegments.getLast();
	}

	public LinkedList<GpxTrek> getTreks() {
		return treks;
	}

	public static class GpxTrek implements Serializable {

		private static final long serialVersionUID = 3273846085708145194L;

		private final LinkedList<GpxTrekSegment> trekSegments = new LinkedList<>();

		public LinkedList<GpxTrekSegment> getTrekSegments() {
			return trekSegments;
		}

	}

	public static class GpxTrekSegment implements Serializable {

		private static final long serialVersionUID = 7942235272665577048L;

		private final LinkedList<GpxTrekPoint> trekPoints = new LinkedList<>();

		private Long timeStart;
		private Long timeEnd;

		/**
		 * Running total kept by addPoint; setDistance overwrites it.
		 */
		private double distance = 0D;

		public Long getDuration() {
			// Each bound passes through NVL.nvl with the current time as the alternative, and the
			// result is end minus start.
			Long timeStart = (Long) NVL.nvl(this.timeStart, System.currentTimeMillis());
			Long timeEnd = (Long) NVL.nvl(this.timeEnd, System.currentTimeMillis());
			return timeEnd - timeStart;
		}

		public LinkedList<GpxTrekPoint> getTrekPoints() {
			return trekPoints;
		}

		public void addPoint(GpxTrekPoint point) {
			// Only the immediate predecessor is compared, so a point after one without coordinates
			// adds no distance, though it is still appended.
			if (!trekPoints.isEmpty()) {
				GpxTrekPoint pointFrom = trekPoints.get(trekPoints.size() - 1);
				if (point.getLatitude() != null && point.getLongitude() != null
						&& pointFrom.getLatitude() != null && pointFrom.getLongitude() != null) {
					// Locator.location takes longitude first, then latitude.
					Location l1 = Locator.location(point.getLongitude(), point.getLatitude());
					Location l2 = Locator.location(pointFrom.getLongitude(), pointFrom.getLatitude());
					this.distance += Locator.distance(l2, l1);
				}
			}
			trekPoints.add(point);
		}

		public Long getTimeStart() {
			return timeStart;
		}

		public void setTimeStart(Long timeStart) {
			this.timeStart = timeStart;
		}

		public void setTimeEnd(Long timeEnd) {
			this.timeEnd = timeEnd;
		}

		public Double getDistance() {
			return distance;
		}

		public void setDistance(Double distance) {
			this.distance = distance;
		}

		public boolean isClosed() {
			// A segment counts as closed once an end time has been set, whatever the start time.
			return this.timeEnd != null;
		}

		public static long getSerialVersionUID() {
			return serialVersionUID;
		}

	}


	public static class GpxTrekPoint implements Serializable {

		private static final long serialVersionUID = 4553487461653447035L;

		private Double latitude;
		private Double longitude;
		private Double ele;
		private Long timestamp;

		public Double getLatitude() {
			return latitude;
		}

		public void setLatitude(Double latitude) {
			this.latitude = latitude;
		}

		public Double getLongitude() {
			return longitude;
		}

		public void setLongitude(Double longitude) {
			this.longitude = longitude;
		}

		public Double getEle() {
			return ele;
		}

		public void setEle(Double ele) {
			this.ele = ele;
		}

		public Long getTimestamp() {
			return timestamp;
		}

		public void setTimestamp(Long timestamp) {
			this.timestamp = timestamp;
		}

	}

	/**
	 * Reverses the whole track in place: trek order, segment order inside each trek and point
	 * order inside each segment. Segment distance and time fields are left as they were.
	 */
	public static void revert(Gpx gpx) {
		if (gpx != null && EmptinessChecker.isNotEmpty(gpx.getTreks())) {
			Collections.reverse(gpx.getTreks());
			for (GpxTrek trek : gpx.getTreks()) {
				if (EmptinessChecker.isNotEmpty(trek.getTrekSegments())) {
					Collections.reverse(trek.getTrekSegments());
					for (GpxTrekSegment segment : trek.getTrekSegments()) {
						if (EmptinessChecker.isNotEmpty(segment.getTrekPoints())) {
							Collections.reverse(segment.getTrekPoints());
						}
					}
				}
			}
		}
	}

	/**
	 * Returns the first point, in trek, segment and point order, that has both latitude and
	 * longitude, or null when none has.
	 */
	public static GpxTrekPoint loadInitialTrekPoint(Gpx gpx) {
		if (gpx != null && EmptinessChecker.isNotEmpty(gpx.getTreks())) {
			for (GpxTrek trek : gpx.getTreks()) {
				if (EmptinessChecker.isNotEmpty(trek.getTrekSegments())) {
					for (GpxTrekSegment segment : trek.getTrekSegments()) {
						if (EmptinessChecker.isNotEmpty(segment.getTrekPoints())) {
							for (GpxTrekPoint point : segment.getTrekPoints()) {
								if (point.getLatitude() != null
										&& point.getLongitude() != null) {
									return point;
								}
							}
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * Mirror of loadInitialTrekPoint walking backwards by index, returning the last point with
	 * both coordinates or null.
	 */
	public static GpxTrekPoint loadLastTrekPoint(Gpx gpx) {
		if (gpx != null && EmptinessChecker.isNotEmpty(gpx.getTreks())) {
			for (int f = gpx.getTreks().size() - 1; f >= 0; f--) {
				GpxTrek trek = gpx.getTreks().get(f);
				if (EmptinessChecker.isNotEmpty(trek.getTrekSegments())) {
					for (int s = trek.getTrekSegments().size() - 1; s >= 0; s--) {
						GpxTrekSegment segment = trek.getTrekSegments().get(s);
						if (EmptinessChecker.isNotEmpty(segment.getTrekPoints())) {
							for (int p = segment.getTrekPoints().size() - 1; p >= 0; p--) {
								GpxTrekPoint point = segment.getTrekPoints().get(p);
								if (point.getLatitude() != null
										&& point.getLongitude() != null) {
									return point;
								}
							}
						}
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * Returns null when the file is null or when opening or parsing throws an Exception.
	 */
	public static Gpx parseGpx(File gpxFile) throws Throwable {
		Gpx gpx = null;
		try {
			if (gpxFile != null) {
				FileInputStream fis = new FileInputStream(gpxFile);
				gpx = parseGpx(fis, gpxFile.toString());
			}
		} catch (Exception e) { }
		return gpx;
	}
	
	/**
	 * Returns null for a null stream. On a parse Exception it tries to read up to roughly 3000
	 * more characters from the same stream, logs at info level only if that read fails, and then
	 * rethrows the original exception; the reader is closed in every case.
	 */
	public static Gpx parseGpx(InputStream gpxFileInputStream, String path) throws Throwable {
		Gpx gpx = null;
		BufferedReader reader = null;
		if (gpxFileInputStream != null) {
			try {
				reader = new BufferedReader(new InputStreamReader(gpxFileInputStream, "utf-8"));
				gpx = GpxXmlHandler.parseGpxXml(reader);
			} catch (Exception e) {
				try {
					final char[] buffer = new char[1024];
					final StringBuilder out = new StringBuilder();
					Reader in = new InputStreamReader(gpxFileInputStream, "utf-8");
					for (; ; ) {
						int rsz = in.read(buffer, 0, buffer.length);
						if (rsz < 0)
							break;
						out.append(buffer, 0, rsz);
						if (out.length() > 3000) {
							// read at most about the first 3000 chars
							break;
						}
					}
					out.toString();
				} catch (Throwable t) {
					Log.i(TAG, "Error while logging GPX error " + path, t);
				}
				throw e;
			} finally {
				IOUtils.closeSilently(reader);
			}
		}
		return gpx;
	}

	public static List<Double> readElevations(Gpx gpx) {
		List<Double> elevations = new ArrayList<>();
		if (gpx != null && EmptinessChecker.isNotEmpty(gpx.getTreks())) {
			for (GpxTrek trek : gpx.getTreks()) {
				if (EmptinessChecker.isNotEmpty(trek.getTrekSegments())) {
					for (GpxTrekSegment segment : trek.getTrekSegments()) {
						if (EmptinessChecker.isNotEmpty(segment.getTrekPoints())) {
							for (GpxTrekPoint point : segment.getTrekPoints()) {
								// The max with 0.005 makes this the same as abs(ele) > 0.01, so
								// elevations within 0.01 of zero, such as 0.0, are treated as
								// missing.
								if (point.getEle() != null && Math.max(Math.abs(point.getEle()), 0.005) > 0.01) {
									elevations.add(point.getEle());
								}
							}
						}
					}
				}
			}
		}
		return elevations;
	}
	
	public static String serializeCoordinates(Gpx gpx) {
		// English symbols force a dot as decimal separator; the pattern gives six decimals and at
		// least one integer digit.
		DecimalFormat df = new DecimalFormat("###0.000000", new DecimalFormatSymbols(Locale.ENGLISH));
		StringBuilder coordinates = new StringBuilder();
		if (gpx != null && EmptinessChecker.isNotEmpty(gpx.getTreks())) {
			for (GpxTrek trek : gpx.getTreks()) {
				if (EmptinessChecker.isNotEmpty(trek.getTrekSegments())) {
					for (GpxTrekSegment segment : trek.getTrekSegments()) {
						if (EmptinessChecker.isNotEmpty(segment.getTrekPoints())) {
							for (GpxTrekPoint point : segment.getTrekPoints()) {
								// Output is one flat list, lat,lon,lat,lon; for example points
								// (50.1, 14.25) and (50.2, 14.3) give
								// 50.100000,14.250000,50.200000,14.300000.
								if (EmptinessChecker.isNoneNull(point.getLatitude(), point.getLongitude())) {
									if (coordinates.length() > 0) {
										coordinates.append(",");
									}
									coordinates.append(df.format(point.getLatitude()));
									coordinates.append(",");
									coordinates.append(df.format(point.getLongitude()));
								}
							}
						}
					}
				}
			}
		}
		return coordinates.toString();
	}
	
	/**
	 * Returns null unless some usable point lies within DISTANCE_TO_PATH of the location. Each new
	 * nearest-or-equal point resets the sum to zero, and the sum then grows by each leg between
	 * consecutive usable points, so the result is the path length from the leg arriving at the
	 * nearest point to the end of the track.
	 */
	public static Float countDistanceLeftToFinish(Gpx gpx, Location location) {
		Float distanceToEnd = null;
		if (gpx != null && location != null && EmptinessChecker.isNotEmpty(gpx.getTreks())) {
			Float distToPath = null;
			Location last = null;
			for (GpxTrek trek : gpx.getTreks()) {
				if (EmptinessChecker.isNotEmpty(trek.getTrekSegments())) {
					for (GpxTrekSegment segment : trek.getTrekSegments()) {
						if (EmptinessChecker.isNotEmpty(segment.getTrekPoints())) {
							for (GpxTrekPoint point : segment.getTrekPoints()) {
								Location l2 = Locator.location(point.getLongitude(), point.getLatitude());
								if (l2 != null) {
									if (l2.getAccuracy() <= LOCATION_ACCURACY_LIMIT) {
										float distCur = Locator.distance(Locator.location((double) location.getLongitude(), (double) location.getLatitude()),
												l2);
										if (distCur <= DISTANCE_TO_PATH) {
											// Using <= lets a later point at the same distance
											// win, so a track passing the same spot twice measures
											// from the later pass.
											if (distToPath == null
													|| distCur <= distToPath) {
												distToPath = distCur;
												distanceToEnd = 0F;
											}
										}
										// This runs after the reset above, so the leg from the
										// previous usable point into the nearest point is added
										// too.
										if (distToPath != null && last != null) {
											distanceToEnd += Locator.distance(last, l2);
										}
										last = l2;
									}
								}
							}
						}
					}
				}
			}
		}
		return distanceToEnd;
	}

	public static int getPointsCount(Gpx gpx) {
		int size = 0;
		if (gpx != null && EmptinessChecker.isNotEmpty(gpx.getTreks())) {
			for (GpxTrek trek : gpx.getTreks()) {
				if (EmptinessChecker.isNotEmpty(trek.getTrekSegments())) {
					for (GpxTrekSegment segment : trek.getTrekSegments()) {
						if (EmptinessChecker.isNotEmpty(segment.getTrekPoints())) {
							// Counts every point, including ones without coordinates.
							size += segment.getTrekPoints().size();
						}
					}
				}
			}
		}
		return size;
	}

	public static float countDistance(Gpx gpx) {
		float dist = 0;
		if (gpx != null && EmptinessChecker.isNotEmpty(gpx.getTreks())) {
			Location lastLocation = null;
			for (GpxTrek trek : gpx.getTreks()) {
				if (EmptinessChecker.isNotEmpty(trek.getTrekSegments())) {
					for (GpxTrekSegment segment : trek.getTrekSegments()) {
						if (EmptinessChecker.isNotEmpty(segment.getTrekPoints())) {
							for (GpxTrekPoint point : segment.getTrekPoints()) {
								// Points without both coordinates are skipped, and lastLocation
								// carries across segment and trek boundaries, so the gaps between
								// segments are counted too.
								if (point.getLatitude() == null || point.getLongitude() == null) {
									continue;
								}
								if (lastLocation == null) {
									lastLocation = Locator.location(point.getLongitude(), point.getLatitude());
								} else {
									Location nextLocation = Locator.location(point.getLongitude(), point.getLatitude());
									dist += Locator.distance(lastLocation, nextLocation);
									lastLocation = nextLocation;
								}
							}
						}
					}
				}
			}
		}
		return dist;
	}

	public static Long countTime(Gpx gpx) {
		Long time = null;
		Long timeStart = null;
		Long timeEnd = null;
		if (gpx != null && EmptinessChecker.isNotEmpty(gpx.getTreks())) {
			for (GpxTrek trek : gpx.getTreks()) {
				if (EmptinessChecker.isNotEmpty(trek.getTrekSegments())) {
					for (GpxTrekSegment segment : trek.getTrekSegments()) {
						if (EmptinessChecker.isNotEmpty(segment.getTrekPoints())) {
							for (GpxTrekPoint point : segment.getTrekPoints()) {
								// The first and last timestamps met in list order bound the time;
								// points without a timestamp are ignored.
								if (point.getTimestamp() != null) {
									if (timeStart == null) {
										timeStart = point.getTimestamp();
									}
									timeEnd = point.getTimestamp();
								}
							}
						}
					}
				}
			}
		}
		if (timeStart != null && timeEnd != null) {
			// Negative spans become 0, and the difference is divided by 1000 with integer
			// division; for example stamps 1000 and 91500 give 90.
			time = (Math.max(timeEnd - timeStart, 0)) / 1000;
		}
		return time;
	}

	/**
	 * Returns {up, down} as the sums of rises and drops between consecutive kept elevations, or
	 * null when no pair exists. For elevations 100, 110, 105 the result is {10, 5}.
	 */
	public static double[] countGoUpGoDown(Gpx gpx) {
		double up = 0;
		double down = 0;
		boolean present = false;
		if (gpx != null) {
			Double lastValue = null;
			if (EmptinessChecker.isNotEmpty(gpx.getTreks())) {
				for (GpxTrek trek : gpx.getTreks()) {
					if (EmptinessChecker.isNotEmpty(trek.getTrekSegments())) {
						for (GpxTrekSegment segment : trek.getTrekSegments()) {
							if (EmptinessChecker.isNotEmpty(segment.getTrekPoints())) {
								for (GpxTrekPoint point : segment.getTrekPoints()) {
									if (point.getEle() != null && Math.max(Math.abs(point.getEle()), 0.005) > 0.01) {
										if (lastValue != null) {
											present = true;
											up += Math.max(0, point.getEle() - lastValue);
											down += Math.max(0, lastValue - point.getEle());
										}
										lastValue = point.getEle();
									}
								}
							}
						}
					}
				}
			}
			// With no elevation pair from the points, the serialized elevations are used instead,
			// starting from the last point elevation if there was one, so a single elevated point
			// followed by the list still yields a pair.
			if (!present) {
				Double lastEle = lastValue;
				List<Integer> elevations = AppUtil.deserializeElevations(gpx.getSerializedElevations());
				for (Integer ele : elevations) {
					if (lastEle != null) {
						present = true;
						up += Math.max(0, (double) ele - lastEle);
						down += Math.max(0, lastEle - (double) ele);
					}
					lastEle = (double) ele;
				}
			}
		}
		return present ? new double[] { up, down } : null;
	}
}
