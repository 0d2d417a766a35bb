/*
 * Fills each row of a doctor list from a GetDoctorListModel row: avatar, nickname, join time, a
 * star rating with its text, street, and an action button whose label, background and enabled
 * state follow the row's consignment status. BaseQuickAdapter inflates R.layout.doctor_list_item
 * and calls convert once per bound row. The action button and info_linear_yun are registered as
 * child click targets, so taps on them go to the adapter's item-child click listener, not to code
 * here.
 */
package com.pelralia.yiyao.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelralia.yiyao.R;
import com.pelralia.yiyao.common.utils.HttpUtils;
import com.pelralia.yiyao.main.model.GetDoctorListModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DoctorListAdapter  extends BaseQuickAdapter<GetDoctorListModel.DataBean.RowsBean, BaseViewHolder> {

    /**
     * Context that the Glide avatar requests in convert are tied to.
     */
    private final Context ctx;

    public DoctorListAdapter(Context ctx, List<GetDoctorListModel.DataBean.RowsBean> data) {
        super(R.layout.doctor_list_item, data);
        this.ctx = ctx;
    }
    /**
     * One formatter shared by every row of this adapter; it formats to the second in the device's
     * default time zone and locale.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Override
    protected void convert(@NonNull BaseViewHolder helper, GetDoctorListModel.DataBean.RowsBean item) {
        // The avatar value is a relative path appended to HttpUtils.BASE_URL; if loading fails,
        // the app logo drawable is shown instead.
        Glide.with(ctx).load(HttpUtils.BASE_URL+item.getUser().getAvatar()).error(R.drawable.jiankangpinpin_log).into((ImageView) helper.getView(R.id.iv_cover));
        helper.setText(R.id.sign_list_nick_name,item.getUser().getNickname()==null?"暂无":item.getUser().getNickname().toString());
        // createtime is read as seconds, and the 1000L factor turns it into milliseconds using
        // long arithmetic; for example, 86400 becomes 86,400,000 ms, one day after the epoch.
        helper.setText(R.id.create_time,simpleDateFormat.format(new Date(item.getUser().getCreatetime()*1000L)));
        // A null or empty ratio falls back to "5.0", so the bar shows full marks; any other value
        // must parse as a float, so "4.5" gives 4.5 stars.
        helper.setRating(R.id.room_info_star, Float.valueOf(StringUtils.isEmpty(item.getUser().getRatio())? "5.0":item.getUser().getRatio()));
        helper.setText(R.id.tv_star,!StringUtils.isEmpty(item.getUser().getRatio())?item.getUser().getRatio():"5.0");
        helper.setText(R.id.doctor_address,item.getStreet()!=null?item.getStreet().toString():"暂无");

        helper.addOnClickListener(R.id.apply_com).addOnClickListener(R.id.info_linear_yun);

        // Statuses 0 to 3 each set their own label and background, and any other value shows "未知".
        // Status 1 also disables the button; every other status enables it, as a recycled row may
        // have been disabled.
        helper.setEnabled(R.id.apply_com, true);
        if(item.getConsignment_status()==0){
            helper.setBackgroundRes(R.id.apply_com, R.drawable.conner_view_blues);
            helper.setText(R.id.apply_com,"邀请合作");
        }
        else if(item.getConsignment_status()==1){
            helper.setBackgroundRes(R.id.apply_com, R.drawable.conner_view_btngray2);
            helper.setText(R.id.apply_com,"邀请中");
            helper.setEnabled(R.id.apply_com, false);
        }else if(item.getConsignment_status()==2){
            helper.setBackgroundRes(R.id.apply_com, R.drawable.conner_view_green);
            helper.setText(R.id.apply_com,"合作中/待解除");
        }else if(item.getConsignment_status()==3){
            helper.setBackgroundRes(R.id.apply_com, R.drawable.conner_view_bluenew);
            helper.setText(R.id.apply_com,"医生拒绝/待删除");
        }else{
            // This fallback reuses the status-0 background and leaves the button enabled.
            helper.setBackgroundRes(R.id.apply_com, R.drawable.conner_view_blues);
            helper.setText(R.id.apply_com,"未知");
        }

    }
}
