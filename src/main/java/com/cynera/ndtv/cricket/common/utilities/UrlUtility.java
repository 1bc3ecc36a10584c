package com.cynera.ndtv.cricket.common.utilities;

import android.text.TextUtils;

import com.cynera.ndtv.cricket.common.ContentConfigManager;
import com.cynera.ndtv.cricket.common.dto.CricketContentItem;
import com.cynera.ndtv.cricket.common.manager.DataManager;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

/**
 * This class is Url utility class and provide utility method to create api url.
 */
public class UrlUtility implements Constants.CustomAPIConstants, Constants.UrlKeys {

    /**
     * This method create url as per url keys and url values provide in the parameter
     * @param urlKeys array containing key on string in url
     * @param keyValues string array containing value
     * @param urlPattern base url
     * @return url string
     */
    public static String getFinalUrl(String[] urlKeys, String[] keyValues, String urlPattern) {
        // Keys and values pair by index. If the array lengths differ, no key is replaced, but the
        // pattern is still encoded. Null entries are skipped.
        int urlPatternSize = urlKeys.length;

        if (urlPatternSize == keyValues.length) {
            for (int i = 0; i < urlPatternSize; i++) {
                if (urlKeys[i] != null && keyValues[i] != null && urlPattern.contains(urlKeys[i])) {
                    // replace swaps every occurrence, and keys apply in order, so a value
                    // containing a later key is replaced again.
                    urlPattern = urlPattern.replace(urlKeys[i], keyValues[i]);
                }
            }
        }
        return getEncodedUrl(urlPattern);
    }

    /**
     * This method convert url to encoded Url
     * @param urlPattern string url to convert
     * @return converted url
     */
    public static String getEncodedUrl(String urlPattern) {
        // Rebuilding through the multi-argument URI constructor quotes characters not allowed in a
        // URI, such as a space becoming %20. On a malformed URL or URI the input is returned
        // unchanged.
        String encodedUrl = urlPattern;
        try {
            URL url = new URL(encodedUrl);
            URI uri = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(),
                    url.getQuery(), url.getRef());
            encodedUrl = uri.toURL().toString();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return encodedUrl;
    }

    /**
     * This method create cricket flag api url from team id and series id provide in parameter
     * @param teamId team id
     * @param seriesId series id
     * @return cricket flag url
     */
    public static String getUrlForCricketFlags(String teamId, String seriesId) {
        String finalId = teamId;
        if (!TextUtils.isEmpty(seriesId)) {
            CricketContentItem.TeamItem teamItem = ContentConfigManager.getInstance()
                    .getTeamDetailsBySeries(seriesId, teamId);
            // Every ".png" in the configured flag name is removed before it replaces "@teamid".
            // Without a series or a flag, the team id itself is used.
            if (teamItem != null && !TextUtils.isEmpty(teamItem.flag)) {
                if (teamItem.flag.contains(".png")) {
                    finalId = teamItem.flag.replace(".png", "");
                } else {
                    finalId = teamItem.flag;
                }
            }
        }
        String urlPattern = DataManager.INSTANCE.getCustomAPIURL(151);
        return getFinalUrl(new String[]{"@teamid"}, new String[]{finalId}, urlPattern);
    }

    /**
     * This method builds the cricket flag api url from a team id, replacing the whole image name key.
     * @param teamId team id
     * @return cricket flag url
     */
    public static String getUrlForTeamFlags(String teamId) {
        String urlPattern = DataManager.INSTANCE.getCustomAPIURL(151);
        // Here the key includes ".png", so teamId replaces the extension as well.
        String url = getFinalUrl(new String[]{"@teamid.png"}, new String[]{teamId}, urlPattern);
        Log.e("UrlUtility","getUrlForTeamFlags="+ url);
        return url;
    }

    /**
     * This method create final url by replacing key by its value from given url
     * @param key key to be replaced from url
     * @param replaceValue replacing value for key
     * @param url url containing key
     * @return final url
     */
    public static String getUrl(String key, String replaceValue, String url) {
        // A null or empty value gives an empty string rather than a URL with the key left in. The
        // result is not encoded.
        if (TextUtils.isEmpty(replaceValue)) {
            return "";
        } else {
            String imgUrl = url.replace(key, replaceValue);
            return imgUrl;
        }
    }
}
