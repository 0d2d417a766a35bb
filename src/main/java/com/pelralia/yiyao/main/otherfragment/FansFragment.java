package com.pelralia.yiyao.main.otherfragment;

import com.google.gson.Gson;
import com.pelralia.yiyao.adapter.FandsAdapter;
import com.pelralia.yiyao.common.utils.HttpUtils;
import com.pelralia.yiyao.main.model.FansListModel;

import java.util.List;

/**
 * The fans of the user "authorID".
 */
public class FansFragment extends FollowListFragment {

    public static FansFragment newInstance(String authorID, int jump) {
        return withAuthor(new FansFragment(), authorID);
    }

    @Override
    protected String url() {
        return HttpUtils.FANS_LIST;
    }

    @Override
    protected void showList(String response) {
        List<FansListModel.DataBean.RowsBean> rows = new Gson().fromJson(response, FansListModel.class).getData().getRows();
        FandsAdapter adapter = new FandsAdapter(getActivity(), rows);
        adapter.setOnCoverClickListener((helper, v) -> openUser(rows.get(helper.getAdapterPosition()).getUser_id()));
        adapter.setGuanZhuClickListener((helper, v) -> {
            int position = helper.getAdapterPosition();
            FansListModel.DataBean.RowsBean row = rows.get(position);
            follow(row.getUser_id(), row.getIsFollow(), () -> {
                row.setIsFollow(row.getIsFollow() == 0 ? 1 : 0);
                adapter.notifyItemChanged(position);
            });
        });
        mRecyclerView.setAdapter(adapter);
    }
}
