// Stand-in for the Taboola SDK's TBTextView: the text view of an item's title or branding (shows nothing here).
package com.taboola.android.api;

import android.content.Context;
import android.widget.TextView;

public class TBTextView extends TextView {

    public TBTextView(Context context) {
        super(context);
    }
}
