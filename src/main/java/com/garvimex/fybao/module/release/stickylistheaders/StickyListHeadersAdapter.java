package com.garvimex.fybao.module.release.stickylistheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * Even if you are saving the view in the convertView in
 * {@link StickyListHeadersAdapter#getHeaderView(int, View, ViewGroup)} you have
 * to set the content. The view you return can be recovered.
 */
public interface StickyListHeadersAdapter extends ListAdapter {

    /**
     * Returns the view for the sticky header above the item at this position.
     */
    public View getHeaderView(int position, View convertView, ViewGroup parent);

    /**
     * Items that share an id are grouped under one header.
     */
    public long getHeaderId(int position);
}
