/*
 * Shows paper lottery messages passed in through the launching intent, one ViewPager page per
 * message. It opens at the EXTRA_IMAGE index, or at the index saved before the activity was
 * recreated. Each page shows the message text, its creation time, the matching draw issue and
 * numbers from LotteryNumbersDao, and a compressed picture from the shared ImageLoader. Tapping
 * the picture opens ImageDetailActivity2. The share button sends either the picture URL or a
 * watermarked snapshot of the page, which getShareBitmap finds by the view id that instantiateItem
 * assigns.
 */
package com.miroren.bigchar2.ui.paperLotteryMsg;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.privanix.paintpad.utils.BitMapUtils;
import com.miroren.bigchar2.ui.LingLingApplication;
import com.miroren.bigchar2.ui.R;
import com.miroren.bigchar2.uibase.BaseActivity2;
import com.miroren.lottery.common.bean.Lotterynumbers;
import com.miroren.lottery.common.bean.PaperLotteryMsg;
import com.miroren.lottery.common.util.ValidationUtil;
import com.miroren.lottery.constant.LotteryConfig;
import com.miroren.lottery.constant.ShareLoginHelper;
import com.miroren.lottery.database.LotteryNumbersDao;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.umeng.comm.core.utils.DESHelper;
import com.umeng.comm.core.utils.Log;
import com.umeng.socialize.media.UMImage;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

public class PaperLotteryMSGContentActivity extends BaseActivity2 {

	private static final String STATE_POSITION_KEY = "STATE_POSITION";

	public static final String EXTRA_IMAGE = "extra_image";
	/**
	 * The caller must supply this list, because onCreate replaces paperMsgs with whatever the
	 * intent returns.
	 */
	public static final String EXTRA_PAPER_MSG_LIST="EXTRA_papermsglist";
    //show paper msg list
    List<PaperLotteryMsg>  paperMsgs = new ArrayList<PaperLotteryMsg>();

	private DisplayImageOptions options;

	int position;

	protected ImageLoader imageLoader = ImageLoader.getInstance();

	ViewPager pager;

