/*
 * Lists saved login user names, each from a Note, with a delete control next to each name. A tap
 * on a name passes the row's holder, the view and that name to the OnSelectClickListener, and a
 * tap on delete passes the holder and view to the OnDelClickListener. Removing the entry from
 * storage or from the list is left to those listeners.
 */
package com.pelralia.yiyao.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelralia.yiyao.R;
import com.pelralia.yiyao.utils.sqlUtils.Note;

import java.util.List;

public class LoginUserNameListAdapter extends BaseItemDraggableAdapter<Note, BaseViewHolder> {

    private final Context ctx;

    private OnSelectClickListener onSelectClickListener;



    private OnDelClickListener onDelClickListener;

    public void setSelectClickListener(OnSelectClickListener onSelectClickListener) {
        this.onSelectClickListener = onSelectClickListener;
    }

    public void setDellickListener(OnDelClickListener onDelClickListener) {
        this.onDelClickListener = onDelClickListener;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Note item) {
        // The name shown here is the same one that the select callback below passes on.
        helper.setText(R.id.user_name,item.getUserName());
        // The name is captured from the item bound at this moment, and rebinding replaces the
        // listener, so a recycled row reports its current name.
        helper.getView(R.id.user_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSelectClickListener.onSelectClicked(helper,view,item.getUserName());
            }
        });

        // Only the holder and view are passed on; the listener works out which entry to delete
        // from the holder.
        helper.getView(R.id.del_user_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDelClickListener.onDelClicked(helper,view);
            }
        });

    }

    public LoginUserNameListAdapter(Context ctx, List<Note> noteList) {
        super(R.layout.login_user_name_item,noteList);
        this.ctx = ctx;
    }


    public interface OnSelectClickListener{
        void onSelectClicked(BaseViewHolder helper,View view,String userName);
    }

    public interface OnDelClickListener{
        void onDelClicked(BaseViewHolder helper,View view);
    }


}
