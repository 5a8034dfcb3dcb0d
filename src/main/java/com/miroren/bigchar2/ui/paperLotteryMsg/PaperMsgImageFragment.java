/*
 * Shows one paper message's full-size picture inside ImageDetailActivity2 and lets the user save
 * it under a name they type. newInstance stores the message in the fragment arguments, onCreate
 * reads it back, and onActivityCreated starts the image load once the view exists. The save button
 * first requests permission through PermissionUtils. The shared listener then opens the save
 * dialog, whether the grant arrives at once or later through onRequestPermissionsResult.
 */
package com.miroren.bigchar2.ui.paperLotteryMsg;

import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.privanix.paintpad.interfaces.EditTextDialogListener;
import com.privanix.paintpad.interfaces.OnClickOkListener;
import com.privanix.paintpad.utils.BitMapUtils;
import com.privanix.paintpad.view.OkDialog;
import com.privanix.paintpad.view.SaveDialog;
import com.miroren.bigchar2.ui.R;
import com.miroren.lottery.common.bean.PaperLotteryMsg;
import com.miroren.lottery.common.util.PermissionUtils;
import com.miroren.lottery.constant.LotteryConfig;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class PaperMsgImageFragment extends Fragment {
	private static final String ARG_PAPER_MSG = "papermsg";

	private PaperLotteryMsg paperMsg;

	private ImageView imageView;
	private View progressBar;
	private DisplayImageOptions displayOptions;

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	
	
	/**
	 * Runs only when permission is granted. It touches progressBar, so onCreateView must already
	 * have run.
	 */
	private PermissionUtils.PermissionCallback permissionListener = new PermissionUtils.PermissionCallback() {
           
            @Override
            public void onPermissionGranted(int requestCode) {
            	showSaveDialog();
            	
            	progressBar.setVisibility(View.INVISIBLE);
            }
        };
        
        
   /**
    * loadImageSync returns the picture from the loader's caches or loads it on the calling thread
    * before returning.
    */
   private Bitmap loadBitmap(){
	   String cacheUrl = LotteryConfig.buildCacheUrl( paperMsg.getPicName());
	   Bitmap loadImageSync = imageLoader.loadImageSync(cacheUrl);
	   return loadImageSync;
   }

	public static PaperMsgImageFragment newInstance(PaperLotteryMsg msg) {
		final PaperMsgImageFragment f = new PaperMsgImageFragment();

		final Bundle args = new Bundle();
		args.putParcelable(ARG_PAPER_MSG, msg);
		f.setArguments(args);

		return f;
	}
	
	private void showSaveDialog() {
		String state = Environment.getExternalStorageState();
        // Without mounted external storage, only a notice dialog is shown and nothing is saved.
        if (!state.equals(Environment.MEDIA_MOUNTED)) {
        	OkDialog okDialog = new OkDialog(getActivity(), new OnClickOkListener() {
				@Override
				public void onClickOk() {
				}
			});

        	okDialog.show();
        	okDialog.setMessage("");
        }else{
		SaveDialog builder = new SaveDialog( getActivity(), new EditTextDialogListener() {
			
			@Override
			public void getDialogText(String text) {
				
				try {
					// The typed text becomes the name to save under. A false result or any
					// exception shows a toast.
					Bitmap loadBitmap = loadBitmap();
					boolean saveMyBitmapUnCheckPermission = 
							BitMapUtils.saveImageUnCheckPermission( getContext(), text, loadBitmap);
						if(!saveMyBitmapUnCheckPermission){
							Toast.makeText(getContext(), "", Toast.LENGTH_SHORT).show();
						}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(getContext(), ""+e.getMessage(), Toast.LENGTH_LONG).show();
				}
			}
		});
		builder.show();
		
		}
	}
	
	private void scanMediaFile(String path){
		try {
			MediaScannerConnection.scanFile(getActivity(), new String[]{path}, null, null);
		} catch (Exception e) {
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments an empty PaperLotteryMsg is used, so later getPicName calls still have
		// an object to work on.
		paperMsg = getArguments() != null ? (PaperLotteryMsg) getArguments().getParcelable(ARG_PAPER_MSG) : new PaperLotteryMsg();

		// ImageScaleType.NONE decodes the picture at full size with no downsampling, so the saved
		// and shown image keeps its full resolution.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_error)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.NONE)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.build();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View v = inflater.inflate(R.layout.image_detail_fragment, container, false);
		imageView = (ImageView)v.findViewById(R.id.imageView);
		progressBar = v.findViewById(R.id.progressBar);
		
		View bottom =  v.findViewById(R.id.savebutton);
		bottom.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PermissionUtils.requestPermission(
						getActivity(), 
						8, 
						permissionListener);
				
			}
		});
		return v;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The picture loads only when the host is ImageDetailActivity2; under any other host the
		// view stays without an image.
		if (ImageDetailActivity2.class.isInstance(getActivity())) {
			try {
				String cacheUrl = LotteryConfig.buildCacheUrl( paperMsg.getPicName());
				
				 imageLoader.displayImage(cacheUrl, imageView, displayOptions, null);
				
			} catch (Exception e) {
			}
		}

		// A host that implements View.OnClickListener receives taps on the picture.
		if (View.OnClickListener.class.isInstance(getActivity())) {
			imageView.setOnClickListener((View.OnClickListener) getActivity());
		}
	}
	
	/**
	 * Afterwards imageView is null, so this must be the last use of the view; a second call throws
	 * NullPointerException.
	 */
	public void releaseImage() {
        imageView.setImageDrawable(null);
        imageView = null;
    }

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,int[] grantResults) {
	    PermissionUtils.requestPermissionsResult(getActivity(),requestCode,permissions,grantResults,permissionListener);
	}
}
