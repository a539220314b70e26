/*
 * Drives the app's account screens through Robolectric the way a user reaches them: each test
 * opens screens by tapping, types into fields, and runs the main looper until the app's requests
 * to the local server come back. It then checks both sides: the app's state in MyApplication
 * (signed-in user, certificate, points), toasts and dialogs, and the records the server stored,
 * read by table name and index through server.records. The small helpers build activities, follow
 * the intent a screen started, and read fields by id. The inherited setup gives each test a fresh
 * server and a signed-out app, and signIn seeds the first user where a test starts signed in.
 */
package com.share.ibaby.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.Checkable;
import android.widget.DatePicker;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.share.ibaby.R;
import com.share.ibaby.ServerTest;
import com.share.ibaby.ui.base.GuideActivity;
import com.share.ibaby.modle.MyApplication;
import com.dv.View.PullToRefresh.DvListView;
import com.share.ibaby.ui.doctor.DoctorDynamicActivity;
import com.share.ibaby.ui.doctor.WeiBoInfoActivity;
import com.share.ibaby.ui.login.ForgotActivity;
import com.share.ibaby.ui.login.LoginActivity;
import com.share.ibaby.ui.login.LoginBindActivity;
import com.share.ibaby.ui.login.RegisterActivity;
import com.share.ibaby.ui.main.MainPagerActivity;
import com.share.ibaby.ui.main.MeFragment;
import com.share.ibaby.ui.ListActivity;
import com.share.ibaby.ui.me.AllDynamicActivity;
import com.share.ibaby.ui.me.EditNickNameActivity;
import com.share.ibaby.ui.me.RemindActivity;
import com.share.ibaby.ui.me.ReportActivity;
import com.share.ibaby.ui.me.UserInfoEditActivity;
import com.share.ibaby.ui.setting.ChangePasswordActivity;
import com.share.ibaby.ui.setting.SettingActivity;
import com.share.ibaby.ui.setting.WebActivity;
import com.share.tools.security.AESUtil;


import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The account screens reached as a user reaches them, against the stand-in server. */
public class AccountTest extends ServerTest {


