// Stand-in for ShareSDK's Platform (cn.sharesdk is not served): a sign-in and share service
// (WeChat here) that is not rebuilt. It answers the actions through the PlatformActionListener,
// from a background thread as the real one may.
package cn.sharesdk.framework;

import java.util.HashMap;

public abstract class Platform {

    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    public static class ShareParams {
        private final HashMap<String, Object> params = new HashMap<>();

        public void setShareType(int shareType) {
            params.put("shareType", shareType);
        }

        public void setTitle(String title) {
            params.put("title", title);
        }

        public void setText(String text) {
            params.put("text", text);
        }

        public void setImageUrl(String imageUrl) {
            params.put("imageUrl", imageUrl);
        }

        public void setUrl(String url) {
            params.put("url", url);
        }
    }

    protected PlatformActionListener listener;

    public abstract String getName();

    /** Whether the platform's own app is installed. */
    public abstract boolean isClientValid();

    /** Gets the profile of account (null: the signed-in user) and reports ACTION_USER_INFOR. */
    public abstract void showUser(String account);

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Forgets the signed-in account; this stand-in keeps none. */
    public void removeAccount() {
    }

    /** Whether to sign in through the web instead of the app; this stand-in has no web page. */
    public void SSOSetting(boolean disabled) {
    }

    /** Nothing is posted anywhere; the listener, if any, hears ACTION_SHARE completed. */
    public void share(ShareParams params) {
        final PlatformActionListener l = listener;
        if (l == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                l.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
            }
        }, getName() + "-share").start();
    }
}
