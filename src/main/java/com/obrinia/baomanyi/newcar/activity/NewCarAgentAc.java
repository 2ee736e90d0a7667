/*
 * Shows one agency's agents as a paged list and lets the user tick several and delete them after a
 * confirmation. onCreate reads the agency id from the "id" extra, builds the views and loads page
 * 1. Pull-to-refresh and load-more change the shared page counter before calling
 * getAgencyAgentList, whose reply replaces or extends the list the adapter displays. The title
 * bar's right button switches between browse and edit mode, and the adapter shows checkboxes only
 * in edit mode. Ticked rows are tracked both in mSelectState and as a comma-joined id string,
 * which deleteAgent sends before reloading page 1.
 */
package com.obrinia.baomanyi.newcar.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obrinia.baomanyi.R;
import com.obrinia.base.Adapter;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.AgencyAgentBean;
import com.obrinia.bean.ViewHolder;
import com.obrinia.common.imgloader.ImgLoader;
import com.obrinia.http.HttpBaseList;
import com.obrinia.http.HttpSender;
import com.obrinia.http.HttpUrl;
import com.obrinia.http.MyOnHttpResListener;
import com.obrinia.utils.GsonUtil;
import com.obrinia.utils.StringUtil;
import com.obrinia.utils.T;
import com.obrinia.views.MyDialog2;
import com.obrinia.views.refresh.CustomRefreshLayout;
import com.titlebar.CustomTitleBar;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新车-经纪人列表
 *
 */
public class NewCarAgentAc extends BaseActivity {

