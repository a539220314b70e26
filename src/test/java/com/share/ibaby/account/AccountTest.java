package com.share.ibaby.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.share.ibaby.R;
import com.share.ibaby.ServerTest;
import com.share.ibaby.entity.UserReg;
import com.share.ibaby.modle.MyApplication;
import com.share.ibaby.modle.db.DbHelper;
import com.share.ibaby.ui.login.LoginActivity;
import com.share.ibaby.ui.main.MainPagerActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The account screens (issue 8) reached as a user reaches them, against the stand-in server. */
public class AccountTest extends ServerTest {

    /** The app's database and IM session are static: each test starts from a new database, signed out. */
    @Before
    public void newDatabase() {
        DbHelper.database = null;
        DbHelper.instance = null;
        EMChatManager.getInstance().logout();
    }


    /** The seeded user, signed in as the app keeps it. */
    private void signedIn() {
        MyApplication.getInstance().saveUser(UserReg.getReg(server.records("users").getJSONObject(0).toJSONString()));
    }

    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The screen that the given one started, as the system would start it. */
    @SuppressWarnings("unchecked")
    private static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return start((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    private static MainPagerActivity meTab() {
        MainPagerActivity main = start(MainPagerActivity.class, null);
        main.findViewById(R.id.rb_me).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return main;
    }

    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static CharSequence error(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getError();
    }

    private static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the line of that text in the dialog on top. */
    private static void tapInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), text).performClick();
    }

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
        waitFor(login::isFinishing);

        assertTrue(MyApplication.getInstance().isLoggedIn());
        assertEquals("小雨妈妈", MyApplication.getInstance().getUserReg().NickName);
        assertEquals("13800000001", MyApplication.getInstance().getUserName());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        LoginActivity login = loginFromMeTab();
        type(login, R.id.ed_user_name, "13800000001");
        type(login, R.id.ed_user_pwd, "654321");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(login.isFinishing());
        assertFalse(MyApplication.getInstance().isLoggedIn());
    }

    @Test
    public void emptyPhoneIsRefused() throws Exception {
        LoginActivity login = loginFromMeTab();
        type(login, R.id.ed_user_pwd, "123456");
        login.findViewById(R.id.btn_login).performClick();

        assertEquals("请输入手机号码", error(login, R.id.ed_user_name).toString());
        assertFalse(MyApplication.getInstance().isLoggedIn());
    }

    @Test
    public void qqSignInCannotBeReached() throws Exception {
        LoginActivity login = loginFromMeTab();
        login.findViewById(R.id.ry_login_qq).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        assertFalse(MyApplication.getInstance().isLoggedIn());
    }
}
