/*
 * Lets the signed-in user change the avatar, user name, phone number and password, and log out.
 * Each row opens a dialog or picker whose confirm listener stores the pending value in this
 * activity's fields and calls the request API. The outcome comes back as a broadcast, which
 * UserInfoReceiver turns into a toast, a label update and a fresh user info request. Avatar
 * changes go through onActivityResult, which shrinks the camera or gallery image, shows it, caches
 * it globally and starts a background upload. A phone change depends on the code made by
 * PhoneCodeListener and on the shared countdown timer.
 */
package com.lornelia.lezhi.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lornelia.lezhi.R;
import com.lornelia.lezhi.base.BaseActivity;
import com.lornelia.lezhi.data.AppGlobals;
import com.lornelia.lezhi.data.PrefsStore;
import com.lornelia.lezhi.security.CommonUtils;
import com.lornelia.lezhi.view.RoundCircleImageView;

import java.io.File;

/**
 * 文件描述     ;   修改用户信息
 */
public class ModifyUserInfoActivity extends BaseActivity {

    Context context;
    View backView,portraitView,userNameView,phoneView,passwordView;
    TextView phoneText,userNameText,passwordText,exitText;
    RoundCircleImageView portrait;
    UserInfoReceiver receiver;
    AlertDialog pictureDialog;
    /**
     * The edit dialog opened most recently; each show method replaces it, and the receiver
     * dismisses whichever one is current when a change succeeds.
     */
    AlertDialog dialog;
    /**
     * Points at image.jpg in the external storage root; showPortraitDialog deletes that file
     * before each new pick.
     */
    File imageFile;
    /**
     * Values shared with the listeners: newUserName and newPhone are shown once the server
     * confirms; verifyCode and codePhone hold the code last sent and the number it went to, which
     * PhoneConfirmListener checks.
     */
    String newUserName,verifyCode,newPhone,codePhone;
    /**
     * One timer serves the whole activity; PhoneCodeListener starts it and onDestroy cancels it.
     */
    VerifyCodeTimer codeTimer;
    /**
     * Code button of the phone dialog opened most recently; VerifyCodeTimer writes its countdown
     * here, so the timer depends on showPhoneDialog having set this field first.
     */
    TextView codeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_user_info);
        context = this;
        // The countdown runs 60 seconds and ticks once per second.
        codeTimer = new VerifyCodeTimer(60000,1000);
        backView  =  findViewById(R.id.view_back_modify_user_info);
        userNameView = findViewById(R.id.view_modify_user_info_user_name);
        portraitView = findViewById(R.id.view_modify_user_info_portrait);
        phoneView = findViewById(R.id.view_modify_user_info_phone);
        passwordView = findViewById(R.id.view_modify_user_info_xing_bie);
        userNameText = (TextView)findViewById(R.id.text_modify_user_info_user_name);
        phoneText = (TextView)findViewById(R.id.text_modify_user_info_phone);
        passwordText = (TextView)findViewById(R.id.text_modify_user_info_xing_bie);
        exitText = (TextView)findViewById(R.id.text_modify_user_info_exit);
        portrait = (RoundCircleImageView)findViewById(R.id.img_modify_user_info_portrait);
        // Each view gets its own listener instance, but every instance dispatches on the clicked
        // view's id, so any of them would handle every row.
        backView.setOnClickListener(new ModifyClickListener());
        userNameView.setOnClickListener(new ModifyClickListener());
        portraitView.setOnClickListener(new ModifyClickListener());
        phoneView.setOnClickListener(new ModifyClickListener());
        passwordView.setOnClickListener(new ModifyClickListener());
        exitText.setOnClickListener(new ModifyClickListener());
        refreshUserInfo();

        receiver = new UserInfoReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.lezhi.13");
        filter.addAction("com.lezhi.14");
        filter.addAction("com.lezhi.15");
        filter.addAction("com.lezhi.16");
        // Four result actions, one for each kind of change: avatar upload, user name, phone and
        // password, matching the branches in UserInfoReceiver.
        registerReceiver(receiver,filter);
        String sdcard = Environment.getExternalStorageDirectory().toString();
        // Only the path is fixed here; whether the file exists changes with each pick.
        imageFile = new File(sdcard+"/image.jpg");
    }

    /**
     * 刷新当前用户信息
     */
    private void refreshUserInfo(){
        // Labels come from the stored current user; the picture comes from AppGlobals.avatar, or
        // the default icon when none is cached.
        userNameText.setText(getCurrentUser().username);
        phoneText.setText(getCurrentUser().phone);
        if (AppGlobals.avatar != null){
            portrait.setImageBitmap(AppGlobals.avatar);
        }else {
            portrait.setImageResource(R.mipmap.icon_portrait_default);
        }
    }

    class ModifyClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.view_back_modify_user_info : {
                    finishToRight();
                }break;
                case R.id.view_modify_user_info_portrait:{
                    showPortraitDialog();
                }break;
                case R.id.view_modify_user_info_user_name :{
                    showUserNameDialog();
                }break;
                case R.id.view_modify_user_info_phone:{
                    showPhoneDialog();
                }break;
                case R.id.view_modify_user_info_xing_bie :{
                    showPasswordDialog();
                }break;
                case R.id.text_modify_user_info_exit :{
                    logout();
                }break;
            }
        }
    }

    /**
     * 用户注销
     */
    private void logout(){
        // Clears the stored user and the cached avatar, and announces the logout with the
        // com.lezhi.12 broadcast before this screen closes.
        new PrefsStore(context).clearUser();
        AppGlobals.avatar = null;
        context.sendBroadcast(new Intent("com.lezhi.12"));
        finishToRight();
    }

    /**
     * 修改用户名
     */
    private void showUserNameDialog(){
        // Assigning the shared dialog field means this is the dialog the receiver dismisses when
        // the rename succeeds.
        dialog = new AlertDialog.Builder(context).create();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_modify_user_name,null);
        // The dialog is shown first and its content and window set afterwards, because AlertDialog
        // installs its own layout when first shown.
        dialog.show();
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard appear for the EditText in this
        // custom dialog view.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // Width is the screen width less 20 dp converted to pixels; the height is a fixed 180 dp.
        dialog.getWindow().setLayout(CommonUtils.getScreenWidth(context) - CommonUtils.dpToPx(context,20),CommonUtils.dpToPx(context,180));
        EditText nameInput = (EditText)view.findViewById(R.id.editText_modify_user_name);
        TextView confirmView = (TextView)view.findViewById(R.id.text_dialog_modify_user_name_ok);
        confirmView.setOnClickListener(new UserNameConfirmListener(this,nameInput));

    }

    /**
     * 修改手机号dialog
     */
    private void showPhoneDialog(){
        dialog = new AlertDialog.Builder(context).create();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_modify_phone,null);
        dialog.show();
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // At 230 dp, taller than the name dialog, to fit both the phone input and the code input.
        dialog.getWindow().setLayout(CommonUtils.getScreenWidth(context) - CommonUtils.dpToPx(context,20),CommonUtils.dpToPx(context,230));
        EditText phoneInput = (EditText)view.findViewById(R.id.editText_modify_phone_phone);
        EditText keyInput = (EditText)view.findViewById(R.id.editText_modify_phone_key);
        TextView confirmView = (TextView)view.findViewById(R.id.text_modify_phone_ok);
        // Kept on the activity so that VerifyCodeTimer updates the button of this dialog.
        codeButton = (TextView) view.findViewById(R.id.text_modify_phone_code);
        codeButton.setOnClickListener(new PhoneCodeListener(this,phoneInput));
        confirmView.setOnClickListener(new PhoneConfirmListener(this,keyInput,phoneInput));
    }

    /**
     * 修改密码
     */
    private void showPasswordDialog(){
        dialog = new AlertDialog.Builder(context).create();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_modify_pwd,null);
        dialog.show();
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // At 250 dp tall, the tallest of the dialogs, to fit the old password and the two new
        // password fields.
        dialog.getWindow().setLayout(CommonUtils.getScreenWidth(context) - CommonUtils.dpToPx(context,20),CommonUtils.dpToPx(context,250));
        EditText oldPwd = (EditText)view.findViewById(R.id.editText_modify_pwd_old);
        EditText newPwd = (EditText)view.findViewById(R.id.editText_modify_pwd_new);
        EditText newPwdRepeat = (EditText)view.findViewById(R.id.editText_modify_pwd_new_re);
        TextView confirmView = (TextView)view.findViewById(R.id.text_dialog_modify_pwd_ok);
        confirmView.setOnClickListener(new PasswordChangeListener(this,oldPwd,newPwd,newPwdRepeat));
    }

    /**
     * 获取图片源
     */
    private void showPortraitDialog(){
        // Removes any image file left from an earlier pick before a new source is chosen.
        if (imageFile.exists()){
            imageFile.delete();
        }
        pictureDialog = new AlertDialog.Builder(context).create();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_get_pic,null);
        pictureDialog.show();
        pictureDialog.setContentView(view);
        pictureDialog.setCancelable(true);
        // Unlike the edit dialogs, this picker closes on an outside tap, and it is placed at the
        // bottom of the screen.
        pictureDialog.setCanceledOnTouchOutside(true);
        Window window = pictureDialog.getWindow();
        int width = context.getResources().getDisplayMetrics().widthPixels - CommonUtils.dpToPx(context,20);
        int height = CommonUtils.dpToPx(context,160);
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(width,height);
        TextView cameraOption = (TextView)view.findViewById(R.id.text_dialog_get_pic_camera);
        TextView photoOption = (TextView)view.findViewById(R.id.text_dialog_get_pic_photo);
        TextView cancelButton = (TextView)view.findViewById(R.id.text_dialog_get_pic_cancel);
        cameraOption.setOnClickListener(new TakePhotoClickListener(this));
        photoOption.setOnClickListener(new PickPhotoClickListener(this));
        cancelButton.setOnClickListener(new DismissClickListener(this));
    }

    final void takePhoto(){
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Request code 101 marks a camera result; with no output Uri, the camera returns only a
        // small bitmap in the "data" extra.
        startActivityForResult(intent,101);
    }

    final void pickPhoto(){
        Intent intent = new Intent(Intent.ACTION_PICK,
                // 图像存储地址
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        );
        // Request code 102 marks a gallery result, whose returned Uri is resolved to a file path
        // in onActivityResult.
        startActivityForResult(intent,102);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera branch: needs RESULT_OK and a non-null intent, because the bitmap travels in its
        // extras.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK && data != null) {
            Bitmap bitmap = (Bitmap) data.getExtras().get("data");

            // Below API level 16 the image is turned by 90 degrees before it is scaled down.
            if (Build.VERSION.SDK_INT < 16){
                bitmap = CommonUtils.rotate90(bitmap);
            }
            bitmap = CommonUtils.thumbnail(bitmap);
            portrait.setImageBitmap(bitmap);
            // Cached in AppGlobals.avatar, which refreshUserInfo reads, before the upload thread
            // starts.
            AppGlobals.avatar = bitmap;
            showLoading();
            // The upload runs off the main thread; success is reported by the com.lezhi.13
            // broadcast that UserInfoReceiver handles, which also hides the loading indicator.
            new Thread(new CameraPortraitUploadRunnable(this)).start();

        } else if (requestCode == 102 && resultCode == Activity.RESULT_OK && data != null) {
            Uri selectedImage = data.getData();
            String[] columns = {MediaStore.Images.Media.DATA};
            // Reads the DATA column for the picked Uri to get a file path; a null cursor, an empty
            // result or a missing column leaves imagePath null, and the method returns without
            // changing the avatar.
            Cursor cursor = getContentResolver().query(selectedImage, columns, null, null, null);
            String imagePath = null;
            if (cursor != null) {
                if (cursor.moveToFirst() && cursor.getColumnIndex(columns[0]) >= 0)
                    imagePath = cursor.getString(cursor.getColumnIndex(columns[0]));
                cursor.close();
            }
            if (imagePath == null)
                return;
            // The gallery image is decoded at full size from the path, then put through the same
            // rotate and thumbnail steps as the camera image.
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
            if (Build.VERSION.SDK_INT < 16){
                bitmap = CommonUtils.rotate90(bitmap);
            }
            bitmap = CommonUtils.thumbnail(bitmap);
            portrait.setImageBitmap(bitmap);
            AppGlobals.avatar = bitmap;
            showLoading();
            new Thread(new GalleryPortraitUploadRunnable(this)).start();
        }
    }

    /**
     * 用户信息修改结果的广播接收器
     */
    class UserInfoReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // The avatar action has no dialog to dismiss. The other three close the current
                // edit dialog and update the matching label from the value saved when the request
                // was sent, and all four request the user info again.
                if (intent.getAction().equals("com.lezhi.13")){
                    hideLoading();
                    Toast.makeText(ModifyUserInfoActivity.this.context,"头像上传成功",Toast.LENGTH_SHORT).show();
                    AppGlobals.requestApi.getUserInfo(""+getCurrentUser().id);
                }else if (intent.getAction().equals("com.lezhi.14")){
                    dialog.dismiss();
                    hideLoading();
                    Toast.makeText(ModifyUserInfoActivity.this.context,"用户名修改成功",Toast.LENGTH_SHORT).show();
                    userNameText.setText(newUserName);
                    AppGlobals.requestApi.getUserInfo(""+getCurrentUser().id);
                }else if (intent.getAction().equals("com.lezhi.15")){
                    dialog.dismiss();
                    hideLoading();
                    Toast.makeText(ModifyUserInfoActivity.this.context,"手机修改成功",Toast.LENGTH_SHORT).show();
                    phoneText.setText(newPhone);
                    AppGlobals.requestApi.getUserInfo(""+getCurrentUser().id);
                }else if (intent.getAction().equals("com.lezhi.16")){
                    dialog.dismiss();
                    hideLoading();
                    Toast.makeText(ModifyUserInfoActivity.this.context,"密码修改成功",Toast.LENGTH_SHORT).show();
                    // A password change updates no label on this screen.
                    AppGlobals.requestApi.getUserInfo(""+getCurrentUser().id);
                }
            }catch (Exception e){
                // Any exception, such as one from a null action or a missing dialog, is only
                // logged.
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        // Cancelling the timer stops further ticks from writing to codeButton after the activity
        // is destroyed.
        codeTimer.cancel();
        super.onDestroy();
    }


    /**
     * Countdown for the code button: each tick disables the button and shows the seconds left, and
     * the finish re-enables it with a retry label.
     */
    class VerifyCodeTimer extends CountDownTimer{
        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public VerifyCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            codeButton.setClickable(false);
            // Integer division truncates, so with 59,999 ms remaining the button shows 59秒.
            codeButton.setText((millisUntilFinished / 1000)+"秒");
        }

        @Override
        public void onFinish() {
            codeButton.setText("重新获取");
            codeButton.setClickable(true);
        }
    }
}
