/*
 * Lets an agent write a short text post with pictures and submit it to an endpoint chosen by the
 * "agent" intent extra ("life" or anything else). A tap on the grid's add tile opens
 * TakePhotoDialog. CropHelper returns the picked image to onSuccess, which turns it into a string
 * in base64Imag and uploads it at once. The server's reply adds an id (life) or URL (otherwise) to
 * lifeimg_list or carimg_list, and the returned bean goes into carList for the grid. addDynamic
 * later joins those ids or URLs and posts them with the text, and finishes with RESULT_OK on
 * success.
 */
package com.obrinia.baomanyi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.obrinia.adapter.AddDynamicPicListAdapter;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.CarUpLoadPicturesBean;
import com.obrinia.common.photocrop.CropHandler;
import com.obrinia.common.photocrop.CropHelper;
import com.obrinia.common.photocrop.CropParams;
import com.obrinia.http.HttpSender;
import com.obrinia.http.HttpUrl;
import com.obrinia.http.MyOnHttpResListener;
import com.obrinia.utils.GsonUtil;
import com.obrinia.utils.StringUtil;
import com.obrinia.utils.T;
import com.obrinia.views.NoScrollGridView;
import com.obrinia.views.TakePhotoDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The activity is its own CropHandler, so CropHelper launches intents and reports results through
 * the methods below, and its own AskpicCallback, so the grid adapter reports picture deletions to
 * onAskpicDel.
 */
public class AddDynamicActivity extends BaseActivity implements View.OnClickListener, CropHandler, AddDynamicPicListAdapter.AskpicCallback{

