/*
 * Shows the insurance plan screen, where the user picks a package and adjusts individual coverage
 * items. onCreate reads the intent extras, builds four category lists with their adapters, and
 * requests the packages and coverages from the server. The response splits the coverages by
 * category name (initData) and applies each default package (selectTaocan). Applying a package
 * writes a display value onto each matched coverage bean and appends one entry per match to
 * InquiryInfoBeanList. Choosing another package in the wheel dialog clears that state and posts
 * message 100, and the handler rebuilds everything from the cached response. Tapping a coverage
 * opens an editor, and its result updates both the row and the inquiry list.
 */
package com.obrinia.baomanyi;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obrinia.adapter.XianzhongApapter;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.CoverageBean;
import com.obrinia.bean.CreditBean;
import com.obrinia.bean.FieldBean;
import com.obrinia.bean.InquiryInfoBean;
import com.obrinia.bean.InsuranceBean;
import com.obrinia.bean.InsuranceSchemeBean;
import com.obrinia.bean.MyCarBean;
import com.obrinia.bean.PackageInfoBean;
import com.obrinia.common.eventbus.FinishEvent;
import com.obrinia.http.HttpSender;
import com.obrinia.http.HttpUrl;
import com.obrinia.http.MyOnHttpResListener;
import com.obrinia.utils.DatePickDialogUtil;
import com.obrinia.utils.GsonUtil;
import com.obrinia.utils.StringUtil;
import com.obrinia.utils.T;
import com.obrinia.views.ListViewInScrollView;
import com.obrinia.views.MyDialog1;
import com.obrinia.views.MyDialog1.Dialog1ConfirmListener;
import com.obrinia.views.ZHTaoCanWheelView;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

