package com.lanrelix.dvt.jieli.ui.adapter;

import android.view.View;

/**
 * Receives taps and long presses on a list item, along with the clicked view, its data and its
 * position.
 */
public interface OnItemClickListener<DATA> {
    void onItemClick(View view, DATA data , int position);
    void onItemLongClick(View view, DATA data, int position);
}
