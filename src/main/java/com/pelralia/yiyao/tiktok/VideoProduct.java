/*
 * Holds the reply for the product linked to a video: a result code and one product with name,
 * picture, special price, type and id, each read through its getter.
 */
package com.pelralia.yiyao.tiktok;

/**
 * The product shown under a video.
 */
public class VideoProduct {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * The price and the ids are kept as strings.
     */
    public static class DataBean {
        private String name;
        private String image;
        private String special_price;
        private String product_type;
        private String product_id;

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }

        public String getSpecial_price() {
            return special_price;
        }

        public String getProduct_type() {
            return product_type;
        }

        public String getProduct_id() {
            return product_id;
        }
    }
}
