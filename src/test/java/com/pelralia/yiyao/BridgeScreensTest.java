/*
 * Drives the native screens that MyJavascriptInterface opens by calling bridge methods directly,
 * as a page would. Each test follows the started activity with next, fills its fields, and checks
 * what the screen shows, what it toasts and what server.data records. Every test starts from the
 * page and preferences set in openAPage. Results that arrive later are awaited with
 * Screens.waitFor, not asserted at once.
 */
package com.pelralia.yiyao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.pelralia.yiyao.alipay.MyPayActivity;
import com.pelralia.yiyao.common.utils.HttpUtils;
import com.pelralia.yiyao.login.DistributorInfoUploadActivity;
import com.pelralia.yiyao.login.TeacherRegisterActivity;
import com.pelralia.yiyao.main.NoticeListActivity;
import com.pelralia.yiyao.main.QrCodeActivity;
import com.pelralia.yiyao.phonecontacts.SearchActivity;
import com.pelralia.yiyao.profile.TCEditUseInfoActivity;
import com.pelralia.yiyao.tencentx5.MyJavascriptInterface;
import com.pelralia.yiyao.utils.richtext.ui.NewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The screens that the bridge of a page opens: payment, QR code, role applications, profile, addressees and messages. */
@RunWith(RobolectricTestRunner.class)
public class BridgeScreensTest extends ServerTest {
    private MyJavascriptInterface bridge;

