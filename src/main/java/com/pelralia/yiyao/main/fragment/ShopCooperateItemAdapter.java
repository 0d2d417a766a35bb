/*
 * Binds one row per cooperation: its avatar, nickname, creation time and visible/total down-line
 * count. A tap registers a launcher with the activity's result registry under "shop_cooperate" and
 * opens DisDownListActivity with the row's id. When that screen returns, the callback unregisters
 * the launcher and calls mCallback.refreshList so the fragment reloads. This needs mCtx to be a
 * ComponentActivity and setCallback to have been called before a tapped screen returns. The
 * adapter shows the list it is given, held by reference, without copying it.
 */
package com.pelralia.yiyao.main.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.pelralia.yiyao.R;
import com.pelralia.yiyao.common.utils.HttpUtils;
import com.pelralia.yiyao.main.DisDownListActivity;
import com.pelralia.yiyao.main.model.ShopCoperateList;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * One row a cooperation; a tap opens its down-line (DisDownListActivity), and on the way back the callback reloads the
 * list, so a visibility changed there shows in the row's count.
 */
public class ShopCooperateItemAdapter extends RecyclerView.Adapter<ShopCooperateItemAdapter.ViewHolder> {

    /**
     * Read on each bind, so whoever owns this list must call notify methods after changing it.
     */
    List<ShopCoperateList.DataBean.RowsBean> mRows;
    private Context mCtx;

    /**
     * A SimpleDateFormat instance is not thread-safe; this one is used only from onBindViewHolder.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    ShopCooperateFragment.Callback mCallback;
    private ActivityResultLauncher<Intent> mLauncher;

    public ShopCooperateItemAdapter(Context context, List<ShopCoperateList.DataBean.RowsBean> mRows) {
        this.mCtx = context;
        this.mRows = mRows;
    }

    public void setCallback(ShopCooperateFragment.Callback callback) {
        this.mCallback = callback;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_agentdownlist_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ShopCoperateList.DataBean.RowsBean row = mRows.get(position);
        // createtime is in seconds and Date wants milliseconds: 1 becomes 1000.
        holder.apply_time.setText(simpleDateFormat.format(new Date(row.getCreatetime() * 1000l)));
        // Shows visible over total, for example 3 visible of 10 gives "可见下线 3/10".
        holder.update_time.setText("可见下线 " + row.getVisible_num() + "/" + row.getDown_num());
        // The avatar path is relative, so it is prefixed with BASE_URL. The image is cropped to a
        // circle, and the logo drawable shows if loading fails.
        Glide.with(mCtx)
                .load(HttpUtils.BASE_URL + row.getAvatar())
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .error(R.drawable.jiankangpinpin_log)
                .into(holder.iv_cover);
        holder.nick_name.setText(row.getNickname());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Registering through the registry directly ties the launcher to no lifecycle, so
                // the callback unregisters it itself. Registering again under the same key on a
                // later tap replaces the earlier entry.
                mLauncher = ((ComponentActivity) mCtx).getActivityResultRegistry().register("shop_cooperate",
                        new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
                            @Override
                            public void onActivityResult(ActivityResult result) {
                                mLauncher.unregister();
                                mCallback.refreshList();
                            }
                        });
                // The row's int id goes over as a String extra named "listid".
                mLauncher.launch(new Intent(mCtx, DisDownListActivity.class).putExtra("listid", row.getId() + ""));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mRows.size();
    }

    /**
     * Holds the four views of fragment_agentdownlist_item: apply_time shows the creation date, and
     * update_time shows the down-line count.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView iv_cover;
        public final TextView nick_name, apply_time, update_time;

        public ViewHolder(View view) {
            super(view);
            iv_cover = view.findViewById(R.id.iv_cover);
            nick_name = view.findViewById(R.id.nick_name);
            apply_time = view.findViewById(R.id.apply_time);
            update_time = view.findViewById(R.id.update_time);
        }
    }
}
