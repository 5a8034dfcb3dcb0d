/*
 * Searches a dream database from a typed query, from a tapped floating keyword, or from two fixed
 * labels (按梦境顺序, 按号码顺序) that call listPage instead of a keyword search. Each search runs through
 * SearchTask. Its pre- and post-execute steps post start and done messages to messageHandler. Its
 * background step calls performSearch, which hands the results, keyword and page count to
 * searchresultActivity's static setters and then posts either a show or a not-found message.
 * Keywords whose searches find something are kept as a "#"-joined history in shared preferences,
 * and onStart reloads that history into the KeywordsFlow.
 */
package com.miroren.bigchar2.ui.dream;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.miroren.bigchar2.ui.LingLingApplication;
import com.miroren.bigchar2.ui.R;
import com.miroren.bigchar2.ui.more.OnlineUpdateActivity;
import com.miroren.forum.AdWebViewActivity;
import com.miroren.lottery.adapter.StringSpinnerAdapter;
import com.galtarex.util.ToastUtils;
import com.miroren.lottery.common.bean.ContactInfo;
import com.miroren.lottery.common.bean.DreamEntry;
import com.miroren.lottery.database.DreamDatabase;
import com.miroren.lottery.util.CommonUtils2;
import com.miroren.lottery.util.AppUtils2;
import com.miroren.lottery.view.KeywordsFlow;
import com.umeng.analytics.MobclickAgent;
import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.utils.DESHelper;
import com.umeng.comm.core.utils.Log;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.EncodingUtils;

/**
 * 经典解梦
 */
public class DreamSearchFragment extends Fragment implements OnClickListener {

	/**
	 * 梦查询框
	 */
	private EditText queryInput;

	/**
	 * 确定
	 */
	private Button confirmButton;
	/**
	 * Filled from the saved history in onStart; tapping one of its TextView items searches that
	 * item's text.
	 */
	private KeywordsFlow keywordsFlow;
	/**
	 * Played on backgroundImage from MSG_SEARCH_START until MSG_SEARCH_DONE clears it.
	 */
	private Animation rotateAnimation;
	private ImageView backgroundImage;

	/**
	 * Search history, oldest first and newest last, loaded in onStart; saveKeywords builds the
	 * next stored history from this array.
	 */
	public String[] keywords;

	/**
	 * START is posted from onPreExecute, SHOW_RESULTS or NOT_FOUND from the background step, and
	 * DONE from onPostExecute. SHOW_RESULTS is queued before doInBackground returns, so the
	 * results activity is started before the progress dialog is dismissed.
	 */
	static final int MSG_SEARCH_START = 0;
	static final int MSG_SEARCH_DONE = 1;
	static final int MSG_SHOW_RESULTS = 2;
	static final int MSG_NOT_FOUND = 3;
	Spinner lotterySpinner;
	private ArrayAdapter<String> categoryAdapter;
	private String[] categories;
	private TextView useWebLink;