	@Override
	protected View createContentView() {
		View contentView = getLayoutInflater().inflate(R.layout.papermsg_content_pager, null);
		return contentView;
	}
	
	
	@Override
	protected void updateSettingButton(){
		super.updateSettingButton();
		
		// The button is disabled for 1000 ms after each tap, so quick repeated taps start only one
		// share. The Handler posts the re-enable back to the thread that created it.
		final View shareButton= findViewById(R.id.actionbar_share_bt);
		shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				 shareButton.setClickable(false);

				 final Handler handler =new Handler();
				 handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						shareButton.setClickable(true);
					}
				}, 1000);
				 shareCurrent();
		    
				 
			}
		});
		
		
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Built before the adapter is set, because instantiateItem passes these options to every
		// displayImage call.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_error)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.build();

		Intent intent = getIntent();
		position = intent.getIntExtra(EXTRA_IMAGE, 0);
		paperMsgs= intent.getParcelableArrayListExtra(EXTRA_PAPER_MSG_LIST);
		// A saved position takes priority over the intent extra, so a recreated activity reopens
		// on the page the user had reached.
		if (savedInstanceState != null) {
			position = savedInstanceState.getInt(STATE_POSITION_KEY);
		}
		
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new PaperMsgPagerAdapter());
		pager.setCurrentItem(position);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putInt(STATE_POSITION_KEY, pager.getCurrentItem());
	}


	/**
	 * Chooses URL sharing when the source is 2, or when the text is null or shorter than 60
	 * characters. For example, 59 characters shares the full-size picture URL, while 60 characters
	 * shares a page snapshot.
	 */
	private boolean isShareByUrl(PaperLotteryMsg tag2){
		if(2==tag2.getSource()){
			return true;
		}
		
		String content=tag2.getText();
		if(content==null || content.length()< 60)
		{
			return true;
		}
		return false;
	}
	
	private void shareCurrent(){
		
		PaperLotteryMsg msg=paperMsgs.get(pager.getCurrentItem());
		UMImage image =null;
		
		if(isShareByUrl(msg)){
			String urlString = LotteryConfig.buildCacheUrl( msg.getPicName());
			 image = new UMImage(this, urlString);
		}
		else{
			 Bitmap shareBitmap = getShareBitmap();
			 if(shareBitmap!=null){
				 byte[] bitmap2Bytes = BitMapUtils.Bitmap2Bytes(shareBitmap);
				 image = new UMImage(this, bitmap2Bytes);
			 }
			
		}
		
		
	    // Stops with a short toast when no image was built or the image has no local file.
	    if (image==null || image.asFileImage()==null) {
	    	showShortToast("");
			return;
		}
      
      // Below API level 29 the share goes through ShareLoginHelper's share action. From 29 on, the
      // file is exposed as a FileProvider content URI and sent with ACTION_SEND to one fixed
      // external component.
      if(ValidationUtil.getSdkVersion()< 29){
      	ShareLoginHelper.createShareAction(PaperLotteryMSGContentActivity.this).withMedia(image).open();
      }else{
    	  
          try {
              
              // getUriForFile throws for a file outside the provider's configured paths; the catch
              // below turns that into a toast.
              Uri fUri=  FileProvider.getUriForFile(this, "com.miroren.bigchar2.ui.fileprovider", image.asFileImage());
              
              Intent shareIntent = new Intent();
              ComponentName comp = new ComponentName("com.tencent.mm","com.tencent.mm.ui.tools.ShareImgUI");         
              shareIntent.setComponent(comp);
              shareIntent.setAction(Intent.ACTION_SEND);//设置分享行为
              shareIntent.putExtra(Intent.EXTRA_STREAM, fUri);//添加分享内容
              shareIntent.setType("image/jpeg");   
              startActivity(Intent.createChooser(shareIntent, ""));
			} catch (Exception e) {
				 showShortToast("");
			}
    	  
      }
	}
	
	@Override
	protected Bitmap getShareBitmap() {
	         
	         
	         // Relies on instantiateItem setting each page root's id to its position, so the
	         // current index picks out the current page among the pages the pager keeps attached.
	         View onebitmapRoot = pager.findViewById(pager.getCurrentItem());
	         View rootView = onebitmapRoot.findViewById(R.id.paper_msg_container) ;
	         // Bitmap.createBitmap throws for a zero width or height, so the page must already be
	         // laid out. RGB_565 uses half the memory of ARGB_8888 and drops alpha.
	         Bitmap bitmap = Bitmap.createBitmap( rootView.getWidth(), rootView.getHeight(),Bitmap.Config.RGB_565);
	         Canvas canvas = new Canvas(bitmap);
	 		 rootView.draw(canvas);
	 		 BitMapUtils.drawWatermark(canvas);
	         return bitmap;
	    }
	
	
	/**
	 * Builds pages on demand from paperMsgs. Each page's view is also its key object, which is why
	 * isViewFromObject compares the view with the object returned by instantiateItem.
	 */
	private class PaperMsgPagerAdapter extends PagerAdapter {

		private LayoutInflater inflater;

		PaperMsgPagerAdapter() {
			inflater = getLayoutInflater();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public int getCount() {
			return paperMsgs.size();
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			View imageLayout = inflater.inflate(R.layout.paperlotterymsgcontent, view, false);
			// getShareBitmap searches for this id; changing it breaks snapshot sharing.
			imageLayout.setId(position);
			final PaperLotteryMsg msg= paperMsgs.get(position);

			ImageView imageView = (ImageView) imageLayout.findViewById(R.id.lottery_msg_item_pic);
			final TextView title=(TextView) imageLayout.findViewById(R.id.paper_msg_title);
			final TextView source=(TextView) imageLayout.findViewById(R.id.paper_msg_source);
			final TextView timeview =(TextView)imageLayout.findViewById(R.id.paper_msg_created);
			final TextView content=(TextView) imageLayout.findViewById(R.id.paper_msg_content);
			final TextView clickTips=(TextView) imageLayout.findViewById(R.id.click_tips);
			final TextView clickReload=(TextView) imageLayout.findViewById(R.id.click_reload);
			final TextView columnist=(TextView) imageLayout.findViewById(R.id.paper_msg_columnist);
			final TextView localSerial=(TextView) imageLayout.findViewById(R.id.paper_msg_localserial);
			final TextView numbers=(TextView) imageLayout.findViewById(R.id.paper_msg_numbers);

			// Looks up a draw record by the message's local serial, with the same first argument 1
			// as the getLastExt and getLastSerial calls below.
			Lotterynumbers lotterynumbers = LotteryNumbersDao.getInstance(LingLingApplication.getInstance()).findByLotteryAndExt(1, msg.getLocalSerial());

			if(lotterynumbers!=null){
				localSerial.setText(lotterynumbers.getIssue()+"");
				numbers.setText(lotterynumbers.getNumbersText());
			}else{
				// Without a record, a serial exactly one past the last stored ext gets the last
				// serial plus one. For example, last ext 120, local serial 121 and last serial 300
				// show 301, because the integer addition runs before the string concatenation. Any
				// other serial shows a fixed notice and clears the numbers.
				int currentExt=Integer.valueOf(LotteryNumbersDao.getInstance(LingLingApplication.getInstance()).getLastExt(1));
				if(msg.getLocalSerial()==currentExt+1){
					localSerial.setText(Integer.valueOf(LotteryNumbersDao.getInstance(LingLingApplication.getInstance()).getLastSerial(1))+1+"");
					String unhandle="";
					numbers.setText(DESHelper.decrypt(unhandle)+unhandle);
				}else{
					localSerial.setText("\u6ca1\u6709\u671f\u6570\u4fe1\u606f");
					numbers.setText("");
				}
					
					
			}
			
			title.setText(msg.getTitle());
			String contentString = msg.getText();
			content.setText(contentString==null?"":contentString);

		  int msgSourceType=msg.getSource();
		  String unhandle="";
		  String sourceText;

		  // Source 2 also changes the activity title. The pager builds neighbouring pages ahead of
		  // time, so this can happen before such a page is on screen.
		  switch (msgSourceType) {
		  case 2:
			  //长条
			  sourceText = DESHelper.decrypt(unhandle)+"";
			  setTitle(R.string.activity_label_papermsgcontent_changtiao);
			  setTopbarTitle(getTitle());
			  break;
		  default:
			  sourceText = "";
			  break;
		  }
		  source.setText(sourceText);
		  
		  
		  
		  
			columnist.setText(msg.getColumnist());

			

			// The page shows the compressed picture. Sharing, the detail screen and the reload
			// button use the full-size picture name.
			String urlString = LotteryConfig.buildCacheUrl( msg.getPicNameCompress());
			// show create at time
			Date date = new Date(Long.valueOf(msg.getCreated()));
			timeview.setText( date.toLocaleString());
			View.OnClickListener onClickImageListener = new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
 						Intent intent = new Intent(PaperLotteryMSGContentActivity.this, ImageDetailActivity2.class);
 						intent.putExtra("extra_papermsg", msg);
 						startActivity(intent);
 						
					
				}
			};
			clickTips.setOnClickListener(onClickImageListener);
			imageView.setOnClickListener(onClickImageListener);
			
			clickReload.setOnClickListener(new  View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
		   		 
				// Evicting the full-size URL from both the memory and disk caches makes the detail
				// screen load the picture again instead of reading a cached copy.
				String cacheUrl = LotteryConfig.buildCacheUrl( msg.getPicName());
				MemoryCacheUtils.removeFromCache(cacheUrl , imageLoader.getMemoryCache());
			    DiskCacheUtils.removeFromCache( cacheUrl, imageLoader.getDiskCache());
				 Intent intent = new Intent(PaperLotteryMSGContentActivity.this, ImageDetailActivity2.class);
				 intent.putExtra("extra_papermsg", msg);
				 startActivity(intent);
					
				}
			});

			Log.i("", "_urlstringString="+urlString);
			// On failure the options above put the error drawable in the view, and a toast chosen
			// by the failure type is shown.
			imageLoader.displayImage(urlString, imageView, options, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					String message = null;
					switch (failReason.getType()) {
						case IO_ERROR:
							message = "";
							break;
						case DECODING_ERROR:
							message = "";
							break;
						case NETWORK_DENIED:
							message = "";
							break;
						case OUT_OF_MEMORY:
							message = "";
							break;
						case UNKNOWN:
							message = "";
							break;
					}
					Toast.makeText(PaperLotteryMSGContentActivity.this, message, Toast.LENGTH_SHORT).show();
				
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				}
			});
			
			bindMessageView(imageLayout,msg);

			((ViewPager) view).addView(imageLayout, 0);
			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		/**
		 * The adapter keeps no state; only STATE_POSITION_KEY carries the visible page across
		 * recreation.
		 */
		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public void finishUpdate(View container) {
		}
	}

	/**
	 *  缓存
	 */
	private class ImageCacheWarmTask extends AsyncTask<Object, Void, Void> {


		@Override
		protected Void doInBackground(Object... params) {

			// The first parameter must be a PaperLotteryMsg. Loading its full-size picture
			// synchronously fills the loader's caches, and any failure is ignored.
			PaperLotteryMsg msg=(PaperLotteryMsg)params[0];
			String cacheUrl = LotteryConfig.buildCacheUrl( msg.getPicName());
			try {
				imageLoader.loadImageSync(cacheUrl);
			} catch (Exception e) {
			}
			return null;
		}
	}
	
	
	private void bindMessageView(View messsageRootView,final PaperLotteryMsg msg){
		String toolsFolder = ShareLoginHelper.TOOLS_FOLDER;
		String paperMsgFolder = ShareLoginHelper.PAPER_MSG_FOLDER;
		msg.getCreated();
		new ImageCacheWarmTask();
	}

	@Override
	protected int getAdPosition() {
		return 11;
	}
}
