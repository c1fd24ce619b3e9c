package cz.jalmevel.cityguide.preparator;

import java.util.List;

/**
 * OpenWeatherMap `forecast/daily` answer, read with Moshi's reflective adapter (plain Java fields, as the weather
 * client has no Kotlin adapter): the days, each with its time, day/night temperature and weather condition ids.
 */
public class WeatherResponse {
    /**
     * Boxed types throughout, so a value missing from the answer stays null rather than becoming
     * 0.
     */
    public List<Day> list;

    public static class Day {
        /** Unix time in seconds */
        public Long dt;
        public Temp temp;
        public List<W> weather;

        public static class Temp {
            public Double day;
            public Double night;
        }
    }

    /** Weather condition (openweathermap condition code in [id]). */
    public static class W {
        /**
         * Null when the condition carries no id.
         */
        public Integer id;
    }
}
