/*
 * Shows the agent's free price-quote orders in a pull-to-refresh list, with paging and a paid
 * lookup of each customer's phone number. onCreateView sets up the views and pull handlers and
 * requests the first page. getFreeQuoteList posts the page request and fills quoteList, which the
 * adapter reads directly. Adapter button callbacks go to getPhone, which opens a confirm dialog,
 * and to callphone. A confirmed lookup stores the returned number on the row and lowers the stored
 * quote unread count.
 */
package com.obrinia.baomanyi.newcar.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obrinia.baomanyi.R;
import com.obrinia.baomanyi.newcar.adapter.NewCarAgentAdapter;
import com.obrinia.base.BaseFragment;
import com.obrinia.bean.NewCarOrderListBean;
import com.obrinia.common.preferences.SharePref;
import com.obrinia.http.HttpBaseList;
import com.obrinia.http.HttpSender;
import com.obrinia.http.HttpUrl;
import com.obrinia.http.MyOnHttpResListener;
import com.obrinia.http.OnHttpResListener;
import com.obrinia.utils.AndroidUtil;
import com.obrinia.utils.GsonUtil;
import com.obrinia.utils.T;
import com.obrinia.views.MyDialog2;
import com.obrinia.views.refresh.CustomRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 经纪人新车版
 */
public class AgentFreeQuoteFragment extends BaseFragment implements NewCarAgentAdapter.NewCarZoneListener {


    private LinearLayout ll_noData;
    private TextView tv_noData;
    private ImageView iv_noData;
    private NewCarAgentAdapter mAdapter;
    private ListView listview;
    private CustomRefreshLayout mPtrFrame;
    /**
     * Given to each list request: false for the one from onCreateView, true after any pull
     * gesture.
     */
    private boolean isFreshload = false;

    /**
     * The adapter holds this same list, so updates mutate it in place and then notify the adapter.
     */
    private List<NewCarOrderListBean> quoteList = new ArrayList<>();
    /**
     * Sent as the type parameter; "1" selects quotes on the shared agent-zone endpoint, while the
     * drive fragment sends "2".
     */
    private String type ="1";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.free_quote_frag, null, false);
        // Cleared so that the first request after the view is recreated is sent with false again.
        isFreshload=false;
        initView(view);
        initEvent();
        getFreeQuoteList();
        return view;
    }

    private void initView(View view) {
        ll_noData= (LinearLayout) view.findViewById(R.id.ll_noData);
        tv_noData= (TextView) view.findViewById(R.id.tv_noData);
        iv_noData= (ImageView) view.findViewById(R.id.iv_noData);
        mPtrFrame = (CustomRefreshLayout) view.findViewById(R.id.rotate_header_grid_view_frame);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        listview= (ListView) view.findViewById(R.id.listview);
        // With this as the listener, the adapter's row buttons call getPhone and callphone.
        mAdapter =new NewCarAgentAdapter(mActivity,quoteList,this);
        listview.setAdapter(mAdapter);
    }

    private void initEvent() {
        // Load-more advances the inherited page counter and refresh resets it to 1, both before
        // the request; the response handler can roll back the advance.
        mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                isFreshload = true;
                page++;
                getFreeQuoteList();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isFreshload = true;
                page = 1;
                getFreeQuoteList();
            }
        });

    }

    private void getFreeQuoteList() {
        Map<String,String> map =new HashMap<>();
        map.put("token",getUserToken());
        map.put("type",type);
        map.put("limit",pageSize);
        map.put("page",""+page);
        HttpSender sender =new HttpSender(HttpUrl.newCarAgentZone,"获取免费询价",map,new OnHttpResListener() {
            @Override
            public void onComplete(String json, String code, String msg, String data) {
                // Runs before the code check, so the pull indicator ends on success, empty data
                // and failure alike.
                mPtrFrame.refreshComplete();
                if ("0001000".equals(code)){
                    HttpBaseList<NewCarOrderListBean> bean= GsonUtil.getInstance().json2List(json, new TypeToken<HttpBaseList<NewCarOrderListBean>>(){
                    }.getType());
                    List<NewCarOrderListBean> objList = bean.getData();
                    if (objList!=null&&objList.size()>0){
                        ll_noData.setVisibility(View.GONE);
                        mPtrFrame.setVisibility(View.VISIBLE);
                        // The first page replaces the rows and later pages are appended after
                        // them.
                        if (page==1){
                            quoteList.clear();
                        }
                        quoteList.addAll(objList);
                        mAdapter.notifyDataSetChanged();
                    }else {
                        if (page==1) {
                            ll_noData.setVisibility(View.VISIBLE);
                            tv_noData.setText(mActivity.getResources().getString(R.string.no_agentfreequote));
                            iv_noData.setImageResource(R.drawable.nana_yuyuezixun_none);
                            mPtrFrame.setVisibility(View.GONE);
                        }else {
                            // Rolls back the advance: for example, page 4 comes back empty, page
                            // returns to 3, and the next load-more requests 4 again.
                            page--;
                            T.ss("无更多数据啦！");
                        }
                    }
                }else {
                    // Keeps page at 1 or above when a request fails.
                    if (page>1){
                        page--;
                    }
                    T.ss(msg);
                }
            }
        },isFreshload);
        sender.setContext(mActivity);
        sender.sendPost();
    }

    private void showManyibiDialog(final int position) {
        // Confirm runs getPhoneNumber for the captured position; cancel does nothing.
        MyDialog2 mDialog=new MyDialog2(mActivity,"确定花1满意币，获得该客户的联系方式吗？", "取消", "确定", "", new MyDialog2.ConfirmListener() {
            @Override
            public void onClickRight() {
                getPhoneNumber(position);
            }
            @Override
            public void onClickLeft() {
            }
        });
        mDialog.show();
    }

    private void getPhoneNumber(final int position) {
        Map<String,String> map = new HashMap<>();
        map.put("token",getUserToken());
        // Reads the row at the position captured when the dialog was opened.
        map.put("order_id",quoteList.get(position).getOrder_id());
        HttpSender sender = new HttpSender(HttpUrl.newCarGetPhone,"获取手机号",map,new MyOnHttpResListener() {
            @Override
            public void onComplete(String json, String code, String msg, String data) {
                if ("0001000".equals(code)) {
                    int noReadNumber = SharePref.local().getFreeQuoteNoRead();
                    // Decrements only when the stored count is at least 1, so 3 becomes 2 and 0 is
                    // left unchanged.
                    if (noReadNumber > 1||noReadNumber==1){
                        SharePref.local().setFreeQuoteNoRead(--noReadNumber);
                    }
                    // The reply's data is saved as the row's telephone, and the adapter is redrawn
                    // to show it.
                    quoteList.get(position).setTelephone(data);
                    mAdapter.notifyDataSetChanged();
                }else if ("1401102".equals(code)){
                    T.ss("对不起，您的满意币余额不足！");
                }else {
                    T.ss(msg);
                }
            }
        });
        sender.setContext(mActivity);
        sender.sendPost();
    }

    @Override
    public void getPhone(int position) {
        showManyibiDialog(position);
    }

    @Override
    public void callphone(int position) {
        // Uses the telephone stored on the row by a successful getPhoneNumber.
        AndroidUtil.callPhone(mActivity,quoteList.get(position).getTelephone());
    }
    @Override
    public void onResume() {
        super.onResume();
        // Pairs with onPageEnd in onPause to time this tab under its own page name.
        MobclickAgent.onPageStart("经纪人专区免费询价");
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("经纪人专区免费询价");
    }
}
