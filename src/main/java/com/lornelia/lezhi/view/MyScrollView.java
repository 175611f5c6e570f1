package com.lornelia.lezhi.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {

    public MyScrollView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
    }

    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect paramRect) {
        return 0;
    }
}
