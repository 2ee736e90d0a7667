/*
 * Abstract web-view screen whose right button calls the page's acceptShare JavaScript function,
 * and which sets a visitor label from the login state and the stored auth type and status.
 */
package com.obrinia.base;

import com.obrinia.common.preferences.SharePref;
import com.obrinia.utils.StringUtil;

public abstract class BaseWebviewShareActivity extends BaseWebviewActivity {

	protected String userInfo = "游客";

	@Override
	public void onRightClick() {
		postShareToH5();
	}

	protected void postShareToH5() {
		mWebview.loadUrl("javascript:acceptShare()");
	}

	/**
	 * A logged-in user whose type is neither blank nor 0 gets a broker or dealer label only when
	 * status is 3, so type 1 with status 2 stays 普通会员.
	 */
	protected void judgeUserInfo() {
		// 认证状态为3时按认证类型区分身份
		String type = SharePref.user().getAuthType();
		String status = SharePref.user().getAuthStatus();
		if (!isLogin()) {
			userInfo = "游客";
		} else if (StringUtil.isBlank(type) || "0".equals(type)) {
			userInfo = "普通会员";
		} else {
			if ("3".equals(status)) {
				if ("4".equals(type)) {
					userInfo = "经销商";
				} else if ("1".equals(type)) {
					userInfo = "车险经纪人";
				} else if ("2".equals(type)) {
					userInfo = "寿险经纪人";
				} else {
					userInfo = "新车经纪人";
				}
			} else {
				userInfo = "普通会员";
			}
		}
	}

}
