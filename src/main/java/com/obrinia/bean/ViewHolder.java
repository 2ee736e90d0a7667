/*
 * Looks up each child view of a row once with findViewById, then serves it from a SparseArray
 * keyed by view id, so later lookups skip the tree search.
 */
package com.obrinia.bean;

import android.util.SparseArray;
import android.view.View;

/**
 * Caches the views of one list row by id.
 */
public class ViewHolder {

    private View convertView;
    private SparseArray<View> views = new SparseArray<View>();

    public ViewHolder(View convertView) {
        this.convertView = convertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = convertView.findViewById(id);
            views.put(id, view);
        }
        // Unchecked cast: the caller's T must match the view's real class, or a ClassCastException
        // is thrown where the result is assigned.
        return (T) view;
    }
}
