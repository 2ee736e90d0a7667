/*
 * Shows one quote order and lets the user submit a price for it. The order fields come from the
 * launching Intent, and type, expdate, price and status decide whether the quote panel shows and
 * which half of it. The screen then fetches the order detail and fills the car block and three
 * insurance lists. The response handler clears and refills those lists in place, so initView must
 * build the adapters before getQuoteOrderDetail runs. Input in the quote box is trimmed to two
 * decimals and toggles the submit button, and a successful post finishes the screen with result
 * DETAIL.
 */
package com.obrinia.baomanyi;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrinia.adapter.OrderDetailAdapter;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.InsurancecatBean;
import com.obrinia.bean.JutiInsuranceBean;
import com.obrinia.bean.MyCarBean;
import com.obrinia.bean.TouBaoFangAnBean;
import com.obrinia.common.imgloader.ImgLoader;
import com.obrinia.http.HttpSender;
import com.obrinia.http.HttpUrl;
import com.obrinia.http.MyOnHttpResListener;
import com.obrinia.utils.GsonUtil;
import com.obrinia.utils.L;
import com.obrinia.utils.StringUtil;
import com.obrinia.utils.T;
import com.obrinia.views.ListViewInScrollView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @description 拥有仅有部分车辆的信息，然后是投保方案
 */
