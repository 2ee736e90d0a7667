// Stand-in for ShareSDK (cn.sharesdk), which is not served: how a platform reports the end of an
// action (ACTION_USER_INFOR ...). It may be called off the main thread.
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {

    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable throwable);

    void onCancel(Platform platform, int action);
}