    /**
     * whichAgentDynamic sets addAgentDynamic and agentUploadPictures once; base64Imag holds the
     * most recently picked image string and is read by uploadPictures.
     */
    private String addAgentDynamic,agentUploadPictures,agent,base64Imag;
    private TextView num;
    private EditText edit_content;
    private Button btn_submit;
    private String content;
    private CropParams cropParams;
    Intent intent = new Intent();
    private GridView noScrollgridview;
    private AddDynamicPicListAdapter adapter;
    String picture;
    /**
     * carList feeds the grid as uploaded picture beans followed by one type 1 add tile; the id or
     * URL lists keep the same order, so a picture's grid position indexes both lists.
     */
    private List<CarUpLoadPicturesBean> carList = new ArrayList<CarUpLoadPicturesBean>();
    private List<String> carimg_list = new ArrayList<String>();
    private List<String> lifeimg_list = new ArrayList<String>();
    public static Bitmap bimap;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_dynamic);
        cropParams = new CropParams(this);
        // Must run before any upload or submit, since both read the endpoints it sets.
        whichAgentDynamic();
        initView();
       
    }

    private void whichAgentDynamic() {
        agent = getIntent().getStringExtra("agent");
        if ("life".equals(agent)) {
            addAgentDynamic = HttpUrl.addLifeAgentDynamic;
            agentUploadPictures = HttpUrl.lifeAgentUploadPictures;
        }else {
            addAgentDynamic = HttpUrl.addCarAgentDynamic;
            agentUploadPictures = HttpUrl.carAgentUploadPictures;
        }
    }

    private void initView() {
        num = (TextView) findMyViewById(R.id.num);
        edit_content = (EditText) findMyViewById(R.id.edit_content);
        btn_submit = (Button) findMyViewById(R.id.btn_submit);
        edit_content.addTextChangedListener(textWatcher);
        noScrollgridview = (NoScrollGridView) findViewById(R.id.noScrollgridview);
        noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        CarUpLoadPicturesBean bean = new CarUpLoadPicturesBean();
    
        bean.type = 1;
        // The grid starts with only the add tile.
        carList.add(0, bean);
        adapter = new AddDynamicPicListAdapter(this, carList, this);
        noScrollgridview.setAdapter(adapter);
        noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only a tap on the trailing add tile opens the picker; picture tiles ignore taps
                // here.
                if (position == carList.size() - 1 && carList.get(position).type == 1){
                    showChoosephotoDialog();
                }
            }
        });
        btn_submit.setOnClickListener(this);
      
    }
   
    private void showChoosephotoDialog() {
        cropParams.refreshUri();
        // Pictures are sent uncropped and compressed, unlike the honor screen's 8:5 crop.
        cropParams.enable = false;
        cropParams.compress = true;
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
            // temp is set in onTextChanged, which runs before afterTextChanged, so it holds the
            // current text; 30 characters shows "30/70".
            num.setText(temp.length() + "/" + (100 - temp.length()));
        }  
    };  
    
    /**
     * 上传图片
     */
    private void uploadPictures(final Uri uri) {
        HashMap<String, String> baseMap = new HashMap<String,String>();
        baseMap.put("token", getUserToken());
        // Life uploads are tagged type=journal, others catalog=dynamic.
        if ("life".equals(agent)) {
            baseMap.put("type", "journal");
        }else {
            baseMap.put("catalog", "dynamic");
        }
        baseMap.put("data", base64Imag);
        HttpSender sender = new HttpSender(agentUploadPictures, "经纪人添加动态上传图片", baseMap, new MyOnHttpResListener() {
           
            @Override
            public void onComplete(String json, String code, String msg, String data) {
                // Only the code "0001000" takes the success path; any other code shows the
                // server's message.
                if ("0001000".equals(code)) {
                    CarUpLoadPicturesBean obj = GsonUtil.getInstance().json2Bean(data, CarUpLoadPicturesBean.class);
                    if (obj != null) {
                        if ("life".equals(agent)) {
                            String img_id = obj.getId();
                            lifeimg_list.add(img_id);
                        }else {
                            String img_url = obj.getUrl();
                            carimg_list.add(img_url);
                        }
                        // Inserting at size()-1 keeps the add tile last. Nine pictures plus the
                        // tile make 10 entries, so the tile is removed, leaving nine pictures and
                        // no tile to open the picker.
                        carList.add(carList.size()-1, obj);
                        if (carList.size() >= 10) {
                            carList.remove(carList.size()-1);
                        }
                       
                        adapter.notifyDataSetChanged();
                    }
                }else {
                    T.ss(msg);
                }
            }
        });
        sender.setContext(this);
        sender.sendPost();
    }
    
    /**
     * 添加动态
     */
    private void addDynamic() {
        // Reset on every submit so a joined string from an earlier attempt is not extended again.
        picture = null;

        // picture starts as null, so substring(5) drops the leading "null" and separator
        if ("life".equals(agent)) {
            if (lifeimg_list.size() > 0) {
                for (int i = 0; i < lifeimg_list.size(); i++) {
                    // Life ids are joined with commas and car URLs with semicolons, e.g. ids a and
                    // b build "null,a,b", which becomes "a,b".
                    picture += ","+lifeimg_list.get(i);
                }
                picture = picture.substring(5);
            }
        }else {
            if (carimg_list.size() > 0) {
                for (int i = 0; i < carimg_list.size(); i++) {
                    picture += ";"+carimg_list.get(i);
                }
                picture = picture.substring(5);
            }
        }
        HashMap<String, String> baseMap = new HashMap<String,String>();
        baseMap.put("token", getUserToken());
        baseMap.put("content", content);
        // With no uploaded pictures picture stays null and the key is left out of the request.
        if(!StringUtil.isBlank(picture)){
            baseMap.put("picture", picture);
        }
        HttpSender sender = new HttpSender(addAgentDynamic, "添加动态", baseMap, new MyOnHttpResListener() {
           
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
        case R.id.btn_submit:
            content = StringUtil.getEditText(edit_content);
            // The text must be at least 2 characters and not blank before anything is sent.
            if (content.length() < 2 || StringUtil.isBlank(content)) {
                T.ss("输入的字数请在2-100字");
            }else {
                addDynamic();
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the three crop request codes are passed to CropHelper, which reports back through
        // this class's CropHandler methods.
        switch (requestCode) {
        case CropHelper.REQUEST_CROP:
        case CropHelper.REQUEST_CAMERA:
        case CropHelper.REQUEST_PICK:
            CropHelper.handleResult(this, requestCode, resultCode, data);
            break;
        default:
            break;
        }
        
    }

    @Override
    public void onSuccess(Uri uri) {
        // base64Imag must be set before uploadPictures, which reads the field rather than its uri
        // argument.
        base64Imag = StringUtil.GetImageStr(uri.getPath());
        uploadPictures(uri);
        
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
        // CropHelper starts its follow-up intents through here, so their results come back to
        // onActivityResult.
        startActivityForResult(intent, requestCode);
    }
    
    @Override
    public CropParams getCropParams() {
        return cropParams;
    }
    
    @Override
    public  void onAskpicDel(int position) {
        // Position indexes the id or URL list and carList alike because pictures precede the add
        // tile in both. If carList still has 8 or more entries and its last one is a picture, the
        // add tile is appended again; e.g. with 9 pictures and no tile, deleting one leaves 8
        // pictures, so the tile returns.
        if ("life".equals(agent)) {
            lifeimg_list.remove(position);
        }else {
            carimg_list.remove(position);
        }
        carList.remove(position);
        if (carList.size() >= 8) {
            CarUpLoadPicturesBean bean = carList.get(carList.size() - 1);
            if (bean.type != 1) {
                CarUpLoadPicturesBean be = new CarUpLoadPicturesBean();
                be.type = 1;
                carList.add(carList.size(), be);
            }
        }
        adapter.notifyDataSetChanged();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Page and session tracking are opened here and closed in onPause under the same page
        // name.
        MobclickAgent.onPageStart("添加动态");
        MobclickAgent.onResume(this);
    }
    
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("添加动态");
        MobclickAgent.onPause(this);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared lists and refreshes the adapter so it no longer shows the cleared
        // beans.
        lifeimg_list.clear();
        carimg_list.clear();
        carList.clear();
        adapter.notifyDataSetChanged();
    }
}
