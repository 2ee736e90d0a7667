/*
 * Shows a paged list of agents waiting for review, lets the user tick agents one by one or all at
 * once through the title bar's right action, and sends an approve or refuse request for the ticked
 * ones. The tick state lives in mSelectState, keyed by each agent's user id, and is mirrored as a
 * comma-joined id string in id and agentId. A button press first stores the action code in type,
 * then opens a confirm dialog whose confirm button sends the request. On success the selection is
 * reset, page 1 is reloaded and RESULT_OK is set. Pull-to-refresh and load-more share one page
 * counter, which the list callback rolls back when a later page comes back empty or fails.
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
import com.obrinia.bean.AgencyWaitAgentBean;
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
 * 经销商管理-待审核经纪人
 */
public class NewCarAgentWaitAc extends BaseActivity implements View.OnClickListener {

	// 标题栏
	private CustomTitleBar title_bar;

	/**
	 * Action code for the verify request: onClick sets it to "-1" for refuse or "1" for agree
	 * before any dialog opens, so the request carries the code of the button pressed last.
	 */
	private String type;

	// 刷新
	private CustomRefreshLayout mPtrFrame;

	/**
	 * Bottom bar holding the refuse and agree buttons; it is shown only while the list has rows.
	 */
	private LinearLayout ll_btn;

	private LinearLayout ll_noData;

	private ListView listview;

	private NewCarManagAgentAdapter adapter;
	// 页码
	int page = 1;
	// 是否刷新加载标识
	private boolean isFreshload;
	// 拒绝按钮
	private Button btn_refused;
	// 同意按钮
	private Button btn_agreed;

	/**
	 * Select-all toggle: 0 means the next right-click ticks every row, 1 means it clears every
	 * tick.
	 */
	private int status = 0;

	private List<AgencyWaitAgentBean> list = new ArrayList<AgencyWaitAgentBean>();

	/**
	 * Ticks keyed by the agent's user id parsed as an int, not by row position, so recycled rows
	 * show the right state; its size decides whether a button press may open the confirm dialog.
	 */
	private SparseArray<Boolean> mSelectState = new SparseArray<Boolean>();

	String id;

	/**
	 * Comma-joined user ids with no spaces, sent as the id parameter of the verify request.
	 */
	String agentId;

	/**
	 * User ids ticked one at a time, kept in click order.
	 */
	ArrayList<String> ids = new ArrayList<String>();

