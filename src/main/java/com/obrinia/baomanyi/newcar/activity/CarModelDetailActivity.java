/*
 * Shows one car series: two POST requests fetch the series detail and its styles for the "id"
 * extra, and each completion stores its JSON and bumps a shared counter. A Handler re-posts this
 * activity as a Runnable every 500 ms until both have arrived. Then run dismisses the progress
 * dialog, parses both responses, and builds the list in order: a series header, a year tab bar,
 * and a footer grid of liked series. A second copy of the tab bar floats in the outer frame and
 * appears once the list scrolls past the header. Tapping a year rebuilds both bars and swaps in
 * that year's styles, and the style callbacks open a web page.
 */
package com.obrinia.baomanyi.newcar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obrinia.baomanyi.MyProgressDialog;
import com.obrinia.baomanyi.R;
import com.obrinia.baomanyi.newcar.adapter.CarStyleAdapter;
import com.obrinia.baomanyi.webviewactivity.NewCarFreeWebViewActvity;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.CarEmiListBean;
import com.obrinia.bean.CarStyleBean;
import com.obrinia.bean.CarTypeBean;
import com.obrinia.bean.CarTypeDetailBean;
import com.obrinia.bean.CarTypeListBean;
import com.obrinia.bean.CarYearListBean;
import com.obrinia.common.imgloader.ImgLoader;
import com.obrinia.common.preferences.PrefUtil;
import com.obrinia.http.HttpBaseList;
import com.obrinia.http.HttpSender;
import com.obrinia.http.HttpUrl;
import com.obrinia.http.OnHttpResListener;
import com.obrinia.utils.GsonUtil;
import com.obrinia.utils.L;
import com.obrinia.utils.T;
import com.obrinia.views.NoScrollGridView;
import com.obrinia.views.sectionlist.PinnedSectionListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runnable is the polling task posted to handler. CarStyleAdapter.CarStyleCallback receives the
 * quote and test-drive taps from list rows.
 */
public class CarModelDetailActivity extends BaseActivity implements Runnable, CarStyleAdapter.CarStyleCallback {

    private Handler handler = new Handler();
    /**
     * Counts finished requests: getDetailInfo and getStyleInfo each add one through setRequest,
     * and run builds the screen only once this reaches 2.
     */
    private int request = 0;

    private MyProgressDialog dialog;

    private LayoutInflater inflater;
    private PinnedSectionListView listView; // 列表
    private FrameLayout frameLayout; // 外布局

    /**
     * Raw response bodies are kept untouched until both requests have finished, because parseJson
     * needs both at once.
     */
    private String detailJson;
    private String styleJson;

    private CarTypeDetailBean serieInfo;

    private List<CarTypeBean> likeList = new ArrayList<>(); // 猜你喜欢

    /**
     * Keyed by year string. Each value is every style of that year, with all emission groups
     * flattened in response order.
     */
    private Map<String, List<CarStyleBean>> yearMap = new HashMap<>(); // 年份车型集合
    /**
     * Tab order follows the style response, and currIndex indexes this array. It stays empty if
     * the style data is missing.
     */
    private String[] years = new String[]{}; // 年份集合
    private int currIndex = 0; // 年份索引
    /**
     * inView sits inside the list as a header and outView floats over the list in frameLayout.
     * Both are rebuilt together by fillBar so they show the same selection.
     */
    private View inView;
    private View outView;

