/*
 * Gathers the app's request and page addresses as public static final strings, so callers get a
 * ready-made address instead of building one. Eight base addresses are read once from Config.Link
 * during class initialization. Every other address is one of those bases followed by a fixed path,
 * and the file groups them by base. Three further literals hold pieces of a WeChat OAuth authorize
 * link, which are not joined here. There are no methods or mutable state; the only ordering rule
 * is that each base is declared above the fields that concatenate it.
 */
package com.obrinia.http;

import com.obrinia.common.Config;

public class HttpUrl {
    /**
     * This is a compile-time constant because it joins only literals, so javac inlines it into
     * callers and reading it does not start class initialization. It begins with &, so it can only
     * follow a string that already holds a query. #wechat_redirect has to stay last because
     * anything after # is a fragment, not a parameter. It differs from shouQuanUrl only in
     * scope=snsapi_base.
     */
    public static final String noShouQuanUrl = "&response_type=code&scope=snsapi_base&state=1" +
            "#wechat_redirect";
    /**
     * Ends with redirect_uri=, so whatever is appended becomes that parameter's value verbatim;
     * nothing here encodes it. For example, shareBaseUrl + R + shouQuanUrl gives
     * ...authorize?appid=…&redirect_uri=R&response_type=code&scope=snsapi_userinfo&state=1#wechat_redirect.
     * An R holding its own & or # would split into extra parameters or start the fragment early.
     */
    public static final String shareBaseUrl = "https://open.weixin.qq.com/connect/oauth2/authorize" +
            "?appid=YOUR_WECHAT_APP_ID&redirect_uri=";
    /**
     * Same layout as noShouQuanUrl, but it requests scope=snsapi_userinfo instead of snsapi_base;
     * state is fixed at 1 in both.
     */
    public static final String shouQuanUrl = "&response_type=code&scope=snsapi_userinfo&state=1" +
            "#wechat_redirect";
    /**
     * Config.Link is called here during class initialization, so the first read of any
     * non-constant field runs all eight getters in declaration order. Later changes to what
     * Config.Link returns never reach these fields. A null return becomes the text null in each
     * concatenation that uses it, e.g. null/user/login/telpas. A thrown exception fails
     * initialization with ExceptionInInitializerError.
     */
    public static final String server = Config.Link.getWholeUrl();
    public static final String carServer = Config.Link.getCarUrl();
    public static final String lifeServer = Config.Link.getLifeUrl();
    /**
     * Java rejects a simple-name forward reference in a static initializer, so moving any base
     * below a field that concatenates it stops the class from compiling.
     */
    public static final String wendaServer = Config.Link.getWendaUrl();
    public static final String guangchangServer = Config.Link.getSquareUrl();
    public static final String h5Server = Config.Link.getH5Url();
    public static final String newCarServer = Config.Link.getNewCarUrl();
    /**
     * Unlike the three OAuth literals, fields built from these bases are not compile-time
     * constants, so they cannot serve as switch case labels or annotation values.
     */
    public static final String cpServer = Config.Link.getCPUrl();

