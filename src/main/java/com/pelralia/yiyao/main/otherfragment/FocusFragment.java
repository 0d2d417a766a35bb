/*
 * Shows the users followed by authorID by filling in FollowListFragment's hooks: the focus
 * endpoint, Gson parsing into FocusListModel rows, and a FocusAdapter whose taps go to openUser
 * and follow.
 */
package com.pelralia.yiyao.main.otherfragment;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.pelralia.yiyao.adapter.FocusAdapter;
import com.pelralia.yiyao.common.utils.HttpUtils;
import com.pelralia.yiyao.main.model.FocusListModel;

import java.util.List;

/**
 * The users followed by the user "authorID".
 */
public class FocusFragment extends FollowListFragment<FocusListModel.DataBean.RowsBean> {

    public static FocusFragment newInstance(String authorID, int jump) {
        return withAuthor(new FocusFragment(), authorID);
    }

    @Override
    protected String url() {
        return HttpUtils.FOCUS_LIST;
    }

    @Override
    protected List<FocusListModel.DataBean.RowsBean> parse(String response) {
        return new Gson().fromJson(response, FocusListModel.class).getData().getRows();
    }

    @Override
    protected RecyclerView.Adapter<?> newAdapter() {
        FocusAdapter adapter = new FocusAdapter(getActivity(), rows);
        // follow_id is the followed user's id, so the avatar tap opens that user's page.
        adapter.setOnCoverClickListener((helper, v) -> openUser(rows.get(helper.getAdapterPosition()).getFollow_id()));
        adapter.setGuanZhuClickListener((helper, v) -> {
            FocusListModel.DataBean.RowsBean row = rows.get(helper.getAdapterPosition());
            // Passes the row's own setter, so a successful request writes 1 after following or 0
            // after unfollowing into this row alone.
            follow(row.getFollow_id(), row.getIsFollow(), row::setIsFollow);
        });
        return adapter;
    }
}
