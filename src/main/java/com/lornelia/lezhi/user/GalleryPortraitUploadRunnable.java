/*
 * Runnable whose body matches the camera variant: it saves the shared AppGlobals.avatar to
 * image.jpg, then uploads that path as the current user's portrait under the user id.
 */
package com.lornelia.lezhi.user;

import com.lornelia.lezhi.callback.PortraitUploader;
import com.lornelia.lezhi.data.AppGlobals;
import com.lornelia.lezhi.security.CommonUtils;

class GalleryPortraitUploadRunnable implements Runnable {

    final ModifyUserInfoActivity activity;

    GalleryPortraitUploadRunnable(ModifyUserInfoActivity activity) {
        this.activity = activity;
    }

    public void run() {
        String imgPath = CommonUtils.saveBitmap(AppGlobals.avatar);
        PortraitUploader.uploadPortrait(activity.context, activity.getCurrentUser().id + "",
                imgPath);
    }
}
