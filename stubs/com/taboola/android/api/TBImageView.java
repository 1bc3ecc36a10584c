// Stand-in for the Taboola SDK's TBImageView: the image view of an item's thumbnail (shows nothing here).
package com.taboola.android.api;

import android.content.Context;
import android.widget.ImageView;

public class TBImageView extends ImageView {

    public TBImageView(Context context) {
        super(context);
    }
}
