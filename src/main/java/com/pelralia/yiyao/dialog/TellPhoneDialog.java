/*
 * Builds its view in the constructor and reads the number from a string resource, so the dialog is
 * ready to show once created; both buttons dismiss it.
 */
package com.pelralia.yiyao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.pelralia.yiyao.R;

/**
 * Shows the service phone number and opens the dialer with it.
 */
public class TellPhoneDialog extends Dialog {

    public TellPhoneDialog(Context context) {
        super(context, R.style.progress_dialog);
        setContentView(R.layout.dialog_tell_phone);
        String phone = context.getString(R.string.service_phone);
        ((TextView) findViewById(R.id.tv_service_phone)).setText(phone);
        findViewById(R.id.btn_call).setOnClickListener(v -> {
            // ACTION_DIAL only fills the number into the dialer; the user still places the call,
            // so no call permission is needed.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            dismiss();
        });
        findViewById(R.id.btn_cancel).setOnClickListener(v -> dismiss());
    }
}
