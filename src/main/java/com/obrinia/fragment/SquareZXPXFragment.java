/*
 * Shows a paged list of square items in one of two categories, chosen by the int handed to
 * newInstance and mapped in onCreate to the category string that is sent with every list request.
 * onCreateView builds the list and the pull-to-refresh frame, then loads the first page. The
 * refresh and load-more callbacks reset or advance the inherited page counter and call
 * getZXPXList. Its handler merges results into the shared list, switches to the no-data view when
 * needed, and rolls page back when nothing arrives. Tapping a row opens SquareDetailActivity with
 * extras that depend on the category, and category 1 also logs an analytics event.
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

import com.google.gson.reflect.TypeToken;
import com.obrinia.adapter.SquareZXPXAdapter;
import com.obrinia.baomanyi.R;
import com.obrinia.baomanyi.webviewactivity.SquareDetailActivity;
import com.obrinia.base.BaseFragment;
import com.obrinia.bean.SquareZXBean;
import com.obrinia.http.HttpBaseList;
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

public class SquareZXPXFragment extends BaseFragment {

    private LinearLayout ll_noData;
    /**
     * Always "1" or "2"; set in onCreate and sent as the category parameter.
     */
    String category;
    private ListView listview;
    private SquareZXPXAdapter adapter;
    private int type;
    private List<SquareZXBean> list = new ArrayList<>();
    private CustomRefreshLayout mPtrFrame;
    private boolean isFreshload;
    /**
     * Reused for each tap event; it is cleared before filling, so it holds only the event key and
     * the tapped title.
     */
    private List<String> youmengLsit = new ArrayList<>();

    /**
     * Stores type in the arguments bundle so onCreate can read it back, including after the
     * fragment is recreated.
     */
    static SquareZXPXFragment newInstance(int type) {
        SquareZXPXFragment f = new SquareZXPXFragment();
        Bundle b = new Bundle();
        b.putInt("type", type);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getArguments().getInt("type");
        // Only type 1 maps to "1"; any other value, such as 2 or 0, falls through to "2".
        if (1 == type) {
            category = "1";
        } else {
            category = "2";
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_zixun, null, false);
        initView(view);
        // initView must come first, because the response handler uses mPtrFrame, ll_noData and
        // adapter.
        getZXPXList();
        return view;
    }

    private void initView(View view) {
        ll_noData = (LinearLayout) view.findViewById(R.id.ll_noData);
        listview = (ListView) view.findViewById(R.id.listview);
        adapter = new SquareZXPXAdapter(mActivity, list);
        listview.setAdapter(adapter);

        mPtrFrame = (CustomRefreshLayout) view
                .findViewById(R.id.rotate_header_grid_view_frame);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        // Installs the refresh and load-more handlers; it needs mPtrFrame, which is assigned just
        // above.
        pull();
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The tapped row's bean supplies the id and title extras.
                SquareZXBean obj = list.get(i);
                Intent intent = new Intent(mActivity,SquareDetailActivity.class);
                intent.putExtra("id",obj.getId());
                intent.putExtra("title",obj.getTitle());
                // Category 1 adds enterid and type "1" and records the tap. The other category
                // replaces the title extra with a fixed detail label and sends type "2".
                if ("1".equals(category)) {
                    intent.putExtra("enterid", "1");
                    intent.putExtra("type", "1");
                    youmengLsit.clear();
                    youmengLsit.add("shareBMYNews");
                    youmengLsit.add(obj.getTitle());
                    MobclickAgent.onEvent(mContext, youmengLsit, 1, "newsList");
                } else {
                    intent.putExtra("title","培训详情");
                    intent.putExtra("type","2");
                }
                startActivity(intent);
            }
        });
    }

    /**
     * 获取资讯、培训列表
     */
    private void getZXPXList() {
        Map<String, String> map = new HashMap<>();
        map.put("token", getUserToken());
        // Tells the server which of the two lists to return for this page.
        map.put("category", category);
        map.put("page", "" + page);
        map.put("limit", pageSize);
        HttpSender sender = new HttpSender(HttpUrl.getZXPXList, "资讯、培训列表", map, new MyOnHttpResListener() {

            @Override
            public void onComplete(String json, String code, String msg, String data) {
                // Stops the refresh or load-more indicator before branching, so it ends on
                // success, on empty data and on error.
                mPtrFrame.refreshComplete();
                if ("0001000".equals(code)) {
                    HttpBaseList<SquareZXBean> objList = GsonUtil.getInstance().json2List(json, new TypeToken<HttpBaseList<SquareZXBean>>() {
                    }.getType());
                    // A null data list and an empty one are both treated as no results.
                    if (objList.getData() != null && objList.getData().size() > 0) {
                        // A first-page response replaces the rows; later pages are appended.
                        if (page == 1) {
                            list.clear();
                        }
                        mPtrFrame.setVisibility(View.VISIBLE);
                        ll_noData.setVisibility(View.GONE);
                        list.addAll(objList.getData());
                        adapter.notifyDataSetChanged();
                    } else {
                        // An empty first page shows the no-data view in place of the list. An
                        // empty later page undoes the increment: if page 4 comes back empty, page
                        // returns to 3, so the next load-more retries 4.
                        if (page == 1) {
                            ll_noData.setVisibility(View.VISIBLE);
                            mPtrFrame.setVisibility(View.GONE);
                        } else {
                            page--;
                            T.ss("无更多数据啦！");
                        }
                    }

                } else {
                    // On a failed request, page is rolled back only above 1, so a failed refresh
                    // keeps page at 1.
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

    //刷新
    public void pull() {
        mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {

            /**
             * 加载更多前的回调
             */
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Incremented before the request so that getZXPXList asks for the next page.
                page++;
                isFreshload = true;
                getZXPXList();
            }

            /**
             * 刷新前的回调
             */
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isFreshload = true;
                // Back to the first page so the response replaces the list.
                page = 1;
                getZXPXList();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Matches the name given in onPause so the analytics library can pair the start and the
        // end of the page view.
        MobclickAgent.onPageStart("广场-资讯、培训");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("广场-资讯、培训");
    }

}
