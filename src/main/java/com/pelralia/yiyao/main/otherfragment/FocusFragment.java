package com.pelralia.yiyao.main.otherfragment;

import com.google.gson.Gson;
import com.pelralia.yiyao.adapter.FocusAdapter;
import com.pelralia.yiyao.common.utils.HttpUtils;
import com.pelralia.yiyao.main.model.FocusListModel;

import java.util.List;

/**
 * The users followed by the user "authorID".
 */
public class FocusFragment extends FollowListFragment {

    public static FocusFragment newInstance(String authorID, int jump) {
        return withAuthor(new FocusFragment(), authorID);
    }

    @Override
    protected String url() {
        return HttpUtils.FOCUS_LIST;
    }

    @Override
    protected void showList(String response) {
        List<FocusListModel.DataBean.RowsBean> rows = new Gson().fromJson(response, FocusListModel.class).getData().getRows();
        FocusAdapter adapter = new FocusAdapter(getActivity(), rows);
        adapter.setOnCoverClickListener((helper, v) -> openUser(rows.get(helper.getAdapterPosition()).getFollow_id()));
        adapter.setGuanZhuClickListener((helper, v) -> {
            int position = helper.getAdapterPosition();
            FocusListModel.DataBean.RowsBean row = rows.get(position);
            follow(row.getFollow_id(), row.getIsFollow(), () -> {
                row.setIsFollow(row.getIsFollow() == 0 ? 1 : 0);
                adapter.notifyItemChanged(position);
            });
        });
        mRecyclerView.setAdapter(adapter);
    }
}