    /**
     * setup runs the whole lifecycle up to resume, so views and listeners exist before a test
     * touches them; intent may be null for screens that read no extras.
     */
    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The screen that the given one started, as the system would start it. */
    @SuppressWarnings("unchecked")
    private static Activity next(Activity from) throws Exception {
        // getNextStartedActivity hands back the oldest intent the screen started and consumes it,
        // so each call follows one start; if nothing was started it is null and the next line
        // throws. The class is loaded from the intent's component, so only explicit intents can be
        // followed.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return start((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    /**
     * Opens the main screen with no intent and taps the me tab; idling the main looper lets the
     * work posted by that tap finish before callers look up the tab's views.
     */
    private static MainPagerActivity meTab() {
        MainPagerActivity main = start(MainPagerActivity.class, null);
        main.findViewById(R.id.rb_me).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * Sets the text directly instead of sending keys, so no key events or focus changes happen;
     * focus moves are made explicitly where the app reacts to them.
     */
    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * getError gives the message set with setError, or null when the field shows none; tests use
     * it for checks the app makes before sending anything.
     */
    private static CharSequence error(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getError();
    }

    /** Taps the row that shows that label on the screen. */
    private static void tapRow(Activity screen, String label) {
        ((View) findText(screen.getWindow().getDecorView(), label).getParent()).performClick();
    }

    /**
     * Signed out, the me tab shows a login button that starts LoginActivity; the cast fails if any
     * other screen was started.
     */
    private static LoginActivity loginFromMeTab() throws Exception {
        MainPagerActivity main = meTab();
        main.findViewById(R.id.btn_login_un).performClick();
        return (LoginActivity) next(main);
    }

    @Test
    public void logInWithPhoneAndPassword() throws Exception {
        LoginActivity login = loginFromMeTab();
        type(login, R.id.ed_user_name, "13800000001");
        type(login, R.id.ed_user_pwd, "123456");
        login.findViewById(R.id.btn_login).performClick();
        // The login screen finishes itself only after the server accepts the phone and password,
        // so finishing is the signal that the answer has been applied.
        waitFor(login::isFinishing);

        assertTrue(MyApplication.getInstance().isLoggedIn());
        assertEquals("小雨妈妈", MyApplication.getInstance().getUserReg().NickName);
        assertEquals("13800000001", MyApplication.getInstance().getUserName());
        // The certificate is stored AES-encoded; decoded and split on '+', its fourth part (index
        // 3) carries the login day as yyyyMMdd, so it must equal today formatted the same way.
        String[] certificate = AESUtil.Decode(MyApplication.getInstance().getCertificate()).split("\\+");
        assertEquals(new SimpleDateFormat("yyyyMMdd").format(new Date()), certificate[3]);   // the day she logged in
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        LoginActivity login = loginFromMeTab();
        type(login, R.id.ed_user_name, "13800000001");
        type(login, R.id.ed_user_pwd, "654321");
        login.findViewById(R.id.btn_login).performClick();
        // The toast text comes from the server's answer, so waiting for it also proves the request
        // round trip ended before the asserts run.
        waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(login.isFinishing());
        assertFalse(MyApplication.getInstance().isLoggedIn());
    }

    @Test
    public void emptyPhoneIsRefused() throws Exception {
        LoginActivity login = loginFromMeTab();
        type(login, R.id.ed_user_pwd, "123456");
        // No waitFor here: an empty phone is refused in the click itself, so the field's error is
        // already set when the click returns.
        login.findViewById(R.id.btn_login).performClick();

        assertEquals("请输入手机号码", error(login, R.id.ed_user_name).toString());
        assertFalse(MyApplication.getInstance().isLoggedIn());
    }

    @Test
    public void qqSignInCannotBeReached() throws Exception {
        LoginActivity login = loginFromMeTab();
        // This sign-in row starts no screen and does not finish the login screen, so there is no
        // next intent and the user stays signed out.
        login.findViewById(R.id.ry_login_qq).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        assertFalse(MyApplication.getInstance().isLoggedIn());
    }

    private static boolean shown(Activity screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The SMS code the server sent last, as the user reads it off the phone. */
    private String smsCode() {
        // The newest code is the last entry of the server's smscodes table; with an empty table
        // the index is -1 and the lookup fails, so a code must have been sent first.
        return server.records("smscodes").getJSONObject(server.records("smscodes").size() - 1).getString("Code");
    }

    /** 注册 of the login screen, then the phone (confirmed in the dialog) and the SMS code (a wrong one is refused
     * first): the last step shows. */
    private RegisterActivity registerUpToNickAndPassword(String phone) throws Exception {
        LoginActivity login = loginFromMeTab();
        login.findViewById(R.id.tv_register).performClick();
        RegisterActivity register = (RegisterActivity) next(login);
        type(register, R.id.ed_input_phone, phone);
        register.findViewById(R.id.btn_is_OK).performClick();
        // The phone has to be confirmed in the dialog before a code is sent; the second step's
        // view appearing shows the server answered.
        tapInDialog("确定");
        waitFor(() -> shown(register, R.id.register_view_two));
        // Adding one gives a code that differs from the real one, for example 4821 becomes 4822;
        // parseInt drops leading zeros, which is harmless since the typed code only has to be
        // wrong.
        type(register, R.id.ed_phone, String.valueOf(Integer.parseInt(smsCode()) + 1));
        register.findViewById(R.id.btn_is_OK).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shown(register, R.id.register_view_two));
        type(register, R.id.ed_phone, smsCode());
        register.findViewById(R.id.btn_is_OK).performClick();
        // On return the third step, the nickname and password form, is visible and the correct
        // code has been accepted.
        waitFor(() -> shown(register, R.id.register_view_three));
        return register;
    }

    @Test
    public void registerInThreeSteps() throws Exception {
        server.records("users").add(new JSONObject().fluentPut("Id", "2").fluentPut("MobileCode", "860000000000002"));   // a phone's user, with no nickname yet
        RegisterActivity register = registerUpToNickAndPassword("13900000002");
        type(register, R.id.ed_nick, "安安妈妈");
        // Moving focus off the nickname field makes the app check it with the server; a free
        // nickname changes nothing visible, so the loop below just runs the looper in 100 ms steps
        // with short real sleeps to let the answer arrive.
        register.findViewById(R.id.ed_nick).requestFocus();
        register.findViewById(R.id.ed_pwd).requestFocus();   // the nickname is checked: it is free
        for (int i = 0; i < 10; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(50);
        }
        // No error on the field means the server reported the nickname as free.
        assertNull(error(register, R.id.ed_nick));
        type(register, R.id.ed_pwd, "abc123");
        type(register, R.id.ed_pwd2, "abc123");
        register.findViewById(R.id.btn_is_OK).performClick();
        waitFor(register::isFinishing);

        // Index 2 is the new record: the seeded user is 0 and the record added at the start of
        // this test is 1.
        JSONObject stored = server.records("users").getJSONObject(2);
        assertEquals("13900000002", stored.getString("Phone"));
        assertEquals("安安妈妈", stored.getString("NickName"));
        assertEquals("abc123", stored.getString("Pwd"));
        // Registration also signs the new user in: the app's user Id matches the Id the server
        // gave the stored record.
        assertEquals(stored.getString("Id"), MyApplication.getInstance().getUserReg().Id);
        assertEquals(MainPagerActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void registeringAKnownPhoneShowsTheServersMessage() throws Exception {
        RegisterActivity register = registerUpToNickAndPassword("13800000001");
        type(register, R.id.ed_nick, "安安妈妈");
        type(register, R.id.ed_pwd, "abc123");
        type(register, R.id.ed_pwd2, "abc123");
        register.findViewById(R.id.btn_is_OK).performClick();
        waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));

        // Users count stays at the single seeded record, so the refused registration stored
        // nothing.
        assertEquals(1, server.records("users").size());
        assertFalse(MyApplication.getInstance().isLoggedIn());
    }

    @Test
    public void aNicknameThatIsTakenIsRefused() throws Exception {
        RegisterActivity register = registerUpToNickAndPassword("13900000003");
        type(register, R.id.ed_nick, "小雨妈妈");
        register.findViewById(R.id.ed_nick).requestFocus();
        register.findViewById(R.id.ed_pwd).requestFocus();
        // Here the check fails because the seeded user holds this nickname, so the error does
        // appear and can be waited for.
        waitFor(() -> error(register, R.id.ed_nick) != null);
        type(register, R.id.ed_pwd, "abc123");
        type(register, R.id.ed_pwd2, "abc123");
        register.findViewById(R.id.btn_is_OK).performClick();

        // The submit is refused in the click, so both asserts can run at once with no looper step.
        assertEquals("", text(register, R.id.ed_nick));   // refused: the taken nickname is cleared, nothing is sent
        assertEquals(1, server.records("users").size());
    }

    @Test
    public void forgottenPasswordIsSetAnewWithTheSmsCode() throws Exception {
        LoginActivity login = loginFromMeTab();
        login.findViewById(R.id.tv_forget).performClick();
        ForgotActivity forgot = (ForgotActivity) next(login);
        type(forgot, R.id.ed_phone, "13800000001");
        forgot.findViewById(R.id.btn_get_verify_code).performClick();
        waitFor(() -> "短信已发送".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code first: the server refuses it and the seeded user's password (record 0)
        // keeps its seeded value; only then is the right code sent.
        type(forgot, R.id.verfiy_code, String.valueOf(Integer.parseInt(smsCode()) + 1));
        type(forgot, R.id.tv_newPwd, "newpwd");
        type(forgot, R.id.tv_newPwd_two, "newpwd");
        forgot.findViewById(R.id.btn_login).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("123456", server.records("users").getJSONObject(0).getString("Pwd"));
        type(forgot, R.id.verfiy_code, smsCode());
        forgot.findViewById(R.id.btn_login).performClick();
        waitFor(forgot::isFinishing);

        assertEquals("newpwd", server.records("users").getJSONObject(0).getString("Pwd"));
    }

    @Test
    public void forgottenPasswordNeedsTheSmsCode() throws Exception {
        LoginActivity login = loginFromMeTab();
        login.findViewById(R.id.tv_forget).performClick();
        ForgotActivity forgot = (ForgotActivity) next(login);
        type(forgot, R.id.ed_phone, "13800000001");
        type(forgot, R.id.tv_newPwd, "newpwd");
        type(forgot, R.id.tv_newPwd_two, "newpwd");
        // With no code typed the form is refused before any request, so the server's password is
        // untouched.
        forgot.findViewById(R.id.btn_login).performClick();

        assertEquals("请输入验证码", error(forgot, R.id.verfiy_code).toString());
        assertEquals("123456", server.records("users").getJSONObject(0).getString("Pwd"));
    }

    @Test
    public void bindAThirdPartyAccountToThePhone() throws Exception {
        // The screen is opened directly with the extras a third-party sign-in hands over, an id
        // and an open id in message; binding them to the seeded phone and password signs in and
        // moves to the main screen.
        LoginBindActivity bind = start(LoginBindActivity.class, new Intent(MyApplication.getInstance(), LoginBindActivity.class)
                .putExtra("id", 2).putExtra("message", "qq-open-id"));
        type(bind, R.id.ed_user_name, "13800000001");
        type(bind, R.id.ed_user_pwd, "123456");
        bind.findViewById(R.id.btn_login).performClick();
        waitFor(bind::isFinishing);

        assertTrue(MyApplication.getInstance().isLoggedIn());
        assertEquals(MainPagerActivity.class.getName(), shadowOf(bind).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void meTabShowsTheUserAndItsLinks() throws Exception {
        signIn();
        MainPagerActivity main = meTab();

        // These labels are filled from the seeded user record that signIn saved, with no request
        // of their own.
        assertEquals("小雨妈妈", text(main, R.id.tv_name));
        assertEquals("28岁", text(main, R.id.tv_user_age));
        assertEquals("四川省妇幼保健院", text(main, R.id.tv_hosp_name));
        assertEquals("爱心币：100", text(main, R.id.tv_my_money));
        int[] links = {R.id.ryt_remind, R.id.ryt_check_report, R.id.ryt_system, R.id.im_aixinbi};
        Class<?>[] screens = {RemindActivity.class, ReportActivity.class, SettingActivity.class, WebActivity.class};
        // Each tap is checked right after it, so the intent popped is exactly the one that tap
        // started.
        for (int i = 0; i < links.length; i++) {
            main.findViewById(links[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void changeThePictureFromTheGallery() throws Exception {
        signIn();
        MainPagerActivity main = meTab();
        main.findViewById(R.id.iv_chang_pic).performClick();
        // Choosing the gallery starts a screen for a result, with an output Uri extra naming the
        // file the app will read the picture from.
        tapInDialog("从本地选择");
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        File picture = new File(((Uri) pick.intent.getParcelableExtra("output")).getPath());
        // The folders are created and a few bytes written so the file exists at that path; the
        // reply is RESULT_OK with no data, as if the picker had saved the picture there itself.
        picture.getParentFile().mkdirs();
        Files.write(picture.toPath(), new byte[] {(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xd9});
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, null);
        // The seeded picture name changes once the app has uploaded the file and applied the
        // server's answer; the stored HeadPic must then match it.
        waitFor(() -> !"mom1.jpg".equals(MyApplication.getInstance().getUserReg().HeadPic));

        assertEquals(server.records("users").getJSONObject(0).getString("HeadPic"), MyApplication.getInstance().getUserReg().HeadPic);
    }

    private static UserInfoEditActivity editProfileFromMeTab() throws Exception {
        MainPagerActivity main = meTab();
        // Taps the edit icon of the MeFragment the manager holds; if none is found nothing is
        // clicked and next fails on a null intent.
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof MeFragment) {
                tab.getView().findViewById(R.id.im_right).performClick();
            }
        }
        return (UserInfoEditActivity) next(main);
    }

    @Test
    public void editTheProfile() throws Exception {
        signIn();
        UserInfoEditActivity edit = editProfileFromMeTab();
        type(edit, R.id.et_nick_name, "雨妈");
        tapRow(edit, "预产期");
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Calendar due = Calendar.getInstance();
        // 100 days ahead keeps the due date in the future; updateDate takes a zero-based month,
        // the same as Calendar.MONTH, so the fields pass straight through.
        due.add(Calendar.DATE, 100);
        ((DatePicker) popup.findViewById(R.id.dp_date_picker)).updateDate(due.get(Calendar.YEAR), due.get(Calendar.MONTH), due.get(Calendar.DAY_OF_MONTH));
        popup.findViewById(R.id.btn_date_picker_confirm).performClick();
        String dueDate = new SimpleDateFormat("yyyy-MM-dd").format(due.getTime());
        assertEquals(dueDate, text(edit, R.id.tv_due_date));
        edit.findViewById(R.id.ryt_choice_age).performClick();   // another age, taken back
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        NumberPicker age = (NumberPicker) popup.findViewById(R.id.np_numbers);
        // setValue does not fire the change listener, so the test calls it with old 28 and new 30
        // itself; the back button then discards the choice, which is why Age stays 28 on the
        // server.
        age.setValue(30);
        shadowOf(age).getOnValueChangeListener().onValueChange(age, 28, 30);
        popup.findViewById(R.id.btn_dialog_back).performClick();
        edit.findViewById(R.id.rlt_choice_hosp).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        // The hospital list is a separate screen started for a result; it is built from that
        // intent and its two rows come from the server.
        ListActivity hospitals = start(ListActivity.class, pick.intent);
        ListView rows = (ListView) hospitals.findViewById(R.id.ls_view);
        waitFor(() -> rows.getAdapter().getCount() == 2);
        rows.performItemClick(null, 1, 1);   // 北京妇产医院
        // The list screen's result code and intent are handed back to the edit screen as the
        // system would on return.
        shadowOf(edit).receiveResult(pick.intent, shadowOf(hospitals).getResultCode(), shadowOf(hospitals).getResultIntent());
        edit.findViewById(R.id.tv_other).performClick();
        // Tapping save sends the whole profile; the screen finishes once the server has answered.
        waitFor(edit::isFinishing);

        JSONObject stored = server.records("users").getJSONObject(0);
        assertEquals("雨妈", stored.getString("NickName"));
        assertEquals(dueDate, stored.getString("DueDate"));
        assertEquals("北京妇产医院", stored.getString("HospitalName"));
        assertEquals("28", stored.getString("Age"));
        assertEquals("雨妈", MyApplication.getInstance().getUserReg().NickName);
    }

    @Test
    public void profileNeedsANickname() throws Exception {
        signIn();
        UserInfoEditActivity edit = editProfileFromMeTab();
        type(edit, R.id.et_nick_name, "");
        // An empty nickname is refused with a toast in the click, so no request is made and the
        // screen stays open.
        edit.findViewById(R.id.tv_other).performClick();

        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
    }

    @Test
    public void editTheNickname() throws Exception {
        signIn();
        // Opened on its own, the screen shows the signed-in user's nickname and gives the edited
        // one back to its caller as a result.
        EditNickNameActivity edit = start(EditNickNameActivity.class, null);
        assertEquals("小雨妈妈", text(edit, R.id.et_nick_name));
        type(edit, R.id.et_nick_name, "雨妈");
        edit.findViewById(R.id.tv_other).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals("雨妈", shadowOf(edit).getResultIntent().getStringExtra("message"));
    }

    private static SettingActivity settingsFromMeTab() throws Exception {
        MainPagerActivity main = meTab();
        // The settings entry is a different view by login state: ryt_system when signed in,
        // lyt_system_info when not.
        main.findViewById(MyApplication.getInstance().isLoggedIn() ? R.id.ryt_system : R.id.lyt_system_info).performClick();
        return (SettingActivity) next(main);
    }

    /** 修改密码 of the settings goes through the login screen, which passes a signed-in user on. */
    private ChangePasswordActivity changePasswordFromSettings() throws Exception {
        signIn();
        SettingActivity settings = settingsFromMeTab();
        tapRow(settings, "修改密码");
        // Two hops are followed with no tap on the login screen between them, so the login screen
        // must start the form during its own setup.
        return (ChangePasswordActivity) next(next(settings));
    }

    @Test
    public void changeThePassword() throws Exception {
        ChangePasswordActivity change = changePasswordFromSettings();
        // The fields are found by their hints rather than ids; setting the text directly works the
        // same way.
        View form = change.getWindow().getDecorView();   // the fields by the names they show
        findHint(form, "请输入旧密码").setText("123456");
        findHint(form, "请输入新密码").setText("abcdef");
        findHint(form, "请再次输入密码").setText("abcdef");
        change.findViewById(R.id.tv_other).performClick();
        waitFor(change::isFinishing);

        assertEquals("abcdef", server.records("users").getJSONObject(0).getString("Pwd"));
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongOldPasswordShowsTheServersMessage() throws Exception {
        ChangePasswordActivity change = changePasswordFromSettings();
        // The same three fields by id, with an old password that does not match the seeded one.
        type(change, R.id.ed_old, "000000");
        type(change, R.id.ed_pwd, "abcdef");
        type(change, R.id.ed_pwdt, "abcdef");
        change.findViewById(R.id.tv_other).performClick();
        waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("123456", server.records("users").getJSONObject(0).getString("Pwd"));
    }

    @Test
    public void checkForANewVersion() throws Exception {
        // A version record numbered 2 is added, newer than the installed one the screen names as
        // 1.0, so the check finds an update.
        server.records("versions").add(new JSONObject().fluentPut("Name", "1.1").fluentPut("VersionNum", 2)
                .fluentPut("Type", false).fluentPut("Info", "孕周提醒更准时").fluentPut("DownUrl", "http://api.service.example/IBaby.apk"));
        SettingActivity settings = settingsFromMeTab();
        assertEquals("当前版本：1.0", text(settings, R.id.tv_num));
        tapRow(settings, "检查新版本");
        // Only a showing AlertDialog counts, so any other dialog the check opens while waiting is
        // not taken for the answer.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());

        assertEquals("发现新版本", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
        assertEquals("版本：1.1\n更新内容：孕周提醒更准时", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
    }

    @Test
    public void theLatestVersionSaysSo() throws Exception {
        SettingActivity settings = settingsFromMeTab();
        tapRow(settings, "检查新版本");
        // With no version record the check replaces the current-version label instead of opening a
        // dialog.
        waitFor(() -> "已是最新版本".equals(text(settings, R.id.tv_num)));
    }

    @Test
    public void aboutAndTermsPages() throws Exception {
        SettingActivity settings = settingsFromMeTab();
        tapRow(settings, "关于我们");
        WebActivity about = (WebActivity) next(settings);
        // The about page's address carries the app's version name as a query parameter.
        assertEquals("http://api.maternity.example/news/AboutUsMMAndroid?v=1.0",
                shadowOf((WebView) about.findViewById(R.id.webview)).getLastLoadedUrl());
        tapRow(settings, "新手引导");
        assertEquals(GuideActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        LoginActivity login = loginFromMeTab();
        login.findViewById(R.id.tv_register).performClick();
        RegisterActivity register = (RegisterActivity) next(login);
        Spanned prompt = (Spanned) ((TextView) register.findViewById(R.id.tv_prompt)).getText();
        // The terms link is a ClickableSpan inside the prompt text, not a view; the first span is
        // clicked directly with the prompt view, as a tap on it would.
        prompt.getSpans(0, prompt.length(), ClickableSpan.class)[0].onClick(register.findViewById(R.id.tv_prompt));
        WebActivity terms = (WebActivity) next(register);
        assertEquals("http://api.maternity.example//News/Protocol",
                shadowOf((WebView) terms.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    /** The share menu of an article page (as the food and home tabs open it): the share service cannot be
     * reached, so the share is cancelled and earns no points. */
    @Test
    public void shareAnArticleIsCancelled() throws Exception {
        signIn();
        // chatType true together with an article path opens the page with its share button.
        WebActivity page = start(WebActivity.class, new Intent(MyApplication.getInstance(), WebActivity.class)
                .putExtra("chatType", true).putExtra("net_address", "/News/KnowledgeInfo/101"));
        page.findViewById(R.id.im_right).performClick();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        findText(menu, "QQ").performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // The share is cancelled: the menu is closed, the server records no share and the user's
        // points stay at 100.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        assertEquals(0, server.records("shares").size());
        assertEquals(100, MyApplication.getInstance().getUserReg().Integral);
    }

    @Test
    public void logOut() throws Exception {
        signIn();
        SettingActivity settings = settingsFromMeTab();
        tapRow(settings, "注销登录");
        tapInDialog("确定");

        assertTrue(settings.isFinishing());
        assertFalse(MyApplication.getInstance().isLoggedIn());
        // Logging out clears both the signed-in user and the stored certificate.
        assertNull(MyApplication.getInstance().getCertificate());
    }

    /** 赞赏 of a doctor's post (DoctorDynamicActivity, WeiBoInfoActivity, AllDynamicActivity): points go to the post. */
    @Test
    public void supportAPostWithPoints() throws Exception {
        signIn();
        DoctorDynamicActivity posts = start(DoctorDynamicActivity.class, null);
        // The posts arrive from the server; the support checkbox exists only once the list has
        // rows.
        waitFor(() -> posts.findViewById(R.id.cb_supper) != null);
        posts.findViewById(R.id.cb_supper).performClick();
        tapInDialog("5爱心币");
        tapInDialog("提交");
        // Two waits: the server stores the support first, then the app applies its answer to the
        // signed-in user's points.
        waitFor(() -> server.records("supports").size() == 1);
        waitFor(() -> MyApplication.getInstance().getUserReg().Integral != 100);   // the app has the answer

        assertEquals("5", server.records("supports").getJSONObject(0).getString("score"));
        // Points drop by the chosen amount: 100 minus 5 gives 95, both in the app and in the
        // stored user.
        assertEquals(95, MyApplication.getInstance().getUserReg().Integral);
        assertEquals("4", text(posts, R.id.cb_supper));
        assertEquals(95, server.records("users").getJSONObject(0).getIntValue("Integral"));

        // reopened, each of the post's screens shows it supported by her, with the raised count
        WeiBoInfoActivity post = start(WeiBoInfoActivity.class, new Intent(MyApplication.getInstance(), WeiBoInfoActivity.class).putExtra("id", "1"));
        // On the post's own screen its content sits in the pull list's header, so it is searched
        // under the refreshable view.
        View header = ((DvListView) post.findViewById(R.id.lv_pull)).getRefreshableView();
        for (View supported : new View[] {start(DoctorDynamicActivity.class, null).getWindow().getDecorView(),
                start(AllDynamicActivity.class, null).getWindow().getDecorView(), header}) {
            // Each screen loads its posts again, so the wait covers both the checkbox appearing
            // and it showing as checked.
            waitFor(() -> supported.findViewById(R.id.cb_supper) != null && ((Checkable) supported.findViewById(R.id.cb_supper)).isChecked());
            assertEquals("4", ((TextView) supported.findViewById(R.id.cb_supper)).getText().toString());
        }
        assertTrue(((Checkable) post.findViewById(R.id.cb_supper)).isChecked());
        Activity again = start(DoctorDynamicActivity.class, null);
        waitFor(() -> again.findViewById(R.id.cb_supper) != null);
        again.findViewById(R.id.cb_supper).performClick();
        // A second support of the same post is refused on the spot with a toast and sends nothing,
        // so the server still holds one support.
        assertEquals("亲，赞一次就行了", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.records("supports").size());
    }

    @Test
    public void aCancelledAmountIsNotSupportedLater() throws Exception {
        signIn();
        DoctorDynamicActivity posts = start(DoctorDynamicActivity.class, null);
        waitFor(() -> posts.findViewById(R.id.cb_supper) != null);
        posts.findViewById(R.id.cb_supper).performClick();
        tapInDialog("10爱心币");
        tapInDialog("取消");
        posts.findViewById(R.id.cb_supper).performClick();
        tapInDialog("提交");
        waitFor(() -> server.records("supports").size() == 1);
        // The amount picked before cancelling is not kept: the later submit sends a score of 0.
        assertEquals("0", server.records("supports").getJSONObject(0).getString("score"));
    }
}
