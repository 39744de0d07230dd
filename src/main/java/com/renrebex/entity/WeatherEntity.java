package com.renrebex.entity;

import java.util.List;

/**
 * The weather at an event's place: today and the forecast.
 */
public class WeatherEntity {
	private Local_weather local_weather;
	private List<WeatherForecastBean> weather_forecast;

	public Local_weather getLocal_weather() {
		return local_weather;
	}

	public List<WeatherForecastBean> getWeather_forecast() {
		return weather_forecast;
	}

	public static class WeatherForecastBean {
		private String day;
		private String day_weather;
		private String day_weather_code;
		private String day_wind_direction;
		private String day_wind_power;
		private String night_weather;
		private String night_weather_code;
		private String night_wind_direction;
		private String night_wind_power;
		private String weekday;
		private String day_air_temperature;
		private String night_air_temperature;

		public String getDay() {
			return day;
		}

		public String getDay_weather() {
			return day_weather;
		}

		public String getDay_weather_code() {
			return day_weather_code;
		}

		public String getDay_wind_direction() {
			return day_wind_direction;
		}

		public String getDay_wind_power() {
			return day_wind_power;
		}

		public String getNight_weather() {
			return night_weather;
		}

		public String getNight_weather_code() {
			return night_weather_code;
		}

		public String getNight_wind_direction() {
			return night_wind_direction;
		}

		public String getNight_wind_power() {
			return night_wind_power;
		}

		public String getWeekday() {
			return weekday;
		}

		public String getDay_air_temperature() {
			return day_air_temperature;
		}

		public String getNight_air_temperature() {
			return night_air_temperature;
		}
	}

	public static class Local_weather {
		private String city;
		private String temperature;
		private String weather;
		private String night_wind_direction;
		private String night_wind_power;
		private String day_wind_direction;
		private String day_wind_power;
		private String sun_begin;
		private String sun_end;
		private String day;
		private String is_today;

		public String getCity() {
			return city;
		}

		public String getTemperature() {
			return temperature;
		}

		public String getWeather() {
			return weather;
		}

		public String getNight_wind_direction() {
			return night_wind_direction;
		}

		public String getNight_wind_power() {
			return night_wind_power;
		}

		public String getDay_wind_direction() {
			return day_wind_direction;
		}

		public String getDay_wind_power() {
			return day_wind_power;
		}

		public String getSun_begin() {
			return sun_begin;
		}

		public String getSun_end() {
			return sun_end;
		}

		public String getDay() {
			return day;
		}

		public String getIs_today() {
			return is_today;
		}
	}
}
