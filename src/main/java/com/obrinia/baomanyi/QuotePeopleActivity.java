/*
 * Hosts two fragments in one frame and switches between them with a radio group. Index 0, the
 * received-quote fragment, is shown first, and index 1 is the people-choosing fragment.
 */
package com.obrinia.baomanyi;

import android.os.Bundle;
import android.widget.RadioGroup;

import com.obrinia.base.BaseActivityWithFragment;
import com.obrinia.fragment.ChoosePeopleFrag;
import com.obrinia.fragment.ReceiveQuoteFrag;
import com.umeng.analytics.MobclickAgent;

/**
 * 选取选择哪个人报价的页面
 */

public class QuotePeopleActivity extends BaseActivityWithFragment implements
		RadioGroup.OnCheckedChangeListener
{
	private RadioGroup rg_quotePeople;
	private int fragmentId = R.id.act_receiverPeople_frame;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quote_people);
		initView();
	}

	private void initView()
	{
		rg_quotePeople = (RadioGroup) findMyViewById(R.id.rg_quotePeople);
		rg_quotePeople.setOnCheckedChangeListener(this);

		// The order of addFragment sets the indexes used by showFragment, so swapping these lines
		// swaps what each radio button shows.
		addFragment(new ReceiveQuoteFrag());
		addFragment(new ChoosePeopleFrag());

		showFragment(0, fragmentId);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		// Any other checked id leaves the current fragment in place.
		switch (checkedId)
		{
		case R.id.rb_receive_quote:
			showFragment(0, fragmentId);
			break;
		case R.id.rb_choose_people:
			showFragment(1, fragmentId);
			break;
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
