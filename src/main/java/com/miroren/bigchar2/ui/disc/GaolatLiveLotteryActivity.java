/*
 * Lists live-stream links and opens the tapped one through an ACTION_VIEW intent. onCreate sets
 * the title and tip text, then loads addresses from the "liveAdress" config entry, falling back to
 * defaultAddress. The parsed LiveAddress items are bound to the list through LiveAddressAdapter.
 * getShareBitmap renders the content layout with a watermark for sharing, and getAdPosition
 * supplies this screen's ad slot.
 */
package com.miroren.bigchar2.ui.disc;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.privanix.paintpad.utils.BitMapUtils;
import com.miroren.bigchar2.ui.R;
import com.miroren.bigchar2.uibase.BaseActivity2;
import com.miroren.lottery.common.util.ConfigManager;
import com.miroren.lottery.util.AppUtils2;
import com.umeng.comm.core.utils.DESHelper;

import java.util.ArrayList;
import java.util.List;

public class GaolatLiveLotteryActivity extends BaseActivity2 {

	/**
	 * Title and URL pairs, filled once by loadAddresses and read by both the adapter and the click
	 * handler.
	 */
	private List<LiveAddress> liveAddresses = new ArrayList<>();
	private String defaultAddress = DESHelper.decrypt("")+"";

	// 初始化直播地址列表
	private void initAddressList() {
		loadAddresses();
		ListView listView = (ListView)this.findViewById(R.id.liveadress_listView);
		LiveAddressAdapter adapter = new LiveAddressAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {
				
				try {
					// The tapped row's URL goes to an ACTION_VIEW intent. If parsing fails or no
					// app can handle it, the exception is caught and only printed, so the tap does
					// nothing.
					Uri uri = Uri.parse(liveAddresses.get(position).url);  
					Intent it  = new Intent(Intent.ACTION_VIEW, uri);  
					startActivity(it);  
				}catch(Exception ex) {
					ex.printStackTrace();
				}
			}			
		});
	}
	
	private void loadAddresses() {
		String liveAdress = ConfigManager.getInstance().getString("liveAdress", "");
		if(AppUtils2.isEmpty(liveAdress)) {
			liveAdress = defaultAddress; 
		}
        // The string is split into entries, and each entry is split again. Only entries that give
        // exactly two parts become items, with the first part as title and the second as URL; all
        // other entries are dropped without notice.
        String[] tempAddresss = liveAdress.split("");  
		for(int i=0; i< tempAddresss.length; i++) {
			String[] titleAndUrl = (tempAddresss[i]).split("");
			if(titleAndUrl.length == 2) {
				LiveAddress liveAddress = new LiveAddress();
				liveAddress.title = titleAndUrl[0];
				liveAddress.url = titleAndUrl[1];
				liveAddresses.add(liveAddress);
			}
		}
		
	}

	@Override
	protected Bitmap getShareBitmap() {
		View layout= findViewById(R.id.contentLayout);
	    // Captures the content layout at its current size in RGB_565, two bytes per pixel with no
	    // alpha. createBitmap throws for zero width or height, so this has to run after the layout
	    // has been measured.
	    Bitmap b = Bitmap.createBitmap( layout.getWidth(), layout.getHeight(), Bitmap.Config.RGB_565);   
	    Canvas canvas = new Canvas(b);   
	    layout.draw(canvas);   
	    //添加水印
	    BitMapUtils.drawWatermark(canvas);
		return b;
	}

	@Override
	protected View createContentView() {
		return getLayoutInflater().inflate(R.layout.disc_lottery_live_main, null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setTopbarTitle(DESHelper.decrypt("")+"");
		String tip1 = "1、如无法正常观看，请安装flash播放器。"+"\n2、"+DESHelper.decrypt("")+"日21:30后开始直播，请提前准备。"+"\n祝您"+DESHelper.decrypt("")+"";
		((TextView)findViewById(R.id.disc_live_tip1)).setText(tip1);
		initAddressList();
	}

	private class LiveAddressAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return liveAddresses.size();
		}

		@Override
		public LiveAddress getItem(int position) {
			return liveAddresses.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Rows are recycled: a view is inflated only when no convertView is passed in, and
				// the title is rebound on every call.
				convertView = getLayoutInflater().inflate(R.layout.disc_lottery_live_item, null);
			}
			TextView nc = (TextView) convertView.findViewById(R.id.nav_gaolat_live_item_name_textView);
			LiveAddress address = getItem(position);
			nc.setText(address.title);
			return convertView;
		}
	}
	
	private class LiveAddress {
		public String title;
		public String url;
	}

	@Override
	protected int getAdPosition() {
		return 24;
	}
	
	
	
}
