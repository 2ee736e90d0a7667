/*
 * Shows answered questions: each row holds the question text and a nested list that a new
 * MyAnswerWDAdapter1 builds from that question's comments. The nested adapter calls back into
 * onMyAnswer with a comment index and a subject id. That method finds the matching question and
 * starts MyAnswerNextActivity with the question, its id, the answer type and the chosen comment's
 * sub-list. The fields question, list1 and mlist are overwritten by binding and tapping and hold
 * only the latest values.
 */
package com.obrinia.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obrinia.baomanyi.MyAnswerNextActivity;
import com.obrinia.baomanyi.R;
import com.obrinia.bean.AnswerWenDaBean;
import com.obrinia.utils.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyAnswerWDAdapter  extends BaseAdapter implements MyAnswerWDAdapter1.MyAnswerCallback{

    private Context mContext;
    private List<AnswerWenDaBean> list;
    private List<AnswerWenDaBean.CommentsBean> list1=new ArrayList<>();
    private List<AnswerWenDaBean.CommentsBean.ListBean> mlist=new ArrayList<>();
    private String question;
    private String answerType;
    private int subject_id;

    public MyAnswerWDAdapter(Context activity, List<AnswerWenDaBean> list,String answerType) {
        this.list=list;
        this.mContext=activity;
        this.answerType=answerType;
    }

    @Override
    public int getCount() {
        // A null list counts as an empty adapter; getItem, getView and onMyAnswer still index the
        // list directly.
        return list== null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder viewHolder = null;
        // New rows are inflated once and their views cached in the tag, so reused rows skip
        // findViewById.
        if (view == null) {
            viewHolder = new ViewHolder();
            // Inflating with a null parent means the root layout parameters from the XML are not
            // applied.
            view = (LayoutInflater.from(mContext)).inflate(R.layout.my_answer_wenda_item, null);
            viewHolder.tv_body=view.findViewById(R.id.tv_body);
            viewHolder.listview=view.findViewById(R.id.listview);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        AnswerWenDaBean T = list.get(i);

        // list1 is reassigned on every bind, so after scrolling it holds the comments of whichever
        // row was bound last.
        list1 = T.getComments();

         question = StringUtil.isBlank(T.getSubject()) ? "" : T.getSubject();
        viewHolder.tv_body.setText(question);

        //adapter里面adapter  传callback进去,执行点击

         MyAnswerWDAdapter1 mAdapter = new MyAnswerWDAdapter1(mContext, list1,this);

        // A new nested adapter is built on each bind, with this adapter as its callback, so a tap
        // inside a nested list is routed to onMyAnswer.
        viewHolder.listview.setAdapter(mAdapter);
        return view;
    }

    @Override
    public void onMyAnswer(int i, String subject_Id) {
        Log.e("log","传过的类型>>>>>"+answerType);
        // The loop does not stop at the first match, so every question sharing the id starts its
        // own activity.
        for (int j=0;j<list.size();j++){
            if(subject_Id.equals(""+list.get(j).getSubjectId())){
                question=list.get(j).getSubject();
                subject_id=list.get(j).getSubjectId();
                Log.e("log","log点击之后回传的问题id和问题名称>>>>>>>"+subject_Id+"----"+list.get(j).getSubject());
                Intent intent = new Intent(mContext, MyAnswerNextActivity.class);
                mlist=list.get(j).getComments().get(i).getList();
                intent.putExtra("question",question);
                intent.putExtra("subject_id", subject_id);
                intent.putExtra("answerType", answerType);
                // The cast compiles for any list, but at runtime it needs a Serializable list,
                // otherwise it throws ClassCastException.
                intent.putExtra("list", (Serializable) mlist);
                mContext.startActivity(intent);
            }
        }

    }

    /**
     * Caches the question text view and the nested comment list of one inflated row.
     */
    private class ViewHolder{
        TextView tv_body;
        ListView listview;
    }
}
