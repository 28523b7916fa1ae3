/*
 * Caches a list row's title, icon and layout views so they can be reused.
 */
package com.garridor.bna.adapter.viewholder;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AdBackListViewHolder {
    public TextView title;
    public ImageView icon;
    public RelativeLayout layout;
}
