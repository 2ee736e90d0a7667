/*
 * Collects a new-car agent's real name, ID number, one ID-card photo and exactly three work
 * photos, then checks the ID number with the server and opens NewCarAgentRenZhengActivity2. Both
 * photo kinds go through the same take-photo dialog and CropHelper round trip, and image_type, set
 * before the dialog opens, decides the crop settings, the dialog title and what onSuccess does
 * with the result. Work photos are base64-encoded and uploaded one at a time as soon as they are
 * picked. The server's reply bean goes into workPiclist, which backs the grid and ends in an "add"
 * tile of type 1 while fewer than three photos exist. The crop output path and image_type survive
 * recreation through the saved state.
 */
package com.obrinia.baomanyi.newcar.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrinia.baomanyi.ChoosePhotoListener;
import com.obrinia.baomanyi.ImagePagerActivity;
import com.obrinia.baomanyi.R;
import com.obrinia.baomanyi.newcar.adapter.WorkPicListAdapter;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.NewCarRengzhengBean;
import com.obrinia.bean.WenDaImgListBean;
import com.obrinia.common.eventbus.FinishEvent;
import com.obrinia.common.imgloader.BitmapCallback;
import com.obrinia.common.imgloader.ImgLoader;
import com.obrinia.common.photocrop.CropHandler;
import com.obrinia.common.photocrop.CropHelper;
import com.obrinia.common.photocrop.CropParams;
import com.obrinia.common.preferences.SharePref;
import com.obrinia.http.HttpSender;
import com.obrinia.http.HttpUrl;
import com.obrinia.http.MyOnHttpResListener;
import com.obrinia.utils.AndroidUtil;
import com.obrinia.utils.BitmapUtil;
import com.obrinia.utils.GsonUtil;
import com.obrinia.utils.StringUtil;
import com.obrinia.utils.T;
import com.obrinia.views.NoScrollGridView;
import com.obrinia.views.TakePhotoDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;

/**
 * 新车认证第一步
 */
