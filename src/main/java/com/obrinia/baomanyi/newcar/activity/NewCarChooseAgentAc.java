/*
 * Lets the user pick agents for a dealer's inquiry allocation rule and then submits that choice.
 * getValue reads day, type and agencyId from the intent and picks both a list endpoint and a
 * submit endpoint. onCreate then loads page 1, and pull-to-refresh or load-more reloads or appends
 * pages into the shared list. The selection is held three ways that every editing path keeps in
 * step: mSelectState keyed by numeric user id, the string list ids, and the comma-joined agent_id
 * that is posted. The confirm button submits only when mSelectState is not empty, then returns
 * RESULT_OK and closes.
 */
package com.obrinia.baomanyi.newcar.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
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
import com.obrinia.bean.AgencyAgentRuleBean;
import com.obrinia.bean.ViewHolder;
import com.obrinia.common.imgloader.ImgLoader;
import com.obrinia.http.HttpBaseList;
import com.obrinia.http.HttpSender;
import com.obrinia.http.HttpUrl;
import com.obrinia.http.MyOnHttpResListener;
import com.obrinia.utils.GsonUtil;
import com.obrinia.utils.StringUtil;
import com.obrinia.utils.T;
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
 * 经销商管理-排班、轮替、全部分配时选择经纪人的页面
 */

public class NewCarChooseAgentAc extends BaseActivity implements View.OnClickListener {

    private CustomTitleBar title_bar;
    private ListView listview;
    private Button btn_sure;
    private CustomRefreshLayout mPtrFrame;
    private LinearLayout ll_noData,ll_btn;
    /**
     * Current page: starts at 1, load-more increments it, refresh resets it, and a failed
     * load-more steps it back.
     */
    int page=1;
    private NewCarRuleChooseAgentAdapter adapter;
    /**
     * False for the first load and set true by both pull handlers before they request; it is
     * passed straight to HttpSender.
     */
    private boolean isFreshload;
    /**
     * The same list instance is shared with the adapter, so edits here appear after
     * notifyDataSetChanged.
     */
    private List<AgencyAgentRuleBean> list = new ArrayList<>();

    /**
     * type "1" and "2" also send agencyId with the list request and enable pre-ticking in the
     * adapter; any other value uses the scheduling endpoints.
     */
    private String type,day,agencyId;
    String agent_id;
    /**
     * 0 means the next title-bar click selects all; 1 means it clears all.
     */
    private int status = 0;
    private String AllocateUrl;
    /**
     * Both stay "0" until the first cancel-all sets them to "1", which turns off pre-ticking for
     * type "2" rows in the same way as for type "1".
     */
    private String cancel1 = "0";
    private String cancel2 = "0";
    private String getAllAgentList;
    /**
     * A user id counts as selected when its key is present with true; deselecting deletes the key,
     * so size() is the number of selected agents.
     */
    private SparseArray<Boolean> mSelectState = new SparseArray<>();
    /**
     * Ids that have already been pre-ticked once, so rebinding a row does not tick it again;
     * neither select-all nor cancel clears this.
     */
    private SparseArray<Boolean> mPresetApplied = new SparseArray<>();

