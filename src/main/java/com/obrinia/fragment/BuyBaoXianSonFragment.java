/*
 * Shows one paged product list inside the buy-insurance pager, with pull to refresh, pull to load
 * more, and a product page opened on item tap. Each fetch sends title_id as the section, along
 * with the current search filter and page number. The callback ends the refresh animation, then
 * replaces the list on page 1 or appends to it on later pages. A ProductShaiXuanEvent that carries
 * this page's title id restarts at page 1 with the event's json as the search. The fragment
 * registers with the event bus in onCreate and reads title_id and product_type from its arguments
 * in onCreateView.
 */
package com.obrinia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obrinia.adapter.ProductAdapter;
import com.obrinia.baomanyi.R;
import com.obrinia.baomanyi.webviewactivity.LifeProductWebviewActivity;
import com.obrinia.base.BaseFragment;
import com.obrinia.bean.ProductBean;
import com.obrinia.common.Config;
import com.obrinia.common.eventbus.ProductShaiXuanEvent;
import com.obrinia.http.HttpSender;
import com.obrinia.http.HttpUrl;
import com.obrinia.http.MyOnHttpResListener;
import com.obrinia.utils.GsonUtil;
import com.obrinia.utils.T;
import com.obrinia.views.refresh.CustomRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

/**
 * 买保险子Fragment   计划列别
 */
public class BuyBaoXianSonFragment extends BaseFragment {
    private static final String TITLE_ID = "title_id";

    private String title_id;
    private String product_type;
    private CustomRefreshLayout mPtrFrame;
    private LinearLayout ll_noData;
    private TextView tv_noData;

    private ListView listview;
    private ProductAdapter mAdapter;
    private List<ProductBean.ProductsBean> mList = new ArrayList<>();
    private String search;
    /**
     * Passed to HttpSender with each request; a matching filter event sets it to false for that
     * request, and any response sets it back to true.
     */
    private boolean isFreshload = true;
    /**
     * Reused buffer for the analytics event, cleared and refilled on each item tap.
     */
    private List<String> youMengLsit = new ArrayList<>();
    /**
     * Title id from the last filter event; it is compared with title_id to decide whether this
     * page reacts.
     */
    private String search_title_id;
    /**
     * Controls the "no more data" toast: false for the first load, and true once a load-more
     * starts.
     */
    private boolean isNotMore=true;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_listview, container, false);
        initView(view);
        initEvent();
        Bundle b = getArguments();
        title_id = b.getString(TITLE_ID);
        product_type = b.getString("title");
        // The first load starts at page 1 with the toast off, so an empty first page shows only
        // the no-data view.
        isNotMore=false;
        page = 1;
        getProductList();
        return view;
    }

    public static BuyBaoXianSonFragment newInstance(int position) {
        BuyBaoXianSonFragment pageFragment = new BuyBaoXianSonFragment();
        return pageFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerEventBus();
    }

    private void initView(View view) {
        ll_noData = (LinearLayout) view.findViewById(R.id.ll_noData);
        tv_noData = (TextView) view.findViewById(R.id.tv_noData);
        listview = (ListView) view.findViewById(R.id.listview);
        mAdapter = new ProductAdapter(mActivity, mList);
        listview.setAdapter(mAdapter);
        mPtrFrame = (CustomRefreshLayout) view.findViewById(R.id.rotate_header_grid_view_frame);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
    }

    private void initEvent() {
        mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {


            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // The page advances before the request. If the reply carries another code, the
                // callback steps it back, so the next pull retries the same page: page 2 becomes
                // 3, the request fails, and page returns to 2.
                page++;
                isNotMore=true;
                getProductList();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Restarting at page 1 makes creatProductList clear mList before adding rows.
                page = 1;
                getProductList();
            }
        });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                //友盟
                initYouMeng(position);
                Intent intent = new Intent(getActivity(),
                        LifeProductWebviewActivity.class);
                // Each extra comes from the tapped item; the url is the H5 base from Config joined
                // with the item's own url.
                intent.putExtra("url", Config.Link.getH5Url()
                        + mList.get(position).getUrl());
                intent.putExtra("title", mList.get(position).getName());
                intent.putExtra("productId",
                        mList.get(position).getProduct_id() + "");
                intent.putExtra("enterid", "1");
                intent.putExtra("ctype", "2");
                intent.putExtra("company", mList.get(position).getCompany());//公司
                intent.putExtra("pname", mList.get(position).getName());//产品名称
                intent.putExtra("product_type", product_type);//产品类型
                startActivity(intent);
            }
        });

    }

    private void initYouMeng(int position) {
        youMengLsit.clear();
        youMengLsit.add("shareBMYPro");
        youMengLsit.add(mList.get(position).getName());
        // Sends the fixed tag and the product name as a list with value 1 under productList.
        MobclickAgent.onEvent(mContext, youMengLsit, 1, "productList");
    }

    /**
     * 当筛选条件发生改变时，在这里改变产品列表内容
     */
    @Subscribe
    public void onSelectProductEvent(ProductShaiXuanEvent event) {
        search_title_id = event.titleId;
        // Events for other titles are ignored; a match restarts at page 1 with the event json as
        // the search.
        if (search_title_id.equals(title_id)) {
            search = event.json;
            isFreshload = false;
            page=1;
            getProductList();
        }
    }

    //获取产品列表
    private void getProductList() {
        Map<String, String> map = new HashMap<>();
        map.put("token", getUserToken());
        map.put("section_id", title_id);
        map.put("search", search);
        map.put("limit", pageSize);
        map.put("page", page + "");
        HttpSender sender = new HttpSender(HttpUrl.getPruductList, "获取产品列表", map, new MyOnHttpResListener() {
            @Override
            public void onComplete(String json, String code, String msg, String data) {
                // The refresh animation stops first, on both success and failure.
                mPtrFrame.refreshComplete();
                isFreshload = true;
                // Drops the search once a later event has named a different title, so this page's
                // next fetch goes out unfiltered.
                if (search!=null&&!search_title_id.equals(title_id)) {
                    search=null;
                }
                if ("0001000".equals(code)) {
                    ProductBean objBean = GsonUtil.getInstance().json2Bean(data, ProductBean.class);

                    if (objBean != null) {
                        List<ProductBean.ProductsBean> products = objBean.getProducts();
                        creatProductList(products);
                    }
                } else {
                    // Only a failed request steps the page back, and page 1 never goes below 1.
                    if (page > 1) {
                        page--;
                    }
                    T.ss(msg);
                }
            }
        }, isFreshload);
        sender.setContext(mActivity);
        sender.sendPost();
    }

    private void creatProductList(List<ProductBean.ProductsBean> products) {
        // For a non-empty result, page 1 replaces mList and later pages append to it: page 1 with
        // 10 items, then page 2 with 10, gives 20 rows.
        if (products != null && products.size() > 0) {
            ll_noData.setVisibility(View.GONE);
            mPtrFrame.setVisibility(View.VISIBLE);
            listview.setVisibility(View.VISIBLE);
            if(page==1){
                mList.clear();
            }
            mList.addAll(products);
            mAdapter.notifyDataSetChanged();

        } else if (page == 1) {
            ll_noData.setVisibility(View.VISIBLE);
            listview.setVisibility(View.GONE);
            listview.setVisibility(View.GONE);
            tv_noData.setText("还没有该类的保险产品哟");
        } else {
            if (isNotMore) {
                T.ss("无更多数据啦！");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking is named separately from the parent screen, so time spent on the category
        // lists is counted on its own.
        MobclickAgent.onPageStart("买保险-具体分类");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("买保险-具体分类");
    }

}
