/*
 * Empty class with no fields or methods, so it carries no data.
 */
package com.cynera.ndtv.cricket.common.dto;

public class ShareApp {
}
