/*
 * Uploads one image, taken from a path or a bitmap, in one of two forms chosen by the upload
 * policy. With policy 0 the request goes to a fixed upload endpoint, carries the token as an
 * Authorization header and sends a name, a size and a content file part. Any other policy uses the
 * base URL and sends only an images file part. A setter must be called before the base Request
 * prepares parameters, and the path wins when both are set.
 */
package com.umeng.comm.core.nets.requests;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.Request;
import com.umeng.comm.core.nets.RequestParams;
import com.umeng.comm.core.nets.responses.ImageResponse;
import com.umeng.comm.core.utils.CommonUtils;

import java.io.ByteArrayOutputStream;

/**
 * This class defines a request for uploading a image to image server
 * 
 */
public class UploadImageRequest extends Request<ImageResponse> {

	private String token;

	private String mImagePath;

    private Bitmap bitmap;

	public UploadImageRequest(String token) {
        super(HttpType.POST, "v2/feed/image", null);
		this.token = token;
	}

	@Override
	public String generateUrl() {
        return CommConfig.getUploadPolicy() == 0 ? "https://upload.media.aliyun.com/api/proxy/upload"
                : super.generateUrl();
    }

	@Override
	protected void prepareParams() {
		// A non-empty path is compressed by the configured image compressor. Without one, a set
		// bitmap is encoded as lossless PNG, and with neither nothing is added.
		if (!TextUtils.isEmpty(mImagePath)) {
		    if (CommConfig.getUploadPolicy() == 0) {
                mHeaders.put("Authorization", token);
                String fileName = CommonUtils.genImageName(mImagePath);
                mParams.addBodyParam("name", fileName);
            }
            byte[] bytes = CommConfig.getConfig().getImageCompressor()
                    .compress(Uri.parse(mImagePath).getPath());
            // Empty output adds no file part, although with policy 0 the header and name have
            // already been set.
            if (bytes.length > 0) {
                if (CommConfig.getUploadPolicy() == 0) {
                    mParams.addBodyParam("size", bytes.length);
                    mParams.addFilePair("content", new RequestParams.FilePair("content", bytes));
                } else {
                    mParams.addFilePair("images", new RequestParams.FilePair("images", bytes));
                }
            }
        } else if (bitmap != null) {
		    if (CommConfig.getUploadPolicy() == 0) {
                mHeaders.put("Authorization", token);
                // A bitmap has no file name, so the generated name is based on the fixed text
                // "bitmap".
                String fileName = CommonUtils.genImageName("bitmap");
                mParams.addBodyParam("name", fileName);
            }
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
			byte[] bytes = baos.toByteArray();
			if (bytes.length > 0) {
			    if (CommConfig.getUploadPolicy() == 0) {
			        mParams.addBodyParam("size", bytes.length);
	                mParams.addFilePair("content", new RequestParams.FilePair("content", bytes));
	            } else {
	                mParams.addFilePair("images", new RequestParams.FilePair("images", bytes));
	            }
            }
		}
	}

	public UploadImageRequest(String token, Listeners.FetchListener<ImageResponse> mListener) {
		super(HttpType.POST, "v2/feed/image", mListener);
		this.token = token;
	}

	public void setImagePath(String imagePath) {
		mImagePath = imagePath;
	}
	
	public void setImageBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		
	}
}
