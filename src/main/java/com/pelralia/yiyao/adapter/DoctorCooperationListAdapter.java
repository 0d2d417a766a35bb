/*
 * Binds each cooperation row from its status string. The label and the four buttons are chosen by
 * comparing the status with "0", "1" and "2". The action buttons and the row area are registered
 * as child clicks, so whoever handles the adapter's child clicks tells them apart by view id.
 */
package com.pelralia.yiyao.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelralia.yiyao.R;
import com.pelralia.yiyao.login.model.GetConsignmentListModel;

import java.util.List;

/**
 * One cooperation request per row. Status "0" waits (pass/refuse), "1" runs (stop), "2" has ended
 * (delete). The buttons and the row report their taps as child clicks.
 */
public class DoctorCooperationListAdapter extends BaseQuickAdapter<GetConsignmentListModel.DataBean.RowsBean, BaseViewHolder> {

    public DoctorCooperationListAdapter(Context ctx, List<GetConsignmentListModel.DataBean.RowsBean> data) {
        super(R.layout.doctor_cooperation_list_item, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, GetConsignmentListModel.DataBean.RowsBean item) {
        String status = item.getStatus();
        helper.setText(R.id.tv_coop_name, item.getNickname());
        // Any status that is neither "0" nor "1" reads 已结束, null included, because equals is
        // called on the constant.
        helper.setText(R.id.tv_coop_status, "0".equals(status) ? "待审核" : "1".equals(status) ? "合作中" : "已结束");
        helper.getView(R.id.btn_pass).setVisibility("0".equals(status) ? View.VISIBLE : View.GONE);
        helper.getView(R.id.btn_refuse).setVisibility("0".equals(status) ? View.VISIBLE : View.GONE);
        helper.getView(R.id.btn_diss).setVisibility("1".equals(status) ? View.VISIBLE : View.GONE);
        // A status such as "5" is labelled 已结束 but shows no button at all, because only "2" shows
        // delete.
        helper.getView(R.id.btn_delete).setVisibility("2".equals(status) ? View.VISIBLE : View.GONE);
        // Registration runs on every bind, and recycled views keep the same ids, so the
        // child-click handler keeps working after rows scroll.
        helper.addOnClickListener(R.id.btn_pass).addOnClickListener(R.id.btn_refuse).addOnClickListener(R.id.btn_diss)
                .addOnClickListener(R.id.btn_delete).addOnClickListener(R.id.info_linear);
    }
}
