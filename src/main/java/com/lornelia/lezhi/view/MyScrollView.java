/*
 * ScrollView that returns 0 from computeScrollDeltaToGetChildRectOnScreen, so the scroll position
 * is not moved to bring a requested child rectangle, such as a newly focused child, into view.
 */
package com.lornelia.lezhi.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        return 0;
    }
}
