/*
 * Holds a response of a numeric code, a message, a time string and a list of DataDTO entries, each
 * with nested UserDTO, CategoryDTO, TelecameraDTO and UseraccessDTO objects. Every class is a
 * plain holder: values enter only through setters and leave through getters, with no checks,
 * parsing or copying. Field names mix underscores and camel case and are kept as written, since
 * nothing here maps them to other names. Boxed Integer fields and object fields start as null, and
 * only shopimage and shoptype start as empty strings.
 */
package com.pelralia.yiyao.login.model;

import java.util.List;

public class AgentListNew {

    /**
     * Boxed, so it is null until set, and unboxing a null code to int throws NullPointerException.
     */
    private Integer code;
    private String msg;
    private String time;
    /**
     * Null until set; getData hands back this same list object, so changes made by a caller show
     * up here.
     */
    private List<DataDTO> data;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public List<DataDTO> getData() {
        return data;
    }

    /**
     * Stores the caller's list as is, without copying; passing null makes getData return null.
     */
    public void setData(List<DataDTO> data) {
        this.data = data;
    }

    /**
     * One entry of data; static, so it can be created without an AgentListNew instance.
     */
    public static class DataDTO {

        private Integer id;
        /**
         * Integer like id; both are null until set, so compare them with equals or after a null
         * check.
         */
        private Integer access_id;
        private String title;
        private String image;
        /**
         * Held as a String while id and store_id are Integer, so this value compares as text, e.g.
         * "7" and "07" differ.
         */
        private String category_id;
        private Integer weigh;
        private String type;
        private Integer user_id;
        private Integer ispassword;
        private String shopname;
        /**
         * Starts as an empty string so getShopimage returns "" rather than null for an entry whose
         * image was never set; setShopimage(null) still stores null.
         */
        private String shopimage = "";
        private Integer auth_status;
        /**
         * Same default as shopimage: empty until setShoptype is called.
         */
        private String shoptype = "";
        private Integer playback_status;
        private Integer personnum;
        /**
         * Nested object, null until setTelecamera, so reading getTelecamera().getPlayUrl() needs a
         * null check first.
         */
        private TelecameraDTO telecamera;
        /**
         * Boxed flag kept beside the telecamera object; nothing here keeps the two consistent, so
         * telecamera may be null whatever this holds.
         */
        private Integer is_telecamera;
        /**
         * shop_id is text while store_id below is an Integer; nothing here converts one into the
         * other.
         */
        private String shop_id;
        private Integer consulting_status;
        private Integer store_id;
        private Integer auto;
        private Integer shop_goods_count;
        private Integer shop_course_count;
        /**
         * distance, worksNum and likeSum are held as text, so any numeric use needs parsing by the
         * caller, which fails on non-numeric text.
         */
        private String distance;
        private String worksNum;
        private String likeSum;
        /**
         * user, category and useraccess are nested objects that stay null until their setters run.
         */
        private UserDTO user;
        private CategoryDTO category;
        private UseraccessDTO useraccess;
        private String top_status;
        private String activity_status;
        private String activity_cycle;

        /**
         * Each getter below returns the field as stored and each setter overwrites it, with no
         * validation.
         */
        public Integer getAuto() {
            return auto;
        }

        public void setAuto(Integer auto) {
            this.auto = auto;
        }

        public Integer getConsulting_status() {
            return consulting_status;
        }

        public void setConsulting_status(Integer consulting_status) {
            this.consulting_status = consulting_status;
        }

        public Integer getStore_id() {
            return store_id;
        }

        public void setStore_id(Integer store_id) {
            this.store_id = store_id;
        }

        public String getShoptype() {
            return shoptype;
        }

        /**
         * Accepts null, replacing the empty-string default.
         */
        public void setShoptype(String shoptype) {
            this.shoptype = shoptype;
        }

        public String getCategory_id() {
            return category_id;
        }

        public void setCategory_id(String category_id) {
            this.category_id = category_id;
        }

        public String getShopname() {
            return shopname;
        }

        public void setShopname(String shopname) {
            this.shopname = shopname;
        }

        public String getShopimage() {
            return shopimage;
        }

        /**
         * Like setShoptype, null here replaces the empty-string default.
         */
        public void setShopimage(String shopimage) {
            this.shopimage = shopimage;
        }

        /**
         * top_status, activity_status and activity_cycle are strings, so checks on them should use
         * equals rather than ==.
         */
        public String getTop_status() {
            return top_status;
        }

        public void setTop_status(String top_status) {
            this.top_status = top_status;
        }

        public String getActivity_status() {
            return activity_status;
        }

        public void setActivity_status(String activity_status) {
            this.activity_status = activity_status;
        }

        public String getActivity_cycle() {
            return activity_cycle;
        }

        public void setActivity_cycle(String activity_cycle) {
            this.activity_cycle = activity_cycle;
        }

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public Integer getAccess_id() {
            return access_id;
        }

        public void setAccess_id(Integer access_id) {
            this.access_id = access_id;
        }

        public Integer getIs_telecamera() {
            return is_telecamera;
        }

