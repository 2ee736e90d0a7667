/*
 * Agent home screen. On every resume it chooses which zone entries to show from the user's auth
 * type, draws the unread badges from saved counts, then requests customer counts, banners and
 * fresh unread numbers. Unread counts go from the server into SharePref.local() and are read back
 * by showNoRead, so the badges show the last saved values until the new responses arrive. The
 * fragment is the click listener for all entry rows, and onClick routes each row to its activity.
 * Banner taps open a web page only when the item has a location URL.
 */
package com.obrinia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.banner.widget.Banner.base.BaseBanner;
import com.obrinia.baomanyi.AgentSettingActivity;
import com.obrinia.baomanyi.CarPiccAgentZoneActivity;
import com.obrinia.baomanyi.DynamicActivity;
import com.obrinia.baomanyi.LifePiccAgentZoneActivity;
import com.obrinia.baomanyi.MyClientActivity;
import com.obrinia.baomanyi.R;
import com.obrinia.baomanyi.ShareNewsActivity;
import com.obrinia.baomanyi.newcar.activity.NewCarAgentZoneActivity;
import com.obrinia.base.BaseFragment;
import com.obrinia.bean.AgentCustomersBean;
import com.obrinia.bean.BanerBean;
import com.obrinia.common.preferences.SharePref;
import com.obrinia.http.HttpSender;
import com.obrinia.http.HttpUrl;
import com.obrinia.http.MyOnHttpResListener;
import com.obrinia.utils.GsonUtil;
import com.obrinia.utils.StringUtil;
import com.obrinia.views.SimpleImageBanner;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 经纪人专区：客户支援(我的客户、客户动态)，按经纪人类型进入车险报价、寿险快速咨询或新车询价专区，
 * 经纪人设置，资讯获客。未读数保存在SharePref.local()中，专区界面也读取它们。
 */
public class AgentZoneFragment extends BaseFragment {
	private SimpleImageBanner banner;
	private RelativeLayout rl_car_zone, rl_life_zone, rl_newcar_zone, rl_myclient, rl_dynamic, rl_setting, rl_share_news;
	private TextView tv_car_point, tv_life_point, tv_newcar_point, tv_myclient, tv_dynamic;
	/**
	 * Feeds both the banner and its click handler. It is refilled in place when new banners
	 * arrive, so a banner position indexes straight into it.
	 */
	private List<BanerBean> banerList = new ArrayList<BanerBean>();
	/**
	 * Set by judgeAgentType on each resume. getNoReadNum and onClick both read it, which is why
	 * judgeAgentType runs first in onResume.
	 */
	private String authType;
	private String dynamic;//未读的客户动态数

