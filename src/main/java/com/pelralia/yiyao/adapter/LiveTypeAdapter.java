/*
 * Shows live-stream types as a horizontal-style list of names with single selection: the selected
 * name is drawn larger and in the highlight colour. Selection lives in isCheckList, one flag per
 * type, with the first type selected at the start. A tap clears every flag, sets the tapped one,
 * redraws all rows and then reports the tapped type's name through the CallBack.
 */
package com.pelralia.yiyao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelralia.yiyao.R;
import com.pelralia.yiyao.main.model.GetLiveTypeModle;

import java.util.ArrayList;
import java.util.List;

public class LiveTypeAdapter extends RecyclerView.Adapter<LiveTypeAdapter.MyHolder>{
    private final Context mCtx;
    /**
     * The same list the caller passed in; positions here line up one-to-one with isCheckList.
     */
    private final List<GetLiveTypeModle.DataBean> mData;

    /**
     * Called with the name of the type the user taps; it has to be set before the first tap.
     */
    public CallBack callBackListener;
    /**
     * Built once in the constructor with one flag per type present then, so an empty list starts
     * with no selection at all.
     */
    private List<Boolean> isCheckList;
    public LiveTypeAdapter(Context context,List<GetLiveTypeModle.DataBean> mData){
        this.mCtx=context;
        this.mData=mData;
        isCheckList=new ArrayList<>();
        // the first type starts out selected
        for (int i = 0; i < mData.size(); i++) {
            if(i==0){
                isCheckList.add(true);
            }else{
                isCheckList.add(false);
            }
        }

    }
    public void setOnCallbackListener(CallBack callBack) {
        this.callBackListener = callBack;
    }

    public interface CallBack{
        void onClick(String name);
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
       View view= LayoutInflater.from(mCtx).inflate(R.layout.type_item_live,viewGroup,false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, final int position) {
        holder.tvName.setText(mData.get(position).getName());
        holder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With 4 types and a tap on position 2, the flags become [false, false, true,
                // false].
                for (int i = 0; i < isCheckList.size(); i++) {
                    isCheckList.set(i,false);
                }
                isCheckList.set(position,true);
                // Redraws every row, so the row that was selected before also drops back to the
                // unselected style.
                notifyDataSetChanged();
                callBackListener.onClick(mData.get(position).getName());
            }
        });

       if(isCheckList.get(position)){
           // setTextSize takes sp, so the selected name is one sp larger than the 16 sp used for
           // the others.
           holder.tvName.setTextSize(17);
           holder.tvName.setTextColor(mCtx.getResources().getColor(R.color.live_type_color));
       }else{
           holder.tvName.setTextSize(16);
           holder.tvName.setTextColor(mCtx.getResources().getColor(R.color.live_type_color_uncheck));
       }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        public MyHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
        }
    }
}
