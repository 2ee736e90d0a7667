/*
 * Turns a list of contacts into a flat row list for a PinnedSectionListView, with a header row
 * before each run of entries that share the same getFirst() letter. The constructor sorts the
 * input and builds the rows once. getView then inflates one of two layouts by row type and reuses
 * it through a holder kept in the view tag. Header rows are the pinnable type, and
 * getSectionPosition maps a letter to the row where its group starts.
 */
package com.obrinia.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obrinia.baomanyi.R;
import com.obrinia.bean.WeChatClientBean;
import com.obrinia.views.sectionlist.PinnedSectionListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WeChatClientAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

    /**
     * Flat row list: SECTION rows carry only a letter, while ITEM rows also carry the contact in
     * brand. It is filled only from the constructor.
     */
    private List<BrandItem>list = new ArrayList<BrandItem>();
    
    private Context context;

    public WeChatClientAdapter(Context context,List<WeChatClientBean.InfoBean> brandList) {
       
        this.context = context;
        generateItem(brandList);
    }

    /**
     * Null or empty input leaves the row list empty, so getCount returns 0. Collections.sort
     * reorders the caller's list in place.
     */
    private void generateItem(List<WeChatClientBean.InfoBean>brandList) {
        if (brandList == null || brandList.size() == 0) {
            return;
        }

        Collections.sort(brandList, new LetterWeChatClientComparator());

        for (WeChatClientBean.InfoBean bean : brandList) {      // 遍历brand将数据按照section分组
            // Only the last row is compared, so a letter that reappears after a different one gets
            // a second header; for example, letters A, A, B yield SECTION A, ITEM A, ITEM A,
            // SECTION B, ITEM B.
            BrandItem lastItem = null;

            if (list.size() > 0) {
                lastItem = list.get(list.size()-1);
            }

            String letter = bean.getFirst();

            // Entries with a null getFirst() sort first and share one header.
            if (lastItem == null || !TextUtils.equals(letter, lastItem.letter)) {  // 判断是否为新的字母组
                BrandItem item = new BrandItem(BrandItem.SECTION, letter);
                list.add(item);
            }     

            // Content rows always use ITEM as their view type.
            BrandItem item = new BrandItem(BrandItem.ITEM, letter);
            item.brand = bean;
            list.add(item);
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        SectionHolder sectionHolder = null;
        ItemHolder itemHolder = null;
        // This type decides both which layout to inflate and which holder to cast the tag to; the
        // list view only hands back a recycled view of the same type.
        int type = getItemViewType(position);

        if (v == null) {
            switch (type) {
            case BrandItem.ITEM:
                // Inflated with a null parent, so layout params from the row XML's root are not
                // applied.
                v = LayoutInflater
                        .from(context)
                        .inflate(R.layout.wechat_client_item,
                                        null);
                itemHolder = new ItemHolder();
                itemHolder.shortnameView = (TextView) v
                        .findViewById(R.id.tv_short_name);
                itemHolder.nameView = (TextView) v
                        .findViewById(R.id.tv_name);
                v.setTag(itemHolder);
                break;
            case BrandItem.SECTION:
                v = LayoutInflater
                        .from(context)
                        .inflate(R.layout.wechat_client_item_title,
                                        null);
                sectionHolder = new SectionHolder();
                sectionHolder.titleView = (TextView) v
                        .findViewById(R.id.tv_title);
                v.setTag(sectionHolder);
                break;
            default:
                break;
            }
        } else {
            switch (type) {
            case BrandItem.ITEM:
                itemHolder = (ItemHolder) v.getTag();
                break;
            case BrandItem.SECTION:
                sectionHolder = (SectionHolder) v.getTag();
                break;
            default:
                break;
            }
        }

        BrandItem item = list.get(position);
        // brand is null for SECTION rows, so it is read only in the ITEM branch.
        WeChatClientBean.InfoBean bean = item.brand;
        switch (type) {
        case BrandItem.ITEM:
            itemHolder.shortnameView.setText(bean.getLast());
            itemHolder.nameView.setText(bean.getName());
            break;
        case BrandItem.SECTION:
            sectionHolder.titleView.setText(item.letter);
            // The header height is set from header_height on every bind.
            sectionHolder.titleView.setHeight(context.getResources().getDimensionPixelSize(R.dimen.header_height));
            break;
        default:
            break;
        }

        return v;
    }
    
    
    public static class BrandItem {
        public static final int ITEM = 0;
        public static final int SECTION = 1;
        
        /**
         * brand stays null here and is set afterwards only for ITEM rows.
         */
        public BrandItem(int type, String letter) {
            this.type = type;
            this.letter = letter;
        }
        
        public int type;
        
        public String letter;
        
        public WeChatClientBean.InfoBean brand;        
    }    
    
    class ItemHolder {
        public TextView shortnameView;
        public TextView nameView;     
    }
    
    class SectionHolder {
        public TextView titleView;
    }

    
    @Override
    public int getViewTypeCount() {
        return 4;
    }
    
    /**
     * Returns the stored type, 0 for ITEM or 1 for SECTION, which also selects the holder branch
     * in getView.
     */
    @Override
    public int getItemViewType(int position) {
        return list.get(position).type;
    }

    /**
     * Returns the index of the first row whose letter equals section, which is that group's header
     * because it is added before its items; "A" returns 0 without searching, and an absent letter
     * returns -1. section must not be null.
     */
    public int getSectionPosition(String section) {
        if(!"A".equals(section)) {
            for (int i = 0; i < list.size(); i++) {
                BrandItem item = list.get(i);
                if (section.equals(item.letter)) {
                    return i;
                }
            }
            return -1;
        }       
        return 0;
    }

    /**
     * Only SECTION rows are reported to PinnedSectionListView as pinnable.
     */
    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return viewType == BrandItem.SECTION;
    }
    

}
