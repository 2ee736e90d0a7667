/*
 * Generic base for list adapters bound to one row layout. getView inflates a row only when no
 * recycled view is given, stores a ViewHolder in its tag, and passes that holder with the position
 * and item to the subclass's getview. Subclasses such as the picture-grid and honor adapters only
 * fill views in getview.
 */
package com.obrinia.base;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obrinia.adapter.OnCustomListener;
import com.obrinia.bean.ViewHolder;

import java.util.HashMap;
import java.util.List;

/**
 * List adapter base: one row layout, bound through getview with a ViewHolder over the row.
 */
public abstract class Adapter<T> extends BaseAdapter {

    /**
     * Used as the context for inflating rows and by subclasses for image loading.
     */
    protected BaseActivity mactivity;
    /**
     * The adapter shares this list with its creator, so changes to it show after
     * notifyDataSetChanged.
     */
    protected List<T> mlist;
    protected int layoutId;
    /**
     * Set only by the four-argument constructor; null otherwise.
     */
    protected Handler handler;
    /**
     * Request parameters for adapters that send requests.
     */
    protected HashMap<String, String> baseMap = new HashMap<String, String>();
    /**
     * Set through setOnCustomListener; null until then.
     */
    protected OnCustomListener listener;

    public Adapter(BaseActivity activity, List<T> list, int layoutId) {
        this.mactivity = activity;
        this.mlist = list;
        this.layoutId = layoutId;
    }

    public Adapter(BaseActivity activity, List<T> list, int layoutId, Handler handler) {
        this(activity, list, layoutId);
        this.handler = handler;
    }

    public void setOnCustomListener(OnCustomListener listener) {
        this.listener = listener;
    }

    public List<T> getList() {
        return mlist;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getItem is never asked for a row.
        return mlist == null ? 0 : mlist.size();
    }

    @Override
    public T getItem(int position) {
        return mlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row gets its ViewHolder once; a recycled row reuses the holder in its tag, so
        // every row view must come from this method.
        if (convertView == null) {
            convertView = LayoutInflater.from(mactivity).inflate(layoutId, parent, false);
            convertView.setTag(new ViewHolder(convertView));
        }
        getview((ViewHolder) convertView.getTag(), position, getItem(position));
        return convertView;
    }

    /**
     * Called on each bind, for new and recycled rows alike, so it must set every view and listener
     * the row uses.
     */
    public abstract void getview(ViewHolder vh, int position, T t);
}
