/*
 * Shows the signed-in user's saved news items as a paged list, with pull-down to reload and
 * pull-up for more. onCreateView runs initView, which binds the adapter and registers the pull
 * handler, and then sends the first request with getCollZXList. The reply handler replaces or
 * appends rows depending on the inherited page counter, shows an empty state for an empty first
 * page, and steps page back after an error so the same page is retried. The pull gestures and the
 * reply handler share page and the list backing the adapter.
 */
package com.obrinia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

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

/**
 * @ClassName: MyCollectionZXFragment
 * @Description:收藏 -资讯实现类
 */
public class MyCollectionZXFragment extends BaseFragment implements
        View.OnClickListener {

    private ListView listview;
    Intent intent = new Intent();
    /**
     * Backing rows for the adapter; the reply handler clears and extends this list and then calls
     * notifyDataSetChanged.
     */
    private List<SquareZXBean> list = new ArrayList<SquareZXBean>();
    private SquareZXPXAdapter adapter;

    private CustomRefreshLayout mPtrFrame;
    private LinearLayout ll_noData;
    private TextView tv_noData;
    private ImageView iv_noData;

    /**
     * Sent to HttpSender with every request; it starts false for the first load and is set to true
     * by each pull, with nothing clearing it.
     */
    private boolean isFreshload;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // No parent is given, so the root layout parameters are not applied.
        View view = inflater.inflate(R.layout.fragment_zixun, null, false);
        initView(view);
        // Called after initView so that the handler finds mPtrFrame, the adapter and the
        // empty-state views already assigned.
        getCollZXList();
        return view;
    }

    /**
     * 初始化控件相关方法
     */
    private void initView(View view) {

        ll_noData = (LinearLayout) view.findViewById(R.id.ll_noData);
        tv_noData = (TextView) view.findViewById(R.id.tv_noData);
        iv_noData = (ImageView) view.findViewById(R.id.iv_noData);

        listview = (ListView) view.findViewById(R.id.listview);
        adapter = new SquareZXPXAdapter(mActivity, list);
        listview.setAdapter(adapter);
        /***************** 动画刷新 **********************/
        mPtrFrame = (CustomRefreshLayout) view
                .findViewById(R.id.rotate_header_grid_view_frame);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        // Depends on mPtrFrame having just been looked up.
        pull();

        /*********点击事件************/
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // The row position is used directly as an index into list.
                SquareZXBean obj = list.get(position);
                Intent intent = new Intent(mActivity, SquareDetailActivity.class);
                intent.putExtra("id", obj.getId());
                intent.putExtra("title", "资讯详情");
                // News items open the detail screen with type "1", the same value as the category
                // in the list request.
                intent.putExtra("type", "1");
                startActivity(intent);
            }
        });

    }

    /**
     * 获取收藏资讯列表
     */
    private void getCollZXList() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", getUserToken());
        // Category "1" selects saved news; the training fragment sends "2" to the same endpoint.
        map.put("category", "1");
        map.put("page", page + "");
        map.put("limit", pageSize);
        HttpSender sender = new HttpSender(HttpUrl.getCollZXPXList, "收藏资讯列表", map,
                new MyOnHttpResListener() {

                    @Override
                    public void onComplete(String json, String code,
                            String msg, String data) {
                        // Releases the pull header or footer on every reply, before the success
                        // check.
                        mPtrFrame.refreshComplete();
                        // Only "0001000" is treated as success.
                        if ("0001000".equals(code)) {
                            //解析对象头
                            HttpBaseList<SquareZXBean> objList = (HttpBaseList<SquareZXBean>) GsonUtil
                                    .getInstance().json2List(
                                            json,
                                            new TypeToken<HttpBaseList<SquareZXBean>>() {
                                            }.getType());

                            if (objList.getData() != null
                                    && objList.getData().size() > 0) {
                                // A page-1 reply replaces the rows; later pages append to them.
                                if (page == 1) {
                                    list.clear();
                                }
                                mPtrFrame.setVisibility(View.VISIBLE);
                                ll_noData.setVisibility(View.GONE);
                                list.addAll(objList.getData());
                                adapter.notifyDataSetChanged();
                            } else {
                                // An empty first page shows the no-news text and image and hides
                                // the list. An empty later page only shows a toast and keeps page,
                                // so after an empty page 3 the next pull-up requests 4.
                                if (page == 1) {
                                    ll_noData.setVisibility(View.VISIBLE);
                                    tv_noData.setText(R.string.no_mycollectionZX);
                                    iv_noData
                                            .setImageResource(R.drawable.nana_shoucang_none);
                                    mPtrFrame.setVisibility(View.GONE);
                                } else {
                                    T.ss("无更多数据啦！");
                                }
                            }
                        } else {
                            // Rolls back the pull-up increment so the same page is asked for
                            // again. For example, a pull-up takes page from 2 to 3, the server
                            // returns an error, and page goes back to 2. Page 1 is never lowered.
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

    /*
         * 刷新视图
         */
    public void pull() {
        mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // The page is raised before sending; an error reply lowers it again.
                page += 1;
                isFreshload = true;
                getCollZXList();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Page 1 makes the reply handler clear the old rows.
                page = 1;
                isFreshload = true;
                getCollZXList();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the analytics page; onPause ends it under the same name.
        MobclickAgent.onPageStart("我的收藏-资讯");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("我的收藏-资讯");
    }

}
