package com.cynera.ndtv.cricket.common.ui;

/**
 * List screen whose list may carry a Taboola row. The list, empty view and progress bar come from
 * ListFragment; the Taboola row itself is a list item drawn by the subclass's adapter.
 */
public abstract class BaseExtendedTaboolaListFragment extends ListFragment {
}
