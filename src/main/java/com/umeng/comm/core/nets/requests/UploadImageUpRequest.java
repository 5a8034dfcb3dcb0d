/*
 * Uploads an image to UpYun storage outside the normal Request parameter flow, since prepareParams
 * adds nothing. The caller sets the file, either by writing a bitmap to a PNG under external
 * storage or by giving a path. The signed policy, signature, bucket, view URL, save key, key and
 * expiration come from the map constructor or setParamsMap. upImage then uploads synchronously
 * through the shared UploadClient and turns the reply into an ImageResponse. upCoin instead starts
 * a form upload on a new thread.
 */
package com.umeng.comm.core.nets.requests;

import android.graphics.Bitmap;
import android.os.Environment;

import com.upyun.library.exception.UpYunException;

import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.nets.Request;
import com.umeng.comm.core.nets.responses.ImageResponse;
import com.umeng.comm.core.utils.BitmapUtils;
import com.umeng.comm.core.utils.Log;
import com.upyun.library.common.FormUploader;
import com.upyun.library.common.UploadClient;

import com.upyun.library.listener.UpProgressListener;

import com.upyun.library.listener.UpCompleteListener;

import com.upyun.library.utils.AsyncRun;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadImageUpRequest extends Request<ImageResponse> {

	private String policy;
	private String signature;
	private String bucket;
	private String imagePath;
	private String savePath;
	private File file;
	private String key;
	private long expiration;
	private String viewUrl;
	public final static String SAVE_DIR = "GaoLatBigcharImage";

	public UploadImageUpRequest() {
		super(HttpType.POST, "v2/feed/image", null);
		// The listener only logs the progress counts, and the null check reads the field at the
		// time the posted runnable runs.
		this.progressListener = new UpProgressListener() {

			@Override
			public void onRequestProgress(final long bytesWrite, final long contentLength) {
				AsyncRun.run(new Runnable() {
					@Override
					public void run() {
						if (UploadImageUpRequest.this.progressListener == null) {
							return;
						}
						Log.d(TAG, "upload " + bytesWrite + "/" + contentLength);
					}
				});
			}
		};
	}

	/**
	 * 获取存放的目录
	 */
	private static String getDirPath() {
		// Three folders are tried in turn, and each is used if it exists or can be created:
		// SAVE_DIR at the storage root, then DCIM, then SAVE_DIR under Pictures.
		File sdcardDir = Environment.getExternalStorageDirectory();
		String dirPath = sdcardDir.getPath() + "/"+SAVE_DIR+"/";
		File dirFile = new File(dirPath);
		if (dirFile.exists()) {
			return dirPath;
		}

		if (dirFile.mkdirs()){
			return dirPath;
		}

		dirPath = sdcardDir.getPath() + "/"+ Environment.DIRECTORY_DCIM + "/";
		dirFile = new File(dirPath);
		if (dirFile.exists()){
			return dirPath;
		}

		if (dirFile.mkdirs()){
			return dirPath;
		}

		dirPath = sdcardDir.getPath() + "/"+ Environment.DIRECTORY_PICTURES + "/"+SAVE_DIR+"/";
		dirFile = new File(dirPath);
		if (dirFile.exists()){
			return dirPath;
		}

		if (dirFile.mkdirs()){
			return dirPath;
		}
		// This last fallback also ends with '/', so a root of "/sdcard" yields
		// "/sdcard/" + time + ".png".
		return Environment.getExternalStorageDirectory().getPath() + "/";
	}

	/**
	 * file stays null until setImageFile or setImagePath has been called.
	 */
	public void deleteImageFile() {
		file.delete();
	}

	UploadClient client = new UploadClient();

	@Override
	public String generateUrl() {
		// With policy 0 a fixed UpYun bucket endpoint is returned; other policies use the base
		// URL.
		return CommConfig.getUploadPolicy() == 0 ? "https://v0.api.upyun.com/demobucket"
				: super.generateUrl();
	}

	@Override
	protected void prepareParams() {

	}

	public void setImageFile(Bitmap bitmap) throws IOException {
		byte[] image = BitmapUtils.bitmapToBytes(bitmap);
		// The file is named by the current time to the second, so two calls within one second
		// write to the same path and the later bytes replace the earlier ones.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		String time = format.format(new Date(System.currentTimeMillis()));
		String filePath = getDirPath() + time + ".png";
		File file = new File(filePath);
		FileOutputStream fileOutputStream = new FileOutputStream(file);
		BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(
				fileOutputStream);
		try {
			bufferedOutputStream.write(image);
		} finally {
			bufferedOutputStream.close();
		}
		// The field changes only after the write and close succeed; a failed write throws
		// IOException and keeps the previous file.
		this.file = file;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
		this.file = new File(this.imagePath);
	}

	public void setParamsMap(Map<String, Object> paramsMap) {
		this.policy = (String) paramsMap.get("policy");
		this.signature = (String) paramsMap.get("signature");
		this.bucket = (String) paramsMap.get("bucket");
		this.viewUrl = (String) paramsMap.get("viewUrl");
		this.savePath = (String) paramsMap.get("save-key");
		// Every value must be a String. A missing or non-numeric expiration throws here, after
		// every earlier field but key has been assigned.
		this.expiration = Long.parseLong((String) paramsMap.get("expiration"));
		this.key = (String) paramsMap.get("key");
	}

	private UpProgressListener progressListener;

	public void upCoin(UpCompleteListener completeListener) {
		try {
			// The form policy is rebuilt from the stored bucket, save key and expiration; the
			// policy and signature strings are not used on this path.
			Map<String, Object> policyParams = new HashMap<String, Object>();
			policyParams.put("bucket", bucket);
			policyParams.put("save-key", savePath);
			policyParams.put("expiration", expiration);
			policyParams.put("return-url", "httpbin.org/post");
			// This local no-op listener shadows the logging field, so the background upload
			// reports no progress.
			UpProgressListener progressListener = new UpProgressListener() {
				@Override
				public void onRequestProgress(long l, long l1) {

				}
			};
			FormUploader task = new FormUploader(client,
					file, policyParams, key, null, completeListener,
					progressListener);
			// Returns at once, and the result comes only through completeListener. Exceptions
			// while building the task are only printed.
			new Thread(task).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public ImageResponse upImage() {
		String url = "https://v0.api.upyun.com/" + bucket;
		ImageResponse imageResponse = null;
		try {
			String response = client.fromUpLoad(file, url, policy, signature,
					progressListener);
			JSONObject jsonObject = new JSONObject(response);
			// The reply's url is appended to viewUrl, and the 750 and 360 sizes add "!v750" and
			// "!v360". For viewUrl V and url /a.png they give V/a.png!v750 and V/a.png!v360.
			String imageUrl = viewUrl + jsonObject.get("url");
			JSONObject jsonObject1 = new JSONObject();
			JSONArray jsonArray = new JSONArray();
			JSONObject object=new JSONObject();
			object.put("image_urls", imageUrl);
			object.put("origin", imageUrl);
			object.put("750", imageUrl+"!v750");
			object.put("360", imageUrl+"!v360");
            object.put("format", jsonObject.get("image-type"));
			jsonArray.put(object);
			jsonObject1.put("items", jsonArray);
			imageResponse = new ImageResponse(jsonObject1);
			imageResponse.parseJsonResult();
		} catch (IOException | UpYunException | JSONException e) {
			e.printStackTrace();
		}catch (NullPointerException n){
            n.printStackTrace();
        }
		return imageResponse;
	}

	public UploadImageUpRequest(Map<String, Object> paramsMap) {
		super(HttpType.POST, "v2/feed/image", null);
		// Exceptions are swallowed, so with a bad map the fields set before the failure keep their
		// values; expiration is parsed last.
		try {
			this.policy = (String) paramsMap.get("policy");
			this.signature = (String) paramsMap.get("signature");
			this.bucket = (String) paramsMap.get("bucket");
			this.viewUrl = (String) paramsMap.get("viewUrl");
			this.savePath = (String) paramsMap.get("save-key");
			this.progressListener = new UpProgressListener() {

				@Override
				public void onRequestProgress(final long bytesWrite,
                                              final long contentLength) {
					AsyncRun.run(new Runnable() {
						@Override
						public void run() {
							if (UploadImageUpRequest.this.progressListener == null) {
								return;
							}
							Log.d(TAG, "upload " + bytesWrite + "/" + contentLength);
						}
					});
				}
			};
			this.key = (String) paramsMap.get("key");
			this.expiration = Long.parseLong((String) paramsMap
					.get("expiration"));
		} catch (Exception e) {
		}

	}
}
