/*
 * This activity edits an existing vehicle record that arrives as the "carObj" extra: it fills the
 * form from that object and shows its stored licence photo. The stored photo is also loaded as a
 * Bitmap into onBitmap, saved to a file on a worker thread, and its path is posted to mHander,
 * which encodes it into base64Imag on the main thread. A newly taken or picked photo goes through
 * CropHelper into onSuccess instead, which sets base64Imag directly. The confirm button validates
 * the fields, then judgeIsXunJia asks the server about the plate and either shows a dialog or
 * calls addAndEditCar, which opens the confirm page and finishes on success.
 */
package com.obrinia.baomanyi;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.AddressBean;
import com.obrinia.bean.MyCarBean;
import com.obrinia.common.imgloader.BitmapCallback;
import com.obrinia.common.imgloader.ImgLoader;
import com.obrinia.common.photocrop.CropHandler;
import com.obrinia.common.photocrop.CropHelper;
import com.obrinia.common.photocrop.CropParams;
import com.obrinia.common.preferences.PrefUtil;
import com.obrinia.http.HttpSender;
import com.obrinia.http.HttpUrl;
import com.obrinia.http.MyOnHttpResListener;
import com.obrinia.utils.BitmapUtil;
import com.obrinia.utils.GsonUtil;
import com.obrinia.utils.StringUtil;
import com.obrinia.utils.T;
import com.obrinia.views.MyDialog2;
import com.obrinia.views.TakePhotoRecognizDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;

/**
 * 修改信息页面
 */
