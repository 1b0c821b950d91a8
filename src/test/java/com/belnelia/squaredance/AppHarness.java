package com.belnelia.squaredance;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnelia.base.util.CommonUtils;
import com.belnelia.base.util.SpCache;
import com.belnelia.base.util.ToastUtil;
import com.belnelia.squaredance.bean.UserInfoRoot;
import com.belnelia.squaredance.server.State;
import com.belnelia.squaredance.server.StubServer;
import com.google.gson.Gson;

import butterknife.internal.DebouncingOnClickListener;

import org.greenrobot.eventbus.EventBus;
import org.junit.Assert;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** What the tests share: the server stand-in, waiting on the main looper, and a signed-in session. */
public final class AppHarness {

    private AppHarness() {
    }

    /**
     * Starts the server stand-in (once) and has it forget what earlier tests changed, their
     * StubServer.intercept too; also clears what the app keeps in static fields between tests in
     * one JVM: EventBus' subscribers (earlier tests' screens), the double-tap guards of ButterKnife
     * and CommonUtils, ToastUtil's throttle.
     */
    public static void startServer() {
        StubServer.start();
        // Resetting alone isn't enough, because intercept is a separate static and is cleared on
        // the next line.
        StubServer.state().reset();
        StubServer.intercept = null;
        // With this null, EventBus.getDefault() builds a new bus. Anything registered before this
        // call, test subscribers included, no longer receives events.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        // A tap in an earlier test can leave this false until its main-looper runnable runs.
        // Setting it to true lets the next tap through.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        allowTaps();
    }

    /** Lets the next tap and toast through the app's double-tap guards and toast throttle. */
    public static void allowTaps() {
        // A last time of 0 makes the next tap or toast look long after the previous one.
        ReflectionHelpers.setStaticField(CommonUtils.class, "lastClickTime", 0L);
        ReflectionHelpers.setStaticField(CommonUtils.class, "lastLongClickTime", 0L);
        ReflectionHelpers.setStaticField(ToastUtil.class, "firstTime", 0L);
    }

    /** Points the app's requests at a port that nothing answers, until StubServer.start() again. */
    public static void serverUnreachable() throws IOException {
        // Port 0 asks the system for a free port. The socket is closed right away, so nothing
        // listens there.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        // The deadline is 10000 ms. The condition is checked after every idle, including once
        // after the deadline has passed, before the test fails.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                Assert.fail("timed out waiting for " + what);
            }
            try {
                // The sleep gives background threads, such as HTTP requests, time to post their
                // results.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure rather than being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    /**
     * A session as the app keeps it after a login (account id, user info, SpCache "token"), for an
     * account that the server stand-in knows by that token.
     */
    public static State.Account signIn(int id, String userName) {
        State.Account account = new State.Account();
        account.ID = id;
        account.AccountID = id;
        account.AccountName = userName;
        account.UserName = userName;
        // For a non-negative id this gives four digits from 1000 to 9999. Example: id 7 gives
        // "13800001007".
        account.PhoneNumber = "1380000" + (1000 + id % 9000);
        account.Password = "123456";
        StubServer.state().accounts.put(id, account);
        StubServer.state().tokens.put("token-" + id, id);
        SpCache.putString("token", "token-" + id);
        KmSquareApplication.getInstance().setAccountId(id);
        KmSquareApplication.getInstance().setUserInfo(new Gson().fromJson(new Gson().toJson(account), UserInfoRoot.DataBean.class));
        return account;
    }

    /** The texts of the TextViews in a view and below it. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // Every TextView is included, even empty or invisible ones, unlike AppStart.printTexts.
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /**
     * Media info for Robolectric's MediaPlayer, which plays nothing it doesn't know: each catalog
     * item's Url (songs and videos of the server stand-in) plays for its VideoLong ("mm:ss").
     */
    public static void mediaInfoForCatalog() {
        for (State.Item item : StubServer.state().items) {
            // VideoLong must be "mm:ss". Example: "03:25" gives (3·60 + 25)·1000 = 205000 ms. A
            // value without a colon throws.
            String[] mmss = item.VideoLong.split(":");
            int ms = (Integer.parseInt(mmss[0]) * 60 + Integer.parseInt(mmss[1])) * 1000;
            // A preparation delay of 0 makes prepare finish at once.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(item.Url), new ShadowMediaPlayer.MediaInfo(ms, 0));
        }
    }
}
