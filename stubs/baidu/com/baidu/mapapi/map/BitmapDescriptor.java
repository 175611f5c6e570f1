// Stand-in for the Baidu SDK class BitmapDescriptor: keeps the view or drawable resource an icon or info window is drawn from, and its size in pixels.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

public class BitmapDescriptor {
    /** Size used when a resource cannot be decoded. */
    static final int FALLBACK_SIZE_PX = 40;

    /**
     * Keeps the live view, unlike the SDK's fromView, which draws it to a bitmap once.
     */
    final View view;
    final int resourceId;

    BitmapDescriptor(View view, int resourceId) {
        this.view = view;
        this.resourceId = resourceId;
    }

    /** Width and height in pixels: the view measured unconstrained, or the decoded resource. */
    int[] size(Context context) {
        if (view != null) {
            int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(unspecified, unspecified);
            return new int[] {view.getMeasuredWidth(), view.getMeasuredHeight()};
        }
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
        if (bitmap == null) {
            return new int[] {FALLBACK_SIZE_PX, FALLBACK_SIZE_PX};
        }
        return new int[] {bitmap.getWidth(), bitmap.getHeight()};
    }
}