public class InsuranceSchemeZHActivity extends BaseActivity implements
		OnClickListener {
	private Calendar calendar;
	private int month, day;
	/**
	 * Row index stored by three of the four list click listeners when they open the coverage
	 * editor.
	 */
	int myIndex;
	private TextView tv_choose_tancan,tv_date1, tv_date2;
	private RelativeLayout rl_picc_date2;
	private ImageView iv_arrow1111;
	private LinearLayout ll_bujimianpei, ll_jiben, ll_fujia,ll_qiangzhi;
	private ListViewInScrollView  lv_bujimianpei, lv_jiben, lv_fujia, lv_taocan111111,lv_qiangzhi;
	private XianzhongApapter bujixianApapter, jibenxianApapter, fujiaxianApapter,qiangzhixianApapter;
	private List<PackageInfoBean> packageInfoList = new ArrayList<PackageInfoBean>();
	/**
	 * The coverage bean whose editor is open; onActivityResult writes the returned display text
	 * back onto this object, so it must stay the tapped bean until request 100 returns.
	 */
	private CoverageBean chooseobj;
	private MyCarBean carObj;
	private TextView tv_query_date;
	private List<CoverageBean> fujiaxianList = new ArrayList<CoverageBean>();
	private List<CoverageBean> jibenxianList = new ArrayList<CoverageBean>();
	private List<CoverageBean> bujimianpei = new ArrayList<CoverageBean>();
	private List<CoverageBean> qiangzhiList = new ArrayList<CoverageBean>();
	/**
	 * Selections sent onward as the inquiry: selectTaocan only appends to it and onActivityResult
	 * updates, adds or removes by insurance id, so it has to be cleared before a package is
	 * applied again.
	 */
	private List<InquiryInfoBean>InquiryInfoBeanList = new ArrayList<InquiryInfoBean>();
	
	/**
	 * selectChoose_taocan follows the wheel while the dialog is open; choose_taocan takes its
	 * value only when the user confirms.
	 */
	private String selectChoose_taocan, choose_taocan;
	private Button btn_commit;
	private String  fromWhereType,car_number,myValue;
	/**
	 * Set after a result on request 200 with extras; while true the back key is consumed without
	 * finishing, and onStop sets it false again.
	 */
	private boolean isUpdate = false;
	private Handler myHand;
	private ImageView img_syx,img_jqx;
	private LinearLayout ll_syx;
	/**
	 * Index of the confirmed package, sent to the handler as msg.obj.
	 */
	private int arg2;
	/**
	 * Switch states for the two toggles; the commit button needs at least one to be true, and the
	 * initial values match the first section shown and the second date row hidden.
	 */
	private boolean isInsuredSYX =true,isInsuredJQX=false;
	/**
	 * Raw JSON of the last successful package request, kept so the handler can parse fresh beans
	 * when the package changes.
	 */
	private String xianzhongListJson;
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_insurancescheme_zh);
		getDateFromIntent();
		
		// The handler runs on the main thread; message 100 carries the confirmed package index,
		// which is autoboxed into msg.obj and unboxed by the cast below.
		myHand = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 100:
					int clickPosition = (int)msg.obj ;
					// Nothing is done before the first successful response or when the index is
					// outside the current package list.
					if (xianzhongListJson == null || clickPosition >= packageInfoList.size()) {
						break;
					}
					
					// The cached response is parsed again rather than reusing the old objects, so
					// values written onto the previous package's beans do not carry over into the
					// new lists.
					String data = GsonUtil.getInstance().getValue(xianzhongListJson, "data");
					InsuranceSchemeBean insuranceSchemeBeanObj = GsonUtil.getInstance().json2Bean( data, InsuranceSchemeBean.class);
					List<InsuranceBean> myxianzhongList = insuranceSchemeBeanObj.getInsurance();
					
					PackageInfoBean taocanObj = packageInfoList.get(clickPosition);
					// initData must run before selectTaocan, because selectTaocan notifies the
					// adapters and hides sections based on the lists that initData fills.
					initData(myxianzhongList);
					selectTaocan(taocanObj,myxianzhongList );
					
					break;
				}
			}
		};
		
		calendar = Calendar.getInstance();
		// Calendar.MONTH counts from zero, so March reads as 2 and is shown as 3.
		month = calendar.get(Calendar.MONTH) + 1;
		day = calendar.get(Calendar.DATE);
		initView();
		initEvent();
		getInsurances();
		registerEventBus();
	}

	@Subscribe
	public void onFinishEvent(FinishEvent event){
		int code = event.type;
		if (code == FinishEvent.CAR_ORDER_FINISH) {
			finish();
		}
	}
	private void getDateFromIntent() {
		Intent i = getIntent();
		car_number = i.getStringExtra("car_number");
		fromWhereType = i.getStringExtra("fromWhereType");
		carObj = (MyCarBean) i.getSerializableExtra("carObj");
	}

	private void initView() {
		ScrollView mscrollView = (ScrollView)findMyViewById(R.id.scrollView1);
		mscrollView.setVisibility(View.VISIBLE);
		img_syx =(ImageView)findMyViewById(R.id.img_syx);
		img_jqx =(ImageView)findMyViewById(R.id.img_jqx);
		tv_query_date =(TextView)findMyViewById(R.id.tv_query_date);
		ll_syx =(LinearLayout)findMyViewById(R.id.ll_syx);
		rl_picc_date2 = (RelativeLayout) findMyViewById(R.id.rl_picc_date2);
		btn_commit = (Button)findMyViewById(R.id.btn_commit);
		tv_date1 = (TextView) findMyViewById(R.id.tv_date1);
		tv_date2 = (TextView) findMyViewById(R.id.tv_date2);
		// Both date fields start at today, with month and day padded to two digits: month 3 and
		// day 7 give the suffix "-03-07".
		tv_date1.setText(calendar.get(Calendar.YEAR) + "-"
				+ (month >= 10 ? (month) : ("0" + month)) + "-"
				+ (day >= 10 ? day : ("0" + day)));
		tv_date2.setText(calendar.get(Calendar.YEAR) + "-"
				+ (month >= 10 ? month : ("0" + month)) + "-"
				+ (day >= 10 ? day : ("0" + day)));
		tv_choose_tancan = (TextView) findMyViewById(R.id.tv_choose_tancan);
		// The adapters keep these list objects, so later code must change the lists in place
		// (clear and addAll) rather than assign new lists.
		bujixianApapter = new XianzhongApapter(mActivity, bujimianpei);
		jibenxianApapter = new XianzhongApapter(mActivity, jibenxianList);
		qiangzhixianApapter = new XianzhongApapter(mActivity, qiangzhiList);
		fujiaxianApapter = new XianzhongApapter(mActivity, fujiaxianList);
		
		ll_qiangzhi =(LinearLayout) findMyViewById(R.id.ll_qiangzhi);
		ll_fujia = (LinearLayout) findMyViewById(R.id.ll_fujia);
		ll_bujimianpei = (LinearLayout) findMyViewById(R.id.ll_bujimianpei);
		ll_jiben = (LinearLayout) findMyViewById(R.id.ll_jiben);
		lv_jiben = (ListViewInScrollView) findMyViewById(R.id.lv_jiben);
		lv_fujia =(ListViewInScrollView) findMyViewById(R.id.lv_fujia);
		
		lv_bujimianpei = (ListViewInScrollView) findMyViewById(R.id.lv_bujimianpei);
		lv_qiangzhi = (ListViewInScrollView) findMyViewById(R.id.lv_qiangzhi);
		
		lv_jiben.setAdapter(jibenxianApapter);
		lv_fujia.setAdapter(fujiaxianApapter);
		lv_bujimianpei.setAdapter(bujixianApapter);
		lv_qiangzhi.setAdapter(qiangzhixianApapter);
		
		
		// Each of the four listeners stores the tapped bean in chooseobj, tags it with its
		// category name and opens the editor with request code 100.
		lv_jiben.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(mActivity,
						InsuredSideslipActivity.class);
				chooseobj = jibenxianList.get(arg2);
				// The parent name becomes insurance_catname when onActivityResult creates a new
				// inquiry entry for this coverage.
				chooseobj.setParentName("基本险");
				intent.putExtra("coverageBean", chooseobj);
				startActivityForResult(intent, 100);
			}
		});
		lv_fujia.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long l) {
				myIndex =position;
				Intent intent = new Intent(mActivity,
						InsuredSideslipActivity.class);
				chooseobj = fujiaxianList.get(position);
				chooseobj.setParentName("附加险");
				intent.putExtra("coverageBean", chooseobj);
				startActivityForResult(intent, 100);
			}
		});
		lv_bujimianpei.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				myIndex =arg2;
				Intent intent = new Intent(mActivity,
						InsuredSideslipActivity.class);
				chooseobj = bujimianpei.get(arg2);
				chooseobj.setParentName("不计免赔特约条款");
				intent.putExtra("coverageBean", chooseobj);
				startActivityForResult(intent, 100);
			}
		});
		lv_qiangzhi.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				myIndex =arg2;
				Intent intent = new Intent(mActivity,
						InsuredSideslipActivity.class);
				chooseobj = qiangzhiList.get(arg2);
				chooseobj.setParentName("强制险");
				intent.putExtra("coverageBean", chooseobj);
				startActivityForResult(intent, 100);
			}
		});
	}
	private void initEvent() {
		RelativeLayout rl_picc_date1 = (RelativeLayout) findMyViewById(R.id.rl_picc_date1);
		rl_picc_date1.setOnClickListener(this);
		RelativeLayout rl_insuran = (RelativeLayout) findMyViewById(R.id.rl_insuran);
		rl_insuran.setOnClickListener(this);
		img_syx.setOnClickListener(this);
		img_jqx.setOnClickListener(this);
		tv_query_date.setOnClickListener(this);
		ll_syx.setOnClickListener(this);
		rl_picc_date2.setOnClickListener(this);
		btn_commit.setOnClickListener(this);
	}
	/**
	 * 获取保险套餐及险种列表
	 */
	private void getInsurances() {
		// Requests packages and coverages with type "zhonghua". Success is code "0901200"; any
		// other code only shows the server message.
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", getUserToken());
		map.put("type", "zhonghua");
		HttpSender sender = new HttpSender(HttpUrl.getPackage, "获取保险套餐",
				map, new MyOnHttpResListener() {
					@Override
					public void onComplete(String json,String code, String msg, String data) {
						if ("0901200".equals(code)) {
							// The whole response is cached for the package-change handler, which
							// reads its "data" field again.
							xianzhongListJson=json;
							InsuranceSchemeBean insuranceSchemeBeanObj = GsonUtil.getInstance().json2Bean( data, InsuranceSchemeBean.class);
							List<PackageInfoBean> mytaocanList = insuranceSchemeBeanObj.getPackageInfo();
							List<InsuranceBean> myxianzhongList = insuranceSchemeBeanObj.getInsurance();
							
							//遍历数据
							initData(myxianzhongList);
							
							// An empty or missing package list keeps the previous packageInfoList
							// instead of clearing it.
							if (mytaocanList != null && mytaocanList.size() > 0) {
								packageInfoList.clear();
								packageInfoList.addAll(mytaocanList);
							}

							// Default packages are applied only when the coverage list is
							// non-empty. Every package marked is_default "1" is applied in turn,
							// so with several defaults the label shows the last one and the
							// inquiry list gathers entries from all of them.
							if (myxianzhongList != null && myxianzhongList.size() > 0) {
								for (PackageInfoBean taocanObj :packageInfoList) {
									if(taocanObj.getIs_default().equals("1")){
										
										// Marks as checked every list entry that shares the
										// default package's id.
										for (int j = 0; j < packageInfoList.size(); j++) {
											if(packageInfoList.get(j).getId() == taocanObj.getId()){
												packageInfoList.get(j).setCheck(true);
											}
										}
										
										tv_choose_tancan.setText(taocanObj.getName());
										selectTaocan(taocanObj,myxianzhongList);
									}
								}
								
								
							}
						} else {
							T.ss(msg);
						}
					}
				});
		sender.setContext(this);
		sender.sendPost();
	}
	
	
	/**
	 * 自动查询保险日期
	 */
	private void getQueryDate() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", getUserToken());
		map.put("type", "1");
		HttpSender sender = new HttpSender(HttpUrl.getQueryDate, "自动查询保险日期",
				map, new MyOnHttpResListener() {
					@Override
					public void onComplete(String json,String code, String msg, String data) {
						if ("0001000".equals(code)) {
							
						} else  if("3000106".equals(code)){
							
						}else {
							T.ss(msg);
						}
					}
				});
		sender.setContext(this);
		sender.sendPost();
	}
	
		/**
		 * 中华联合承保保费试算（报价）
		 */
		private void getSubmitQuotation() {
			Map<String, String> map = new HashMap<String, String>();
			map.put("token", getUserToken());
			HttpSender sender = new HttpSender(HttpUrl.getSubmitQuotation, "中华联合承保保费试算(报价)",
					map, new MyOnHttpResListener() {
						@Override
						public void onComplete(String json,String code, String msg, String data) {
							if ("0001000".equals(code)) {
								
							} else  if("3000107".equals(code)){
								
							}else {
								T.ss(msg);
							}
						}
					});
			sender.setContext(this);
			sender.sendPost();
		}

	
	
	/**
	 * Walks each insurance id item in the package and scans every coverage in every category for
	 * the one whose numeric id, as text, equals it. A match takes one of three paths:
	 * credit_status "1" gives a plain "投保" entry; a coverage with a credit list uses the matching
	 * credit amount; otherwise a coverage with a field list uses the matching field text. For
	 * status "0", bjmp_status is "0" and " (不计免赔)" is added to the shown value; other statuses
	 * give "1" and no suffix.
	 */
	private void selectTaocan(PackageInfoBean taocanObj,List<InsuranceBean> xianzhonglist) {
		for (Iterator<PackageInfoBean.InsuranceIdBean> iterator = taocanObj.getInfo().iterator(); iterator.hasNext();) {
			PackageInfoBean.InsuranceIdBean IdObj = iterator.next();
			
			for (InsuranceBean insuranceBean : xianzhonglist) {
				for (CoverageBean coverageBean : insuranceBean.getInsurance()) {
					if ((coverageBean.getId()+"").equals(IdObj.getInsurance_id())) {
						
						if(IdObj.getCredit_status().equals("1")){
							InquiryInfoBean inquiryInfoObj =new  InquiryInfoBean();
							if(IdObj.getStatus().equals("0")){
								inquiryInfoObj.setBjmp_status("0");
							}else{
								inquiryInfoObj.setBjmp_status("1");
							}
							inquiryInfoObj.setInsucrance_content("投保");
							inquiryInfoObj.setInsurance_id(coverageBean.getId());
							inquiryInfoObj.setInsurance_name(coverageBean.getName());
							inquiryInfoObj.setInsurance_catname(insuranceBean.getName());
							inquiryInfoObj.setInsurance_catid(coverageBean.getCategory_id());
							InquiryInfoBeanList.add(inquiryInfoObj);
							
							if(IdObj.getStatus().equals("0")){
								myValue ="投保 (不计免赔)";
							}else{
								myValue ="投保";
							}
							coverageBean.setValue(myValue);
							qiangzhixianApapter.notifyDataSetChanged();
							bujixianApapter.notifyDataSetChanged();
							jibenxianApapter.notifyDataSetChanged();
							fujiaxianApapter.notifyDataSetChanged();
							// Goes on to the next coverage bean, skipping the credit and field
							// paths and the section hiding below for this match.
							continue;
						}
						
						List<CreditBean> chooseCreditList =coverageBean.getCredit();
						//非绝对免赔类，判断金额
						List<FieldBean> chooseFieldList =coverageBean.getField();//chooseCreditList＝null，表示有别的数据
						if(chooseCreditList !=null && chooseCreditList.size()>0){
							for (CreditBean creditBean : chooseCreditList) {
								// Only the credit whose id equals the package item's credit id
								// produces an entry; if none matches, this coverage adds nothing
								// to the inquiry list.
								if(IdObj.getInsurance_credit_id().equals(creditBean.getId())){
									String  chooseCredit =creditBean.getCredit();
									String credit_id =creditBean.getId();
									if(credit_id!=null){
										InquiryInfoBean inquiryInfoObj =new  InquiryInfoBean();
										// Amounts without "万" are formatted by integer division:
										// "50000" becomes "5万", "15000" becomes "1万" and "5000"
										// becomes "5000元". Text that contains no "万" and is not a
										// number makes Long.parseLong throw NumberFormatException.
										if(!chooseCredit.contains("万")){
											if(Long.parseLong(chooseCredit)>=10000){
												chooseCredit=Long.parseLong(chooseCredit)/10000+"万";
											}else{
												chooseCredit= chooseCredit+"元";
											}
										}
										inquiryInfoObj.setInsucrance_content(chooseCredit);
										inquiryInfoObj.setInsucrance_contentId(credit_id);
										inquiryInfoObj.setInsurance_id(coverageBean.getId());
										inquiryInfoObj.setInsurance_name(coverageBean.getName());
										inquiryInfoObj.setInsurance_catname(insuranceBean.getName());
										inquiryInfoObj.setInsurance_catid(coverageBean.getCategory_id());
										
										if(IdObj.getStatus().equals("0")){
											coverageBean.setValue(chooseCredit+" (不计免赔)");
											inquiryInfoObj.setBjmp_status("0");
										}else{
											coverageBean.setValue(chooseCredit);
											inquiryInfoObj.setBjmp_status("1");
										}
										
										InquiryInfoBeanList.add(inquiryInfoObj);
									}
									
									
								}
							}	
							//文字描述型额度
						}else if(chooseFieldList !=null && chooseFieldList.size()>0){
							for (FieldBean fieldBean : chooseFieldList) {
								// Field-type coverages keep their text unchanged and record the
								// field id as the content id.
								if(IdObj.getInsurance_field_id().equals(fieldBean.getId())){
									String  chooseField =fieldBean.getField();
									String field_id =fieldBean.getId();
									if(field_id!=null){
										InquiryInfoBean inquiryInfoObj =new  InquiryInfoBean();
										inquiryInfoObj.setInsucrance_content(chooseField);
										
										
										if(IdObj.getStatus().equals("0")){
											coverageBean.setValue(chooseField+" (不计免赔)");
											inquiryInfoObj.setBjmp_status("0");
										}else{
											coverageBean.setValue(chooseField);
											inquiryInfoObj.setBjmp_status("1");
										}
										inquiryInfoObj.setInsucrance_contentId(field_id);
										inquiryInfoObj.setInsurance_id(coverageBean.getId());
										inquiryInfoObj.setInsurance_name(coverageBean.getName());
										inquiryInfoObj.setInsurance_catname(insuranceBean.getName());
										inquiryInfoObj.setInsurance_catid(coverageBean.getCategory_id());
										
										InquiryInfoBeanList.add(inquiryInfoObj);
									}
									
									
								}
							}	
						}
						
						
						// The adapters are notified after each match so the rows show the values
						// just written onto the beans.
						bujixianApapter.notifyDataSetChanged();
						jibenxianApapter.notifyDataSetChanged();
						fujiaxianApapter.notifyDataSetChanged();
						qiangzhixianApapter.notifyDataSetChanged();
						
						
						// Sections with empty lists are hidden again here, after initData has
						// already set visibility for the categories present in the response.
						if(fujiaxianList.size()<=0){
							ll_fujia.setVisibility(View.GONE);//如果没有附加险，就隐藏
						}
						if(jibenxianList.size()<=0){
							ll_jiben.setVisibility(View.GONE);//如果没有基本险，就隐藏
						}
						if(bujimianpei.size()<=0){
							ll_bujimianpei.setVisibility(View.GONE);//如果没有不计免赔，就隐藏
						}
						
						if(qiangzhiList.size()<=0){
							ll_qiangzhi.setVisibility(View.GONE);//如果没有强制险，就隐藏
						}
					}
				}
			}
		}
	}

	/**
	 * Fills the four lists in place from categories whose names exactly equal one of four fixed
	 * names, and shows or hides each section by whether its list is empty. Categories with other
	 * names are ignored. A category missing from the response leaves its list and section as they
	 * were. No adapter is notified here, so the rows update when selectTaocan notifies.
	 */
	private void initData(List<InsuranceBean> myxianzhongList) {
		
		for(int i=0;i<myxianzhongList.size();i++){
			if("强制险".equals(myxianzhongList.get(i).getName())){
				//匹配强制险
				qiangzhiList.clear();
				qiangzhiList.addAll(myxianzhongList.get(i).getInsurance());
				if(qiangzhiList.size()>0){
					ll_qiangzhi.setVisibility(View.VISIBLE);
				}else{
					ll_qiangzhi.setVisibility(View.GONE);
				}
			}
			if("附加险".equals(myxianzhongList.get(i).getName())){
				//匹配附加险
				fujiaxianList.clear();
				fujiaxianList.addAll(myxianzhongList.get(i).getInsurance());
				if(fujiaxianList.size()>0){
					ll_fujia.setVisibility(View.VISIBLE);
				}else{
					ll_fujia.setVisibility(View.GONE);
				}
			}
			
			if("基本险".equals(myxianzhongList.get(i).getName())){
				//匹配基本险
				jibenxianList.clear();
				jibenxianList.addAll(myxianzhongList.get(i).getInsurance());
				if(jibenxianList.size()>0){
					ll_jiben.setVisibility(View.VISIBLE);
				}else{
					ll_jiben.setVisibility(View.GONE);
				}
			}
			
			if("不计免赔特约条款".equals(myxianzhongList.get(i).getName())){
				//匹配不计免赔
				bujimianpei.clear();
				bujimianpei.addAll(myxianzhongList.get(i).getInsurance());
				if(bujimianpei.size()>0){
					ll_bujimianpei.setVisibility(View.VISIBLE);
				}else{
					ll_bujimianpei.setVisibility(View.GONE);
				}
			}
	}

	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rl_insuran:
			// The current label is passed so the wheel can open on the package already shown.
			String show_taocan = tv_choose_tancan.getText().toString().trim();
			showMyDialogTaoCan(show_taocan);
			break;
		case R.id.btn_commit:
			
			// Commit needs at least one of the two toggles on; it then opens the order
			// confirmation screen with no extras.
			if (!isInsuredJQX&&!isInsuredSYX) {
				T.ss("至少选择一个险种");
				break;
			}
			
			Intent intent = new Intent(mActivity,ZHSureOrderActivity.class);
			startActivity(intent);
			break;
		case R.id.img_syx:
			// Turning this toggle off hides the whole first section; turning it on shows the
			// section again.
			if (isInsuredSYX) {//开关状态
				img_syx.setImageResource(R.drawable.turn_off2);
				ll_syx.setVisibility(View.GONE);
				isInsuredSYX =false;
			}else{
				img_syx.setImageResource(R.drawable.turn_on2);
				ll_syx.setVisibility(View.VISIBLE);
				isInsuredSYX =true;
			}
			break;
		case R.id.rl_picc_date1:
			String nowDate1 = tv_date1.getText().toString();
			// The picker starts at the shown date and writes the chosen date back into tv_date1.
			showChooseDateDialog1(nowDate1);
			break;
		case R.id.tv_query_date:
			// The request only shows the server message for codes other than "0001000" and
			// "3000106".
			getQueryDate();//自动查询日期
			break;
		case R.id.img_jqx:
			// This toggle controls whether the second date row is visible.
			if (!isInsuredJQX) {//开关状态
				img_jqx.setImageResource(R.drawable.turn_on2);
				rl_picc_date2.setVisibility(View.VISIBLE);
				isInsuredJQX =true;
			}else{
				img_jqx.setImageResource(R.drawable.turn_off2);
				rl_picc_date2.setVisibility(View.GONE);
				isInsuredJQX =false;
			}
			break;
		case R.id.rl_picc_date2:
			String nowDate2 = tv_date2.getText().toString();
			showChooseDateDialog2(nowDate2);
			break;
		default:
			break;
		}
	}

	/**
	 * Chooses the next screen by fromWhereType: "1" and "2" open their own confirmation screens
	 * with the plate number; any other non-null value opens the new-car screen, but only when
	 * carObj is present. A null fromWhereType starts nothing. All three routes pass the start date
	 * and the inquiry list and use request code 200.
	 */
	private void jumpToInsureactivity(List<InquiryInfoBean> InquiryInfoBeanList) {
			Intent intent = new Intent();
			if (fromWhereType != null){
				if("1".equals(fromWhereType)){
					intent.setClass(mActivity, PreciseInfoSureActivity.class);
					intent.putExtra("car_number", car_number);
					intent.putExtra("start_date", tv_date1.getText().toString().trim());
					intent.putExtra("inquiryInfoBeanList", (Serializable)InquiryInfoBeanList);
					
					startActivityForResult(intent, 200);
				}else if("2".equals(fromWhereType)){
					intent.setClass(mActivity, CameraInfoSureActivity.class);
					intent.putExtra("car_number", car_number);
					intent.putExtra("start_date", tv_date1.getText().toString().trim());
					intent.putExtra("inquiryInfoBeanList", (Serializable)InquiryInfoBeanList);
					startActivityForResult(intent, 200);
				}else{
					if (carObj != null) {
						intent.setClass(mActivity, NewCarInfoSureActivity.class);
						intent.putExtra("carObj", carObj);
						intent.putExtra("start_date", tv_date1.getText().toString().trim());
						intent.putExtra("inquiryInfoBeanList", (Serializable)InquiryInfoBeanList);
						startActivityForResult(intent, 200);
					}
				}
				
				
				
			}
			
	}
	
	/**
	 * Shows a one-button dialog asking the user to choose at least one coverage; its confirm
	 * callback has an empty body.
	 */
	private void showToastDialog() {
		MyDialog1 dialog = new MyDialog1(this,"至少选择一个险种进行投保",
				"确认继续",
				new Dialog1ConfirmListener() {
					@Override
					public void onConfirmClick() {
						
					}
				});
		dialog.show();
	}
	
	
	
	/**
	 * Request 100 brings back the edited coverage, and request 200 switches the screen into edit
	 * mode; any result other than RESULT_OK is ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 100:

				if (data != null) {
					CoverageBean myCoverageBeanObj = (CoverageBean) data
							.getSerializableExtra("CoverageBean");
					
					// For type "0" numeric amounts, the bean value and the display differ:
					// "200000" with status "0" gives bean value "20万" and display "20万 (不计免赔)".
					// The same amount with another status gives "20万" for both. Values containing
					// "万", or of any other type, are only given the status suffix for display, and
					// the bean value stays as returned.
					String value = myCoverageBeanObj.getValue();
					String type =myCoverageBeanObj.getType();
					String mianPeiStatus =myCoverageBeanObj.getStatus();
					if (!"不投".equals(value)) {
							if (value != null) {
								if(!value.contains("万")){
									if("0".equals(type)){
										if("0".equals(mianPeiStatus)){
											if(Long.parseLong(value)>=10000){
												myCoverageBeanObj.setValue(Long.parseLong(value)/10000+"万");
												value=Long.parseLong(value)/10000+"万"+" (不计免赔)";
											}else{
												myCoverageBeanObj.setValue(value+"元");
												value=  value+"元"+" (不计免赔)";
											}
										}else{
											if(Long.parseLong(value)>=10000){
												value=Long.parseLong(value)/10000+"万";
											}else{
												value= value+"元";
											}
											myCoverageBeanObj.setValue(value);
										}
									}else{
										value =setStrictValue(value, mianPeiStatus);
									}
								}else{
									value =setStrictValue(value, mianPeiStatus);
								}
							}
							// The returned bean is a deserialized copy, so the visible row changes
							// only by writing onto chooseobj.
							chooseobj.setValue(value);
							
							boolean isExist =false;
							// Ids are compared as text, and every entry with the same insurance id
							// gets the new status and the undecorated bean value.
							for(int i=0;i<InquiryInfoBeanList.size();i++){
								if((InquiryInfoBeanList.get(i).getInsurance_id()+"").equals(myCoverageBeanObj.getId())){
									isExist=true;
									InquiryInfoBeanList.get(i).setBjmp_status(mianPeiStatus);
									InquiryInfoBeanList.get(i).setInsucrance_content(myCoverageBeanObj.getValue());
								}
							}
							
							if(!isExist){
								InquiryInfoBean inquiryInfoObj =new  InquiryInfoBean();
								// When both a credit id and a field id are present, the field id
								// wins because it is set second.
								if(myCoverageBeanObj.getMyCredit_id() !=null){
									inquiryInfoObj.setInsucrance_contentId(myCoverageBeanObj.getMyCredit_id());
								}
								if(myCoverageBeanObj.getMyField_id() !=null){
									inquiryInfoObj.setInsucrance_contentId(myCoverageBeanObj.getMyField_id());
								}
								inquiryInfoObj.setInsucrance_content(myCoverageBeanObj.getValue());
								inquiryInfoObj.setInsurance_id(myCoverageBeanObj.getId());
								inquiryInfoObj.setInsurance_name(myCoverageBeanObj.getName());
								inquiryInfoObj.setInsurance_catname(myCoverageBeanObj.getParentName());
								inquiryInfoObj.setBjmp_status(mianPeiStatus);
								inquiryInfoObj.setInsurance_catid(myCoverageBeanObj.getCategory_id());
								InquiryInfoBeanList.add(inquiryInfoObj);
							}
							
					} else {
						// "不投" clears the row's value and removes every entry with this id; the
						// loop runs backwards so that removing one entry does not skip the next.
						chooseobj.setValue(null);
						for(int i=InquiryInfoBeanList.size()-1;i>=0;i--){
							if(InquiryInfoBeanList.get(i).getInsurance_id().equals(myCoverageBeanObj.getId())){
								InquiryInfoBeanList.remove(InquiryInfoBeanList.get(i));
							}
						}
						
					}
					bujixianApapter.notifyDataSetChanged();
					jibenxianApapter.notifyDataSetChanged();
					qiangzhixianApapter.notifyDataSetChanged();
					fujiaxianApapter.notifyDataSetChanged();
					
				}
				break;
			case 200:
				if (data != null) {
					// Request 200 puts the screen into edit mode: a non-blank "fromWhere" hides
					// the title bar's left button and relabels the commit button.
					isUpdate = true;
					fromWhereType = data.getStringExtra("fromWhere");

					if (!StringUtil.isBlank(fromWhereType)) {
						titleBar.hideLeft();
						btn_commit.setText("确认修改");
					}
				}
				break;

			default:
				break;
			}
		}

	}

	/**
	 * Adds " (不计免赔)" only for status "0"; callers reach this only with a non-null value.
	 */
	private String setStrictValue(String value,String mianPeiStatus){
		return "0".equals(mianPeiStatus) ? (value+" (不计免赔)") : (value+"");
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed here; it finishes the screen only outside edit mode, and
		// other keys go to the default handling.
		boolean isConsume = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!isUpdate) {
				finish();
			}
		} else {
			isConsume = super.onKeyDown(keyCode, event);
		}
		return isConsume;

	}

	@Override
	protected void onStop() {
		super.onStop();
		// Leaving the screen ends edit mode, restoring the title button and the commit label that
		// the request-200 result changed.
		isUpdate = false;
		titleBar.showLeft();
		btn_commit.setText("下一步（提交投保方案）");
	}

	private void showChooseDateDialog1(String nowDate1) {
		DatePickDialogUtil datePicKDialog = new DatePickDialogUtil(this,
				nowDate1, false);

		// The picker writes the chosen date straight into the TextView it is given.
		datePicKDialog.dateTimePicKDialog(tv_date1, 1);

	}

	private void showChooseDateDialog2(String nowDate2) {
		DatePickDialogUtil datePicKDialog = new DatePickDialogUtil(this,
				nowDate2, false);

		datePicKDialog.dateTimePicKDialog(tv_date2, 1);

	}

	/**
	 * Opens a bottom sheet as wide as the display, with a wheel over packageInfoList. Confirming
	 * looks up the chosen name, clears the four lists and the inquiry list, updates the label and
	 * posts message 100 so the handler rebuilds the lists for that package. Cancel only closes the
	 * sheet, leaving the current package and all selections unchanged.
	 */
	public void showMyDialogTaoCan(String show_taocan) {
		WindowManager windowManager = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
		final Display display = windowManager.getDefaultDisplay();

		final Dialog mDialog = new Dialog(mActivity, R.style.bottomrDialogStyle);
		mDialog.setCanceledOnTouchOutside(true);
		View  outerView = (View) LayoutInflater.from(mActivity).inflate(
						R.layout.wheel_view_zh_taocan, null);
		outerView.setMinimumWidth(display.getWidth());
		ZHTaoCanWheelView wv = (ZHTaoCanWheelView) outerView.findViewById(R.id.wheel_view_wv);
		wv.setItems(packageInfoList);
		// Preselects the wheel by the current label. If no name matches, the selection and arg2
		// keep their earlier values, and an unset selectChoose_taocan takes the first package's
		// name. With duplicate names, the last index wins.
		if (selectChoose_taocan == null && packageInfoList.size() > 0) {
			selectChoose_taocan = packageInfoList.get(0).getName();
		}
		for (int i = 0; i < packageInfoList.size(); i++) {//设置默认套餐
			if (packageInfoList.get(i).getName().equals(show_taocan)) {
				wv.setSeletion(i);
				selectChoose_taocan = packageInfoList.get(i).getName();
				arg2=i;
			}
		}
		wv.setOnWheelViewListener(new ZHTaoCanWheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, PackageInfoBean item) {
				// Scrolling only records the name; nothing changes until the user confirms.
				selectChoose_taocan = item.getName();
			}
		});

		TextView tv_ok = (TextView) outerView.findViewById(R.id.tv_ok);
		tv_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();

				choose_taocan = selectChoose_taocan;
				
				// The index is found by name, so with duplicate names the last match is sent.
				for (int i = 0; i < packageInfoList.size(); i++) {
					if(packageInfoList.get(i).getName().equals(choose_taocan)){
						arg2=i;
					}
				}
				
				fujiaxianList.clear();
				jibenxianList.clear();
				bujimianpei.clear();
				qiangzhiList.clear();
				// The inquiry list must be emptied here, because selectTaocan only appends and
				// would otherwise keep entries from the previous package.
				InquiryInfoBeanList.clear();
				
				tv_choose_tancan.setText(choose_taocan);
				Message mess = myHand.obtainMessage();
				mess.what = 100;
				
				mess.obj = arg2;
				myHand.sendMessage(mess);
			}
		});
		TextView cancel = (TextView) outerView.findViewById(R.id.tv_close);
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
		mDialog.setContentView(outerView);
		Window dialogWindow = mDialog.getWindow();
		// Bottom-left gravity with zero offsets pins the sheet to the bottom edge of the screen.
		dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.x = 0; // 新位置X坐标
		lp.y = 0; // 新位置Y坐标
		dialogWindow.setAttributes(lp);
		mDialog.show();
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Analytics page start and end use the same page name, so each visit is recorded as a
		// start paired with an end.
		MobclickAgent.onPageStart("中华联合车险-投保方案");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("中华联合车险-投保方案");
		MobclickAgent.onPause(this);
	}
}
