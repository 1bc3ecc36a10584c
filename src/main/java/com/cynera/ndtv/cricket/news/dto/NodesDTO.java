package com.cynera.ndtv.cricket.news.dto;

/**
 * Holds the cache value from a result's nodes object.
 */
public class NodesDTO {
    public int cache;
}
