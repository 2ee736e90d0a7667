/*
 * Fills each friend row through the base Adapter with name, the level1_count value, date and an
 * account-type label derived from auth_status and auth_type. The phone icon starts a call to that
 * friend's number.
 */
package com.obrinia.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrinia.baomanyi.R;
import com.obrinia.base.Adapter;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.MyFriendBean;
import com.obrinia.bean.ViewHolder;
import com.obrinia.utils.StringUtil;

import java.util.List;

/**
 * 我的好友列表适配器
 */
public class MyFriendAdapter extends Adapter<MyFriendBean>
{

    public MyFriendAdapter(BaseActivity activity, List<MyFriendBean> list)
    {
        super(activity, list, R.layout.my_friend_item);
        // mactivity is not declared here, so it is a field inherited from Adapter; the call
        // listener starts its intent from it.
        this.mactivity = activity;
    }

    @Override
    public void getview(ViewHolder vh, int position,
            final MyFriendBean T)
    {
        TextView tv_name = (TextView) vh.getView(R.id.tv_name);
        TextView tv_type = (TextView) vh.getView(R.id.tv_type);
        TextView tv_num = (TextView) vh.getView(R.id.tv_num1);
        TextView tv_dateTime = (TextView) vh.getView(R.id.tv_dateTime);
        ImageView iv_callPhone = (ImageView) vh.getView(R.id.iv_callPhone);

        tv_name.setText(StringUtil.isBlank(T.getReal_name()) ? ""
                : T.getReal_name());
        // A blank count is shown as "0", unlike the other fields, which fall back to an empty
        // string.
        tv_num.setText(StringUtil.isBlank(T.getLevel1_count()) ? "0"
                : T.getLevel1_count());
        tv_dateTime.setText(StringUtil.isBlank(T.getDatetime()) ? ""
                : T.getDatetime());
        // Only auth_status "3" yields a specific label: auth_type "0", "1" and "2" map to their
        // own texts and any other type to "新车经纪人". A blank status or type, or any other status,
        // gives "普通用户".
        if (!StringUtil.isBlank(T.getAuth_type())
                && !StringUtil.isBlank(T.getAuth_status()))
        {
            if ("3".equals(T.getAuth_status()))
            {
                if ("0".equals(T.getAuth_type()))
                {
                    tv_type.setText("已认证用户");
                }
                else if ("1".equals(T.getAuth_type()))
                {
                    tv_type.setText("车险经纪人");
                }
                else if ("2".equals(T.getAuth_type()))
                {
                    tv_type.setText("寿险经纪人");
                }
                else
                {
                    tv_type.setText("新车经纪人");
                }
            }
            else
            {
                tv_type.setText("普通用户");
            }
        }
        else
        {
            tv_type.setText("普通用户");
        }

        iv_callPhone.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // ACTION_CALL places the call without a dialer confirmation and needs the
                // CALL_PHONE permission; T is final, so the listener reads this row's number.
                Intent intent = new Intent(Intent.ACTION_CALL);
                Uri data = Uri.parse("tel:" + T.getTelphone());
                intent.setData(data);
                mactivity.startActivity(intent);
            }
        });

    }

}