    /**
     * This page address already carries a query string, inject=all, so further parameters must be
     * added with & rather than ?. For example, adding a parameter id with value 5 gives
     * .../problem.html?inject=all&id=5.
     */
    public static final String H5OftenQuestionAgentZone = h5Server + "/view/myClient/problem.html?inject=all";//客户的支援--我的经纪人--常见问题
    public static final String H5OftenQuestionMyClient = h5Server + "/view/jichu/jjr_register.html?inject=all";//经纪人--我的客户--常见问题
    public static final String H5OftenQuestionSetting = h5Server + "/view/jichu/faq.html?inject=all";//设置--常见问题
    public static final String H5OftenQuestionMYB = h5Server + "/view/jichu/faq_myb.html?inject=all";//我的钱包---常见问题
    public static final String H5aboutUs = h5Server + "/view/jichu/about.html?inject=all";//设置--关于我们
    /**
     * Pages whose query holds inject=all&share=yes, as here, already have two parameters, so an
     * appended one becomes the third and still needs a leading &.
     */
    public static final String H5LifeAgentDetail = h5Server + "/view/jichu/manager_life.html?inject=all&share=yes";//寿险经纪人资质页
    public static final String H5CarAgentDetail = h5Server + "/view/jichu/manager_car.html?inject=all&share=yes";//车险经纪人资质页
    public static final String H5AgentDynamicList = h5Server + "/view/jichu/dynamic.html?inject=all&share=yes";//经纪人资质页--经纪人动态
    public static final String H5AgentHonourList = h5Server + "/view/jichu/honour.html?inject=all&share=yes";//经纪人资质页--经纪人荣耀
    public static final String H5AgentHonourDetail = h5Server + "/view/jichu/honour_page.html?inject=all&share=yes";//荣耀详页
    public static final String H5WenDaDetail = h5Server + "/view/wenda/index.html?inject=all";//问答详情
    public static final String H5ZiXunDetail = h5Server + "/view/guangchang/index.html?inject=all&share=yes";//资讯详情
    public static final String H5ProductDetail = h5Server + "/view/compare/pro_detail.html?inject=all&share=yes";//产品详情
    public static final String H5ProductCompare = h5Server + "/view/compare/pro_compare.html?inject=all";//产品对比
    public static final String H5ProCompareResult = h5Server + "/view/compare/pro_result.html?inject=all";//产品对比结果页
    public static final String H5ZhanYe = h5Server + "/view/coming/business.html?inject=all";//展业
    public static final String H5NewCar = h5Server + "/view/coming/new_car.html?inject=all";//新车
    /**
     * This page and the three rule pages after it have no query string, so the first appended
     * parameter needs ? and later ones &. For example, H5UserAgreement + ?a=1 gives
     * .../policy.html?a=1.
     */
    public static final String H5UserAgreement = h5Server + "/view/jichu/policy.html";//用户协议
    public static final String H5PointRules = h5Server + "/view/jichu/rule.html";//唔蜜币规则
    public static final String H5InviteRules = h5Server + "/view/share/rule.html";//我要邀请--邀请规则
    public static final String H5JieDaiRules = h5Server + "/view/newcars/rules.html";//借贷规则
    /**
     * The new-car pages here are built on h5Server, not newCarServer, so they follow the H5 base
     * even when the new-car base differs.
     */
    public static final String H5AgencyDetail = h5Server + "/view/newcars/distributor.html?inject=all";//经销商详情
    public static final String H5FreeDrive = h5Server + "/view/newcars/drive.html?inject=all&share=yes";//免费试驾
    public static final String H5FreeQuote = h5Server + "/view/newcars/inquiry.html?inject=all&share=yes";//免费询价
    /**
     * The _MyQuote variants point at separate *_show.html pages and omit the share=yes that
     * H5FreeDrive and H5FreeQuote carry.
     */
    public static final String H5FreeDrive_MyQuote = h5Server + "/view/newcars/drive_show.html?inject=all";//我的试驾
    public static final String H5FreeQuote_MyQuote = h5Server + "/view/newcars/inquiry_show.html?inject=all";//我的询价-试驾
    public static final String H5AgencyDetail_MyQuote = h5Server + "/view/newcars/distributor_show.html?inject=all";//我的询价-试驾-经销商详情
    public static final String H5InsureAsk = h5Server + "/view/product_life/common_consult.html?inject=all";//产品——寿险商咨询


    /**
     * Endpoints from here through addEditAddressList use the main server base. A path starting
     * with / relies on that base having no trailing slash; otherwise the result holds a double
     * slash such as //user/setting/getapkviews.
     */
    public static final String getApkInfo = server + "/user/setting/getapkviews";//获取最新版本信息

