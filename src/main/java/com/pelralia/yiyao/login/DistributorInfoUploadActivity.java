package com.pelralia.yiyao.login;

import com.pelralia.yiyao.common.utils.HttpUtils;

/**
 * Uploads the distributor's (经销商) information to apply for that role.
 */
public class DistributorInfoUploadActivity extends RoleApplyActivity {

    public DistributorInfoUploadActivity() {
        super("申请经销商", "公司名称", "company", HttpUtils.DISTRIBUTOR_INFO_UPLOAD);
    }
}
