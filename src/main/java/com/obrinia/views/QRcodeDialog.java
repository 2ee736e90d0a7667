/*
 * Builds its content in onCreate: it sets the name text, then encodes shareUrl with ZXing's
 * QRCodeWriter as a 200 dp square. It copies that module matrix into a black-and-white ARGB bitmap
 * for the image view. If encoding fails, the error is logged and the image stays empty. Tapping
 * outside the dialog dismisses it.
 */
package com.obrinia.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.obrinia.baomanyi.R;
import com.obrinia.utils.L;

/**
 * 二维码弹框: the user's name above a QR code of the invitation link, for a friend to scan.
 */
public class QRcodeDialog extends Dialog {
	private String userName;
	private String shareUrl;

	public QRcodeDialog(Context context, String userName, String shareUrl) {
		super(context, R.style.CenterDialogStyle);
		this.userName = userName;
		this.shareUrl = shareUrl;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_qrcode);
		setCanceledOnTouchOutside(true);
		((TextView) findViewById(R.id.tv_name)).setText(userName);
		ImageView iv_qrcode = (ImageView) findViewById(R.id.iv_qrcode);
		// Converts 200 dp to pixels: on a screen with density 3.0, size is 600, so the matrix and
		// the bitmap are 600 by 600.
		int size = (int) (200 * getContext().getResources().getDisplayMetrics().density);
		try {
			BitMatrix matrix = new QRCodeWriter().encode(shareUrl, BarcodeFormat.QR_CODE, size, size);
			int[] pixels = new int[size * size];
			for (int y = 0; y < size; y++) {
				for (int x = 0; x < size; x++) {
					// Fills in row-major order at index y * size + x, the layout createBitmap
					// expects with stride size.
					pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
				}
			}
			iv_qrcode.setImageBitmap(Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888));
		} catch (WriterException e) {
			L.e("二维码生成失败：" + e.getMessage());
		}
	}
}
