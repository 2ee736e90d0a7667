/*
 * Lets a signed-in user post a question with a text body, city, question type, optional point
 * reward and up to nine pictures. On start it loads pictures the server has cached for this user
 * into the grid. A camera or gallery pick comes back through CropHelper to onSuccess, which
 * encodes the file and uploads it, while deleting a picture goes through the adapter callback to
 * deletePIC. Both the server calls and the list edits keep an "add" tile (type 1) as the grid's
 * last entry while fewer than nine pictures are shown. Submit checks the fields and the user's
 * score, then posts and finishes with result 200.
 */
package com.obrinia.baomanyi;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obrinia.adapter.AskQPicListAdapter;
import com.obrinia.adapter.AskQuestionAdapter;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.AddressBean;
import com.obrinia.bean.AskQUpLoadPICBean;
import com.obrinia.bean.ConditionBean;
import com.obrinia.common.photocrop.CropHandler;
import com.obrinia.common.photocrop.CropHelper;
import com.obrinia.common.photocrop.CropParams;
import com.obrinia.common.preferences.PrefUtil;
import com.obrinia.common.preferences.SharePref;
import com.obrinia.http.HttpBaseList;
import com.obrinia.http.HttpSender;
import com.obrinia.http.HttpUrl;
import com.obrinia.http.MyOnHttpResListener;
import com.obrinia.utils.GsonUtil;
import com.obrinia.utils.StringUtil;
import com.obrinia.utils.T;
import com.obrinia.views.AskQuestionRewardDialog;
import com.obrinia.views.NoScrollGridView;
import com.obrinia.views.TakePhotoDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 提问
 */
