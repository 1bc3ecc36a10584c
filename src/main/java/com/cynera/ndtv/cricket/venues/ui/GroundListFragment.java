package com.cynera.ndtv.cricket.venues.ui;

import com.cynera.ndtv.cricket.common.ui.RecyclerViewFragment;

/**
 * @brief Fragment to list the ground data.
 */
public class GroundListFragment extends RecyclerViewFragment {

}
