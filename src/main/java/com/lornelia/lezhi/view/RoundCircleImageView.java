/*
 * ImageView that clips its drawing to a circle centred in the view before letting ImageView draw
 * the image.
 */
package com.lornelia.lezhi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像: 图片裁在以较短边为直径的居中圆内
 */
public class RoundCircleImageView extends ImageView {

    Path clipPath = new Path();

    public RoundCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For a 200×120 view the radius is 60 and the centre is (100, 60), so anything outside x
        // 40 to 160 is cut off.
        float radius = Math.min(getWidth(), getHeight()) / 2.0F;
        clipPath.reset();
        clipPath.addCircle(getWidth() / 2.0F, getHeight() / 2.0F, radius, Path.Direction.CW);
        // save and restore bracket the clip, so it applies only to this image and not to whatever
        // the canvas draws afterwards.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
