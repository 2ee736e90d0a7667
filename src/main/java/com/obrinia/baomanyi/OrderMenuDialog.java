/*
 * A dialog-styled activity that shows the order filter options passed in as the serializable
 * "list" extra. Tapping an option marks it as the only chosen entry and returns its id and the
 * updated list with RESULT_OK, then closes. The cancel icon or a touch outside closes it without
 * setting a result. The panel is sized to seven eighths of the screen width.
 */
package com.obrinia.baomanyi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obrinia.adapter.OrderShaixuanAdapter;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.OrderSearchBean;
import com.obrinia.utils.AndroidUtil;

import java.io.Serializable;
import java.util.List;

public class OrderMenuDialog extends BaseActivity implements View.OnClickListener{
	private OrderShaixuanAdapter mAdapter;
	private ListView listView;
	private List<OrderSearchBean> mList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.no_scroll_listview);
		// The caller must pass a non-null list; the click handler and adapter both read it.
		mList = (List<OrderSearchBean>) getIntent().getSerializableExtra("list");
		initView();
		setFinishOnTouchOutside(true); // 当点击屏幕其他地方时关闭此Activity
	}

	private void initView() {
		listView = findViewById(R.id.listview);
		ImageView iv_cancel = findViewById(R.id.iv_cancel);
		iv_cancel.setOnClickListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
									int position, long arg3) {
				// Clearing every flag before setting the tapped one keeps exactly one option
				// chosen.
				for (OrderSearchBean bean : mList) {
					bean.setChoose(false);
				}
				mList.get(position).setChoose(true);
				mAdapter.notifyDataSetChanged();
				Intent intent = new Intent();
				intent.putExtra("id",mList.get(position).getId());
				// The whole list goes back so the caller keeps the new selection for the next time
				// it opens this dialog.
				intent.putExtra("list", (Serializable) mList);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		LinearLayout ll_parent = (LinearLayout) findViewById(R.id.ll_parent);
		int x = AndroidUtil.getScreenSize(mActivity, 1);//width
		// Seven eighths of the screen width, e.g. a 1080 px screen gives 1080 / 8 * 7 = 945 px.
		int width =(int) (x / 8f * 7);
		android.view.ViewGroup.LayoutParams layoutParams = ll_parent.getLayoutParams();
		layoutParams.width = width;
		ll_parent.setLayoutParams(layoutParams);
		// The adapter shares mList, so the flag changes in the click handler show after
		// notifyDataSetChanged.
		mAdapter = new OrderShaixuanAdapter(mActivity, mList);
		listView.setAdapter(mAdapter);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.iv_cancel:
				finish();
				break;

			default:
				break;
		}
	}
}
