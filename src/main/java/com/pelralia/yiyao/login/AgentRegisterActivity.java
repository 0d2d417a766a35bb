package com.pelralia.yiyao.login;

import com.pelralia.yiyao.common.utils.HttpUtils;

/**
 * Applies for the agent (代理商) role.
 */
public class AgentRegisterActivity extends RoleApplyActivity {

    public AgentRegisterActivity() {
        super("申请代理商", "代理区域", "region", HttpUtils.AGENT_REGISTER);
    }
}
