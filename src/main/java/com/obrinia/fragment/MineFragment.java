/*
 * Builds the signed-in user's profile page: a header showing avatar, name, a verification badge
 * and totals for money and points, plus a list of entries that open other screens. onCreateView
 * binds the views, sets up the header's scroll behaviour and wires the click handlers. Each
 * onResume updates the message icon and, when logged in, posts the token to fetch the user, saves
 * the result through PrefUtil, then redraws the header and totals from SharePref.user(). Tapping
 * an entry while logged out opens LoginActivity with a request code, and onActivityResult uses
 * that code after a successful login to open the screen first tapped.
 */
package com.obrinia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrinia.baomanyi.CarAdvisoryRecordActivity;
import com.obrinia.baomanyi.LifePeopleInquiryActivity;
import com.obrinia.baomanyi.LoginActivity;
import com.obrinia.baomanyi.MyAnswerActivity;
import com.obrinia.baomanyi.MyCarActivity;
import com.obrinia.baomanyi.MyCollectionActivity;
import com.obrinia.baomanyi.MyMoneyAct;
import com.obrinia.baomanyi.MyOrderActivity;
import com.obrinia.baomanyi.MyQuestionActivity;
import com.obrinia.baomanyi.MyScoreAct;
import com.obrinia.baomanyi.NoticeCenterAct;
import com.obrinia.baomanyi.PersonInfoActivity;
import com.obrinia.baomanyi.R;
import com.obrinia.baomanyi.RenZhengAgentDialogActivity;
import com.obrinia.baomanyi.SettingActivity;
import com.obrinia.baomanyi.newcar.activity.NewCarQuoteActvity;
import com.obrinia.base.BaseFragment;
import com.obrinia.bean.UserBean;
import com.obrinia.common.imgloader.ImgLoader;
import com.obrinia.common.preferences.PrefUtil;
import com.obrinia.common.preferences.SharePref;
import com.obrinia.http.HttpSender;
import com.obrinia.http.HttpUrl;
import com.obrinia.http.OnHttpResListener;
import com.obrinia.utils.GsonUtil;
import com.obrinia.utils.StringUtil;
import com.obrinia.views.DampView;
import com.obrinia.views.MyDialog1;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class MineFragment extends BaseFragment implements View.OnClickListener {

    private RelativeLayout rl_title;
    private TextView tv_title;
    private DampView dampview;
    private RelativeLayout rl_dampview;
    private ImageView iv_user_head, img_status, iv_message;
    private TextView tv_name, tv_login, tv_my_point, tv_my_money;
    /**
     * Scroll offset past which the title bar turns opaque and shows its text; set once after the
     * first layout pass to the header's height minus the title bar's height.
     */
    private int llHeight;

    /**
     * Four balances parsed from the stored user's strings; initCoinAndScore adds them for the
     * money label.
     */
    private double coin_activate, coin_settle, coin_no_cash, coin_cash;
    private View view;

    /**
     * Request codes passed to LoginActivity; each one names the screen to open once login
     * succeeds. They differ from each other and from OTHER (116), so onActivityResult can tell
     * them apart.
     */
    private final int MESSAGE = 99, QUESTTIONS = 101, SALSMAN = 102, CARLIST = 103, CARPICC = 104,
            LIFEPICC = 105, NEWCAR = 106, LOGIN = 107, ANSWERS = 108, CLECTS = 109, CARORDER = 111,
            LIFEORDER = 112, MYSCORE = 113, MYMONEY = 114, EDITING = 115;

    /**
     * One Intent shared by most click paths; branches that call setClass keep any extras already
     * on it, such as the "index" extra added on the order path.
     */
    Intent intent = new Intent();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_mine, null, false);
        // initView must run first, because initListeners and initEvent use the fields it fills.
        initView();
        initListeners();
        initEvent();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the page, so a login or profile change made on another screen
        // shows here.
        isShowDot();
        startRefresh();
        // Opens an analytics page session that onPause closes with the same page name.
        MobclickAgent.onPageStart("我的");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("我的");
    }

    /**
     * Set while a refresh request is in flight, so repeated onResume calls don't start overlapping
     * requests.
     */
    private boolean isRefreshing = false;

    private void startRefresh() {
        if (isLogin()) {
            if (!isRefreshing) {
                isRefreshing = true;
                Map<String, String> map = new HashMap<>();
                map.put("token", getUserToken());
                HttpSender sender = new HttpSender(HttpUrl.getUserInfo, "刷新用户个人数据", map,
                        new OnHttpResListener() {
                            @Override
                            public void onComplete(String tag, String statu, String msg, String data) {
                                // Cleared before the status check, so a failed response also
                                // allows the next refresh.
                                isRefreshing = false;
                                // Only status "0001000" counts as success; if the data doesn't
                                // parse to a UserBean, the header keeps its old contents.
                                if ("0001000".equals(statu)) {
                                    UserBean obj = GsonUtil.getInstance().json2Bean(data, UserBean.class);
                                    if (obj != null) {
                                        PrefUtil.saveUser(obj);
                                        judgeIdentity();
                                        initCoinAndScore();
                                    }
                                }
                            }
                        }, true);
                // The request gets the hosting activity as its context before the POST is sent.
                sender.setContext(getActivity());
                sender.sendPost();
            }
        } else {
            // Logged-out state: show the login prompt instead of the name, make the badge
            // tappable, and reset the avatar, header colour and both totals to defaults.
            tv_login.setVisibility(View.VISIBLE);
            tv_name.setVisibility(View.GONE);
            img_status.setEnabled(true);
            img_status.setOnClickListener(this);
            img_status.setImageResource(R.drawable.renzheng1);
            iv_user_head.setImageResource(R.drawable.hq_avatar_user0);
            rl_dampview.setBackgroundResource(R.color.orange_mine_frag);
            tv_my_money.setText("0");
            tv_my_point.setText("0");
        }
    }

    private void isShowDot() {
        // The unread icon (message2) appears only for a logged-in user with unread messages; every
        // other case gets the plain icon.
        if (isLogin()) {
            if (PrefUtil.hasNonReadMsg()) {
                iv_message.setImageResource(R.drawable.message2);
            } else {
                iv_message.setImageResource(R.drawable.message);
            }
        } else {
            iv_message.setImageResource(R.drawable.message);
        }
    }

    private void initView() {
        rl_title = (RelativeLayout) view.findViewById(R.id.rl_title);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        dampview = (DampView) view.findViewById(R.id.dampview);
        rl_dampview = (RelativeLayout) view.findViewById(R.id.rl_dampview);
        dampview.setRelativeLayout(rl_dampview);
        iv_user_head = (ImageView) view.findViewById(R.id.iv_user_head);
        img_status = (ImageView) view.findViewById(R.id.img_status);
        iv_message = (ImageView) view.findViewById(R.id.iv_message);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_login = (TextView) view.findViewById(R.id.tv_login);
        tv_my_point = (TextView) view.findViewById(R.id.tv_my_point);
        tv_my_money = (TextView) view.findViewById(R.id.tv_my_money);
    }

    /**
     * Chooses the header look from the stored authType and authStatus. Type "0" or a blank type
     * gives the common-user look. Type "4" with status "3" or "2" shows the dealer badges,
     * otherwise the common look. Any other type with status "2" shows the in-progress badge, with
     * "1" or "0" the common look, and with anything else (for example "3") a disabled verified
     * badge on a blue header.
     */
    private void judgeIdentity() {
        // Runs first so the user's name shows in every branch below.
        setLoginInvisible();
        String authType = SharePref.user().getAuthType();
        String authStatus = SharePref.user().getAuthStatus();
        if (!StringUtil.isBlank(authType)) {
            if ("0".equals(authType)) {
                isCommonUser();
            } else if ("4".equals(authType)) {//经销商
                if ("3".equals(authStatus)) {
                    setAgencyShowStatus();
                    img_status.setImageResource(R.drawable.nana_jxsyrz); //经销商已认证
                } else if ("2".equals(authStatus)) {
                    setAgencyShowStatus();
                    img_status.setImageResource(R.drawable.nana_jxsrzz); //经销商认证中
                } else {
                    isCommonUser();
                }
            } else {
                if ("2".equals(authStatus)) {
                    setIsRenZhengIng();
                    ImgLoader.getInstance().displayCrop(this, iv_user_head, SharePref.user().getAvator(), R.drawable.hq_avatar_user0);
                } else if ("1".equals(authStatus)) {
                    isCommonUser();
                } else if ("0".equals(authStatus)) {
                    isCommonUser();
                } else {
                    // Disabling the badge stops it from responding to taps, even though an earlier
                    // state may have registered a click listener on it.
                    img_status.setEnabled(false);
                    img_status.setImageResource(R.drawable.attestation);
                    rl_dampview.setBackgroundResource(R.color.blue_mine_frag);
                    ImgLoader.getInstance().displayCrop(this, iv_user_head, SharePref.user().getAvator(), R.drawable.img_head);
                }
            }
        } else {
            isCommonUser();
        }
    }

    /**
     * Dealer look: also paints the title bar orange, which the other looks leave alone, and
     * disables the badge so it cannot be tapped.
     */
    private void setAgencyShowStatus() {
        ImgLoader.getInstance().displayCrop(this, iv_user_head, SharePref.user().getAvator(), R.drawable.hq_avatar_user0);
        rl_title.setBackgroundResource(R.color.orange_mine_frag);
        rl_dampview.setBackgroundResource(R.color.orange_mine_frag);
        img_status.setEnabled(false);
    }

    /**
     * Called both from judgeIdentity and after the application screen returns RENZHENG; it leaves
     * the avatar untouched.
     */
    private void setIsRenZhengIng() {
        img_status.setEnabled(false);
        img_status.setImageResource(R.drawable.renzhenging0);
        rl_dampview.setBackgroundResource(R.color.orange_mine_frag);
    }

    /**
     * The one look with a tappable badge; the click is handled in onClick under img_status.
     */
    private void isCommonUser() {
        img_status.setEnabled(true);
        img_status.setOnClickListener(this);
        img_status.setImageResource(R.drawable.renzheng1);
        rl_dampview.setBackgroundResource(R.color.orange_mine_frag);
        ImgLoader.getInstance().displayCrop(this, iv_user_head, SharePref.user().getAvator(), R.drawable.hq_avatar_user0);
    }

    private void initListeners() {
        ViewTreeObserver vto = rl_dampview.getViewTreeObserver();
        // Heights are zero until the first layout pass, so llHeight is measured inside a layout
        // callback.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on the first call, so llHeight is computed and the scroll listener set
                // only once.
                rl_dampview.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                /*DampView中父布局的高度减去标题栏高度*/
                llHeight = rl_dampview.getHeight() - rl_title.getHeight();
                dampview.setScrollViewListener(new DampView.ScrollViewListener() {
                    @Override
                    public void onScrollChanged(DampView scrollView, int x, int y, int n, int m) {
                        // At or above the top, and anywhere within llHeight, the title stays
                        // hidden over a transparent bar. For example, with a 300px header and an
                        // 80px title bar, llHeight is 220, so the title appears from y = 221.
                        if (y <= 0) {
                            tv_title.setVisibility(View.INVISIBLE);
                            rl_title.setBackgroundResource(R.color.transparent);
                        } else if (y > 0 && y <= llHeight) {
                            tv_title.setVisibility(View.INVISIBLE);
                            rl_title.setBackgroundResource(R.color.transparent);
                        } else {
                            tv_title.setVisibility(View.VISIBLE);
                            // Auth values are read on each scroll past llHeight, so the bar colour
                            // follows the stored user as it changes.
                            String authType = SharePref.user().getAuthType();
                            String authStatus = SharePref.user().getAuthStatus();
                            if (StringUtil.isBlank(authType) || StringUtil.isBlank(authStatus)) {
                                rl_title.setBackgroundResource(R.color.orange_mine_frag);
                            } else {
                                // Blue only for status "3" on a type other than "0" or "4",
                                // matching the blue header that judgeIdentity gives that case;
                                // every other case, including blank values, gets orange.
                                if ("3".equals(authStatus) && !"0".equals(authType) && !"4".equals(authType)) {
                                    rl_title.setBackgroundResource(R.color.blue_mine_frag);
                                } else {
                                    rl_title.setBackgroundResource(R.color.orange_mine_frag);
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Swaps the login prompt for the name label and fills in the name.
     */
    private void setLoginInvisible() {
        tv_login.setVisibility(View.GONE);
        tv_name.setVisibility(View.VISIBLE);
        setUserName();
    }

    /**
     * Prefers the user name; otherwise shows the mobile number masked; otherwise shows an empty
     * label.
     */
    private void setUserName() {
        String userName = SharePref.user().getUserName();
        String mobile = SharePref.user().getMobile();
        if (!StringUtil.isBlank(userName)) {
            tv_name.setText(userName);
        } else {
            if (!StringUtil.isBlank(mobile)) {
                // Keeps the first three and the last four of eleven characters, so "12345678901"
                // becomes "123****8901". A value shorter than eleven characters makes substring
                // throw.
                tv_name.setText(mobile.substring(0, 3) + "****" + mobile.substring(7, 11));
            } else {
                tv_name.setText("");
            }
        }
    }

    /**
     * Each balance is 0.0 when its stored string is blank and is parsed with Double.parseDouble
     * otherwise, so text that isn't a number throws NumberFormatException.
     */
    private void initCoinAndScore() {
        if (StringUtil.isBlank(SharePref.user().getCoinActivate())) {
            coin_activate = 0.0;
        } else {
            coin_activate = Double.parseDouble(SharePref.user().getCoinActivate());
        }
        if (StringUtil.isBlank(SharePref.user().getCoinSettle())) {
            coin_settle = 0.0;
        } else {
            coin_settle = Double.parseDouble(SharePref.user().getCoinSettle());
        }
        if (StringUtil.isBlank(SharePref.user().getCoinSystem())) {
            coin_no_cash = 0.0;
        } else {
            coin_no_cash = Double.parseDouble(SharePref.user().getCoinSystem());
        }
        if (StringUtil.isBlank(SharePref.user().getCoin())) {
            coin_cash = 0.0;
        } else {
            coin_cash = Double.parseDouble(SharePref.user().getCoin());
        }
        // The sum is shown through double-to-string conversion, so 10 + 2.5 + 0 + 0 shows "12.5"
        // and a whole total like 12 shows "12.0".
        tv_my_money.setText((coin_activate + coin_settle + coin_no_cash + coin_cash) + "");
        String score = SharePref.user().getScore();
        // The score string is shown as stored, or "0" when blank.
        tv_my_point.setText(StringUtil.isBlank(score) ? "0" : score);
    }

    private void initEvent() {
        // img_status is not registered here; it gets its listener only in isCommonUser and in the
        // logged-out branch of startRefresh.
        tv_login.setOnClickListener(this);
        view.findViewById(R.id.ll_message).setOnClickListener(this);
        view.findViewById(R.id.ll_editInfo).setOnClickListener(this);
        view.findViewById(R.id.rl_car_insurence).setOnClickListener(this);
        view.findViewById(R.id.rl_life_insurence).setOnClickListener(this);
        view.findViewById(R.id.rl_buyCar).setOnClickListener(this);
        view.findViewById(R.id.rl_order).setOnClickListener(this);
        view.findViewById(R.id.rl_questions).setOnClickListener(this);
        view.findViewById(R.id.rl_answers).setOnClickListener(this);
        view.findViewById(R.id.rl_cars).setOnClickListener(this);
        view.findViewById(R.id.rl_clects).setOnClickListener(this);
        view.findViewById(R.id.rl_setting).setOnClickListener(this);
        view.findViewById(R.id.ll_my_point).setOnClickListener(this);
        view.findViewById(R.id.ll_my_money).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Lets BaseFragment handle the click first, then routes it by view id.
        super.onClick(v);
        // Read once up front but used only by the badge case.
        String authStatus = SharePref.user().getAuthStatus();
        switch (v.getId()) {
            case R.id.ll_message:
                // Each entry that needs a login follows the same pattern: open login with its
                // request code and return, so the screen opens only later in onActivityResult.
                if (!isLogin()) {
                    startIntentToLogin(MESSAGE);
                    return;
                }
                intent.setClass(mActivity, NoticeCenterAct.class);
                startActivity(intent);
                break;
            // Badge tap: logged out goes to login with SALSMAN; status "2" shows a notice dialog;
            // anything else opens the application screen with OTHER, so a RENZHENG result can
            // switch the header to in-progress.
            case R.id.img_status:
                if (!isLogin()) {
                    startIntentToLogin(SALSMAN);
                } else {
                    if ("2".equals(authStatus)) {
                        showMyDialog();
                    } else {
                        intent = new Intent(mActivity, RenZhengAgentDialogActivity.class);
                        startActivityForResult(intent, OTHER);
                    }
                }
                break;
            case R.id.tv_login:
                startIntentToLogin(LOGIN);
                break;
            case R.id.ll_my_point:
                if (!isLogin()) {
                    startIntentToLogin(MYSCORE);
                    return;
                }
                intent.setClass(mActivity, MyScoreAct.class);
                startActivity(intent);
                break;
            case R.id.ll_my_money:
                if (!isLogin()) {
                    startIntentToLogin(MYMONEY);
                    return;
                }
                intent.setClass(mActivity, MyMoneyAct.class);
                startActivity(intent);
                break;
            case R.id.rl_car_insurence:
                if (!isLogin()) {
                    startIntentToLogin(CARPICC);
                    return;
                }
                intent = new Intent(mActivity, CarAdvisoryRecordActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_life_insurence:
                if (!isLogin()) {
                    startIntentToLogin(LIFEPICC);
                    return;
                }
                intent = new Intent(mActivity, LifePeopleInquiryActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_buyCar:
                if (!isLogin()) {
                    startIntentToLogin(NEWCAR);
                    return;
                }
                intent.setClass(mActivity, NewCarQuoteActvity.class);
                startActivity(intent);
                break;
            case R.id.rl_order:
                if (!isLogin()) {
                    startIntentToLogin(CARORDER);
                    return;
                }
                intent.setClass(mActivity, MyOrderActivity.class);
                // Index 0 is passed to MyOrderActivity; the LIFEORDER path after login passes 1
                // instead.
                intent.putExtra("index", 0);
                startActivity(intent);
                break;
            case R.id.rl_clects:
                if (!isLogin()) {
                    startIntentToLogin(CLECTS);
                    return;
                }
                intent = new Intent(mActivity, MyCollectionActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_questions:
                if (!isLogin()) {
                    startIntentToLogin(QUESTTIONS);
                    return;
                }
                intent = new Intent(mActivity, MyQuestionActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_answers:
                if (!isLogin()) {
                    startIntentToLogin(ANSWERS);
                    return;
                }
                intent = new Intent(mActivity, MyAnswerActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_cars:
                if (!isLogin()) {
                    startIntentToLogin(CARLIST);
                    return;
                }
                intent = new Intent(mActivity, MyCarActivity.class);
                startActivity(intent);
                break;
            // Settings opens without a login check.
            case R.id.rl_setting:
                intent.setClass(mActivity, SettingActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_editInfo:
                if (!isLogin()) {
                    startIntentToLogin(EDITING);
                    return;
                }
                intent.setClass(mActivity, PersonInfoActivity.class);
                // Started with OTHER so that an UPDATE_INFO result reloads the avatar and name
                // without a server call.
                startActivityForResult(intent, OTHER);
                break;
        }
    }

    /**
     * Tells a user whose verification is in progress to wait until it passes before applying; the
     * confirm callback has no work of its own.
     */
    private void showMyDialog() {
        MyDialog1 dialog = new MyDialog1(mActivity, "您当前正在实名认证中，请实名认证通过后再申请", "我知道了", new MyDialog1.Dialog1ConfirmListener() {
            @Override
            public void onConfirmClick() {
            }
        });
        dialog.show();
    }

    /**
     * Reuses the shared Intent, and num becomes the requestCode seen in onActivityResult.
     */
    private void startIntentToLogin(int num) {
        intent.setClass(mActivity, LoginActivity.class);
        startActivityForResult(intent, num);
    }

    /**
     * OTHER is the request code for both the application screen and the profile screen;
     * onActivityResult tells their results apart by resultCode.
     */
    public static int OTHER = 116, DIALOG = 500;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from the application screen and the profile screen both use OTHER. RENZHENG
        // switches the header to the in-progress state, and UPDATE_INFO reloads the avatar and name.
        if (requestCode == OTHER) {
            if (resultCode == RenZhengAgentDialogActivity.RENZHENG) {
                setIsRenZhengIng();
            } else if (resultCode == PersonInfoActivity.UPDATE_INFO) {
                ImgLoader.getInstance().displayCrop(this, iv_user_head, SharePref.user().getAvator(), R.drawable.hq_avatar_user0);
                setUserName();
            }
        }
        // Checked apart from the OTHER branch: any request that ends in a successful login first
        // redraws the header, then opens the screen named by requestCode.
        if (resultCode == LoginActivity.LOGIN) {
            judgeIdentity();
            switch (requestCode) {
                case MESSAGE:
                    intent = new Intent(mActivity, NoticeCenterAct.class);
                    startActivity(intent);
                    break;
                case QUESTTIONS:
                    intent = new Intent(mActivity, MyQuestionActivity.class);
                    startActivity(intent);
                    break;
                // After login, the application screen opens only for type "0", or for another
                // non-blank type with status "1" or "0"; a blank type opens nothing. It is started
                // without a request code, so its RENZHENG result does not come back here.
                case SALSMAN:
                    String authType = SharePref.user().getAuthType();
                    String authStatus = SharePref.user().getAuthStatus();
                    if (StringUtil.isBlank(authType)) {
                        break;
                    } else {
                        if ("0".equals(authType)) {
                            intent = new Intent(mActivity, RenZhengAgentDialogActivity.class);
                            startActivity(intent);
                        } else {
                            if ("1".equals(authStatus) || "0".equals(authStatus)) {
                                intent = new Intent(mActivity, RenZhengAgentDialogActivity.class);
                                startActivity(intent);
                            }
                        }
                    }
                    break;
                case CARLIST:
                    intent = new Intent(mActivity, MyCarActivity.class);
                    startActivity(intent);
                    break;
                case CARPICC:
                    intent = new Intent(mActivity, CarAdvisoryRecordActivity.class);
                    // Adds an "index" extra of 0, which the direct tap on this entry does not
                    // send.
                    intent.putExtra("index", 0);
                    startActivity(intent);
                    break;
                case LIFEPICC:
                    intent = new Intent(mActivity, LifePeopleInquiryActivity.class);
                    startActivity(intent);
                    break;
                case NEWCAR:
                    // Reuses the shared Intent returned from login rather than a new one, unlike
                    // the paths that build a fresh Intent.
                    intent.setClass(mActivity, NewCarQuoteActvity.class);
                    startActivity(intent);
                    break;
                case ANSWERS:
                    intent = new Intent(mActivity, MyAnswerActivity.class);
                    startActivity(intent);
                    break;
                case CLECTS:
                    intent = new Intent(mActivity, MyCollectionActivity.class);
                    startActivity(intent);
                    break;
                case CARORDER:
                    intent.setClass(mActivity, MyOrderActivity.class);
                    intent.putExtra("index", 0);
                    startActivity(intent);
                    break;
                case LIFEORDER:
                    intent.setClass(mActivity, MyOrderActivity.class);
                    // Opens the same order screen as CARORDER, but with index 1.
                    intent.putExtra("index", 1);
                    startActivity(intent);
                    break;
                case MYSCORE:
                    intent.setClass(mActivity, MyScoreAct.class);
                    startActivity(intent);
                    break;
                case MYMONEY:
                    intent.setClass(mActivity, MyMoneyAct.class);
                    startActivity(intent);
                    break;
                case EDITING:
                    // Started without a request code here, so an UPDATE_INFO result from this path
                    // is not received, unlike the direct tap.
                    intent.setClass(mActivity, PersonInfoActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    }
}
