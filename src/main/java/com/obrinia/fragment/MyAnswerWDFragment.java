/*
 * Shows the user's question-and-answer replies as a paged list with pull-down refresh and pull-up
 * loading. initView wires the adapter over mList, the pull handler and a click listener that opens
 * AskQuestionDetailActivity for the tapped row. getMyAnswerWDList posts token, page and limit to
 * getMyAnswerWDList, with no type_id, and merges the reply into mList. Both pull handlers set the
 * inherited page field and then call that same method, whose callback reads page to decide whether
 * to clear, append or report no more data.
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
import com.obrinia.baomanyi.webviewactivity.AskQuestionDetailActivity;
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
 * 我的回复-问答
 */

public class MyAnswerWDFragment extends BaseFragment {
    private ListView listview;
    Intent intent = new Intent();
    /**
     * Stays false for the first load in onCreateView; each pull sets it true before requesting,
     * and HttpSender receives its current value.
     */
    private boolean isFreshload;
    /**
     * Owned by the fragment from construction; the adapter is given this same list, and every
     * change is followed by notifyDataSetChanged.
     */
    private List<AnswerWenDaBean> mList;
    private MyAnswerWDAdapter mAdapter;
    private LinearLayout ll_noData;
    private CustomRefreshLayout mPtrFrame;
    private TextView tv_noData;
    private ImageView iv_noData;

    public MyAnswerWDFragment() {
        mList = new ArrayList<AnswerWenDaBean>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_answer_wenda, null, false);
        isFreshload = false;

        // The response callback touches views that initView assigns, so initView comes before the
        // first getMyAnswerWDList call.
        initView(view);
        // Setting page to 1 here means the first successful reply clears mList before adding rows.
        page = 1;
        getMyAnswerWDList();
        return view;
    }


    private void initView(View view) {
        ll_noData = (LinearLayout) view.findViewById(R.id.ll_noData);
        tv_noData = (TextView) view.findViewById(R.id.tv_noData);
        iv_noData = (ImageView) view.findViewById(R.id.iv_noData);

        listview = (ListView) view.findViewById(R.id.listview);
        mAdapter = new MyAnswerWDAdapter(mActivity, mList, "wd");
        listview.setAdapter(mAdapter);

        mPtrFrame = (CustomRefreshLayout) view.findViewById(R.id.rotate_header_grid_view_frame);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        pull();


        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> partent, View v, int position, long id) {
                // The click position is used as an index straight into mList.
                AnswerWenDaBean obj = mList.get(position);
                intent.setClass(mActivity, AskQuestionDetailActivity.class);
                // The subject id becomes a String extra by concatenation with an empty string;
                // source_type is fixed at "1" for this list.
                intent.putExtra("source_id", obj.getSubjectId() + "");
                intent.putExtra("source_type", "1");
                startActivity(intent);
            }
        });
    }


    /**
     * Example: a pull-up from page 2 sends page 3; rows append to mList, no rows leave it
     * unchanged, and a non-matching code sets page back to 2.
     */
    private void getMyAnswerWDList() {
        Map<String, String> map = new HashMap<>();
        map.put("token", getUserToken());
        map.put("page", page + "");
        map.put("limit", pageSize);
        HttpSender sender = new HttpSender(HttpUrl.getMyAnswerWDList, "我的回复---问答列表", map, new MyOnHttpResListener() {
            @Override
            public void onComplete(String json, String code, String msg, String data) {
                // Ends the pull indicator on every reply before any branch runs.
                mPtrFrame.refreshComplete();
                // Only the code "0001000" leads to parsing; every other code keeps mList and
                // passes msg to T.ss.
                if ("0001000".equals(code)) {
                    HttpBaseList<AnswerWenDaBean> objList = GsonUtil.getInstance().json2List(json, new TypeToken<HttpBaseList<AnswerWenDaBean>>() {
                    }.getType());
                    List<AnswerWenDaBean> answerList = objList.getData();
                    // A null data list is treated like an empty one.
                    if (null != answerList && answerList.size() > 0) {
                        if (page == 1) {
                            mList.clear();
                        }
                        mPtrFrame.setVisibility(View.VISIBLE);
                        ll_noData.setVisibility(View.GONE);
                        mList.addAll(answerList);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // Only page 1 switches to the empty state; a later empty page keeps the
                        // loaded rows visible and passes a text to T.ss.
                        if (page == 1) {
                            ll_noData.setVisibility(View.VISIBLE);
                            tv_noData.setText(R.string.no_myanswerWD);
                            iv_noData.setImageResource(R.drawable.nana_wodehuifu_none);
                            mPtrFrame.setVisibility(View.GONE);
                        } else {
                            T.ss("无更多数据啦！");
                        }

                    }
                } else {
                    // Undoes the increment made in onLoadMoreBegin, so a repeated pull-up retries
                    // the same page; page 1 is left as it is.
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


    /**
     * Pulling down restarts from page 1, pulling up moves one page ahead; pull must run after
     * mPtrFrame is found, since it sets the handler on it.
     */
    public void pull() {
        mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                isFreshload = true;
                page++;
                getMyAnswerWDList();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isFreshload = true;
                page = 1;
                getMyAnswerWDList();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page statistics are opened here and closed in onPause under the same label.
        MobclickAgent.onPageStart("我的回复-问答");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("我的回复-问答");
    }


}
