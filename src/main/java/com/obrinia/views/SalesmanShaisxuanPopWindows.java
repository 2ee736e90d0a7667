/*
 * Shows a full-width filter panel listing four condition rows (insurance company, sex, age, years
 * of practice) plus a name field, and reports the chosen ids through OnMyButtonClickListenser when
 * the confirm button is pressed. The constructor takes the option lists from
 * RenderConfigBean.Multi and builds the PopupWindow. setMyAdapter must then be called before any
 * row is tapped, because the row handler, the wheel dialogs and initFirstValue all read rows 0 to
 * 3 of mAdapter's list. Tapping a row opens a bottom wheel dialog. Turning the wheel only writes
 * temp fields; OK copies them into the committed fields and the adapter row, and the close button
 * leaves both unchanged.
 */
package com.obrinia.views;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obrinia.adapter.ShaisxuanAdapter;
import com.obrinia.baomanyi.R;
import com.obrinia.bean.CarPiccCompaneyBean;
import com.obrinia.bean.RenderConfigBean;
import com.obrinia.bean.ShaisxuanBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 业务员 筛选条件PopWindows
 *
 */
public class SalesmanShaisxuanPopWindows {
    private PopupWindow mPopupWindow;
    private ShaisxuanAdapter mAdapter;
    private ListView mListView;
    private OnMyButtonClickListenser listener;
    private LinearLayout ll_layout;
    private EditText edit_people_name;
    private Button btn_sure;
    private Context mContext;
    private RenderConfigBean.Multi multi;//保险公司、性别、年龄、执业时间
    /**
     * Committed ids, one per adapter row 0 to 3, and the values the confirm button reports.
     * initFirstValue seeds them from the rows, and after that only a dialog's OK button overwrites
     * them.
     */
    private int company_id,sex_id,age_id,practise_id;
    private List<CarPiccCompaneyBean> companeyList=new ArrayList<>();//保险公司
    private List<String> sexList=new ArrayList<>();//性别
    private List<String> ageList=new ArrayList<>();//年龄
    private List<String> practise_dtList=new ArrayList<>();//执业年限
    private List<String> real_nameList=new ArrayList<>();//姓名
    private String company ="不限";
    private String sex="不限";
    private String age="不限";
    private String practise="不限";
    /**
     * Marks which string row the open wheel dialog belongs to: "1" sex, "2" age, "3" practice
     * years. The row handler sets it before calling showSalseManShaixuanDialog, and that dialog's
     * wheel and OK callbacks read it again at the moment they fire.
     */
    private String type;
    /**
     * Pending selection while a wheel dialog is open. The default-selection loop and wheel
     * scrolling write it, and it is copied to the committed fields only on OK. It is never reset
     * between dialogs.
     */
    private int tempCompany_id,tempSex_id,tempAge_id,tempPractise_id;
    private String tempCompany,tempSex,tempAge,tempPractise;

    public SalesmanShaisxuanPopWindows(Context mContext, RenderConfigBean.Multi multi, OnMyButtonClickListenser listener) {
        this.mContext = mContext;
        this.multi = multi;
        this.listener = listener;
        // These assignments replace the empty lists created at declaration with the references
        // multi returns.
        this.sexList=multi.getSex();
        this.ageList=multi.getAge();
        this.practise_dtList=multi.getPractise_dt();
        this.real_nameList=multi.getReal_name();
        this.companeyList=multi.getCompany();
        // Runs last because initPopupWindow reads real_nameList.
        initPopupWindow();
    }

    /**
     * 初始化设置默认选择不限的id
     */
    private void initFirstValue() {
        // Requires at least four adapter rows in the fixed order company, sex, age, practice.
        // These ids are what gets reported if the user confirms without opening any dialog.
        company_id = mAdapter.getList().get(0).getConditionId();
        sex_id = mAdapter.getList().get(1).getConditionId();
        age_id=mAdapter.getList().get(2).getConditionId();
        practise_id=mAdapter.getList().get(3).getConditionId();
    }