    /**
     * This endpoint, getBaners, scanIDcard, the two banner counters and the two home-data calls
     * sit under /index/ on the main base rather than /user/.
     */
    public static final String checkWhite = server + "/index/is_white";//是否是M客
    public static final String getToken = server + "/user/get_token";//获取TOKEN
    public static final String judgeCode = server + "/user/user/validateSms";//判断验证码是否有效
    /**
     * register, saveInfo, updatePassword, login and exitLogin all share the /user/login/ prefix on
     * the main base.
     */
    public static final String register = server + "/user/login/register";//注册
    public static final String saveInfo = server + "/user/login/full_data";//保存个人信息
    public static final String updatePassword = server + "/user/login/restpas";//重设密码，忘记密码
    public static final String login = server + "/user/login/telpas";//用手机号和密码登录
    public static final String getcitylist = server + "/user/Get_city";//获取城市级联列表
    public static final String getCityNextLevel = server + "/user/get_city/getnextlevel";//具体到区县
    public static final String getBaners = server + "/index/banner";//获取首页banner
    public static final String scanIDcard = server + "/index/ocr_idcard";//识别身份证
    public static final String checkIdcard = server + "/user/Checkcardid";//验证身份证是否可用
    public static final String getUserInfo = server + "/user/user/userinfo";//获取用户信息
    /**
     * This path ends in /, as do aboutUs, oftenQuestion, getStrategicPList, getZXPXList and
     * getCollZXPXList. An appended query therefore yields .../addviews/?..., and an appended
     * segment needs no leading slash.
     */
    public static final String adviceBack = server + "/user/setting/addviews/";//意见反馈
    public static final String aboutUs = server + "/user/setting/getabout/";//关于我们
    public static final String oftenQuestion = server + "/user/setting/getfaq/";//常见问题
    public static final String getScoreList = server + "/user/user/score_detail";//获取积分详情
    public static final String getBanersClickNumbers = server + "/index/ad_clicks";//统计banner的点击数
    public static final String getBanersRecordNumbers = server + "/index/ad_shows";//统计banner的浏览数
    public static final String checkAuth = server + "/user/user/checkAuth";//审核相关资料
    public static final String userAuth = server + "/user/user/userAuth";//提交实名认证
    public static final String uploadImage = server + "/user/user/uploadAvator";//上传头像
    public static final String setPersonInfo = server + "/user/user/edit_data";//个人信息修改
    public static final String exitLogin = server + "/user/login/loginout";//退出登录
    public static final String getNoticeCenterList = server + "/message/message/message_mold";//获取通知分类列表
    /**
     * Shares the /message/message/ prefix with getNoticeCenterList but names a different endpoint:
     * get_message instead of message_mold.
     */
    public static final String getNoticeCenterList2 = server + "/message/message/get_message";//获取通知详情列表
    public static final String getSystemNotice = server + "/message/notice/get_notice";//获取系统通知正文

    public static final String checkSystemNotice = server + "/message/notice/add_notice_views";//查阅系统通知
    public static final String checkSystemMessage = server + "/message/message/add_message_view";//查阅消息
    public static final String getHomeAllDatas = server + "/index/getIndexData";//获取首页数据
    public static final String getHomeUserNum = server + "/index/getUserNum";//获取首页用户数
    public static final String getServiceList = server + "/user/bill/get_staypay_list";//获取唔蜜币列表（服务）
    public static final String getManyibiRecord = server + "/user/bill/bill_list";//获取唔蜜币列表
    public static final String applyGetCash = server + "/user/withdraw/withdraw_apply";//申请提现
    public static final String getCashRecord = server + "/user/withdraw/get_withdraw_list";//获取提现列表
    public static final String getInviteInfo = server + "/user/setting/getinvite";//获取我要邀请信息
    public static final String getFriendsList = server + "/user/user/getFriends";//获取手机通讯录中好友信息
    public static final String searchFriend = server + "/user/user/findFriends";//搜索手机通讯录中的好友
    /**
     * Paths are sent exactly as written, since concatenation changes no letter case, so the
     * capital G in /user/Getclient/ is kept.
     */
    public static final String getMyClientInfo = server + "/user/Getclient/myClientInfo";//获取我的客户相关信息
    public static final String getMyRegisterClient = server + "/user/Getclient/registerlist";//获取注册的客户信息
    public static final String getClientOfWeChat = server + "/user/Getclient/wechatlist";//获取微信客户
    public static final String getGuestRecordList = server + "/user/Getclient/getClientList";//获取咨询记录
    public static final String getNoReadNum = server + "/message/message/index";//首页获取各项未读消息数量
    public static final String getStrategicPList = server + "/user/setting/getcooproduct/";//获取合作保险公司列表
    public static final String getMyOrderList = server + "/user/order/getOrderLists";//获取我的订单列表