    /** Agent 10003 is logged in and a page with the bridge is open. */
    @Before
    public void openAPage() throws Exception {
        session("10003", "4");
        // The screens read these keys back: the nickname appears on the profile screen, the avatar
        // path is expected in the saved user record, and YY10003 is the code that the QR screen
        // shows when none is given.
        SPStaticUtils.put("sp_nickName", "代理张伟");
        SPStaticUtils.put("sp_avatar", "static/avatar/10003.png");
        SPStaticUtils.put("sp_code", "YY10003");
        // Screens.bridge returns the object that the activity registered on its web view as
        // injectedObject, so the tests call bridge methods without running any JavaScript.
        bridge = Screens.bridge(Screens.start(X5Web2ViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), X5Web2ViewActivity.class).putExtra("url", HttpUtils.BASE_URL + "h5/")));
    }

    /**
     * Takes the next activity that the app started, asserts its class, and launches it so the test
     * holds the live screen; if nothing starts within the ten-second wait, the test fails here.
     */
    private <T extends Activity> T next(Class<T> type) throws Exception {
        return Screens.start(type, Screens.nextStarted(type));
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Clicks the button; the screen closes, or it shows the refusal and stays. */
    private static void submit(Activity screen, int button, String refusal) throws Exception {
        screen.findViewById(button).performClick();
        // A null refusal means success is expected, seen as the screen finishing; otherwise the
        // toast must match exactly and the screen must stay open.
        if (refusal == null) {
            assertTrue(Screens.waitFor(screen::isFinishing));
        } else {
            assertTrue(Screens.waitFor(() -> refusal.equals(Screens.latestToast())));
            assertFalse(screen.isFinishing());
        }
    }

    /**
     * Takes the newest record as the last element of the collection; an empty collection makes
     * get(-1) throw.
     */
    private JsonObject last(String collection) {
        return server.data.getAsJsonArray(collection).get(server.data.getAsJsonArray(collection).size() - 1).getAsJsonObject();
    }

    @Test
    public void alipayIsHandedTheOrderAndTheScreenShowsItIsUnpaid() throws Exception {
        ResolveInfo alipay = new ResolveInfo();
        alipay.activityInfo = new ActivityInfo();
        alipay.activityInfo.name = "com.alipay.sdk.app.AlipayResultActivity";
        alipay.activityInfo.packageName = "com.eg.android.AlipayGphone";
        alipay.activityInfo.applicationInfo = new ApplicationInfo();
        alipay.activityInfo.applicationInfo.packageName = "com.eg.android.AlipayGphone";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp")), alipay);
        bridge.alipayUtil("app_id=2021&biz_content={\"out_trade_no\":\"A1001\"}");
        MyPayActivity pay = next(MyPayActivity.class);
        assertTrue(Screens.texts(pay).contains("app_id=2021&biz_content={\"out_trade_no\":\"A1001\"}"));
        // The payment result arrives later, so the test waits for the unpaid message instead of
        // reading it at once.
        assertTrue(Screens.waitFor(() -> Screens.texts(pay).contains("支付失败: 订单未支付")));
    }

    @Test
    public void theQrCodeShowsTheCodeGivenOrTheUsersOwn() throws Exception {
        // otherScreen shows the code it is given; screen and qrcodeGenerate both fall back to
        // sp_code, set to YY10003 in openAPage.
        bridge.otherScreen("YY10001");
        assertEquals("YY10001", shownCode(next(QrCodeActivity.class)));
        bridge.screen();
        assertEquals("YY10003", shownCode(next(QrCodeActivity.class)));
        bridge.qrcodeGenerate();
        assertEquals("YY10003", shownCode(next(QrCodeActivity.class)));
    }

    /** The text shown, after checking that the QR picture reads the same. */
    private static String shownCode(QrCodeActivity screen) throws Exception {
        // Reads the bitmap behind iv_qrcode, which must be a BitmapDrawable, and decodes its
        // pixels with ZXing, so the picture itself must carry the code and the caption must
        // contain it.
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.iv_qrcode)).getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        String read = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        assertTrue(Screens.texts(screen).contains(read));
        return read;
    }

    @Test
    public void eachRoleApplicationIsRecordedOnceAndOnlyWhenComplete() throws Exception {
        // Role 1 opens the distributor form, and the recorded application carries that role below.
        bridge.updateRole(1);
        DistributorInfoUploadActivity form = next(DistributorInfoUploadActivity.class);
        assertTrue(Screens.texts(form).contains("公司名称"));
        type(form, R.id.et_name, "张伟");
        type(form, R.id.et_phone, "13800000003");
        // With name and phone filled but et_extra empty, the form refuses and stays open.
        submit(form, R.id.btn_submit, "请填写完整信息");

        type(form, R.id.et_extra, "广州康健医药有限公司");
        submit(form, R.id.btn_submit, null);
        assertEquals("提交成功，请等待审核", Screens.latestToast());
        assertEquals("广州康健医药有限公司", last("role_applies").get("company").getAsString());
        assertEquals(1, last("role_applies").get("role").getAsInt());

        // A complete form from user 10004 in group 9 is still refused, with the message that an
        // application is already awaiting review.
        session("10004", "9");
        TeacherRegisterActivity again = Screens.start(TeacherRegisterActivity.class, new Intent());
        type(again, R.id.et_name, "陈医生");
        type(again, R.id.et_phone, "13800000004");
        type(again, R.id.et_extra, "中医讲师");
        submit(again, R.id.btn_submit, "已提交申请，请等待审核");
    }

    @Test
    public void theNicknameIsSavedWithTheAvatarItHasOrAPickedOneThatIsUploaded() throws Exception {
        // The first save keeps the avatar from sp_avatar, which the server stores with
        // HttpUtils.BASE_URL in front.
        bridge.updateUser();
        TCEditUseInfoActivity edit = next(TCEditUseInfoActivity.class);
        assertTrue(Screens.texts(edit).contains("代理张伟"));
        type(edit, R.id.et_nickname, "张伟");
        submit(edit, R.id.btn_save, null);
        // Index 2 of users is taken as user 10003's record, and the same object is checked again
        // after the second save.
        JsonObject user = server.data.getAsJsonArray("users").get(2).getAsJsonObject();
        assertEquals("张伟", user.get("nickname").getAsString());
        assertEquals(HttpUtils.BASE_URL + "static/avatar/10003.png", user.get("avatar").getAsString());

        bridge.updateUser();
        edit = next(TCEditUseInfoActivity.class);
        // The grid offers six avatars; clicking item_main at position 2 picks the third, which is
        // uploaded as 1-avatar_3.png.
        GridView grid = edit.findViewById(R.id.gv_avatar);
        assertEquals(6, grid.getAdapter().getCount());
        grid.getAdapter().getView(2, null, grid).findViewById(R.id.item_main).performClick();
        submit(edit, R.id.btn_save, null);
        assertEquals(HttpUtils.BASE_URL + "static/upload/1-avatar_3.png", user.get("avatar").getAsString());
        assertEquals("张伟", user.get("nickname").getAsString());
        // After the upload, the server record holds the path with BASE_URL in front and sp_avatar
        // holds it without.
        assertEquals("static/upload/1-avatar_3.png", SPStaticUtils.getString("sp_avatar"));
    }

    @Test
    public void aGroupMessageGoesToThePickedAddresseesOnly() throws Exception {
        // The list starts with all 15 users; a keyword that matches no one empties it and shows
        // tv_empty.
        bridge.startSelectAddressee();
        SearchActivity search = next(SearchActivity.class);
        ListView users = search.findViewById(R.id.lv_users);
        assertTrue(Screens.waitFor(() -> users.getCount() == 15));
        type(search, R.id.et_keyword, "没有这个人");
        search.findViewById(R.id.btn_search).performClick();
        assertTrue(Screens.waitFor(() -> users.getCount() == 0));
        assertEquals(View.VISIBLE, search.findViewById(R.id.tv_empty).getVisibility());

        type(search, R.id.et_keyword, "1380000000");
        search.findViewById(R.id.btn_search).performClick();
        assertTrue(Screens.waitFor(() -> users.getCount() == 5));
        // Positions 2 and 3 of the five filtered rows are checked, and the writing screen then
        // names exactly those two as recipients.
        users.setItemChecked(2, true);
        users.setItemChecked(3, true);
        search.findViewById(R.id.btn_ok).performClick();
        NewActivity write = next(NewActivity.class);
        assertTrue(Screens.texts(write).contains("收件人：陈医生、用户小周"));
        type(write, R.id.et_title, "问诊提醒");
        type(write, R.id.et_content, "明天上午九点开始线上问诊");
        submit(write, R.id.btn_send, null);

        // Delivery is checked through each user's notice list: user 10004 sees the message and
        // user 10001 does not.
        assertTrue(notices("10004", "9").contains("问诊提醒\n明天上午九点开始线上问诊"));
        assertFalse(notices("10001", "1").contains("问诊提醒\n明天上午九点开始线上问诊"));
    }

    @Test
    public void aNoticeNeedsItsTextAndThenReachesEveryone() throws Exception {
        // sendMsg opens the same NewActivity, here headed as a notice.
        bridge.sendMsg();
        NewActivity write = next(NewActivity.class);
        assertTrue(Screens.texts(write).contains("发布公告"));
        type(write, R.id.et_title, "端午放假");
        submit(write, R.id.btn_send, "请填写标题和内容");

        type(write, R.id.et_content, "端午节期间客服照常在线");
        submit(write, R.id.btn_send, null);
        // A notice is stored with no to field, so user 10001 in group 1 sees it as well.
        assertNull(last("notices").get("to"));
        assertTrue(notices("10001", "1").contains("端午放假\n端午节期间客服照常在线"));
    }

    /** The rows that the notice list shows to the user. */
    private List<String> notices(String userId, String groupId) throws Exception {
        // Switches the session to that user first, so later steps in the same test run as the last
        // user passed here.
        session(userId, groupId);
        ListView list = Screens.start(NoticeListActivity.class, new Intent()).findViewById(R.id.lv_notice);
        // The adapter is set only once the list has loaded, so waiting for it waits for the
        // request.
        assertTrue(Screens.waitFor(() -> list.getAdapter() != null));
        List<String> rows = new ArrayList<>();
        // Each item is read as its shown text, title and content joined by a newline as the
        // assertions expect.
        for (int i = 0; i < list.getAdapter().getCount(); i++) rows.add((String) list.getAdapter().getItem(i));
        return rows;
    }
}
