/*
 * Bottom-anchored dialog that walks the user through three levels of AddressBean (province, city,
 * region) in one ListView by swapping among three adapters. The tag field records the current
 * level. Each item click marks the choice, stores its id and name, fills the next level's backing
 * list from the chosen item's getCity(), and moves tag forward. A pick at the third level
 * dismisses the dialog and reports all three names and ids to BusinessAreaListener. The header
 * rows rl1, rl2 and rl3 jump back to a level and reset that level's label.
 */
package com.obrinia.views;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrinia.adapter.BusinessAreaAdapter;
import com.obrinia.adapter.BusinessAreaAdapter2;
import com.obrinia.adapter.BusinessAreaAdapter3;
import com.obrinia.baomanyi.R;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.AddressBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 代理商城市切换
 *
 */
public class AgentBusinessAreaDialog extends Dialog implements View.OnClickListener {

    private BaseActivity mContext;
    private BusinessAreaListener listener;
    BusinessAreaAdapter adapter;
    List<AddressBean> cityObjList;
    BusinessAreaAdapter2 adapter2;
    BusinessAreaAdapter3 adapter3;
    ListView listview;
    ImageView img_back;
    RelativeLayout rl1, rl2, rl3;
    TextView tv1, tv2, tv3;

    TextView line1,line2,line3;
    /**
     * The adapters wrap these three lists and are refreshed by clear/addAll plus
     * notifyDataSetChanged, so the fields must keep the same list instances.
     */
    private List<AddressBean> provinceList = new ArrayList<>();
    /**
     * Refilled from the chosen province each time a province is picked.
     */
    private List<AddressBean> cityList = new ArrayList<>();
    private List<AddressBean> regionList = new ArrayList<>();
    List<AddressBean> provinceObjList;
    /**
     * Ids and names of the current picks; jumping back to an earlier level leaves later values in
     * place until new picks overwrite them.
     */
    String city_id1, city_id2, city_id3;
    String city1, city2, city3;
    /**
     * Current level: "1" province, "2" city, "3" region; the item click handler branches on it.
     */
    String tag = "1";

