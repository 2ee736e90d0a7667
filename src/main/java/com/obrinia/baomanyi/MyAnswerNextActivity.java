/*
 * Shows a question's text and the replies to it, both passed in through the intent, with the reply
 * list given straight to the adapter. Tapping the question row opens a detail page chosen by
 * answerType: "wd" opens AskQuestionDetailActivity, "zx" opens SquareDetailActivity with the type
 * "1" extra, and any other value, null included, opens SquareDetailActivity with type "2".
 * subject_id is sent to the chosen page as a string.
 */
package com.obrinia.baomanyi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrinia.adapter.MyAnswerWDNextAdapter;
import com.obrinia.baomanyi.webviewactivity.AskQuestionDetailActivity;
import com.obrinia.baomanyi.webviewactivity.SquareDetailActivity;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.AnswerWenDaBean;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/****
 *
 *  我的回答页面  点击跳转到下一个页面
 *       顶楼主内容问问题
 *
 */
public class MyAnswerNextActivity extends BaseActivity {
    private RelativeLayout rl_question;//问题
    private TextView tv_body;
    private ListView listview;
    private MyAnswerWDNextAdapter adapter;
    private String question;//问题内容
    /**
     * One Intent is reused on every tap; answerType does not change after onCreate, so each tap
     * overwrites the same extras.
     */
    Intent intent = new Intent();
    private List<AnswerWenDaBean.CommentsBean.ListBean> listBeen = new ArrayList<>();
    private String answerType;//回复类型：wd问答 zx资讯 其他为培训
    private int subject_id; //专属评论回复问题id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_answer_wenda_next);
        answerType = getIntent().getStringExtra("answerType");
        question = getIntent().getStringExtra("question");
        // Falls back to 0 when the extra is absent, which is then sent on as "0".
        subject_id = getIntent().getIntExtra("subject_id", 0);
        // The replies arrive as a serialized list and become the adapter's data unchanged.
        listBeen = (List<AnswerWenDaBean.CommentsBean.ListBean>) getIntent().getSerializableExtra("list");
        initView();
    }

    private void initView() {
        rl_question = findMyViewById(R.id.rl_question);
        tv_body = findMyViewById(R.id.tv_body);
        listview = findMyViewById(R.id.listview);

        tv_body.setText(question);
        adapter = new MyAnswerWDNextAdapter(mActivity, listBeen);
        listview.setAdapter(adapter);


        rl_question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("log", "得到的类型>>>>>>" + answerType);
                // The branches differ in their keys: "wd" sends source_id and source_type, while
                // both SquareDetailActivity branches send id, title and type, and only "zx" adds
                // enterid.
                if ("wd".equals(answerType)) {//问答
                    intent.setClass(mActivity, AskQuestionDetailActivity.class);
                    intent.putExtra("source_id", subject_id + "");
                    intent.putExtra("source_type", "1");
                    startActivity(intent);
                } else if ("zx".equals(answerType)) {//资讯公共跳转页面
                    intent.setClass(mActivity, SquareDetailActivity.class);
                    intent.putExtra("id", subject_id + "");
                    intent.putExtra("title", "资讯详情");
                    intent.putExtra("enterid", "1");
                    intent.putExtra("type", "1");
                    startActivity(intent);
                } else {//培训跳转
                    intent.setClass(mActivity, SquareDetailActivity.class);
                    intent.putExtra("id", subject_id + "");
                    intent.putExtra("title", "培训详情");
                    intent.putExtra("type", "2");
                    startActivity(intent);
                }
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end use the same name so the analytics visit is paired across onResume
        // and onPause.
        MobclickAgent.onPageStart("我的回复下一级页面(隐藏评论楼层)");
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("我的回复下一级页面(隐藏评论楼层)");
        com.umeng.analytics.MobclickAgent.onPause(this);
    }
}
