/*
 * Holds one RecyclerView row and looks up its express_ad_container view group once, so binding
 * code can add views to it directly.
 */
package com.miroren.bigchar2.ui.widget;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.miroren.bigchar2.ui.R;

public class AdViewHolder extends RecyclerView.ViewHolder {
    public ViewGroup adContainer;

    public AdViewHolder(View itemView) {
        super(itemView);
        adContainer = itemView.findViewById(R.id.express_ad_container);
    }
}
