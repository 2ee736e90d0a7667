/*
 * Shows a new-car home screen with two switchable fragment pages, a scrolling broadcast banner and
 * a dropdown menu that needs a login. getNewCarMenu fetches the auth type, auth status and unread
 * counts and saves them to SharePref. createMenuData then rebuilds the shared menus list, which
 * both the adapter and menuClickListener read, and showMessageImg redraws the arrow icon. A menu
 * click clears that item's count and either opens a screen or shows a dialog. An EventBus
 * subscriber opens the model detail screen for car selections tagged with this activity.
 */
package com.obrinia.baomanyi.newcar.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dropdown.DropDownMenuLayout;
import com.google.gson.reflect.TypeToken;
import com.obrinia.baomanyi.LoginActivity;
import com.obrinia.baomanyi.R;
import com.obrinia.baomanyi.RealNameRenZhengActivity;
import com.obrinia.baomanyi.newcar.adapter.NewCarMenuAdapter;
import com.obrinia.baomanyi.newcar.fragment.CarSelectFragment;
import com.obrinia.baomanyi.newcar.fragment.CarTypeFragment;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.NewCarMenuBean;
import com.obrinia.common.eventbus.SelectCarEvent;
import com.obrinia.common.preferences.PrefUtil;
import com.obrinia.common.preferences.SharePref;
import com.obrinia.http.HttpBaseList;
import com.obrinia.http.HttpSender;
import com.obrinia.http.HttpUrl;
import com.obrinia.http.MyOnHttpResListener;
import com.obrinia.utils.GsonUtil;
import com.obrinia.utils.L;
import com.obrinia.utils.StringUtil;
import com.obrinia.views.MyDialog1;
import com.sunfusheng.marqueeview.MarqueeView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

