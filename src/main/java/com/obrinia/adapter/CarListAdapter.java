/*
 * Shows one saved car per row: plate, owner, brand size, frame number, engine number, registration
 * date and a shortened region name. Each text field shows "-" when it is null or empty. The edit
 * link starts EditCarActivity for a result with request code 101 and passes the whole MyCarBean
 * under "carObj". Because the bean goes through Intent.putExtra, MyCarBean must be Serializable or
 * Parcelable.
 */
package com.obrinia.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obrinia.baomanyi.EditCarActivity;
import com.obrinia.baomanyi.R;
import com.obrinia.base.Adapter;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.MyCarBean;
import com.obrinia.bean.ViewHolder;

import java.util.List;

/**
 * @描述 车辆列表
 */
public class CarListAdapter extends Adapter<MyCarBean> {
    private BaseActivity activity;

    public CarListAdapter(BaseActivity activity, List<MyCarBean> list) {
        super(activity, list, R.layout.item_carlist);
        this.activity = activity;
    }

    @Override
    public void getview(ViewHolder vh, int position, final MyCarBean T) {
        TextView tv_carNumber = (TextView) vh.getView(R.id.tv_carNumber);
        TextView tv_city = (TextView) vh.getView(R.id.tv_city);
        TextView tv_edit = (TextView) vh.getView(R.id.tv_edit);
        TextView tv_hostName = (TextView) vh.getView(R.id.tv_hostName);
        TextView tv_brandSize = (TextView) vh.getView(R.id.tv_brandSize);
        TextView tv_shibiema = (TextView) vh.getView(R.id.tv_shibiema);
        TextView tv_engineNumber = (TextView) vh.getView(R.id.tv_engineNumber);
        TextView tv_registDate = (TextView) vh.getView(R.id.tv_registDate);
        // The empty check is exact, so a value made only of spaces is shown as it is rather than
        // as "-".
        tv_carNumber.setText(T.getCar_number() != null && !"".equals(T.getCar_number()) ? T.getCar_number() : "-");
        tv_hostName.setText(T.getOwner_name() != null && !"".equals(T.getOwner_name()) ? T.getOwner_name() : "-");
        tv_brandSize.setText(T.getBrand_size() != null && !"".equals(T.getBrand_size()) ? T.getBrand_size() : "-");
        tv_shibiema.setText(T.getFrame_number() != null && !"".equals(T.getFrame_number()) ? T.getFrame_number() : "-");
        tv_engineNumber.setText(T.getEngine_number() != null && !"".equals(T.getEngine_number()) ? T.getEngine_number() : "-");
        tv_registDate.setText(T.getRegistration_date() != null && !"".equals(T.getRegistration_date()) ? T.getRegistration_date() : "-");
        if (T.getRegion() != null) {
            // The region's name must be non-null here, since its length is read on the next line.
            String cityName = T.getRegion().getName();
            // Names over eight characters keep the first four and the last two around an ellipsis,
            // e.g. the ten-character ABCDEFGHIJ becomes ABCD...IJ; names of eight characters or
            // fewer are shown whole.
            if (cityName.length() > 8) {
                tv_city.setText(cityName.substring(0, 4) + "..." + cityName.substring(cityName.length() - 2, cityName.length()));
            } else {
                tv_city.setText(cityName);
            }
        } else {
            tv_city.setText("-");
        }
        tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, EditCarActivity.class);
                intent.putExtra("carObj", T);
                // Request code 101 lets the host activity's onActivityResult tell this return
                // apart from other results it receives.
                activity.startActivityForResult(intent, 101);
            }
        });
    }
}
