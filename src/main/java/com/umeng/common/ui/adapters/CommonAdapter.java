package com.umeng.common.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.umeng.common.ui.adapters.viewholders.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over a list of items; each row view keeps its {@link ViewHolder} as tag.
 *
 * @param <T> item type
 * @param <H> row holder type
 */
public abstract class CommonAdapter<T, H extends ViewHolder> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mDataSet = new ArrayList<T>();

    public CommonAdapter(Context context) {
        mContext = context;
    }

    protected abstract H createViewHolder();

    protected abstract void setItemData(int position, H viewHolder, View convertView);

    public List<T> getDataSource() {
        return mDataSet;
    }

    /** Appends the items without refreshing the list. */
    public void addDatasOnly(List<T> items) {
        mDataSet.addAll(items);
    }

    @Override
    public int getCount() {
        return mDataSet.size();
    }

    @Override
    public T getItem(int position) {
        return mDataSet.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        H holder;
        if (convertView == null) {
            holder = createViewHolder();
            convertView = holder.inflate(mContext, parent);
            convertView.setTag(holder);
        } else {
            holder = (H) convertView.getTag();
        }
        setItemData(position, holder, convertView);
        return convertView;
    }
}
