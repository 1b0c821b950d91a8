/*
 * Drives the login, registration, password reset, password change and logout screens under
 * Robolectric. It checks what the user sees (toasts, screens finishing, the name on the me tab)
 * and what the server recorded (accounts, tokens). Each test puts account 7 into
 * StubServer.state() and registers the test on the default EventBus, so every RefreshInfoEvent
 * snapshots the application's current profile into refreshed. Screens reached by a tap are taken
 * from the started intent with next() and opened through open(), which keeps their controllers for
 * tearDown. Taps go through click(), which drains the main looper and clears earlier toasts first,
 * so toast() and waitForToast() see only the toast the latest tap produced.
 */
package com.belnelia.squaredance.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.belnelia.base.util.SpCache;
import com.belnelia.squaredance.AppHarness;
import com.belnelia.squaredance.KmSquareApplication;
import com.belnelia.squaredance.R;
import com.belnelia.squaredance.activity.CenterContainerActivity;
import com.belnelia.squaredance.activity.ForgetPwdActivity;
import com.belnelia.squaredance.activity.LoginActivity;
import com.belnelia.squaredance.activity.RegisterActivity;
import com.belnelia.squaredance.bean.UserInfoRoot;
import com.belnelia.squaredance.event.RefreshInfoEvent;
import com.belnelia.squaredance.server.AccountApi;
import com.belnelia.squaredance.server.Reply;
import com.belnelia.squaredance.server.State;
import com.belnelia.squaredance.server.StubServer;
import com.belnelia.squaredance.welcome.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account jobs, from the "me" tab of MainActivity or a ReLoginEvent, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * The phone number of account 7; the reset test logs in with it, while the other logins use
     * the account name "dancer".
     */
    private static final String PHONE = "13800001234";

    /**
     * Controllers of every activity opened through open(), in opening order; tearDown takes each
     * one down.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /** The profile as it was when RefreshInfoEvent arrived. */
    private final List<UserInfoRoot.DataBean> refreshed = new ArrayList<>();
    /**
     * Account 7 as put into the server state; tests change its fields directly (birthday, user
     * name) to change what the server answers, and read its password back to see whether a change
     * reached the server.
     */
    private State.Account account;

    @Before
    public void setUp() {
        // Runs before the account is put into StubServer.state(), the state the tests then read
        // and change.
        AppHarness.startServer();
        account = new State.Account();
        // ID and AccountID are both 7, the id later expected from getAccountId() and as the value
        // in the token map.
        account.ID = account.AccountID = 7;
        account.AccountName = "dancer";
        account.PhoneNumber = PHONE;
        account.Password = "123456";
        account.UserName = "舞者";
        StubServer.state().accounts.put(7, account);
        // Registering makes onEvent receive each RefreshInfoEvent posted on the shared default
        // bus; tearDown unregisters so this instance does not receive a later test's events.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // Takes down every opened activity, including those a test already saw finishing.
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Snapshots the profile at the moment of the event, so a test can tell whether the profile had
     * already arrived when the refresh was posted.
     */
    @Subscribe
    public void onEvent(RefreshInfoEvent event) {
        refreshed.add(KmSquareApplication.getInstance().getUserInfo());
    }

    @Test
    public void logsInFromTheMeTab() {
        // While logged out, tapping the name on the me tab starts the login screen, whose intent
        // next(main) then takes.
        MainActivity main = meTab();
        main.findViewById(R.id.tv_username).performClick();
        LoginActivity login = open(LoginActivity.class, next(main));

        // The empty-field checks are asserted right after the main looper idles, with no wait for
        // the server.
        click(login, R.id.btn_login_login);
        assertEquals("请输入用户名", toast());
        type(login, R.id.et_login_phonenumber, "dancer");
        click(login, R.id.btn_login_login);
        assertEquals("请输入密码", toast());
        type(login, R.id.et_login_password, "654321");
        click(login, R.id.btn_login_login);
        // A wrong password is judged by the server, so its toast is awaited, and the screen must
        // stay open for another try.
        waitForToast("账号或密码错误");
        assertFalse(login.isFinishing());

        type(login, R.id.et_login_password, "123456");
        click(login, R.id.btn_login_login);
        // A successful login finishes the login screen; the account id, the saved token and the
        // first refresh snapshot are checked after that.
        AppHarness.waitUntil("login", login::isFinishing);
        assertEquals(7, KmSquareApplication.getInstance().getAccountId());
        // The token saved under "token" must be one the server maps to account 7.
        assertEquals(Integer.valueOf(7), StubServer.state().tokens.get(SpCache.getString("token", "")));
        assertEquals("舞者", refreshed.get(0).getUserName());
        // The me tab updates after the refresh arrives, so its name is awaited rather than
        // asserted at once.
        AppHarness.waitUntil("name on the me tab", () -> "舞者".equals(text(main, R.id.tv_username)));
        assertNoPasswordKept("123456");
    }

    @Test
    public void aProfileWithoutABirthdayLogsInAndRefreshes() {
        // A null Birthday in the server's profile must not stop the login or the later refresh.
        account.Birthday = null;
        MainActivity main = meTab();
        LoginActivity login = open(LoginActivity.class, new Intent());
        type(login, R.id.et_login_phonenumber, "dancer");
        type(login, R.id.et_login_password, "123456");
        click(login, R.id.btn_login_login);
        AppHarness.waitUntil("login", login::isFinishing);

        // Changing the server-side name and posting the event again shows that a RefreshInfoEvent
        // reloads the profile from the server onto the me tab.
        account.UserName = "晨舞";
        EventBus.getDefault().post(new RefreshInfoEvent());
        AppHarness.waitUntil("the refreshed name on the me tab", () -> "晨舞".equals(text(main, R.id.tv_username)));
    }

    @Test
    public void pastedSpacesNewlinesAndChineseLeaveTheLoginFields() {
        LoginActivity login = open(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.et_login_phonenumber)).append("da n cer\n");
        ((EditText) login.findViewById(R.id.et_login_password)).append("12 34 5舞6");
        // The fields must drop the spaces, the newline and the Chinese character, leaving "dancer"
        // and "123456".
        assertEquals("dancer", text(login, R.id.et_login_phonenumber));
        assertEquals("123456", text(login, R.id.et_login_password));
    }

    @Test
    public void registersWithAnSmsCodeAndIsLoggedIn() {
        // TAG_FOR_LOGIN 100 must be handed on unchanged to the register screen's intent.
        LoginActivity login = open(LoginActivity.class, new Intent().putExtra(LoginActivity.TAG_FOR_LOGIN, 100));
        login.findViewById(R.id.btn_login_register).performClick();
        Intent toRegister = next(login);
        assertEquals(100, toRegister.getIntExtra(LoginActivity.TAG_FOR_LOGIN, 0));
        RegisterActivity register = open(RegisterActivity.class, toRegister);

        String phone = "13900005678";
        type(register, R.id.et_register_phone, phone);
        click(register, R.id.btn_register_verify);
        waitForToast("验证码已发送");
        // Reads back the code the server issued for this phone; the same code is reused for the
        // failing and the passing attempts below.
        String code = AccountApi.smsCode(phone, 1);
        assertNotNull(code);
        // After a send, the verify button stays disabled, and a second tap gives the interval
        // toast at once.
        assertFalse(register.findViewById(R.id.btn_register_verify).isEnabled());
        click(register, R.id.btn_register_verify);
        assertEquals("发送间隔小于120秒,请稍后再试", toast());

        // The form is refused in turn for a phone that never got a code and for a mismatched
        // repeat password; then a wrong code is tried, which only the server can judge, so that
        // toast is awaited.
        type(register, R.id.et_register_phone, "13900009999");
        type(register, R.id.et_register_verifycode, code);
        type(register, R.id.et_register_password, "abcdef");
        type(register, R.id.et_register_repassword, "abcdef");
        click(register, R.id.btn_register_register);
        assertEquals("该手机号码还未获取验证码", toast());
        type(register, R.id.et_register_phone, phone);
        type(register, R.id.et_register_repassword, "abcdeg");
        click(register, R.id.btn_register_register);
        assertEquals("新旧密码不一致", toast());
        type(register, R.id.et_register_repassword, "abcdef");
        // The wrong code is chosen to differ from the real one: "111111" when the real code is
        // "000000", otherwise "000000".
        type(register, R.id.et_register_verifycode, code.equals("000000") ? "111111" : "000000");
        click(register, R.id.btn_register_register);
        waitForToast("验证码错误");

        type(register, R.id.et_register_verifycode, code);
        // A one-shot interceptor: the first UserRegister request gets ResultCode 1 with no message
        // and clears the interceptor, while other paths return null and go to the server as usual,
        // so the second tap registers for real.
        StubServer.intercept = req -> {
            if (!req.path.endsWith("UserRegister")) {
                return null;
            }
            StubServer.intercept = null;
            return Reply.json(Collections.singletonMap("ResultCode", 1));
        };
        click(register, R.id.btn_register_register);
        // No toast text is expected for this refusal, so the interceptor clearing itself is the
        // sign that the request was handled.
        AppHarness.waitUntil("a refusal without a message", () -> StubServer.intercept == null);
        click(register, R.id.btn_register_register);
        AppHarness.waitUntil("register", register::isFinishing);
        // The new account's id is whatever the server assigned, so the token and the stored
        // password are checked against that id.
        int id = KmSquareApplication.getInstance().getAccountId();
        assertEquals(Integer.valueOf(id), StubServer.state().tokens.get(SpCache.getString("token", "")));
        assertEquals("abcdef", StubServer.state().accounts.get(id).Password);
        // The profile has arrived before the refresh is asked for.
        assertEquals(phone, refreshed.get(0).getPhoneNumber());
        // Finishing the registration starts MainActivity.
        assertEquals(MainActivity.class.getName(), next(register).getComponent().getClassName());
        assertNoPasswordKept("abcdef");
    }

    @Test
    public void resetsAForgottenPassword() {
        LoginActivity login = open(LoginActivity.class, new Intent());
        // The forgot-password link starts the reset screen; the login screen stays open and is
        // used again after the reset.
        login.findViewById(R.id.tv_login_forget_password).performClick();
        ForgetPwdActivity forget = open(ForgetPwdActivity.class, next(login));
        type(forget, R.id.et_forget_phonenum, PHONE);
        click(forget, R.id.tv_forget_virifycode);
        waitForToast("验证码已发送");
        type(forget, R.id.et_forget_verifycode, AccountApi.smsCode(PHONE, 2));
        type(forget, R.id.et_forget_password, "newpass1");
        type(forget, R.id.et_forget_repassword, "newpass1");
        click(forget, R.id.btn_forget_finished);
        AppHarness.waitUntil("reset", forget::isFinishing);

        // On the same account 7, the old password must now fail and the new one succeed.
        type(login, R.id.et_login_phonenumber, PHONE);
        type(login, R.id.et_login_password, "123456");
        click(login, R.id.btn_login_login);
        waitForToast("账号或密码错误");
        type(login, R.id.et_login_password, "newpass1");
        click(login, R.id.btn_login_login);
        AppHarness.waitUntil("login with the new password", login::isFinishing);
        assertEquals(7, KmSquareApplication.getInstance().getAccountId());
    }

    @Test
    public void resetIsRefusedWithAWrongCode() {
        ForgetPwdActivity forget = open(ForgetPwdActivity.class, new Intent());
        type(forget, R.id.et_forget_phonenum, PHONE);
        // A code the server did not issue: the reset is refused with a toast, the screen stays,
        // and the stored password is unchanged.
        type(forget, R.id.et_forget_verifycode, "123");
        type(forget, R.id.et_forget_password, "newpass1");
        type(forget, R.id.et_forget_repassword, "newpass1");
        click(forget, R.id.btn_forget_finished);
        waitForToast("数据异常");
        assertFalse(forget.isFinishing());
        assertEquals("123456", account.Password);
    }

    @Test
    public void changesThePasswordFromSettings() {
        // signIn sets up a logged-in session for account 7 before the me tab opens.
        AppHarness.signIn(7, "舞者");
        MainActivity main = meTab();
        Activity settings = settings(main);
        settings.findViewById(R.id.rl_setting_changepwd).performClick();
        // The change-password screen is CenterContainerActivity again, opened from the intent that
        // the settings screen started.
        Activity modify = open(CenterContainerActivity.class, next(settings));
        type(modify, R.id.et_oldpwd, "wrong12");
        type(modify, R.id.et_newpwd, "abcdef");
        type(modify, R.id.et_newpwd_confirm, "abcdef");
        click(modify, R.id.btn_finished);
        waitForToast("数据异常");
        assertEquals("123456", StubServer.state().accounts.get(7).Password);
        // Every request now gets ResultCode 2; that answer must also end in the error toast, with
        // the screen kept open.
        StubServer.intercept = req -> Reply.json(Collections.singletonMap("ResultCode", 2));
        click(modify, R.id.btn_finished);
        waitForToast("数据异常");
        assertFalse(modify.isFinishing());
        StubServer.intercept = null;

        // With the correct old password the change succeeds, and the app then logs out and asks
        // for a new login whose password field starts empty.
        type(modify, R.id.et_oldpwd, "123456");
        click(modify, R.id.btn_finished);
        AppHarness.waitUntil("change", modify::isFinishing);
        assertEquals("abcdef", StubServer.state().accounts.get(7).Password);
        assertLoggedOutAndAsked(main);
        LoginActivity login = open(LoginActivity.class, next(main));
        assertEquals("", ((EditText) login.findViewById(R.id.et_login_password)).getText().toString());
        assertNoPasswordKept("abcdef");
    }

    @Test
    public void logsOutFromSettings() {
        AppHarness.signIn(7, "舞者");
        MainActivity main = meTab();
        assertEquals("舞者", text(main, R.id.tv_username));
        Activity settings = settings(main);
        click(settings, R.id.btn_setting_signout);
        AppHarness.waitUntil("logout", settings::isFinishing);
        // Logging out must remove account 7's session token on the server.
        assertFalse(StubServer.state().tokens.containsKey("token-7"));
        assertLoggedOutAndAsked(main);
        assertEquals(main.getString(R.string.login_or_register), text(main, R.id.tv_username));
    }

    @Test
    public void anExpiredLoginAsksForANewOne() {
        // A token the server does not know, with account 7 set as logged in, so the refresh the
        // event triggers is refused and the app must start the login screen.
        SpCache.putString("token", "expired");
        KmSquareApplication.getInstance().setAccountId(7);
        MainActivity main = meTab();
        EventBus.getDefault().post(new RefreshInfoEvent());
        // Peeking leaves the intent in place for next() to take on the following line.
        AppHarness.waitUntil("login screen", () -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());
    }

    /**
     * Logged out means account id -1, no profile, an empty saved token, and a login screen started
     * from the main activity.
     */
    private void assertLoggedOutAndAsked(MainActivity main) {
        assertEquals(-1, KmSquareApplication.getInstance().getAccountId());
        assertNull(KmSquareApplication.getInstance().getUserInfo());
        assertEquals("", SpCache.getString("token", ""));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).peekNextStartedActivity().getComponent().getClassName());
    }

    /** The app's preferences hold no password in plain text. */
    private static void assertNoPasswordKept(String password) {
        // Reads the "sp_cache" preferences file directly and fails if any stored value equals the
        // password.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("sp_cache", 0).getAll().containsValue(password));
    }

    private MainActivity meTab() {
        MainActivity main = open(MainActivity.class, new Intent());
        // Selects the me tab.
        main.findViewById(R.id.rb_main_center).performClick();
        return main;
    }

    /** Me > settings (CenterContainerActivity with SettingFragment). */
    private Activity settings(MainActivity main) {
        click(main, R.id.rl_user_setting);
        return open(CenterContainerActivity.class, next(main));
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, post-create, resume and visible before
        // the test touches its views.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    private static Intent next(Activity from) {
        // Takes and removes the next started intent, so successive calls return different intents,
        // and null once nothing more was started.
        return shadowOf(from).getNextStartedActivity();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** A click as a user makes it: ButterKnife's debounce is over, and its toast is not held back. */
    private static void click(Activity activity, int id) {
        // Drains pending main-looper work, including toasts from the previous action; the toast
        // reset comes after it, so only this tap's toast remains.
        shadowOf(Looper.getMainLooper()).idle();
        AppHarness.allowTaps();
        ShadowToast.reset();
        activity.findViewById(id).performClick();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String toast() {
        // Idling first lets a toast posted to the main looper appear; the result is null if no
        // toast was shown since the last reset.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    private static void waitForToast(String text) {
        // Only the latest toast is compared, so an older toast with the same text does not count
        // once click() has reset the toasts.
        AppHarness.waitUntil(text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
