/*
 * Shows the signed-in user's saved questions as a paged list, with pull-down to reload and pull-up
 * to load more. onCreateView clears isFreshload, then initView sets up the adapter and pull
 * handler, and getMyCollectionWD requests the current page. The response handler replaces rows on
 * page 1, appends them on later pages, shows an empty state when the first page has nothing, and
 * steps the inherited page counter back when the server reports an error. Pull gestures change
 * page before each request, and the handler reads it when the reply arrives.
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
import com.obrinia.adapter.WenDaAdapter;
import com.obrinia.baomanyi.R;
import com.obrinia.baomanyi.webviewactivity.AskQuestionDetailActivity;
import com.obrinia.base.BaseFragment;
import com.obrinia.bean.WenDaListBean;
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
 * @ClassName: MyCollectionWDFragment
 * @Description: 收藏 问答相关
 */
public class MyCollectionWDFragment extends BaseFragment {
    private ListView listview;
    /**
     * A single Intent that every row click reuses; each click overwrites the same two extras
     * before starting the activity.
     */
    Intent intent = new Intent();
    /**
     * Rows shown by mAdapter, changed in place by the response handler and then followed by
     * notifyDataSetChanged.
     */
    private List<WenDaListBean> mList = new ArrayList<WenDaListBean>();
    private WenDaAdapter mAdapter;

    private CustomRefreshLayout mPtrFrame;
    private LinearLayout ll_noData;
    private TextView tv_noData;
    private ImageView iv_noData;

    private boolean isFreshload;
    /**
     * Handed to WenDaAdapter so that it formats rows as question-list entries.
     */
    private String type = "1";// 1 为问答列表的类型
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_zixun,null, false);
        // The first request is sent with the flag false; only the pull handlers set it to true.
        isFreshload = false;
        initView(view);
        // Runs after initView, because onComplete uses mPtrFrame, mAdapter and the empty-state
        // views.
        getMyCollectionWD();
        return view;
    }

    /**
     * 初始化控件相关
     */
    private void initView(View view) {
        ll_noData = (LinearLayout) view.findViewById(R.id.ll_noData);
        tv_noData = (TextView) view.findViewById(R.id.tv_noData);
        iv_noData = (ImageView) view.findViewById(R.id.iv_noData);

        listview = (ListView) view.findViewById(R.id.listview);
        mAdapter = new WenDaAdapter(mActivity, mList, type);
        listview.setAdapter(mAdapter);
        /***************** 动画刷新 **********************/
        mPtrFrame = (CustomRefreshLayout) view
                .findViewById(R.id.rotate_header_grid_view_frame);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        // pull needs mPtrFrame, so it must follow the lookup above.
        pull();

        /************点击事件*******************/
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> partent, View v,
                                    int position, long id) {
                // The click position indexes mList directly, so rows and list entries must stay
                // aligned.
                WenDaListBean obj = mList.get(position);
                intent.setClass(mActivity, AskQuestionDetailActivity.class);
                // The detail screen is opened by subject id, with source type "1" for a question.
                intent.putExtra("source_id",obj.getSubject_id());
                intent.putExtra("source_type", "1");// 1 表示问题
                startActivity(intent);
            }
        });
    }

    /**
     * 获取我的收藏
     */
    private void getMyCollectionWD() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", getUserToken());
        // The inherited page counter is sent as text, for example "2" for the second page; limit
        // comes from the inherited pageSize.
        map.put("page", page + "");
        map.put("limit", pageSize);
        HttpSender sender = new HttpSender(HttpUrl.getMyWenDaClects, "问答收藏列表", map,
                new MyOnHttpResListener() {

                    @Override
                    public void onComplete(String json, String code,
                                           String msg, String data) {
                        // Runs first on every reply, so the pull animation stops whether or not
                        // the request succeeded.
                        mPtrFrame.refreshComplete();
                        // Success is the exact code "0001000"; anything else goes to the rollback
                        // branch.
                        if ("0001000".equals(code)) {
                            HttpBaseList<WenDaListBean> objList = (HttpBaseList<WenDaListBean>) GsonUtil
                                    .getInstance().json2List(
                                            json,
                                            new TypeToken<HttpBaseList<WenDaListBean>>() {
                                            }.getType());

                            if (objList.getData() != null
                                    && objList.getData().size() > 0) {
                                // Clearing only on page 1 means a refresh replaces the rows while
                                // load-more appends to them.
                                if (page == 1) {
                                    mList.clear();
                                }
                                mPtrFrame.setVisibility(View.VISIBLE);
                                ll_noData.setVisibility(View.GONE);
                                mList.addAll(objList.getData());
                                mAdapter.notifyDataSetChanged();
                            } else {
                                // An empty first page hides the list and shows the no-question
                                // text and image. An empty later page just shows a toast and
                                // leaves page as it is, so after an empty page 4 the next pull-up
                                // requests 5.
                                if (page == 1) {
                                    ll_noData.setVisibility(View.VISIBLE);
                                    tv_noData.setText(R.string.no_mycollectionWD);
                                    iv_noData
                                            .setImageResource(R.drawable.nana_shoucang_none);
                                    mPtrFrame.setVisibility(View.GONE);
                                } else {
                                    T.ss("无更多数据啦！");
                                }
                            }
                        } else {
                            // Reverses the pull-up increment so the failed page is retried. For
                            // example, a pull-up moves page from 1 to 2, the server returns an
                            // error, page goes back to 1, and the next pull-up asks for 2 again.
                            // Page 1 stays at 1.
                            if (page > 1) {
                                page--;
                            }
                            T.ss(msg);
                        }
                    }
                },isFreshload);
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
                // Increment first; onComplete reverses it on an error code.
                page += 1;
                isFreshload = true;
                getMyCollectionWD();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Page 1 makes onComplete clear mList before adding the new rows.
                page = 1;
                isFreshload = true;
                getMyCollectionWD();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Must be balanced by the onPageEnd call in onPause with the same page name.
        MobclickAgent.onPageStart("我的收藏-问答");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("我的收藏-问答");

    }
}
