/*
 * Lists the comments of one question, each row holding a nested ListView of that comment's
 * replies. The nested list is built by MyAnswerWDAdapter2 from the comment's getList(). A tap on
 * any reply calls MyAnswerCallback with the outer comment index and the comment's subject_id.
 */
package com.obrinia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.obrinia.baomanyi.R;
import com.obrinia.bean.AnswerWenDaBean;

import java.util.List;

/**
 * Comments of one question in 我的回答-问答. Each row shows the comment's replies through
 * MyAnswerWDAdapter2; tapping it reports the row and the comment's subject_id to the callback.
 */
public class MyAnswerWDAdapter1 extends BaseAdapter {

    private Context mContext;
    private List<AnswerWenDaBean.CommentsBean> list;
    /**
     * May be null; taps are then ignored.
     */
    private MyAnswerCallback callback;

    public MyAnswerWDAdapter1(Context activity, List<AnswerWenDaBean.CommentsBean> list, MyAnswerCallback callback) {
        this.mContext = activity;
        this.list = list;
        this.callback = callback;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no row is asked for.
        return list == null ? 0 : list.size();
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
    public View getView(final int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.my_answer_wenda_item1, viewGroup, false);
        }
        final AnswerWenDaBean.CommentsBean T = list.get(i);
        ListView listview = (ListView) view.findViewById(R.id.listview);
        // A new MyAnswerWDAdapter2 is made on every bind, including for a recycled row view, so
        // the nested list always shows the replies of comment i.
        listview.setAdapter(new MyAnswerWDAdapter2(mContext, T.getList()));
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if (callback != null) {
                    callback.onMyAnswer(i, T.getSubject_id());
                }
            }
        });
        return view;
    }

    public interface MyAnswerCallback {
        void onMyAnswer(int i, String subject_Id);
    }
}