	public AgentZoneFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_agent_zone, null, false);
		initView(view);
		initEvent();
		return view;
	}

	private void initView(View view) {
		banner = (SimpleImageBanner) view.findViewById(R.id.simple_banner);
		rl_car_zone = (RelativeLayout) view.findViewById(R.id.rl_car_zone);
		rl_life_zone = (RelativeLayout) view.findViewById(R.id.rl_life_zone);
		rl_newcar_zone = (RelativeLayout) view.findViewById(R.id.rl_newcar_zone);
		rl_myclient = (RelativeLayout) view.findViewById(R.id.rl_myclient);
		rl_dynamic = (RelativeLayout) view.findViewById(R.id.rl_dynamic);
		rl_setting = (RelativeLayout) view.findViewById(R.id.rl_setting);
		rl_share_news = (RelativeLayout) view.findViewById(R.id.rl_share_news);
		tv_car_point = (TextView) view.findViewById(R.id.tv_car_point);
		tv_life_point = (TextView) view.findViewById(R.id.tv_life_point);
		tv_newcar_point = (TextView) view.findViewById(R.id.tv_newcar_point);
		tv_myclient = (TextView) view.findViewById(R.id.tv_myclient);
		tv_dynamic = (TextView) view.findViewById(R.id.tv_dynamic);
	}

	private void initEvent() {
		// Passing this depends on BaseFragment implementing View.OnClickListener; the onClick
		// below handles these ids.
		rl_car_zone.setOnClickListener(this);
		rl_life_zone.setOnClickListener(this);
		rl_newcar_zone.setOnClickListener(this);
		rl_myclient.setOnClickListener(this);
		rl_dynamic.setOnClickListener(this);
		rl_setting.setOnClickListener(this);
		rl_share_news.setOnClickListener(this);
		banner.setOnItemClickL(new BaseBanner.OnItemClickL() {
			@Override
			public void onItemClick(int position) {
				// Items with a blank URL are ignored, so they only display.
				if (!StringUtil.isBlank(banerList.get(position).getLocation_url())) {
					goToWebView(banerList.get(position).getTitle(), banerList.get(position).getLocation_url(), "");
				}
			}
		});
	}

	/**
	 * 1:车险经纪人 2:寿险经纪人 其他:新车经纪人。经纪人设置只有车险和寿险。
	 */
	private void judgeAgentType() {
		authType = getAuthType();
		rl_car_zone.setVisibility("1".equals(authType) ? View.VISIBLE : View.GONE);
		rl_life_zone.setVisibility("2".equals(authType) ? View.VISIBLE : View.GONE);
		// Any value other than "1" or "2", including null, is treated as a new-car agent.
		boolean isNewCar = !"1".equals(authType) && !"2".equals(authType);
		rl_newcar_zone.setVisibility(isNewCar ? View.VISIBLE : View.GONE);
		// New-car agents get no settings entry. That is why onClick only has to tell car from life
		// when it opens the settings screen.
		rl_setting.setVisibility(isNewCar ? View.GONE : View.VISIBLE);
	}

	/**
	 * 客户支援：我的客户数、未读客户动态数和banner
	 */
	private void getAgentCustomers() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", getUserToken());
		HttpSender sender = new HttpSender(HttpUrl.AgentCustomers, "经纪人专区客户支援", map, new MyOnHttpResListener() {
			@Override
			public void onComplete(String json, String code, String msg, String data) {
				if ("0001000".equals(code)) {
					AgentCustomersBean obj = GsonUtil.getInstance().json2Bean(data, AgentCustomersBean.class);
					if (obj != null) {
						// A blank count shows as "0" instead of an empty label.
						tv_myclient.setText(StringUtil.isBlank(obj.getMyclient()) ? "0" : obj.getMyclient());
						dynamic = obj.getDynamic();
						tv_dynamic.setText(StringUtil.isBlank(dynamic) ? "0" : dynamic);
						// A missing or empty banner list hides the banner. Only a non-empty list
						// replaces banerList.
						if (obj.getBanner() != null && obj.getBanner().size() > 0) {
							banerList.clear();
							banerList.addAll(obj.getBanner());
							banner.setVisibility(View.VISIBLE);
							banner.placeholder(R.drawable.hq_normalimage).setSource(banerList).startScroll();
						} else {
							banner.setVisibility(View.GONE);
						}
					}
				}
			}
		}, true);
		sender.setContext(mActivity);
		sender.sendPost();
	}

	/**
	 * 获取未读数，data为个数。新车按type分别获取 1:免费询价 2:免费试驾
	 */
	private void getNoReadNum() {
		// Car and life agents make one request each. New-car agents make two, with types 1 and 2,
		// and their counts are added together on a single badge.
		if ("1".equals(authType)) {
			getNoReadNum(HttpUrl.getAngentNoReadNum, null);
		} else if ("2".equals(authType)) {
			getNoReadNum(HttpUrl.getLifeAngentNoReadNum, null);
		} else {
			getNoReadNum(HttpUrl.getNewCarAngentNoReadNum, "1");
			getNoReadNum(HttpUrl.getNewCarAngentNoReadNum, "2");
		}
	}

	private void getNoReadNum(final String url, final String type) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", getUserToken());
		// For car and life counts, type is left out of the request.
		if (type != null) {
			map.put("type", type);
		}
		HttpSender sender = new HttpSender(url, "经纪人专区获取未读数", map, new MyOnHttpResListener() {
			@Override
			public void onComplete(String json, String code, String msg, String data) {
				if ("0001000".equals(code) && !StringUtil.isBlank(data)) {
					// data holds the count itself as a string.
					int num = Integer.parseInt(data);
					// The saved slot is chosen by URL first and then by type, so the two new-car
					// responses land in separate slots even though they share one URL.
					if (HttpUrl.getAngentNoReadNum.equals(url)) {
						SharePref.local().setCarNoRead(num);
					} else if (HttpUrl.getLifeAngentNoReadNum.equals(url)) {
						SharePref.local().setLifeNoRead(num);
					} else if ("1".equals(type)) {
						SharePref.local().setFreeQuoteNoRead(num);
					} else {
						SharePref.local().setFreeDriveNoRead(num);
					}
					// Redraws all three badges from storage, so each response updates the display
					// in whatever order the responses arrive.
					showNoRead();
				}
			}
		}, true);
		sender.setContext(mActivity);
		sender.sendPost();
	}

	private void showNoRead() {
		showPoint(tv_car_point, SharePref.local().getCarNoRead());
		showPoint(tv_life_point, SharePref.local().getLifeNoRead());
		// For example, 2 unread free quotes and 3 unread test drives show "5".
		showPoint(tv_newcar_point, SharePref.local().getFreeQuoteNoRead() + SharePref.local().getFreeDriveNoRead());
	}

	private void showPoint(TextView tv_point, int noReadNumber) {
		// A count of zero or less hides the badge.
		if (noReadNumber > 0) {
			tv_point.setVisibility(View.VISIBLE);
			tv_point.setText(noReadNumber + "");
		} else {
			tv_point.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.rl_car_zone:
			intent = new Intent(mActivity, CarPiccAgentZoneActivity.class);
			intent.putExtra("index", 0);
			startActivity(intent);
			break;
		case R.id.rl_life_zone:
			startActivity(new Intent(mActivity, LifePiccAgentZoneActivity.class));
			break;
		case R.id.rl_newcar_zone:
			intent = new Intent(mActivity, NewCarAgentZoneActivity.class);
			intent.putExtra("index", 0);
			startActivity(intent);
			break;
		case R.id.rl_myclient:
			startActivity(new Intent(mActivity, MyClientActivity.class));
			break;
		case R.id.rl_dynamic:
			intent = new Intent(mActivity, DynamicActivity.class);
			// The raw string from the last customer response, or null if none has arrived yet.
			intent.putExtra("unread_num", dynamic);
			startActivity(intent);
			break;
		case R.id.rl_setting:
			intent = new Intent(mActivity, AgentSettingActivity.class);
			// Only car agents get "1". This row is hidden for new-car agents, so "2" here always
			// means a life agent.
			intent.putExtra("fromWhere", "1".equals(authType) ? "1" : "2");
			startActivity(intent);
			break;
		case R.id.rl_share_news:
			startActivity(new Intent(mActivity, ShareNewsActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// authType must be refreshed before getNoReadNum picks its endpoints. showNoRead first
		// paints the saved counts so the badges appear before the network replies.
		judgeAgentType();
		showNoRead();
		getAgentCustomers();
		getNoReadNum();
		MobclickAgent.onPageStart("经纪人专区");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("经纪人专区");
	}
}