    /**
     * Points at /user/order/getRenderConfig on the main base, a different path and base from
     * renderConfig, which is /agent/render_search on carServer.
     */
    public static final String getSearchList = server + "/user/order/getRenderConfig";//获取搜索列表

    public static final String deleteOrder = server + "/user/order/delete";//取消订单

    public static final String AgentCustomers = server + "/user/Getclient/agentindex";//客户支援--我的客户


    public static final String getAddressList = server + "/user/address/getlist";//获取地址列表
    public static final String addEditAddressList = server + "/user/address/editaddress";//添加\编辑地址


    /**
     * From here through getZhiTongUrl the base is carServer. judgeIsXunJia uses /user/car/ while
     * addAndEditCar and getPackage use /user/Car/, each kept as typed.
     */
    public static final String judgeIsXunJia = carServer + "/user/car/ifoffer";//判断能否询价
    public static final String addAndEditCar = carServer + "/user/Car/changeCar";//添加车辆
    public static final String getPackage = carServer + "/user/Car/getPackage";//获取保险套餐信息

    /**
     * These two endpoints, jiangsuCode and carTYpeList all share the /online/zhonghua/ prefix on
     * the car base.
     */
    public static final String getQueryDate = carServer + "/online/zhonghua/insurance_accept";//查询投保日期
    public static final String getSubmitQuotation = carServer + "/online/zhonghua/insurance_shisuan";//提交实时报价
    public static final String getCarSalsmanList = carServer + "/agent/lists";//车险业务员列表
    /**
     * Holds the same text as getSelectedagents further down, carServer +
     * /user/order/selectedagent. The two are separate constants, so editing one leaves the other
     * unchanged.
     */
    public static final String getCarChooseSalsmanList = carServer + "/user/order/selectedagent";//车险业务员列表选择
    public static final String deleteAgent = carServer + "/user/order/delagent";//删除业务员
    public static final String chooseAgent = carServer + "/user/order/chooseagent";//选择业务员
    public static final String carAgentValidateInfo = carServer + "/agent/validateInfo";//经纪人审核信息状态
    public static final String renderConfig = carServer + "/agent/render_search";//搜索经纪人的筛选条件

    public static final String getCarlist = carServer + "/user/car/lnlists";//获取已经询价车辆列表
    public static final String getCompaneyList = carServer + "/company/lists";//报价保险公司列表
    public static final String getcarinfo = carServer + "/user/car/getcarinfo";//获取车辆信息
    public static final String delcar = carServer + "/user/car/delcar";//删除车辆选择
    public static final String addInquiry = carServer + "/user/car/addOrder";//添加车险询价
    /**
     * Shares the /user/center/ prefix on carServer with quoteLists and acceptSalesman.
     */
    public static final String getAdvisoryList = carServer + "/user/center/orderlists";
    public static final String getQuoteList = carServer + "/agent/agent_orders";//经纪人端我要报价列表
    public static final String getPhoneNumber = carServer + "/agent/get_telphone";//经纪人端我的报价获取客户电话号码
    public static final String getQuoteOrderDetail = carServer + "/user/order/getOrderInfo";//经纪人端我要报价：报价详情
    public static final String quoteOrder = carServer + "/agent/offer_price";//经纪人端我要报价：提交报价
    public static final String quoteLists = carServer + "/user/center/getoffers";//客户端——报价列表

