/*
 * Spinning loading indicator in a 160dp square dialog. The constructor builds the dialog and
 * already shows it, so the window appears before show is called; show then starts the animation on
 * the image and shows again, and hide dismisses it. BaseActivity makes a fresh instance for each
 * showLoading and drops it in hideLoading.
 */
package com.lornelia.lezhi.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.lornelia.lezhi.R;
import com.lornelia.lezhi.security.CommonUtils;

/**
 * Loading 加载框
 */
public class LoadingDialog {

    Context context;
    Dialog dialog;
    View contentView;
    ImageView loadingImage;
    Animation spinAnimation;

    boolean initialized = false;

    public LoadingDialog(Context context) {
        this.context = context;
        // Building here means merely constructing a LoadingDialog already puts it on screen.
        createDialog();
    }

    private void createDialog() {
        dialog = new AlertDialog.Builder(context).create();
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        // show precedes setContentView so the custom layout replaces AlertDialog's content and the
        // window exists for setLayout.
        dialog.show();
        dialog.setContentView(contentView);
        // The back key can cancel the dialog, but a touch outside it cannot.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setLayout(CommonUtils.dpToPx(context, 160.0F), CommonUtils.dpToPx(context, 160.0F));
        initialized = true;

        loadingImage = (ImageView) contentView.findViewById(R.id.img_dialog_loading);
        spinAnimation = AnimationUtils.loadAnimation(context, R.anim.loading_anim);
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        // A linear interpolator keeps loading_anim at a constant speed instead of the default
        // accelerate-decelerate easing.
        spinAnimation.setInterpolator(linearInterpolator);
    }

    public void show() {
        // The animation starts each time show is called; the dialog is already visible from the
        // constructor.
        loadingImage.startAnimation(spinAnimation);
        dialog.show();
    }

    public void hide() {
        // dismiss rather than Dialog.hide, so the dialog is removed, and the next showLoading
        // builds a new one.
        dialog.dismiss();
    }
}
