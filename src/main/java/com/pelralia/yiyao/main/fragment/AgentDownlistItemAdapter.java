/*
 * Binds the rows of the shared list to item views: two timestamps, an avatar and a nickname. The
 * list object is the one the fragment fills, so the fragment appends to it and calls
 * notifyDataSetChanged rather than handing over new data. requestSetDown posts a row id and two
 * discount values. When the server answers with code 1, it calls the fragment-supplied callback so
 * the whole list is reloaded from page 1.
 */
package com.pelralia.yiyao.main.fragment;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.pelralia.yiyao.R;
import com.pelralia.yiyao.common.utils.HttpUtils;
import com.pelralia.yiyao.main.model.AgentDownList;
import com.pelralia.yiyao.main.model.SetDownModel;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

public class AgentDownlistItemAdapter extends RecyclerView.Adapter<AgentDownlistItemAdapter.ViewHolder> {

    /**
     * Not copied: this is the same list object the fragment appends to.
     */
    List<AgentDownList.DataDTO> mRows;
    private Context mCtx;

    /**
     * One formatter for all rows, used while binding on the main thread; it formats in the
     * device's default time zone.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Set through setCallback; requestSetDown uses it without a null check, so it must be set
     * before a successful response arrives.
     */
    AgentDownlistFragment.Callback mCallback;

    public AgentDownlistItemAdapter() {

    }

    /**
     * mRows must not be null, because getItemCount and onBindViewHolder read it directly.
     */
    public AgentDownlistItemAdapter(Context context, List<AgentDownList.DataDTO> mRows) {
        this.mCtx =context ;
        this.mRows =mRows ;

    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_agentdownlist_item,parent,false);
            return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Timestamps arrive in seconds and Date wants milliseconds; the 1000L literal makes the
        // product a long, e.g. 1600000000 becomes 1600000000000.
        holder.apply_time.setText(simpleDateFormat.format(new Date(mRows.get(position).getCreatetime()*1000L)));
        holder.update_time.setText(simpleDateFormat.format(new Date(mRows.get(position).getUpdatetime()*1000L)));


        // The avatar path is appended to BASE_URL and cropped to a circle; the bundled drawable is
        // shown if loading fails.
        RequestOptions options = RequestOptions.bitmapTransform(new CircleCrop());
        Glide.with(mCtx)
                .load(HttpUtils.BASE_URL + mRows.get(position).getAvatar())
                .apply(options)
                .error(R.drawable.jiankangpinpin_log)
                .into(holder.iv_cover);

        holder.nick_name.setText(mRows.get(position).getNickname());
    }

    @Override
    public int getItemCount() {
        return mRows.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public final View mView;
        public final ImageView iv_cover;
        public final TextView nick_name,  apply_time, update_time;
        LinearLayout ll_container;


        public ViewHolder(View view) {
            super(view);
            mView = view;
            iv_cover = view.findViewById(R.id.iv_cover);
            nick_name = view.findViewById(R.id.nick_name);
            apply_time = view.findViewById(R.id.apply_time);
            update_time = view.findViewById(R.id.update_time);

            ll_container = view.findViewById(R.id.ll_container);
        }

    }

    /**
     * Sends the three values as string params with the stored token. Network errors, parse errors
     * and non-1 codes all show the same toast text, with the server msg appended for non-1 codes.
     */
    private void requestSetDown(Integer listId, String sonDiscountGoods, String sonDiscountCourse) {
        OkHttpUtils.post().url(HttpUtils.SET_DOWN_SHARE).addHeader("token", SPStaticUtils.getString("sp_token"))
                .addParams("listId", "" + listId)
                .addParams("sonDiscountGoods", "" + sonDiscountGoods)
                .addParams("sonDiscountCourse", "" + sonDiscountCourse)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showShort("连接超时");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Every response body is logged at error level before it is parsed.
                        Log.e("requestSetDown", response);
                        try {
                            SetDownModel setBeanModel = new Gson().fromJson(response, SetDownModel.class);
                            if (setBeanModel.getCode() == 1) {
                                // Code 1 triggers the fragment's reload, which resets to page 1.
                                mCallback.refreshList();
                            } else {
                                ToastUtils.showShort("连接超时" + setBeanModel.getMsg());
                            }
                        } catch (Exception e) {
                            ToastUtils.showShort("连接超时");
                        }

                    }
                });
    }

    /**
     * The fragment passes an implementation that resets PAGE_NUM to 1 and calls getList.
     */
    public void setCallback(AgentDownlistFragment.Callback callback) {
        this.mCallback = callback;
    }

}