    String id;
    /**
     * ids holds the selected user ids as strings, and id is their comma-joined form, e.g.
     * ["12","7"] gives "12,7".
     */
    ArrayList<String> ids=new ArrayList<>();
    ArrayList<String> proId=new ArrayList<>();
    boolean isCheck=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_car_rule_choose_agent);

        getValue();
        initView();
        getDayAllocateAgents();

    }

    /**
     * Must run before initView and the first request, because both read type and the endpoints
     * chosen here.
     */
    private void getValue() {
        day=getIntent().getStringExtra("day");
        type=getIntent().getStringExtra("type");
        agencyId=getIntent().getStringExtra("agencyId");
        if("1".equals(type)) {//轮班
            AllocateUrl = HttpUrl.getSpellAllocate;
            getAllAgentList=HttpUrl.getAgencyAgentList;
        }else if("2".equals(type)) {  //全部
            AllocateUrl = HttpUrl.getAllAllocate;
            getAllAgentList=HttpUrl.getAgencyAgentList;
        }else{   //排班
            AllocateUrl = HttpUrl.getDayAllocate;
            getAllAgentList=HttpUrl.getDayAllocateAgents;
        }
    }

    /**
     * The adapter is built over list before pull() installs the handlers that reload it.
     */
    private void initView() {
        ll_noData = (LinearLayout) findMyViewById(R.id.ll_noData);
        ll_btn = (LinearLayout) findMyViewById(R.id.ll_btn);
        title_bar = (CustomTitleBar) findMyViewById(R.id.title_bar);
        listview = (ListView) findMyViewById(R.id.listview);
        btn_sure = (Button) findMyViewById(R.id.btn_sure);
        mPtrFrame = (CustomRefreshLayout) findMyViewById(R.id.rotate_header_grid_view_frame);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        adapter=new NewCarRuleChooseAgentAdapter(mActivity,list);
        listview.setAdapter(adapter);
        btn_sure.setOnClickListener(this);
        pull();
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
            }
        });
    }

    @Override
    public void onRightClick() {
        // Returns before status is toggled, so the title text does not flip while the list is
        // empty.
        if (list == null || list.size() == 0) {  //这个为了防止或者列表里没数据的情况下点了全选
            return;
        }
        switch (status) {
            case 0:
                isCheck=false;
                if(list!=null){
                    id="";
                    agent_id="";
                    ids.clear();
                    proId.clear();
                    int _id;
                    mSelectState.clear();
                    final int size =list.size();
                    if (size == 0) {
                        return;
                    }
                    if(proId==null){
                        proId=new ArrayList<>();
                    }
                    // Every loaded row is marked selected; Integer.valueOf throws
                    // NumberFormatException if a user id is not numeric.
                    for(int i=0;i<size;i++) {
                        _id = Integer.valueOf(list.get(i).getUser_id());
                        mSelectState.put(_id, true);
                        proId.add(list.get(i).getUser_id());
                    }
                    // e.g. proId ["12","7"] prints as "[12, 7]", the brackets are stripped to "12,
                    // 7", and the space removal below gives "12,7".
                    id = proId.toString().replace("[", "").replace("]", "");

                    if(id.contains(" ")){
                        id=id.replace(" ","");
                    }
                    // From here ids and proId are the same list object, so a clear or add through
                    // either one changes both.
                    ids=proId;
                    agent_id=id;
                    Log.e("log","agent_id>>>"+agent_id);
                    refreshListView();
                }
                Log.e("log", "log全选之后的长度" + mSelectState.size());
                title_bar.setRightText("取消全选");
                status = 1;
                break;
            // Empties every form of the selection and sets both cancel flags, so the adapter no
            // longer pre-ticks rows from their allocation values.
            case 1:
                if (adapter != null) {
                    id="";
                    agent_id="";
                    ids.clear();
                    proId.clear();
                    isCheck=true;
                    mSelectState.clear();
                    cancel1="1";
                    cancel2="1";
                    Log.e("log","agent_id>>>"+agent_id);
                    refreshListView();
                }
                Log.e("log", "log取消全选之后的长度" + mSelectState.size());
                title_bar.setRightText("全选");
                status = 0;
                break;
            default:
                break;
        }
    }

    /**
     * initView always creates the adapter first, so in practice this only notifies; rebinding then
     * redraws each checkbox from mSelectState.
     */
    private void refreshListView() {
        if (adapter == null) {
            adapter = new NewCarRuleChooseAgentAdapter(mActivity, list);
            listview.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Posts the token, the agency id for types "1" and "2" only, a page size of 10 and the current
     * page to the list endpoint chosen in getValue.
     */
    private void getDayAllocateAgents(){
        Map<String,String> map=new HashMap<>();
        map.put("token",getUserToken());
        if("1".equals(type)||"2".equals(type)){
            map.put("id", agencyId);
        }
        map.put("limit","10");
        map.put("page",page+"");

        HttpSender sender=new HttpSender(getAllAgentList,"新车-经销商管理-排班、全部、轮替分配经纪人列表",map, new MyOnHttpResListener() {
            @Override
            public void onComplete(String json,String code,String msg,String data) {
                // "0001000" is the only code treated as success; any other code stops the
                // indicator, steps a load-more page back and shows the server message.
                if ("0001000".equals(code)) {
                    mPtrFrame.refreshComplete();
                    HttpBaseList<AgencyAgentRuleBean> objList=GsonUtil.getInstance().json2List(json,new TypeToken<HttpBaseList<AgencyAgentRuleBean>>(){}.getType());
                    // An empty first page hides the buttons and shows the empty view; an empty
                    // later page only shows a "no more data" toast.
                    if(objList.getData()!=null&&objList.getData().size()>0){
                        ll_btn.setVisibility(View.VISIBLE);
                        // The list is cleared only once page 1 has returned rows, so a refresh
                        // that fails or comes back empty leaves the old rows on screen.
                        if(page==1) {
                            list.clear();
                        }
                        mPtrFrame.setVisibility(View.VISIBLE);
                        ll_noData.setVisibility(View.GONE);
                        list.addAll(objList.getData());
                        adapter.notifyDataSetChanged();
                    }else{
                        if(page==1){
                            ll_btn.setVisibility(View.GONE);
                            ll_noData.setVisibility(View.VISIBLE);
                        }else{
                            T.ss("无更多数据啦！");
                            ll_btn.setVisibility(View.VISIBLE);
                            ll_noData.setVisibility(View.GONE);
                        }
                    }
                }else {
                    mPtrFrame.refreshComplete();
                    if(page>1){
                        --page;
                    }
                    T.ss(msg);
                }
            }
        },isFreshload
        );
        sender.setContext(mActivity);
        sender.sendPost();
    }

    /**
     * One submit method serves all three types: it posts day and agent_id to the AllocateUrl
     * picked in getValue, and on failure it stays open and shows the message.
     */
    private void getSpellAllocate(){
        Map<String,String> map=new HashMap<>();
        map.put("token",getUserToken());
        map.put("day",day);
        // agent_id is the comma-joined id string, e.g. "12,7".
        map.put("id",agent_id);
        HttpSender sender=new HttpSender(AllocateUrl,"新车-经销商管理-询价接待规则(轮替分配)",map, new MyOnHttpResListener() {
            @Override
            public void onComplete(String json,String code,String msg,String data) {
                if ("0001000".equals(code)) {
                setResult(RESULT_OK);
                finish();
                }else {
                    T.ss(msg);
                }
            }
        },false);
        sender.setContext(mActivity);
        sender.sendPost();
    }


    /**
     * Binds one agent row; checkbox state comes from mSelectState keyed by user id rather than
     * from the recycled view.
     */
    class NewCarRuleChooseAgentAdapter extends Adapter<AgencyAgentRuleBean> {

        public NewCarRuleChooseAgentAdapter(BaseActivity activity, List<AgencyAgentRuleBean> list) {
            super(activity, list, R.layout.new_car_rule_c_a_item);
            this.mactivity = activity;
        }

        @Override
        public void getview(ViewHolder vh, final int position, AgencyAgentRuleBean item) {
            ImageView img_head = (ImageView) vh.getView(R.id.img_head);
            TextView tv_name = (TextView) vh.getView(R.id.tv_name);
            TextView tv_allocation = (TextView) vh.getView(R.id.tv_allocation);
            CheckBox checkBox = (CheckBox) vh.getView(R.id.checkBox);
            int _id = Integer.valueOf(list.get(position).getUser_id());

            if("1".equals(type)){
                // For the rota type, rows whose allocation1 is "1" are ticked and added to the
                // selection the first time they are bound, as long as cancel1 is still "0". Cancel-all
                // sets cancel1 to "1" and nothing here sets it back, so this pre-ticking stays off
                // afterwards.
                if("1".equals(list.get(position).getAllocation1())&&"0".equals(cancel1)&&mPresetApplied.indexOfKey(_id)<0){
                    mPresetApplied.put(_id, true);
                    // The box shows the stored state, with a missing key counting as ticked, and
                    // the id is then stored as selected.
                    boolean selected = mSelectState.get(_id, true);
                    checkBox.setChecked(selected);
                    mSelectState.put(_id, true);
                    // This guard keeps the id from being added twice if select-all has already put
                    // it in ids.
                    if(!ids.contains(_id+"")){
                        ids.add(_id+"");
                    }
                    id = ids.toString().replace("[", "");
                    id=id.replace("]", "");
                    if(id.contains(" ")){
                        id=id.replace(" ","");
                    }
                    isCheck=false;
                    agent_id=id;
                    Log.e("log","mSelectState>>"+mSelectState.size());
                }else{
                    boolean selected = mSelectState.get(_id, false);
                    checkBox.setChecked(selected);
                }

            }else if("2".equals(type)){
                // Type "2" repeats the type "1" pre-tick using allocation2 and cancel2.
                if("1".equals(list.get(position).getAllocation2())&&"0".equals(cancel2)&&mPresetApplied.indexOfKey(_id)<0){
                    mPresetApplied.put(_id, true);
                    boolean selected = mSelectState.get(_id, true);
                    checkBox.setChecked(selected);
                    mSelectState.put(_id, true);
                    if(!ids.contains(_id+"")){
                        ids.add(_id+"");
                    }
                    id = ids.toString().replace("[", "");
                    id=id.replace("]", "");
                    if(id.contains(" ")){
                        id=id.replace(" ","");
                    }
                    isCheck=false;
                    agent_id=id;
                    Log.e("log","mSelectState>>"+mSelectState.size());
                }else{
                    boolean selected = mSelectState.get(_id, false);
                    checkBox.setChecked(selected);
                }
            }
            // A new listener is set on every bind, capturing this position; the toggle reads
            // mSelectState, not the checkbox's own state.
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AgencyAgentRuleBean bean = list.get(position);
                    int _id = Integer.valueOf(bean.getUser_id());
                    // True when the id is not yet selected, so the click adds it; otherwise the
                    // click removes it.
                    boolean selected = mSelectState.get(_id,false)==false?true:false;
                    if(selected){
                        mSelectState.put(_id, true);
                        ids.add(bean.getUser_id()+"");
                        id = ids.toString().replace("[","");
                        id=id.replace("]","");
                       if(id.contains(" ")){
                           id=id.replace(" ","");
                       }
                        isCheck=true;
                        Log.e("log","添加的》》》id>>"+id);
                    }else{
                        mSelectState.delete(_id);
                        // This is List.remove(Object), so it drops the first string equal to the
                        // user id, not an index.
                        ids.remove(bean.getUser_id());
                        id = ids.toString().replace("[","");
                        id=id.replace("]","");
                        if(id.contains(" ")){
                            id=id.replace(" ","");
                        }
                        isCheck=false;
                        Log.e("log","删除的<<<<id"+id);
                    }
                    // Both branches rebuild id from ids, so agent_id always matches the list after
                    // a click.
                    agent_id=id;
                    Log.e("log","最后的agent_id>>>"+agent_id);
                }
            });
            // Shows the avatar scaled to fit, with a default image while it loads or when none is
            // set.
            ImgLoader.getInstance().displayFit(mactivity, img_head, item.getAvator(), R.drawable.def_160_160);
            tv_name.setText(StringUtil.isBlank(item.getName()) ? "" : item.getName());
            if(StringUtil.isBlank(item.getAllocation())){
                tv_allocation.setVisibility(View.GONE);
            }else{
                tv_allocation.setVisibility(View.VISIBLE);
                // e.g. allocation "1,3,5" is shown as "已排班：周1、3、5".
                tv_allocation.setText("已排班：周" + item.getAllocation().replace(",", "、"));
            }
        }
    }

    /**
     * Both handlers set isFreshload before they request; refresh goes back to page 1, while
     * load-more asks for the next page and the response appends to list.
     */
    public void pull(){
        mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // The page is incremented before the request; the failure branch of
                // getDayAllocateAgents undoes it.
                ++page;
                isFreshload=true;
                getDayAllocateAgents();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isFreshload=true;
                page=1;
                getDayAllocateAgents();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_sure:
                // Checks mSelectState rather than agent_id, so a dialog appears and nothing is
                // sent when no agent is selected.
                if(mSelectState.size()==0){
                    AlertDialog.Builder builder1=new AlertDialog.Builder(this);
                    builder1.setMessage("请至少选择一个经纪人");
                    builder1.show();
                }else{
                    getSpellAllocate();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and resume here are paired with the page end and pause calls in onPause.
        MobclickAgent.onPageStart("经销商管理-询价接待规则-选择人员"); // 统计页面
        MobclickAgent.onResume(this); // 统计时长
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("经销商管理-询价接待规则-选择人员");
        MobclickAgent.onPause(this);
    }

}
