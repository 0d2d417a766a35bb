/*
 * Read-only holder for an agent's down-line answer: the top level carries code and msg, and data
 * lists DataDTO entries that each hold create and update times, an avatar and a nickname.
 */
package com.pelralia.yiyao.main.model;

import java.util.List;

/**
 * An agent's down-line list: {"code":1,"msg":"...","data":[{...}]}.
 */
public class AgentDownList {

    private int code;
    private String msg;
    private List<DataDTO> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataDTO> getData() {
        return data;
    }

    public static class DataDTO {
        /**
         * Both times are kept as long values exactly as sent, and the class does no unit
         * conversion.
         */
        private long createtime;
        private long updatetime;
        private String avatar;
        private String nickname;

        public long getCreatetime() {
            return createtime;
        }

        public long getUpdatetime() {
            return updatetime;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }
    }
}
