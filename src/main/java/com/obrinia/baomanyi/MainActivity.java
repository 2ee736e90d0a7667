/*
 * Hosts the app's five bottom tabs, switching between lazily created fragments in one container.
 * On start-up it also stores the device's location and asks the server for a newer APK. Each tab
 * change hides every existing fragment and adds or shows the chosen one in a single transaction.
 * The second tab is served by one of two fragment types, picked from the login state and the auth
 * type, auth status and agent flag stored in SharePref, and its label is refreshed in onResume. An
 * EventBus event switches to that tab through a Handler, and a newer version opens a dialog that
 * downloads the APK with DownloadManager.
 */
package com.obrinia.baomanyi;

import android.app.DownloadManager;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.obrinia.base.BaseActivityWithFragment;
import com.obrinia.base.BaseFragment;
import com.obrinia.bean.ApkBean;
import com.obrinia.common.Config;
import com.obrinia.common.eventbus.FinishEvent;
import com.obrinia.common.preferences.SharePref;
import com.obrinia.fragment.AgentZoneFragment;
import com.obrinia.fragment.BuyBaoXianFragment;
import com.obrinia.fragment.MainFragment;
import com.obrinia.fragment.MineFragment;
import com.obrinia.fragment.SquareFragment;
import com.obrinia.fragment.WenDaFragment;
import com.obrinia.http.HttpSender;
import com.obrinia.http.HttpUrl;
import com.obrinia.http.OnHttpResListener;
import com.obrinia.utils.AndroidUtil;
import com.obrinia.utils.GsonUtil;
import com.obrinia.utils.StringUtil;
import com.obrinia.utils.T;
import com.obrinia.views.VersionDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends BaseActivityWithFragment{
	private RadioGroup fragment_group;
	private BaseFragment mMainFragment;
	/**
	 * Fragment for the second tab; it holds either a BuyBaoXianFragment or an AgentZoneFragment,
	 * and it is replaced when the agent fragment first takes over.
	 */
	private BaseFragment mTab02;
	private BaseFragment mMineFragment;
	private BaseFragment mSquareFragment;
	private BaseFragment mWenDaFragment;
	/**
	 * Time of the last back press that showed the exit toast. It is 0 at start, so the first press
	 * only ever shows the toast.
	 */
	private long clickTime;
	/**
	 * Container that every tab fragment is added to.
	 */
	private int fragmentId = R.id.act_main_frame;
	private RadioButton radiobutton2;
	String tab_index;
	/**
	 * Created in onCreate on the main thread, so messages sent from event callbacks are handled on
	 * that thread.
	 */
	private Handler mHadler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		locate();
		initView();
		checkUpdate();
		showMyFragment(0);
		registerEventBus();
		mHadler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Message 100, sent by onEventAgentClickBack, selects the second radio button and
				// shows that tab's fragment.
				if(msg.what == 100){
					fragment_group.check(radiobutton2.getId());
					showMyFragment(1);
				}
			}
		};
		SharePref.local().setRequestTime(0L);
	}
	
	@Subscribe
	public void onEventAgentClickBack(FinishEvent event){
		// Only INVITE_AGENT_BACK events are handled, and the tab switch is posted through mHadler
		// rather than done inside the subscriber.
		if(event.type == FinishEvent.INVITE_AGENT_BACK){
			mHadler.sendEmptyMessage(100);
		}
	}

	/**
	 * 定位: the phone's last known position and its address are stored as the current location.
	 * Without a position or an address the stored one stays.
	 */
	private void locate() {
		LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		try {
			// Only enabled providers are tried, in the order they are returned. The first provider
			// with a last known fix is geocoded to a single address, and an empty geocoder result
			// ends the search instead of moving on to the next provider.
			for (String provider : locationManager.getProviders(true)) {
				Location location = locationManager.getLastKnownLocation(provider);
				if (location == null) {
					continue;
				}
				List<Address> addresses = new Geocoder(this, Locale.CHINA).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
				if (addresses == null || addresses.isEmpty()) {
					return;
				}
				Address address = addresses.get(0);
				SharePref.local().setCurrentProvince(address.getAdminArea());
				SharePref.local().setCurrentCity(address.getLocality());
				SharePref.local().setCurrentDistrict(address.getSubLocality());
				// A province short name is derived from the admin area and stored alongside it.
				SharePref.local().setProvinceShortName(StringUtil.getProvinceShortName(address.getAdminArea()));
				return;
			}
		} catch (Exception e) { // no geocoder or network (IOException), location permission withdrawn (SecurityException)
			e.printStackTrace();
		}
	}

	/**
	 * True only when the stored auth status is 2 and the auth type is neither 0 nor 4. For
	 * example, status 2 with type 1 gives true, while status 2 with type 4 gives false.
	 */
	private boolean isAgenctRengzheng() {
		String authType = getAuthType();
		String authStatus = SharePref.user().getAuthStatus();
		boolean isAgentRengzhengSuc = "2".equals(authStatus) && (!"0".equals(authType) && !"4".equals(authType));
		return isAgentRengzhengSuc;
	}

	private void initView() {
		radiobutton2 = (RadioButton) findMyViewById(R.id.act_main_radiobutton2);
		fragment_group = (RadioGroup) findMyViewById(R.id.act_main_radiogroup);
		// Each radio button maps to a tab index from 0 to 4 for showMyFragment; any other id is
		// ignored.
		fragment_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.act_main_radiobutton1:
					showMyFragment(0);
					break;
				case R.id.act_main_radiobutton2:
					showMyFragment(1);
					break;
				case R.id.act_main_radiobutton3:
					showMyFragment(2);
					break;
				case R.id.act_main_radiobutton4:
					showMyFragment(3);
					break;
				case R.id.act_main_radiobutton5:
					showMyFragment(4);
					break;
				}
			}
		});
	}

	/**
	 * 判断底部导航栏显示的文字
	 */
	private void judgeShowText() {
		// Uses the same tests as judgeShowFrag, so the label matches the fragment shown. Logged
		// out, a blank or 0 auth type, a status other than 3, or type 4 keep 买保险, while the stored
		// agent flag, or status 3 with any other type, shows the agent label.
		if(!isLogin())	{
			radiobutton2.setText("买保险");
		}else{
			String authType = getAuthType();
			String authStatus = SharePref.user().getAuthStatus();
			boolean isAgenct = SharePref.local().getAgenctStatus();
			if(isAgenct){
				showAgentTextImage();
			}else{
				if(StringUtil.isBlank(authType) || "0".equals(authType))	{
					radiobutton2.setText("买保险");
				}else{
					if("3".equals(authStatus)) {
						if("4".equals(authType)){
							radiobutton2.setText("买保险");
						}else{
							showAgentTextImage();
						}
					}else{
						radiobutton2.setText("买保险");
					}
				}
			}
		}
	}
	
	private void showAgentTextImage() {
		radiobutton2.setText("经纪人专区");
		// Bounds must be set before setCompoundDrawables will draw the icon; here they come from
		// the drawable's minimum size, and the icon is placed above the text.
		Drawable drawable = getResources().getDrawable(R.drawable.selector_home_drawable2_people);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		radiobutton2.setCompoundDrawables(null, drawable, null, null);
	}
	
	/**
	 * 判断底部导航栏显示的界面
	 */
	private void judgeShowFrag(FragmentTransaction ft) {
		// Decision order: logged out gives the insurance fragment, and the stored agent flag gives
		// the agent fragment. After that, a blank or 0 auth type gives insurance, status 3 with a
		// type other than 4 gives the agent fragment, and everything else gives insurance.
		if(!isLogin())	{
			showBaoxianFragment(ft);
		}else{
			String authType = getAuthType();
			String authStatus = SharePref.user().getAuthStatus();
			boolean isAgenct = SharePref.local().getAgenctStatus();
			if(isAgenct){
				setAgentFragemt(ft, isAgenct);
			}else{
				if(StringUtil.isBlank(authType) || "0".equals(authType))	{
					showBaoxianFragment(ft);
				}else{
					if("3".equals(authStatus)) {
						if("4".equals(authType)){
							showBaoxianFragment(ft);
						}else{
							// The agent flag is stored so later calls take the isAgenct branch.
							// The local isAgenct is still false here, though, so setAgentFragemt
							// hides any existing tab-2 fragment and adds a new AgentZoneFragment
							// in its place.
							SharePref.local().setAgenctStatus(true);
							setAgentFragemt(ft, isAgenct);
						}
					}else{
						showBaoxianFragment(ft);
					}
				}
			}
		}
	}
	
	/**
	 * With isAgenct true, an existing mTab02 is only shown. With false, it is hidden and replaced
	 * by a new AgentZoneFragment.
	 */
	private void setAgentFragemt(FragmentTransaction ft, boolean isAgenct){
		if (mTab02 == null) {
			mTab02 = new AgentZoneFragment();
			ft.add(fragmentId, mTab02);
		} else {
			if(isAgenct) {
				ft.show(mTab02);
			}else{
				ft.hide(mTab02);
				mTab02 = new AgentZoneFragment();
				ft.add(fragmentId, mTab02);
			}
		}
	}

	/**
	 * Creates the insurance fragment only when tab 2 has no fragment yet; otherwise it shows
	 * whatever mTab02 currently holds.
	 */
	private void showBaoxianFragment(FragmentTransaction ft) {
		if (mTab02 == null) {
			mTab02 = new BuyBaoXianFragment();
			ft.add(fragmentId, mTab02);
		} else {
			ft.show(mTab02);
		}
	}

	/**
	 * Hiding everything first leaves just one fragment visible. Each fragment is created once,
	 * kept in its field and afterwards only shown. An index outside 0 to 4 leaves all of them
	 * hidden.
	 */
	private void showMyFragment(int index) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		hideMyFragment(ft);

		switch (index) {
		case 0:
			if (mMainFragment == null) {
				mMainFragment = new MainFragment();
				ft.add(fragmentId, mMainFragment);
			} else {
				ft.show(mMainFragment);
			}
			break;
		case 1:
			judgeShowFrag(ft);
			break;
		case 2:
			if (mSquareFragment == null) {
				mSquareFragment = new SquareFragment();
				ft.add(fragmentId, mSquareFragment);
			} else {
				ft.show(mSquareFragment);
			}
			break;
		case 3:
			if (mWenDaFragment == null) {
				mWenDaFragment = new WenDaFragment();
				ft.add(fragmentId, mWenDaFragment);
			} else {
				ft.show(mWenDaFragment);
			}
			break;
		case 4:
			if (mMineFragment == null) {
				mMineFragment = new MineFragment();
				ft.add(fragmentId, mMineFragment);
			} else {
				ft.show(mMineFragment);
			}
			break;
		default:
			break;
		}
		// commitAllowingStateLoss lets the switch go through even after the activity's state has
		// been saved, where commit() would throw.
		ft.commitAllowingStateLoss();
	}

	private void hideMyFragment(FragmentTransaction ft) {
		if (mMainFragment != null) {
			ft.hide(mMainFragment);
		}
		if (mTab02 != null) {
			ft.hide(mTab02);
		}
		if (mSquareFragment != null) {
			ft.hide(mSquareFragment);
		}
		if (mWenDaFragment != null) {
			ft.hide(mWenDaFragment);
		}
		if (mMineFragment != null) {
			ft.hide(mMineFragment);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The tab-2 label is recomputed on every resume, so it reflects login and auth values that
		// other screens may have changed.
		judgeShowText();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void checkUpdate() {
		HashMap<String, String> baseMap = new HashMap<String, String>();
		baseMap.put("token", getUserToken());
		HttpSender sender = new HttpSender(HttpUrl.getApkInfo, "版本更新检测", baseMap, new OnHttpResListener() {
			@Override
			public void onComplete(String json, String code, String msg, String data) {
				// Only this response code is handled. A parsed number above the installed version
				// code opens the dialog: for example, server 12 against installed 11 shows it,
				// while an equal or lower number does nothing.
				if(("0001000".equals(code))){
					ApkBean obj = GsonUtil.getInstance().json2Bean(data, ApkBean.class);
					if (obj != null) {
						int newCode = Integer.valueOf(obj.getNumber());// 版本号
						if (newCode > AndroidUtil.getVersionCode(mContext)) {
							showVersionDialog(obj.getIs_forced(), obj.getUrl(), obj.getFilename());
						}
					}

				}
			}
		},true);
		sender.setContext(mContext);
		sender.sendPost();
	}
	
	private void showVersionDialog(final String isForce, final String url, final String vName) {
		VersionDialog dialog = new VersionDialog(mActivity, new VersionDialog.VersionConfirmListener() {

			@Override
			public void onSubmit() {
				// The download is started before a forced update closes the app, so the
				// DownloadManager request is already queued by then.
				startDownload(url, vName, isForce);
				if("1".equals(isForce)){
					//强制更新，需要退出程序
					MobclickAgent.onKillProcess(mContext);
					closeApp();
				}
			}

			@Override
			public void onCancel() {
				if("1".equals(isForce)){
					//强制更新，需要退出程序
					T.ss("升级后才可使用哟~");
					MobclickAgent.onKillProcess(mContext);
					closeApp();
				}
			}
		});
		dialog.show();
	}
	
	private void startDownload(String url, String vName, String isForce) {
		// The directory is created under external storage. It is the same path DownloadManager
		// writes to through setDestinationInExternalPublicDir, so an earlier finished download is
		// found here next time.
		String sdcard = Environment.getExternalStorageDirectory() + File.separator;
		String toPath = Config.Setting.APP_CACHE;
		File dir = new File(sdcard + toPath);
		if (!dir.exists()) {
			dir.mkdirs();
		}

		File file = new File(sdcard + toPath + File.separator + vName);
		// An existing file of that name is installed instead of being downloaded again; if
		// installing throws, the file is deleted and a new download is queued.
		if (file.exists()) {
			try {
				Uri downloadFileUri = Uri.fromFile(file);
				AndroidUtil.installApp(mContext, downloadFileUri);
				return;
			} catch (Exception e) {
				file.delete();
			}
		}

		DownloadManager manager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
		Uri uri = Uri.parse(url);
		DownloadManager.Request request = new DownloadManager.Request(uri);
		request.setTitle("保满意");
		request.setDescription("保满意正在下载,点击可取消");
		request.setDestinationInExternalPublicDir(toPath, vName);
		// The notification stays visible while downloading and after completion, and the APK MIME
		// type lets the finished file open as a package.
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		request.setMimeType("application/vnd.android.package-archive");

		long id = manager.enqueue(request);
		// The enqueue id is kept in SharePref.local().
		SharePref.local().setDownloadId(id);
		
		T.ss("保满意正在下载");
	}

	@Override
	public void onBackPressed() {
		// Exit needs two presses within 2000 ms. A press at time t shows the toast and records t;
		// a press at t+1500 closes the app, while one at t+2500 only shows the toast again.
		if (System.currentTimeMillis() - clickTime > 2000) {
			T.ss("再按一次退出程序");
			clickTime = System.currentTimeMillis();
		} else {
			MobclickAgent.onKillProcess(mContext);
			closeApp();
		}
	}
}