	ArrayList<String> proId = new ArrayList<String>();
	boolean isCheck = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_car_agent_wait);
		initView();
		// The first page is requested only after initView, because the response callback uses
		// mPtrFrame, the adapter and the layout views.
		getWaitAgencyAgentList();
	}

	private void initView() {
		title_bar = (CustomTitleBar) findMyViewById(R.id.title_bar);

		ll_btn = (LinearLayout) findMyViewById(R.id.ll_btn);

		ll_noData = (LinearLayout) findMyViewById(R.id.ll_noData);

		listview = (ListView) findMyViewById(R.id.listview);

		btn_refused = (Button) findMyViewById(R.id.btn_refused);

		btn_agreed = (Button) findMyViewById(R.id.btn_agreed);

		adapter = new NewCarManagAgentAdapter(mActivity, list);
		listview.setAdapter(adapter);

		btn_refused.setOnClickListener(this);

		btn_agreed.setOnClickListener(this);

		// 下拉刷新
		mPtrFrame = (CustomRefreshLayout) findMyViewById(R.id.rotate_header_grid_view_frame);
		mPtrFrame.setLastUpdateTimeRelateObject(this);
		pull();
	}

	class NewCarManagAgentAdapter extends Adapter<AgencyWaitAgentBean> {

		public NewCarManagAgentAdapter(BaseActivity activity,
				List<AgencyWaitAgentBean> list) {
			super(activity, list, R.layout.new_car_agent_item);
			mactivity = activity;
		}

		@Override
		public void getview(ViewHolder vh, final int position,
				AgencyWaitAgentBean T) {
			ImageView img_head = (ImageView) vh.getView(R.id.img_head);
			TextView tv_name = (TextView) vh.getView(R.id.tv_name);
			TextView tv_phone = (TextView) vh.getView(R.id.tv_phone);
			CheckBox checkBox = (CheckBox) vh.getView(R.id.checkBox);

			checkBox.setVisibility(View.VISIBLE);
			// The user id must be a decimal integer string, since Integer.valueOf throws
			// NumberFormatException on anything else.
			int _id = Integer.valueOf(list.get(position).getUser_id());
			boolean selected = mSelectState.get(_id, false);
			checkBox.setChecked(selected);
			// A new listener is attached on every bind because rows are reused; it looks up the
			// bean at click time from the row position.
			checkBox.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					AgencyWaitAgentBean bean = list
							.get(position);
					int _id = Integer.valueOf(bean.getUser_id());
					Log.e("log", "_id>>>>" + _id + "");

					boolean selected;

					selected = !mSelectState.get(_id, false);
					if (selected) {
						mSelectState.put(_id, true);
						ids.add(bean.getUser_id() + "");

						// Turns the list text into the request format, e.g. ids ["12", "34"]
						// prints as "[12, 34]" and becomes "12,34".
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
					// agentId is kept equal to id after every toggle, so the request sends the
					// current ticks.
					agentId = id;
					Log.e("log", "最终的id>>>" + id);
				}
			});
			ImgLoader.getInstance().displayFit(mActivity, img_head,
					T.getAvator(), R.drawable.def_160_160);
			tv_name.setText(StringUtil.isBlank(T.getName()) ? "" : T.getName());
			tv_phone.setText(StringUtil.isBlank(T.getTelephone()) ? ""
					: ("联系方式：" + T.getTelephone()));
		}

	}

	// 全选
	@Override
	public void onRightClick() {
		// With no rows the toggle does nothing and status stays as it was.
		if (list == null || list.size() == 0) {
			return;
		}
		if (status == 0) {
			isCheck = false;
			if (list != null)
				id = "";
			agentId = "";
			ids.clear();
			proId.clear();
			// 经纪人id
			mSelectState.clear();
			int size = list.size();
			if (size == 0) {
				return; // 避免无意义的循环
			}
			if (proId == null)
				proId = new ArrayList<String>();
			// Every row is ticked and its user id collected in list order.
			for (int i = 0; i < size; i++) {
				int _id = Integer.valueOf(list.get(i).getUser_id());
				mSelectState.put(_id, true);
				proId.add(list.get(i).getUser_id());
			}

			id = proId.toString().replace("[", "").replace("]", "");
			if (id.contains(" ")) {
				id = id.replace(" ", "");
			}
			agentId = id;
			// From here ids and proId refer to the same list, so clearing either one clears both.
			ids = proId;
			Log.e("log", "agentId>>>" + agentId);
			refreshListView();
			title_bar.setRightText("取消全选");
			status = 1;

		} else {

			if (adapter != null) {
				id = "";
				agentId = "";
				ids.clear();
				proId.clear();
				isCheck = true;
				mSelectState.clear();
				Log.e("log", "agentId>>>" + agentId);
				refreshListView();
			}
			title_bar.setRightText("全选");

			status = 0;
		}
	}

	/**
	 * Creates the adapter only if none exists; otherwise redraws the rows so each checkbox rereads
	 * mSelectState.
	 */
	private void refreshListView() {
		if (adapter == null) {
			adapter = new NewCarManagAgentAdapter(mActivity, list);
			listview.setAdapter(adapter);
		} else
			adapter.notifyDataSetChanged();
	}

	// 同意经纪人加入
	private void agreeDialog() {
		// Only the right-hand confirm button sends the request; the left button just closes the
		// dialog.
		MyDialog2 agreeDialog = new MyDialog2(mActivity, "您确定同意所选经纪人加入吗？",
				"取消", "确定", "", new MyDialog2.ConfirmListener() {

					@Override
					public void onClickRight() {
						agreeOrNotWaitAgent();
					}

					@Override
					public void onClickLeft() {

					}
				});
		agreeDialog.show();
	}

	// 拒绝经纪人加入
	private void refusedDialog() {
		MyDialog2 refusedDialog = new MyDialog2(mActivity, "您确定拒绝所选经纪人加入吗？",
				"取消", "确定", "", new MyDialog2.ConfirmListener() {

					@Override
					public void onClickRight() {
						agreeOrNotWaitAgent();
					}

					@Override
					public void onClickLeft() {

					}
				});
		refusedDialog.show();
	}

	/**
	 * 经销商管理-获取待审核经纪人列表
	 */
	private void getWaitAgencyAgentList() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", getUserToken());
		map.put("page", page + "");
		HttpSender sender = new HttpSender(HttpUrl.getWaitAgencyAgentList,
				"新车-经销商管理-待审核经纪人列表", map, new MyOnHttpResListener() {

					@SuppressWarnings("unchecked")
					@Override
					public void onComplete(String json, String code,
							String msg, String data) {
						// The refresh indicator is stopped first, on every response, whether it
						// succeeded or not.
						mPtrFrame.refreshComplete();
						if ("0001000".equals(code)) {
							HttpBaseList<AgencyWaitAgentBean> objList = (HttpBaseList<AgencyWaitAgentBean>) GsonUtil
									.getInstance()
									.json2List(
											json,
											new TypeToken<HttpBaseList<AgencyWaitAgentBean>>() {
											}.getType());
							if (objList.getData() != null
									&& objList.getData().size() > 0) {
								ll_btn.setVisibility(View.VISIBLE);
								// Page 1 replaces the rows, while any later page is appended to
								// them.
								if (page == 1) {
									list.clear();

								}
								mPtrFrame.setVisibility(View.VISIBLE);
								ll_noData.setVisibility(View.GONE);
								list.addAll(objList.getData());
								adapter.notifyDataSetChanged();
							} else {
								if (page == 1) {
									list.clear();
									adapter.notifyDataSetChanged();
									ll_btn.setVisibility(View.GONE);
									ll_noData.setVisibility(View.VISIBLE);

								} else {
									// An empty later page undoes the page++ from onLoadMoreBegin,
									// so the next load-more asks for the same page again.
									page--;
									T.ss("无更多数据啦！");
									ll_btn.setVisibility(View.VISIBLE);
									ll_noData.setVisibility(View.GONE);
								}

							}
						} else {
							// A failed request also rolls the counter back, but never below 1.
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
	 * 经销商管理-同意或者拒绝待审核经纪人
	 */
	private void agreeOrNotWaitAgent() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", getUserToken());
		// Sends the comma-joined ids built by the checkbox clicks or by select-all.
		map.put("id", agentId);
		map.put("type", type);
		HttpSender sender = new HttpSender(HttpUrl.verifyAgents,
				"新车经销商管理同意或者拒绝待审核经纪人", map, new MyOnHttpResListener() {

					@Override
					public void onComplete(String json, String code,
							String msg, String data) {
						if ("0001000".equals(code)) {
							// After a successful review the first page is reloaded and every piece
							// of selection state is reset, so ticks on agents that are no longer
							// listed do not remain; the title text and status go back to the
							// select-all state.
							page = 1;
							getWaitAgencyAgentList();
							isCheck = false;
							mSelectState.clear();
							id = "";
							ids.clear();
							agentId = "";

							status = 0;
							title_bar.setRightText("全选");
							// Tells the calling screen that agents were reviewed.
							setResult(RESULT_OK);

						} else {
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
				// The page counter moves forward before the request; the list callback moves it
				// back if that page is empty or fails.
				page++;

				isFreshload = true;
				getWaitAgencyAgentList();
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {

				isFreshload = true;
				// A pull-down always restarts from page 1, which clears the old rows when the
				// response arrives.
				page = 1;
				getWaitAgencyAgentList();

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 拒绝
		case R.id.btn_refused:
			// type is set even when nothing is ticked; it takes effect only once the confirm
			// dialog is accepted.
			type = "-1";

			// 经纪人
			if (mSelectState.size() == 0) {
				AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
				builder1.setMessage("请至少选择一个经纪人");
				builder1.show();

			} else {
				refusedDialog();
			}

			break;

		// 同意加入
		case R.id.btn_agreed:
			type = "1";
			// Without at least one tick a plain message dialog is shown instead of the confirm
			// dialog.
			if (mSelectState.size() == 0) {
				AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
				builder1.setMessage("请至少选择一个经纪人");
				builder1.show();
			} else {
				agreeDialog();
			}
			break;

		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page tracking starts here and is ended in onPause, so each visible period of the screen
		// is counted once.
		MobclickAgent.onPageStart("经销商管理-待审核经纪人");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("经销商管理-待审核经纪人");
		MobclickAgent.onPause(this);
	}
}
