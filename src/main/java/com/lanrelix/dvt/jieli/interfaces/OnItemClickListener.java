/*
 * Passes only the row position, so the implementer resolves it against its own data.
 */
package com.lanrelix.dvt.jieli.interfaces;

/**
 * Click and long-click on a list row, by its position.
 */
public interface OnItemClickListener {
    void onItemClick(int position);

    void onItemLongClick(int position);
}