public class CameraInfoUpdateActivity extends BaseActivity implements View.OnClickListener, BitmapCallback,
        CropHandler {
    /**
     * Holds the first character of the plate; the rest of the plate is in et_carnumber.
     */
    private TextView tv_provinceName;
    private EditText et_carnumber;
    private EditText et_mobile;
    private EditText et_name;
    private ImageView iv_photo;
    /**
     * carNumber, mobile and hostName are filled only by the confirm branch of onClick and are then
     * read by the two requests.
     */
    private String carNumber;
    private String mobile;
    private String hostName;
    private TextView tv_city;
    /**
     * Set from carObj's region, replaced by a city-picker result, and read back from tv_city when
     * the user confirms.
     */
    private String insureCity;
    /**
     * Request code for the city picker, matched in onActivityResult.
     */
    private static final int SELECT_CITY = 101;
    /**
     * Stays empty until the stored photo is encoded or a crop succeeds; confirm refuses to submit
     * while it is empty.
     */
    private String base64Imag;
    /**
     * Built with no arguments on the main thread, so it is bound to that thread's looper and
     * handleMessage runs there.
     */
    private Handler mHander;
    private MyCarBean carObj;
    /**
     * Returning false from both callbacks lets Glide go on with its default handling of the loaded
     * image or error.
     */
    RequestListener<String, GlideDrawable> listener = new RequestListener<String, GlideDrawable>() {
        @Override
        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
                boolean isFromMemoryCache, boolean isFirstResource) {
            return false;
        }

        @Override
        public boolean onException(Exception e, String model, Target<GlideDrawable> target,
                boolean isFirstResource) {
            return false;
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_info_update);
        // Must exist before setCropParams below, which writes into it.
        cropParams = new CropParams(this);
        // After recreation, reuse the crop output path saved in onSaveInstanceState so a pending
        // camera or crop result points to the same file.
        if (savedInstanceState != null) {
            String dirPath = savedInstanceState.getString("dirPath");
            setCropParams(dirPath);
        }
        // Must be read before initView, because initDate dereferences carObj.
        carObj = (MyCarBean) getIntent().getSerializableExtra("carObj");
        initView();
        initEvent();

        mHander = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // 100 is the only message handled. It carries the saved image path from
                    // onBitmap, and encoding it sets base64Imag on the main thread unless a new
                    // photo has already been set.
                    case 100:
                        String imgPath = (String) msg.obj;
                        if (TextUtils.isEmpty(base64Imag)) {
                            base64Imag = StringUtil.GetImageStr(imgPath);
                        }
                        break;
                }
            }
        };
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Paired with the restore in onCreate; cropParams.uri has to be set, or this call fails.
        outState.putString("dirPath", cropParams.uri.getPath());
    }


    private void initView() {
        et_carnumber = (EditText) findViewById(R.id.et_carnumber);
        et_mobile = (EditText) findViewById(R.id.et_mobile);
        et_name = (EditText) findViewById(R.id.et_name);
        StringUtil.smallToBig(et_carnumber);
        tv_provinceName = (TextView) findViewById(R.id.tv_provinceName);
        iv_photo = (ImageView) findViewById(R.id.iv_photo);
        Button btn_ensure = (Button) findViewById(R.id.btn_ensure);
        btn_ensure.setOnClickListener(this);
        tv_city = (TextView) findViewById(R.id.tv_city);
        StringUtil.smallToBig(et_carnumber);
        initDate();

    }

    private void initDate() {
        // Splits the stored plate: for a seven-character plate, one character goes to the province
        // label and six to the edit text.
        tv_provinceName.setText(carObj.getCar_number().substring(0, 1));
        et_carnumber.setText(carObj.getCar_number().substring(1, carObj.getCar_number().length()));
        et_mobile.setText(carObj.getOwner_phone());
        et_name.setText(carObj.getOwner_name());
        //光标移到末尾
        et_name.requestFocus();
        et_name.setSelection(carObj.getOwner_name().length());
        // Keeps the city in the field as well as the label, so a submit without a new pick still
        // has a value.
        insureCity = carObj.getRegion().getName();
        tv_city.setText(insureCity);
        tv_city.setTextColor(getResources().getColor(R.color.text_main_color));
        // The same URL is loaded twice: once as a Bitmap for encoding, once for display.
        getBase64Imag(carObj.getImagPathUrl());
        ImgLoader.getInstance().displayCrop(this, iv_photo, carObj.getImagPathUrl());
    }

    private void getBase64Imag(String img_url) {
        // Passing this as the BitmapCallback delivers the loaded image to onBitmap.
        ImgLoader.getInstance().load(this,img_url,this);
    }

    @Override
    public void onBitmap(final Bitmap bitmap) {
        // Saving the bitmap to disk runs off the main thread; only the resulting path goes back
        // through mHander.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                File file = BitmapUtil.SaveBitmap(mActivity, bitmap);
                // When saving fails, no message is sent and base64Imag stays empty until the user
                // takes a new photo.
                if (file == null) {
                    return;
                }
                String imgPath = file.getPath();
                // What 100 and the path as obj are the only things handleMessage reads.
                Message mess = mHander.obtainMessage();
                mess.what = 100;
                mess.obj = imgPath;
                mHander.sendMessage(mess);
            }
        });
        thread.start();
    }


    private void initEvent() {
        iv_photo.setOnClickListener(this);
        tv_city.setOnClickListener(this);
        StringUtil.showCarNumberKeybord(tv_provinceName, mActivity);

    }

    /**
     * 判断是否允许提交信息 获取询价单号
     */
    private void judgeIsXunJia() {
        // Requires carNumber, which onClick sets just before calling here.
        HashMap<String, String> baseMap = new HashMap<String, String>();
        baseMap.put("token", getUserToken());
        baseMap.put("car_number", carNumber);
        HttpSender sender = new HttpSender(HttpUrl.judgeIsXunJia, "监测车辆牌号是否可以提交询价", baseMap,
                new MyOnHttpResListener() {
                    @Override
                    public void onComplete(String json, String code, String msg, String data) {
                        // 1013100 means an inquiry already exists; its id is read from the whole
                        // json, not from data. 1013200 and 1013201 both go on to a normal submit,
                        // and any other code only shows a toast.
                        if ("1013100".equals(code)) {
                            //已有询价记录
                            final String inquiry_id = GsonUtil.getInstance().getValue(json, "inquiry_id");
                            showRecordDialog(inquiry_id);
                        } else if ("1013200".equals(code)) {
                            //普通提交方式
                            addAndEditCar();
                        } else if ("1013201".equals(code)) {
                            //普通提交方式
                            addAndEditCar();
                        } else {
                            T.ss("网络请求失败");
                        }
                    }
                }, true);
        sender.setContext(mActivity);
        sender.sendPost();

    }

    /**
     * 普通提交方式
     */
    private void addAndEditCar() {
        // Sends the validated form. is_transfer is always "0", run_city comes from preferences and
        // insure_city from the form.
        HashMap<String, String> baseMap = new HashMap<String, String>();
        baseMap.put("token", getUserToken());
        baseMap.put("car_number", carNumber);
        baseMap.put("owner_name", hostName);
        baseMap.put("drive_img", base64Imag);
        baseMap.put("owner_phone", mobile);
        baseMap.put("is_transfer", "0");
        baseMap.put("run_city", PrefUtil.getCurrentCity());
        baseMap.put("insure_city", insureCity);

        HttpSender sender = new HttpSender(HttpUrl.addAndEditCar, "编辑或添加车辆", baseMap,
                new MyOnHttpResListener() {

                    @Override
                    public void onComplete(String json, String code, String msg, String data) {
                        // On success, the plate is read from the data part of the response, and
                        // the confirm page is opened for it.
                        if (code.equals("0810200")) {
                            String car_number = GsonUtil.getInstance().getValue(data,
                                    "car_number");
                            jumpToInsuractivity(car_number);
                        } else {
                            T.ss(msg);
                        }
                    }

                });
        sender.setContext(mActivity);
        sender.sendPost();
    }


    /**
     * 接收到返回json,弹出框
     */
    private void showRecordDialog(final String inquiry_id) {
        // The right button opens the broker list with the city and the existing inquiry id (as
        // "orderid"); the left button opens the inquiry record list.
        MyDialog2 cityDialog = new MyDialog2(this, "您已有对该牌照的询价记录,您可以查看该记录，或向其他经纪人询价。", "点击查看", "选择经纪人", "",
                new MyDialog2.ConfirmListener() {
                    @Override
                    public void onClickRight() {
                        //选择经纪人
                        Intent intent = new Intent(mActivity, CarPeopleListActivity.class);
                        intent.putExtra("insure_city", insureCity);
                        intent.putExtra("orderid", inquiry_id);
                        startActivity(intent);
                    }

                    @Override
                    public void onClickLeft() {
                        //点击查看
                        startActivity(new Intent(mActivity, CarAdvisoryRecordActivity.class));
                    }
                });
        cityDialog.show();
    }

    @Override
    public void onClick(View v) {
        // Only the city branch uses this intent.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.tv_city:
                //选择投保城市
                intent.setClass(mActivity, MyCityActivity.class);
                startActivityForResult(intent, SELECT_CITY);
                break;
            case R.id.iv_photo:
                //拍照
                showChoosephotoDialog();
                break;

            case R.id.btn_ensure:
                //确定按钮
                mobile = et_mobile.getText().toString().trim();
                hostName = et_name.getText().toString().trim();
                insureCity = tv_city.getText().toString().trim();
                String province = tv_provinceName.getText().toString().trim();
                String number = StringUtil.getEditText(et_carnumber);
                if (TextUtils.isEmpty(hostName)) {
                    T.ss("请填写车主姓名");
                    return;
                } else if (!StringUtil.checkNameChese(hostName)) {
                    T.ss("车主姓名格式输入有误,请输入中文");
                    return;
                } else if (hostName.length() == 1) {
                    T.ss("车主姓名格式输入有误,不能为一个字");
                    return;
                } else if (TextUtils.isEmpty(mobile)) {
                    T.ss("请填写手机号码");
                    return;
                } else if (!StringUtil.isMobileNO(mobile)) {
                    T.ss("手机号码格式不正确");
                    return;
                } else if ("*".equals(province) || TextUtils.isEmpty(number)) {
                    T.ss("请填写车牌号");
                    return;
                } else {
                    // The province and the number are joined before the format check, e.g. "京" +
                    // "A12345" gives "京A12345".
                    carNumber = province + number;
                    boolean carNUmber = StringUtil.isCarnumberNO(carNumber);
                    if (!carNUmber) {
                        T.ss("车牌号格式不正确");
                        return;
                    } else if (TextUtils.isEmpty(insureCity)) {
                        T.ss("请选择投保城市");
                        return;
                    } else if (TextUtils.isEmpty(base64Imag)) {
                        T.ss("请上传行驶证照片");
                        return;
                    } else {
                        judgeIsXunJia();
                    }
                }
        }
    }

    private CropParams cropParams;

    /**
     * An empty path makes refreshUri pick a new output URI; otherwise the given file is reused.
     * Either way cropping is switched on at 8:5, and 400x250 keeps that ratio.
     */
    private void setCropParams(String path) {
        if (TextUtils.isEmpty(path)) {
            cropParams.refreshUri();
        } else {
            cropParams.uri = Uri.fromFile(new File(path));
        }
        cropParams.enable = true;
        cropParams.aspectX = 8;
        cropParams.aspectY = 5;
        cropParams.outputX = 400;
        cropParams.outputY = 250;
    }

    private void showChoosephotoDialog() {
        // Each new capture starts with a fresh output URI.
        setCropParams(null);
        TakePhotoRecognizDialog dialog = new TakePhotoRecognizDialog(this, new ChoosePhotoListener() {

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
    }


    /**
     * 调整到确认车辆信息页面
     *
     * @param car_number
     */
    private void jumpToInsuractivity(String car_number) {
        //确认信息页面
        Intent intent = new Intent(mActivity, CameraInfoSureActivity.class);
        intent.putExtra("car_number", car_number);
        intent.putExtra("fromFillAct", true);
        startActivity(intent);
        finish();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that arrive without an Intent are ignored, except camera results, which are
        // written to the output file.
        if (data != null || requestCode == CropHelper.REQUEST_CAMERA) {
            // Camera, gallery and crop results go to CropHelper.handleResult, which is given this
            // activity as the CropHandler.
            switch (requestCode) {
                case SELECT_CITY: //选择城市
                    // A city result counts only with result code 100.
                    if (resultCode == 100) {
                        AddressBean obj = (AddressBean) data.getSerializableExtra("city");
                        insureCity = obj.getName();
                        //投保城市
                        tv_city.setTextColor(getResources().getColor(R.color.text_main_color));
                        tv_city.setText(insureCity);
                    }
                    break;
                case CropHelper.REQUEST_CROP:
                case CropHelper.REQUEST_CAMERA:
                case CropHelper.REQUEST_PICK:
                    CropHelper.handleResult(this, requestCode, resultCode, data);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onSuccess(Uri uri) {
        // 显示裁剪后的行驶证照片
        base64Imag = StringUtil.GetImageStr(uri.getPath());
        iv_photo.setMaxWidth(iv_photo.getWidth());
        // Integer division gives an 8:5 height: a width of 1080 gives 1080 / 8 * 5 = 675, and 1083
        // also gives 675.
        iv_photo.setMaxHeight(iv_photo.getWidth() / 8 * 5);
        Bitmap bitmap = BitmapUtil.decodeUriAsBitmap(this, uri);
        iv_photo.setImageBitmap(bitmap);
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
        // Starts the intent that CropHelper built, with its request code, so the result comes back
        // to onActivityResult.
        startActivityForResult(intent, requestCode);
    }

    @Override
    public CropParams getCropParams() {
        return cropParams;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The start and end calls use the same page name so the analytics tool can pair them.
        MobclickAgent.onPageStart("拍照投保修改信息页面");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("拍照投保修改信息页面");
        MobclickAgent.onPause(this);
    }

}
