// Stand-in for the Taboola SDK's TaboolaEventListener: item clicks and size changes of a widget.
package com.taboola.android.listeners;

import com.taboola.android.TaboolaWidget;

public interface TaboolaEventListener {

    /**
     * Returns true to let the widget open the item itself.
     */
    boolean taboolaViewItemClickHandler(String url, boolean isOrganic);

    void taboolaViewResizeHandler(TaboolaWidget taboolaWidget, int height);
}
