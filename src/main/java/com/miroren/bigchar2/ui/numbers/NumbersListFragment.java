/*
 * Shows the draw history for whichever lottery type LotteryConfig currently holds, in a
 * pull-to-refresh list, and hosts the action bar buttons for type switching, settings, sharing and
 * the drawing tools. The shared numbers list is filled first from the service's local query and
 * then topped up from the network on worker threads. Every change to that list is posted back to
 * the UI thread, where the adapter is rebuilt. The list ends with one placeholder row for the next
 * issue: each loader removes it, merges new rows and appends a fresh one. Whether a network call
 * is needed is judged from the last real draw's date.
 */
package com.miroren.bigchar2.ui.numbers;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.privanix.paintpad.utils.BitMapUtils;
import com.miroren.bigchar2.imbroadcast.LotteryNumberNotifier;
import com.miroren.bigchar2.ui.LingLingApplication;
import com.miroren.bigchar2.ui.R;
import com.miroren.bigchar2.ui.disc.ToolboardFragment;
import com.miroren.bigchar2.ui.more.MoreKaijiangActivity;
import com.miroren.bigchar2.ui.more.OnlineUpdateActivity;
import com.miroren.bigchar2.uibase.BaseFragment2;
import com.miroren.bigchar2.uibase.ToastMessageHandler;
import com.miroren.forum.AdWebViewActivity;
import com.miroren.lottery.adapter.DltNumberAdapter;
import com.miroren.lottery.adapter.LhcNumberAdapter;
import com.miroren.lottery.adapter.NumbersBaseAdapter;
import com.miroren.lottery.adapter.PlwNumberAdapter;
import com.miroren.lottery.adapter.QlcNumberAdapter;
import com.miroren.lottery.adapter.QxcNumberAdapter;
import com.miroren.lottery.adapter.SsqNumbersAdapter;
import com.miroren.lottery.adapter.ThreeDNumbersAdapter;
import com.miroren.lottery.common.bean.Lotterynumbers;
import com.miroren.lottery.common.util.TimeConfig;
import com.miroren.lottery.common.util.ValidationUtil;
import com.miroren.lottery.constant.LotteryConfig;
import com.miroren.lottery.constant.ShareLoginHelper;
import com.miroren.lottery.database.LotteryNumbersDao;
import com.miroren.lottery.service.HandlerCallback;
import com.miroren.lottery.service.ILotteryInfoFacade;
import com.miroren.lottery.service.LotteryInfoFacadeImpl;
import com.miroren.lottery.tugui.tuya.TuyaActivity;
import com.miroren.lottery.util.CommonUtils2;
import com.miroren.lottery.util.NetworkUtil;
import com.miroren.lottery.util.SkinManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.comm.core.beans.BaseBean;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.utils.DESHelper;
import com.umeng.socialize.media.UMImage;

import java.util.Calendar;
import java.util.List;

import me.maxwin.view.XListViewForNumbers;

public class NumbersListFragment extends BaseFragment2 implements XListViewForNumbers.IXListViewListener {
	/**
	 * Sent to uiHandler when a worker thread finishes, so the list's refresh and load-more
	 * indicators stop.
	 */
	static final int MSG_LOAD = 1;

	/**
	 * Draws in ascending issue order, plus one trailing placeholder from addNextNumber. Each
	 * change is made on the UI thread so it stays in step with the adapter that reads it.
	 */
	protected List<Lotterynumbers> numbers;
	// 彩种切换弹出窗口
	FullLotteryPopup typePopup;
	/**
	 * 分享按钮弹出菜单
	 */
	MoreActionPopup sharePopup;
	/**
	 * 设置按钮弹出窗口
	 */
	JiangbiaoSettingPopup settingsPopup;

	private ILotteryInfoFacade service = null;

	private NumbersBaseAdapter adapter;

	/**
	 * When true, refreshAdapter is called with false, which stacks the list from the top; it also
	 * swaps what pull-down and load-more fetch. It is read from the "show_desc" preference.
	 */
	private boolean showDesc = false;

	/**
	 * Wrapped in HandlerCallback and passed to each network fetch, so the service can report
	 * messages back on the main thread.
	 */
	private Handler callbackHandler = new ToastMessageHandler(LingLingApplication.getInstance());

