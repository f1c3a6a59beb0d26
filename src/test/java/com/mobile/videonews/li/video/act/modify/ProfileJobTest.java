/*
 * Drives profile editing under Robolectric against the test server: nickname, signature and area
 * from the own page, a profile with no sex or area, an avatar picked from the album and uploaded,
 * and the account page's mobile, e-mail and password changes. Each test creates and signs in its
 * own account, opens the pages through their rows and waits until a page finishes or a value
 * reaches the app's user info. Verification codes are read back from the server. openAccountPage
 * is the shared path to the account page and is also used by AccountClosingJobTest.
 */
package com.mobile.videonews.li.video.act.modify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mobile.videonews.li.video.AppTestSupport;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.login.MineTestSupport;
import com.mobile.videonews.li.video.act.main.MainTabAty;
import com.mobile.videonews.li.video.act.setting.SettingAty;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.download.BgTestSupport;
import com.mobile.videonews.li.video.widget.wheelview.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ProfileJobTest {

    @BeforeClass
    public static void startServer() {
        AppTestSupport.server();
    }

    @Before
    public void agree() {
        AppTestSupport.agreePrivacy();
    }

    @After
    public void close() {
        MineTestSupport.closeAll();
    }

    /** The own page's edit button: nickname and signature pages and the area picker, each sent to the server and kept by the app. */
    @Test
    public void editsNicknameAndSignatureFromTheOwnPage() {
        MineTestSupport.createAccount("13900000031", "prof1234");
        MainTabAty main = MineTestSupport.signIn("13900000031", "prof1234");
        // The idle lets the main screen finish loading after sign-in before the user row is
        // tapped.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.ll_homepage_user).performClick();
        UserEditAty edit = MineTestSupport.follow(main, UserEditAty.class);

        edit.findViewById(R.id.rv_mypage_modify_username).performClick();
        UserNameEditAty name = MineTestSupport.follow(edit, UserNameEditAty.class);
        ((EditText) name.findViewById(R.id.edtTxt_name_account)).setText("  Evening Reader ");
        name.findViewById(R.id.tv_name_modify_commit).performClick();
        AppTestSupport.idleUntil(name::isFinishing, 10000);
        assertEquals("Evening Reader", MelsaNorApplication.getInstance().getUserInfo().getNickname());

        edit.findViewById(R.id.rv_mypage_modify_user_signature).performClick();
        UserSignatureEditAty signature = MineTestSupport.follow(edit, UserSignatureEditAty.class);
        ((EditText) signature.findViewById(R.id.edtTxt_name_account)).setText("Watching the river");
        signature.findViewById(R.id.tv_name_modify_commit).performClick();
        AppTestSupport.idleUntil(signature::isFinishing, 10000);
        assertEquals("Watching the river", MelsaNorApplication.getInstance().getUserInfo().getSignature());
        // The signature page finishes with RESULT_OK as well as updating the stored signature.
        assertEquals(Activity.RESULT_OK, shadowOf(signature).getResultCode());

        // The area row's picker: its wheel turned by a drag, the confirm icon sends the area shown.
        edit.findViewById(R.id.rv_mypage_modify_city).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        WheelView wheel = BgTestSupport.find(picker, WheelView.class);
        assertTrue(wheel.isShown() && wheel.getHeight() > 0);
        long t = SystemClock.uptimeMillis();
        // A drag from one pixel above the wheel's bottom to its middle over 1000 ms moves the
        // items up, so the selection leaves index 0. For example, with a height of 200 the finger
        // goes from y 199 to y 100, a 99 px pull.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, wheel.getHeight() - 1, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10, wheel.getHeight() / 2, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 10, wheel.getHeight() / 2, 0));
        // The area is read at the wheel's index before confirming, so the value expected in the
        // app and on the page is the one shown.
        String area = edit.getResources().getStringArray(R.array.area_select)[wheel.getCurrentItem()];
        assertTrue(wheel.getCurrentItem() > 0);
        // The picker's confirm icon is found by its tag, 1.
        picker.findViewWithTag(1).performClick();
        AppTestSupport.idleUntil(() -> area.equals(MelsaNorApplication.getInstance().getUserInfo().getArea()), 10000);
        assertEquals(area, ((TextView) edit.findViewById(R.id.tv_mypage_modify_city_content)).getText().toString());
    }

    /** A profile with no sex and no area set: the edit page opens with placeholders and its area picker opens. */
    @Test
    public void opensTheEditPageForAProfileWithNoSexOrArea() {
        MineTestSupport.createAccount("13900000035", "prof1234");
        MainTabAty main = MineTestSupport.signIn("13900000035", "prof1234");
        shadowOf(Looper.getMainLooper()).idle();
        // Sex and area are cleared after the sign-in settles and before the edit page opens, so
        // the page reads them as null.
        MelsaNorApplication.getInstance().getUserInfo().setSex(null);
        MelsaNorApplication.getInstance().getUserInfo().setArea(null);
        main.findViewById(R.id.ll_homepage_user).performClick();
        UserEditAty edit = MineTestSupport.follow(main, UserEditAty.class);
        // A null area shows the user_modify_area_null placeholder, and the picker must still open
        // from that state.
        assertEquals(edit.getString(R.string.user_modify_area_null),
                ((TextView) edit.findViewById(R.id.tv_mypage_modify_city_content)).getText().toString());

        edit.findViewById(R.id.rv_mypage_modify_city).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(BgTestSupport.find(picker, WheelView.class).isShown());
    }

    /** The avatar: album pick, square crop, upload to the storage path, then the profile edit names it. */
    @Test
    public void uploadsANewAvatarPickedFromTheAlbum() throws Exception {
        MineTestSupport.createAccount("13900000032", "prof1234");
        MainTabAty main = MineTestSupport.signIn("13900000032", "prof1234");
        // The start configuration is loaded here, before the avatar is picked.
        MineTestSupport.loadStartConfig();
        // Storage permissions are granted up front, so the album pick can start without a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.ll_homepage_user).performClick();
        UserEditAty edit = MineTestSupport.follow(main, UserEditAty.class);

        edit.findViewById(R.id.rv_mypage_modify_userhead).performClick();
        // Item 0 of headimage_select is the album choice, which starts a GET_CONTENT request for a
        // result.
        MineTestSupport.clickPopupItem(edit.getResources().getStringArray(R.array.headimage_select)[0]);
        ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File picture = new File(edit.getCacheDir(), "album.png");
        // A 640 by 480 blue PNG is written to the cache directory, and its file URI is returned as
        // the album's pick.
        Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        String userId = MelsaNorApplication.getInstance().getLoginUserId();
        // The bound is 20000 ms here, since the wait covers the crop, the upload and the profile
        // change.
        AppTestSupport.idleUntil(() -> MelsaNorApplication.getInstance().getUserInfo().getPic().contains("/user/"), 20000);

        String pic = MelsaNorApplication.getInstance().getUserInfo().getPic();
        // The storage key is everything after "/oss/ugc-image/". For example,
        // ".../oss/ugc-image/user/a/42-b.png" gives "user/a/42-b.png", which must start with
        // "user/", contain "/42-" for user 42 and match a logged upload line.
        String key = pic.substring(pic.indexOf("/oss/ugc-image/") + "/oss/ugc-image/".length());
        assertTrue(pic, key.startsWith("user/") && key.contains("/" + userId + "-"));
        assertTrue(AppTestSupport.server().logLines().stream().anyMatch(l -> l.startsWith("upload ugc-image/" + key)));
    }

    /** Account and security: mobile and e-mail bound with a code, password changed after the old one is checked. */
    @Test
    public void bindsMobileAndMailAndChangesThePassword() {
        MineTestSupport.createAccount("13900000033", "prof1234");
        AccountEditAty account = openAccountPage(MineTestSupport.signIn("13900000033", "prof1234"));

        account.findViewById(R.id.rv_mypage_modify_mobile).performClick();
        MobileBindingAty mobile = MineTestSupport.follow(account, MobileBindingAty.class);
        ((EditText) mobile.findViewById(R.id.edtTxt_mobile_account)).setText("13900000034");
        mobile.findViewById(R.id.tv_mobile_reacquire).performClick();
        // The code is fetched from the server's record of the last code sent to that number, once
        // the request has been made.
        AppTestSupport.idleUntil(() -> AppTestSupport.server().lastVerCode("13900000034") != null, 10000);
        ((EditText) mobile.findViewById(R.id.edtTxt_mobile_confirm)).setText(AppTestSupport.server().lastVerCode("13900000034"));
        mobile.findViewById(R.id.tv_mobile_binding_commit).performClick();
        AppTestSupport.idleUntil(mobile::isFinishing, 10000);
        assertEquals("13900000034", MelsaNorApplication.getInstance().getUserInfo().getMobile());

        account.findViewById(R.id.rv_mypage_modify_email).performClick();
        EmailEditAty mail = MineTestSupport.follow(account, EmailEditAty.class);
        ((EditText) mail.findViewById(R.id.edtTxt_email_account)).setText("reader@mail.test");
        mail.findViewById(R.id.tv_eamil_reacquire).performClick();
        // The e-mail binding follows the same pattern, with the code looked up by address.
        AppTestSupport.idleUntil(() -> AppTestSupport.server().lastVerCode("reader@mail.test") != null, 10000);
        ((EditText) mail.findViewById(R.id.edtTxt_email_confirm)).setText(AppTestSupport.server().lastVerCode("reader@mail.test"));
        mail.findViewById(R.id.tv_eamil_commit).performClick();
        AppTestSupport.idleUntil(mail::isFinishing, 10000);
        assertEquals("reader@mail.test", MelsaNorApplication.getInstance().getUserInfo().getMail());

        account.findViewById(R.id.rv_mypage_settings_password_modify).performClick();
        PassWordEditAty password = MineTestSupport.follow(account, PassWordEditAty.class);
        TextView tips = password.findViewById(R.id.tv_pwd_edit_error_tips);
        ((EditText) password.findViewById(R.id.edtTxt_password_origin)).setText("prof1234");
        ((EditText) password.findViewById(R.id.edtTxt_password_new)).setText("ab");
        // A two-character new password is rejected locally, so the tip is checked right after the
        // click with no wait.
        password.findViewById(R.id.tv_password_modify_commit).performClick();
        assertEquals(password.getString(R.string.creat_password_failtip), tips.getText().toString());
        ((EditText) password.findViewById(R.id.edtTxt_password_origin)).setText("wrong999");
        ((EditText) password.findViewById(R.id.edtTxt_password_new)).setText("prof5678");
        password.findViewById(R.id.tv_password_modify_commit).performClick();
        // The wrong current password goes to the server; the test waits for the tip to change from
        // the local one and then expects the server's message.
        AppTestSupport.idleUntil(() -> !tips.getText().toString().equals(password.getString(R.string.creat_password_failtip)), 10000);
        assertEquals("The current password is wrong", tips.getText().toString());
        ((EditText) password.findViewById(R.id.edtTxt_password_origin)).setText("prof1234");
        // Only the current password is corrected; the new one stays as typed before and must pass,
        // finishing the page.
        password.findViewById(R.id.tv_password_modify_commit).performClick();
        AppTestSupport.idleUntil(password::isFinishing, 10000);
    }

    static AccountEditAty openAccountPage(MainTabAty main) {
        // Opens the mine page's settings row, then its user settings row, following each started
        // activity in turn.
        main.findViewById(R.id.rv_mypage_settings).performClick();
        SettingAty settings = MineTestSupport.follow(main, SettingAty.class);
        settings.findViewById(R.id.rv_mypage_settings_user_set).performClick();
        return MineTestSupport.follow(settings, AccountEditAty.class);
    }
}