    public static final String getSelectedagents = carServer + "/user/order/selectedagent";//客户端——选中的经纪人

    public static final String acceptSalesman = carServer + "/user/center/agree_offer";//客户端——接受报价

    /**
     * updateMobile and updateIntroduce end in the same path names as the life-side
     * getAgentUpdateInfoWithCode and getAgentUpdateInfo. Here they sit under /agent/ on carServer
     * rather than /agent/Agent/ on lifeServer.
     */
    public static final String updateMobile = carServer + "/agent/updateInfoWithCode";//修改车险经纪人电话
    public static final String updateIntroduce = carServer + "/agent/updateInfo";//修改车险经纪人个人简介
    public static final String getCarSalesmanDetail = carServer + "/agent/getAgentInfo";//车险经纪人详情

    public static final String carAgentUploadPictures = carServer + "/agent/add_photos";//经纪人添加履历照片

    public static final String getCarAgentHonorList = carServer + "/agent/find_honor";//获取荣耀列表
    public static final String addCarAgentHonor = carServer + "/agent/add_honor";//添加荣耀
    public static final String editCarAgentHonor = carServer + "/agent/update_honor";//修改荣耀
    public static final String deleteCarAgentHonor = carServer + "/agent/delete_honor";//删除荣耀
    public static final String getCarAgentDynamic = carServer + "/agent/find_dynamic";//获取动态列表
    public static final String addCarAgentDynamic = carServer + "/agent/add_dynamic";//添加动态
    public static final String deleteCarAgentDynamic = carServer + "/agent/delete_dynamic";//删除动态

    /**
     * scanLicense is on carServer, while scanIDcard, the other scan endpoint, is on the main
     * server under /index/.
     */
    public static final String scanLicense = carServer + "/license/index";//扫描行驶证

    public static final String jiangsuCode = carServer + "/online/zhonghua/jiangsu_car_verify";//获取江苏验证码
    public static final String carTYpeList = carServer + "/online/zhonghua/vehicle_info";//获取车型列表

    public static final String getCarOrderDetail = carServer + "/user/order/user_orderinfo";//车险订单详情

    public static final String getAngentNoReadNum = carServer + "/agent/unread";//业务员获取新的未读信息

    public static final String getGrandZhiXiao = carServer + "/company/listzhixiao";//获取直销的保险公司列表

    /**
     * Uses /online/Zhitong/ with a capital Z, unlike the lower-case /online/zhonghua/ paths on the
     * same base.
     */
    public static final String getZhiTongUrl = carServer + "/online/Zhitong/get_zhitongurl";


