package com.pelralia.yiyao.main.model;

import java.util.List;

/**
 * A shop's goods; only how many rows came back is read.
 */
public class GetShopGoodsIistModle {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<Object> rows;

        public List<Object> getRows() {
            return rows;
        }
    }
}
