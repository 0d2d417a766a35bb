/*
 * Holds the server endpoint addresses, built once from a string resource, and routes the links a
 * WebView follows. Every field is computed during class initialization from
 * SampleApplicationLike.getInstance(), so that instance must exist before HttpUtils is first
 * touched. The final endpoints never change afterwards. The non-final page addresses start as
 * BASE_URL plus a path and can be reassigned by other code. loadSiteUrl reads BASE_URL_LIVE_ROOM
 * at each call, so a reassigned value at once changes which host counts as the app's own.
 */
package com.pelralia.yiyao.common.utils;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.pelralia.yiyao.R;
import com.pelralia.yiyao.SampleApplicationLike;

/**
 * Server addresses. BASE_URL is the string resource base_url; every endpoint X is BASE_URL +
 * lowercase(X). The H5 page addresses are not final: SplashActivity, MineFragment and ProductFragment
 * replace them with the jump-URL table that the server returns.
 */
public class HttpUtils {

    /**
     * Because the value comes from getString at run time, it is not a compile-time constant: no
     * field built from it is inlined into callers, and each one holds the value set at class
     * initialization.
     */
    public static final String BASE_URL = SampleApplicationLike.getInstance().getString(R.string.base_url);

    /**
     * Each endpoint is plain concatenation with no separator added, so the resource base_url must
     * itself end where the path begins; for example, a base ending in a slash gives
     * base/agent_downlist.
     */
    public static final String AGENT_DOWNLIST = BASE_URL + "agent_downlist";
    public static final String AGENT_REGISTER = BASE_URL + "agent_register";
    public static final String APPSETTINGGETANDROIDJUMPURL = BASE_URL + "appsettinggetandroidjumpurl";
    public static final String APPSETTINGGETLIVETYPE = BASE_URL + "appsettinggetlivetype";
    public static final String CHECK_TOKEN = BASE_URL + "check_token";
    public static final String CONSIGNMENTADOPTCONSIGNMENTRELATIONN = BASE_URL + "consignmentadoptconsignmentrelationn";
    public static final String CONSIGNMENTCREATECONSIGNMENTRELATION = BASE_URL + "consignmentcreateconsignmentrelation";
    public static final String CONSIGNMENTDELETECONSIGNMENTRELATION = BASE_URL + "consignmentdeleteconsignmentrelation";
    public static final String CONSIGNMENTGETCONSIGNMENTLIST = BASE_URL + "consignmentgetconsignmentlist";
    public static final String CONSIGNMENTGETDOCTORLIST = BASE_URL + "consignmentgetdoctorlist";
    public static final String CONSIGNMENTREFUSECONSIGNMENTRELATION = BASE_URL + "consignmentrefuseconsignmentrelation";
    public static final String CONSIGNMENTSTOPCONSIGNMENTRELATION = BASE_URL + "consignmentstopconsignmentrelation";
    public static final String CONSIGNMENTUSERDELETECONSIGNMENTRELATION = BASE_URL + "consignmentuserdeleteconsignmentrelation";
    public static final String CONSIGNMENTYUNSTOPCONSIGNMENTRELATION = BASE_URL + "consignmentyunstopconsignmentrelation";
    public static final String CONTRACTINVITE = BASE_URL + "contractinvite";
    public static final String DISTRIBUTION_CREATE = BASE_URL + "distribution_create";
    public static final String DISTRIBUTION_DOWNLIST = BASE_URL + "distribution_downlist";
    public static final String DISTRIBUTION_VISABLE = BASE_URL + "distribution_visable";
    public static final String DISTRIBUTOR_CHECK_VIDEO_LIST = BASE_URL + "distributor_check_video_list";
    public static final String DISTRIBUTOR_INFO_UPLOAD = BASE_URL + "distributor_info_upload";
    public static final String DOWN_USERLIST = BASE_URL + "down_userlist";
    public static final String FANS_LIST = BASE_URL + "fans_list";
    public static final String FOCUS_LIST = BASE_URL + "focus_list";
    public static final String GETAPPLAUNCHPAGESTATUS = BASE_URL + "getapplaunchpagestatus";
    public static final String GETAPPSTARTIMG = BASE_URL + "getappstartimg";
    public static final String GETPROGRAMLIST = BASE_URL + "getprogramlist";
    public static final String GETSHOPGOODSIIST = BASE_URL + "getshopgoodsiist";
    public static final String H5_UPLOAD = BASE_URL + "h5_upload";
    public static final String INSERTINVITE = BASE_URL + "insertinvite";
    public static final String ISCHECKLIVEPASSWORD = BASE_URL + "ischecklivepassword";
    public static final String LIVELISTUP = BASE_URL + "livelistup";
    public static final String LIVE_ENTER = BASE_URL + "live_enter";
    public static final String LIVE_EXIT = BASE_URL + "live_exit";
    public static final String LIVE_KICK = BASE_URL + "live_kick";
    /**
     * Unlike the other endpoints, this one ends in a question mark, so callers append the query
     * parameters directly after it.
     */
    public static final String LIVE_LUBO = BASE_URL + "live_lubo?";
    public static final String LIVE_MUTE = BASE_URL + "live_mute";
    public static final String LIVE_ROOM_STATE = BASE_URL + "live_room_state";
    public static final String LIVE_VIEWERS = BASE_URL + "live_viewers";
    public static final String LOGIN_URL = BASE_URL + "login_url";
    public static final String NOTICE_LIST = BASE_URL + "notice_list";
    public static final String NOTICE_READ = BASE_URL + "notice_read";
    public static final String PERSONINFO = BASE_URL + "personinfo";
    public static final String PLAYBACK_LIST = BASE_URL + "playback_list";
    public static final String REFRESH_TOKEN = BASE_URL + "refresh_token";
    public static final String REGISTER_URL = BASE_URL + "register_url";
    public static final String SEARCH_USER = BASE_URL + "search_user";
    public static final String SEND_NOTICE = BASE_URL + "send_notice";
    public static final String SET_DOWN_SHARE = BASE_URL + "set_down_share";
    public static final String SHOP_COOPERATE_LIST = BASE_URL + "shop_cooperate_list";
    public static final String TEACHER_REGISTER = BASE_URL + "teacher_register";
    public static final String UPDATEAPP = BASE_URL + "updateapp";
    public static final String UPLOADUSERINFO = BASE_URL + "uploaduserinfo";
    public static final String USER_AGREEMENT = BASE_URL + "user_agreement";
    public static final String USERGETLIVEACTIVITYMONEY = BASE_URL + "usergetliveactivitymoney";
    public static final String USERLOGOUT = BASE_URL + "userlogout";
    public static final String USERSWITCHROLE = BASE_URL + "userswitchrole";
    public static final String USER_FOCUS_URL = BASE_URL + "user_focus_url";
    public static final String VIDEOGETAUTHORWORKLIST = BASE_URL + "videogetauthorworklist";
    public static final String VIDEOGETFOCUSWORKLIST = BASE_URL + "videogetfocusworklist";
    public static final String VIDEOGETWORKLIST = BASE_URL + "videogetworklist";
    public static final String VIDEOOPERAWORKSLIKE = BASE_URL + "videooperaworkslike";
    public static final String VIDEOOPERAWORKTOPSTATUS = BASE_URL + "videooperaworktopstatus";
    public static final String VIDEOWORKAUTHORCENTER = BASE_URL + "videoworkauthorcenter";
    public static final String VIDEO_PRODUCT = BASE_URL + "video_product";

