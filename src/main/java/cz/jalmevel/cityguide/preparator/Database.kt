/*
 * Schema version given to CityguideDatabase; Room compares it with the version stored on the
 * device.
 */
package cz.jalmevel.cityguide.preparator

const val DB_VERSION = 34
