package com.renrebex.widge;

import android.content.Context;
import android.widget.Toast;

import com.renrebex.applications.YetuApplication;
import com.renrebex.utils.YetuLog;
import com.renrebex.views.pulltorefresh.PullToRefreshListView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

/**
 * Small helpers shared by the screens: toasts, number rounding, and the ride figures (duration,
 * slope, calories) shown while tracking.
 */
public class Tools {

    /** Rider weight in kg used when none is known. */
    private static final int DEFAULT_WEIGHT_KG = 60;
    /** kcal per kg and km of riding (the MET model below at about 20 km/h). */
    private static final double KCAL_PER_KG_KM = 0.4;

    public static void toast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void toast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /** A toast for developers: shown only in debug builds. */
    public static void testToast(Context context, String msg) {
        if (YetuApplication.DEBUG) {
            toast(context, msg);
        }
    }

    /** Writes a line to the debug log. */
    public static void appendLog(String text) {
        YetuLog.d(text);
    }

    /** The value rounded half-up to the given number of decimal places. */
    public static double roundDecimal(double value, int scale) {
        return new BigDecimal(Double.toString(value)).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    /** The value rounded half-up and written with exactly the given number of decimal places. */
    public static String roundStringDecimal(double value, int scale) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            value = 0;
        }
        return new BigDecimal(Double.toString(value)).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    /** A duration in milliseconds as "HH:mm:ss". */
    public static String cookDuration(long millis) {
        long seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /** The slope angle in degrees of a rise over a horizontal distance. */
    public static double angle(double horizontal, double vertical) {
        return Math.toDegrees(Math.atan2(vertical, horizontal));
    }

    /** A slope as shown: one decimal place. */
    public static String cookGrade(double grade) {
        return roundStringDecimal(grade, 1);
    }

    /** kcal burnt riding the given distance in km. */
    public static double calculateCalorie(double distanceKm) {
        return DEFAULT_WEIGHT_KG * distanceKm * KCAL_PER_KG_KM;
    }

    /**
     * kcal burnt riding at an average speed (km/h) for some hours: the MET of that cycling speed
     * times weight (kg) times hours.
     */
    public static double calculateCalorieThree(double speedKmh, int weightKg, float hours) {
        double met;
        if (speedKmh < 16) {
            met = 4.0;
        } else if (speedKmh < 19) {
            met = 6.8;
        } else if (speedKmh < 22) {
            met = 8.0;
        } else if (speedKmh < 25) {
            met = 10.0;
        } else if (speedKmh < 30) {
            met = 12.0;
        } else {
            met = 15.8;
        }
        return roundDecimal(met * weightKg * hours, 1);
    }

    /** kcal as shown: one decimal place. */
    public static String cookCalorie(double calorie) {
        return roundStringDecimal(calorie, 1);
    }

    /**
     * A certificate number with its middle hidden by '*': an identity card (type 1) keeps its
     * first and last four characters, other certificates their first and last two.
     */
    public static String InfoEnCode(String number, int certType) {
        if (number == null) {
            return "";
        }
        int keep = certType == 1 ? 4 : 2;
        if (number.length() <= keep * 2) {
            return number;
        }
        StringBuilder sb = new StringBuilder(number.substring(0, keep));
        for (int i = keep; i < number.length() - keep; i++) {
            sb.append('*');
        }
        return sb.append(number.substring(number.length() - keep)).toString();
    }

    /** A short name spread with spaces between its characters, so names line up in a column. */
    public static String SpaceText(Context context, String text) {
        if (text == null || text.length() > 3) {
            return text;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            if (i > 0) {
                sb.append(' ');
            }
            sb.append(text.charAt(i));
        }
        return sb.toString();
    }

    /** Opens the list's header and starts its pull-down refresh, as if the user had pulled. */
    public static void doPullDown(PullToRefreshListView listView) {
        listView.setRefreshing(true);
    }
}
