package com.pelralia.yiyao.login.ui;

import android.app.Dialog;
import android.content.Context;

import com.pelralia.yiyao.R;

/**
 * The "loading" dialog (layout wait_dialog). Callers pass a theme (R.style.progress_dialog); one
 * passes the layout R.layout.wait_dialog instead, which then gets the progress_dialog theme.
 */
public class WaitDialog extends Dialog {

    public WaitDialog(Context context, int themeResId) {
        super(context, "layout".equals(context.getResources().getResourceTypeName(themeResId))
                ? R.style.progress_dialog : themeResId);
        setContentView(R.layout.wait_dialog);
        setCancelable(false);
    }
}
