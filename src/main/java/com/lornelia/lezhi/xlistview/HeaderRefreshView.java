/*
 * Pull-to-refresh header for XListView: a content layout whose height starts at 0 and is grown or
 * shrunk by the list. setState switches between the arrow and the progress bar and picks the hint
 * string. It also rotates the arrow up on entering STATE_READY and back down on moving from READY
 * to NORMAL. setVisibleHeight and getVisibleHeight act on the content layout's height, so the list
 * can track and animate how far it is pulled.
 */
package com.lornelia.lezhi.xlistview;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lornelia.lezhi.R;

public class HeaderRefreshView extends LinearLayout {
    private LinearLayout contentLayout;
    private ImageView arrowImage;
    private ProgressBar progressBar;

    private TextView hintText;
    private int state;
    private boolean readyFlag;

    private Animation rotateUp;
    private Animation rotateDown;

    private final int rotateDuration = 180;

    public final static int STATE_NORMAL = 0;
    public final static int STATE_READY = 1;
    public final static int STATE_REFRESHING = 2;

    public HeaderRefreshView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        state = STATE_NORMAL;

        // Height 0 keeps the header hidden until the list enlarges it.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        contentLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.vw_header, null);
        addView(contentLayout, lp);

        setGravity(Gravity.BOTTOM);

        // These lookups search the content layout just added, so the ids must exist in vw_header.
        arrowImage = (ImageView) findViewById(R.id.header_arrow);

        hintText = (TextView) findViewById(R.id.header_hint_text);
        progressBar = (ProgressBar) findViewById(R.id.header_progressbar);

        rotateUp = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateUp.setDuration(rotateDuration);
        // setFillAfter keeps the arrow at its end angle once each rotation finishes.
        rotateUp.setFillAfter(true);
        rotateDown = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateDown.setDuration(rotateDuration);
        rotateDown.setFillAfter(true);

    }

    public void setState(int state) {
        if (state == this.state && readyFlag) {
            readyFlag = true;
            return;
        }
        if (state == STATE_REFRESHING) {
            // The animation is cleared before hiding the arrow so it does not keep its rotated end
            // angle.
            arrowImage.clearAnimation();
            arrowImage.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            arrowImage.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
        }

        switch (state) {
            case STATE_NORMAL:
                // The arrow rotates down only when coming from READY, so NORMAL after NORMAL does
                // not animate it.
                if (this.state == STATE_READY) {
                    arrowImage.startAnimation(rotateDown);
                }
                if (this.state == STATE_REFRESHING) {
                    arrowImage.clearAnimation();
                }
                hintText.setText(R.string.header_hint_refresh_normal);
                break;
            case STATE_READY:
                // The up rotation and ready hint apply only on entering READY, so repeated READY
                // calls during one pull do not restart the animation.
                if (this.state != STATE_READY) {
                    arrowImage.clearAnimation();
                    arrowImage.startAnimation(rotateUp);
                    hintText.setText(R.string.header_hint_refresh_ready);
                }
                break;
            case STATE_REFRESHING:
                hintText.setText(R.string.header_hint_refresh_loading);
                break;
        }

        this.state = state;
    }

    public void setVisibleHeight(int height) {
        // Negative heights are clamped to 0, so a value of -12 gives a height of 0.
        if (height < 0)
            height = 0;
        LayoutParams lp = (LayoutParams) contentLayout.getLayoutParams();
        lp.height = height;
        contentLayout.setLayoutParams(lp);
    }

    public int getVisibleHeight() {
        return contentLayout.getLayoutParams().height;
    }


}
