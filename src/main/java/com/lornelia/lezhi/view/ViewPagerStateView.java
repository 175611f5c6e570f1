/*
 * Page indicator strip: setPageCount rebuilds one thin coloured bar per page, and setCurState
 * recolours them so that only the current page's bar is white and the others use gray_banner.
 * setPageCount must run before setCurState, because setCurState indexes the indicators array up to
 * pageCount.
 */
package com.lornelia.lezhi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lornelia.lezhi.R;
import com.lornelia.lezhi.security.CommonUtils;

public class ViewPagerStateView extends LinearLayout {

    Context context;
    View rootView;
    View[] indicators;
    int pageCount;

    /**
     * Unlike the AttributeSet constructor, this one inflates no layout.
     */
    public ViewPagerStateView(Context context) {
        super(context);
        this.context = context;
    }

    public ViewPagerStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        rootView = LayoutInflater.from(context).inflate(
                R.layout.layout_view_pager_state_view, this);
    }

    public void setPageCount(int pageCount, int curState) {
        this.pageCount = pageCount;
        // Removes every child, including whatever initView inflated, so each call starts from an
        // empty strip.
        removeAllViews();
        setGravity(Gravity.CENTER);
        indicators = new View[this.pageCount];
        for (int i = 0; i < this.pageCount; i++) {
            indicators[i] = new ImageView(context);
            // A curState outside 0 to pageCount-1, such as -1, leaves every bar gray.
            if (i == curState) {
                indicators[i].setBackgroundColor(getResources().getColor(
                        R.color.white));
            } else {
                indicators[i].setBackgroundColor(getResources().getColor(
                        R.color.gray_banner));
            }
            // Each bar is 15dp wide and 3dp tall with a 5dp left margin, each converted to pixels
            // through CommonUtils.dpToPx.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    CommonUtils.dpToPx(context, 15.0F),
                    CommonUtils.dpToPx(context, 3.0F));
            lp.setMargins(CommonUtils.dpToPx(context, 5.0F), 0, 0, 0);
            indicators[i].setLayoutParams(lp);
            addView(indicators[i]);
        }
    }

    public void setCurState(int state) {
        for (int i = 0; i < pageCount; i++) {
            if (i == state) {
                indicators[i].setBackgroundColor(getResources().getColor(
                        R.color.white));
            } else {
                indicators[i].setBackgroundColor(getResources().getColor(
                        R.color.gray_banner));
            }
        }
    }

}
