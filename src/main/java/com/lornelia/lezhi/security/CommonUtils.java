/*
 * Static helpers shared across screens: pixel measures from the display metrics, the MD5 hex
 * digest that request tokens are built from, a six-digit random code, and bitmap steps such as the
 * save that the portrait upload runnables call first.
 */
package com.lornelia.lezhi.security;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ThumbnailUtils;
import android.os.Environment;

import com.google.gson.Gson;
import com.lornelia.lezhi.bean.UserBean;
import com.lornelia.lezhi.data.PrefsStore;

import java.io.File;
import java.io.FileOutputStream;
import java.security.MessageDigest;
import java.util.Random;

/**
 * 工具方法: 屏幕尺寸、加密签名、头像图片处理
 */
public class CommonUtils {

    /**
     * 屏幕宽度(px)
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * dp 转 px, 四舍五入
     */
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 +
        // 0.5 = 5.0, so 5 px rather than 4.
        return (int) (dp * density + 0.5F);
    }

    /**
     * 读取保存的用户, 与 BaseActivity.getCurrentUser 相同: 没有保存时返回 null
     */
    public static UserBean loadUser(Context context) {
        PrefsStore prefs = new PrefsStore(context);
        String user = prefs.getUserJson();
        Gson gson = new Gson();
        return gson.fromJson(user, UserBean.class);
    }

    /**
     * 32 位小写 md5
     */
    public static String md5(String text) {
        StringBuilder sb = new StringBuilder();
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes("UTF-8"));
            for (byte b : bytes) {
                // The mask turns the signed byte into 0–255, so -1 becomes "ff" instead of
                // "ffffffff". A value below 16, such as 10, gives "a" and gets a leading zero to
                // make "0a", keeping two characters per byte.
                String hex = Integer.toHexString(b & 0xFF);
                if (hex.length() == 1)
                    sb.append('0');
                sb.append(hex);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If hashing throws, whatever was appended so far is returned; that is the empty string
        // when getInstance or getBytes fails.
        return sb.toString();
    }

    /**
     * 六位数字短信验证码
     */
    public static int randomCode() {
        // nextInt(900000) yields 0 to 899999, so the result spans 100000 to 999999 and always has
        // six digits.
        return 100000 + new Random().nextInt(900000);
    }

    /**
     * 顺时针旋转 90 度
     */
    public static Bitmap rotate90(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(90);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 头像缩成 200x200 居中裁剪的小图
     */
    public static Bitmap thumbnail(Bitmap bitmap) {
        return ThumbnailUtils.extractThumbnail(bitmap, 200, 200);
    }

    /**
     * 存为 SD 卡根目录下的 image.jpg, 返回其路径
     */
    public static String saveBitmap(Bitmap bitmap) {
        // The file name is fixed, so each call overwrites the previous image. The path is returned
        // even when the write failed.
        String path = Environment.getExternalStorageDirectory().toString() + "/image.jpg";
        try {
            FileOutputStream out = new FileOutputStream(new File(path));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return path;
    }

    /**
     * 当前时间戳(秒)
     */
    public static String currentTimestamp() {
        return "" + System.currentTimeMillis() / 1000;
    }

    /**
     * 请求的 token: md5(key + 参数 + 时间)
     */
    public static String buildSignature(String key, String param, String time) {
        // The three parts are joined with no separator, so changing their order changes the token.
        return md5(key + param + time);
    }

    /**
     * 按英文逗号拆分, 如多个电话号码
     */
    public static String[] splitComma(String text) {
        // String.split drops trailing empty entries, so "a,b," gives two entries, while an empty
        // string gives one empty entry.
        return text.split(",");
    }
}