public class NewCarHomeActivity extends BaseActivity implements View.OnClickListener {
	private TextView carTypeBtn,carSelectBtn;
	private MarqueeView marquee;
	private DropDownMenuLayout dropdownLayout;
	private ImageView title_bar_right_btn;//菜单箭头图标
	private RelativeLayout rl_broadcast;
	private String content;
	private List<Fragment> mFragments=new ArrayList<>();
	private List<NewCarMenuAdapter.MenuItem> menus=new ArrayList<>();
	private NewCarMenuAdapter adapter;
	/**
	 * Positions index into menus, the same list the adapter shows, so the list must not change
	 * between display and click. Each branch zeroes that item's unread count before acting.
	 * Afterwards the list is redrawn, the icon is refreshed and the dropdown closes.
	 */
	AdapterView.OnItemClickListener menuClickListener=new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			NewCarMenuAdapter.MenuItem item=menus.get(position);
			Intent intent=new Intent();
			switch (item.type) {
			case NewCarMenuAdapter.MenuItem.MENU_MYCAR:
				SharePref.server().setMyCarMsgNum(0);
				intent.setClass(mContext, MyCarportActivity.class);
				startActivity(intent);
				break;
			case NewCarMenuAdapter.MenuItem.MENU_AGIO:
				SharePref.server().setAgioMsgNum(0);
				intent.setClass(mContext, RecommendAgencyAct.class);
				startActivity(intent);
				break;
			case NewCarMenuAdapter.MenuItem.MENU_MGR:
				SharePref.server().setMgrMsgNum(0);
				intent.setClass(mContext, AgencyManagementAc.class);
				startActivity(intent);
				break;
			case NewCarMenuAdapter.MenuItem.MENU_AGENT:
				SharePref.server().setAgentMsgNum(0);
				// Auth type "4" from getAuthType goes straight to the status screen; otherwise the
				// stored status and type decide. For example, status "3" opens AgencyRenZhengAc,
				// type "1" with status "2" shows showMyDialog, and type "0" with status "2" uses
				// checkRealRZStatusDialog.
				if("4".equals(getAuthType())){
					intent.setClass(mContext, AgencyRenZhengStatusAc.class);
					startActivity(intent);
				}else{
					String authStatus=SharePref.user().getAuthStatus();
					String authType=SharePref.user().getAuthType();
					if(!"3".equals(authStatus)) {
						
						if("0".equals(authType)){
							checkRealRZStatusDialog(authStatus);
						}else if("2".equals(authStatus)){
							showMyDialog();
						}else {
							checkRealRZStatusDialog(authStatus);
						}
					}else{
						intent.setClass(mContext, AgencyRenZhengAc.class);
						startActivity(intent);
					}

				}
				break;

			default:
				break;
			}
			adapter.notifyDataSetChanged();
			showMessageImg();
			dropdownLayout.closeMenu();
		}
	};
	/**
	 * Written by checkRealRZStatusDialog and read later when its dialog is confirmed; only "0"
	 * makes the confirm open RealNameRenZhengActivity.
	 */
	String type="";
	/**
	 * Status "0" or "1" sets the prompt and type "0", and "2" sets type "1", so confirming only
	 * dismisses. Any other status assigns neither field, so the dialog shows whatever content and
	 * type already hold.
	 */
	private void checkRealRZStatusDialog(final String authStatus){
		if("0".equals(authStatus)||"1".equals(authStatus)){
			type="0";
			content="为了保证信息真实性，请您先进行实名认证";
		}else if("2".equals(authStatus)) {
			type="1";
			content="您当前正在实名认证中，请实名认证通过后再申请";
		}
		MyDialog1 dialog1 = new MyDialog1(mActivity,content, "我知道了", new MyDialog1.Dialog1ConfirmListener() {
			@Override
			public void onConfirmClick() {
				if("0".equals(type)) {
					Intent intent = new Intent(mActivity, RealNameRenZhengActivity.class);
					startActivity(intent);
				}
			}
		});
		dialog1.show();

	}
	private void showMyDialog() {
		MyDialog1 dialog1 = new MyDialog1(mActivity,"您的经纪人身份正在认证中，不能再认证经销商哦！", "我知道了", new MyDialog1.Dialog1ConfirmListener() {
			@Override
			public void onConfirmClick() {
			}
		});
		dialog1.show();
	}
	/**
	 * Rebuilds menus in place with clear then add, because the adapter holds this same list.
	 * My-car and agio always come first. The third item is the manage menu only for type "4" with
	 * status "3". There is no third item for types "1", "2" or "3" with status "3". In every other
	 * case, including a blank type, it is the agent menu.
	 */
	private void createMenuData(){
		String authType=getAuthType();
		String authStatus=SharePref.user().getAuthStatus();
		menus.clear();
		if(!StringUtil.isBlank(authType)){
			if("1".equals(authType)||"2".equals(authType)){
				if("3".equals(authStatus)){
					menus.add(createMyCarMenu());
					menus.add(createAgioMenu());
				}else{
					menus.add(createMyCarMenu());
					menus.add(createAgioMenu());
					menus.add(createAgentMenu());
				}
			}else if("3".equals(authType)){
				if("3".equals(authStatus)){
					menus.add(createMyCarMenu());
					menus.add(createAgioMenu());
				}else{
					menus.add(createMyCarMenu());
					menus.add(createAgioMenu());
					menus.add(createAgentMenu());
				}
			}else if("4".equals(authType)){
				if("3".equals(authStatus)){
					menus.add(createMyCarMenu());
					menus.add(createAgioMenu());
					menus.add(createMgrMenu());
				}else{
					menus.add(createMyCarMenu());
					menus.add(createAgioMenu());
					menus.add(createAgentMenu());
				}
			}else{
				menus.add(createMyCarMenu());
				menus.add(createAgioMenu());
				menus.add(createAgentMenu());
			}
		}else{
			menus.add(createMyCarMenu());
			menus.add(createAgioMenu());
			menus.add(createAgentMenu());
		}
		// Needs adapter, which exists only after createMenuView has run in initView.
		adapter.notifyDataSetChanged();
	}
	private NewCarMenuAdapter.MenuItem createMyCarMenu(){
		NewCarMenuAdapter.MenuItem item=new NewCarMenuAdapter.MenuItem();
		item.menuTitle="我的车库";
		item.type=NewCarMenuAdapter.MenuItem.MENU_MYCAR;
		return item;
	}

	private NewCarMenuAdapter.MenuItem createAgioMenu(){
		NewCarMenuAdapter.MenuItem item=new NewCarMenuAdapter.MenuItem();
		item.menuTitle="推荐经销商";
		item.type=NewCarMenuAdapter.MenuItem.MENU_AGIO;
		return item;
	}

	private NewCarMenuAdapter.MenuItem createMgrMenu(){
		NewCarMenuAdapter.MenuItem item=new NewCarMenuAdapter.MenuItem();
		item.menuTitle="经销商管理";
		item.type=NewCarMenuAdapter.MenuItem.MENU_MGR;
		return item;
	}

	private NewCarMenuAdapter.MenuItem createAgentMenu(){
		NewCarMenuAdapter.MenuItem item=new NewCarMenuAdapter.MenuItem();
		item.menuTitle="认证经销商";
		item.type=NewCarMenuAdapter.MenuItem.MENU_AGENT;
		return item;
	}
	
	/**
	 * Events whose fromFlag is another object are ignored. Matching ones open the detail screen
	 * with the series id as the "id" extra.
	 */
	@Subscribe
	public void onSelectCarEvent(SelectCarEvent event){
		if(event.fromFlag instanceof NewCarHomeActivity){
			 L.e("log", "新车首页");
			 Intent intent=new Intent(mActivity, CarModelDetailActivity.class);
			 intent.putExtra("id", event.bean.getSerie_id());
			 startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: switchPages(0) indexes mFragments and uses the dropdown and buttons, so
		// initFragments and initView must run first. The menu is fetched only when logged in, but
		// the broadcast is always requested.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newcar_home);
		registerEventBus();
		initFragments();
		initView();
		switchPages(0);
		if(isLogin()){
			getNewCarMenu();
		}
		getNewCarBroadcast();

	}
	
	private void initView(){
		
		carTypeBtn=(TextView) findViewById(R.id.car_type_btn);
		carSelectBtn=(TextView) findViewById(R.id.car_select_btn);
		marquee=(MarqueeView) findViewById(R.id.marqueeView);
		rl_broadcast=findMyViewById(R.id.rl_broadcast);
		
		title_bar_right_btn = findMyViewById(R.id.title_bar_right_btn);
		dropdownLayout=(DropDownMenuLayout) findViewById(R.id.dropdown_layout);
		// createMenuView also creates adapter, so nothing may call createMenuData before this
		// line.
		dropdownLayout.setDropDownMenu(createMenuView());
		dropdownLayout.setDropdownListener(dropdownListenr);
		
		carTypeBtn.setOnClickListener(this);
		carSelectBtn.setOnClickListener(this);
		findViewById(R.id.title_bar_left).setOnClickListener(this);
		findViewById(R.id.title_bar_right).setOnClickListener(this);
	}

	//下拉菜单列表
	private View createMenuView(){
		View menu=LayoutInflater.from(this).inflate(R.layout.pop_new_car, null);
		ListView listView=(ListView) menu.findViewById(R.id.listview);
		adapter=new NewCarMenuAdapter(this, menus);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(menuClickListener);
		return menu;
	}

	//下拉菜单监听事件
	DropDownMenuLayout.DropdownListener dropdownListenr=new DropDownMenuLayout.DropdownListener() {
		@Override
			public void onDropdownOpen() {}
		@Override
			public void onDropdownClose() {
			showMessageImg();
		}
	};

	private void switchPages(int index){
		// Closing an open dropdown first keeps it from covering the page being switched to.
		if(dropdownLayout.isShowing()){
			dropdownLayout.closeMenu();
		}
		
		FragmentManager fragmentManager=getSupportFragmentManager();
		FragmentTransaction fragmentTransaction=fragmentManager.beginTransaction();
		
		final int count=mFragments.size();
		// Hides every added fragment except the chosen one. Fragments never added are skipped,
		// because hide needs an added fragment.
		for(int i=0;i<count;i++){
			if(i!=index){
				Fragment fragment=mFragments.get(i);
				if(fragment.isAdded()){
					fragmentTransaction.hide(fragment);
					fragment.setUserVisibleHint(false);
				}
			}
		}
		// index must be 0 or 1, matching the two fragments from initFragments; anything else
		// throws IndexOutOfBoundsException.
		final Fragment currFragment=mFragments.get(index);
		if(currFragment.isAdded()){
			fragmentTransaction.show(currFragment);
		}else {
			fragmentTransaction.add(R.id.fragment_container, currFragment);
		}
		// commitAllowingStateLoss lets the switch go through even after the activity state has
		// been saved.
		fragmentTransaction.commitAllowingStateLoss();
		// The visible hint turns true 100 ms after the commit is queued, while hidden fragments
		// were set false at once.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				currFragment.setUserVisibleHint(true);
			}
		}, 100);
		// Page 0 highlights carTypeBtn at size 18 and grays carSelectBtn at 16; page 1 does the
		// reverse.
		toggle(index==0);
	}
	private void initFragments() {
		CarTypeFragment cartype=new CarTypeFragment();
		CarSelectFragment carselect=new CarSelectFragment();
		mFragments.add(cartype);
		mFragments.add(carselect);
	}
	private void toggle(boolean isLeft){
		if(isLeft==true){
			carTypeBtn.setTextSize(18);
			carTypeBtn.setTextColor(Color.parseColor("#FF6900"));
			carSelectBtn.setTextSize(16);
			carSelectBtn.setTextColor(Color.parseColor("#808080"));	
		}else{
			carTypeBtn.setTextSize(16);
			carTypeBtn.setTextColor(Color.parseColor("#808080"));	
			carSelectBtn.setTextSize(18);
			carSelectBtn.setTextColor(Color.parseColor("#FF6900"));
		}
	}
	/**
	 * 获取轮播广告语
	 */
	private void getNewCarBroadcast() {
		Map<String, String> baseMap = new HashMap<String, String>();
		baseMap.put("token", getUserToken());
		HttpSender sender = new HttpSender(HttpUrl.getNewCarBroadcast, "获取新车首页广播", baseMap,
				new MyOnHttpResListener() {
					@Override
                    public void onComplete(String json, String code, String msg, String data) {
						// The marquee starts only when the code matches and the list is non-empty.
						// Any other code, or a null or empty list, hides the banner row.
						if ("0001000".equals(code)) {
							HttpBaseList <String>bean=(HttpBaseList <String>) GsonUtil.getInstance().json2List(json,new TypeToken<HttpBaseList <String>>() {}.getType());
							List<String>objList=bean.getData();
							if (objList!=null && objList.size()>0) {
								startBroadcast(objList);
							}else {
								rl_broadcast.setVisibility(View.GONE);
							}
						} else {
							rl_broadcast.setVisibility(View.GONE);
						}
					}
				}, true);
		sender.setContext(this);
		sender.sendPost();
	}
	private void startBroadcast(List<String> objList){
		marquee.setTipDrawable(getResources().getDrawable(R.drawable.guangbo));
		marquee.startWithList(objList);
	}
	/**
	 * 获取菜单列表
	 */
	private void getNewCarMenu(){
		Map<String, String> baseMap = new HashMap<String, String>();
		baseMap.put("token", getUserToken());
		HttpSender sender = new HttpSender(HttpUrl.getNewCarMenu, "获取新车首页顶部菜单", baseMap,
				new MyOnHttpResListener() {
					@Override
                    public void onComplete(String json, String code, String msg, String data) {
						if ("0001000".equals(code)) {
							// Parses only the data part of the response; a null result leaves
							// every stored value and the menu unchanged.
							NewCarMenuBean obj=GsonUtil.getInstance().json2Bean(data, NewCarMenuBean.class);
							if(obj!=null){
								// Kept in a field because checkRZStatusDialog reads it; its confirm
								// callback keeps the value its dialog was shown with.
								is_alert=obj.getIs_alert();
								// createMenuData reads the auth status back from SharePref, so
								// these stores must come before it.
								SharePref.user().setAuthType(obj.getAuth_type());
								SharePref.user().setAuthStatus(obj.getAuth_status());
								// Each count goes through Integer.parseInt, so a null or
								// non-numeric count throws NumberFormatException and skips the
								// rest of this block.
								SharePref.server().setMyCarMsgNum(Integer.parseInt(obj.getGarage()));
								SharePref.server().setAgioMsgNum(Integer.parseInt(obj.getRecommend()));
								SharePref.server().setMgrMsgNum(Integer.parseInt(obj.getManage()));
								SharePref.server().setAgentMsgNum(Integer.parseInt(obj.getValidate()));
								createMenuData();
								showMessageImg();
								// Any is_alert other than "0", including null, shows the result
								// dialog.
								if(!"0".equals(is_alert)){
									checkRZStatusDialog();
								}
							}
						}
					}
				}, true);
		sender.setContext(this);
		sender.sendPost();
	}
	private String is_alert;
	/**
	 * "1" picks the success text and opens AgencyManagementAc on confirm, and "2" picks the
	 * rejection text and opens AgencyRenZhengStatusAc. Any other value keeps the previous content,
	 * and confirming does nothing.
	 */
	private void checkRZStatusDialog(){
		final String is_alert=this.is_alert;
		if("1".equals(is_alert)){
			content="恭喜您！您的经销商认证成功!";
			
		}else if("2".equals(is_alert)){
			content="很遗憾！您的经销商认证审核未通过，请认真核对所填信息或咨询客服";
		}
		MyDialog1 dialog = new MyDialog1(mActivity,content, "查看", new MyDialog1.Dialog1ConfirmListener() {
			@Override
			public void onConfirmClick() {
				if("1".equals(is_alert)){
					Intent intent=new Intent(mActivity, AgencyManagementAc.class);
					startActivity(intent);
				}else if("2".equals(is_alert)){
					Intent intent=new Intent(mActivity, AgencyRenZhengStatusAc.class);
					startActivity(intent);
				}
				
			}
		});
		dialog.show();
	}
	@Override
	protected void onResume() {
		super.onResume();
		showMessageImg();
		// Re-fetches on every resume only while type "4" has status "2", so a review result is
		// picked up when the user returns.
		if("4".equals(getAuthType())&&"2".equals(getAuthStatus())){
			getNewCarMenu();
		}
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	private void showMessageImg(){
		int img1=R.drawable.hq_mybselect1;
		int img2=R.drawable.hq_mybselect2;
		// The unread variants are used only when logged in with unread new-car messages; otherwise
		// the default pair stays.
		if(isLogin()){
			if(PrefUtil.hasNonReadMsg_newcar()){
				img1=R.drawable.nana_mybselect3;
				img2=R.drawable.nana_mybselect4;
			}
		}
		// img2 is shown while the dropdown is open and img1 while it is closed, so the icon must
		// be refreshed after every open or close.
		if(dropdownLayout.isShowing()){
			title_bar_right_btn.setBackgroundResource(img2);
		}else {
			title_bar_right_btn.setBackgroundResource(img1);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_left:
			back();
			break;
		case R.id.car_type_btn:
			switchPages(0);
			break;
		case R.id.car_select_btn:
			switchPages(1);
			break;
		// When logged out, this starts login with request 100, and onActivityResult fetches the
		// menu afterwards. When logged in, it rebuilds the menu from stored values before showing
		// it.
		case R.id.title_bar_right:
			Intent intent=new Intent();
			if(!isLogin()){
				intent.setClass(mActivity, LoginActivity.class);
				startActivityForResult(intent, 100);
			}else{
				createMenuData();
				dropdownLayout.showMenu();
				showMessageImg();
			}
			break;
		default:
			break;
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The menu is fetched only for the LOGIN result code on request 100; other results are
		// ignored.
		if(resultCode == LoginActivity.LOGIN){
			switch (requestCode) {
			case 100:
				getNewCarMenu();
				break;

			default:
				break;
			}
		}
	}
}
