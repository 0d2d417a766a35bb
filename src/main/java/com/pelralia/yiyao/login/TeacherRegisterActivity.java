package com.pelralia.yiyao.login;

import com.pelralia.yiyao.common.utils.HttpUtils;

/**
 * Applies for the teacher (讲师) role.
 */
public class TeacherRegisterActivity extends RoleApplyActivity {

    public TeacherRegisterActivity() {
        super("申请讲师", "个人简介", "intro", HttpUtils.TEACHER_REGISTER);
    }
}
