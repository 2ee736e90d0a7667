// Stand-in for ShareSDK's WeChat platform (cn.sharesdk.wechat.friends.Wechat), which is not
// served: WeChat sign-in is a service that is not rebuilt. showUser answers from a background
// thread, as the real one may: onComplete with the user's "unionid" and "nickname", or onError
// when nextError is set. Knobs for runs without WeChat: clientValid (is WeChat installed),
// nextUnionid (the unionid of the next sign-in; when null a new "wx_union_N" is made each time)
// and nextError.
package cn.sharesdk.wechat.friends;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

public class Wechat extends Platform {

    public static final String NAME = "Wechat";

    public static volatile boolean clientValid = true;
    public static volatile String nextUnionid;
    public static volatile Throwable nextError;

    private static final AtomicInteger sSignIns = new AtomicInteger();

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public boolean isClientValid() {
        return clientValid;
    }

    @Override
    public void showUser(String account) {
        final PlatformActionListener l = listener;
        final String unionid = nextUnionid != null ? nextUnionid : "wx_union_" + sSignIns.incrementAndGet();
        final Throwable error = nextError;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (l == null) {
                    return;
                }
                if (error != null) {
                    l.onError(Wechat.this, ACTION_USER_INFOR, error);
                    return;
                }
                HashMap<String, Object> res = new HashMap<>();
                res.put("unionid", unionid);
                res.put("nickname", "微信用户");
                l.onComplete(Wechat.this, ACTION_USER_INFOR, res);
            }
        }, "Wechat-showUser").start();
    }
}
