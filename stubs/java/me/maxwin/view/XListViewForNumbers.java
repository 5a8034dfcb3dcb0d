// Stand-in for the Maxwin XListView as customised for the draw lists (not served by any registry): a
// ListView that asks for a refresh when pulled down at its top and for more rows when pulled up at its
// end or when its footer is tapped; stopRefresh/stopLoadMore end each request. The header shows the time
// of the last refresh.
package me.maxwin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;
import android.widget.TextView;

public class XListViewForNumbers extends ListView {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private IXListViewListener listener;
    private final TextView header;
    private final TextView footer;
    private boolean pullLoadEnable;
    private boolean refreshing;
    private boolean loadingMore;
    private float downY = -1;

    public XListViewForNumbers(Context context) {
        this(context, null);
    }

    public XListViewForNumbers(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        addHeaderView(header, null, false);
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        footer.setText("\u22ef");
        footer.setVisibility(GONE);
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        addFooterView(footer, null, false);
    }

    public void setXListViewListener(IXListViewListener l) {
        listener = l;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        footer.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setRefreshTime(String time) {
        header.setText(time);
    }

    public void stopRefresh() {
        refreshing = false;
    }

    public void stopLoadMore() {
        loadingMore = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                float pulled = ev.getY() - downY;
                int slop = 3 * ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (downY >= 0 && pulled > slop && !canScrollVertically(-1) && !refreshing && listener != null) {
                    refreshing = true;
                    listener.onRefresh();
                } else if (downY >= 0 && -pulled > slop && !canScrollVertically(1)) {
                    startLoadMore();
                }
                downY = -1;
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void startLoadMore() {
        if (pullLoadEnable && !loadingMore && listener != null) {
            loadingMore = true;
            listener.onLoadMore();
        }
    }
}
