/*
 * Fills XListView's headerHeight from the header content once layout has sized it; before layout,
 * getHeight would still return 0.
 */
package com.lornelia.lezhi.xlistview;

import android.view.ViewTreeObserver;

/**
 * Reads the header content's height after the first layout, then stops listening.
 */
class HeaderLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final XListView listView;

    HeaderLayoutListener(XListView listView) {
        this.listView = listView;
    }

    @Override
    public void onGlobalLayout() {
        listView.headerHeight = listView.headerContent.getHeight();
        // Removing the listener keeps later layout passes from reassigning headerHeight.
        listView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

}
