/*
 * Lets an agent add an honor (title, description and one 8:5 picture), or edit one when launched
 * with tag "item" plus the honor's id, title, content and picture extras. The "agent" extra
 * chooses life or car endpoints for add and edit. A picked and cropped photo arrives in onSuccess.
 * For life agents its string in base64Imag is sent with the honor itself. For others it is first
 * uploaded to the car picture endpoint, and the returned URL is kept in picture. onClick validates
 * the fields and calls editHonor or addHonor, each finishing with RESULT_OK when the server
 * reports success.
 */
package com.obrinia.baomanyi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrinia.base.BaseActivity;
import com.obrinia.bean.CarUpLoadPicturesBean;
import com.obrinia.common.imgloader.BitmapCallback;
import com.obrinia.common.imgloader.ImgLoader;
import com.obrinia.common.photocrop.CropHandler;
import com.obrinia.common.photocrop.CropHelper;
import com.obrinia.common.photocrop.CropParams;
import com.obrinia.http.HttpSender;
import com.obrinia.http.HttpUrl;
import com.obrinia.http.MyOnHttpResListener;
import com.obrinia.utils.BitmapUtil;
import com.obrinia.utils.GsonUtil;
import com.obrinia.utils.StringUtil;
import com.obrinia.utils.T;
import com.obrinia.views.TakePhotoDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class AddHonorActivity extends BaseActivity implements View.OnClickListener, CropHandler, BitmapCallback{

    private TextView num;
    private EditText edit_title,edit_content;
    private Button btn_submit;
    private String title,content;
    private CropParams cropParams;
    Intent intent = new Intent();
    private ImageView img_add;
    /**
     * id, img and tag come from the launching intent in edit mode; picture holds the uploaded URL
     * for non-life agents and base64Imag the latest picked image string.
     */
    private String base64Imag,picture,agent,addAgentHonor,editAgentHonor,id,img,tag;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_honor);
        cropParams = new CropParams(this);
        // initView must come first because isEdit, called from whichAgentDynamic, writes into the
        // views initView looks up.
        initView();
        whichAgentDynamic();
    }
   
    /**
     * 是否是编辑
     */
    private void isEdit() {
        id = getIntent().getStringExtra("id");
        title = getIntent().getStringExtra("title");
        content = getIntent().getStringExtra("content");
        img = getIntent().getStringExtra("picture");
        tag = getIntent().getStringExtra("tag");
        // Edit mode applies only when tag equals "item"; otherwise the form stays empty and the
        // button keeps its layout text.
        if (!StringUtil.isBlank(tag)) {
            if ("item".equals(tag)) {
                edit_title.setText(title);
                edit_content.setText(content);
                // The existing picture is only displayed; the img extra is not copied into picture
                // or base64Imag.
                ImgLoader.getInstance().displayFit(mActivity, img_add, img,
                        R.drawable.def_60_60);
                btn_submit.setText("保存修改");
            }
        } 
    }
    
    @Override
    public  void onBitmap(Bitmap bitmap) {
        // Caps the view at its current width and an 8:5 height; width 400 gives 400/8*5 = 250, and
        // integer division means 403 also gives 250.
        img_add.setMaxWidth(img_add.getWidth());
        img_add.setMaxHeight(img_add.getWidth()/8*5);
        img_add.setImageBitmap(bitmap);
    }

    private void whichAgentDynamic() {
        agent = getIntent().getStringExtra("agent");
        if ("life".equals(agent)) {
            // isEdit runs for both agent types; only the endpoint pair differs.
            isEdit();
            editAgentHonor = HttpUrl.editLifeAgentHonor;
            addAgentHonor = HttpUrl.addLifeAgentHonor;
        }else {
            isEdit();
            editAgentHonor = HttpUrl.editCarAgentHonor;
            addAgentHonor = HttpUrl.addCarAgentHonor;
        }
    }

    private void initView() {
        num = (TextView) findMyViewById(R.id.num);
        edit_title = (EditText) findMyViewById(R.id.edit_title);
        edit_content = (EditText) findMyViewById(R.id.edit_content);
        img_add = (ImageView) findMyViewById(R.id.img_add);
        btn_submit = (Button) findMyViewById(R.id.btn_submit);
        img_add.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        edit_content.addTextChangedListener(textWatcher);
    }
    private void showChoosephotoDialog() {
        cropParams.refreshUri();
        // Cropping is on at 8:5 with a 400x250 output, matching the preview height the view is
        // capped to.
        cropParams.enable = true;
        cropParams.aspectX = 8;
        cropParams.aspectY = 5;
        cropParams.outputX = 400;
        cropParams.outputY = 250;
        TakePhotoDialog dialog = new TakePhotoDialog(this, new ChoosePhotoListener() {

            @Override
            public  void takePhoto() {
                Intent intent = CropHelper.buildCameraIntent(cropParams);
                startActivityForResult(intent, CropHelper.REQUEST_CAMERA);
            }

            @Override
            public  void choosePhoto() {
                Intent intent = CropHelper.buildGalleryIntent(cropParams);
                startActivityForResult(intent, CropHelper.REQUEST_PICK);
            }
        });
        dialog.show();
        TextView tv_dialog_title = (TextView) dialog.findViewById(R.id.tv_dialog_title);
        tv_dialog_title.setText("请上传你的照片");
    }

    TextWatcher textWatcher = new TextWatcher() {  
        private CharSequence temp;  
  
        @Override  
        public void onTextChanged(CharSequence s, int start, int before, int count) {  
            temp = s;  
        }  
  
        @Override  
        public void beforeTextChanged(CharSequence s, int start, int count,  
                int after) {  
        }  
  
        @Override  
        public void afterTextChanged(Editable s) {
            // Counter against 500 characters, e.g. 120 typed shows "120/380".
            num.setText(temp.length() + "/" + (500 - temp.length()));
        }  
    };  
    
    /**
     * 上传图片
     */
    private void uploadPictures(final Uri uri) {
        HashMap<String, String> baseMap = new HashMap<String, String>();
        baseMap.put("token", getUserToken());
        // Always posts to the car upload endpoint with catalog=honor; it is only called from
        // onSuccess for non-life agents.
        baseMap.put("catalog", "honor");
        baseMap.put("data", base64Imag);
        HttpSender sender = new HttpSender(HttpUrl.carAgentUploadPictures,
                "车险经纪人添加荣誉上传图片", baseMap, new MyOnHttpResListener() {

                    @Override
                    public void onComplete(String json, String code, String msg,
                            String data) {
                        // The bean is parsed before the code check but used only on success.
                        CarUpLoadPicturesBean obj = GsonUtil.getInstance()
                                .json2Bean(data, CarUpLoadPicturesBean.class);
                        if ("0001000".equals(code)) {
                            if (obj != null) {
                                img_add.setMaxWidth(img_add.getWidth());
                                img_add.setMaxHeight(img_add.getWidth()/8*5);
                                Bitmap bitmap = BitmapUtil.decodeUriAsBitmap(
                                        mActivity, uri);
                                img_add.setImageBitmap(bitmap);
                                // This URL is what addHonor and editHonor send as the picture for
                                // non-life agents.
                                picture = obj.getUrl();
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
     * 添加荣誉
     */
    private void addHonor() {
        HashMap<String, String> baseMap = new HashMap<String,String>();
        baseMap.put("token", getUserToken());
        baseMap.put("title", title);
        baseMap.put("intro", content);
        // Life agents send the image string itself; others send the URL returned by the earlier
        // upload.
        if ("life".equals(agent)) {
            baseMap.put("picture", base64Imag);
        }else {
            baseMap.put("picture", picture);
        }
        HttpSender sender = new HttpSender(addAgentHonor, "经纪人添加荣誉", baseMap, new MyOnHttpResListener() {
           
            @Override
            public void onComplete(String json, String code, String msg, String data) {
                if ("0001000".equals(code)) {
                    setResult(Activity.RESULT_OK);
                    finish();
                }else {
                    T.ss(msg);
                }
            }
        });
        sender.setContext(this);
        sender.sendPost();
    }
    /**
     * 修改荣誉
     */
    private void editHonor() {
        HashMap<String, String> baseMap = new HashMap<String,String>();
        baseMap.put("token", getUserToken());
        baseMap.put("id", id);
        baseMap.put("title", title);
        baseMap.put("intro", content);
        // Uses the same picture choice as addHonor, filled only by a pick made in this session.
        if ("life".equals(agent)) {
            baseMap.put("picture", base64Imag);
        }else {
            baseMap.put("picture", picture);
        }
        HttpSender sender = new HttpSender(editAgentHonor, "经纪人修改荣誉", baseMap, new MyOnHttpResListener() {
           
            @Override
            public void onComplete(String json, String code, String msg, String data) {
                if ("0001000".equals(code)) {
                    setResult(Activity.RESULT_OK);
                    finish();
                }else {
                    T.ss(msg);
                }
            }
        });
        sender.setContext(this);
        sender.sendPost();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.img_add:
            showChoosephotoDialog();
            break;
        case R.id.btn_submit:
            title = StringUtil.getEditText(edit_title);
            content = StringUtil.getEditText(edit_content);
            // Title and description each need at least 2 non-blank characters; the messages state
            // upper limits of 20 and 500.
            if (title.length() < 2 || StringUtil.isBlank(title)) {
                T.ss("标题的字数在2-20字之间");
            }else if (content.length() < 2 || StringUtil.isBlank(content)) {
                T.ss("描述的字数在2-500字之间");
            }else {
                // Edit mode skips the picture check, so an edit can be sent without a new pick;
                // adding needs base64Imag (life) or the uploaded URL (others).
                if (!StringUtil.isBlank(tag) && "item".equals(tag)) {
                    editHonor();
                } else if ("life".equals(agent)) {
                    if (StringUtil.isBlank(base64Imag)) {
                        T.ss("请选择一张图片");
                    } else {
                        addHonor();
                    }
                }else {
                    if (StringUtil.isBlank(picture)) {
                        T.ss("请选择一张图片");
                    }else {
                        addHonor();
                    }
                }
            }
            break;

        default:
            break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        case CropHelper.REQUEST_CROP:
        case CropHelper.REQUEST_CAMERA:
        case CropHelper.REQUEST_PICK:
            // Only the three crop request codes go to CropHelper, which reports through this
            // class's CropHandler methods.
            CropHelper.handleResult(this, requestCode, resultCode, data);
            break;
        default:
            break;
        }
        
    }

    @Override
    public void onSuccess(Uri uri) {
        // base64Imag is set for both agent types. Life agents preview the image right away, while
        // others preview it only after the upload succeeds.
        base64Imag = StringUtil.GetImageStr(uri.getPath());
        if ("life".equals(agent)) {
            img_add.setMaxWidth(img_add.getWidth());
            img_add.setMaxHeight(img_add.getWidth()/8*5);
            Bitmap bitmap = BitmapUtil.decodeUriAsBitmap(mActivity, uri);
            img_add.setImageBitmap(bitmap);
        }else {
            uploadPictures(uri);
        }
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
        // CropHelper starts its follow-up intents through here, so their results return to
        // onActivityResult.
        startActivityForResult(intent, requestCode);
    }

    
    @Override
    public CropParams getCropParams() {
        return cropParams;
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Page and session tracking opened here are closed in onPause under the same page name.
        MobclickAgent.onPageStart("添加荣誉");
        MobclickAgent.onResume(this);
    }
    
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("添加荣誉");
        MobclickAgent.onPause(this);
    }
}
