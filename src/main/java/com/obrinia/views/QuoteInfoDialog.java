/*
 * Shows a dialog listing quote items through QuoteInfoAdapter1, along with a city name and two
 * money totals supplied by the caller. All values are stored in the constructor and bound to views
 * only in onCreate, so they are read when the dialog is first shown. The panel is resized to a
 * fraction of the screen, and the cancel icon dismisses the dialog.
 */
package com.obrinia.views;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obrinia.adapter.QuoteInfoAdapter1;
import com.obrinia.baomanyi.R;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.CarOrderDetailBean;
import com.obrinia.utils.AndroidUtil;

import java.util.List;

public class QuoteInfoDialog extends Dialog implements View.OnClickListener {
    private ImageView iv_cancel;
    private BaseActivity activity;
    private QuoteInfoAdapter1 mAdapter;
    private ListView ListView;
    private List<CarOrderDetailBean.ResInsureBean> mList;
    private TextView tv_city_name;
    private String city_name;
    private TextView tv_allMoney;
    private TextView tv_allReturn;
    private String allmoney;
    private String allReturn;

    public QuoteInfoDialog(BaseActivity activity, List<CarOrderDetailBean.ResInsureBean> mList, String city_name, String allmoney, String allReturn) {
        super(activity, R.style.CenterDialogStyle);
        this.activity = activity;
        this.mList = mList;
        this.city_name = city_name;
        this.allmoney = allmoney;
        this.allReturn = allReturn;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.quote_info_dialog);
        // Touches outside the panel do not close it, which leaves the cancel icon as the visible
        // way out.
        this.setCanceledOnTouchOutside(false);
        initView();
        initEvent();

    }

    private void initView() {
        ListView = (ListView) findViewById(R.id.listview);
        tv_city_name = (TextView) findViewById(R.id.tv_city_name);
        tv_allMoney = (TextView) findViewById(R.id.tv_allMoney);
        tv_allReturn = (TextView) findViewById(R.id.tv_allReturn);
        tv_city_name.setText(city_name);
        // The amounts are shown as passed in, after a label and a ¥ sign, with no formatting
        // applied.
        tv_allMoney.setText("总计：¥" + allmoney);
        tv_allReturn.setText("返：¥" + allReturn);
        LinearLayout ll_parent = (LinearLayout) findViewById(R.id.ll_parent);
        int screenWidth = AndroidUtil.getScreenSize(activity, 1);
        int screenHeight = AndroidUtil.getScreenSize(activity, 2);
        // The panel takes 7/8 of the value returned for argument 1 and 2/3 of the value for
        // argument 2. For example, 1080 and 1920 give 945 by 1280, with any fraction dropped by
        // the int cast.
        int parentWidth = (int) (screenWidth / 8.0f * 7);
        int parentHeight = (int) (screenHeight / 3.0f * 2);
        // The params that came from the layout are edited and set back, which makes the new size
        // take effect.
        ViewGroup.LayoutParams layoutParams = ll_parent.getLayoutParams();
        layoutParams.width = parentWidth;
        layoutParams.height = parentHeight;
        ll_parent.setLayoutParams(layoutParams);
        iv_cancel = (ImageView) findViewById(R.id.iv_cancel);
        mAdapter = new QuoteInfoAdapter1(activity, mList);
        ListView.setAdapter(mAdapter);
    }

    private void initEvent() {
        iv_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the cancel icon is registered with this listener, so any other id falls through
        // with no action.
        switch (v.getId()) {
            case R.id.iv_cancel:
                dismiss();
                break;
        }
    }
}
