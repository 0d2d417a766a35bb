package com.pelralia.yiyao.main;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.SPStaticUtils;
import com.pelralia.yiyao.R;

/**
 * Shows a code: the one handed over in "qrCode", or, when none is given ("null" or absent), the
 * user's own recommend code.
 */
public class QrCodeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code);
        String qrCode = getIntent().getStringExtra("qrCode");
        if (qrCode == null || qrCode.equals("null")) {
            qrCode = SPStaticUtils.getString("sp_code");
        }
        ((TextView) findViewById(R.id.tv_qrcode)).setText(qrCode);
    }
}