	/**
	 * Runs the UI side of a search on the looper of the thread that created the fragment, because
	 * performSearch posts from the AsyncTask's worker thread.
	 */
	Handler messageHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SEARCH_START:
				backgroundImage.startAnimation(rotateAnimation);
				CommonUtils2.showProgressDialog(getActivity(), getActivity()
						.getTitle().toString(), "小心点，"+DESHelper.decrypt("")+ "发狂了。。。");
				break;
			case MSG_SEARCH_DONE:
				CommonUtils2.dismissProgress();
				backgroundImage.clearAnimation();
				break;
			case MSG_SHOW_RESULTS:
				// The fragment may be detached by the time a background search finishes, so
				// messages that need the activity are dropped then.
				if (getActivity() == null) break;
				// msg.obj becomes the result screen's title: an empty string for the two fixed
				// labels, otherwise "梦:" plus the keyword.
				String keyword = msg.obj.toString();
				Intent i = new Intent(getActivity(),
						searchresultActivity.class);
				i.putExtra("title", keyword);
				getActivity().startActivity(i);
				break;
			case MSG_NOT_FOUND:
				if (getActivity() == null) break;
				Toast.makeText(getActivity(), "啊，什么都没找到",
						Toast.LENGTH_SHORT).show();
				if(!DreamDatabase.getInstance(getActivity()).databaseExists())
				Toast.makeText(getActivity(),"",
						Toast.LENGTH_SHORT).show();
				break;

			}
		}
	};

	/**
	 * Writes the history with the new keyword appended last. When 21 or more entries exist, index
	 * 0 (the oldest) is dropped first. For example, the 20 defaults become 21 entries, and a later
	 * save on 21 entries stays at 21. Duplicates are not removed. Nothing is written while
	 * keywords is null, and the in-memory array is not changed until onStart reloads it. This runs
	 * on the worker thread, with a synchronous commit.
	 */
	private void saveKeywords(String keyword) {
		if (keywords != null) {
			StringBuffer sb = new StringBuffer();
			if (keywords.length >= 21) {
				for (int i = 1; i < keywords.length; i++) {
					sb.append(keywords[i]);
					sb.append("#");
				}
			} else {
				for (int i = 0; i < keywords.length; i++) {
					sb.append(keywords[i]);
					sb.append("#");
				}
			}
			sb.append(keyword);
			SharedPreferences sp = LingLingApplication.getInstance()
					.getSharedPrefs();
			Editor ed = sp.edit();
			ed.putString("keywords", sb.toString());
			ed.commit();
		}
	}

	/**
	 * Shared by the confirm button and the Enter key; it shows a toast and returns false when the
	 * raw text is empty.
	 */
	private boolean validateQuery() {
		String q = queryInput.getText().toString();
		if (AppUtils2.isEmpty(q)) {
			ToastUtils.showShort(getActivity(), "查询框不能为空");
			return false;
		}
		return true;
	}

	/**
	 * Reads exactly indices 0 to 19, so the array needs at least 20 entries. The defaults have 20,
	 * and any history saved from them has 20 or more. With 21 entries, the newest, at index 20, is
	 * not shown.
	 */
	private static void fillKeywordsFlow(KeywordsFlow keywordsFlow,
			String[] keywords) {
		for (int i = 0; i < 20; i++) {
			keywordsFlow.addKeyword(keywords[i]);
		}
	}

	@SuppressWarnings("unused")
	private void importDreamData(String assetFileName) {
		ArrayList<ContactInfo> dreams = new ArrayList<ContactInfo>();
		String content = this.readAssetText(assetFileName);
		String[] dreamsArray = content.split("\r\n");
		for (String dreamLine : dreamsArray) {
			String[] d = dreamLine.split("#");
			DreamEntry dream = new DreamEntry();
			dream.setContent(d[0]);// 内容
			dream.setFirstNumber(padNumber(d[1]));// firstNumber
			dream.setSecondNumber(padNumber(d[2]));// secondNumber
			dream.setBigOrSmall(d[3]);// bigOrSmall
			dream.setOddOrEven(d[4]);// oddOrEven

			System.out.println("dream:" + dream.getContent() + "\t" + "f:"
					+ dream.getFirstNumber() + "\t" + "s:" + dream.getSecondNumber() + "\t" + "b:" + dream.getBigOrSmall()
					+ "\t" + "p:" + dream.getOddOrEven());
			dreams.add(dream);
		}
		DreamDatabase.getInstance(getActivity()).saveAll(dreams);
	}

	/**
	 * Falls back to the defaultKeywords array itself (not a copy) when the preference is missing
	 * or empty. Otherwise it splits the stored "#"-joined string.
	 */
	private void loadSavedKeywords() {
		SharedPreferences sp = LingLingApplication.getInstance()
				.getSharedPrefs();
		String keywords = sp.getString("keywords", "");
		if (AppUtils2.isEmpty(keywords))
			this.keywords = defaultKeywords;
		else
			this.keywords = keywords.split("#");
	}

	/**
	 * Holds 20 entries, exactly the count fillKeywordsFlow shows.
	 */
	public String[] defaultKeywords = new String[] { "卖当归精", "手杖", "结婚", "潜水员",
			"铅笔", "地震", "橘子", " 密",  "驾车", "6688", "地图",
			"安全", "美女", "日历", "脸", "中国", "摩托 ", "猪仔", "地主", "台风", };

	public static DreamSearchFragment newInstance() {
		DreamSearchFragment fragment = new DreamSearchFragment();
		return fragment;
	}

	/**
	 * Left-pads with zeros to seven characters for inputs of length 1 to 6; for example, "42"
	 * becomes "0000042". Any other length, including 0 or 7 or more, is returned unchanged.
	 */
	private String padNumber(String number) {
		String temp = number;
		switch (number.length()) {
		case 1:
			temp = "000000" + number;
			break;
		case 2:
			temp = "00000" + number;
			break;
		case 3:
			temp = "0000" + number;
			break;
		case 4:
			temp = "000" + number;
			break;
		case 5:
			temp = "00" + number;
			break;
		case 6:
			temp = "0" + number;
			break;
		}
		return temp;
	}

	/**
	 * Runs on SearchTask's worker thread and always fetches page 1. The two fixed labels call
	 * listPage with false and true respectively over the full count, while any other text calls
	 * searchPage and countByKeyword.
	 */
	private void performSearch(String keyword) {
		int pageCount = 0;
		List<ContactInfo> results = null;
		if ("按梦境顺序".equals(keyword)) {
			results = DreamDatabase.getInstance(getActivity()).listPage(false,1);
			// Integer division truncates toward zero: a count of 100 gives 99/50+1 = 2, 101 gives
			// 3, and 0 gives -1/50+1 = 1, so there is always at least one page.
			pageCount = ((int) DreamDatabase.getInstance(getActivity())
					.count2() - 1) / 50 + 1;// 减1是为了避免记录是50的整数倍时，计算出的=51+1
		} else if ("按号码顺序".equals(keyword)) {
			results = DreamDatabase.getInstance(getActivity()).listPage(true,1);
			pageCount = ((int) DreamDatabase.getInstance(getActivity())
					.count2() - 1) / 50 + 1;// 减1是为了避免记录是50的整数倍时，计算出的=51+1
		} else {
			results = DreamDatabase.getInstance(getActivity()).searchPage(keyword, 1);
			pageCount = ((int) DreamDatabase.getInstance(getActivity())
					.countByKeyword(keyword) - 1) / 50 + 1;
		}
		// The setters run before the message is posted, so searchresultActivity already has the
		// data when MSG_SHOW_RESULTS starts it.
		searchresultActivity.setResults(results);
		searchresultActivity.setKeyword(keyword);
		searchresultActivity.setPageCount(pageCount);
		Message msg = new Message();
		// Only searches that return something are added to the history; this includes the two
		// fixed labels.
		if (results.isEmpty()) {
			msg.what = MSG_NOT_FOUND;
		} else {
			saveKeywords(keyword);
			msg.what = MSG_SHOW_RESULTS;
		}
		if ("按梦境顺序".equals(keyword)) {
			msg.obj="";
		} else if ("按号码顺序".equals(keyword)) {
			msg.obj="";
		} else {
			msg.obj="梦:"+ keyword;
		}
		messageHandler.sendMessage(msg);
	}

	/**
	 * The web-link check is a separate if, so it is tested even after one of the search branches.
	 * The confirm path validates the untrimmed text, then searches the trimmed text.
	 */
	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.dream_confirm_button) {
			boolean canSearch = validateQuery();
			if (canSearch) {
				SearchTask task = new SearchTask();
				task.execute(queryInput.getText().toString().trim());
			}
		} else if (viewId == R.id.keyword_dreamsearch) {
			SearchTask task = new SearchTask();
			task.execute("按梦境顺序");
		} else if (viewId == R.id.number_dreamsearch) {
			SearchTask task = new SearchTask();
			task.execute("按号码顺序");
		}
		if (viewId == R.id.dream_use_web) {
			int currVerCode = OnlineUpdateActivity
					.getVersionCode(getContext());

			Intent intent = new Intent(getActivity(),
					AdWebViewActivity.class);
			String url = Constants.WEB_LINK_DREAM;
			// Joins with "&" if the base already has a query, otherwise with "?". It adds
			// client=newApp only when the base has no "client=" parameter, and always adds the
			// version code. For example, a base with no "?" gives
			// base?client=newApp&appVersionCode=12 for version 12.
			if (url.contains("?")) {
				url += "&";
			} else {
				url += "?";
			}
			if (url.contains("client=")) {
				url += "appVersionCode=" + currVerCode;
			} else {
				url += "client=newApp" + "&appVersionCode=" + currVerCode;
			}

			intent.putExtra("url", url);
			intent.putExtra("title_name", "网页版解梦");
			Log.d("DreamSearchFragment", "dream_use_web"+",url="+url);
			startActivity(intent);

		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dream_classic_main, container,
				false);
		TextView tip = (TextView) view
				.findViewById(R.id.dream_class_tip);
			tip.setText(DESHelper.decrypt("") + "经典梦兆查询");
		backgroundImage = (ImageView) view.findViewById(R.id.dream_bg_anim);
		rotateAnimation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.rotate_and_scale);
		confirmButton = (Button) view.findViewById(R.id.dream_confirm_button);
		queryInput = (EditText) view.findViewById(R.id.dream_input);
		TextView numberSearch = (TextView) view
				.findViewById(R.id.number_dreamsearch);
		TextView keywordSearch = (TextView) view
				.findViewById(R.id.keyword_dreamsearch);
		queryInput.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Acts only on the key-down of Enter, so the matching key-up does not start a
				// second search. The soft keyboard is hidden first when the input method is
				// active.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_ENTER) {
						InputMethodManager m = (InputMethodManager) v
								.getContext()
								.getSystemService(
										getActivity().INPUT_METHOD_SERVICE);
						if (m.isActive()) {
							m.hideSoftInputFromWindow(
									v.getApplicationWindowToken(), 0);
						}
						boolean canSearch = canSearch(DreamSearchFragment.this);
						if (canSearch) {
							SearchTask task = new SearchTask();
							task.execute(queryInput.getText().toString().trim());
						}

					}
				}
				// Returning false leaves the key event unconsumed, so the EditText still gets its
				// default handling.
				return false;
			}
		});
		confirmButton.setOnClickListener(this);

		numberSearch.setOnClickListener(this);
		keywordSearch.setOnClickListener(this);

		keywordsFlow = (KeywordsFlow) view.findViewById(R.id.keywordsflow);
		keywordsFlow.setDuration(800l);
		keywordsFlow.setOnItemClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (v instanceof TextView) {
					String keyword = ((TextView) v).getText().toString();
					SearchTask task = new SearchTask();
					task.execute(keyword);
				}
			}
		});

		lotterySpinner = (Spinner) view.findViewById(R.id.lottery_spinner);

		// Four entries, so the index saved by CategorySelectedListener and restored below lies in
		// 0 to 3.
		categories = new String[] { DESHelper.decrypt(""), DESHelper.decrypt(""),
				DESHelper.decrypt(""), DESHelper.decrypt("") };
		categoryAdapter = new StringSpinnerAdapter(getActivity(),
				categories);
		lotterySpinner.setAdapter(categoryAdapter);

		lotterySpinner.setOnItemSelectedListener(new CategorySelectedListener());

		// Restores the last position chosen in this spinner, defaulting to the first entry.
		int lotteryIndex = LingLingApplication.getInstance()
				.getSharedPrefs().getInt("Dreamlotterycategory", 0);
		lotterySpinner.setSelection(lotteryIndex);

		useWebLink = (TextView) view.findViewById(R.id.dream_use_web);
		useWebLink.setOnClickListener(this);
		return view;
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.d("MobclickAgent", this.getClass().getName() + "——>" + "onPageEnd");
		MobclickAgent.onPageEnd(this.getClass().getName());
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.d("MobclickAgent", this.getClass().getName() + "——>" + "onPageStart");
		MobclickAgent.onPageStart(this.getClass().getName());
	}

	/**
	 * Reloads the history on every start, so keywords saved by searches appear after returning
	 * from the results screen. The flow is cleared first so items are not added twice.
	 */
	@Override
	public void onStart() {
		super.onStart();
		// 添加关键字到keywordsFlow
		keywordsFlow.clearKeywords();
		this.loadSavedKeywords();
		fillKeywordsFlow(keywordsFlow, keywords);
		keywordsFlow.startAnimation(1);
	}

	static EditText getQueryInput(DreamSearchFragment dreamFragment) {
		return dreamFragment.queryInput;
	}

	static ImageView getBackgroundImage(
			DreamSearchFragment dreamFragment) {
		return dreamFragment.backgroundImage;
	}

	static Animation getRotateAnimation(
			DreamSearchFragment dreamFragment) {
		return dreamFragment.rotateAnimation;
	}

	/**
	 * Static bridges used from inner classes: the Enter-key listener validates through canSearch,
	 * and SearchTask runs performSearch through runSearch.
	 */
	static boolean canSearch(DreamSearchFragment dreamFragment) {
		return dreamFragment.validateQuery();
	}

	static void runSearch(DreamSearchFragment dreamFragment,
			String keyword) {
		dreamFragment.performSearch(keyword);
	}

	/**
	 * Each instance runs one search; only params[0] is used. It is created anew per click because
	 * an AsyncTask can execute only once.
	 */
	private class SearchTask extends AsyncTask<String, Void, Void> {

		@Override
		protected Void doInBackground(String... params) {
			String keyword = params[0];
			DreamSearchFragment.runSearch(DreamSearchFragment.this, keyword);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			messageHandler.sendEmptyMessage(MSG_SEARCH_DONE);
		}

		@Override
		protected void onPreExecute() {
			messageHandler.sendEmptyMessage(MSG_SEARCH_START);

		}
	}

	/**
	 * Decodes the asset's bytes as UTF-8. It returns the initial empty string when opening or
	 * reading throws, and prints the exception instead of rethrowing it.
	 */
	public String readAssetText(String fileName) {
		String result = "";
		try {
			InputStream in = getResources().getAssets().open(fileName);
			// 获取文件的字节数
			int lenght = in.available();
			// 创建byte数组
			byte[] buffer = new byte[lenght];
			// 将文件中的数据读到byte数组中
			in.read(buffer);
			result = EncodingUtils.getString(buffer, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Saves every selected position synchronously under "Dreamlotterycategory"; onCreateView reads
	 * it back to restore the spinner.
	 */
	private class CategorySelectedListener implements
			AdapterView.OnItemSelectedListener {
		public void onItemSelected(AdapterView<?> parent, View view, int pos,
				long id) {
			// 操作SharedPreferences
			SharedPreferences sp = LingLingApplication.getInstance()
					.getSharedPrefs();
			Editor ed = sp.edit();
			ed.putInt("Dreamlotterycategory", pos);
			// 提交本次的信息
			ed.commit();
		}

		public void onNothingSelected(AdapterView<?> parent) {
		}
	}
}