    /**
     * From here through getFilterList the base is lifeServer. Paths mix the /online/,
     * /artificial/, /user/, /agent/ and /insurance/client/ prefixes.
     */
    public static final String getLifeSearchlist = lifeServer + "/online/product/search_condition";//获取寿险的搜索条件接口
    public static final String getLifeProductlist = lifeServer + "/online/product/product_list";//获取寿险的产品列表接口
    public static final String getLifeProductInfo = lifeServer + "/online/product/product_info";//获取寿险的产品详情接口
    public static final String getLifeProductDetail = lifeServer + "/online/product/product_project";//获取寿险的产品详情--保障项目（用于对比）接口
    public static final String getProductCheckOrderExpire = lifeServer + "/online/product/check_order_expire";//验证产品商品的有效期
    public static final String getAgentSearchList = lifeServer + "/artificial/agent/search_condition";//获取经纪人的搜索条件接口
    public static final String getAgentList = lifeServer + "/artificial/agent/agent_list";//获取经纪人的列表接口
    public static final String getSelectAgentList = lifeServer + "/user/advice/selected_agent";//获取用户已选中的经纪人列表接口
    public static final String lifeDeleteAgent = lifeServer + "/user/advice/selected_agent_delete";//已选经纪人库删除经纪人接口
    public static final String getAgentLike = lifeServer + "/artificial/agent/like";//点赞接口
    public static final String getAgentCheckOrderExpire = lifeServer + "/artificial/agent/check_order_expire";//验证经纪人商品的有效期接口
    public static final String getAgentSubmitOrder = lifeServer + "/artificial/agent/submit_order";//提交问询接口
    /**
     * Both /agent/Agent/ and /agent/agent/ appear on this base; getAgentValidateInfo and
     * getLifeAngentNoReadNum use the lower-case form. Each is sent exactly as typed.
     */
    public static final String getAgentUpdateInfo = lifeServer + "/agent/Agent/updateInfo";//寿险经纪人修改个人简介接口
    public static final String getAgentUpdateInfoWithCode = lifeServer + "/agent/Agent/updateInfoWithCode";//寿险经纪人修改手机号码接口
    public static final String getAgentCompany = lifeServer + "/agent/Agent/getCompany";//寿险经纪人所属公司接口
    public static final String getAgentValidateInfo = lifeServer + "/agent/agent/validateInfo";//经纪人认证信息接口
    public static final String getAdviceProductList = lifeServer + "/user/advice/product_list";//获取产品列表接口
    public static final String getAdviceAgentList = lifeServer + "/user/advice/agent_list";//获取经纪人列表接口
    public static final String adviceProductList = lifeServer + "/agent/advice/product_list";//咨询部分,查看客户选中的产品
    public static final String adviceAgentList = lifeServer + "/agent/advice/agent_list";//咨询部分-查看客户选择的经纪人
    public static final String adviceUserPhone = lifeServer + "/agent/advice/getUserPhone";//咨询部分-获取客户电话
    public static final String getLifeSalesmanDetail = lifeServer + "/agent/Agent/getAgentInfo";//寿险经纪人详情
    public static final String getLifeAgentDynamic = lifeServer + "/agent/Journal/index";//寿险经纪人动态列表
    public static final String addLifeAgentDynamic = lifeServer + "/agent/Journal/add";//寿险经纪人添加动态列表
    public static final String deleteLifeAgentDynamic = lifeServer + "/agent/Journal/del";//寿险经纪人动态列表删除动态
    /**
     * The upload path here is /user/upload on lifeServer, unlike the car side's /agent/add_photos
     * on carServer.
     */
    public static final String lifeAgentUploadPictures = lifeServer + "/user/upload";//寿险经纪人添加履历照片
    public static final String getLifeAgentHonorList = lifeServer + "/agent/honor";//寿险经纪人荣耀列表
    public static final String addLifeAgentHonor = lifeServer + "/agent/honor/add";//寿险经纪人添加荣耀
    public static final String deleteLifeAgentHonor = lifeServer + "/agent/honor/del";//寿险经纪人删除荣耀
    public static final String editLifeAgentHonor = lifeServer + "/agent/honor/edit";//寿险经纪人修改荣耀
    /**
     * Same path as getQuoteOrderDetail, /user/order/getOrderInfo, but on lifeServer, so the two
     * addresses differ only through their bases. If Config.Link returned equal life and car bases,
     * they would be identical strings.
     */
    public static final String getLifeOrderDetail = lifeServer + "/user/order/getOrderInfo";//寿险订单详情页


    /**
     * getPruductList, getSharePruductList and getFilterList sit under /insurance/client/Product/,
     * while getPruductUrl uses /insurance/client/link/.
     */
    public static final String getPruductList = lifeServer + "/insurance/client/Product/products";//用户端产品列表
    public static final String getSharePruductList = lifeServer + "/insurance/client/Product/agentProducts";//经纪人分享产品列表
    public static final String getPruductUrl = lifeServer + "/insurance/client/link/getLink";//用户端产品列表URL
    public static final String getLifeAngentNoReadNum = lifeServer + "/agent/agent/orderNum";//寿险业务员获取新的未读信息
    public static final String getFilterList = lifeServer + "/insurance/client/Product/sectionFilter";//寿险筛选条件列表

