/*
 * Builds a full-width, dimmed popup of filter choices: each filter appears as a title row with a
 * grid of options, and the user picks one option per filter. setFilteList first records each
 * filter's condition_id with its default option id in ChooseFilterBeanLsit, then draws the rows,
 * so row i and list entry i describe the same filter. Tapping an option updates that entry. The
 * confirm button turns the whole list into JSON, posts it with titleId on the default EventBus,
 * and hands the same JSON to the listener. The title row is shown only when type is "1".
 */
package com.obrinia.views;

import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obrinia.adapter.ProductFilterAdapter2;
import com.obrinia.baomanyi.R;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.ChooseFilterBean;
import com.obrinia.bean.ProductBean;
import com.obrinia.common.eventbus.ProductShaiXuanEvent;
import com.obrinia.utils.GsonUtil;
import com.obrinia.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PopWindows_baoxian {
    private PopupWindow mPopupWindow;
    private BaseActivity mActivity;
    private LinearLayout ll_layout;
    /**
     * Holds one entry per filter, in the order of the last list passed to setFilteList. Each entry
     * carries the condition_id and the currently chosen option id, and this list is what gets
     * serialised on confirm.
     */
    private List<ChooseFilterBean> ChooseFilterBeanLsit = new ArrayList<>();
    private String json;
    private onButtonClickListener listener;
    /**
     * Set by setTitle; it stays null until setTitle runs and is sent with the event as it stands.
     */
    private String titleId;
    private Button btn_sure;
    private TextView tv_xianzhong;
    private LinearLayout ll_container;
    private List<ProductBean.FilterBean> filterList;
    private ProductBean.TitleBean titleObj;
    private String type;

    public PopWindows_baoxian(BaseActivity mActivity,onButtonClickListener listener,String type) {
        this.mActivity = mActivity;
        this.listener = listener;
        this.type = type;
        initPopupWindow();
    }

    public interface onButtonClickListener {
        void onButtonClick(String json);
    }

    @SuppressWarnings("deprecation")
    private void initPopupWindow() {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.baoxian_shaixuan, null);
        view.getBackground().setAlpha(75); //设置灰色背景，alpha取值范围0~255，0是全透明，255是全不透明
        tv_xianzhong = view.findViewById(R.id.tv_xianzhong);
        // Any type other than exactly "1", null included, hides the title row.
        if ("1".equals(type)) {
            tv_xianzhong.setVisibility(View.VISIBLE);
        } else {
            tv_xianzhong.setVisibility(View.GONE);
        }
        btn_sure = view.findViewById(R.id.btn_sure);
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The JSON is rebuilt on each press, so it reflects the picks made since the last
                // setFilteList call; before any list is set, the list being serialised is empty.
                // The event is posted before the listener runs.
                json = GsonUtil.getInstance().toJson(ChooseFilterBeanLsit);
                EventBus.getDefault().post(new ProductShaiXuanEvent(json,titleId));
                listener.onButtonClick(json);
            }
        });
        ll_container = view.findViewById(R.id.ll_container);

        ll_layout = view.findViewById(R.id.ll_layout);
        // The width given here is replaced right away by the display's full width in pixels, while
        // the height fills the parent.
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT);
        WindowManager windowManager = (WindowManager) mActivity.getSystemService(mActivity.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        mPopupWindow.setWidth(display.getWidth());
    }

    public void setOnKeyListener(View.OnKeyListener listener) {
        // Making the root focusable in touch mode lets it receive key events such as Back while
        // the popup holds focus.
        ll_layout.setFocusable(true);
        ll_layout.setFocusableInTouchMode(true);
        ll_layout.setOnKeyListener(listener);
    }

    public void setCancelOnClickOutside(View.OnClickListener listener) {
        // Clicks on the root layout go to the caller, who decides whether they close the popup.
        ll_layout.setOnClickListener(listener);
    }


    /**
     * The choice list has to be rebuilt before the rows, because each row's click handler writes
     * into the entry at its own index.
     */
    public void setFilteList(List<ProductBean.FilterBean> filterList) {
        setDefaultJson(filterList);
        initListview(filterList);
    }

    private void initListview(final List<ProductBean.FilterBean> filterList) {
        // Rows from any earlier list are removed so that repeated calls do not stack them.
        ll_container.removeAllViews();
        for (int i = 0; i < filterList.size(); i++) {
            //            因为是动态列表所以每次都要动态inflate
            View view = LayoutInflater.from(mActivity).inflate(R.layout.item_product_shaixuan1, null);
            TextView tv_condition = view.findViewById(R.id.condition);
            GridView gridview = view.findViewById(R.id.gridview);
            tv_condition.setText(!StringUtil.isBlank(filterList.get(i).getCondition()) ? filterList.get(i).getCondition() : "");
            final List<ProductBean.FilterBean.OptionBean> optionList = filterList.get(i).getOption();
            // Each option's choose flag is reset from is_default, so calling setFilteList again
            // with the same beans brings the grid back to its defaults.
            for (int j = 0; j < optionList.size(); j++) {
                if ("1".equals(optionList.get(j).getIs_default())) {
                    optionList.get(j).setChoose(true);
                } else {
                    optionList.get(j).setChoose(false);
                }
            }
            final ProductFilterAdapter2 mAdapter = new ProductFilterAdapter2(mActivity, optionList);
            gridview.setAdapter(mAdapter);
            // Copied into a final local so the anonymous listener can address the matching
            // ChooseFilterBeanLsit entry.
            final int finalI = i;
            gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Allows a single choice per filter: all flags are cleared, the tapped one is
                    // set and the adapter redrawn, and then the tapped option's id replaces that
                    // filter's entry.
                    for (ProductBean.FilterBean.OptionBean bean : optionList) {
                        bean.setChoose(false);
                    }
                    optionList.get(position).setChoose(true);
                    mAdapter.notifyDataSetChanged();
                    ChooseFilterBeanLsit.get(finalI).setId(optionList.get(position).getId());
                }
            });
            ll_container.addView(view);
        }

    }

    private void setDefaultJson(List<ProductBean.FilterBean> filterList) {
        ChooseFilterBeanLsit.clear();
        this.filterList = filterList;
        for (ProductBean.FilterBean filtlerBean : filterList) {
            ChooseFilterBean chooseFilterBean = new ChooseFilterBean();
            chooseFilterBean.setCondition_id(filtlerBean.getCondition_id());
            // If several options are marked default, the last one wins because each match
            // overwrites the id; with none, the id keeps whatever a new ChooseFilterBean holds.
            for (ProductBean.FilterBean.OptionBean optionBean : filtlerBean.getOption()) {
                if ("1".equals(optionBean.getIs_default())) {
                    chooseFilterBean.setId(optionBean.getId());
                }
            }
            ChooseFilterBeanLsit.add(chooseFilterBean);
        }

    }

    public void setTitle(ProductBean.TitleBean titleObj) {
        this.titleObj = titleObj;
        titleId = titleObj.getId();
        // The name is set even when the title row is hidden because type is not "1".
        tv_xianzhong.setText(titleObj.getName());
    }

    public void showAsDropDown(View parent, int height) {
        // The x offset is -1 and the y offset is the caller's height. Focusable and
        // outside-touchable are changed after showing, so update() is needed to apply them to the
        // popup already on screen.
        mPopupWindow.showAsDropDown(parent, -1, height);
        mPopupWindow.setFocusable(true);//如果不设置焦点点击其他控件则会退出当前页面，所以设置一个焦点
        mPopupWindow.setOutsideTouchable(true);//设置外部可以被点击
        mPopupWindow.update();
    }

    public void dismiss() {
        mPopupWindow.dismiss();
    }
}