    /**
     * Set by onFreeQuote or onFreeDrive just before JumpToWebView reads them.
     */
    private String webViewTitle;
    private String webViewUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_mdoel_detail);

        inflater = LayoutInflater.from(this);

        initView();

        // Runs after initView because run later adds views to listView and frameLayout.
        startRequest();
    }

    private void initView() {
        listView = (PinnedSectionListView) findViewById(R.id.list_view);
        frameLayout = (FrameLayout) findViewById(R.id.frame_layout);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Position 0 is the series header and position 1 is the in-list year bar. For
                // example, firstVisibleItem 0 hides the floating bar, and 1 or more shows it, so a
                // bar stays on screen once the in-list one reaches the top.
                if (firstVisibleItem >= 1) {
                    outView.setVisibility(View.VISIBLE);
                } else if (outView != null) {
                    outView.setVisibility(View.GONE);
                }
            }
        });
    }

    private void startRequest() {

        // The dialog stays up until run sees both responses.
        dialog = new MyProgressDialog(mActivity);
        dialog.show();

        getDetailInfo();

        getStyleInfo();

        // Starts the polling; run is the only place the screen is filled.
        checkRequest();
    }

    private void checkRequest() {
        // Posts this activity's run on the main thread's Handler, so run can touch views directly.
        handler.postDelayed(this, 500);
    }

    @Override
    public void run() {
        // After one response, request is 1 and polling is rescheduled. It keeps rescheduling while
        // the count stays below 2, and onDestroy removes any pending post.
        if (request < 2) {
            checkRequest();
        } else {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            // A false result means one response carried an unexpected code, and its message has
            // already been toasted.
            if (!parseJson()) {
                return;
            }

            if (serieInfo == null) {
                T.ss("暂无数据");
                return;
            }

            titleBar.setTitle(serieInfo.getName());

            // 网络请求完毕
            listView.addHeaderView(createHeader());

            // Two separate inflations are needed because one view can have only one parent, one in
            // the list and one in the frame.
            inView = createBar(); // listview的
            outView = createBar(); // frame的外部

            frameLayout.addView(outView); // 加在最外面
            outView.setVisibility(View.GONE); // 开始时隐藏

            // Must follow both createBar calls, since fillBar fills both layouts.
            fillBar(); // 填充

            listView.addHeaderView(inView); // 加在listview里面
            listView.addFooterView(createFooter());

            // Type 0 shows the first year's styles without changing the scroll position.
            showList(0);
        }
    }

    /**
     * Stops at the first response whose code differs from the one checked, so a detail failure
     * skips the style parse entirely. For example, if year "2016" has two emission groups of 3 and
     * 2 styles, yearMap gets "2016" mapped to 5 styles in group order.
     */
    private boolean parseJson() {
        String code = GsonUtil.getInstance().getValue(detailJson, "code");
        String msg = GsonUtil.getInstance().getValue(detailJson, "msg");
        if ("0001000".equals(code)) {
            String data = GsonUtil.getInstance().getValue(detailJson, "data");
            // The detail body is read from its "data" field. The style body below is parsed whole
            // as an HttpBaseList.
            CarTypeListBean obj = (CarTypeListBean) GsonUtil.getInstance().json2List(data, CarTypeListBean.class);

            // 获取车型信息
            if (obj != null) {
                serieInfo = obj.getSerieInfo();

                if (obj.getLike() != null) {
                    likeList.addAll(obj.getLike());
                }
            }
        } else {
            T.ss(msg);
            return false;
        }

        code = GsonUtil.getInstance().getValue(styleJson, "code");
        msg = GsonUtil.getInstance().getValue(styleJson, "msg");

        if ("0001000".equals(code)) {
            HttpBaseList<CarYearListBean> objList = (HttpBaseList<CarYearListBean>) GsonUtil.getInstance().json2List(styleJson, new TypeToken<HttpBaseList<CarYearListBean>>() {
            }.getType());

            // 获取款式信息
            if (objList != null && objList.getData() != null) {
                List<CarYearListBean> yearList = new ArrayList<>();
                yearList.addAll(objList.getData());

                // If the same year string appears twice, years keeps both entries, but the map
                // holds only the later year's styles.
                years = new String[yearList.size()];

                for (int i = 0; i < yearList.size(); i++) {
                    CarYearListBean year = yearList.get(i);
                    years[i] = year.getYear();

                    List<CarStyleBean> styleList = new ArrayList<>();

                    List<CarEmiListBean> emiList = year.getList();
                    if (emiList != null) {
                        for (CarEmiListBean emi : emiList) {
                            List<CarStyleBean> groupStyle = emi.getList();
                            if (groupStyle != null) {
                                styleList.addAll(groupStyle);
                            }
                        }
                    }

                    yearMap.put(year.getYear(), styleList);
                }
            }
        } else {
            T.ss(msg);
            return false;
        }

        return true;
    }

    /**
     * synchronized so the two completion callbacks' increments cannot interleave.
     */
    private synchronized void setRequest() {
        request++;
    }

    /**
     * 创建头部
     */
    private View createHeader() {
        View header = inflater.inflate(R.layout.view_newcar_detail_header, null);

        ImageView iconView = (ImageView) header.findViewById(R.id.car_icon);
        TextView nameView = (TextView) header.findViewById(R.id.tv_carModel);
        TextView countryView = (TextView) header.findViewById(R.id.tv_country);
        TextView levelView = (TextView) header.findViewById(R.id.tv_level);
        TextView pailiangView = (TextView) header.findViewById(R.id.tv_pailiang);

        ImgLoader.getInstance().displayFit(mActivity, iconView, serieInfo.getPicture(), R.drawable.def_240_100);

        nameView.setText(serieInfo.getName());

        // append keeps any label text the layout already holds and adds the value after it.
        countryView.append(serieInfo.getCountry());

        levelView.append(serieInfo.getCar_type_name());

        pailiangView.append(serieInfo.getEmissions_total());

        return header;
    }

    /**
     * 创建尾部
     */
    private View createFooter() {
        View footer = inflater.inflate(R.layout.view_newcar_detail_like, null);

        NoScrollGridView gridView = (NoScrollGridView) footer.findViewById(R.id.gridview);

        GridViewAdapter adapter = new GridViewAdapter(likeList);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter shares likeList, so grid position maps directly to the list index.
                CarTypeBean bean = likeList.get(position);

                // Opens a fresh detail screen for the picked series and finishes this one, so
                // chained picks do not stack screens.
                Intent intent = new Intent(mActivity, CarModelDetailActivity.class);
                intent.putExtra("id", bean.getSerie_id());
                startActivity(intent);

                finish();
            }
        });

        return footer;
    }

    private View createBar() {
        View yearBar = inflater.inflate(R.layout.view_newcar_detail_yearbar, null);
        return yearBar;
    }

    /**
     * Removes and recreates every tab on both bars, so the underline follows currIndex. Inner tabs
     * get type 0 and outer tabs type 1, which decides whether a tap scrolls the list.
     */
    private void fillBar() {
        LinearLayout inLayout = (LinearLayout) inView.findViewById(R.id.year_bar_layout);
        LinearLayout outLayout = (LinearLayout) outView.findViewById(R.id.year_bar_layout);

        inLayout.removeAllViews();
        outLayout.removeAllViews();

        for (int i = 0; i < years.length; i++) {
            View inTabView = createTabView(i, 0);
            inLayout.addView(inTabView);

            View outTabView = createTabView(i, 1);
            outLayout.addView(outTabView);
        }
    }

    private View createTabView(int index, int type) {
        String year = years[index];

        View barTxtView = inflater.inflate(R.layout.view_newcar_detail_yearbar_textview, null);

        TextView textView = (TextView) barTxtView.findViewById(R.id.text_view);
        textView.setText(String.format("%s款", year));

        // 给item之间添加间距
        if (index > 0) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);

            // setMargins takes raw pixels, so the 20-pixel gap goes before every tab except the
            // first.
            params.setMargins(20, 0, 0, 0);
            barTxtView.setLayoutParams(params);
        }

        // The listener sits on the text only, not the whole inflated tab.
        setBarClickListener(textView, index, type);

        View lineView = barTxtView.findViewById(R.id.line_view);

        // 当前选中的年份显示下划线
        if (index == currIndex) {
            lineView.setVisibility(View.VISIBLE);
        } else {
            lineView.setVisibility(View.GONE);
        }

        return barTxtView;
    }

    private void setBarClickListener(View view, final int index, final int type) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the already selected year does nothing. Otherwise both bars are rebuilt
                // and the list is refilled.
                if (currIndex != index) {
                    currIndex = index;
                    fillBar();
                    showList(type);
                }
            }
        });
    }

    private void showList(int type) {
        List<CarStyleBean> list = new ArrayList<>();

        // With no years, the adapter gets an empty list.
        if (years != null && years.length > 0) {
            list = yearMap.get(years[currIndex]);
        }
        L.e("log", "bbb:" + list.size());
        CarStyleAdapter styleAdapter = new CarStyleAdapter(mActivity, list, this);
        listView.setAdapter(styleAdapter);

        //点击选择车型的时候，下拉选择车型需要被选中
        if (type == 1 && list != null) {
            listView.setSelection(1);
        }

    }

    /**
     * Posts the token and the "id" extra. The callback only stores the body and counts the finish;
     * parsing waits for run.
     */
    private void getDetailInfo() {
        Map<String, String> params = new HashMap<>();

        params.put("token", getUserToken());
        params.put("id", getIntent().getStringExtra("id"));

        HttpSender sender = new HttpSender(HttpUrl.getSerieDetail, "获取车型详情", params, new OnHttpResListener() {

            @Override
            public void onComplete(String json, String code, String msg, String data) {
                setRequest();
                detailJson = json;
            }
        }, true);
        sender.setContext(mActivity);
        sender.sendPost();
    }

    private void getStyleInfo() {
        Map<String, String> params = new HashMap<>();

        params.put("token", getUserToken());
        params.put("id", getIntent().getStringExtra("id"));

        // Same parameters as getDetailInfo against the style endpoint. Either request may finish
        // first.
        HttpSender sender = new HttpSender(HttpUrl.getStyleDetail, "获取车辆款式详情", params, new OnHttpResListener() {

            @Override
            public void onComplete(String json, String code, String msg, String data) {
                setRequest();

                styleJson = json;
            }
        }, true);
        sender.setContext(mActivity);
        sender.sendPost();
    }

    /**
     * 猜你喜欢适配器
     */
    class GridViewAdapter extends BaseAdapter {

        /**
         * Holds the activity's likeList itself, so rows reflect whatever parseJson added to it.
         */
        private List<CarTypeBean> list;

        public GridViewAdapter(List<CarTypeBean> list) {
            this.list = list;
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
            ViewHolder holder;

            // Inflates only when there is no recycled view, and caches the three child views in a
            // tag for reuse.
            if (v == null) {
                v = inflater.inflate(R.layout.item_newcar_styledetail_like, null);

                holder = new ViewHolder();
                holder.iconView = (ImageView) v.findViewById(R.id.img_view);
                holder.nameView = (TextView) v.findViewById(R.id.name_view);
                holder.priceView = (TextView) v.findViewById(R.id.price_view);

                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }

            CarTypeBean bean = list.get(position);

            ImgLoader.getInstance().displayFit(mActivity, holder.iconView, bean.getPicture(), R.drawable.def_186_186);
            holder.nameView.setText(bean.getName());
            holder.priceView.setText(bean.getDealer_price());

            return v;
        }

        class ViewHolder {
            public ImageView iconView;
            public TextView nameView;
            public TextView priceView;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removes the pending polling post so run cannot touch views after the activity is
        // destroyed.
        handler.removeCallbacks(this);
    }

    @Override
    public void onFreeQuote(CarStyleBean bean) {
        webViewTitle = "免费询价";
        webViewUrl = HttpUrl.H5FreeQuote;
        JumpToWebView(bean);
    }

    @Override
    public void onFreeDrive(CarStyleBean bean) {
        webViewTitle = "免费试驾";
        webViewUrl = HttpUrl.H5FreeDrive;
        JumpToWebView(bean);

    }

    /**
     * Sends the style id and the current city along with the title and URL chosen by the caller.
     */
    private void JumpToWebView(CarStyleBean bean) {
        Intent intent = new Intent(mActivity, NewCarFreeWebViewActvity.class);
        intent.putExtra("title", webViewTitle);
        intent.putExtra("url", webViewUrl);
        intent.putExtra("id", bean.getStyle_id());
        intent.putExtra("city", PrefUtil.getCurrentCity());
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page start recorded here is paired with the page end in onPause.
        MobclickAgent.onPageStart("车型详情页");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("车型详情页");
        MobclickAgent.onPause(this);
    }

}
