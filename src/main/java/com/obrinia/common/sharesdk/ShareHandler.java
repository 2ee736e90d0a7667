/*
 * Sends a ShareData to WeChat as a web page through ShareSDK, then logs a Umeng share event tagged
 * with the data's from value.
 */
package com.obrinia.common.sharesdk;

import com.obrinia.base.BaseApplication;
import com.obrinia.common.YouMengEvent;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * 分享 through ShareSDK.
 */
public class ShareHandler {

    /**
     * Returns a new instance on each call; the class keeps no state between shares.
     */
    public static ShareHandler build() {
        return new ShareHandler();
    }

    /**
     * Shares the page link: type "1" to a WeChat friend, "2" to WeChat moments.
     */
    public void toWechat(String type, ShareData data) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setTitle(data.getTitle());
        sp.setText(data.getContent());
        sp.setImageUrl(data.getImg());
        sp.setUrl(data.getLinkUrl());
        // Only "2" selects moments. Any other type, including null, falls back to a WeChat friend.
        Platform platform = ShareSDK.getPlatform("2".equals(type) ? WechatMoments.NAME : Wechat.NAME);
        platform.share(sp);

        Map<String, String> map = new HashMap<String, String>();
        map.put("title", data.getFrom());
        // Logged right after share() returns. No platform callback is set here, so the event is
        // sent whatever the share's outcome.
        MobclickAgent.onEvent(BaseApplication.get().getContext(), YouMengEvent.SHARE_CLICK_TYPE, map);
    }
}