        public void setIs_telecamera(Integer is_telecamera) {
            this.is_telecamera = is_telecamera;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public Integer getUser_id() {
            return user_id;
        }

        public void setUser_id(Integer user_id) {
            this.user_id = user_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * ispassword, auth_status and playback_status are boxed Integers; unboxing one that was
         * never set throws NullPointerException.
         */
        public Integer getIspassword() {
            return ispassword;
        }

        public void setIspassword(Integer ispassword) {
            this.ispassword = ispassword;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public Integer getWeigh() {
            return weigh;
        }

        public void setWeigh(Integer weigh) {
            this.weigh = weigh;
        }

        public Integer getAuth_status() {
            return auth_status;
        }

        public void setAuth_status(Integer auth_status) {
            this.auth_status = auth_status;
        }

        public Integer getPlayback_status() {
            return playback_status;
        }

        public void setPlayback_status(Integer playback_status) {
            this.playback_status = playback_status;
        }

        public Integer getPersonnum() {
            return personnum;
        }

        public void setPersonnum(Integer personnum) {
            this.personnum = personnum;
        }

        public String getShop_id() {
            return shop_id;
        }

        public void setShop_id(String shop_id) {
            this.shop_id = shop_id;
        }

        public Integer getShop_goods_count() {
            return shop_goods_count;
        }

        public void setShop_goods_count(Integer shop_goods_count) {
            this.shop_goods_count = shop_goods_count;
        }

        public Integer getShop_course_count() {
            return shop_course_count;
        }

        public void setShop_course_count(Integer shop_course_count) {
            this.shop_course_count = shop_course_count;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getWorksNum() {
            return worksNum;
        }

        public void setWorksNum(String worksNum) {
            this.worksNum = worksNum;
        }

        public String getLikeSum() {
            return likeSum;
        }

        public void setLikeSum(String likeSum) {
            this.likeSum = likeSum;
        }

        /**
         * Returns the nested object itself, not a copy, so edits through it change this entry.
         */
        public UserDTO getUser() {
            return user;
        }

        public void setUser(UserDTO user) {
            this.user = user;
        }

        public TelecameraDTO getTelecamera() {
            return telecamera;
        }

        public void setTelecamera(TelecameraDTO telecamera) {
            this.telecamera = telecamera;
        }

        public CategoryDTO getCategory() {
            return category;
        }

        public void setCategory(CategoryDTO category) {
            this.category = category;
        }

        public UseraccessDTO getUseraccess() {
            return useraccess;
        }

        public void setUseraccess(UseraccessDTO useraccess) {
            this.useraccess = useraccess;
        }

        /**
         * Location data held entirely as strings; lng and lat need parsing, e.g.
         * Double.parseDouble("1.5") gives 1.5, and parsing null throws NullPointerException.
         */
        public static class UseraccessDTO {
            private String uid;
            private String street;
            private String lng;
            private String lat;

            public String getUid() {
                return uid;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public String getStreet() {
                return street;
            }

            public void setStreet(String street) {
                this.street = street;
            }

            public String getLng() {
                return lng;
            }

            public void setLng(String lng) {
                this.lng = lng;
            }

            public String getLat() {
                return lat;
            }

            public void setLat(String lat) {
                this.lat = lat;
            }
        }

        /**
         * Only a name is kept for the category; category_id stays on DataDTO.
         */
        public static class CategoryDTO {

            private String name;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }

        /**
         * status_text and playUrl are plain strings with no checks, so an empty or null playUrl
         * reaches whoever reads it unchanged.
         */
        public static class TelecameraDTO {

            private String status_text;
            private String playUrl;

            public String getPlayUrl() {
                return playUrl;
            }

            public void setPlayUrl(String playUrl) {
                this.playUrl = playUrl;
            }

            public String getStatus_text() {
                return status_text;
            }

            public void setStatus_text(String status_text) {
                this.status_text = status_text;
            }
        }

        /**
         * All fields, including consulting_fee and the work-time fields, are strings, so values
         * such as a fee need parsing before arithmetic.
         */
        public static class UserDTO {

            private String mobile;
            private String day_work;
            private String avatar;
            private String nickname;
            private String consulting_fee;
            /**
             * Start and end are separate fields with no check that one precedes the other.
             */
            private String week_work_start;
            private String week_work_end;
            private String state;

            /**
             * Returns the fee text as set, e.g. "12.50" stays a string, not a number.
             */
            public String getConsulting_fee() {
                return consulting_fee;
            }

            public void setConsulting_fee(String consulting_fee) {
                this.consulting_fee = consulting_fee;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public String getWeek_work_start() {
                return week_work_start;
            }

            public void setWeek_work_start(String week_work_start) {
                this.week_work_start = week_work_start;
            }

            public String getWeek_work_end() {
                return week_work_end;
            }

            public void setWeek_work_end(String week_work_end) {
                this.week_work_end = week_work_end;
            }

            public String getDay_work() {
                return day_work;
            }

            public void setDay_work(String day_work) {
                this.day_work = day_work;
            }

            /**
             * state is text; comparing it needs equals, and it is null until setState.
             */
            public String getState() {
                return state;
            }

            public void setState(String state) {
                this.state = state;
            }
        }
    }
}