	/**
	 * Created with no Looper argument when the fragment is built, so it is bound to that thread's
	 * looper, the main thread for a fragment. Worker threads therefore reach stopRefreshing
	 * through it.
	 */
	private Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == NumbersListFragment.MSG_LOAD) {
				stopRefreshing();
			}
		}
	};

	XListViewForNumbers listView;

	final int pageSize = 20;
	final int maxPageSize = 40;

	public NumbersListFragment() {
		super();
	}

	// 在列表末尾追加下一期（期号加一）的占位项
	private void addNextNumber() {
		// The placeholder takes the last issue plus one. For example "1050" gives "1051".
		// Integer.valueOf drops leading zeros, so "0099" gives "100". A non-numeric issue throws
		// here.
		if (numbers != null
				&& numbers.size() > 0) {
			int lastIssue = Integer.valueOf(numbers.get(numbers.size() - 1).getIssue());
			Lotterynumbers nextLotternumber = new Lotterynumbers();
			nextLotternumber.setIssue(String.valueOf(lastIssue + 1));
			// For every type except 8 the special number is also advanced by one. A missing or
			// non-numeric value is ignored and left unset on the placeholder.
			if (LotteryConfig.getLotteryType() != 8) {
				try {
					int lastSpecialNumber = Integer.valueOf(numbers.get(numbers.size() - 1).getSpecialNumber());
					nextLotternumber.setSpecialNumber(String.valueOf(lastSpecialNumber + 1));
				} catch (Exception e) {
				}
			}
			numbers.add(nextLotternumber);
		}
	}

	/**
	 * @return true已经过期，需要请求网络；否则false表示数据还没过期
	 */
	public boolean needsNetworkUpdate() {
		// Index size-2 skips the trailing placeholder to reach the newest real draw. With one row
		// or none (only a placeholder, or no data) the answer is always true, so an empty cache
		// always goes to the network.
		if (numbers != null && numbers.size() > 1) {
			Lotterynumbers lotterynumbers = numbers.get(numbers.size() - 2);
			// A draw dated today counts as current for every type, before any per-type schedule is
			// checked.
			if (DateUtils.isToday(lotterynumbers.getDrawDate().getTime())) {
				return false;
			}
			// Each type maps to one expiry rule below. Unknown types never request an update.
			switch (LotteryConfig.getLotteryType()) {
			case 1:
				return isExpiredWeeklyTue(lotterynumbers);
			case 2:
				return isExpiredDailyAlt(lotterynumbers);
			case 4:
				return isExpiredThreeDay(lotterynumbers);
			case 5:
				return isExpiredDailyDraw(lotterynumbers);
			case 6:
				return isExpiredWeeklyMidweek(lotterynumbers);
			case 7:
				return isExpiredWeeklyFri(lotterynumbers);
			case 8:
				return isExpiredNightly(lotterynumbers);
			default:
				return false;
			}
		}
		return true;
	}

	/**
	 * @param nlotterynumbers
	 * @return true已经过期，需要请求网络；否则false表示数据还没过期
	 */
	public boolean isExpiredDailyAlt(Lotterynumbers nlotterynumbers) {
		// Expires the day after the draw, at the configured open time plus eight minutes. With an
		// open time of "20:30", a draw on day D expires on D+1 at 20:38:00. Calendar is lenient,
		// so a minute of 55+8=63 rolls into the next hour.
		final long drawTime = nlotterynumbers.getDrawDate().getTime();
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(drawTime);

		Calendar expireCal = Calendar.getInstance();
		expireCal.setTimeInMillis(drawTime);
		expireCal.add(Calendar.DATE, 1);

		String[] drawTimeHour = TimeConfig.lotteryOpenTime.split(":");
		int hour = Integer.parseInt(drawTimeHour[0]);
		int minute = Integer.parseInt(drawTimeHour[1]);
		expireCal.set(Calendar.HOUR_OF_DAY, hour);
		expireCal.set(Calendar.MINUTE, minute + 8);
		expireCal.set(Calendar.SECOND, 0);
		return System.currentTimeMillis() >= expireCal.getTimeInMillis();
	}

	/**
	 * Expires the day after the draw at 21:20:00, whatever weekday the draw fell on.
	 */
	public boolean isExpiredDailyDraw(Lotterynumbers nlotterynumbers) {
		final long drawTime = nlotterynumbers.getDrawDate().getTime();
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(drawTime);

		Calendar expireCal = Calendar.getInstance();
		expireCal.setTimeInMillis(drawTime);
		expireCal.add(Calendar.DATE, 1);
		expireCal.set(Calendar.HOUR_OF_DAY, 21);
		expireCal.set(Calendar.MINUTE, 20);
		expireCal.set(Calendar.SECOND, 0);
		return System.currentTimeMillis() >= expireCal.getTimeInMillis();
	}

	/**
	 * Expires the day after the draw at 21:38:00. The weekday read above does not affect the
	 * result.
	 */
	public boolean isExpiredNightly(Lotterynumbers nlotterynumbers) {
		final long drawTime = nlotterynumbers.getDrawDate().getTime();
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(drawTime);
		calendar.get(Calendar.DAY_OF_WEEK);

		Calendar expireCal = Calendar.getInstance();
		expireCal.setTimeInMillis(drawTime);
		expireCal.add(Calendar.DATE, 1);
		expireCal.set(Calendar.HOUR_OF_DAY, 21);
		expireCal.set(Calendar.MINUTE, 38);
		expireCal.set(Calendar.SECOND, 0);
		return System.currentTimeMillis() >= expireCal.getTimeInMillis();
	}

	/**
	 * Moves the expiry to the next draw day: Monday +2 is Wednesday, Wednesday +3 is Saturday,
	 * Saturday +2 is Monday. Other weekdays keep the draw's own date. The time is then set to the
	 * open time plus eight minutes.
	 */
	public boolean isExpiredThreeDay(Lotterynumbers nlotterynumbers) {
		final long drawTime = nlotterynumbers.getDrawDate().getTime();
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(drawTime);
		int drawDay = calendar.get(Calendar.DAY_OF_WEEK);

		Calendar expireCal = Calendar.getInstance();
		expireCal.setTimeInMillis(drawTime);
		switch (drawDay) {
		case Calendar.MONDAY:
			expireCal.add(Calendar.DATE, 2);
			break;
		case Calendar.WEDNESDAY:
			expireCal.add(Calendar.DATE, 3);
			break;
		case Calendar.SATURDAY:
			expireCal.add(Calendar.DATE, 2);
			break;
		}

		String[] drawTimeHour = TimeConfig.lotteryOpenTime.split(":");
		int hour = Integer.parseInt(drawTimeHour[0]);
		int minute = Integer.parseInt(drawTimeHour[1]);
		expireCal.set(Calendar.HOUR_OF_DAY, hour);
		expireCal.set(Calendar.MINUTE,minute + 8);
		expireCal.set(Calendar.SECOND, 0);
		return System.currentTimeMillis() >= expireCal.getTimeInMillis();
	}

	/**
	 * Next-draw steps here are Monday or Wednesday +2 and Friday +3, so a Friday draw expires the
	 * following Monday at 21:20:00. Other weekdays keep the draw's date.
	 */
	public boolean isExpiredWeeklyMidweek(Lotterynumbers nlotterynumbers) {
		final long drawTime = nlotterynumbers.getDrawDate().getTime();
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(drawTime);
		int drawDay = calendar.get(Calendar.DAY_OF_WEEK);

		Calendar expireCal = Calendar.getInstance();
		expireCal.setTimeInMillis(drawTime);
		switch (drawDay) {
		case Calendar.MONDAY:
		case Calendar.WEDNESDAY:
			expireCal.add(Calendar.DATE, 2);
			break;
		case Calendar.FRIDAY:
			expireCal.add(Calendar.DATE, 3);
			break;
		}

		expireCal.set(Calendar.HOUR_OF_DAY, 21);
		expireCal.set(Calendar.MINUTE, 20);
		expireCal.set(Calendar.SECOND, 0);
		return System.currentTimeMillis() >= expireCal.getTimeInMillis();
	}

	/**
	 * Next-draw steps here are Sunday or Tuesday +2 and Thursday +3, so a Thursday draw expires on
	 * Sunday at 21:20:00.
	 */
	public boolean isExpiredWeeklyFri(Lotterynumbers nlotterynumbers) {
		final long drawTime = nlotterynumbers.getDrawDate().getTime();
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(drawTime);
		int drawDay = calendar.get(Calendar.DAY_OF_WEEK);

		Calendar expireCal = Calendar.getInstance();
		expireCal.setTimeInMillis(drawTime);
		switch (drawDay) {
		case Calendar.SUNDAY:
		case Calendar.TUESDAY:
			expireCal.add(Calendar.DATE, 2);
			break;
		case Calendar.THURSDAY:
			expireCal.add(Calendar.DATE, 3);
			break;
		}

		expireCal.set(Calendar.HOUR_OF_DAY, 21);
		expireCal.set(Calendar.MINUTE, 20);
		expireCal.set(Calendar.SECOND, 0);
		return System.currentTimeMillis() >= expireCal.getTimeInMillis();
	}

	/**
	 * Next-draw steps here are Sunday +2 to Tuesday, Tuesday +3 to Friday and Friday +2 to Sunday.
	 * The time is the configured open time plus eight minutes, as in isExpiredDailyAlt.
	 */
	public boolean isExpiredWeeklyTue(Lotterynumbers nlotterynumbers) {
		Long time = nlotterynumbers.getDrawDate().getTime();
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		int drawDay = calendar.get(Calendar.DAY_OF_WEEK);

		Calendar expireCal = Calendar.getInstance();
		expireCal.setTimeInMillis(time);
		switch (drawDay) {
		case Calendar.SUNDAY:
			expireCal.add(Calendar.DATE, 2);
			break;
		case Calendar.TUESDAY:
			expireCal.add(Calendar.DATE, 3);
			break;
		case Calendar.FRIDAY:
			expireCal.add(Calendar.DATE, 2);
			break;
		}
		String[] drawTimeHour = TimeConfig.lotteryOpenTime.split(":");
		int hour = Integer.parseInt(drawTimeHour[0]);
		int minute = Integer.parseInt(drawTimeHour[1]);
		expireCal.set(Calendar.HOUR_OF_DAY, hour);
		expireCal.set(Calendar.MINUTE, minute + 8);
		expireCal.set(Calendar.SECOND, 0);
		return System.currentTimeMillis() >= expireCal.getTimeInMillis();
	}

	/**
	 * If the data is still current, the user gets a toast and the spinner stops at once, with no
	 * thread started.
	 */
	private void fetchNewest() {
		if(!needsNetworkUpdate()) {
			showLongToast("数据已经最新");

			stopRefreshing();

			return;
		}
		new Thread(new Runnable() {

			public void run() {
				if(service != null) {

					// Runs synchronously on this worker thread first. It posts its own merge,
					// which is queued on the UI thread ahead of the one below.
					fetchOlderNumbers();

					try {
						// The stored number version is read before and after the fetch. A higher
						// version afterwards makes the UI step replace the whole list with the
						// result instead of appending it.
						final int sizeBefore = LotteryConfig.getLotteryNumberVersion(LotteryConfig.getLotteryType());

						final List<Lotterynumbers> list = service.fetchNumbers(LotteryConfig.getLotteryType(), new HandlerCallback(callbackHandler));

						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// The placeholder is removed before merging so that new rows
								// follow the last real draw. addNextNumber then re-creates it from
								// the new tail.
								removeTailNumber();
								int sizeAfter = LotteryConfig.getLotteryNumberVersion(LotteryConfig.getLotteryType());
								if (sizeBefore < sizeAfter || numbers == null) {
									numbers = list;
								} else {
									numbers.addAll(list);
								}
								addNextNumber();

								refreshAdapter(!showDesc);

							}
						});

					} catch (Exception e) {
					}
				}

				// Sent whether or not the fetch succeeded, or whether service was null, so the
				// pull indicator is always cleared.
				uiHandler.sendEmptyMessage(MSG_LOAD);
			}
		}).start();
	}

	/**
	 * Removes the final element, expected to be the placeholder. Callers always follow it with
	 * addNextNumber.
	 */
	private void removeTailNumber() {
		if (numbers != null
				&& numbers.size() > 0) {
			numbers.remove(numbers.size() - 1);
		}
	}

	/**
	 * Two phases on one worker thread. First the locally held list is shown immediately. Then, if
	 * the network is up and the data is stale or has at most one row, newer draws are fetched and
	 * merged. Switching type or resetting data reruns this in full.
	 */
	private void loadNumbers() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (service == null) {
					return;
				}
				try {
					final List<Lotterynumbers> combinednumbers = service.fetchNumbersById(LotteryConfig.getLotteryType());

					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							numbers = combinednumbers;
							addNextNumber();

							refreshAdapter(!showDesc);
						}
					});

					// The network phase is skipped when offline, and also when more than one local
					// row exists and needsNetworkUpdate says the data is current. With zero or one
					// local row it always fetches.
					if(!NetworkUtil.isNetworkAvailable(LingLingApplication.getInstance())) {
						return;
					}
					if (combinednumbers.size() > 1) {
						if (!needsNetworkUpdate()) {
							return;
						}
					}
					final int sizeBefore = LotteryConfig.getLotteryNumberVersion(LotteryConfig.getLotteryType());

					final List<Lotterynumbers> list = service.fetchNumbers(LotteryConfig.getLotteryType(), new HandlerCallback(callbackHandler));
					// A fetch returning exactly one draw is taken as a single new result. It is
					// passed to LotteryNumberNotifier and logged as an analytics event.
					if (list != null && list.size() == 1) {
						LotteryNumberNotifier.notifyNumbers(list.get(0));
						MobclickAgent.onEvent(LingLingApplication.getInstance(),
								"notifynumbers", "notify_gaolat_numberactivity");
					}
					if (getActivity() != null) {
						getActivity().runOnUiThread(new Runnable() {
							public void run() {
								removeTailNumber();
								if (numbers != null) {
									int sizeAfter = LotteryConfig.getLotteryNumberVersion(LotteryConfig.getLotteryType());
									// A version increase means the fetched list is the full set,
									// so the old rows are cleared. Otherwise the result is
									// appended as new rows after the last real draw.
									if (sizeBefore < sizeAfter) {
										numbers.clear();
									}
									numbers.addAll(list);
								}

								addNextNumber();
								refreshAdapter(!showDesc);
							}
						});
					}
				} catch (RemoteException e) {
				} catch (Exception e) {
					// Failures are only logged, and only when the exception has a message. No
					// toast is shown and the list keeps what phase one displayed.
					if (e.getMessage() != null) {
						Log.e("NumbersListActivity", e.getMessage());
					}
				}
			}
		}).start();
	}

	/**
	 * Loads the page of draws before the first row, keyed by its issue, or "0" when the list is
	 * empty. The result is put in front of the existing rows, so the combined list stays in
	 * ascending order.
	 */
	private void fetchPreviousPage() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				if(service != null) {
					try {
						final int sizeBefore = LotteryConfig.getLotteryNumberVersion(LotteryConfig.getLotteryType());
						final String startChaoshengId = (numbers != null && numbers.size() > 0) ? numbers.get(0).getIssue() : "0";
						final List<Lotterynumbers> list = service.fetchNumbersByKey(LotteryConfig.getLotteryType(), new HandlerCallback(callbackHandler), startChaoshengId);

						final int sizeAfter = LotteryConfig.getLotteryNumberVersion(LotteryConfig.getLotteryType());
						if(getActivity() != null) {
							getActivity().runOnUiThread(new Runnable() {

								@Override
								public void run() {
									// If the version did not change, the older page is kept first
									// and the current rows are appended after it. If it did
									// change, the result replaces everything.
									if (sizeBefore >= sizeAfter && numbers != null) {
										list.addAll(numbers);
									}
									numbers = list;
									refreshAdapter(showDesc);
								}
							});
						}
					} catch (RemoteException e) {
					}
				}
				uiHandler.sendEmptyMessage(MSG_LOAD);
			}
		}).start();
	}

	/**
	 * Called only from fetchNewest's worker thread, and blocks on the service call. It asks for
	 * draws after the newest real issue at index size-2, so it is skipped unless there are at
	 * least two rows.
	 */
	private void fetchOlderNumbers() {
		if (service != null) {
			if (numbers != null && numbers.size() > 1) {
				final Lotterynumbers lotterynumbers = numbers.get(numbers.size() - 2);
				try {
					final List<Lotterynumbers> list = service.fetchNumbersByName(LotteryConfig.getLotteryType(), lotterynumbers.getIssue());
					if (list.size() > 0) {
						// The adapter reads numbers on the UI thread, so the list changes there too.
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								removeTailNumber();

								numbers.addAll(list);

								addNextNumber();

								refreshAdapter(!showDesc);
							}
						});
					}
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Clears both the header refresh and footer load-more indicators and blanks the refresh time
	 * label. Any exception, such as listView not yet being set, is ignored.
	 */
	private void stopRefreshing() {
		try {
			listView.stopRefresh();
			listView.stopLoadMore();
			listView.setRefreshTime("");
		} catch (Exception e) {
		}
	}

	/**
	 * Service must be assigned before loadNumbers starts, because that thread returns immediately
	 * when service is null.
	 */
	private void initViews(View view) {
		listView = (XListViewForNumbers) view.findViewById(R.id.lv);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		if(!showDesc) {
			// Bottom-anchored auto-scroll is used when showDesc is false, matching
			// refreshAdapter(true), which is how the loaders call it in that mode.
			listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		} else {
			listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
		}
		listView.setStackFromBottom(true);

		showNetworkError();

		service = LotteryInfoFacadeImpl.getInstance();
		loadNumbers();
	}

	private void showNetworkError() {
		if (!NetworkUtil.isNetworkAvailable(LingLingApplication.getInstance())) {
			showToast("网络不给力啊");
		}
	}

	/**
	 * With showDesc false, pulling at the bottom fetches newer draws. When showDesc is true the
	 * direction is reversed and older pages load from the bottom.
	 */
	@Override
	public void onLoadMore() {
		if(showDesc) {
			fetchPreviousPage();
		} else {
			fetchNewest();
		}
	}

	/**
	 * The mirror of onLoadMore: pulling down at the top fetches the previous page when showDesc is
	 * false, and newest draws otherwise.
	 */
	@Override
	public void onRefresh() {
		if(showDesc) {
			fetchNewest();
		} else {
			fetchPreviousPage();
		}
	}

	/**
	 * Re-applies the title for LotteryConfig's current type on every resume. Types outside the
	 * listed cases leave the text unchanged.
	 */
	@Override
	public void onResume() {
		super.onResume();
		TextView title = (TextView) rootView.findViewById(R.id.topbar_title);
		switch (LotteryConfig.getLotteryType()) {
			case 1:
				title.setText(DESHelper.decrypt(""));
				break;
			case 2:
				title.setText(DESHelper.decrypt(""));
	            break;
			case 4:
				title.setText(DESHelper.decrypt(""));
				break;
			case 5:
				title.setText(DESHelper.decrypt(""));
	            break;
			case 6:
				title.setText(DESHelper.decrypt(""));
	            break;
			case 7:
				title.setText(DESHelper.decrypt(""));
				break;
			case 8:
				title.setText(DESHelper.decrypt(""));
				break;
			default:
				break;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		
	}

	@Override
	public void onStop() {
		super.onStop();

	}

	/**
	 * Builds a new adapter over the shared list on each call, picking the class by lottery type
	 * and the current skin flag. For an unlisted type the previous adapter is set again. isDesc
	 * true anchors the list to the bottom with auto-scroll, and false anchors it to the top.
	 */
	public void refreshAdapter(boolean isDesc) {
		if (numbers != null) {
			try {
				if(!isDesc) {
					listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
					listView.setStackFromBottom(false);
				} else {
					listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
					listView.setStackFromBottom(true);
				}
				switch (LotteryConfig.getLotteryType()) {
				case 1:
					adapter = new QxcNumberAdapter(getLayoutInflater(), numbers, new SkinManager(getActivity()).isNormalSkin());
					break;
				case 2:
					adapter = new PlwNumberAdapter(getLayoutInflater(), numbers, new SkinManager(getActivity()).isNormalSkin());
		            break;
				case 4:
					adapter = new DltNumberAdapter(getLayoutInflater(), numbers, new SkinManager(getActivity()).isNormalSkin());
					break;
				case 5:
						adapter = new ThreeDNumbersAdapter(getLayoutInflater(),numbers, new SkinManager(getActivity()).isNormalSkin());
						break;
				case 6:
					adapter = new QlcNumberAdapter(getLayoutInflater(), numbers, new SkinManager(getActivity()).isNormalSkin());
		            break;
				case 7:
					adapter = new SsqNumbersAdapter(getLayoutInflater(), numbers, new SkinManager(getActivity()).isNormalSkin());
					break;
				case 8:
					adapter = new LhcNumberAdapter(getLayoutInflater(), numbers, new SkinManager(getActivity()).isNormalSkin());
					break;
				default:
					break;
				}

				listView.setAdapter(adapter);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Starts cls from the host activity, attaching bundle extras only when a bundle is given.
	 */
	protected void openActivity(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	protected String getImageFolder() {
		return ShareLoginHelper.LOTTERY_FOLDER;
	}

	/**
	 * Renders the list view at its current size into an RGB_565 bitmap and stamps the watermark on
	 * it. If the view is absent, the share logo is decoded instead. Any exception also falls back
	 * to the logo; for example, a list not yet laid out has width 0, and createBitmap throws on
	 * that.
	 */
	@Override
	protected Bitmap getShareBitmap() {
		try {
			View view = rootView.findViewById(R.id.lv);
			Bitmap barBitmap;

			if (view != null) {
				barBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
				Canvas canvas = new Canvas(barBitmap);

				view.draw(canvas);
				BitMapUtils.drawWatermark(canvas);
			} else {
				barBitmap = BitmapFactory.decodeResource(LingLingApplication.getInstance().getResources(), R.drawable.logo_share);
			}
			return barBitmap;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return BitmapFactory.decodeResource(LingLingApplication.getInstance().getResources(), R.drawable.logo_share);
	}

	/**
	 * The share text is the title passed through ShareLoginHelper's base prefix.
	 */
	@Override
	protected String getShareText() {
		return ShareLoginHelper.prefixWithBase(getTitle().toString());
	}

	@Override
	protected String getTitle() {
		return com.umeng.comm.core.utils.DESHelper.decrypt("");
	}

	/**
	 * Shows the record button and repurposes the save button as the entry to the drawing tools. It
	 * then wires the settings, title switcher and share buttons, each of which looks up its view
	 * in rootView.
	 */
	@Override
	protected void initActionBar() {
		super.initActionBar();

		Button recordBtn = (Button) rootView.findViewById(R.id.actionbar_record_bt);
		recordBtn.setVisibility(View.VISIBLE);

		Button frontBtn = (Button) rootView.findViewById(R.id.actionbar_save_bt);
		frontBtn.setText("画规");
		frontBtn.setVisibility(View.VISIBLE);
		frontBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The positive button opens TuyaActivity. The neutral button opens the web tool in
				// AdWebViewActivity with a URL built from the configured base.
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT);
				builder.setTitle("画规类型");
				builder.setMessage("请选择需要使用的画规功能版本");

				android.content.DialogInterface.OnClickListener listener = new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						openActivity(TuyaActivity.class, null);
					}
				};
				builder.setPositiveButton("APP版", listener);

				listener = new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						int versionCode = OnlineUpdateActivity.getVersionCode(getContext());
						Intent intent = new Intent(getActivity(), AdWebViewActivity.class);
						BaseBean userInfo = CommConfig.getConfig().loginedUser;
						String param = "";
						if (userInfo != null) {
							param = "&userId=" + userInfo.id + "&access_token=" + Constants.REQUEST_ACCESS_TOKEN;
						}
						String url = Constants.WEB_ZNHGWEBLINK_URL;
						// Query building: a base without "?" gets "?" and one with "?" gets "&".
						// "client=newApp" is added only if the base lacks "client=". App version
						// and lottery follow, and user id and token are added only when a user is
						// logged in. A plain base thus ends in
						// "?client=newApp&appVersionCode=<code>&lottery=<value>".
						String webUrl = url + (url.contains("?") ? "&" : "?");
						if (!webUrl.contains("client=")) {
							webUrl += "client=newApp&appVersionCode="
									+ versionCode
									+ "&lottery=" + Constants.LOTTERY + param;
						} else {
							webUrl += "appVersionCode="
									+ versionCode
									+ "&lottery=" + Constants.LOTTERY + param;
						}
						intent.putExtra("url", webUrl);
						// 只记录基础地址，不把用户令牌写进日志
						com.umeng.comm.core.utils.Log.d("url=", url);
						startActivity(intent);
					}
				};
				builder.setNeutralButton("网页版", listener);

				builder.show();
			}
		});

		//设置按钮
		initSettingButton2();

		//标题切换
		initTitleSwitcher();
		
		//分享按钮
		initShareButton();
	}

	/**
	 * Opens a settings popup whose callbacks each reload one display setting on the current
	 * adapter and redraw it. The null checks cover the popup being used before any data has
	 * loaded.
	 */
	private void initSettingButton2() {
		Button settingBtn = (Button) rootView.findViewById(R.id.actionbar_setting_bt);
		settingBtn.setText("设置");
		settingBtn.setVisibility(View.VISIBLE);
		settingBtn.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						JiangbiaoSettingPopup.JiangbiaoSettingListener listener = new JiangbiaoSettingPopup.JiangbiaoSettingListener() {

							@Override
							public void onDescChanged() {
								// Only the flag is updated here. List anchoring follows the new
								// value the next time a loader calls refreshAdapter.
								showDesc = PreferenceManager.getDefaultSharedPreferences(LingLingApplication.getInstance()).
										getBoolean("show_desc", false);

								if(adapter != null) {
									adapter.reloadDescFromPrefs();
									adapter.notifyDataSetChanged();
								}
							}

							@Override
							public void onNumberSizeChanged() {
								if(adapter != null) {
									adapter.reloadNumberSize();
									adapter.notifyDataSetChanged();
								}
							}

							@Override
							public void onWeekChanged() {
								if(adapter != null) {
									adapter.reloadWeekFlag();
									adapter.notifyDataSetChanged();
								}
							}

							@Override
							public void onSerialChanged() {
								if(adapter != null) {
									adapter.reloadSerialFlag();
									adapter.notifyDataSetChanged();
								}
							}

							@Override
							public void onGeneralSerialChanged() {
								if(adapter != null) {
									adapter.reloadGeneralSerialFlag();
									adapter.notifyDataSetChanged();
								}
							}

							@Override
							public void onSplitlineChanged() {
								if(adapter != null) {
									adapter.reloadSplitLineHeight();
									adapter.notifyDataSetChanged();
								}
							}

							@Override
							public void onReset() {
								if(adapter != null) {
									adapter.loadColors();
									adapter.notifyDataSetChanged();
								}
							}

							@Override
							public void onDateChanged() {
								if(adapter != null) {
									adapter.reloadDateFlag();
									adapter.notifyDataSetChanged();
								}
							}

							@Override
							public void onSave() {
								// 所有
								showDesc = PreferenceManager.getDefaultSharedPreferences(LingLingApplication.getInstance()).
										getBoolean("show_desc", false);

								if(adapter != null) {
									adapter.reloadGeneralSerialFlag();
									adapter.reloadSplitLineHeight();
									adapter.reloadSerialFlag();
									adapter.reloadNumberSize();
									adapter.reloadDescFromPrefs();
									adapter.loadColors();
									adapter.notifyDataSetChanged();
								}
							}
						};

							settingsPopup = new JiangbiaoSettingPopup(getActivity(),
									listener);
							// The popup is anchored at the bottom centre of the activity's
							// mainlinearlayout, so this relies on that view being in the host
							// layout.
							settingsPopup.showAtLocation((View) getActivity().findViewById(R.id.mainlinearlayout),
									Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

					}
				}
		);
	}

	/**
	 * Makes the title a type picker. A 40x40 px arrow is drawn at its right, and each choice sets
	 * the title, stores the type globally in LotteryConfig and reloads the list for it.
	 */
	private void initTitleSwitcher() {
		TextView lottoName = (TextView) rootView.findViewById(R.id.topbar_title);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			lottoName.setBackgroundResource(R.drawable.gaolat_button_press_type3);
		}
		switch (LotteryConfig.getLotteryType()) {
			case 1:
				lottoName.setText(DESHelper.decrypt(""));
				break;
			case 2:
				lottoName.setText(DESHelper.decrypt(""));
				break;
			case 4:
				lottoName.setText(DESHelper.decrypt(""));
				break;
			case 5:
				lottoName.setText(DESHelper.decrypt(""));
				break;
			case 6:
				lottoName.setText(DESHelper.decrypt(""));
				break;
			case 7:
				lottoName.setText(DESHelper.decrypt(""));
				break;
			case 8:
				lottoName.setText(DESHelper.decrypt(""));
				break;
			default:
				break;
		}


		Drawable drawable= ContextCompat.getDrawable(getActivity(), R.drawable.narrow_select_black_xlbg);
		drawable.setBounds(0, 0, 40, 40); //对图片重新设定大小
		lottoName.setCompoundDrawables(null, null, drawable, null);

		lottoName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				FullLotteryPopup.FullLotteryListener listener = new FullLotteryPopup.FullLotteryListener() {
					@Override
					public void onQxc() {
						lottoName.setText(DESHelper.decrypt(""));
						// The type is set before loadNumbers, because the loader and
						// refreshAdapter both read LotteryConfig.getLotteryType to choose data and
						// adapter.
						LotteryConfig.setLotteryType(1);


						loadNumbers();
					}

					@Override
					public void onQlc() {
						lottoName.setText(DESHelper.decrypt(""));
						LotteryConfig.setLotteryType(6);


						loadNumbers();
					}

					@Override
					public void on3d() {
						lottoName.setText(DESHelper.decrypt(""));
						LotteryConfig.setLotteryType(5);


						loadNumbers();
					}

					@Override
					public void onSsq() {
						lottoName.setText(DESHelper.decrypt(""));
						LotteryConfig.setLotteryType(7);

						loadNumbers();
					}

					@Override
					public void onPlw() {
						lottoName.setText(DESHelper.decrypt(""));
						LotteryConfig.setLotteryType(2);

						loadNumbers();
					}

					@Override
					public void  onDlt(){
						lottoName.setText(DESHelper.decrypt(""));
						LotteryConfig.setLotteryType(4);

						loadNumbers();
					}

					@Override
					public void  onLhc(){
						lottoName.setText(DESHelper.decrypt(""));
						LotteryConfig.setLotteryType(8);

						loadNumbers();
					}


				};

				typePopup = new FullLotteryPopup(getActivity(),
						listener);

				//显示窗口//设置layout在PopupWindow中显示的位置
				int xPos = v.getWidth() /2 - typePopup.getWidth() /2;
				typePopup.showAsDropDown(v, xPos, 21);
			}
		});
	}


	/**
	 * Turns the share button into a menu for resetting local data, searching, sharing a list image
	 * and opening draw-notice settings.
	 */
	private void initShareButton() {
		Button frontBtn = (Button) rootView.findViewById(R.id.actionbar_share_bt);
			frontBtn.setText(" +++ ");
		frontBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				MoreActionPopup.ActionPickerListener listener = new MoreActionPopup.ActionPickerListener() {
					@Override
					public void onReset() {
						// 重置本地数据
						if (!NetworkUtil.isNetworkAvailable(LingLingApplication.getInstance())) {
							CommonUtils2.showAlert(getActivity(), "网络不给力，请保持联网才可以重置" + DESHelper.decrypt(""));
						} else {
							// Reset needs the network because it empties the local table before
							// reloading. Every type's version is set to 0, so loadNumbers finds at
							// most one row and always fetches, and any higher version afterwards
							// clears old rows.
							LotteryNumbersDao.getInstance(LingLingApplication.getInstance()).deleteAll();
							LotteryConfig.saveLotteryNumberVersion(1, 0);
							LotteryConfig.saveLotteryNumberVersion(2, 0);
							LotteryConfig.saveLotteryNumberVersion(4, 0);
							LotteryConfig.saveLotteryNumberVersion(5, 0);
							LotteryConfig.saveLotteryNumberVersion(6, 0);
							LotteryConfig.saveLotteryNumberVersion(7, 0);
							LotteryConfig.saveLotteryNumberVersion(8, 0);
							loadNumbers();
						}
					}

					@Override
					public void onSouma() {
						if (getActivity() != null) {
							ToolboardFragment.openSoumaSearch(getActivity());
						}
					}

					@Override
					public void onShare() {
				try {
					//XlistView 生成位图
					Bitmap barBitmap = getShareBitmap();

					UMImage imagemedia = null;
					if( barBitmap != null )
					{
						imagemedia = new UMImage(getActivity(),
								BitMapUtils.Bitmap2Bytes(barBitmap));//生成二进制数组图片
					}

						if(imagemedia != null) {
							// Below SDK 29 the image goes through ShareLoginHelper's share action.
							// From 29 on it is exposed as a FileProvider content URI under this
							// app's authority and sent to an explicitly named share activity of
							// another app, wrapped in a chooser.
							if (ValidationUtil.getSdkVersion() < 29) {
								ShareLoginHelper.createShareAction(getActivity()).withMedia(imagemedia).open();
							} else {
								//高版本系统通过FileProvider共享私有文件
								Uri photoUri = FileProvider.getUriForFile(getActivity(),
										"com.miroren.bigchar2.ui.fileprovider",
										imagemedia.asFileImage());

								Intent intent = new Intent();
								//直接指定分享到微信
								intent.setComponent(new ComponentName("com.tencent.mm",
										"com.tencent.mm.ui.tools.ShareImgUI"));

								intent.setAction(Intent.ACTION_SEND);
								intent.putExtra(Intent.EXTRA_STREAM, photoUri);//传入fileProvider路径
								intent.setType("image/jpeg");
								startActivity(Intent.createChooser(intent, "分享图片"));
							}
						}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

					@Override
					public void onKaijiangSetting() {
						openActivity(MoreKaijiangActivity.class, null);
					}
				};

				sharePopup = new MoreActionPopup(getActivity(),
						listener);

				//显示窗口//设置layout在PopupWindow中显示的位置
				int xPos = v.getWidth() - sharePopup.getWidth();
				sharePopup.showAsDropDown(v, xPos, 10);
			}
		});
	}

	@Override
	protected View createContentView() {
		View view = getActivity().getLayoutInflater().inflate(
				R.layout.numbers_main, null);

		// showDesc is read before initViews, because initViews picks the list's transcript mode
		// from it.
		showDesc = LingLingApplication.getInstance().getSharedPrefs().getBoolean("show_desc", false);
		
		initViews(view);
		return view;
	}
}
