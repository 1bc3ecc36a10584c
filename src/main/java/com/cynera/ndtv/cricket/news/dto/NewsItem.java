/*
 * Declares an empty class with no fields, methods or constructors.
 */
package com.cynera.ndtv.cricket.news.dto;

public class NewsItem {}
