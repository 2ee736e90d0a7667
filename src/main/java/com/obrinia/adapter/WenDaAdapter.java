/*
 * Binds each question to a fragment_wenda_item row: author avatar and name, time and city,
 * optional score, question body with icon prefixes, category, solved status, answer and view
 * counts, and an optional grid of attached images. The body is built with SpannableString, where
 * two DynamicDrawableSpan fields draw icons over leading spaces. Tapping a grid image opens
 * ImagePagerActivity at that image through imageBrower.
 */
package com.obrinia.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.style.DynamicDrawableSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrinia.baomanyi.ImagePagerActivity;
import com.obrinia.baomanyi.R;
import com.obrinia.base.Adapter;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.ViewHolder;
import com.obrinia.bean.WenDaImgListBean;
import com.obrinia.bean.WenDaListBean;
import com.obrinia.common.imgloader.ImgLoader;
import com.obrinia.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class WenDaAdapter extends Adapter<WenDaListBean> {

	private Context mContext;
	/**
	 * Set once in the constructor; the value "1" hides the score field on every row.
	 */
	private String type;

	public WenDaAdapter(BaseActivity context, List<WenDaListBean> list,
			String type) {
		super(context, list, R.layout.fragment_wenda_item);
		this.mContext = context;
		this.type = type;
	}

	@Override
	public void getview(ViewHolder vh, final int position, WenDaListBean bean) {
		ImageView iv_head = (ImageView) vh.getView(R.id.iv_head);
		TextView tv_title = (TextView) vh.getView(R.id.tv_title);
		TextView tv_time_city = (TextView) vh.getView(R.id.tv_time_city);
		TextView tv_score = (TextView) vh.getView(R.id.tv_score);
		TextView tv_question = (TextView) vh.getView(R.id.tv_question);
		TextView tv_type_name = (TextView) vh.getView(R.id.tv_type_name);
		TextView tv_status = (TextView) vh.getView(R.id.tv_status);
		ImageView img_status = (ImageView) vh.getView(R.id.img_status);
		TextView tv_answers = (TextView) vh.getView(R.id.tv_answers);
		TextView tv_views = (TextView) vh.getView(R.id.tv_views);
		GridView gridview = (GridView) vh.getView(R.id.gridview);

		if ("1".equals(type))
			tv_score.setVisibility(View.GONE);
		else {
			//积分为0时隐藏
			if ("0".equals(bean.getScore())) {
				tv_score.setVisibility(View.GONE);
			} else {
				tv_score.setVisibility(View.VISIBLE);
				tv_score.setText(bean.getScore());
			}
		}

		ImgLoader.getInstance().displayCrop(mContext, iv_head, bean.getAvator(), R.drawable.hq_avatar_user0);

		tv_title.setText(StringUtil.isBlank(bean.getAuthor()) ? "" : bean.getAuthor());
		// Time and city are joined by one space, so when both are blank the field holds just " ".
		tv_time_city.setText((StringUtil.isBlank(bean.getCreate_time()) ? ""
				: bean.getCreate_time())
				+ " "
				+ (StringUtil.isBlank(bean.getCity_name()) ? "" : bean.getCity_name()));

		//精
		if ("1".equals(bean.getIs_cream())) {
			if ("0".equals(bean.getIs_top())) {//不顶
				// Two leading spaces: the span covers index 0 and draws the spirit icon there, and
				// the second space separates it from the body.
				SpannableString spannableStringJ = new SpannableString("  "
						+ (StringUtil.isBlank(bean.getBody()) ? "" : bean
								.getBody()));
				spannableStringJ.setSpan(drawableSpan, 0, 1,
						SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
				tv_question.setText(spannableStringJ);
			} else {
				//精且顶
				SpannableString spannableStringJ = new SpannableString("   ");
				spannableStringJ.setSpan(drawableSpan, 1, 2,
						SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
				SpannableString spannableStringD = new SpannableString(" ");
				spannableStringD.setSpan(drawableSpan1, 0, 1,
						SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
				tv_question.setText(spannableStringD);
				tv_question.append(spannableStringJ);
				tv_question.append(StringUtil.isBlank(bean.getBody()) ? ""
						: bean.getBody());
			}
		} else if ("1".equals(bean.getIs_top())) {//不精但顶
			// Same layout as the cream-only case, but with the peak icon at index 0.
			SpannableString spannableStringD = new SpannableString("  "
					+ (StringUtil.isBlank(bean.getBody()) ? "" : bean.getBody()));
			spannableStringD.setSpan(drawableSpan1, 0, 1,
					SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
			tv_question.setText(spannableStringD);

		} else {
			tv_question.setText(StringUtil.isBlank(bean.getBody()) ? "" : bean.getBody());
		}

		tv_type_name.setText(StringUtil.isBlank(bean.getType_name()) ? "" : bean.getType_name());

		//解决否未解决
		if ("0".equals(bean.getStatus())) {
			tv_status.setText("未解决");
			img_status.setImageResource(R.drawable.unsolved);
		} else {
			tv_status.setText("已解决");
			img_status.setImageResource(R.drawable.resolved);
		}

		tv_answers.setText(StringUtil.isBlank(bean.getAnswers()) ? "": bean.getAnswers());
		tv_views.setText(StringUtil.isBlank(bean.getViews()) ? "" : bean.getViews());

		// Cast to ArrayList so imageBrower can put the same list in the Intent as a Serializable
		// extra.
		final ArrayList<WenDaImgListBean> imageUrls = (ArrayList<WenDaImgListBean>) bean.getImg_list();
		if (imageUrls == null || imageUrls.size() <= 0) {
			gridview.setVisibility(View.GONE);
		} else {
			gridview.setVisibility(View.VISIBLE);
			// A new grid adapter and listener are set on each bind, so a recycled row shows this
			// bean's images.
			gridview.setAdapter(new NoScrollGridAdapter(mContext, imageUrls));
			// 设置OnItemClickListener事件监听
			gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					// Here position is the tapped grid cell, which shadows the row position.
					imageBrower(position, imageUrls);
				}
			});
		}

	}

	/**
	 * 打开图片查看器
	 */
	protected void imageBrower(int position, ArrayList<WenDaImgListBean> urls2) {
		// The viewer receives the whole image list plus the tapped index, so paging can start at
		// that image; mContext is the BaseActivity passed to the constructor.
		Intent intent = new Intent(mContext, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls2);
		intent.putExtra("image_index", position);
		mContext.startActivity(intent);
	}

	/**
	 * 重写 getDrawable() 时必须调用 drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
	 * drawable.getIntrinsicHeight())，否则图片无法正确显示
	 */
	DynamicDrawableSpan drawableSpan = new DynamicDrawableSpan(DynamicDrawableSpan.ALIGN_BASELINE) {
		// Called when the span is laid out or drawn, which happens after the constructor has
		// assigned mContext.
		@Override
		public Drawable getDrawable() {
			// 设置动态图形
			Drawable drawable = mContext.getResources().getDrawable(R.drawable.spirit);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight());
			return drawable;
		}
	};
	/**
	 * Same as drawableSpan but draws the peak icon used for the top-marked prefix.
	 */
	DynamicDrawableSpan drawableSpan1 = new DynamicDrawableSpan(DynamicDrawableSpan.ALIGN_BASELINE) {
		@Override
		public Drawable getDrawable() {
			// 设置动态图形
			Drawable drawable = mContext.getResources().getDrawable(R.drawable.peak);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight());
			return drawable;
		}
	};

}
