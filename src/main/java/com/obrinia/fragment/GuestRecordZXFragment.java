/*
 * Presents a third category of guest-acquisition records as a paged list with pull-to-refresh and
 * pull-to-load-more. After inflating the shared layout, onCreateView calls initView, which finds
 * the views, attaches the adapter and registers the pull handler, and then loads page 1. Refresh
 * resets the page counter to 1 and load-more raises it, and each calls getGuestRecordList. That
 * call's callback rebuilds or extends the adapter's list, shows an empty panel, or undoes the page
 * change when nothing came back.
 */
package com.obrinia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obrinia.adapter.GuestRecordProAdapter;
import com.obrinia.baomanyi.R;
import com.obrinia.base.BaseFragment;
import com.obrinia.bean.GuestRecordBean;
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
 * 获客记录--咨询获客
 *
 */
public class GuestRecordZXFragment extends BaseFragment implements View.OnClickListener {
    private ListView listview;
    /**
     * Rows are drawn with the same adapter class as the product-record screen.
     */
    private GuestRecordProAdapter adapter;
    Intent intent = new Intent();
    /**
     * Row list passed to the adapter; the callback mutates it in place, then calls
     * notifyDataSetChanged.
     */
    private List<GuestRecordBean> list = new ArrayList<>();
    /**
     * Current 1-based page; an empty or failed later page moves it back by one so the next
     * load-more repeats that page.
     */
    int page = 1;
    private CustomRefreshLayout mPtrFrame;
    /**
     * Given to HttpSender as its last argument: false on the first load, true after any pull
     * gesture, with nothing resetting it.
     */
    private boolean isFreshload;
    private LinearLayout ll_noData;
    private ImageView iv_noData;
    private TextView tv_noData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.guest_record_listview, null, false);
        initView(view);
        // The request is sent only after initView, because its callback uses the views and adapter
        // assigned there.
        getGuestRecordList();
        return view;
    }

    private void initView(View view) {
        ll_noData = (LinearLayout) view.findViewById(R.id.ll_noData);
        tv_noData = (TextView) view.findViewById(R.id.tv_noData);
        iv_noData = (ImageView) view.findViewById(R.id.iv_noData);
        listview = (ListView) view.findViewById(R.id.listview);
        mPtrFrame = (CustomRefreshLayout) view.findViewById(R.id.rotate_header_grid_view_frame);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        adapter = new GuestRecordProAdapter(mActivity, list);
        listview.setAdapter(adapter);

        // Runs after mPtrFrame is found, since pull sets the handler on it.
        pull();
    }

    /**
     * 获取咨询获客列表
     */
    private void getGuestRecordList() {
        Map<String, String> map = new HashMap<>();
        map.put("token", getUserToken());
        // tab chooses the record category: 1 here, 2 and 3 in the other two guest-record
        // fragments.
        map.put("tab", "1");
        map.put("page", "" + page);
        HttpSender sender = new HttpSender(HttpUrl.getGuestRecordList, "获客记录-产品获客列表", map, new MyOnHttpResListener() {
            @Override
            public void onComplete(String json, String code, String msg, String data) {//	参 数：code请求代码 msg提示信息	json数据json
                // The pull indicator is closed before branching, so it stops on every outcome.
                mPtrFrame.refreshComplete();
                if ("0001000".equals(code)) {
                    HttpBaseList<GuestRecordBean> objList = (HttpBaseList<GuestRecordBean>)
                            GsonUtil.getInstance().json2List(json, new TypeToken<HttpBaseList<GuestRecordBean>>() {
                            }.getType());
                    // Page 1 clears the rows before adding; later pages append, so 15 then 15 rows
                    // give 30.
                    if (objList.getData() != null && objList.getData().size() > 0) {
                        if (page == 1) {
                            list.clear();
                        }
                        mPtrFrame.setVisibility(View.VISIBLE);
                        ll_noData.setVisibility(View.GONE);
                        list.addAll(objList.getData());
                        adapter.notifyDataSetChanged();
                    } else {
                        // An empty page 1 shows the empty panel in place of the list; an empty
                        // later page rolls page back (4 to 5 to 4) and toasts.
                        if (page == 1) {
                            ll_noData.setVisibility(View.VISIBLE);
                            tv_noData.setText(R.string.no_guestZX);
                            iv_noData.setImageResource(R.drawable.nana_huokejilu_none);
                            mPtrFrame.setVisibility(View.GONE);
                        } else {
                            page--;
                            T.ss("无更多数据啦！");
                        }
                    }

                } else {
                    // On a failure code, page 1 stays put and later pages step back before the
                    // server message is shown.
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
                getGuestRecordList();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isFreshload = true;
                page = 1;
                getGuestRecordList();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the Umeng page timer that onPageEnd in onPause closes.
        MobclickAgent.onPageStart("我的客户-获客记录-资讯获客");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("我的客户-获客记录-资讯获客");
    }
}
