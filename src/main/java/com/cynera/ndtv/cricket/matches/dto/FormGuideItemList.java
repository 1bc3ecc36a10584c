/*
 * Subclass of a generic list that fixes the element type to FormGuideItem, so Gson can read it as
 * a map value without a separate type token.
 */
package com.cynera.ndtv.cricket.matches.dto;

import java.util.ArrayList;

public class FormGuideItemList extends ArrayList<FormGuideItem> {
}