    /** A path: callers prefix it with BASE_URL themselves. */
    public static final String WEBPAGEURL = "webpageurl";

    // H5 pages, replaced at run time by the jump-URL table.
    public static String BASE_URL_LIVE_ROOM = BASE_URL + "base_url_live_room";
    /**
     * Code that copied one of these page strings into its own field before the jump-URL table
     * arrived keeps the old address; reading the field at the time of use picks up the
     * replacement.
     */
    public static String MYUSERURL = BASE_URL + "myuserurl";
    public static String MYSHOPURL = BASE_URL + "myshopurl";
    public static String MYGOODITEM = BASE_URL + "mygooditem";
    public static String MYXIAODIAN = BASE_URL + "myxiaodian";
    public static String RECHARGE = BASE_URL + "recharge";
    public static String MYPROFIT = BASE_URL + "myprofit";
    public static String ZHIBOSHOP = BASE_URL + "zhiboshop";
    public static String MYGOODITEMNEW = BASE_URL + "mygooditemnew";
    public static String MYCOUREITEM = BASE_URL + "mycoureitem";
    public static String JKBRECHARGE = BASE_URL + "jkbrecharge";
    public static String ZB_ADD_LIST = BASE_URL + "zb_add_list";
    public static String ZB_COURSE_LIST = BASE_URL + "zb_course_list";
    public static String REN_ZHENG = BASE_URL + "ren_zheng";
    public static String YYS_WANSHAN = BASE_URL + "yys_wanshan";
    public static String H5_PRIVATE_CHAT = BASE_URL + "h5_private_chat";
    public static String H5_CONVERSATION = BASE_URL + "h5_conversation";
    public static String SHOPGOODSLIST = BASE_URL + "shopgoodslist";
    public static String MALL_INDEXS = BASE_URL + "mall_indexs";

    /**
     * Opens a link that a web page follows: the app's own pages (http or https on the host of BASE_URL_LIVE_ROOM)
     * load in the view and keep its page bridge; any other link goes to the system, so no outside page gets the bridge.
     */
    public static void loadSiteUrl(WebView view, String url) {
        // Uri.parse does not validate, so a malformed string still yields a Uri whose scheme or
        // host may be null; null never matches the checks below, and such a link falls through to
        // the system.
        Uri target = Uri.parse(url);
        // The host is taken from the current BASE_URL_LIVE_ROOM on every call; if that value has
        // no host, getHost returns null and every link is sent out.
        String host = Uri.parse(BASE_URL_LIVE_ROOM).getHost();
        // Scheme and host compare case-insensitively and the port is ignored: with a live-room
        // host h, an https link to an upper-case H on any port loads here, while a link to a
        // subdomain of h or a tel: link goes to the system.
        if (("http".equalsIgnoreCase(target.getScheme()) || "https".equalsIgnoreCase(target.getScheme()))
                && host != null && host.equalsIgnoreCase(target.getHost())) {
            // loadUrl is handed the original string, not the parsed Uri, so the page receives
            // exactly what the link carried.
            view.loadUrl(url);
        } else {
            // If no activity accepts the intent, or starting it throws for any other reason, the
            // exception is swallowed and the link does nothing.
            try {
                // ACTION_VIEW with the parsed Uri lets the system pick a handler, such as a
                // browser or dialer, started from the view's own context.
                view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, target));
            } catch (Exception e) {
            }
        }
    }
}
