package com.cynera.ndtv.cricket.videos.dto;

import java.util.List;

/**
 * @brief Videos data class to get videos list based on current page.
 */
public class VideosDTO {

    /**
     * VideosManager overwrites pageNumber with the last page merged, and results grows as pages
     * are appended.
     */
    public int total;
    public int pageNumber;
    public List<VideoResultListDTO> results;


}
