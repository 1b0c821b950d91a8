package com.belnelia.squaredance.server;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Server stand-in: accounts (api/NetworkMedical/Login, UserRegister, api/Account/..., api/Patient/Info).
 * SMS codes are sent nowhere: each is kept (smsCode() hands it to a test) and written to the log.
 */
public final class AccountApi {

    /** The last SMS code by phone number and type ("13800001234/1"; 1 register, 2 reset). */
    private static final Map<String, String> CODES = new ConcurrentHashMap<>();
    private static final Random RANDOM = new Random();

    private AccountApi() {
    }

    static void register(Routes routes) {
        StubServer.state().onReset(CODES::clear);
        routes.add("api/NetworkMedical/Login", AccountApi::login);
        routes.add("api/NetworkMedical/UserRegister", AccountApi::userRegister);
        routes.add("api/Account/SendVerifyCode/*", AccountApi::sendVerifyCode);
        routes.add("api/account/forgetchangepassword", AccountApi::forgetChangePassword);
        routes.add("api/Account/ChangePassword", AccountApi::changePassword);
        routes.add("api/Account/Logout", AccountApi::logout);
        routes.add("api/Patient/Info", AccountApi::info);
    }

    /** The SMS code last sent to the phone for the type (1 register, 2 reset), or null. */
    public static String smsCode(String phone, int type) {
        return CODES.get(phone + "/" + type);
    }

    /** AccountName is a phone number for LoginType 2, else the account's name. */
    static Reply login(Request req) {
        String name = req.param("AccountName", "");
        State.Account account = null;
        for (State.Account a : StubServer.state().accounts.values()) {
            if (name.equals(req.intParam("LoginType", 1) == 2 ? a.PhoneNumber : a.AccountName)) {
                account = a;
            }
        }
        if (account == null || !account.Password.equals(req.param("Password"))) {
            return Reply.fail("账号或密码错误");
        }
        return Reply.ok(session(account));
    }

    static Reply userRegister(Request req) {
        String phone = req.param("PhoneNumber", "");
        if (byPhone(phone) != null) {
            return Reply.fail("该手机号已注册");
        }
        if (!useCode(phone, 1, req.param("VerificationCode"))) {
            return Reply.fail("验证码错误");
        }
        State.Account account = new State.Account();
        for (int id : StubServer.state().accounts.keySet()) {
            account.ID = Math.max(account.ID, id);
        }
        account.ID++;
        account.AccountID = account.ID;
        account.AccountName = phone;
        account.PhoneNumber = phone;
        account.UserName = phone;
        account.Password = req.param("Password");
        account.AccountLevel = req.param("AccountLevel");
        StubServer.state().accounts.put(account.ID, account);
        return Reply.ok(session(account));
    }

    /** rest() is "{phone}/{type}"; a code to register needs a new phone, one to reset a known one. */
    static Reply sendVerifyCode(Request req) {
        String[] parts = req.rest().split("/");
        String phone = parts[0];
        int type = parts.length > 1 ? Integer.parseInt(parts[1]) : 1;
        if (type == 1 && byPhone(phone) != null) {
            return Reply.fail("该手机号已注册");
        }
        if (type == 2 && byPhone(phone) == null) {
            return Reply.fail("该手机号未注册");
        }
        String code = String.format(Locale.ROOT, "%06d", RANDOM.nextInt(1000000));
        CODES.put(phone + "/" + type, code);
        System.err.println("[stub-server] SMS code for " + phone + " (type " + type + "): " + code);
        return Reply.ok(null);
    }

    static Reply forgetChangePassword(Request req) {
        State.Account account = byPhone(req.param("PhoneNumber", ""));
        if (account == null || !useCode(account.PhoneNumber, 2, req.param("VerifyCode"))) {
            return Reply.fail("验证码错误");
        }
        account.Password = req.param("NewPassword");
        return Reply.ok(null);
    }

    static Reply changePassword(Request req) {
        State.Account account = StubServer.state().accounts.get(req.accountId());
        if (!account.Password.equals(req.param("OldPassword"))) {
            return Reply.fail("旧密码错误");
        }
        account.Password = req.param("NewPassword");
        return Reply.ok(null);
    }

    /** Ends every session of the caller's account. */
    static Reply logout(Request req) {
        int id = req.accountId();
        StubServer.state().tokens.values().removeIf(v -> v == id);
        return Reply.ok(null);
    }

    /** GET: the caller's profile; POST (a JSON UserInfoRoot.DataBean): saves its editable fields. */
    static Reply info(Request req) {
        State.Account account = StubServer.state().accounts.get(req.accountId());
        if ("POST".equals(req.method)) {
            account.UserName = req.param("UserName", account.UserName);
            account.PhotoPath = req.param("PhotoPath", account.PhotoPath);
            account.Sex = req.intParam("Sex", account.Sex);
            account.Birthday = req.param("Birthday", account.Birthday);
        }
        return Reply.ok(account);
    }

    private static State.Account byPhone(String phone) {
        for (State.Account a : StubServer.state().accounts.values()) {
            if (phone.equals(a.PhoneNumber)) {
                return a;
            }
        }
        return null;
    }

    /** True (and the code is spent) when it is the one last sent to the phone for the type. */
    private static boolean useCode(String phone, int type, String code) {
        return code != null && CODES.remove(phone + "/" + type, code);
    }

    /** A new login token for the account: LoginUserInfoBean's and RegistSuccess' Data. */
    private static Map<String, Object> session(State.Account account) {
        String token = UUID.randomUUID().toString();
        StubServer.state().tokens.put(token, account.ID);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("ID", account.ID);
        data.put("Token", token);
        data.put("AccountName", account.AccountName);
        data.put("UserName", account.UserName);
        return data;
    }
}
