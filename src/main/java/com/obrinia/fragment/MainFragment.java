package com.obrinia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.banner.widget.Banner.base.BaseBanner;
import com.google.gson.reflect.TypeToken;
import com.obrinia.adapter.HomeFuliAdapter;
import com.obrinia.adapter.HomeProductAdapter;
import com.obrinia.baomanyi.CarPiccAdviseActivity;
import com.obrinia.baomanyi.CarPiccOnlineActivity;
import com.obrinia.baomanyi.ChoosePeopleListActivity;
import com.obrinia.baomanyi.InviteActivity;
import com.obrinia.baomanyi.LifePeopleInquiryActivity;
import com.obrinia.baomanyi.LifePeopleListActivity;
import com.obrinia.baomanyi.LifePiccProductActivity;
import com.obrinia.baomanyi.LoginActivity;
import com.obrinia.baomanyi.MyClientActivity;
import com.obrinia.baomanyi.NoticeCenterAct;
import com.obrinia.baomanyi.R;
import com.obrinia.baomanyi.RegisterClientAct;
import com.obrinia.baomanyi.ShareBuyProductActivity;
import com.obrinia.baomanyi.StrategicPartnerActivity;
import com.obrinia.baomanyi.newcar.activity.NewCarHomeActivity;
import com.obrinia.base.BaseFragment;
import com.obrinia.bean.BanerBean;
import com.obrinia.bean.CheckMakeInquiryBean;
import com.obrinia.bean.FuliBean;
import com.obrinia.bean.LifeAgePeopleBean;
import com.obrinia.bean.LifeChoosePeopleBean;
import com.obrinia.bean.LifeCompanyBean;
import com.obrinia.bean.LifePractisePeopleBean;
import com.obrinia.bean.LifeSexPeopleBean;
import com.obrinia.bean.MainHomeBean;
import com.obrinia.bean.ProductEntranceBean;
import com.obrinia.bean.Usernum;
import com.obrinia.common.preferences.PrefUtil;
import com.obrinia.common.preferences.SharePref;
import com.obrinia.http.HttpBaseList;
import com.obrinia.http.HttpSender;
import com.obrinia.http.HttpUrl;
import com.obrinia.http.MyOnHttpResListener;
import com.obrinia.utils.GsonUtil;
import com.obrinia.utils.StringUtil;
import com.obrinia.utils.T;
import com.obrinia.views.MyScrollView;
import com.obrinia.views.PeopleCheckOrderDialog;
import com.obrinia.views.SimpleImageBanner;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainFragment extends BaseFragment {
	private static final int MESSAGE = 100;
	private static final int USERNUM1 = 101;
	private static final int USERNUM2 = 102;
	private static final int LIFEPICC = 105;
	private String sex;
	private String age;
	private String practise;
	private ImageView iv_message;
	private LinearLayout ll_layout;
	private RelativeLayout rl_title;
	private RelativeLayout rl_main_title;
	Intent intent = new Intent();
	private String city;
	private ImageView iv_invite_share;
	private MyScrollView scroolview;
	private SimpleImageBanner banner;
	private List<BanerBean> banerList = new ArrayList<BanerBean>();
	private HomeFuliAdapter homeAdapter;
	private ListView lv_fuli;
	private int llHeight;
	private TextView textView1_name;
	private TextView textView2_name;
	private TextView textView3_name;

	private TextView textView1;
	private TextView textView2;
	private TextView textView3;
	private List<FuliBean> fuliList = new ArrayList<FuliBean>();
	private GridView gv_product;
	private HomeProductAdapter productAdapter;
	private List<ProductEntranceBean> productList = new ArrayList<ProductEntranceBean>();
	private List<Usernum> usernumList = new ArrayList<Usernum>();
	private boolean isRefreshing = false;
	private String ad_id;
	private boolean loadFailure = false;
	private View view;
	private LinearLayout ll_message;
	private String userInfo = "游客";
	private boolean isAgent = false;
	private TextView tv_label;
	private static List<LifeCompanyBean> companyList = new ArrayList<LifeCompanyBean>();
	private static List<LifeSexPeopleBean> sexList = new ArrayList<LifeSexPeopleBean>();
	private static List<LifeAgePeopleBean> ageList = new ArrayList<LifeAgePeopleBean>();
	private static List<LifePractisePeopleBean> practiseList = new ArrayList<LifePractisePeopleBean>();
	private String company;
	LifeChoosePeopleBean lifeChoosePeopleBean = new LifeChoosePeopleBean();
	private String order_id;
	private long date;
	PeopleCheckOrderDialog checkDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_main, null, false);
		initView();
		initListeners();
		initEvent();
		getServiceList();
		getHomeAllDatas();
		return view;
	}

	public void initView() {
		rl_title = (RelativeLayout) view.findViewById(R.id.rl_title);
		ll_layout = (LinearLayout) view.findViewById(R.id.ll_layout);
		rl_main_title = (RelativeLayout) view.findViewById(R.id.rl_main_title);
		scroolview = (MyScrollView) view.findViewById(R.id.scroolview);
		banner = (SimpleImageBanner) view.findViewById(R.id.simple_banner);
		homeAdapter = new HomeFuliAdapter(mActivity, fuliList);
		lv_fuli = (ListView) view.findViewById(R.id.listview);
		lv_fuli.setFocusable(false);
		lv_fuli.setAdapter(homeAdapter);
		productAdapter = new HomeProductAdapter(mActivity, productList);
		gv_product = (GridView) view.findViewById(R.id.gridview);
		gv_product.setAdapter(productAdapter);

		ll_message = (LinearLayout) view.findViewById(R.id.ll_message);
		iv_message = (ImageView) view.findViewById(R.id.iv_message);
		iv_invite_share = (ImageView) view.findViewById(R.id.iv_invite_share);
		textView1 = (TextView) view.findViewById(R.id.textView1);
		textView2 = (TextView) view.findViewById(R.id.textView2);
		textView3 = (TextView) view.findViewById(R.id.textView3);
		textView1_name = (TextView) view.findViewById(R.id.textView1_name);
		textView2_name = (TextView) view.findViewById(R.id.textView2_name);
		textView3_name = (TextView) view.findViewById(R.id.textView3_name);
		tv_label = (TextView) view.findViewById(R.id.tv_label);
	}

	private void initEvent() {
		ll_message.setOnClickListener(this);
		view.findViewById(R.id.ask_car_insurence).setOnClickListener(this);
		view.findViewById(R.id.ask_life_insurence).setOnClickListener(this);
		view.findViewById(R.id.ask_buyCar).setOnClickListener(this);
		view.findViewById(R.id.hezuo).setOnClickListener(this);
		view.findViewById(R.id.ll_invite).setOnClickListener(this);
		view.findViewById(R.id.ask_car_insurence).setOnClickListener(this);
		view.findViewById(R.id.ll_userNum1).setOnClickListener(this);
		view.findViewById(R.id.ll_userNum2).setOnClickListener(this);
		banner.setOnItemClickL(new BaseBanner.OnItemClickL() {
			@Override
			public void onItemClick(int position) {
				getBanersClickNumbers(position);
			}
		});
		lv_fuli.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				goToWebView(fuliList.get(position).getTitle(), fuliList.get(position).getLinkurl(), "");
			}

		});
		gv_product.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				goToWhere(position);
			}
		});
	}

	private void judgeIdentity() {
		if (!isLogin()) {
			tv_label.setVisibility(View.INVISIBLE);
			iv_invite_share.setImageResource(R.drawable.addpeople);
		} else {
			if (isAgent) {
				isAgentToDO();
			} else {
				String authType = getAuthType();
				if (StringUtil.isBlank(authType) || "0".equals(authType)) {//普通会员
					tv_label.setVisibility(View.INVISIBLE);
					iv_invite_share.setImageResource(R.drawable.addpeople);
				} else {
					String authStatus = SharePref.user().getAuthStatus();
					if ("3".equals(authStatus)) {
						if ("4".equals(authType)) {//商家
							tv_label.setVisibility(View.INVISIBLE);
							iv_invite_share.setImageResource(R.drawable.addpeople);
						} else {
							//1 车险经纪人 2 寿险经纪人
							isAgentToDO();
						}
					} else {
						tv_label.setVisibility(View.INVISIBLE);
						iv_invite_share.setImageResource(R.drawable.addpeople);
					}
				}
			}

		}
	}

	private void isAgentToDO() {
		if (productList != null && productList.size() > 0) {
			for (int i = 0; i < productList.size(); i++) {
				if ("10".equals(productList.get(i).getId())) {
					productList.get(i).setType("1");
					productList.get(i).setTitle("更多");
				}
			}
		}
		productAdapter.notifyDataSetChanged();
		tv_label.setVisibility(View.VISIBLE);
		iv_invite_share.setImageResource(R.drawable.hq_home_proclinet);
	}

	private void goToWhere(int position) {
		int productId = Integer.parseInt(productList.get(position).getId());
		switch (productId) {
		case 1:
			intent.setClass(mActivity, CarPiccOnlineActivity.class);
			startActivity(intent);
			break;

		case 10:
			judgeUserInfo();
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("clickInviteType", "九宫格邀请按钮");
			map.put("userInfo", userInfo);
			MobclickAgent.onEvent(mContext, "inviteButtonCompare", map);
			if (isAgent) {
				intent.setClass(mActivity, ShareBuyProductActivity.class);
				intent.putExtra("shareProduct", false);
				startActivity(intent);
			} else {
				intent.setClass(mActivity, InviteActivity.class);
				startActivity(intent);
			}
			break;

		default:
			intent.setClass(mActivity, LifePiccProductActivity.class);
			intent.putExtra("productId", productList.get(position).getId());
			intent.putExtra("productName", productList.get(position).getTitle());
			startActivity(intent);
			break;
		}
	}

	protected void judgeUserInfo() {
		String authType = SharePref.user().getAuthType();
		String authStatus = SharePref.user().getAuthStatus();
		if (!isLogin()) {
			userInfo = "游客";
		} else if (StringUtil.isBlank(authType) || "0".equals(authType)) {//普通会员
			userInfo = "普通会员";
		} else {
			if ("3".equals(authStatus)) {//通过
				if ("4".equals(authType)) {
					userInfo = "经销商";
				} else if ("1".equals(authType)) {
					userInfo = "车险经纪人";
				} else if ("2".equals(authType)) {
					userInfo = "寿险经纪人";
				} else {
					userInfo = "新车经纪人";
				}
			} else {
				userInfo = "普通会员";
			}
		}
	}

	private void clickRigetImg() {
		if (isAgent) {//经纪人
			intent.setClass(mActivity, ShareBuyProductActivity.class);
			intent.putExtra("shareProduct", true);
			startActivity(intent);
		} else {
			judgeUserInfo();
			HashMap<String, String> map = new HashMap<String, String>();
			String authType = getAuthType();
			if (StringUtil.isBlank(authType) || "0".equals(authType)) {//普通会员
				map.put("clickInviteType", "首页右上角邀请按钮");
				intent.setClass(mActivity, InviteActivity.class);
				startActivity(intent);
			} else {
				String authStatus = SharePref.user().getAuthStatus();
				if ("3".equals(authStatus)) {//通过
					if ("4".equals(authType)) {//商家
						map.put("clickInviteType", "首页右上角邀请按钮");
						intent.setClass(mActivity, InviteActivity.class);
						startActivity(intent);
					} else {
						//1 车险经纪人 2 寿险经纪人
						intent.setClass(mActivity, ShareBuyProductActivity.class);
						intent.putExtra("shareProduct", true);
						startActivity(intent);
					}
				} else {
					map.put("clickInviteType", "首页右上角邀请按钮");
					intent.setClass(mActivity, InviteActivity.class);
					startActivity(intent);
				}
			}
			map.put("userInfo", userInfo);
			MobclickAgent.onEvent(mContext, "inviteButtonCompare", map);
		}
	}

	private void initListeners() {
		ViewTreeObserver vto = rl_main_title.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				rl_main_title.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				llHeight = rl_main_title.getHeight() - ll_layout.getHeight() / 2 - rl_title.getHeight();
				scroolview.setScrollViewListener(new MyScrollView.ScrollViewListener() {
					@Override
					public void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy) {
						if (y <= 0) { // 滑到顶部
							rl_title.setBackgroundResource(R.color.transparent);
						} else {
							if (y > 0 && y <= llHeight) { // 滑动距离小于banner图的高度时，背景透明
								rl_title.setBackgroundResource(R.color.transparent);
							} else {
								// 滑动到banner下面设置普通颜色
								rl_title.setBackgroundResource(R.color.orange_color);
							}
						}
					}
				});
			}
		});
	}

	private void isFreshData() {
		if (loadFailure) {
			getHomeAllDatas();
		}
	}

	private void getHomeAllDatas() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", getUserToken());
		HttpSender sender = new HttpSender(HttpUrl.getHomeAllDatas, "获取主页所有数据", map, new MyOnHttpResListener() {
			@Override
			public void onComplete(String json, String code, String msg, String data) {
				if ("0001000".equals(code)) {
					loadFailure = false;
					MainHomeBean homeObj = GsonUtil.getInstance().json2Bean(data, MainHomeBean.class);
					if (homeObj != null) {
						List<FuliBean> fuliBeanObjList = homeObj.getFuli();
						List<ProductEntranceBean> productObjList = homeObj.getCateentry();
						initBaners(homeObj.getBanner());
						initFuli(fuliBeanObjList);
						initProduct(productObjList);
					}
				} else {
					loadFailure = true;
				}
			}
		});
		sender.setContext(mActivity);
		sender.sendPost();
	}

	private void isShowDot() {
		showMessageImg();
		if (isLogin()) {
			long last_time = SharePref.local().getRequestTime();
			if (last_time != 0) {
				long now_time = (System.currentTimeMillis()) / 1000;
				if (now_time - last_time > 300) {// 大于300秒
					getNoReadNum();
				} else {
					showMessageImg();
				}
			} else {
				getNoReadNum();
			}
		}
	}

	private void showMessageImg() {
		if (isLogin()) {
			if (PrefUtil.hasNonReadMsg()) {
				iv_message.setImageResource(R.drawable.message2);
			} else {
				iv_message.setImageResource(R.drawable.message);
			}
		} else {
			iv_message.setImageResource(R.drawable.message);
		}
	}

	private void getNoReadNum() {
		if (!isRefreshing) {
			isRefreshing = true;
			Map<String, String> map = new HashMap<String, String>();
			map.put("token", getUserToken());
			HttpSender sender = new HttpSender(HttpUrl.getNoReadNum, "获取未读消息和通知", map, new MyOnHttpResListener() {
				@Override
				public void onComplete(String json, String code, String msg, String data) {
					isRefreshing = false;
					if ("0001000".equals(code)) {
						String messageNumber = GsonUtil.getInstance().getValue(data, "mes_unread");
						String noticeNumber = GsonUtil.getInstance().getValue(data, "notice_unread");
						saveNumber(messageNumber, noticeNumber);
						showMessageImg();
					} else {
						iv_message.setImageResource(R.drawable.message);
					}
				}
			}, true);
			sender.setContext(mActivity);
			sender.sendPost();
		}
	}

	private void saveNumber(String messageNumber, String noticeNumber) {
		if (!StringUtil.isBlank(messageNumber)) {
			SharePref.server().setMessageNumber(Integer.parseInt(messageNumber));
		} else {
			SharePref.server().setMessageNumber(0);
		}
		if (!StringUtil.isBlank(noticeNumber)) {
			SharePref.server().setNoticeNumber(Integer.parseInt(noticeNumber));
		} else {
			SharePref.server().setNoticeNumber(0);
		}
		long now_time = (System.currentTimeMillis()) / 1000;
		SharePref.local().setRequestTime(now_time);
	}

	private void initUsernum(List<Usernum> usernumObjList) {
		if (usernumObjList != null && usernumObjList.size() > 2) {
			usernumList.clear();
			usernumList.addAll(usernumObjList);
			for (int i = 0; i < usernumList.size(); i++) {
				if ("0".equals(usernumList.get(i).getType())) {
					String countNum1 = usernumList.get(i).getNum();
					String name1 = usernumList.get(i).getName();
					textView1.setText(StringUtil.isBlank(countNum1) ? "" : countNum1);
					textView1_name.setText(StringUtil.isBlank(name1) ? "" : name1);
				} else if ("1".equals(usernumList.get(i).getType())) {
					String countNum2 = usernumList.get(i).getNum();
					String name2 = usernumList.get(i).getName();
					textView2.setText(StringUtil.isBlank(countNum2) ? "" : countNum2);
					textView2_name.setText(StringUtil.isBlank(name2) ? "" : name2);
				} else if ("2".equals(usernumList.get(i).getType())) {
					String countNum3 = usernumList.get(i).getNum();
					String name3 = usernumList.get(i).getName();
					textView3.setText(StringUtil.isBlank(countNum3) ? "" : countNum3);
					textView3_name.setText(StringUtil.isBlank(name3) ? "" : name3);
				}
			}
		} else {
			textView1.setText("0");
			textView2.setText("0");
			textView3.setText("0");

			textView1_name.setText("0");
			textView2_name.setText("0");
			textView3_name.setText("0");
		}

	}

	private void initFuli(List<FuliBean> fuliBeanObjList) {
		if (fuliBeanObjList != null && fuliBeanObjList.size() > 0) {
			fuliList.clear();
			fuliList.addAll(fuliBeanObjList);
			homeAdapter.notifyDataSetChanged();
		}
	}

	private void initBaners(List<BanerBean> banerObjList) {
		if (banerObjList != null && banerObjList.size() > 0) {
			banerList.clear();
			banerList.addAll(banerObjList);
			banner.placeholder(R.drawable.hq_normalimage).setSource(banerList).startScroll();
			getBanersRecordNumbers();
		} else {
			banner.setBackgroundResource(R.drawable.hq_normalimage);
		}
	}

	private void initProduct(List<ProductEntranceBean> productObjList) {
		if (productObjList != null && productObjList.size() > 0) {
			productList.clear();
			productList.addAll(productObjList);
			if (isAgent) {//经纪人
				if (productList != null && productList.size() > 0) {
					for (int i = 0; i < productList.size(); i++) {
						if ("10".equals(productList.get(i).getId())) {
							productList.get(i).setType("1");
							productList.get(i).setTitle("更多");
						}
					}
				}
			}
			productAdapter.notifyDataSetChanged();
		}
	}

	private void judgeIsAgent() {
		String authType = SharePref.user().getAuthType();
		String authStatus = SharePref.user().getAuthStatus();
		if (StringUtil.isBlank(authType) || "0".equals(authType)) {//普通会员
			isAgent = false;
		} else {
			if ("3".equals(authStatus)) {//通过
				if ("4".equals(authType)) {//商家
					isAgent = false;
				} else {
					isAgent = true;
				}
			} else {
				isAgent = false;
			}
		}
	}

	private void getBanersRecordNumbers() {
		// 逗号分隔的广告位 id，末尾的逗号在下面去掉
		ad_id = "";
		for (int i = 0; i < banerList.size(); i++) {
			ad_id = banerList.get(i).getAd_id() + "," + ad_id;
		}
		ad_id = ad_id.substring(0, ad_id.length() - 1);
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", getUserToken());
		map.put("equipment", "android");
		map.put("module", "index");
		map.put("ad_id", ad_id);
		HttpSender sender = new HttpSender(HttpUrl.getBanersRecordNumbers, "录入广告位展示次数", map, new MyOnHttpResListener() {
			@Override
			public void onComplete(String json, String code, String msg, String data) {
			}
		}, true);
		sender.setContext(mActivity);
		sender.sendPost();
	}

	private void getBanersClickNumbers(final int position) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", getUserToken());
		map.put("ad_id", banerList.get(position).getAd_id());
		HttpSender sender = new HttpSender(HttpUrl.getBanersClickNumbers, "获取广告点击量", map, new MyOnHttpResListener() {
			@Override
			public void onComplete(String json, String code, String msg, String data) {
				if ("0001000".equals(code)) {
					goToBanerWebview(position);
				} else {
					goToBanerWebview(position);
				}
			}
		}, true);
		sender.setContext(mActivity);
		sender.sendPost();
	}

	private void goToBanerWebview(int position) {
		if (!StringUtil.isBlank(banerList.get(position).getLocation_url())) {
			goToWebView(banerList.get(position).getTitle(), banerList.get(position).getLocation_url(), "");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_userNum1:// 我的客户
			if (!isLogin()) {
				startIntentToLogin(USERNUM1);
			} else {
				intent = new Intent(mActivity, MyClientActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.ll_userNum2:
			if (!isLogin()) {
				startIntentToLogin(USERNUM2);
			} else {
				intent = new Intent(mActivity, RegisterClientAct.class);
				startActivity(intent);
			}
			break;
		case R.id.ask_car_insurence:// 车险咨询
			intent.setClass(mActivity, CarPiccAdviseActivity.class);
			startActivity(intent);
			break;
		case R.id.ask_life_insurence:// 寿险咨询
			if (!isLogin()) {
				startIntentToLogin(LIFEPICC);
			} else {
				if ("2".equals(SharePref.user().getAuthType()) & "3".equals(SharePref.user().getAuthStatus())) {
					T.ss("您当前是寿险经纪人!");
				} else {
					getServiceCheckOrder();
				}
			}
			break;
		case R.id.ask_buyCar:
			intent.setClass(mActivity, NewCarHomeActivity.class);
			startActivity(intent);
			break;
		case R.id.hezuo:
			intent.setClass(mActivity, StrategicPartnerActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_message:// 消息
			if (!isLogin()) {
				startIntentToLogin(MESSAGE);
			} else {
				intent = new Intent(mActivity, NoticeCenterAct.class);
				startActivity(intent);
			}
			break;
		case R.id.ll_invite:
			clickRigetImg();
			break;
		}
	}

	private void getServiceList() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", getUserToken());
		HttpSender sender = new HttpSender(HttpUrl.getAgentSearchList, "寿险经纪人筛选条件列表", map, new MyOnHttpResListener() {
			@Override
			public void onComplete(String json, String code, String msg, String data) {
				if ("2101101".equals(code)) {
					lifeChoosePeopleBean = GsonUtil.getInstance().json2Bean(data, LifeChoosePeopleBean.class);
					if (lifeChoosePeopleBean != null && "".equals(lifeChoosePeopleBean)) {

					}
				}
			}
		});
		sender.setContext(mActivity);
		sender.sendPost();
	}

	private void getServiceCheckOrder() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", getUserToken());
		HttpSender sender = new HttpSender(HttpUrl.getAgentCheckOrderExpire, "当前用户是否可以进行询价", map,
				new MyOnHttpResListener() {
					@Override
					public void onComplete(String json, String code, String msg, String data) {
						if ("2101402".equals(code)) {
							intentNext();
						} else if ("2101401".equals(code)) {
							CheckMakeInquiryBean obj = GsonUtil.getInstance().json2Bean(data, CheckMakeInquiryBean.class);
							city = obj.getCity();
							order_id = obj.getOrder_id();
							date = Integer.parseInt(obj.getExpire_day());
							checkDialog();
							TextView tv_name = (TextView) checkDialog.findViewById(R.id.tv_name);
							String userName = SharePref.user().getUserName();
							String strHtml = "<a>尊敬的</a></br>";
							strHtml += "<font color='#ff6900' >" + (StringUtil.isBlank(userName) ? "用户" : userName) + "</font></br>";
							strHtml += "<a>您好!</a>";
							tv_name.setText(Html.fromHtml(strHtml));
						} else {
							T.ss(msg);
						}
					}
				}, true);
		sender.setContext(mActivity);
		sender.sendPost();
	}

	private void checkDialog() {
		checkDialog = new PeopleCheckOrderDialog(mActivity, new PeopleCheckOrderDialog.CheckListener() {
			@Override
			public void next() {
				intent.setClass(mActivity, ChoosePeopleListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("lifeChoosePeopleBean", lifeChoosePeopleBean);
				intent.putExtras(bundle);
				intent.putExtra("type", "2");
				intent.putExtra("city_id", city);
				intent.putExtra("orderid", order_id);
				if (date <= 0) {
					intent.putExtra("isLate", "yes");
				}
				startActivity(intent);
			}

			@Override
			public void intoEenter() {
				intent.setClass(mActivity, LifePeopleInquiryActivity.class);
				intent.putExtra("entrance", "agent");
				startActivity(intent);
			}
		});
		checkDialog.show();
	}

	private void intentNext() {
		intent = new Intent(mActivity, LifePeopleListActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("lifeChoosePeopleBean", lifeChoosePeopleBean);
		intent.putExtras(bundle);
		String choose_company_id = "" + lifeChoosePeopleBean.getCompany_default();
		String choose_sex_id = "" + lifeChoosePeopleBean.getSex_default();
		String choose_age_id = "" + lifeChoosePeopleBean.getAge_default();
		String choose_practise_id = "" + lifeChoosePeopleBean.getPractise_default();
		companyList = lifeChoosePeopleBean.getCompany();
		for (int i = 0; i < companyList.size(); i++) {
			if (lifeChoosePeopleBean.getCompany_default() == companyList.get(i).getId()) {
				company = companyList.get(i).getName();
			}
		}
		sexList = lifeChoosePeopleBean.getSex();
		for (int i = 0; i < sexList.size(); i++) {
			if (lifeChoosePeopleBean.getSex_default() == sexList.get(i).getId()) {
				sex = sexList.get(i).getValue();
			}
		}
		ageList = lifeChoosePeopleBean.getAge();
		for (int i = 0; i < ageList.size(); i++) {
			if (lifeChoosePeopleBean.getAge_default() == ageList.get(i).getId()) {
				age = ageList.get(i).getValue();
			}
		}
		practiseList = lifeChoosePeopleBean.getPractise();
		for (int i = 0; i < practiseList.size(); i++) {
			if (lifeChoosePeopleBean.getPractise_default() == practiseList.get(i).getId()) {
				practise = practiseList.get(i).getValue();
			}
		}
		intent.putExtra("company", company);
		intent.putExtra("sex", sex);
		intent.putExtra("age", age);
		intent.putExtra("practise", practise);
		intent.putExtra("city", PrefUtil.getCurrentCity());
		intent.putExtra("company_id", choose_company_id);
		intent.putExtra("sex_id", choose_sex_id);
		intent.putExtra("age_id", choose_age_id);
		intent.putExtra("practise_id", choose_practise_id);
		intent.putExtra("dialog", "1");
		intent.putExtra("isOrderId", "no");
		intent.putExtra("isSwitchCity", "true");
		startActivity(intent);
	}

	private void startIntentToLogin(int requestCode) {
		intent.setClass(mActivity, LoginActivity.class);
		startActivityForResult(intent, requestCode);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == LoginActivity.LOGIN)
			switch (requestCode) {
			case MESSAGE:
				intent = new Intent(mActivity, NoticeCenterAct.class);
				startActivity(intent);
				break;
			case USERNUM1:
				intent = new Intent(mActivity, MyClientActivity.class);
				startActivity(intent);
				break;
			case USERNUM2:
				intent = new Intent(mActivity, RegisterClientAct.class);
				startActivity(intent);
				break;
			case LIFEPICC:
				if ("2".equals(SharePref.user().getAuthType()) & "3".equals(SharePref.user().getAuthStatus())) {
					T.ss("您当前是寿险经纪人!");
				} else {
					getServiceCheckOrder();
				}
				break;
			}
	}

	private void getHomeUserNum() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", getUserToken());
		HttpSender sender = new HttpSender(HttpUrl.getHomeUserNum, "获取首页用户客户数量", map, new MyOnHttpResListener() {
			@Override
			public void onComplete(String json, String code, String msg, String data) {
				if ("0001000".equals(code)) {

					HttpBaseList<Usernum> bean = GsonUtil.getInstance().json2List(json, new TypeToken<HttpBaseList<Usernum>>() {
					}.getType());

					List<Usernum> usernumObjList = bean.getData();
					if (usernumObjList != null) {
						initUsernum(usernumObjList);
					}
				} else {
					loadFailure = true;
				}
			}
		}, true);
		sender.setContext(mActivity);
		sender.sendPost();
	}

	@Override
	public void onResume() {
		super.onResume();
		judgeIdentity();
		isShowDot();
		isFreshData();
		getHomeUserNum();
		if (isLogin) {
			judgeIsAgent();
		}
		MobclickAgent.onPageStart("首页"); // 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("首页");
	}
}