    private LinearLayout ll_noData;
    private CustomTitleBar title_bar;
    private ListView listview;
    private Button btn_delete;
    private CustomRefreshLayout mPtrFrame;
    private NewCarManagAgentAdapter adapter;
    /**
     * The last page requested. Load-more raises it before the request, and the response handler
     * lowers it again when a later page comes back empty or fails.
     */
    int page = 1;
    /**
     * Passed as the last argument of the list request's HttpSender. It is false for the load in
     * onCreate and becomes true once a pull gesture has fired.
     */
    private boolean isFreshload;
    /**
     * The adapter holds this same list instance, so clearing or appending here followed by
     * notifyDataSetChanged is what updates the rows.
     */
    private List<AgencyAgentBean> list = new ArrayList<>();
    private int status = 0;// 0:完成状态    1：编辑状态
    /**
     * Keyed by the agent's integer user id rather than the row position, so a recycled row view
     * still shows the right checked state.
     */
    private SparseArray<Boolean> mSelectState = new SparseArray<>();
    String id;
    /**
     * The selected user ids as strings, in the order they were ticked. id and agent_id hold them
     * joined with commas and no spaces.
     */
    ArrayList<String> ids = new ArrayList<>();
    String agent_id;
    boolean isCheck = false;
    private String agencyId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_car_agent);
        // Sent as the "id" parameter of every list request.
        agencyId = getIntent().getStringExtra("id");
        initView();
        getAgencyAgentList();
    }

    private void initView() {
        ll_noData = (LinearLayout) findMyViewById(R.id.ll_noData);
        title_bar = (CustomTitleBar) findMyViewById(R.id.title_bar);
        listview = (ListView) findMyViewById(R.id.listview);
        btn_delete = (Button) findMyViewById(R.id.btn_delete);

        adapter = new NewCarManagAgentAdapter(mActivity, list);
        listview.setAdapter(adapter);

        mPtrFrame = (CustomRefreshLayout) findMyViewById(R.id.rotate_header_grid_view_frame);
        mPtrFrame.setLastUpdateTimeRelateObject(this);

        //删除
        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // mSelectState decides whether anything is selected. With no ticked rows, a plain
                // alert appears instead of the confirmation dialog.
                if (mSelectState.size() == 0) {
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(NewCarAgentAc.this);
                    builder1.setMessage("请至少选择一个经纪人");
                    builder1.show();
                } else {
                    checkDialog();
                }
            }
        });
        pull();
    }

    @Override
    public void onRightClick() {
        // Edit mode cannot be entered while there are no rows.
        if (list == null || list.size() == 0) {
            return;
        }
        // Entering edit mode shows the delete button and, through the adapter refresh, the
        // checkboxes. Leaving it clears every selection field, so the next edit session starts
        // empty.
        if (status == 0) {
            btn_delete.setVisibility(View.VISIBLE);
            title_bar.setRightText("取消");
            status = 1;
            adapter.notifyDataSetChanged();
        } else {
            btn_delete.setVisibility(View.GONE);
            title_bar.setRightText("删除");
            status = 0;
            isCheck = false;
            id = "";
            agent_id = "";
            ids.clear();
            mSelectState.clear();
            adapter.notifyDataSetChanged();
        }
    }

    private void checkDialog() {
        MyDialog2 deleteDialog = new MyDialog2(mActivity, "您确定删除所选经纪人吗？", "取消", "确定",
                "", new MyDialog2.ConfirmListener() {

            @Override
            public void onClickRight() {
                // Only the right button deletes; the left button's handler does nothing.
                deleteAgent();
            }

            @Override
            public void onClickLeft() {

            }
        });
        deleteDialog.show();
    }

    /**
     * 经销商管理经纪人列表
     */
    private void getAgencyAgentList() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", getUserToken());
        map.put("id", agencyId);
        // Page size is fixed at 10 rows per request.
        map.put("limit", "10");
        map.put("page", "" + page);

        HttpSender sender = new HttpSender(HttpUrl.getAgencyAgentList, "经销商管理经纪人列表",
                map, new MyOnHttpResListener() {

            @Override
            public void onComplete(String json, String code, String msg, String data) {
                // Stops the refresh or load-more indicator on every reply, before the result code
                // is checked.
                mPtrFrame.refreshComplete();
                // Only this result code counts as success; any other code shows the server message
                // as a toast.
                if ("0001000".equals(code)) {
                    HttpBaseList<AgencyAgentBean> objList = (HttpBaseList<AgencyAgentBean>) GsonUtil.getInstance().json2List(json,
                            new TypeToken<HttpBaseList<AgencyAgentBean>>() {
                            }.getType());

                    if (objList.getData() != null && objList.getData().size() > 0) {
                        // A non-empty page 1 replaces the list, and any later page is appended to
                        // the rows already loaded.
                        if (page == 1) {
                            list.clear();
                        }
                        mPtrFrame.setVisibility(View.VISIBLE);
                        ll_noData.setVisibility(View.GONE);

                        list.addAll(objList.getData());

                        adapter.notifyDataSetChanged();
                    } else {
                        // An empty first page empties the list and shows the no-data view; an empty
                        // later page only shows a toast and keeps the rows already loaded.
                        if (page == 1) {
                            list.clear();
                            adapter.notifyDataSetChanged();
                            ll_noData.setVisibility(View.VISIBLE);
                        } else {
                            // Example: load-more asks for page 3 and gets nothing. page goes back
                            // to 2, so the next load-more asks for page 3 again.
                            page--;
                            T.ss("无更多数据啦！");
                            ll_noData.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // A failed later page is rolled back the same way. Page 1 is never lowered
                    // below 1.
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
     * An inner class, so it reads the activity's status, list, mSelectState and ids directly
     * instead of keeping its own copies.
     */
    class NewCarManagAgentAdapter extends Adapter<AgencyAgentBean> {

        public NewCarManagAgentAdapter(BaseActivity activity, List<AgencyAgentBean> coll) {
            super(activity, coll, R.layout.new_car_agent_item);
            mactivity = activity;
        }

        @Override
        public void getview(ViewHolder vh, final int position, AgencyAgentBean item) {
            ImageView img_head = (ImageView) vh.getView(R.id.img_head);
            TextView tv_name = (TextView) vh.getView(R.id.tv_name);
            TextView tv_phone = (TextView) vh.getView(R.id.tv_phone);
            CheckBox checkBox = (CheckBox) vh.getView(R.id.checkBox);

            if (status == 0) {
                checkBox.setVisibility(View.GONE);
            } else {
                checkBox.setVisibility(View.VISIBLE);
            }
            // The user id string is parsed to an int to key mSelectState. Setting the checked
            // state here matters because the row view may be reused from another agent.
            final int _id = Integer.valueOf(list.get(position).getUser_id());
            boolean selected = mSelectState.get(_id, false);//判断是否被选中，默认false
            checkBox.setChecked(selected);
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Looks the agent up again at click time using the position captured when the
                    // row was bound.
                    AgencyAgentBean bean = list.get(position);
                    int _id = Integer.valueOf(bean.getUser_id());
                    // Flips the stored state: an unticked or absent id becomes selected, and a
                    // selected one is removed.
                    boolean selected = !mSelectState.get(_id, false);
                    if (selected) {
                        mSelectState.put(_id, true);
                        ids.add("" + bean.getUser_id());
                        // Example: ids ["12","7"] prints as "[12, 7]". Removing the brackets and
                        // spaces gives "12,7".
                        String s = ids.toString().replace("[", "");
                        id = s.replace("]", "");
                        if (id.contains(" ")) {
                            id = id.replace(" ", "");
                        }
                        isCheck = true;
                        Log.e("log", "添加的》》》id>>" + id);
                    } else {
                        mSelectState.delete(_id);
                        ids.remove(bean.getUser_id());
                        String s = ids.toString().replace("[", "");
                        id = s.replace("]", "");
                        if (id.contains(" ")) {
                            id = id.replace(" ", "");
                        }
                        isCheck = false;
                        Log.e("log", "删除的<<<<id" + id);
                    }
                    // agent_id is the value deleteAgent sends, so it must be updated on every tick
                    // and untick.
                    agent_id = id;
                    Log.e("log", "最终要提交的id>>>" + id);
                }
            });

            ImgLoader.getInstance().displayFit(mActivity, img_head, item.getAvator(), R.drawable.def_60_60);
            tv_name.setText(StringUtil.isBlank(item.getName()) ? "" : item.getName());
            // The "联系方式：" label appears only when a phone number is present; otherwise the field
            // is left empty.
            tv_phone.setText(StringUtil.isBlank(item.getTelephone()) ? "" : "联系方式：" + item.getTelephone());
        }
    }

    /**
     * 新车-经销商管理-删除经纪人
     */
    private void deleteAgent() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", getUserToken());
        // The comma-joined user ids of every ticked agent go into one request.
        map.put("id", agent_id);

        HttpSender sender = new HttpSender(HttpUrl.deleteAgenct, "新车-经销商管理-删除经纪人",
                map, new MyOnHttpResListener() {

            @Override
            public void onComplete(String json, String code, String msg, String data) {
                mPtrFrame.refreshComplete();
                if ("0001000".equals(code)) {
                    // After a successful delete, page 1 is reloaded and all selection state is
                    // cleared, while status stays in edit mode. RESULT_OK tells the calling screen
                    // that agents were removed.
                    page = 1;
                    getAgencyAgentList();
                    isCheck = false;
                    mSelectState.clear();
                    id = "";
                    ids.clear();
                    agent_id = "";
                    T.ss("删除成功！");
                    setResult(RESULT_OK);
                } else {
                    T.ss(msg);
                }
            }
        },false);
        sender.setContext(mActivity);
        sender.sendPost();
    }

    public void pull() {
        mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Raises page before the request. getAgencyAgentList rolls it back if the page is
                // empty or the request fails.
                page++;
                isFreshload = true;
                getAgencyAgentList();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isFreshload = true;
                // Resetting to page 1 makes the response handler replace the list instead of
                // appending to it.
                page = 1;
                getAgencyAgentList();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the page-view timing for this screen. onPause ends it with the same page name.
        MobclickAgent.onPageStart("经销商管理-经纪人");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("经销商管理-经纪人");
        MobclickAgent.onPause(this);
    }

}
