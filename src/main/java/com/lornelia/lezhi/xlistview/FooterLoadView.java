/*
 * Footer for XListView that shows either a hint text or a progress bar and can be stretched or
 * collapsed. setState picks which of the two is visible and which hint string is shown.
 * setBottomMargin and getBottomMargin let the list grow the footer during a pull-up and animate it
 * back. hideContent and showContent collapse or restore the inflated content's height when
 * pull-to-load is turned off or on.
 */
package com.lornelia.lezhi.xlistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornelia.lezhi.R;

public class FooterLoadView extends LinearLayout {

    public final static int STATE_NORMAL = 0;
    public final static int STATE_READY = 1;
    public final static int STATE_LOADING = 2;

    private TextView hintText;
    private View progressBar;
    private View contentView;
    private int state = STATE_NORMAL;

    private Animation rotateUp;
    private Animation rotateDown;

    private final int rotateDuration = 180;

    public FooterLoadView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        // The view is inflated without a parent and then given LinearLayout params, so the casts
        // to LayoutParams in the margin and height methods below hold.
        contentView = LayoutInflater.from(context).inflate(R.layout.vw_footer, null);
        contentView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(contentView);
        progressBar = contentView.findViewById(R.id.footer_progressbar);
        hintText = (TextView) contentView.findViewById(R.id.footer_hint_text);

        rotateUp = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateUp.setDuration(rotateDuration);
        rotateUp.setFillAfter(true);
        rotateDown = new RotateAnimation(180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateDown.setDuration(rotateDuration);
        rotateDown.setFillAfter(true);
    }

    public void setState(int state) {
        // Repeated calls with the current state do nothing, so the list can call this on every
        // move event without resetting the text.
        if (state == this.state) return;
        if (state == STATE_LOADING) {
            progressBar.setVisibility(View.VISIBLE);
            hintText.setVisibility(View.INVISIBLE);
        } else {
            hintText.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
        }
        // STATE_LOADING leaves the hint text as it was, since the hint is hidden in that state.
        switch (state) {
            case STATE_NORMAL:
                hintText.setText(R.string.footer_hint_load_normal);
                break;
            case STATE_READY:
                if (this.state != STATE_READY) {
                    hintText.setText(R.string.footer_hint_load_ready);
                }
                break;
            case STATE_LOADING:
                break;
        }
        this.state = state;
    }

    public void setBottomMargin(int height) {
        // Negative heights are ignored rather than clamped, so the margin keeps its last
        // non-negative value.
        if (height < 0) return;
        LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        lp.bottomMargin = height;
        contentView.setLayoutParams(lp);
    }

    public int getBottomMargin() {
        LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        return lp.bottomMargin;
    }

    public void hideContent() {
        LayoutParams layoutParams = (LayoutParams) contentView.getLayoutParams();
        // Height 0 collapses the content while the footer itself stays in the list.
        layoutParams.height = 0;
        contentView.setLayoutParams(layoutParams);
    }

    public void showContent() {
        LayoutParams layoutParams = (LayoutParams) contentView.getLayoutParams();
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        contentView.setLayoutParams(layoutParams);
    }

}
