/*
 * Shows the fans of the user given as authorID by filling in FollowListFragment's hooks: the fans
 * endpoint, Gson parsing into FansListModel rows, and a FandsAdapter whose avatar and button taps
 * go to openUser and follow.
 */
package com.pelralia.yiyao.main.otherfragment;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.pelralia.yiyao.adapter.FandsAdapter;
import com.pelralia.yiyao.common.utils.HttpUtils;
import com.pelralia.yiyao.main.model.FansListModel;

import java.util.List;

/**
 * The fans of the user "authorID".
 */
public class FansFragment extends FollowListFragment<FansListModel.DataBean.RowsBean> {

    public static FansFragment newInstance(String authorID, int jump) {
        return withAuthor(new FansFragment(), authorID);
    }

    @Override
    protected String url() {
        return HttpUtils.FANS_LIST;
    }

    @Override
    protected List<FansListModel.DataBean.RowsBean> parse(String response) {
        return new Gson().fromJson(response, FansListModel.class).getData().getRows();
    }

    @Override
    protected RecyclerView.Adapter<?> newAdapter() {
        FandsAdapter adapter = new FandsAdapter(getActivity(), rows);
        // The row is looked up by the holder's adapter position at tap time, so the id belongs to
        // the row being shown.
        adapter.setOnCoverClickListener((helper, v) -> openUser(rows.get(helper.getAdapterPosition()).getUser_id()));
        adapter.setGuanZhuClickListener((helper, v) -> {
            FansListModel.DataBean.RowsBean row = rows.get(helper.getAdapterPosition());
            // Passes the row's own setter so that follow can flip this row's isFollow once the
            // server agrees.
            follow(row.getUser_id(), row.getIsFollow(), row::setIsFollow);
        });
        return adapter;
    }
}