public class QuoteOrderDetailActivity extends BaseActivity implements
		View.OnClickListener {

	private OrderDetailAdapter fujiaApapter;
	private OrderDetailAdapter jibenApapter;
	private OrderDetailAdapter qiangzhiApapter;
	private TextView tv_brand_size;
	private LinearLayout ll_carInfo, ll_photo, ll_manInfo;
	private String order_id, expdate, order_status, price;
	private EditText et_quote;

	private ImageView iv_photo;

	private ListViewInScrollView lv_fujia, lv_jiben, lv_qiangzhi;

	private LinearLayout ll_quote, ll_toQuote, ll_checkQuote;
	private Button btn_quote;
	private TextView tv_carNumber, tv_city, tv_name, tv_frame_number,
			tv_engneNumber, tv_registeDate, tv_quotePrice;
	private String salesManQuotePrice, carNumber;

	private MyCarBean carObj;// 车辆信息
	/**
	 * Categories from the last successful response. initInsureData splits them by category name
	 * into the three lists below.
	 */
	private List<InsurancecatBean> insuranceCatList = new ArrayList<InsurancecatBean>();
	private List<JutiInsuranceBean> fujiaxianList = new ArrayList<JutiInsuranceBean>();
	private List<JutiInsuranceBean> jibenxianList = new ArrayList<JutiInsuranceBean>();
	private List<JutiInsuranceBean> qiangzhiList = new ArrayList<JutiInsuranceBean>();
	private TouBaoFangAnBean.TypeBean typeObj;
	/**
	 * Result code passed to setResult after a quote is accepted, before the screen finishes.
	 */
	public static int DETAIL = 500;
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quote_detail);

		// 数据准备
		getDataFromIntent();

		// 界面初始化
		title = carNumber + "投保方案";
		// initView must run before initEvent and judgeButtonIsCliable, because both use btn_quote
		// and et_quote found there. The box starts empty, so the button starts disabled.
		initView();
		initEvent();
		judgeButtonIsCliable();
		getQuoteOrderDetail();
	}

	/***
	 * 获得从前一个页面传递过来的数据
	 */
	private void getDataFromIntent() {
		// A blank plate extra falls back to a fixed label, and that label also becomes part of the
		// screen title.
		if (StringUtil.isBlank(getIntent().getStringExtra("carNumber"))) {
			carNumber = "新车";
		} else {
			carNumber = getIntent().getStringExtra("carNumber");
		}
		type = getIntent().getStringExtra("type");
		order_id = getIntent().getStringExtra("order_id");
		expdate = getIntent().getStringExtra("expdate");
		order_status = getIntent().getStringExtra("status");
		price = getIntent().getStringExtra("price");
	}

	private void initEvent() {
		btn_quote.setOnClickListener(this);
		addEditTextListener(et_quote);
	}

	private void initView() {

		// 详细信息
		tv_carNumber = (TextView) findMyViewById(R.id.tv_carNumber);
		tv_city = (TextView) findMyViewById(R.id.tv_city);
		tv_name = (TextView) findMyViewById(R.id.tv_name);
		tv_brand_size = (TextView) findMyViewById(R.id.tv_brand_size);
		tv_frame_number = (TextView) findMyViewById(R.id.tv_frame_number);
		tv_engneNumber = (TextView) findMyViewById(R.id.tv_engneNumber);
		tv_registeDate = (TextView) findMyViewById(R.id.tv_registeDate);

		// 报价
		tv_quotePrice = (TextView) findMyViewById(R.id.tv_quotePrice);// 显示已经获得的报价
		et_quote = (EditText) findMyViewById(R.id.et_quote);// 将要输入报价的编辑框
		btn_quote = (Button) findMyViewById(R.id.btn_quote);// 下次一步

		iv_photo = (ImageView) findMyViewById(R.id.iv_photo);// 行驶证

		ll_carInfo = (LinearLayout) findMyViewById(R.id.ll_carInfo);
		ll_manInfo = (LinearLayout) findMyViewById(R.id.ll_manInfo);

		ll_quote = (LinearLayout) findMyViewById(R.id.ll_quote);// 整个报价布局

		ll_photo = (LinearLayout) findMyViewById(R.id.ll_photo);

		ll_toQuote = (LinearLayout) findMyViewById(R.id.ll_toQuote);// 还没进行报价

		ll_checkQuote = (LinearLayout) findMyViewById(R.id.ll_checkQuote);// 已经进行报价
		

		Log.i("sample_dev", "过期时间" + expdate + "报价金额" + price);
		// Type "0" hides the quote panel. Otherwise, when expdate is present, an expdate of 0 or a
		// price of "0.00" hides it. If the panel shows, status "0" shows the input half and any
		// other status shows the existing price. With a blank expdate and a type other than "0",
		// no visibility is changed here.
		if ("0".equals(type)) {
			ll_quote.setVisibility(View.GONE);
		} else if (!StringUtil.isBlank(expdate)) {
			if (Long.parseLong(expdate) == 0 || "0.00".equals(price)) {
				ll_quote.setVisibility(View.GONE);
			} else {
				ll_quote.setVisibility(View.VISIBLE);
				if ("0".equals(order_status)) {
					ll_toQuote.setVisibility(View.VISIBLE);
					ll_checkQuote.setVisibility(View.GONE);
				} else {
					ll_toQuote.setVisibility(View.GONE);
					ll_checkQuote.setVisibility(View.VISIBLE);
					tv_quotePrice.setText(price + "元");
				}
			}
		}

		// 方案，报价三部分

		lv_jiben = (ListViewInScrollView) findMyViewById(R.id.lv_jiben);// 基本险
		lv_fujia = (ListViewInScrollView) findMyViewById(R.id.lv_fujia);// 附加险
		lv_qiangzhi = (ListViewInScrollView) findMyViewById(R.id.lv_qiangzhi);// 强制险

		// Each adapter is given one of the field lists. initInsureData refills those same list
		// objects with clear and addAll and then calls notifyDataSetChanged, so the fields are
		// never reassigned.
		fujiaApapter = new OrderDetailAdapter(mActivity, fujiaxianList);
		jibenApapter = new OrderDetailAdapter(mActivity, jibenxianList);
		qiangzhiApapter = new OrderDetailAdapter(mActivity, qiangzhiList);

		lv_jiben.setAdapter(jibenApapter);
		lv_fujia.setAdapter(fujiaApapter);
		lv_qiangzhi.setAdapter(qiangzhiApapter);
	}

	/**
	 * 获得、车辆详细信息
	 */
	private void getQuoteOrderDetail() {
		// type and status are passed exactly as read from the Intent.
		HashMap<String, String> baseMap = new HashMap<String, String>();
		baseMap.put("token", getUserToken());
		baseMap.put("order_id", order_id);
		baseMap.put("type", type);
		baseMap.put("status", order_status);

		HttpSender sender = new HttpSender(HttpUrl.getQuoteOrderDetail,
				"订单详情", baseMap, new MyOnHttpResListener() {

					@Override
					public void onComplete(String json, String code,
							String msg, String data) {
						// Code 0001000 is success: the person block is shown and data is parsed.
						// Only a non-empty insurance list replaces the cached categories, so an
						// empty one leaves the lists as they were.
						if ("0001000".equals(code)) {
							ll_manInfo.setVisibility(View.VISIBLE);
							TouBaoFangAnBean objBean = GsonUtil.getInstance()
									.json2Bean(data, TouBaoFangAnBean.class);
							List<InsurancecatBean> objLnsuranceCatList = objBean
									.getInsurance();
							if (objLnsuranceCatList != null
									&& objLnsuranceCatList.size() > 0) {
								insuranceCatList.clear();
								insuranceCatList.addAll(objLnsuranceCatList);
								initInsureData();
							}

							if (objBean.getCar() != null) {
								carObj = objBean.getCar();
								initCar();

							}
							if (objBean.getType() != null) {
								typeObj = objBean.getType();
							}
						} else if ("0001002".equals(code)) {
							ll_photo.setVisibility(View.GONE);
							ll_carInfo.setVisibility(View.GONE);
							T.ss("暂无数据");
						} else {
							T.ss(msg);
						}
					}
				});

		sender.setContext(mActivity);
		sender.sendPost();
	}

	private void quoteOrder() {
		HashMap<String, String> baseMap = new HashMap<String, String>();
		baseMap.put("token", getUserToken());
		baseMap.put("order_id", order_id);
		// salesManQuotePrice is set in onClick just before this call, after the trailing-dot
		// check.
		baseMap.put("price", salesManQuotePrice);

		HttpSender sender = new HttpSender(HttpUrl.quoteOrder, "经济人报价",
				baseMap, new MyOnHttpResListener() {

					@Override
					public void onComplete(String json, String code,
							String msg, String data) {
						if ("0001000".equals(code)) {

							T.ss("恭喜你报价成功");
							// DETAIL goes back to the opening screen, then this one closes.
							setResult(DETAIL);

							finish();
						} else {
							T.ss(msg);
						}
					}
				});

		sender.setContext(mActivity);
		sender.sendPost();
	}

	/**
	 * Each category is matched by exact name, and categories with other names are ignored. If a
	 * name repeats, the later entry wins, because each match clears the list before copying. A
	 * matched list that ends up empty hides its ListView. A category absent from the response
	 * leaves its ListView visibility unchanged.
	 */
	private void initInsureData() {

		// 根据不同的分类
		for (int i = 0; i < insuranceCatList.size(); i++) {
			if ("强制险".equals(insuranceCatList.get(i).getInsurance_catname())) {
				L.i("强制险");
				qiangzhiList.clear();
				qiangzhiList.addAll(insuranceCatList.get(i).getInsurance());
				if (qiangzhiList.size() > 0) {
					lv_qiangzhi.setVisibility(View.VISIBLE);
				} else {
					lv_qiangzhi.setVisibility(View.GONE);
				}
			}
			if ("附加险".equals(insuranceCatList.get(i).getInsurance_catname())) {
				L.i("附加险");
				fujiaxianList.clear();
				fujiaxianList.addAll(insuranceCatList.get(i).getInsurance());
				if (fujiaxianList.size() > 0) {
					lv_fujia.setVisibility(View.VISIBLE);
				} else {
					lv_fujia.setVisibility(View.GONE);
				}
			}
			if ("基本险".equals(insuranceCatList.get(i).getInsurance_catname())) {
				L.i("基本险");
				jibenxianList.clear();
				jibenxianList.addAll(insuranceCatList.get(i).getInsurance());
				if (jibenxianList.size() > 0) {
					lv_jiben.setVisibility(View.VISIBLE);
				} else {
					lv_jiben.setVisibility(View.GONE);
				}
			}
		}
		// All three adapters are notified, whether or not their list changed.
		qiangzhiApapter.notifyDataSetChanged();
		jibenApapter.notifyDataSetChanged();
		fujiaApapter.notifyDataSetChanged();

	}

	/**
	 * Blank text fields show "---", or a no-plate label for the plate number. When a
	 * driving-licence image URL is present, it is loaded into iv_photo and the text details are
	 * hidden. Otherwise the text block is shown and the photo block hidden.
	 */
	private void initCar() {

		// 车牌号//
		tv_carNumber
				.setText(StringUtil.isBlank(carObj.getCar_number()) ? "新车无牌"
						: carObj.getCar_number());
		// 上牌市
		tv_city.setText(StringUtil.isBlank(carObj.getCity_name()) ? "---"
				: carObj.getCity_name());
		// 车主姓名//
		tv_name.setText(StringUtil.isBlank(carObj.getOwner_name()) ? "---"
				: carObj.getOwner_name());
		// 当行驶证照片不为空的时候,将行驶证信息给隐藏起来，反之,将行驶证照片隐藏起来
		String driveLincense = carObj.getDrive_img();
		if (StringUtil.isBlank(driveLincense)) {
			ll_photo.setVisibility(View.GONE);
			ll_carInfo.setVisibility(View.VISIBLE);
			// 品牌型号//
			tv_brand_size.setText(StringUtil.isBlank(carObj.getBrand_size()) ? "---"
					: carObj.getBrand_size());
			tv_frame_number
					.setText(StringUtil.isBlank(carObj.getFrame_number()) ? "---"
							: carObj.getFrame_number());
			tv_engneNumber
					.setText(StringUtil.isBlank(carObj.getEngine_number()) ? "---"
							: carObj.getEngine_number());
			// Only the first ten characters of the registration value are shown, so a 19-character
			// value is cut to 10.
			tv_registeDate
					.setText(StringUtil.isBlank(carObj.getRegistration_date()) ? "---"
							: carObj.getRegistration_date().substring(0, 10));

		} else {
			ll_photo.setVisibility(View.VISIBLE);
			ll_carInfo.setVisibility(View.GONE);
			ImgLoader.getInstance().displayCrop(this,
					iv_photo, driveLincense, R.drawable.hq_normalimage);
		}
	}

	/** 添加监听 */
	private void addEditTextListener(final EditText et_text) {
		et_text.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String text = s.toString();
				// A leading 0 or dot clears the whole box, so values such as 0.5 or 05 cannot be
				// entered. The setText call fires this watcher again with empty text, which passes
				// through.
				if (text.startsWith("0") || text.startsWith(".")) {
					et_text.setText("");
					return;
				}
				// More than two digits after the first dot are cut, so 12.345 becomes 12.34 and
				// the cursor moves to the end. The re-set text fires the watcher again, but then
				// has at most two decimals and is left as is.
				int indext = s.toString().indexOf(".");
				if (indext != -1) {
					String string_q = s.toString().substring(0, indext);
					String string_h = s.toString().substring(indext + 1);
					if (!TextUtils.isEmpty(string_h)) {
						if (string_h.length() > 2) {
							text = string_q + "."
									+ string_h.substring(0, 2);
							et_text.setText(text);
							et_text.setSelection(text.length());
						}
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs after every edit, including those made by setText in onTextChanged.
				judgeButtonIsCliable();
			}
		});

	}

	/**
	 * 判断报价按钮是否可以进行点击
	 */
	public void judgeButtonIsCliable() {
		// The button is enabled only when the box holds non-blank text, and the grey background
		// marks the disabled state.
		if (StringUtil.isBlank(StringUtil.getEditText(et_quote))) {
			btn_quote.setBackgroundResource(R.drawable.btn_shape_huise);
			btn_quote.setEnabled(false);
		} else {
			btn_quote.setBackgroundResource(R.drawable.btn_bg_seletor);
			btn_quote.setEnabled(true);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_quote:// 下一步钮
			salesManQuotePrice = StringUtil.getEditText(et_quote);
			// A trailing dot, as in "12.", is refused. Any other value goes to quoteOrder as
			// typed.
			if (salesManQuotePrice.endsWith(".")) {
				T.ss("亲，您输入的报价金额格式不对");
			} else {
				quoteOrder();
			}
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The same page name is opened here and closed in onPause for the Umeng page statistics.
		MobclickAgent.onPageStart("询价订单详情");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("询价订单详情"); // 保证 onPageEnd 在onPause 之前调用
		MobclickAgent.onPause(this);
	}
}