    /**
     * The endpoints from here through getMyAnswerWDList use wendaServer, and each path starts with
     * /subject/, /report/ or /user/.
     */
    public static final String getConfig = wendaServer + "/subject/index/get_config";//问答配置信息
    public static final String getQuestionList = wendaServer + "/subject/index/subject_list";//问答列表
    public static final String getQuestionDetail = wendaServer + "/subject/index/subject_detail";//问答详情
    public static final String myQuestion = wendaServer + "/user/index/subject_list";//会员中心--我的提问
    public static final String reportAdd = wendaServer + "/report/report/add";//举报答案
    /**
     * These three image endpoints differ only in their last segment, upload_image_tmp,
     * upload_image and upload_image_delete, all under /user/index/.
     */
    public static final String upLoadPICTMP = wendaServer + "/user/index/upload_image_tmp";//上传临时图片
    public static final String upLoadPIC = wendaServer + "/user/index/upload_image";//上传图片
    public static final String deletePIC = wendaServer + "/user/index/upload_image_delete";//删除图片
    public static final String postQuestions = wendaServer + "/user/index/subject_post";//提交我的提问
    public static final String getMyWenDaClects = wendaServer + "/user/favorite/items";//获取我的收藏
    public static final String getMyAnswerWDList = wendaServer + "/user/user/myReplyListNew";//获取我的回答列表

    /**
     * The square endpoints use guangchangServer. getZXPXList and getCollZXPXList end in /, while
     * the activity paths do not.
     */
    public static final String getZXPXList = guangchangServer + "/article/article/items/";//获取资讯培训列表
    public static final String getHDList = guangchangServer + "/activity/index/activity_list";//获取活动列表
    public static final String getHDDetail = guangchangServer + "/activity/index/activity_show";//活动详情
    public static final String getCollZXPXList = guangchangServer + "/user/favorite/items/";//获取我的收藏
    /**
     * Uses /user/User/ with a capital U, while the wenda counterpart getMyAnswerWDList uses
     * /user/user/; both end in myReplyListNew.
     */
    public static final String getMyAnswerPXZXList = guangchangServer + "/user/User/myReplyListNew";//获取我的回答列表


    //********* 新车接口  *******//
    public static final String getNewCarMenu = newCarServer + "/user/user/menu";//新车中心菜单
    /**
     * These endpoints, together with getNewCarMenu above and the rest through
     * getNewCarAngentNoReadNum, use newCarServer and split across the /user/, /car/ and /agency/
     * prefixes.
     */
    public static final String getBrandList = newCarServer + "/car/brand/items";//获取品牌列表
    public static final String filterCarModel = newCarServer + "/car/serie/items";//筛选车模列表
    public static final String getSonBrandList = newCarServer + "/car/brand/selectBrand";//获取品牌-子品牌列表
    public static final String getSerieDetail = newCarServer + "/car/serie/detailInfo";//车系详情
    public static final String getStyleDetail = newCarServer + "/car/serie/detailStyle";//车模详情

