package com.cynera.ndtv.cricket.common.utilities;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * LinearLayoutManager for lists whose height or width is wrap_content. The support library's
 * LinearLayoutManager measures such lists to their items itself (auto-measure), so only the
 * constructor is needed.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
