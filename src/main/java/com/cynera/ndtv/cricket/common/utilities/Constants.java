package com.cynera.ndtv.cricket.common.utilities;

/**
 * App-wide constants. The nested interfaces are implemented by the classes that use them.
 */
public class Constants {

    /**
     * Home widget names, sent as the widget type of the widget view, tap and play events. They
     * are the widget's type in the home feed where it has one.
     */
    public static final String BREAKING_WIDGET = "breakingWidget";
    public static final String TWONHALFIMAGE_WIDGET = "twonhalfimage";
    public static final String TRENDING_WIDGET = "trending";
    public static final String TWOIMAGE_WIDGET = "twoimage";
    public static final String NUMBERLIST_WIDGET = "numberlist";
    public static final String ONEPLUSTWO_WIDGET = "oneplustwo";
    public static final String BIG_IMAGE_WIDGET = "bigImage";
    public static final String CATOGERYLIST_WIDGET = "categorylist";
    public static final String DISCOVERY_WIDGET = "discoverwidget";
    public static final String NEWS_LISTING_WIDGET = "story";
    public static final String LIVE_Matches_WIDGET = "livematches";
    public static final String RECENT_Matches_WIDGET = "recentmatches";
    public static final String UPCOMING_Matches_WIDGET = "upcomingmatches";

    public interface MatchConstants {
        /**
         * Month names indexed by Calendar.MONTH.
         */
        String[] MONTHS_ARRAY = {"Jan", "Feb", "Mar", "Apr", "May", "Jun",
                "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
        String[] MONTHS_ARRAY_CAP = {"JAN", "FEB", "MAR", "APR", "MAY", "JUN",
                "JUL", "AUG", "SEP", "OCT", "NOV", "DEC"};
    }

    public interface CustomAPIConstants {
    }

    public interface BundleKeys {
    }

    public interface SectionTypeConstants {
    }

    public interface AppConstants {
    }

    public interface UrlKeys {
        /**
         * Placeholder for the file format in video URLs; it is replaced with "mp4".
         */
        String VIDEO_FORMAT = "@format";
    }

    public interface PhotoConstant {
    }

    public interface NavigationConstants {
    }

    public interface VolleyRequestTags {
    }

    public interface PreferenceConstants {
    }
}
