/*
 * Callback carrying a menu position; MenuFragment only highlights that row.
 */
package com.cynera.ndtv.cricket.common.ui;

public interface OnHomeResumedListener {
    void onHomeResumed(int position);
}