    /**
     * provinceObjList is indexed by clicked position at level one, so it must have the same order
     * as provinceList, which setCitylistAdapter copies from it.
     */
    public AgentBusinessAreaDialog(BaseActivity context, BusinessAreaListener checkListener, List<AddressBean> provinceObjList) {
        super(context, R.style.bottomrDialogStyle);
        this.listener = checkListener;
        this.mContext = context;
        this.provinceObjList = provinceObjList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agent_business_area);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM); // dialog显示在底部
        // Full width, with height wrapped to content.
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setCanceledOnTouchOutside(true); // 外部点击取消

        initView();
    }

    public void initView() {
        listview = (ListView) findViewById(R.id.listview);
        img_back = (ImageView) findViewById(R.id.img_back);
        rl1 = (RelativeLayout) findViewById(R.id.rl1);
        rl2 = (RelativeLayout) findViewById(R.id.rl2);
        rl3 = (RelativeLayout) findViewById(R.id.rl3);
        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        tv3 = (TextView) findViewById(R.id.tv3);

        line1= (TextView) findViewById(R.id.line1);
        line2= (TextView) findViewById(R.id.line2);
        line3= (TextView) findViewById(R.id.line3);

        // Each adapter is built over its field list, so later in-place changes to those lists are
        // picked up after notifyDataSetChanged.
        adapter = new BusinessAreaAdapter(mContext, provinceList);
        adapter2 = new BusinessAreaAdapter2(mContext, cityList);
        adapter3 = new BusinessAreaAdapter3(mContext, regionList);
        listview.setAdapter(adapter);
        img_back.setOnClickListener(this);
        rl1.setOnClickListener(this);
        rl2.setOnClickListener(this);
        rl3.setOnClickListener(this);
        // Must follow the adapter construction because it calls adapter.notifyDataSetChanged.
        setCitylistAdapter();
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if ("1".equals(tag)) {
                    // Clears any earlier mark so only one province is chosen; the toggle below
                    // then always sets true, since every flag was just cleared.
                    for (int i = 0; i < provinceList.size(); i++) {
                        if (provinceList.get(i).isChoose()) {
                            provinceList.get(i).setChoose(false);
                        }
                    }
                    provinceList.get(position).setChoose(!provinceList.get(position).isChoose());
                    adapter.notifyDataSetChanged();

                    String provinceName = provinceList.get(position).getName();
                    if (provinceList.get(position).getName().equals(provinceName)) {
                        city_id1 = provinceList.get(position).getId();
                        city1 = provinceList.get(position).getName();
                        tv1.setText(city1);
                    }
                    rl2.setVisibility(View.VISIBLE);
                    tv1.setTextColor(mContext.getResources().getColor(R.color.text_main_color));
                    tv2.setTextColor(mContext.getResources().getColor(R.color.orange_qian_color));

                    line1.setVisibility(View.GONE);
                    line2.setVisibility(View.VISIBLE);
                    // Reads from provinceObjList at the same position, which lines up because
                    // provinceList was copied from it in order. A null child list leaves level two
                    // empty.
                    cityObjList = provinceObjList.get(position).getCity();
                    cityList.clear();
                    if (cityObjList != null) {
                        cityList.addAll(cityObjList);
                    }
                    listview.setAdapter(adapter2);
                    // tag advances only after the next level's list and adapter are in place, so
                    // the next click is read as a city pick.
                    tag = "2";
                } else if ("2".equals(tag)) {
                    for (int i = 0; i < cityList.size(); i++) {
                        if (cityList.get(i).isChoose()) {
                            cityList.get(i).setChoose(false);
                        }
                    }
                    cityList.get(position).setChoose(!cityList.get(position).isChoose());
                    adapter2.notifyDataSetChanged();

                    String cityName = cityList.get(position).getName();
                    if (cityList.get(position).getName().equals(cityName)) {
                        city_id2 = cityList.get(position).getId();
                        city2 = cityList.get(position).getName();
                        tv2.setText(city2);
                    }
                    rl3.setVisibility(View.VISIBLE);
                    tv1.setTextColor(mContext.getResources().getColor(R.color.text_main_color));
                    tv2.setTextColor(mContext.getResources().getColor(R.color.text_main_color));
                    tv3.setTextColor(mContext.getResources().getColor(R.color.orange_qian_color));

                    line1.setVisibility(View.GONE);
                    line2.setVisibility(View.GONE);
                    line3.setVisibility(View.VISIBLE);

                    // Regions come from the chosen city's getCity(); null leaves level three
                    // empty.
                    List<AddressBean> quObjList = cityList.get(position).getCity();
                    regionList.clear();
                    if (quObjList != null) {
                        regionList.addAll(quObjList);
                    }
                    listview.setAdapter(adapter3);
                    tag = "3";
                } else if ("3".equals(tag)) {
                    for (int i = 0; i < regionList.size(); i++) {
                        if (regionList.get(i).isChoose()) {
                            regionList.get(i).setChoose(false);
                        }
                    }
                    regionList.get(position).setChoose(!regionList.get(position).isChoose());
                    adapter3.notifyDataSetChanged();

                    String quName = regionList.get(position).getName();
                    if (regionList.get(position).getName().equals(quName)) {
                        city_id3 = regionList.get(position).getId();
                        city3 = regionList.get(position).getName();
                        tv3.setText(city3);
                    }
                    // The dialog is dismissed before the listener runs; city1 to city3 hold the
                    // names and the ids follow in the same order.
                    dismiss();
                    listener.intentValue(city1, city2, city3, city_id1, city_id2, city_id3);
                }
            }
        });

    }

    private void setCitylistAdapter() {
        // A null or empty list leaves the province list empty and the adapter untouched.
        if (provinceObjList != null && provinceObjList.size() > 0) {
            provinceList.clear();
            provinceList.addAll(provinceObjList);
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.img_back:
                this.dismiss();
                break;
            case R.id.rl1:
                // Returning to level one does not clear the saved city and region values or their
                // choose flags; picking a new province overwrites the city list and later picks
                // overwrite the saved values.
                tag = "1";
                listview.setAdapter(adapter);
                tv1.setText("请选择");
                tv1.setTextColor(mContext.getResources().getColor(R.color.orange_qian_color));
                tv2.setTextColor(mContext.getResources().getColor(R.color.text_main_color));
                tv3.setTextColor(mContext.getResources().getColor(R.color.text_main_color));

                line1.setVisibility(View.VISIBLE);
                line2.setVisibility(View.GONE);
                line3.setVisibility(View.GONE);
                break;
            // Shows the current cityList again without refilling it, so the earlier city choices
            // remain marked.
            case R.id.rl2:
                tag = "2";
                listview.setAdapter(adapter2);
                tv1.setTextColor(mContext.getResources().getColor(R.color.text_main_color));
                tv2.setTextColor(mContext.getResources().getColor(R.color.orange_qian_color));
                tv3.setTextColor(mContext.getResources().getColor(R.color.text_main_color));
                tv2.setText("请选择");

                line1.setVisibility(View.GONE);
                line2.setVisibility(View.VISIBLE);
                line3.setVisibility(View.GONE);
                break;
            case R.id.rl3:
                // Shows the current regionList as last filled; its choose flags are kept as they
                // were.
                tag = "3";
                listview.setAdapter(adapter3);
                tv1.setTextColor(mContext.getResources().getColor(R.color.text_main_color));
                tv2.setTextColor(mContext.getResources().getColor(R.color.text_main_color));
                tv3.setTextColor(mContext.getResources().getColor(R.color.orange_qian_color));
                tv3.setText("请选择");
                line1.setVisibility(View.GONE);
                line2.setVisibility(View.GONE);
                line3.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Receives the names in province, city, region order, followed by their ids in the same order.
     */
    public interface BusinessAreaListener {
        void intentValue(String str1, String str2, String str3, String city_id1, String city_id2, String city_id3);
    }
}
