/*
 * Shows an online car-insurance quote screen. On creation it posts token-carrying requests for a
 * brand direct-sale list and, when the user is logged in, for a ZhiTong engine page address. One
 * company in the list fills a single banner; two or more fill a grid. Taps on the quote button,
 * the banner or the grid open a web page in DaDiCarPiccActivity or open the ZhongHua flow; when
 * logged out they first start LoginActivity with a request code, and onActivityResult resumes the
 * interrupted action. The fields carpiccType, thirdUrl, type and zhiTongUrl carry state across the
 * tap, the login round trip and the asynchronous responses.
 */
package com.obrinia.baomanyi;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrinia.adapter.GrandZhiXiaoAdapter;
import com.obrinia.baomanyi.webviewactivity.DaDiCarPiccActivity;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.GrandZhiXiaoBean;
import com.obrinia.common.Config;
import com.obrinia.common.imgloader.ImgLoader;
import com.obrinia.http.HttpSender;
import com.obrinia.http.HttpUrl;
import com.obrinia.http.MyOnHttpResListener;
import com.obrinia.utils.GsonUtil;
import com.obrinia.utils.StringUtil;
import com.obrinia.utils.T;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarPiccOnlineActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView iv_logo;
	private LinearLayout ll_grand;
	private LinearLayout ll_brandlist;
	private TextView tv_label;
	private TextView tv_persent;
	private String zhiTongUrl;
	private String thirdUrl;
	private String carpiccType;
	/**
	 * Set to "1" only when the quote button is tapped while logged out. The ZhiTong response
	 * handler then opens the quote page once and clears it, so a later plain fetch does not open
	 * the page again.
	 */
	private String type;
	/**
	 * Request codes for LoginActivity: onActivityResult uses them to tell a brand tap (BRANDLIST)
	 * from a quote-button tap (ZHITONG).
	 */
	private final int BRANDLIST = 100;
	private final int ZHITONG = 101;
	/**
	 * This same list instance is handed to mAdapter, and initGrandlist refills it in place so the
	 * adapter sees new entries on notifyDataSetChanged.
	 */
	private List<GrandZhiXiaoBean.CompanyObj> companies = new ArrayList<GrandZhiXiaoBean.CompanyObj>();
	private GridView gv_company;
	private GrandZhiXiaoAdapter mAdapter;
	private TextView tv_people_number;
	/**
	 * Reused by startIntentToLogin for every login launch.
	 */
	Intent intent = new Intent();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_online);
		initView();
		initEvent();
		// The ZhiTong address is requested with the user's token, so it is fetched here only when
		// logged in; otherwise onActivityResult fetches it after login.
		if (isLogin()) {
			getZhiTongUrl();
		}
		getGrandZhiXiao();
	}

	private void initView() {
		ll_brandlist = (LinearLayout) findMyViewById(R.id.ll_brandlist);
		ll_grand = (LinearLayout) findMyViewById(R.id.ll_grand);
		iv_logo = (ImageView) findMyViewById(R.id.iv_logo);
		gv_company = (GridView) findMyViewById(R.id.gv_company);
		tv_people_number = (TextView) findMyViewById(R.id.tv_people_number);
		tv_label = (TextView) findMyViewById(R.id.tv_label);
		tv_persent = (TextView) findMyViewById(R.id.tv_persent);
		gv_company.setVisibility(View.GONE);

		mAdapter = new GrandZhiXiaoAdapter(mActivity, companies);
		gv_company.setAdapter(mAdapter);

	}

	private void initEvent() {
		ll_grand.setOnClickListener(this);
		((LinearLayout) findMyViewById(R.id.ll_lijiquote)).setOnClickListener(this);
		gv_company.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tapped company's type and address are saved before the login check so that
				// onActivityResult can resume with them after a login round trip.
				carpiccType = companies.get(position).getType();
				// Clearing type keeps a ZhiTong response that arrives later from opening the quote
				// page for this brand tap.
				type = null;
				if (companies != null && companies.size() > 0) {
					// The full address is the configured car base URL followed by the company's
					// relative request_url.
					thirdUrl = Config.Link.getCarUrl()
							+ companies.get(position).getRequest_url();
				}
				if (!isLogin()) {
					startIntentToLogin(BRANDLIST);
				} else {
					// From the grid, "dadi" companies open their page and "zhonghua" the ZhongHua
					// online flow; other types do nothing even when logged in.
					if ("dadi".equals(carpiccType)) {
						if (!StringUtil.isBlank(thirdUrl)) {
							goToBrandWebView();
						}
					} else if ("zhonghua".equals(carpiccType)) {
						startActivity(new Intent(mActivity, CarPiccOfZhongHuaActivity.class));
					}
				}
			}
		});
	}

	/**
	 * The result comes back to onActivityResult with requestCode, which decides what to resume.
	 */
	private void startIntentToLogin(int requestCode) {
		intent.setClass(mActivity, LoginActivity.class);
		startActivityForResult(intent, requestCode);

	}

	/**
	 * 获取智通引擎地址
	 */
	private void getZhiTongUrl() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", getUserToken());
		HttpSender sender = new HttpSender(HttpUrl.getZhiTongUrl, "智通引擎H5地址",
				map, new MyOnHttpResListener() {
					@Override
					public void onComplete(String json, String code, String msg,
							String data) {
						// "0001000" is the success code checked by every request here; data then
						// holds the page address.
						if ("0001000".equals(code)) {
							if (!StringUtil.isBlank(data)) {
								zhiTongUrl = data;
								// This branch is reached when the quote button was tapped before
								// login, so the page opens as soon as the address arrives.
								if ("1".equals(type)) {
									type = null;
									Intent intent = new Intent(mActivity,
											DaDiCarPiccActivity.class);
									intent.putExtra("url", zhiTongUrl);
									startActivity(intent);
								}
							}
						} else {
							T.ss(msg);
						}
					}
				}, true);
		sender.setContext(mActivity);
		sender.sendPost();
	}

	/**
	 * 大地第三方URL
	 */
	private void goToBrandWebView() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", getUserToken());
		// thirdUrl itself is posted with the token; the returned data, not thirdUrl, is the page
		// that gets opened.
		HttpSender sender = new HttpSender(thirdUrl, "第三方URL", map,
				new MyOnHttpResListener() {
					@Override
					public void onComplete(String json, String code, String msg,
							String data) {
						if ("0001000".equals(code)) {
							String toGoUrl = data;
							if (!StringUtil.isBlank(toGoUrl)) {
								Intent intent = new Intent(mActivity,
										DaDiCarPiccActivity.class);
								intent.putExtra("url", toGoUrl);
								startActivity(intent);
							}
						} else {
							T.ss(msg);
						}
					}
				});
		sender.setContext(mActivity);
		sender.sendPost();

	}

	/**
	 * 获取品牌直销列表
	 */
	private void getGrandZhiXiao() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", getUserToken());
		HttpSender sender = new HttpSender(HttpUrl.getGrandZhiXiao, "获取品牌直销列表",
				map, new MyOnHttpResListener() {
					@Override
					public void onComplete(String json, String code, String msg,
							String data) {
						if ("0001000".equals(code)) {
							GrandZhiXiaoBean obj = GsonUtil.getInstance()
									.json2Bean(data, GrandZhiXiaoBean.class);
							// When json2Bean yields null, nothing on the screen changes.
							if (obj != null) {
								initGrandlist(obj);
							}
						} else {
							T.ss(msg);
						}
					}
				});
		sender.setContext(mActivity);
		sender.sendPost();
	}

	private void initGrandlist(GrandZhiXiaoBean obj) {
		List<GrandZhiXiaoBean.CompanyObj> objList = obj.getCompanies();
		String number = obj.getUsernum_bj();

		// The people count is shown even when the company list is null or empty.
		initPeopleNumber(number);

		// With a null or empty list, ll_brandlist keeps its current visibility and companies keeps
		// its old entries.
		if (objList != null && objList.size() > 0) {
			ll_brandlist.setVisibility(View.VISIBLE);
			companies.clear();
			companies.addAll(objList);
			// With exactly one company it is shown in the ll_grand banner with its keywords,
			// rebate and logo, and the grid is hidden; with two or more, the grid is shown
			// instead.
			if (objList.size() == 1) {
				GrandZhiXiaoBean.CompanyObj companeyObj = objList.get(0);
				gv_company.setVisibility(View.GONE);
				ll_grand.setVisibility(View.VISIBLE);
				tv_label.setText(companeyObj.getKeywords());
				tv_persent.setText(companeyObj.getRebate());
				String image = companeyObj.getLog_url();
				ImgLoader.getInstance().displayFit(this, iv_logo, image,
						R.drawable.loading_grand);

			} else {
				gv_company.setVisibility(View.VISIBLE);
				ll_grand.setVisibility(View.GONE);
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	private void initPeopleNumber(String number) {
		// The HTML string puts number in orange between two fixed texts; a null number is
		// concatenated as the text "null".
		String strHtml = "<a>点击报价，最高省30%，已替</a>";
		strHtml += "<font color='#ff6900' >" + number + "</font></br>";
		strHtml += "<a>人省钱</a>";
		tv_people_number.setText(Html.fromHtml(strHtml));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a result code equal to LoginActivity.LOGIN resumes anything; any other result
		// leaves the saved state untouched.
		if (resultCode == LoginActivity.LOGIN) {
			switch (requestCode) {
			case BRANDLIST:
				// The ZhiTong address is fetched now that a token exists, and then the brand
				// action saved before login is resumed.
				getZhiTongUrl();
				if ("dadi".equals(carpiccType)) {
					if (!StringUtil.isBlank(thirdUrl)) {
						goToBrandWebView();
					}
				} else if ("zhonghua".equals(carpiccType)) {
					startActivity(new Intent(mActivity, CarPiccOfZhongHuaActivity.class));
				}
				break;
			case ZHITONG:
				// Here type is "1", so the response handler opens the quote page itself.
				getZhiTongUrl();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * The title bar's right button opens the static online price comparison page.
	 */
	@Override
	public void onRightClick() {
		startActivity(new Intent(mActivity, CarNextActivity.class));
	}

	/**
	 * Page start and resume are reported to MobclickAgent under a page name; onPause ends the page
	 * under the same name, so the two strings must match.
	 */
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("车险在线比价");
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("车险在线比价");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_lijiquote: {
			if (!isLogin()) {
				type = "1";
				startIntentToLogin(ZHITONG);
			} else {
				// If the ZhiTong address has not arrived or its request failed, the tap does
				// nothing.
				if (!StringUtil.isBlank(zhiTongUrl)) {
					Intent intent = new Intent(mActivity,
							DaDiCarPiccActivity.class);
					intent.putExtra("url", zhiTongUrl);
					startActivity(intent);
				}
			}
		}
			break;
		case R.id.ll_grand: {
			type = null;
			// thirdUrl and the type are rebuilt only when there is exactly one company; otherwise
			// the last values are kept.
			if (companies != null && companies.size() == 1) {
				carpiccType = companies.get(0).getType();
				thirdUrl = Config.Link.getCarUrl()
						+ companies.get(0).getRequest_url();
			}
			if (!isLogin()) {
				startIntentToLogin(BRANDLIST);
			} else {
				if ("dadi".equals(carpiccType)) {
					if (!StringUtil.isBlank(thirdUrl)) {
						goToBrandWebView();
					}
				} else if ("zhonghua".equals(carpiccType)) {
					startActivity(new Intent(mActivity, CarPiccOfZhongHuaActivity.class));
				}
			}

		}
			break;
		default:
			break;
		}
	}
}