    //初始化PopWindows
    private void initPopupWindow() {
        View mPopView = LayoutInflater.from(mContext).inflate(
                R.layout.shaixuan_layout, null);
        // An alpha of 75 out of 255 makes the panel background translucent. The layout root needs
        // a background drawable, otherwise getBackground returns null.
        mPopView.getBackground().setAlpha(75);
        edit_people_name= (EditText) mPopView.findViewById(R.id.edit_people_name);
        // Pre-fills the name field with the first real-name entry, so multi must supply at least
        // one.
        edit_people_name.setText(real_nameList.get(0));
        btn_sure= (Button) mPopView.findViewById(R.id.btn_sure);
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the committed ids, not the temp ones, plus the trimmed name text. The
                // popup is not dismissed here.
                listener.onSureButtonClickListener(company_id,sex_id,age_id,practise_id,
                        edit_people_name.getText().toString().trim());
            }
        });
        mListView = (ListView) mPopView.findViewById(R.id.lv_popu_menu);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow the fixed row order used by initFirstValue, and any other
                // position is ignored. type is assigned before the dialog opens because its
                // callbacks branch on it.
                switch (position) {
                    case 0://选择保险公司
                        // The company dialog has its own temp fields, so type is left as it was.
                        showCompanyShaixuanDialog(companeyList,mAdapter.getList().get(0).getCondition());
                        break;
                    case 1://性别
                        type="1";
                        showSalseManShaixuanDialog(sexList,mAdapter.getList().get(1).getCondition());
                        break;
                    case 2://年龄
                        type="2";
                        showSalseManShaixuanDialog(ageList,mAdapter.getList().get(2).getCondition());
                        break;
                    case 3://执业年限
                        type="3";
                        showSalseManShaixuanDialog(practise_dtList,mAdapter.getList().get(3).getCondition());
                        break;
                }
            }
        });
        ll_layout = (LinearLayout) mPopView.findViewById(R.id.ll_layout);
        // Created with wrapped width and full height, then widened to the display width in pixels
        // just below.
        mPopupWindow = new PopupWindow(mPopView,
                ViewGroup.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.MATCH_PARENT);
        WindowManager wm = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        mPopupWindow.setWidth(display.getWidth());
    }

    /**
     * A ListView holds only one item listener, so calling this replaces the row handler installed
     * in initPopupWindow, and row taps stop opening the wheel dialogs.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        mListView.setOnItemClickListener(onItemClickListener);
    }

    public void setOnKeyListener(View.OnKeyListener keyListener) {
        // The layout must be focusable in touch mode to receive key events while the popup is
        // shown.
        ll_layout.setFocusable(true);
        ll_layout.setFocusableInTouchMode(true);
        ll_layout.setOnKeyListener(keyListener);
    }

    public void setCancelOnClickOutside(View.OnClickListener listener) {
        ll_layout.setOnClickListener(listener);
    }

    public void setMyAdapter(ShaisxuanAdapter adapter) {
        mAdapter = adapter;
        mListView.setAdapter(mAdapter);
        // Must run after the adapter is attached, since it reads the first four rows for the
        // starting ids.
        initFirstValue();
    }

    public void showAsDropDown(View parent, int height) {
        // 使其聚集
        mPopupWindow.showAsDropDown(parent,-1, height);
        mPopupWindow.setFocusable(true);
        // 设置允许在外点击消失
        mPopupWindow.setOutsideTouchable(true);
        // Focus and outside-touch settings change after the window is already showing, and
        // update() applies them to the visible window.
        mPopupWindow.update();
    }

    // 外部关闭pop
    public void dismiss() {
        mPopupWindow.dismiss();
    }

    /**
     * 保险公司筛选 附带滚轮的dialog
     */
    public void showCompanyShaixuanDialog(final List<CarPiccCompaneyBean> companeyList, String defaultCompany) {
        // Builds a new bottom-aligned dialog on every call. The wheel starts at the company whose
        // name equals defaultCompany.
        WindowManager wm = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        final Dialog mDialog = new Dialog(mContext,
                R.style.bottomrDialogStyle);
        mDialog.setCanceledOnTouchOutside(true);
        View outerView = LayoutInflater.from(mContext).inflate(R.layout.carpicccompany_wheel_view, null);
        outerView.setMinimumWidth(display.getWidth());
        final CarpiccCompanyWheelView wv = (CarpiccCompanyWheelView) outerView.findViewById(R.id.wheel_view_wv);
        wv.setItems(companeyList);
        //设置默认选项
        for (int i = 0; i < companeyList.size(); i++) {
            // Every match is applied, so with duplicate names the last one wins. With no match,
            // the temp values keep whatever an earlier dialog left in them.
            if (companeyList.get(i).getName().equals(defaultCompany)) {
                wv.setSeletion(i);
                // getCompanyid must hold a decimal integer string, otherwise parseInt throws
                // NumberFormatException.
                tempCompany_id = Integer.parseInt(companeyList.get(i).getCompanyid());
                tempCompany=defaultCompany;
            }
        }
        wv.setOnWheelViewListener(new CarpiccCompanyWheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, CarPiccCompaneyBean item) {
                super.onSelected(selectedIndex, item);
                tempCompany_id = Integer.parseInt(item.getCompanyid());
                tempCompany=item.getName();
            }
        });
        TextView tv_ok = (TextView) outerView.findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                // The dialog always closes. The temp choice is then copied into the adapter row.
                company=tempCompany;
                company_id=tempCompany_id;
                mAdapter.getList().get(0).setCondition(company);
                mAdapter.getList().get(0).setConditionId(company_id);
                // Redraws the list so that row 0 shows the new company name.
                mAdapter.notifyDataSetChanged();
            }
        });
        TextView cancel = (TextView) outerView.findViewById(R.id.tv_close);//右上角点叉 关闭dialog
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing discards the pending choice; the committed fields and the adapter row
                // stay as they were.
                mDialog.dismiss();
            }
        });
        mDialog.setContentView(outerView);
        Window dialogWindow = mDialog.getWindow();
        // Bottom-left gravity with zero x and y offsets pins the dialog to the screen bottom, and
        // the minimum width set above makes it span the display.
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        mDialog.show();
    }

    /***
     * 业务员 性别，年龄，执业时间 筛选 附带滚轮的dialog
     */
    public void showSalseManShaixuanDialog(final List<String> stringList, String condition) {
        WindowManager wm = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        final Dialog mDialog = new Dialog(mContext,
                R.style.bottomrDialogStyle);
        mDialog.setCanceledOnTouchOutside(true);
        View outerView = LayoutInflater.from(mContext).inflate(R.layout.wheel_view_longtime_, null);
        outerView.setMinimumWidth(display.getWidth());
        final DaysWheelView wv = (DaysWheelView) outerView.findViewById(R.id.wheel_view_wv);
        wv.setItems(stringList);
        //设置默认选项
        for (int i = 0; i < stringList.size(); i++) {
            // condition must not be null, because equals is called on it. The matching index i is
            // stored directly as the temp id.
            if (condition.equals(stringList.get(i))) {
                wv.setSeletion(i);
                if ("1".equals(type)){
                    tempSex_id = i;
                    tempSex=condition;
                }else if("2".equals(type)){
                    tempAge=condition;
                    tempAge_id=i;
                }else if("3".equals(type)){
                    tempPractise=condition;
                    tempPractise_id=i;
                }
            }
        }
        wv.setOnWheelViewListener(new DaysWheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                if ("1".equals(type)){
                    tempSex=item;
                    // The stored id is selectedIndex minus one; for example, selectedIndex 3 gives
                    // id 2.
                    tempSex_id=selectedIndex-1;
                }else if("2".equals(type)){
                    tempAge=item;
                    tempAge_id=selectedIndex-1;
                }else if("3".equals(type)){
                    tempPractise=item;
                    tempPractise_id=selectedIndex-1;
                }
            }
        });
        TextView tv_ok = (TextView) outerView.findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                // Branches on type as it stands at click time, so only the single matching row is
                // updated.
                if ("1".equals(type)){
                    sex=tempSex;
                    sex_id=tempSex_id;
                    mAdapter.getList().get(1).setCondition(sex);
                    mAdapter.getList().get(1).setConditionId(sex_id);
                }else if("2".equals(type)){
                    age=tempAge;
                    age_id=tempAge_id;//年龄是用id的值
                    mAdapter.getList().get(2).setCondition(age);
                    mAdapter.getList().get(2).setConditionId(age_id);
                }else if("3".equals(type)){
                    practise=tempPractise;
                    practise_id=tempPractise_id;//执业年限是用id的值
                    mAdapter.getList().get(3).setCondition(practise);
                    mAdapter.getList().get(3).setConditionId(practise_id);
                }
                // A single refresh covers whichever row changed.
                mAdapter.notifyDataSetChanged();
            }
        });
        TextView cancel = (TextView) outerView.findViewById(R.id.tv_close);//右上角点叉 关闭dialog
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.setContentView(outerView);
        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        mDialog.show();
    }

    public interface OnMyButtonClickListenser {
        /**
         * Receives the committed ids for rows 0 to 3 and the trimmed name text.
         */
        void onSureButtonClickListener(int company_id,  int sex_id, int age_id, int practise_id,String real_name);
    }
}