public class AskQuestionActivity extends BaseActivity implements View.OnClickListener, CropHandler, AskQPicListAdapter.AskpicCallback {
    /**
     * Request code for MyCityActivity; onActivityResult only accepts its answer when the result
     * code is 100.
     */
    private static final int SELECT_CITY = 101;// 选择城市的请求码
    /** 图片选择 */
    private ImageView img_add;
    private RelativeLayout rl_city, rl_reward, rl_question;
    private TextView tv_city, tv_reward, tv_question;
    private EditText edit_content;
    private Button btn_submit;
    /**
     * Fed from list1; in the grid, the entry whose type is 1 acts as the add-picture tile.
     */
    private AskQPicListAdapter adapter;
    /**
     * Shared intent, reused each time the city picker is opened.
     */
    Intent intent = new Intent();
    private NoScrollGridView noScrollgridview;
    /**
     * Reward choices; only one entry is marked chosen at a time, and the first is chosen by
     * default.
     */
    private List<ConditionBean> pointList = new ArrayList<>();
    private List<ConditionBean> questionTList = new ArrayList<>();
    private AskQuestionAdapter questionAdapter;
    /**
     * Holds whichever dialog was opened last, reward or question type, so onClick can set its
     * title right after creating it.
     */
    AskQuestionRewardDialog rewardDialog;
    /**
     * Camera/gallery target and options; its uri is saved across recreation so a photo taken while
     * the activity was destroyed can still be found.
     */
    private CropParams cropParams;
    /**
     * Set by onSuccess just before upLoadPIC reads it.
     */
    private String base64Img;
    /**
     * Grid data: uploaded pictures in order, followed by the add tile while there are fewer than
     * nine pictures.
     */
    private List<AskQUpLoadPICBean> list1 = new ArrayList<>();
    /**
     * Question type sent to the server, as the 1-based position in questionTList; null until the
     * type dialog has been opened.
     */
    private String type_id;
    private String content;
    /**
     * Sent as the "city" field; set from the saved current city, or from the id of the AddressBean
     * returned by the city picker.
     */
    private String city_id;
    /**
     * "0积分" means no reward; question_type only feeds the label shown after confirming the type
     * dialog.
     */
    String point = "0积分", question_type = "理赔";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ask_questions);
        cropParams = new CropParams(this);
        // On recreation, restore the photo target path saved in onSaveInstanceState with the same
        // no-crop, compressed settings, so the pending camera or gallery result writes to and
        // reads from that file.
        if (savedInstanceState != null) {
            String dirPath = savedInstanceState.getString("dirPath");
            cropParams.enable = false;
            cropParams.compress = true;
            cropParams.uri = Uri.fromFile(new File(dirPath));
        }
        // Views must exist before initCity writes tv_city and before upLoadPICTMP's callback fills
        // the adapter.
        initView();
        initDate();// 数据的加载
        initCity();
        upLoadPICTMP();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("dirPath", cropParams.uri.getPath());
    }

    private void initCity() {
        tv_city.setTextColor(getResources().getColor(R.color.text_main_color));
        tv_city.setText(PrefUtil.getCurrentCity());
        // The same stored value serves as both the displayed name and the id until the user picks
        // a city.
        city_id = PrefUtil.getCurrentCity();
    }

    private void initView() {
        img_add = (ImageView) findMyViewById(R.id.img_add);
        noScrollgridview = (NoScrollGridView) findMyViewById(R.id.gridView);
        edit_content = (EditText) findMyViewById(R.id.edit_content);
        rl_city = (RelativeLayout) findMyViewById(R.id.rl_city);
        rl_reward = (RelativeLayout) findMyViewById(R.id.rl_reward);
        rl_question = (RelativeLayout) findMyViewById(R.id.rl_question);
        tv_city = (TextView) findMyViewById(R.id.tv_city);
        tv_reward = (TextView) findMyViewById(R.id.tv_reward);
        tv_question = (TextView) findMyViewById(R.id.tv_question);
        btn_submit = (Button) findMyViewById(R.id.btn_submit);
        rl_city.setOnClickListener(this);
        rl_reward.setOnClickListener(this);
        rl_question.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        img_add.setOnClickListener(this);

        // 添加图片展示
        noScrollgridview = (NoScrollGridView) findViewById(R.id.noScrollgridview);
        // A transparent selector, so tapping a grid cell shows no highlight.
        noScrollgridview.setSelector(new ColorDrawable(0));
        adapter = new AskQPicListAdapter(this, list1, this);
        noScrollgridview.setAdapter(adapter);
        noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the last cell opens the picker, and only when it is the add tile; taps on
                // pictures do nothing here.
                if (position == list1.size() - 1 && list1.get(position).type == 1) {
                    showChoosephotoDialog();
                }
            }
        });
    }

    /**
     * Fetches pictures already cached on the server for this question form, so the grid keeps them
     * between visits.
     */
    private void upLoadPICTMP() {
        HashMap<String, String> baseMap = new HashMap<>();
        baseMap.put("token", getUserToken());
        baseMap.put("upload_type", "1");
        HttpSender sender = new HttpSender(HttpUrl.upLoadPICTMP, "获取用户发布问题和发表回答时，缓存的图片信息", baseMap, new MyOnHttpResListener() {
            @Override
            public void onComplete(String json, String code, String msg, String data) {
                if ("0001000".equals(code)) {
                    // The response is parsed a second time from the full json, as a typed list
                    // wrapper.
                    HttpBaseList<AskQUpLoadPICBean> objList = (HttpBaseList<AskQUpLoadPICBean>) GsonUtil.getInstance().json2List(json, new TypeToken<HttpBaseList<AskQUpLoadPICBean>>() {
                    }.getType());
                    List<AskQUpLoadPICBean> imgList = objList.getData();
                    int index = 0;
                    if (imgList == null) {
                        imgList = new ArrayList<>();
                    }
                    if (imgList.size() > 0) {
                        index = imgList.size();
                    }
                    // Append the add tile only while there is room; e.g. 3 cached pictures give a
                    // list of 4 with the tile at index 3, while 9 give 9 entries and no tile.
                    if (imgList.size() < 9) {
                        AskQUpLoadPICBean bean = new AskQUpLoadPICBean();
                        bean.type = 1;
                        imgList.add(index, bean);
                    }
                    // Appended to whatever list1 already holds, so this is meant to run once,
                    // after initView.
                    list1.addAll(imgList);
                    adapter.notifyDataSetChanged();
                } else {
                    T.ss(msg);
                }
            }
        }, true);
        sender.setContext(this);
        sender.sendPost();
    }

    /**
     * Uploads the encoded picture in base64Img and inserts the server's record into the grid.
     */
    private void upLoadPIC() {
        HashMap<String, String> baseMap = new HashMap<>();
        baseMap.put("token", getUserToken());
        baseMap.put("upload_type", "1");
        baseMap.put("img_data", base64Img);
        HttpSender sender = new HttpSender(HttpUrl.upLoadPIC, "上传照片", baseMap, new MyOnHttpResListener() {
            @Override
            public void onComplete(String json, String code, String msg, String data) {
                if ("0001000".equals(code)) {
                    AskQUpLoadPICBean obj = GsonUtil.getInstance().json2Bean(data, AskQUpLoadPICBean.class);
                    if (obj != null) {
                        // Inserted before the last entry, which is the add tile, so the tile stays
                        // last.
                        list1.add(list1.size() - 1, obj);
                        Log.e("log", "接口调取成功之后的缩略图>>>" + obj.getImg_thumb());
                        Log.e("log", "接口调取成功之后的图片>>>" + obj.getImg_id());
                        // Reaching 10 entries means nine pictures plus the tile, so the tile is
                        // dropped; e.g. 8 pictures + tile = 9, the upload makes 10, and removing
                        // the last leaves 9 pictures.
                        if (list1.size() >= 10) {
                            list1.remove(list1.size() - 1);
                        }
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    T.ss(msg);
                }
            }
        });
        sender.setContext(this);
        sender.sendPost();
    }

    /**
     * Removes a picture on the server first; the grid entry at position is only removed after a
     * success code.
     */
    private void deletePIC(String img_id, final int position) {
        HashMap<String, String> baseMap = new HashMap<>();
        baseMap.put("token", getUserToken());
        baseMap.put("upload_type", "1");
        baseMap.put("img_id", img_id);
        HttpSender sender = new HttpSender(HttpUrl.deletePIC, "删除照片", baseMap, new MyOnHttpResListener() {
            @Override
            public void onComplete(String json, String code, String msg, String data) {
                if ("0001000".equals(code)) {
                    list1.remove(position);
                    // Restore the tile if the list had been full; e.g. 9 pictures with no tile,
                    // delete one -> 8 pictures with a picture last, so a tile is appended for 9
                    // entries. With 8 pictures plus tile, the tile is already last and nothing is
                    // added.
                    if (list1.size() >= 8) {
                        AskQUpLoadPICBean bean = list1.get(list1.size() - 1);
                        if (bean.type != 1) {
                            AskQUpLoadPICBean addBean = new AskQUpLoadPICBean();
                            addBean.type = 1;
                            list1.add(list1.size(), addBean);
                        }
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    T.ss(msg);
                }
            }
        });
        sender.setContext(this);
        sender.sendPost();
    }

    private void postQuestions() {
        HashMap<String, String> baseMap = new HashMap<>();
        baseMap.put("token", getUserToken());
        baseMap.put("type_id", type_id);
        // The reward label, such as "20积分", is passed through StringUtil.getNumbers, the same call
        // the submit check parses as an int.
        baseMap.put("score", StringUtil.getNumbers(point));
        baseMap.put("city", city_id);
        baseMap.put("body", content);
        HttpSender sender = new HttpSender(HttpUrl.postQuestions, "发布问题", baseMap, new MyOnHttpResListener() {
            @Override
            public void onComplete(String json, String code, String msg, String data) {
                if ("0001000".equals(code)) {
                    // Result 200 tells the caller a question was posted.
                    setResult(200);
                    finish();
                } else {
                    T.ss(msg);
                }
            }
        });
        sender.setContext(this);
        sender.sendPost();
    }

    private void showChoosephotoDialog(){
        // A fresh target file for each pick, with cropping off and compression on, before either
        // intent is built from these params.
        cropParams.refreshUri();
        cropParams.enable = false;    // 是否剪切
        cropParams.compress = true;

        final TakePhotoDialog dialog = new TakePhotoDialog(AskQuestionActivity.this, new ChoosePhotoListener() {
            @Override
            public void takePhoto() {
                Intent intent = CropHelper.buildCameraIntent(cropParams);
                startActivityForResult(intent, CropHelper.REQUEST_CAMERA);
            }

            @Override
            public void choosePhoto() {
                Intent intent = CropHelper.buildGalleryIntent(cropParams);
                startActivityForResult(intent, CropHelper.REQUEST_PICK);
            }
        });
        dialog.show();
        ((TextView) dialog.findViewById(R.id.tv_dialog_title)).setText("请上传你的照片");
    }

    private void initDate() {
        // 添加积分选项
        String[] temp_point = { "5积分", "10积分", "20积分", "30积分", "50积分" };
        for (int i = 0; i < temp_point.length; i++) {
            ConditionBean pointObj = new ConditionBean();
            pointObj.setCondition(temp_point[i]);
            // The first reward, "5积分", starts marked, matching the default btnSure1 falls back to.
            if (i == 0) { // 默认选中第一个
                pointObj.setChoose(true);
            } else {
                pointObj.setChoose(false);
            }
            pointList.add(pointObj);
        }
        // 添加问题类型
        String[] temp_type = { "理赔", "购险", "车险", "寿险", "购车", "其他" };
        for (int i = 0; i < temp_type.length; i++) {
            ConditionBean questionTObj = new ConditionBean();
            questionTObj.setCondition(temp_type[i]);
            if (i == 0) { // 默认选中第一个
                questionTObj.setChoose(true);
            } else {
                questionTObj.setChoose(false);
            }
            questionTList.add(questionTObj);
        }

    }

    /*** 填写悬赏积分 */
    public void pointDialog() {
        // Reward dialog, mode "1": btnSure1 confirms, btnCancel clears, btnSure2 has no effect.
        rewardDialog = new AskQuestionRewardDialog(this, "1", new AskQuestionRewardDialog.RewardListener() {
            @Override
            public void btnSure2() {
            }

            @Override
            public void btnSure1() {
                // If the user confirms without tapping an option, point is still "0积分", so it is
                // set to the preselected first option.
                if ("0积分".equals(point)) {
                    point = "5积分";
                }
                String mpoint = point;
                tv_reward.setText(mpoint);
                tv_reward.setTextColor(Color.parseColor("#575757"));
            }

            @Override
            public void btnCancel() {
                // Cancel means no reward: score becomes zero and the label shows "选填" in grey.
                point = "0积分";
                tv_reward.setText("选填");
                tv_reward.setTextColor(Color.parseColor("#c9c9c9"));
            }
        });
        rewardDialog.show();
        // 积分选项列表
        questionAdapter = new AskQuestionAdapter(AskQuestionActivity.this, pointList);
        rewardDialog.setMyAdapter(questionAdapter);
        // 选项的点击事件
        rewardDialog.setOnItemClick(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clear every mark, then toggle the tapped item; it was just cleared, so the
                // toggle always selects it and exactly one stays chosen.
                for (int i = 0; i < pointList.size(); i++) {
                    if (pointList.get(i).isChoose()) {
                        pointList.get(i).setChoose(false);
                    }
                }
                pointList.get(position).setChoose(!pointList.get(position).isChoose());
                questionAdapter.notifyDataSetChanged();
                point = pointList.get(position).getCondition();
            }
        });
    }

    /*** 选择问题类型 */
    public void questionTDialog() {
        // Type dialog, mode "2": only btnSure2 acts, showing question_type in tv_question; type_id
        // is already updated on each tap.
        rewardDialog = new AskQuestionRewardDialog(this, "2", new AskQuestionRewardDialog.RewardListener() {

            @Override
            public void btnSure2() {
                String mquetion_type = question_type;
                tv_question.setText(mquetion_type);
            }

            @Override
            public void btnSure1() {
            }

            @Override
            public void btnCancel() {
            }
        });
        rewardDialog.show();
        // 问题类型列表
        questionAdapter = new AskQuestionAdapter(AskQuestionActivity.this, questionTList);
        rewardDialog.setMyAdapter(questionAdapter);
        // The first time this dialog opens, type_id is set to "1", matching the preselected first
        // option. type_id stays unset until the dialog has been opened once.
        if (type_id == null) {
            type_id = "1"; // 默认为理赔
        }
        // 选项的点击事件
        rewardDialog.setOnItemClick(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (int i = 0; i < questionTList.size(); i++) {
                    if (questionTList.get(i).isChoose()) {
                        questionTList.get(i).setChoose(false);
                    }
                }
                questionTList.get(position).setChoose(!questionTList.get(position).isChoose());
                questionAdapter.notifyDataSetChanged();
                question_type = questionTList.get(position).getCondition();
                // Positions map to ids from 1; e.g. tapping "车险" at position 2 sets type_id to
                // "3".
                type_id = String.valueOf(position + 1);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                // Checks run in order and stop at the first failure: content, city, question type
                // (blank until the type dialog has been opened), then score.
                content = StringUtil.getEditText(edit_content);
                if (StringUtil.isBlank(content)) {
                    T.ss("请输入您要咨询的问题");
                } else if (StringUtil.isBlank(city_id)) {
                    T.ss("请选择城市");
                } else if (StringUtil.isBlank(type_id)) {
                    T.ss("请选择问题类型");
                } else if (Integer.parseInt(StringUtil.getNumbers(point)) > Integer.parseInt(SharePref.user().getScore())) {
                    T.ss("积分不足");
                } else {
                    postQuestions();
                }

                break;
            case R.id.rl_city:
                intent.setClass(mActivity, MyCityActivity.class);
                startActivityForResult(intent, SELECT_CITY);
                break;
            case R.id.rl_reward:
                // pointDialog assigns and shows rewardDialog, so the title and description lookups
                // must come after it.
                pointDialog();
                ((TextView) rewardDialog.findViewById(R.id.tv_title)).setText("请选择悬赏积分");
                ((TextView) rewardDialog.findViewById(R.id.tv_describe)).setVisibility(View.VISIBLE);
                break;
            case R.id.rl_question:
                // The same dialog layout is reused; the description line is hidden for question
                // types.
                questionTDialog();
                ((TextView) rewardDialog.findViewById(R.id.tv_title)).setText("请选择问题的类型");
                ((TextView) rewardDialog.findViewById(R.id.tv_describe)).setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case SELECT_CITY: // 接收所在城市
                // Only result code 100 carries a "city" extra; any other result keeps the current
                // city.
                if (resultCode == 100) {
                    AddressBean obj = (AddressBean) data.getSerializableExtra("city");
                    tv_city.setTextColor(getResources().getColor(R.color.text_main_color));
                    tv_city.setText(obj.getName());
                    city_id = obj.getId();
                }
                break;
            // Photo results go to CropHelper, which reports back through the CropHandler methods
            // below.
            case CropHelper.REQUEST_CROP:
            case CropHelper.REQUEST_CAMERA:
            case CropHelper.REQUEST_PICK:
                CropHelper.handleResult(this, requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onSuccess(Uri uri) {
        // The file at the returned uri is encoded into base64Img, which upLoadPIC then sends as
        // img_data.
        base64Img = StringUtil.GetImageStr(uri.getPath());
        upLoadPIC();
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onFailed(String message) {
        T.ss("操作失败！");
    }

    @Override
    public void handleIntent(Intent intent, int requestCode) {
        // Lets CropHelper start its intents from this activity, so their results come back to
        // onActivityResult.
        startActivityForResult(intent, requestCode);
    }

    @Override
    public CropParams getCropParams() {
        return cropParams;
    }

    @Override
    public void onAskpicDel(String imgId, int position) {
        // Called by the grid adapter when a picture's delete control is used.
        deletePIC(imgId, position);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng page tracking for this screen; onPageStart here is paired with onPageEnd in
        // onPause under the same name.
        MobclickAgent.onPageStart("提问");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("提问");
        MobclickAgent.onPause(this);
    }
}
