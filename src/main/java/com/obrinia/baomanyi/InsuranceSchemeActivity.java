/*
 * Builds an insurance plan screen: it downloads packages and coverage categories, lets the user
 * pick a package or adjust single coverages, and collects the chosen coverages into a list that is
 * passed on to a confirmation screen. getInsurances fetches the data, initData sorts coverages
 * into four category lists that back four ListViews, and selectTaocan marks the coverages a
 * package contains and records them in InquiryInfoBeanList. Picking another package clears the
 * lists and posts a message whose handler parses the saved response again before applying the
 * package. Editing one coverage goes through InsuredSideslipActivity and onActivityResult, and the
 * start date defaults to today and can be changed with a date dialog.
 */
package com.obrinia.baomanyi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obrinia.adapter.ToubaofanganAdapter;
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
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

/**
 * 功能说明： 投保方案
 */
public class InsuranceSchemeActivity extends BaseActivity implements View.OnClickListener {
	private ImageView iv_arrow;
	private TextView tv_date,choose_tancan;//日期,套餐
	private LinearLayout ll_qiangzhi,ll_fujia,ll_bujimianpei,ll_jiben;
	private ListViewInScrollView lv_taocan,lv_jiben,lv_fujia,lv_bujimianpei,lv_qiangzhi;//选择套餐，基本险，不计免赔，附加险，强制险
	/**
	 * Packages shown in lv_taocan; the adapter holds this same list, so it is cleared and refilled
	 * in place rather than replaced.
	 */
	private List<PackageInfoBean> packageInfoList=new ArrayList();
	/**
	 * The four category lists are filled by initData by matching category names and are shared
	 * with their adapters, which is why they are only cleared and refilled, never reassigned.
	 */
	private List<CoverageBean> fujiaxianList=new ArrayList();
	private List<CoverageBean> jibenxianList=new ArrayList();
	private List<CoverageBean> bujimianpei=new ArrayList();
	private List<CoverageBean> qiangzhiList=new ArrayList();
	/**
	 * Coverages currently chosen for submission. selectTaocan builds it, onActivityResult edits
	 * it, and jumpToInsureactivity sends it on. An empty list blocks the submit button.
	 */
	private List<InquiryInfoBean> InquiryInfoBeanList=new ArrayList();
	private ToubaofanganAdapter taoCanAdapter;
	private Button btn_commit;
	private int month;
	private int day;
	private String car_number;//车牌号
	private Calendar calendar;
	private XianzhongApapter bujixianApapter,fujiaxianApapter,jibenxianApapter,qiangzhixianApapter;
	/**
	 * The category item last tapped; onActivityResult writes the display text back into it, so it
	 * must be set before the side page returns.
	 */
	private CoverageBean chooseobj;
	int myIndex ;//附加险,底下线的index
	private Handler myHand;//接受分线险
	private MyCarBean carObj;
	/**
	 * Chooses the confirmation page in jumpToInsureactivity ("1", "2", or any other value with
	 * carObj present), and is replaced by the value returned from that page.
	 */
	private String fromWhereType;//来自哪里的调整
	private String myValue;
	/**
	 * Full response of the package request, kept so the handler can rebuild fresh coverage beans
	 * when another package is picked.
	 */
	private String xianzhongListJson;
	/**
	 * True while the screen is in confirm-changes mode after returning from a confirmation page;
	 * it makes the back key do nothing and is reset in onStop.
	 */
	private boolean isUpdate=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_insurancescheme);
		getDateFromIntent();
		// Message 100 carries the tapped package position. The click handler has already emptied
		// all lists, so parsing the saved response again gives coverage beans with no values left
		// from the earlier package; initData then refills the categories and selectTaocan applies
		// the new package.
		myHand=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 100:
					int clickPosition=(Integer) msg.obj;
					//套餐包内险种的json
					String data = GsonUtil.getInstance().getValue(xianzhongListJson, "data");
					InsuranceSchemeBean insuranceSchemeBeanObj=GsonUtil.getInstance().json2Bean(data, InsuranceSchemeBean.class);
					final List<InsuranceBean> myxianzhongList=insuranceSchemeBeanObj.getInsurance();
					//套餐包
					PackageInfoBean taocanObj=packageInfoList.get(clickPosition);
					initData(myxianzhongList);
					selectTaocan(taocanObj,myxianzhongList);
					break;
				default:
					break;
				}
			}
		};
		// Calendar months are zero-based, hence the +1; month and day are only used to format the
		// initial start date.
		calendar = Calendar.getInstance();
		month = calendar.get(Calendar.MONTH) + 1;
		day = calendar.get(Calendar.DAY_OF_MONTH);
		initView();
		initEvent();
		getInsurances();
		// Registered so that onFinishEvent can close this screen when an order flow finishes.
		registerEventBus();
	}
	@Subscribe
	public void onFinishEvent(FinishEvent event) {
		if (event.type == FinishEvent.CAR_ORDER_FINISH) { //关闭此页面
			finish();
		}
	}


	private void getDateFromIntent() {
		Intent intent = getIntent();
		car_number = intent.getStringExtra("car_number");
		fromWhereType=intent.getStringExtra("fromWhereType");
		carObj=(MyCarBean) intent.getSerializableExtra("carObj");
	}

	private void initView() {
		((ScrollView) findMyViewById(R.id.scrollView1)).setVisibility(View.VISIBLE);
		btn_commit = (Button) findMyViewById(R.id.btn_commit);
		tv_date = (TextView) findMyViewById(R.id.tv_date);
		// Pads month and day to two digits, so month 3 and day 7 end the text with "-03-07".
		tv_date.setText(calendar.get(Calendar.YEAR) + "-"
				+ (month >= 10 ? month : ("0" + month)) + "-"
				+ (day >= 10 ? day : ("0" + day)));
		iv_arrow=(ImageView) findMyViewById(R.id.iv_arrow);
		choose_tancan=(TextView) findMyViewById(R.id.choose_tancan);
		// Each adapter wraps one category list; notifyDataSetChanged after a change to a list or
		// to a bean's value refreshes the rows.
		bujixianApapter=new XianzhongApapter(mActivity,bujimianpei);
		jibenxianApapter=new XianzhongApapter(mActivity,jibenxianList);
		qiangzhixianApapter=new XianzhongApapter(mActivity,qiangzhiList);
		fujiaxianApapter=new XianzhongApapter(mActivity,fujiaxianList);
		lv_taocan=(ListViewInScrollView) findMyViewById(R.id.lv_taocan);
		taoCanAdapter = new ToubaofanganAdapter(mActivity,packageInfoList);
		lv_taocan.setAdapter(taoCanAdapter);
		ll_qiangzhi=(LinearLayout) findMyViewById(R.id.ll_qiangzhi);
		ll_fujia=(LinearLayout) findMyViewById(R.id.ll_fujia);
		ll_bujimianpei=(LinearLayout) findMyViewById(R.id.ll_bujimianpei);
		ll_jiben=(LinearLayout) findMyViewById(R.id.ll_jiben);
		lv_jiben=(ListViewInScrollView) findMyViewById(R.id.lv_jiben);
		lv_fujia=(ListViewInScrollView) findMyViewById(R.id.lv_fujia);
		lv_bujimianpei=(ListViewInScrollView) findMyViewById(R.id.lv_bujimianpei);
		lv_qiangzhi=(ListViewInScrollView) findMyViewById(R.id.lv_qiangzhi);
		lv_jiben.setAdapter(jibenxianApapter);
		lv_fujia.setAdapter(fujiaxianApapter);
		lv_bujimianpei.setAdapter(bujixianApapter);
		lv_qiangzhi.setAdapter(qiangzhixianApapter);
		//基本险点击
		lv_jiben.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position,long id) {
				Intent	intent=new Intent(mActivity,InsuredSideslipActivity.class);
				chooseobj=jibenxianList.get(position);
				chooseobj.setParentName("基本险");
				intent.putExtra("coverageBean", chooseobj);
				startActivityForResult(intent, 100);
			}
		});
		lv_fujia.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				myIndex=position;
				Intent	intent=new Intent(mActivity,InsuredSideslipActivity.class);
				chooseobj=fujiaxianList.get(position);
				chooseobj.setParentName("附加险");
				intent.putExtra("coverageBean", chooseobj);
				startActivityForResult(intent, 100);
			}
		});
		lv_bujimianpei.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				myIndex=position;
				Intent	intent=new Intent(mActivity,InsuredSideslipActivity.class);
				chooseobj=bujimianpei.get(position);
				chooseobj.setParentName("不计免赔特约条款");
				intent.putExtra("coverageBean", chooseobj);
				startActivityForResult(intent, 100);
			}
		});
		lv_qiangzhi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				myIndex=position;
				Intent	intent=new Intent(mActivity,InsuredSideslipActivity.class);
				chooseobj=qiangzhiList.get(position);
				chooseobj.setParentName("强制险");
				intent.putExtra("coverageBean", chooseobj);
				startActivityForResult(intent, 100);
			}
		});
		//套餐的点击
		lv_taocan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Everything chosen so far is discarded before the new package is applied.
				fujiaxianList.clear();
				jibenxianList.clear();
				bujimianpei.clear();
				qiangzhiList.clear();
				InquiryInfoBeanList.clear();
				choose_tancan.setText(packageInfoList.get(position).getName());
				// Unchecks every package, so the toggle below always leaves only the tapped one
				// checked.
				for (int i = 0; i < packageInfoList.size(); i++) {
					if(packageInfoList.get(i).isCheck()){
						packageInfoList.get(i).setCheck(false);
					}else{
						continue;
					}
				}
				packageInfoList.get(position).setCheck(!packageInfoList.get(position).isCheck());
				taoCanAdapter.notifyDataSetChanged();
				// Collapses the package list and sets the tag "shang", which onClick reads as the
				// collapsed state.
				iv_arrow.setImageResource(R.drawable.arrow_on);
				iv_arrow.setTag("shang");
				lv_taocan.setVisibility(View.GONE);
				// Rebuilding is posted through the handler rather than done here, so it runs after
				// this click handler returns.
				Message mess = myHand.obtainMessage();
				mess.what = 100;
				mess.obj= position;
				myHand.sendMessage(mess);
			}
		});
	}

	private void initEvent() {
		iv_arrow.setOnClickListener(this);
		((RelativeLayout) findMyViewById(R.id.rl_picc_date)).setOnClickListener(this);
		btn_commit.setOnClickListener(this);
		((RelativeLayout) findMyViewById(R.id.rl_insuran)).setOnClickListener(this);
	}
	/**
	 * 获取保险套餐
	 */
	private void getInsurances() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", getUserToken());
		HttpSender sender = new HttpSender(HttpUrl.getPackage,
				"获取保险套餐", map, new MyOnHttpResListener(){
			@Override
			public void onComplete(String json, String code, String msg,String data) {
				// Only this code counts as success; any other shows the server message and leaves
				// the lists empty.
				if ("0901200".equals(code)) {
					List<PackageInfoBean> mytaocanList;
					List<InsuranceBean> myxianzhongList;
					xianzhongListJson=json;
					InsuranceSchemeBean insuranceSchemeBeanObj=GsonUtil.getInstance().json2Bean(data, InsuranceSchemeBean.class);
					mytaocanList=insuranceSchemeBeanObj.getPackageInfo();
					myxianzhongList=insuranceSchemeBeanObj.getInsurance();
					// Categories are filled before packages are applied, so selectTaocan finds the
					// category lists populated.
					initData(myxianzhongList);
					if(mytaocanList!=null&&mytaocanList.size()>0){
						packageInfoList.clear();
						packageInfoList.addAll(mytaocanList);
						taoCanAdapter.notifyDataSetChanged();
					}
					if(myxianzhongList!=null&&myxianzhongList.size()>0){
						// Each package flagged default "1" is checked and applied; packages are
						// applied only when the response also holds coverages.
						for (PackageInfoBean taocanObj : packageInfoList) {
							if(taocanObj.getIs_default().equals("1")){//选中套餐
								for (int j = 0; j < packageInfoList.size(); j++) {
									if(packageInfoList.get(j).getId()==taocanObj.getId()){
										packageInfoList.get(j).setCheck(true);
										taoCanAdapter.notifyDataSetChanged();
									}
								}
								choose_tancan.setText(taocanObj.getName());
								selectTaocan(taocanObj,myxianzhongList);
							}
						}
					}
				}else{
					T.ss(msg);
				}
			}
		});
		sender.setContext(this); 
		sender.sendPost();
	}

	/**
	 * 选择某个套餐-根据默认套餐显示相应数据
	 * @param taocanObj  套餐对象
	 * @param xianzhonglist 险种集合
	 */
	private void selectTaocan(PackageInfoBean taocanObj,List<InsuranceBean> xianzhonglist ){
		// For every coverage id in the package, scans every category for a coverage whose id, as
		// text, equals it; each match sets that bean's display value and adds an entry to
		// InquiryInfoBeanList. Nothing is cleared here, so callers empty the list first when
		// replacing a package.
		for (PackageInfoBean.InsuranceIdBean IdObj : taocanObj.getInfo()) {
			for (InsuranceBean insuranceBean : xianzhonglist) {
				List<CoverageBean> myInsuranceList = insuranceBean.getInsurance();
				for (CoverageBean coverageBean : myInsuranceList) {
					if(("" + coverageBean.getId()).equals(IdObj.getInsurance_id())){
						List<CreditBean> chooseCreditList = coverageBean.getCredit();
						List<FieldBean> chooseFieldList = coverageBean.getField();
						String chooseCredit,credit_id,field_id,chooseField;
						InquiryInfoBean inquiryInfoObj;
						// Credit status "1" means the coverage is simply taken, with content "投保"
						// and no amount; status "0" selects the no-deductible option, shown as a
						// suffix. This branch continues before the section-hiding code below.
						if(IdObj.getCredit_status().equals("1")){//直接投保
							inquiryInfoObj=new InquiryInfoBean();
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
								myValue="投保 (不计免赔)";
							}else{
								myValue="投保";
							}
							coverageBean.setValue(myValue);
							bujixianApapter.notifyDataSetChanged();
							jibenxianApapter.notifyDataSetChanged();
							fujiaxianApapter.notifyDataSetChanged();
							continue;
						}
						// Otherwise the package names an amount option by credit id, or, when the
						// coverage has no amounts, a field option by field id; amounts win when
						// both lists are non-empty.
						if(chooseCreditList!=null&&chooseCreditList.size()>0){
							for (CreditBean creditBean : chooseCreditList) {
								if(IdObj.getInsurance_credit_id().equals(creditBean.getId())){//估值或保额
									chooseCredit=creditBean.getCredit();
									credit_id=creditBean.getId();
									if(credit_id!=null){
										inquiryInfoObj=new InquiryInfoBean();
										// Plain amounts are shortened: "50000" becomes "5万",
										// "15000" becomes "1万" by integer division, and "5000"
										// becomes "5000元"; text already holding 万 is kept. A
										// non-numeric amount makes parseLong throw.
										if(!chooseCredit.contains("万")){
											if(Long.parseLong(chooseCredit)>=10000){
												chooseCredit=(Long.parseLong(chooseCredit)/10000)+"万";
											}else{
												chooseCredit=chooseCredit+"元";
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
						}else if(chooseFieldList!=null&&chooseFieldList.size()>0){
							for (FieldBean fieldBean : chooseFieldList) {
								if(IdObj.getInsurance_field_id().equals(fieldBean.getId())){//字段
									chooseField=fieldBean.getField();
									field_id=fieldBean.getId();
									if(field_id!=null){
										inquiryInfoObj=new InquiryInfoBean();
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

						bujixianApapter.notifyDataSetChanged();
						jibenxianApapter.notifyDataSetChanged();
						fujiaxianApapter.notifyDataSetChanged();
						qiangzhixianApapter.notifyDataSetChanged();
						// Sections whose category list is empty are hidden.
						if(fujiaxianList.size()<=0){
							ll_fujia.setVisibility(View.GONE);
						}
						if(jibenxianList.size()<=0){
							ll_jiben.setVisibility(View.GONE);
						}
						if(bujimianpei.size()<=0){
							ll_bujimianpei.setVisibility(View.GONE);
						}
						if(qiangzhiList.size()<=0){
							ll_qiangzhi.setVisibility(View.GONE);
						}
					}
				}
			}
		}



	}
	private void initData(List<InsuranceBean> myxianzhongList){
		// Categories are matched by exact name; any other name is ignored, and a category missing
		// from the response leaves its list and section visibility unchanged.
		for (int i = 0; i < myxianzhongList.size(); i++) {//分类处理险种
			if("强制险".equals(myxianzhongList.get(i).getName())){
				qiangzhiList.clear();
				qiangzhiList.addAll(myxianzhongList.get(i).getInsurance());
				if(qiangzhiList.size()>0){
					ll_qiangzhi.setVisibility(View.VISIBLE);
				}else{
					ll_qiangzhi.setVisibility(View.GONE);
				}
			}
			if("附加险".equals(myxianzhongList.get(i).getName())){
				fujiaxianList.clear();
				fujiaxianList.addAll(myxianzhongList.get(i).getInsurance());
				if(fujiaxianList.size()>0){
					ll_fujia.setVisibility(View.VISIBLE);
				}else{
					ll_fujia.setVisibility(View.GONE);
				}
			}
			if("基本险".equals(myxianzhongList.get(i).getName())){
				jibenxianList.clear();
				jibenxianList.addAll(myxianzhongList.get(i).getInsurance());
				if(jibenxianList.size()>0){
					ll_jiben.setVisibility(View.VISIBLE);
				}else{
					ll_jiben.setVisibility(View.GONE);
				}
			}
			if("不计免赔特约条款".equals(myxianzhongList.get(i).getName())){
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_insuran:
			// The arrow tag records whether the package list is collapsed ("shang") or open
			// ("xia"); each tap flips both the tag and the list visibility.
			String tag=(String) iv_arrow.getTag();
			if(tag.equals("shang")){
				iv_arrow.setImageResource(R.drawable.arrow_up);
				iv_arrow.setTag("xia");
				lv_taocan.setVisibility(View.VISIBLE);
			}else if(tag.equals("xia")){
				iv_arrow.setImageResource(R.drawable.arrow_on);
				iv_arrow.setTag("shang");
				lv_taocan.setVisibility(View.GONE);
			}
			break;
		case R.id.rl_picc_date: // 修改起保日期
			String nowDate = tv_date.getText().toString();
			showChooseDateDialog(nowDate);
			break;
		case R.id.btn_commit:
			// Submitting needs at least one chosen coverage; otherwise a dialog says so and its
			// confirm button does nothing.
			if(InquiryInfoBeanList.size()>0){
				jumpToInsureactivity(InquiryInfoBeanList);
			}else{
				showToastDialog();
			}
			break;
		default:
			break;
		}
	}
	/**
	 * 跳转到保险确认页面
	 */
	private void jumpToInsureactivity(List<InquiryInfoBean> InquiryInfoBeanList){
		Intent intent=new Intent();
		// Nothing is started when fromWhereType is null. "1" and "2" pass the plate number, any
		// other value passes carObj if present; every target gets the start date and the chosen
		// list and uses request code 200.
		if(fromWhereType!=null){
			if("1".equals(fromWhereType)){
				intent.setClass(mActivity, PreciseInfoSureActivity.class);
				intent.putExtra("car_number", car_number);
				intent.putExtra("start_date", tv_date.getText().toString().trim());
				intent.putExtra("inquiryInfoBeanList", (Serializable)InquiryInfoBeanList);
				startActivityForResult(intent, 200);
			}else if("2".equals(fromWhereType)){
				intent.setClass(mActivity, CameraInfoSureActivity.class);
				intent.putExtra("car_number", car_number);
				intent.putExtra("start_date", tv_date.getText().toString().trim());
				intent.putExtra("inquiryInfoBeanList", (Serializable)InquiryInfoBeanList);
				startActivityForResult(intent, 200);
			}else if(carObj!=null){
				intent.setClass(mActivity, NewCarInfoSureActivity.class);
				intent.putExtra("carObj", carObj);
				intent.putExtra("start_date", tv_date.getText().toString().trim());
				intent.putExtra("inquiryInfoBeanList", (Serializable)InquiryInfoBeanList);
				startActivityForResult(intent, 200);
			}
		}
	}
	private void showToastDialog() {
		MyDialog1 dialog = new MyDialog1(this,"至少选择一个险种进行投保", "确认继续", new MyDialog1.Dialog1ConfirmListener() {
			@Override
			public void onConfirmClick() {
			}
		});
		dialog.show();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are handled only on RESULT_OK, so a cancelled side page leaves the coverage
		// unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {//险种分类滑块
			case 100:
				if(data!=null){
					CoverageBean myCoverageBeanObj=(CoverageBean) data.getSerializableExtra("CoverageBean");
					String value=myCoverageBeanObj.getValue();//1600，投保，不投
					String type=myCoverageBeanObj.getType();
					String mianPeiStatus=myCoverageBeanObj.getStatus();//0:不计免赔体现"(不计免赔)",1：不体现
					boolean isExist=false;
					// Any value other than "不投" keeps or adds the coverage.
					if(!"不投".equals(value)){//只处理投保和投保具体的值
						if (value != null) {
							if (!value.contains("万")) {
								// For type "0" with a plain number the amount is shortened as in
								// selectTaocan. The bean keeps the bare amount while the tapped
								// item shows the suffix for status "0": "16000" with status "0"
								// gives "1万" on the bean and "1万 (不计免赔)" on screen.
								if ("0".equals(type)) {
									if ("0".equals(mianPeiStatus)) {
										if (Long.parseLong(value) >= 10000) {
											myCoverageBeanObj.setValue((Long.parseLong(value) / 10000) + "万");
											value = (Long.parseLong(value) / 10000) + "万 (不计免赔)";
										} else {
											myCoverageBeanObj.setValue(value + "元");
											value = value + "元 (不计免赔)";
										}
									} else {
										if (Long.parseLong(value) >= 10000) {
											value = (Long.parseLong(value) / 10000) + "万";
										} else {
											value = value + "元";
										}
										myCoverageBeanObj.setValue(value);
									}
								} else {
									// Other types and amounts already in 万 are not converted; only
									// the suffix is added for status "0", and the bean's value
									// stays as returned.
									value=setStrictValue(value,mianPeiStatus);
								}
							} else {
								value=setStrictValue(value,mianPeiStatus);
							}
						}
						// The tapped item in the category list gets the text shown on screen.
						chooseobj.setValue(value);
						for (int i = 0; i < InquiryInfoBeanList.size(); i++) {
							// Every entry with this coverage id takes the new status, the
							// bean's value, which has no suffix, and the chosen option's id.
							if (("" + InquiryInfoBeanList.get(i).getInsurance_id()).equals(myCoverageBeanObj.getId())) {
								isExist = true;//存在
								InquiryInfoBeanList.get(i).setBjmp_status(mianPeiStatus);
								InquiryInfoBeanList.get(i).setInsucrance_content(myCoverageBeanObj.getValue());
								InquiryInfoBeanList.get(i).setInsucrance_contentId(myCoverageBeanObj.getMyField_id() != null ? myCoverageBeanObj.getMyField_id() : myCoverageBeanObj.getMyCredit_id());
							}
						}
						// A coverage not yet in the list gets a new entry; a field id, when
						// present, overrides the credit id, matching the update branch above.
						if(!isExist){//不存在然后添加
							InquiryInfoBean inquiryInfoObj=new InquiryInfoBean();
							if(myCoverageBeanObj.getMyCredit_id()!=null){
								inquiryInfoObj.setInsucrance_contentId(myCoverageBeanObj.getMyCredit_id());
							}
							if(myCoverageBeanObj.getMyField_id()!=null){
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
					}else{//不投,先设置值为空，然后移除
						// Declining clears the item's value and removes every entry with this
						// coverage id, scanning backwards so removals do not shift entries not yet
						// visited.
						chooseobj.setValue(null);
						for (int i = InquiryInfoBeanList.size() - 1; i >= 0; i--) {
							if(InquiryInfoBeanList.get(i).getInsurance_id().equals(myCoverageBeanObj.getId())){
								InquiryInfoBeanList.remove(InquiryInfoBeanList.get(i));
							}
						}
					}
					//刷新数据
					bujixianApapter.notifyDataSetChanged();
					jibenxianApapter.notifyDataSetChanged();
					qiangzhixianApapter.notifyDataSetChanged();
					fujiaxianApapter.notifyDataSetChanged();
				}
				break;
			case 200://如果从确认信息页回来，就变成确认修改页面
				if(data!=null){
					// Returning from a confirmation page with data switches to confirm-changes
					// mode. This runs after the onStop reset that happened when the page was
					// opened, so the mode lasts until the screen stops again.
					isUpdate=true;
					fromWhereType=data.getStringExtra("fromWhere");
					if(!StringUtil.isBlank(fromWhereType)){//有值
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
	 * 不计免赔数值
	 * @param value
	 * @param mianPeiStatus
	 * @return
	 */
	private String setStrictValue(String value,String mianPeiStatus) {
		// Appends the no-deductible suffix for status "0" and otherwise returns the value as
		// given.
		if("0".equals(mianPeiStatus)){
			value=value+" (不计免赔)";
		}else{
			value=""+value;
		}
		return value;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed: it closes the screen normally and does nothing in
		// confirm-changes mode.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(!isUpdate){
				finish();
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	@Override
	protected void onStop() {
		super.onStop();
		// Leaving the screen ends confirm-changes mode and restores the title's left button and
		// the default button text.
		isUpdate=false;
		titleBar.showLeft();
		btn_commit.setText("下一步（提交投保方案）");
	}
	/** 选择日期Dialog */
	private void showChooseDateDialog(final String nowDate) {
		DatePickDialogUtil datePicKDialog;
		// The picker writes the chosen date into tv_date, which jumpToInsureactivity later reads
		// as the start date.
		datePicKDialog = new DatePickDialogUtil(this, nowDate, false);
		datePicKDialog.dateTimePicKDialog(tv_date, 1);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Page start and end are reported under the same page name in onResume and onPause so the
		// analytics pairs them.
		MobclickAgent.onPageStart("投保方案页面"); //统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("投保方案页面");
		MobclickAgent.onPause(this);
	}
}
