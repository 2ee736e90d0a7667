/*
 * Lists the user's training replies page by page inside a CustomRefreshLayout that supports
 * pull-down refresh and pull-up loading. onCreateView binds the views, adapter, pull handler and
 * click listener in initView, then requests page 1 through getMyAnswerZX. That method posts token,
 * type_id "2", page and limit, and its callback either fills mList or shows the empty layout. The
 * inherited page field is shared state: the pull handlers move it before each request, and the
 * callback reads it to choose between replacing and appending rows.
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
import com.obrinia.adapter.MyAnswerWDAdapter;
import com.obrinia.baomanyi.R;
import com.obrinia.baomanyi.webviewactivity.SquareDetailActivity;
import com.obrinia.base.BaseFragment;
import com.obrinia.bean.AnswerWenDaBean;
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
 * 我的回复-培训
 */

public class MyAnswerPXFragment extends BaseFragment {
    private ListView listview;
    /**
     * One Intent is reused for every row tap; each tap resets its target class and overwrites the
     * same extras.
     */
    Intent intent = new Intent();
    /**
     * False for the load from onCreateView and true once either pull handler fires; its value at
     * request time is the last HttpSender argument.
     */
    private boolean isFreshload;
    /**
     * Built in the constructor so the rows outlive a recreated view; it is handed to the adapter
     * and changed in place before notifyDataSetChanged.
     */
    private List<AnswerWenDaBean> mList;
    private MyAnswerWDAdapter mAdapter;
    private LinearLayout ll_noData;
    private CustomRefreshLayout mPtrFrame;
    private TextView tv_noData;
    private ImageView iv_noData;

    public MyAnswerPXFragment() {
        mList = new ArrayList<AnswerWenDaBean>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_answer_wenda, null, false);
        isFreshload = false;

        // initView has to run before the first request, since the callback uses mPtrFrame,
        // ll_noData and mAdapter, which initView assigns.
        initView(view);
        page = 1;
        getMyAnswerZX();
        return view;
    }


    private void initView(View view) {
        ll_noData = (LinearLayout) view.findViewById(R.id.ll_noData);
        tv_noData = (TextView) view.findViewById(R.id.tv_noData);
        iv_noData = (ImageView) view.findViewById(R.id.iv_noData);


        listview = (ListView) view.findViewById(R.id.listview);
        mAdapter = new MyAnswerWDAdapter(mActivity, mList, "px");
        listview.setAdapter(mAdapter);

        mPtrFrame = (CustomRefreshLayout) view.findViewById(R.id.rotate_header_grid_view_frame);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        pull();


        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> partent, View v, int position, long id) {
                // position indexes mList directly, so the list rows must match mList one to one.
                AnswerWenDaBean obj = mList.get(position);
                intent.setClass(mActivity, SquareDetailActivity.class);
                intent.putExtra("id", obj.getSubjectId() + "");
                intent.putExtra("title", "培训详情");
                intent.putExtra("type", "2");
                startActivity(intent);
            }
        });
    }


    /**
     * Example: page 1 with rows replaces mList; page 3 with rows appends them after pages 1 and 2;
     * page 3 without rows leaves mList unchanged.
     */
    private void getMyAnswerZX() {
        Map<String, String> map = new HashMap<>();
        map.put("token", getUserToken());
        map.put("type_id", "2");
        map.put("page", page + "");
        map.put("limit", pageSize);
        HttpSender sender = new HttpSender(HttpUrl.getMyAnswerPXZXList, "培训回复列表", map, new MyOnHttpResListener() {
            @Override
            public void onComplete(String json, String code, String msg, String data) {
                mPtrFrame.refreshComplete();
                if ("0001000".equals(code)) {
                    // The full json, not the data argument, is parsed into an HttpBaseList wrapper
                    // whose getData yields the rows; null or empty rows count as none.
                    HttpBaseList<AnswerWenDaBean> objList = GsonUtil.getInstance().json2List(json, new TypeToken<HttpBaseList<AnswerWenDaBean>>() {
                    }.getType());
                    List<AnswerWenDaBean> answerList = objList.getData();
                    if (null != answerList && answerList.size() > 0) {
                        // mList is cleared only once page 1 brings rows, so a refresh keeps the
                        // old rows until replacements arrive.
                        if (page == 1) {
                            mList.clear();
                        }
                        mPtrFrame.setVisibility(View.VISIBLE);
                        ll_noData.setVisibility(View.GONE);
                        mList.addAll(answerList);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // An empty first page hides the whole refresh frame and shows the no-data
                        // layout; the non-empty branch above undoes this.
                        if (page == 1) {
                            ll_noData.setVisibility(View.VISIBLE);
                            tv_noData.setText(R.string.no_myanswerPX);
                            iv_noData.setImageResource(R.drawable.nana_wodehuifu_none);
                            mPtrFrame.setVisibility(View.GONE);
                        } else {
                            T.ss("无更多数据啦！");
                        }

                    }
                } else {
                    // After a failed load of page 3 the counter drops back to 2, so the next
                    // pull-up asks for page 3 again; page 1 is never lowered.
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


    public void pull() {
        mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                isFreshload = true;
                page++;
                getMyAnswerZX();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isFreshload = true;
                page = 1;
                getMyAnswerZX();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng page tracking starts and ends under the same label in onResume and onPause, so
        // both strings must stay equal.
        MobclickAgent.onPageStart("我的回复-培训");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("我的回复-培训");
    }


}