public class NewCarAgentRenZhengActivity1 extends BaseActivity implements
        View.OnClickListener, CropHandler, WorkPicListAdapter.AskpicCallback, BitmapCallback {

    /**
     * name and id_card are captured when the next button is clicked and read later by
     * jumpToNextAct, after the asynchronous ID check. image_type is "1" for a work photo and "2"
     * for the ID-card photo.
     */
    private String name,id_card, image_type;

    private EditText et_name, et_idCard;
    private ImageView iv_idCard;
    private Button btn_next;

    /**
     * base64Img_idcard holds the encoded ID image, or the stored ID-card image value when the form
     * is prefilled. base64Img_work holds only the latest work photo, which upLoadPIC sends.
     */
    private String base64Img_idcard, base64Img_work;

    private NoScrollGridView noScrollgridview;
    private WorkPicListAdapter adapter;
    /**
     * Uploaded work photos followed by the add tile; the tile is dropped once three photos exist.
     */
    private ArrayList<WenDaImgListBean> workPiclist = new ArrayList<WenDaImgListBean>();
    /**
     * Reused copy of workPiclist without the add tile, handed to the image viewer.
     */
    private ArrayList<WenDaImgListBean> templist = new ArrayList<WenDaImgListBean>();
    /**
     * Shared with CropHelper through getCropParams; its uri is the file the camera or crop writes
     * to.
     */
    private CropParams mCropParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_car_agent_renzheng1);

        mCropParams = new CropParams(this);
        // initData must run before initView because the adapter is built over workPiclist and must
        // already see the add tile.
        initData();
        initView();
        initEvent();
        // After recreation, restoring the same output path and image_type lets a pending camera or
        // crop result land in the expected file and be routed to the right branch of onSuccess.
        if (savedInstanceState != null) {
            String dirPath = savedInstanceState.getString("dirPath");
            image_type = savedInstanceState.getString("image_type");
            setCropParams(dirPath);
        }
        // Subscribes this screen to FinishEvent so later steps can close it.
        registerEventBus();
    }

    @Subscribe
    public void onFinishEvent(FinishEvent event) {
        // Only type 2 closes this step. Other finish events are ignored. RESULT_OK closes the
        // certification picker that started this step, as the car and life flows do.
        if (event.type == FinishEvent.AGENT_RENGZHENG) {
            setResult(RESULT_OK);
            finish();
        }
    }

    private void initData() {
        // Seeds the list with the add tile alone, so a size of 1 means no work photo yet, as the
        // next-button check assumes.
        WenDaImgListBean obj = new WenDaImgListBean();
        obj.setType(1);
        workPiclist.add(0, obj);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the output file's path lets the recreated activity reuse it instead of creating a
        // new one.
        outState.putString("dirPath", mCropParams.uri.getPath());
        outState.putString("image_type", image_type);
    }

    /**
     * 获取控件
     */
    private void initView() {
        et_name = (EditText) findMyViewById(R.id.et_name);
        et_idCard = (EditText) findMyViewById(R.id.et_idCard);
        iv_idCard = (ImageView) findMyViewById(R.id.iv_idCard);
        btn_next = (Button) findMyViewById(R.id.btn_next);

        noScrollgridview = (NoScrollGridView) findViewById(R.id.noScrollgridview);
        adapter = new WorkPicListAdapter(mActivity, workPiclist, this);
        noScrollgridview.setAdapter(adapter);

        initDefaultData();
    }

    private void initDefaultData() {
        String authStatus = SharePref.user().getAuthStatus();
        // Only status "3" prefills; in every other status the user starts with empty fields.
        if ("3".equals(authStatus)) { //认证状态为3时才填入已保存的资料
            if (!StringUtil.isBlank(SharePref.user().getUserName())) {
                et_name.setText(SharePref.user().getUserName());
                et_name.setSelection(SharePref.user().getUserName().length());
            }
            et_idCard.setText(StringUtil.isBlank(SharePref.user().getIdCard()) ? "" : SharePref.user().getIdCard());
            // Loading is asynchronous and onBitmap draws the result. The stored value is also
            // copied into base64Img_idcard so the "upload ID photo" check passes without a new
            // pick.
            ImgLoader.getInstance().load(this, SharePref.user().getIdCardImg(), this);
            base64Img_idcard = SharePref.user().getIdCardImg();
        }
    }

    //注意回调结果。在width变化后来设置个小点的图片
    @Override
    public void onBitmap(Bitmap bitmap) {
            // The height bound is 5/8 of the width, matching the 8:5 ID crop. Integer division
            // runs first: a width of 405 gives 405/8*5 = 50*5 = 250.
            iv_idCard.setMaxWidth(iv_idCard.getWidth());
            iv_idCard.setMaxHeight(iv_idCard.getWidth() / 8 * 5);
            iv_idCard.setImageBitmap(bitmap);
    }

    /**
     * 设置事件
     */
    private void initEvent() {
        iv_idCard.setOnClickListener(this);
        btn_next.setOnClickListener(this);

        noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
                // Tapping the add tile starts a work-photo pick; any other cell opens the viewer.
                if (workPiclist.get(position).getType() == 1) {// 上传
                    image_type = "1";
                    showChoosephotoDialog();
                } else {//查看大图
                    if (workPiclist.size() > 1) {
                        templist.clear();
                        templist.addAll(workPiclist);
                        // The add tile is always last, so removing it from the copy leaves each
                        // photo's position unchanged for the viewer index.
                        if (workPiclist.get(workPiclist.size() - 1).getType() == 1) {
                            templist.remove(templist.get(templist.size() - 1));
                            imageBrower(position, templist);
                        } else {
                            imageBrower(position, templist);
                        }
                    }
                }
            }
        });
    }

    /**
     * Opens the pager viewer on the given list, starting at position.
     */
    protected void imageBrower(int position, ArrayList<WenDaImgListBean> list) {
        Intent intent = new Intent(this, ImagePagerActivity.class);
        intent.putExtra("image_urls", list);
        intent.putExtra("image_index", position);
        startActivity(intent);
    }

    @Override
    public void onRightClick() {
        // Dials the hotline string resource from the title bar's right button.
        AndroidUtil.callPhone(mActivity, R.string.hotline_phone);
    }

    /**
     * Span that draws the drawable at its intrinsic size, aligned to the text baseline.
     */
    DynamicDrawableSpan drawableSpan = new DynamicDrawableSpan(DynamicDrawableSpan.ALIGN_BASELINE) {
        @Override
        public Drawable getDrawable() {
            Drawable d = mActivity.getResources().getDrawable(R.drawable.spirit);
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            return d;
        }
    };

    DynamicDrawableSpan drawableSpan1 = new DynamicDrawableSpan(DynamicDrawableSpan.ALIGN_BASELINE) {
        @Override
        public Drawable getDrawable() {
            Drawable d = mActivity.getResources().getDrawable(R.drawable.peak);
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            return d;
        }
    };

    /**
     * A null or empty path makes refreshUri pick a new output file; a given path reuses the saved
     * one. image_type must already be set, since it chooses the branch below.
     */
    private void setCropParams(String path) {
        if (TextUtils.isEmpty(path)) {
            mCropParams.refreshUri();
        } else {
            mCropParams.uri = Uri.fromFile(new File(path));
        }

        if ("1".equals(image_type)) {
            // Work photos keep their full frame and are only compressed.
            mCropParams.enable = false;//不裁剪
            mCropParams.compress = true;//压缩图片
        } else {
            mCropParams.enable = true;
            // The ID photo is cropped to 8:5 and scaled to 400x250, which is the same 8:5 ratio.
            mCropParams.aspectX = 8;
            mCropParams.aspectY = 5;
            mCropParams.outputX = 400;
            mCropParams.outputY = 250;
        }
    }

    /**
     * 点拍照浮出的对话框
     */
    private void showChoosephotoDialog() {
        // A fresh output file for every pick keeps a new photo from overwriting the previous one.
        setCropParams(null);
        TakePhotoDialog dialog = new TakePhotoDialog(this, new ChoosePhotoListener() {

            @Override
            public void takePhoto() {
                Intent intent = CropHelper.buildCameraIntent(mCropParams);
                startActivityForResult(intent, CropHelper.REQUEST_CAMERA);
            }

            @Override
            public void choosePhoto() {
                Intent intent = CropHelper.buildGalleryIntent(mCropParams);
                startActivityForResult(intent, CropHelper.REQUEST_PICK);
            }
        });
        dialog.show();
        // The title view exists only once show() has built the dialog's content, so the title is
        // set afterwards.
        initDialogTitle(dialog);
    }

    private void initDialogTitle(TakePhotoDialog dialog) {
        TextView tv_dialog_title = (TextView) dialog.findViewById(R.id.tv_dialog_title);
        if ("1".equals(image_type)) {
            tv_dialog_title.setText("请上传你的工作照片");
        } else {
            tv_dialog_title.setText("请上传你的身份证照片");
        }
    }

    /**
     * 上传工作照片http方法
     */
    private void upLoadPIC() {
        HashMap<String, String> baseMap = new HashMap<String, String>();
        // Sends the token, the "work" type and the base64 image; the listener edits workPiclist
        // only on code "0001000".
        baseMap.put("token", getUserToken());
        baseMap.put("imgType", "work");
        baseMap.put("imgData", base64Img_work);
        HttpSender sender = new HttpSender(HttpUrl.upLoadPICNewCar, "上传工作照片", baseMap, new MyOnHttpResListener() {

            @Override
            public void onComplete(String json, String code, String msg, String data) {
                if ("0001000".equals(code)) {
                    WenDaImgListBean obj = GsonUtil.getInstance().json2Bean(data, WenDaImgListBean.class);
                    if (obj != null) {
                        // The new photo goes just before the tail. Example: [p1,p2,tile] becomes
                        // [p1,p2,p3,tile]; size 4 then drops the tail, leaving [p1,p2,p3] with no
                        // add tile.
                        workPiclist.add(workPiclist.size() - 1, obj);
                        if (workPiclist.size() >= 4) {
                            workPiclist.remove(workPiclist.size() - 1);
                        }
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // On any other code the server's message is shown and the list stays
                    // unchanged.
                    T.ss(msg);
                }
            }
        });
        sender.setContext(this);
        sender.sendPost();
    }

    /**
     * 删除选中的照片http方法
     */
    private void deletePIC(String img_id, final int position) {
        HashMap<String, String> baseMap = new HashMap<String, String>();
        baseMap.put("token", getUserToken());
        baseMap.put("id", img_id);
        HttpSender sender = new HttpSender(HttpUrl.deletePICNewCar, "删除工作照片", baseMap, new MyOnHttpResListener() {

            @Override
            public void onComplete(String json, String code, String msg, String data) {
                if ("0001000".equals(code)) {
                    // position is the index the adapter reported when delete was tapped, and it is
                    // removed only after the server confirms.
                    workPiclist.remove(position);
                    // Restores the add tile after a delete from a full list. Example: [p1,p2,p3]
                    // minus index 1 gives [p1,p3]; the last item is not a tile, so one is
                    // appended. A list reduced to just the tile skips this.
                    if (workPiclist.size() >= 2) {
                        WenDaImgListBean bean = workPiclist.get(workPiclist.size() - 1);
                        if (bean.getType() != 1) {
                            WenDaImgListBean addBean = new WenDaImgListBean();
                            addBean.setType(1);
                            workPiclist.add(workPiclist.size(), addBean);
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

    /**
     * 验证身份证
     */
    private void yanzhengIdcard(String cardID) {
        HashMap<String, String> baseMap = new HashMap<String, String>();
        baseMap.put("token", getUserToken());
        baseMap.put("post_card", cardID);
        HttpSender sender = new HttpSender(HttpUrl.checkIdcard, "身份证验证", baseMap, new MyOnHttpResListener() {

            @Override
            public void onComplete(String json, String code, String msg, String data) {
                // Only "1201200" counts as valid; any other code shows a fixed prompt instead of
                // the server message.
                if ("1201200".equals(code)) {//没错
                    jumpToNextAct();
                } else {
                    T.ss("请填写有效的身份证号码");
                }
            }
        }, true);
        sender.setContext(this);
        sender.sendPost();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                // The checks run in order and stop at the first failure. The server ID check runs
                // last, only after the local format check passes.
                name = StringUtil.getEditText(et_name);
                id_card = StringUtil.getEditText(et_idCard);
                if (StringUtil.isBlank(name)) {
                    T.ss("请填写你的真实姓名");
                    return;
                } else if (name.length() < 2) {
                    T.ss("对不起，姓名最少要两个字");
                    return;
                } else if (workPiclist.size() == 1) {
                    T.ss("请上传工作照片");
                    return;
                } else if (workPiclist.size() != 3 || workPiclist.get(workPiclist.size() - 1).getType() == 1) {
                    T.ss("对不起，至少要上传3张照片哟");
                    return;
                } else if (StringUtil.isBlank(base64Img_idcard)) {
                    T.ss("请上传身份证照片");
                    return;
                } else if (StringUtil.isBlank(id_card)) {
                    T.ss("请填写身份证号");
                    return;
                }else if (!StringUtil.isIdcardNumber(id_card)) {
                    T.ss("请填写正确的身份证号码");
                    return;
                }else {
                    yanzhengIdcard(id_card);
                }
                break;
            case R.id.iv_idCard:
                // Marks the pick as the ID photo before the dialog opens, so setCropParams applies
                // the 8:5 crop.
                image_type = "2";
                showChoosephotoDialog();
                break;
            default:
                break;
        }
    }

    private void jumpToNextAct() {
        // Only the name, ID image and ID number travel in the bean; the work photos have already
        // been sent to the server as they were added.
        NewCarRengzhengBean obj = new NewCarRengzhengBean();
        obj.setReal_name(name);
        obj.setId_card_pic(base64Img_idcard);
        obj.setId_card(this.id_card);

        Intent intent = new Intent(mActivity, NewCarAgentRenZhengActivity2.class);
        intent.putExtra("obj", obj);
        // This screen stays open; it closes through onFinishEvent.
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case CropHelper.REQUEST_CROP:
            case CropHelper.REQUEST_CAMERA:
            case CropHelper.REQUEST_PICK:
                // All three CropHelper request codes go to handleResult, which receives this
                // activity as its handler; other request codes are ignored.
                CropHelper.handleResult(this, requestCode, resultCode, data);
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(Uri uri) {
        // image_type still holds the value set when the dialog opened, or the value restored from
        // saved state.
        if ("2".equals(image_type)) {
            // The file at the result URI is encoded for the next step, and the same 5/8 bound as
            // onBitmap is applied before showing the decoded bitmap.
            base64Img_idcard = StringUtil.GetImageStr(uri.getPath());
            iv_idCard.setMaxWidth(iv_idCard.getWidth());
            iv_idCard.setMaxHeight(iv_idCard.getWidth() / 8 * 5);
            Bitmap bitmap = BitmapUtil.decodeUriAsBitmap(this, uri);
            iv_idCard.setImageBitmap(bitmap);
        } else {
            // A work photo is uploaded straight away; it appears in the grid only if the upload
            // succeeds.
            base64Img_work = StringUtil.GetImageStr(uri.getPath());
            upLoadPIC();
        }
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onFailed(String message) {
        // The helper's message is dropped in favour of a generic toast.
        T.ss("操作失败！");
    }

    @Override
    public void handleIntent(Intent intent, int requestCode) {
        // Lets CropHelper launch its own intents, such as the crop step, so their results return
        // to onActivityResult with its request code.
        startActivityForResult(intent, requestCode);
    }

    @Override
    public CropParams getCropParams() {
        // CropHelper reads the current output URI and crop settings from here.
        return mCropParams;
    }

    @Override
    public void onAskpicDel(String imgId, int position) {
        // The adapter's delete button passes the server image id and its index in workPiclist.
        deletePIC(imgId, position);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics page timing opens here and is closed with the same page name in onPause.
        MobclickAgent.onPageStart("新车经纪人认证第一步");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("新车经纪人认证第一步");
        MobclickAgent.onPause(this);
    }
}
