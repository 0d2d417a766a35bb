/*
 * Chooses a code string from the "qrCode" extra, or from sp_code when the extra is missing or is
 * the text "null". The string is shown as text and encoded with ZXing into a 480 by 480 black and
 * white bitmap. If encoding fails, a toast appears, and the text stays while the image stays
 * empty.
 */
package com.pelralia.yiyao.main;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.pelralia.yiyao.R;

import java.util.Collections;

/**
 * Shows a code as a QR code and as text: the one handed over in "qrCode", or, when none is given
 * ("null" or absent), the user's own recommend code.
 */
public class QrCodeActivity extends AppCompatActivity {

    /**
     * Width and height of the bitmap in pixels; the BitMatrix is asked for the same size, so the
     * loops below cover it exactly.
     */
    private static final int SIZE = 480;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code);
        String qrCode = getIntent().getStringExtra("qrCode");
        // The literal string "null" is treated like a missing extra.
        if (qrCode == null || qrCode.equals("null")) {
            qrCode = SPStaticUtils.getString("sp_code");
        }
        ((TextView) findViewById(R.id.tv_qrcode)).setText(qrCode);
        try {
            // The UTF-8 hint lets codes with non-ASCII characters be encoded.
            BitMatrix matrix = new QRCodeWriter().encode(qrCode, BarcodeFormat.QR_CODE, SIZE, SIZE,
                    Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
            // Row-major order as createBitmap expects: x = 2, y = 1 lands at 1 * 480 + 2 = 482.
            int[] pixels = new int[SIZE * SIZE];
            for (int y = 0; y < SIZE; y++) {
                for (int x = 0; x < SIZE; x++) {
                    pixels[y * SIZE + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            ((ImageView) findViewById(R.id.iv_qrcode)).setImageBitmap(
                    Bitmap.createBitmap(pixels, SIZE, SIZE, Bitmap.Config.ARGB_8888));
        } catch (WriterException e) {
            ToastUtils.showShort("二维码生成失败");
        }
    }
}
