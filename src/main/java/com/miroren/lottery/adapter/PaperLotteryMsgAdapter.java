/*
 * Feeds a RecyclerView with newspaper-style lottery articles and can mix ad cells in among them.
 * When AdHelper.isListAdShown is true, getItemCount adds adHelper.getPeriod() extra slots, and
 * getItemViewType asks the ListAdManager which adapter positions are ads. onCreateViewHolder
 * inflates a matching holder, and onBindViewHolder either hands the ad container to the manager or
 * maps the adapter position back to a message index. Each article row looks up its draw numbers
 * through LotteryNumbersDao, loads its image through the shared ImageLoader, and opens the content
 * activity with the full message list when tapped.
 */
package com.miroren.lottery.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miroren.bigchar2.ui.LingLingApplication;
import com.miroren.bigchar2.ui.R;
import com.miroren.bigchar2.ui.paperLotteryMsg.PaperLotteryMSGContentActivity;
import com.miroren.bigchar2.ui.widget.AdViewHolder;
import com.miroren.lottery.common.bean.Lotterynumbers;
import com.miroren.lottery.common.bean.PaperLotteryMsg;
import com.miroren.lottery.constant.AdHelper;
import com.miroren.lottery.constant.LotteryConfig;
import com.miroren.lottery.database.LotteryNumbersDao;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.comm.core.utils.DESHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PaperLotteryMsgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected ImageLoader imageLoader = ImageLoader.getInstance(); // 缓存图片
    /**
     * Values returned by getItemViewType and read back by onCreateViewHolder to choose a layout
     * and holder.
     */
    static final int VIEW_TYPE_ITEM = 0;
    static final int VIEW_TYPE_AD = 1;
    private ImageLoadingListener imageLoadingListener;
    protected Activity activity;

    private DisplayImageOptions displayOptions;
    private LayoutInflater inflater;
    private List<PaperLotteryMsg> messages = new ArrayList<>();
    /**
     * Decides which adapter positions are ads and maps the other positions back to message
     * indexes; created once in the constructor.
     */
    private AdHelper.ListAdManager adHelper;

    public PaperLotteryMsgAdapter(DisplayImageOptions display, LayoutInflater inflater,
                                  Activity activity, ImageLoadingListener listener) {
        this.displayOptions = display;
        this.inflater = inflater;
        this.activity = activity;
        this.imageLoadingListener = listener;
        adHelper = new AdHelper.ListAdManager();
    }

    public AdHelper.ListAdManager getAdHelper() {
        return adHelper;
    }

    /**
     * Returns the live list the adapter reads from; changes made through it are shown only after a
     * notify call.
     */
    public List<PaperLotteryMsg> getMessages() {
        return messages;
    }

    /**
     * Replaces the whole list and rebinds every row.
     */
    public void setMessages(List<PaperLotteryMsg> messages) {
        this.messages = messages;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // With ads on, getPeriod() slots are added on top of the messages, so 10 messages and a
        // period of 3 give 13 positions.
        int adCount = AdHelper.isListAdShown() ? adHelper.getPeriod() : 0;
        return this.messages.size() + adCount;
    }

    @Override
    public int getItemViewType(final int position) {
        if (AdHelper.isListAdShown()) {
            // Passes the last valid position, getItemCount() - 1, so the manager can place ads
            // relative to the end of the list.
            return adHelper.isAdPosition(position, getItemCount() - 1) ? VIEW_TYPE_AD : VIEW_TYPE_ITEM;
        } else {
            return VIEW_TYPE_ITEM;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        //判断当前类型，如果是广告类型，显示广告
        if (VIEW_TYPE_AD == getItemViewType(position)) {
            AdViewHolder adHolder = (AdViewHolder) holder;
            adHelper.showAdAtPosition(activity, adHolder.adContainer, position);
        } else {
            int texSId = position;
            if (AdHelper.isListAdShown()) {
                // Ads occupy some adapter positions, so the message index comes from the manager
                // and not from position.
                texSId = adHelper.getDataPosition(position);    // 需广告偏移
            }
            PaperLotteryViewHolder paperHolder = (PaperLotteryViewHolder) holder;
            final int imagePosition = texSId;
            PaperLotteryMsg currentMsg = this.messages.get(imagePosition);

            // Lottery id 1 is queried by the article's local serial, so an article is matched to a
            // stored draw by that serial.
            Lotterynumbers currentNumber = LotteryNumbersDao.getInstance(LingLingApplication.getInstance())
                    .findByLotteryAndExt(1, currentMsg.getLocalSerial());
            if (currentNumber != null) {
                paperHolder.serialView.setText(currentNumber.getIssue() + "期");
                paperHolder.numbersView.setText(currentNumber.getNumbersText());
            } else {
                int dbLocalSerial = Integer.valueOf(LotteryNumbersDao.getInstance(LingLingApplication.getInstance()).getLastExt(1));
                // An article for the draw right after the last stored one, for example local
                // serial 121 when the newest stored ext is 120, shows the next serial, the newest
                // stored serial plus one.
                if (currentMsg.getLocalSerial() == (dbLocalSerial + 1)) {
                    int dbGeneralSerial = Integer.valueOf(LotteryNumbersDao.getInstance(LingLingApplication.getInstance()).getLastSerial(1));
                    paperHolder.serialView.setText((dbGeneralSerial + 1) + "期");
                    paperHolder.numbersView.setText("还没有" + DESHelper.decrypt(""));
                } else {
                    paperHolder.serialView.setText("没有期数信息");
                    paperHolder.numbersView.setText("");
                }
            }

            String title = currentMsg.getTitle();
            paperHolder.titleView.setText(title);

            String content = currentMsg.getText();
            if (null != content) {
                // Keeps at most 80 characters and always appends "......": a 200-character text
                // shows its first 80, a 30-character text shows in full.
                int length = content.length() <= 80 ? content.length() : 80;
                content = content.substring(0, length) + "......";
            } else {
                content = "......";
            }
            paperHolder.contentView.setText(content);

            // Source code 1 and code 2 each have their own label; any other value shows the
            // network label.
            String source = currentMsg.getSource() == 1 ? "南国都市报" : currentMsg.getSource() == 2 ? DESHelper.decrypt("") + "长条" : "网络";
            paperHolder.sourceView.setText(source);

            String columnist = currentMsg.getColumnist();
            paperHolder.columnistView.setText(columnist);

            String imageUrl = LotteryConfig.buildCacheUrl(currentMsg.getPicNameCompress());

            // getCreated holds epoch milliseconds as a string; Long.valueOf throws on anything
            // that is not a number.
            Date date = new java.sql.Date(Long.valueOf(currentMsg.getCreated()));
            paperHolder.createdView.setText(date.toLocaleString());

            imageLoader.displayImage(imageUrl, paperHolder.imageView, displayOptions, this.imageLoadingListener);

            // The listener is set again on each bind, so a reused holder always opens the message
            // it now shows.
            paperHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final Intent intent = new Intent(activity, PaperLotteryMSGContentActivity.class);
                    intent.putParcelableArrayListExtra("EXTRA_papermsglist", (ArrayList) messages);
                    // imagePosition is the message index, not the adapter position, so the content
                    // activity can index the passed list directly.
                    intent.putExtra("extra_image", imagePosition);
                    activity.startActivity(intent);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Article rows use paperlotterymsg_item, and ad rows use item_express_ad with
        // AdViewHolder.
        int res = R.layout.paperlotterymsg_item;
        if (viewType == VIEW_TYPE_AD) {
            res = R.layout.item_express_ad;
        }
        View rootView = LayoutInflater.from(parent.getContext()).inflate(res, parent, false);
        if (viewType == VIEW_TYPE_AD) {
            return new AdViewHolder(rootView);
        }
        return new PaperLotteryViewHolder(rootView);
    }

    // 纸媒的ViewHolder
    public static class PaperLotteryViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView sourceView;
        TextView columnistView;
        TextView createdView;
        TextView contentView;
        TextView serialView;
        TextView numbersView;
        ImageView imageView;

        public PaperLotteryViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.paper_msg_title);
            sourceView = (TextView) itemView.findViewById(R.id.paper_msg_source);
            createdView = (TextView) itemView.findViewById(R.id.paper_msg_created);
            contentView = (TextView) itemView.findViewById(R.id.paper_msg_content);
            columnistView = (TextView) itemView.findViewById(R.id.paper_msg_columnist);
            serialView = (TextView) itemView.findViewById(R.id.paper_msg_localserial);
            numbersView = (TextView) itemView.findViewById(R.id.paper_msg_numbers);
            imageView = (ImageView) itemView.findViewById(R.id.lottery_msg_item_pic);
        }
    }
}
