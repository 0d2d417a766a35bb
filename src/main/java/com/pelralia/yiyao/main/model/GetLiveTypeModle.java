/*
 * Holds the live-room categories as a list of DataBean names along with the answer's code; name
 * also has a setter, so entries can be built or renamed in code.
 */
package com.pelralia.yiyao.main.model;

import java.util.List;

/**
 * Live-room categories: data[].name.
 */
public class GetLiveTypeModle {

    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