    /**
     * The eight addresses from here to agencyRenZhengStatus fall under /agency/agent/,
     * /agency/agency/ or /agency/recommend/.
     */
    public static final String newCarAgentRenZheng = newCarServer + "/agency/agent/validate";
    public static final String newCarAgentZone = newCarServer + "/agency/agent/orderList";
    public static final String newCarGetPhone = newCarServer + "/agency/agent/getTelephone";
    public static final String agencyRenZheng = newCarServer + "/agency/agency/validate";
    public static final String recommendAgency = newCarServer + "/agency/recommend/index";
    public static final String searchAgency = newCarServer + "/agency/agency/searchAgency";
    public static final String historyRecommend = newCarServer + "/agency/recommend/history";
    public static final String agencyRenZhengStatus = newCarServer + "/agency/agency/validateInfo";
    /**
     * Apart from upLoadPIC and deletePIC on wendaServer, these two use newCarServer with
     * /user/user/uploadImg and /user/user/delImg.
     */
    public static final String upLoadPICNewCar = newCarServer + "/user/user/uploadImg";//上传图片
    public static final String deletePICNewCar = newCarServer + "/user/user/delImg";//删除图片
    public static final String getNewCarBroadcast = newCarServer + "/user/user/notice";//新车广播列表
    public static final String getMyCarportList = newCarServer + "/car/car/getFavorList";//获取我的车位列表
    /**
     * Uses newCarServer /car/car/delCar, distinct from delcar on carServer /user/car/delcar
     * despite the close names.
     */
    public static final String deleteCar = newCarServer + "/car/car/delCar";//删除车位
    public static final String getAgencyAgentList = newCarServer + "/agency/agent/getAgentList";//经销商获取经纪人列表
    /**
     * Endpoints from here through changeSaleCarPrice are under /agency/agency/, except
     * getSelectStyleCar, which uses /car/serie/, and togglePriceAlert, which uses /user/user/.
     */
    public static final String getDayAllocateAgentsCount = newCarServer + "/agency/agency/getDayAllocateAgentsCount";//获取天派匹配状态、匹配点数
    public static final String changeDayAllocateType = newCarServer + "/agency/agency/modifyAllocateType";//修改天派匹配状态
    public static final String getDayAllocateAgents = newCarServer + "/agency/agency/getDayAllocateAgents";//经销商系统获取天派的反馈人
    public static final String getSpellAllocate = newCarServer + "/agency/agency/spellAllocate";//拼车匹配
    public static final String getAllAllocate = newCarServer + "/agency/agency/allAllocate";//经销商获取全部匹配
    public static final String getDayAllocate = newCarServer + "/agency/agency/dayAllocate";//经销商获取天派匹配
    public static final String getWaitAgencyAgentList = newCarServer + "/agency/agency/waitAgentList";//经销商获取待开通经纪人列表
    public static final String verifyAgents = newCarServer + "/agency/agency/verifyAgents";//经销商开通经纪人
    public static final String getAgencySaleCarList = newCarServer + "/agency/agency/saleCarList";//经销商获取销售车型列表
    public static final String getSelectStyleCar = newCarServer + "/car/serie/selectStyle";//经销商获取车模列表
    public static final String getAddSaleCar = newCarServer + "/agency/agency/addCarStyle";//经销商添加销售车模
    public static final String deleteAgencySaleCar = newCarServer + "/agency/agency/removeCarStyle";//经销商删除销售车模
    public static final String deleteAgenct = newCarServer + "/agency/agency/removeAgents";//开通经纪人列表删除
    public static final String togglePriceAlert = newCarServer + "/user/user/togglePriceAlert";//用户设置价格提醒状态
    public static final String changeSaleCarPrice = newCarServer + "/agency/agency/modifySalePrice";//经销商修改销售车模价格
    public static final String getAgencyInfo = newCarServer + "/agency/agency/getInfo";//获取经销商信息
    public static final String getStatistics = newCarServer + "/agency/agency/statistics";//获取经销商统计接口
    public static final String newCarQuoteCenter = newCarServer + "/user/user/orderList";//报价中心订单列表接口
    /**
     * Third unread-count address, alongside getAngentNoReadNum on carServer and
     * getLifeAngentNoReadNum on lifeServer. The life and new-car ones end in /orderNum, the car
     * one in /unread.
     */
    public static final String getNewCarAngentNoReadNum = newCarServer + "/agency/agent/orderNum";//新车业务员获取新的未读信息


    /**
     * The last two endpoints use cpServer, which no other field in the class references.
     */
    public static final String getPhoneFile = cpServer + "/user/phone/addphone_file";//上传通讯录接口
    /**
     * Lives on cpServer under /sms/send, while judgeCode's /user/user/validateSms is on the main
     * server base.
     */
    public static final String getCode = cpServer + "/sms/send";//获取验证码

}
