/*
 * Robolectric tests of the application object and HttpUtil, in which the test class itself is the
 * NetWorkCallBack and an EventBus subscriber. Each callback appends the request code, then the
 * result or error, to replies, so index 0 tells which HttpUtil answered and index 1 holds the
 * payload. reLogins collects every ReLoginEvent posted during a test.
 */
package com.belnelia.base.net;

import com.belnelia.base.util.SpCache;
import com.belnelia.squaredance.AppHarness;
import com.belnelia.squaredance.KmSquareApplication;
import com.belnelia.squaredance.R;
import com.belnelia.squaredance.event.ReLoginEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The base layer: the application starts with the real manifest and resources; HttpUtil's rules. */
@RunWith(RobolectricTestRunner.class)
public class HttpUtilTest implements NetWorkCallBack {

    private final List<Object> replies = new ArrayList<>();
    private final List<ReLoginEvent> reLogins = new ArrayList<>();

    @Before
    public void setUp() {
        AppHarness.startServer();
        // Must follow startServer, which discards the default EventBus; a subscriber registered
        // before that would sit on the discarded bus.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void applicationStartsWithItsManifestAndResources() {
        assertSame(RuntimeEnvironment.getApplication(), KmSquareApplication.getInstance());
        assertEquals("乐享广场舞", KmSquareApplication.getContext().getString(R.string.app_name));
        // -1 is the account id before any sign-in.
        assertEquals(-1, KmSquareApplication.getInstance().getAccountId());
    }

    @Test
    public void getSendsTheSavedTokenAndHandsTheReplyBack() {
        // Saves token-7 and registers account 7 with StubServer, so the Info request is answered
        // with that account's data.
        AppHarness.signIn(7, "小王");
        new HttpUtil(KmSquareApplication.getContext(), this, 5)
                .get(new RequestParams(BaseConstants.LOGIN_REGISTER_URL + "api/Patient/Info"));
        // The reply is delivered through the main looper, which waitUntil idles; one callback adds
        // both entries.
        AppHarness.waitUntil("the reply", () -> !replies.isEmpty());
        assertEquals(5, replies.get(0));
        assertTrue(replies.get(1).toString().contains("小王"));
        // A successful call must not ask for login.
        assertTrue(reLogins.isEmpty());
    }

    @Test
    public void withoutTokenTheLoginIsAskedFor() {
        // With an empty token, HttpUtil reports ReLoginException to the callback and also posts
        // exactly one ReLoginEvent.
        SpCache.putString("token", "");
        new HttpUtil(KmSquareApplication.getContext(), this, 6)
                .get(new RequestParams(BaseConstants.LOGIN_REGISTER_URL + "api/Patient/Info"));
        AppHarness.waitUntil("the error", () -> !replies.isEmpty());
        assertEquals(6, replies.get(0));
        assertTrue(replies.get(1) instanceof ReLoginException);
        assertEquals(1, reLogins.size());
    }

    @Override
    public void callBack(String result, int requestCode) {
        // Request code first, then the payload, matching the index checks in the tests.
        replies.add(requestCode);
        replies.add(result);
    }

    @Override
    public void callError(Throwable ex, int requestCode) {
        replies.add(requestCode);
        replies.add(ex);
    }

    @Subscribe
    public void onEvent(ReLoginEvent event) {
        reLogins.add(event);
    }
}
