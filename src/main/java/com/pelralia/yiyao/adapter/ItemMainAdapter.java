/*
 * Feeds a GridView with image cells built from a list of drawable resource ids. Each cell is
 * inflated from R.layout.item_main, sized to a third of the grid's current height, and reports
 * taps by position to the MainInfoAdapterInterface set through its setter. getItem returns null,
 * so callers work with positions and look up the id in their own list.
 */
package com.pelralia.yiyao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.pelralia.yiyao.R;
import com.pelralia.yiyao.profile.MainInfoAdapterInterface;

import java.util.ArrayList;
import java.util.List;

public class ItemMainAdapter extends BaseAdapter {

    /**
     * Drawable resource ids, one per cell; the constructor replaces this initial empty list with
     * the caller's list.
     */
    private List<Integer> mList=new ArrayList<>();
    private GridView mGv;

    private Context mContext;
    /**
     * The number of rows the grid's height is split into: a 900 px grid gives 300 px cells, and a
     * 1000 px grid gives 333 px because the integer division drops the remainder.
     */
    private static int ROW_NUMBER = 3;

    private MainInfoAdapterInterface mainInfoAdapterInterface;

    public void setMainInfoAdapterInterface(MainInfoAdapterInterface mainInfoAdapterInterface) {
        this.mainInfoAdapterInterface = mainInfoAdapterInterface;
    }

    public ItemMainAdapter(Context context, List<Integer> list, GridView gv) {
        mContext = context;
        mList = list;
        mGv = gv;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, since items have no other identity here.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call, so each cell gets fresh layout params and a new
        // click listener.
        convertView = LayoutInflater.from(mContext).inflate(R.layout.item_main, parent, false);
        ViewHolder viewHolder = new ViewHolder(convertView);
        convertView.setTag(viewHolder);
        viewHolder.itemImg.setImageResource(mList.get(position));
        viewHolder.itemImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the position is passed on; the receiver resolves which image was tapped.
                mainInfoAdapterInterface.onClick(position);
            }
        });
        // each cell takes an equal share of the grid height
        GridView.LayoutParams param = new GridView.LayoutParams(GridView.LayoutParams.MATCH_PARENT,  mGv.getHeight() / ROW_NUMBER);
        // This depends on the grid already having been laid out: while getHeight() is still 0,
        // every cell is 0 px tall.
        convertView.setLayoutParams(param);
        return convertView;
    }

    private class ViewHolder {
        ImageView itemImg;
        public ViewHolder(View view) {
            itemImg = view.findViewById(R.id.item_main);
        }
    }
}
