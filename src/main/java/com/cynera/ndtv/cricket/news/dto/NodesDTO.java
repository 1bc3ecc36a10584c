package com.cynera.ndtv.cricket.news.dto;

/**
 * Holds the cache value from a result's nodes object. Serializable, so that NewsResultDTO can
 * write it to a parcel.
 */
public class NodesDTO implements java.io.Serializable {
    public int cache;
}
