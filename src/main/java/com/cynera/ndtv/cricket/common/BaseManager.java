/*
 * Abstract base for managers that must support a complete clean-up, together with the callback
 * interfaces through which downloads of matches, player mappings, commentary, scorecards, videos
 * and the cricket config report success or failure back to their callers.
 */
package com.cynera.ndtv.cricket.common;

import com.cynera.ndtv.cricket.matches.dto.MatchesCommentaryDTO;
import com.cynera.ndtv.cricket.matches.dto.MatchesScoreCard;
import com.cynera.ndtv.cricket.matches.dto.PlayerMappingDTO;
import com.cynera.ndtv.cricket.videos.dto.VideosDTO;

public abstract class BaseManager {

    /**
     * Called to do a complete clean up
     */
    public abstract void cleanUp();

    /**
     * Listener for matches download completion
     */
    public interface MatchesDownloadListeners {
        /**
         * Will be called matches are downloaded and parsed.
         */
        public void onSuccess();

        /**
         * Will be called after unsuccessful Download.
         */
        public void onFailed();
    }

    /**
     * Success delivers the parsed player mapping; failure carries no detail.
     */
    public interface PlayerMappingDownloadListener {
        public void onDownloadCompleted(PlayerMappingDTO playerMappingDTO);

        public void onDownloadFailed();
    }

    public interface CricketCommentaryDownloadListener {
        public void onDownloadCompleted(MatchesCommentaryDTO matchesCommentaryDTO);

        public void onDownloadFailed(boolean doStopTimer);
    }

    public interface CricketScoreCardDownloadListener {
        public void onDownloadCompleted(MatchesScoreCard matchesScoreCard);

        public void onDownloadFailed();
    }

    public interface VideoDownloadListener {
        public void onDownloadSuccess(VideosDTO videosDTO);

        public void onDownloadFailed();
    }

    /**
     * CricketConfigManager signals success only after the parsed Configuration has been handed to
     * DataManager, so a listener can read it from there.
     */
    public interface CricketConfigListener {
        public void onConfigDownloadSuccess();

        public void onConfigDownloadFailed();
    }
}
