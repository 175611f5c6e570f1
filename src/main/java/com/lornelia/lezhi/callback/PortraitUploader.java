/*
 * Uploads a user's portrait as a multipart POST through Apache HttpClient, with a token signed
 * over the user id and current timestamp in the query. The reply body is broadcast within this
 * package as a string extra, then the local file is deleted. The connection manager is shut down
 * whether or not the request fails.
 */
package com.lornelia.lezhi.callback;

import android.content.Context;
import android.content.Intent;

import com.lornelia.lezhi.R;
import com.lornelia.lezhi.security.CommonUtils;

import java.io.File;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class PortraitUploader {
	public static void uploadPortrait(Context context, String userId, String path) {
		HttpClient httpclient = new DefaultHttpClient();
		try {
			httpclient.getParams().setParameter("http.protocol.version",
					HttpVersion.HTTP_1_1);
			String url_head = context.getString(R.string.str_url_test_header);
			String keyCode = context.getString(R.string.str_key_code);
			// The signed text is the literal userid joined directly to the id; the same id and
			// timestamp go into the URL beside the token.
			String text = "userid" + userId;
			String curTime = CommonUtils.currentTimestamp();
			String token = CommonUtils.buildSignature(keyCode, text, curTime);
			String url_uploadPortrait = url_head
					+ context.getResources().getString(R.string.str_url_update_user_portrait)
					+ "userid=" + userId + "&token=" + token + "&time=" + curTime;
			HttpPost httppost = new HttpPost(url_uploadPortrait);
			MultipartEntity entity = new MultipartEntity();
			File sourceFile = null;
			// With a null or empty path the entity has no parts, and an empty multipart body is
			// still posted.
			if (path != null && path.length() > 0) {
				sourceFile = new File(path);
				entity.addPart("file1", new FileBody(sourceFile));
			}
			httppost.setEntity(entity);
			HttpResponse response = httpclient.execute(httppost);
			HttpEntity resEntity = response.getEntity();
			if (resEntity != null) {
				String jsonStr = EntityUtils.toString(resEntity, "utf-8");
				Intent intent = new Intent("com.lezhi.13");
				intent.putExtra("data", jsonStr);
				intent.setPackage(context.getPackageName());
				context.sendBroadcast(intent);
				resEntity.consumeContent();
			}
			// Deletion happens only after execute succeeds; an exception leaves the file in place.
			if (sourceFile != null && sourceFile.exists())
				sourceFile.delete();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
	}
}
