/*
 * Stand-in for the TalkingData analytics SDK (com.tendcloud.tenddata, not served by any package
 * registry). Nothing is sent anywhere: the events (login, register, page start and end) are kept
 * in a list that a run or a test reads through getEvents(), one line each, e.g.
 * "login 12 REGISTERED name", "register 12 REGISTERED name", "pageStart VideoDetailPage",
 * "pageEnd VideoDetailPage".
 */
package com.tendcloud.tenddata;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class TCAgent {

    public static boolean LOG_ON;

    private static final List<String> EVENTS = new ArrayList<String>();

    public static void init(Context context, String appId, String channelId) {
    }

    /**
     * No crash handler is installed.
     */
    public static void setReportUncaughtExceptions(boolean report) {
    }

    public static void onLogin(String accountId, TDAccount.AccountType type, String name) {
        add("login " + accountId + " " + type + " " + name);
    }

    public static void onRegister(String accountId, TDAccount.AccountType type, String name) {
        add("register " + accountId + " " + type + " " + name);
    }

    public static void onPageStart(Context context, String pageName) {
        add("pageStart " + pageName);
    }

    public static void onPageEnd(Context context, String pageName) {
        add("pageEnd " + pageName);
    }

    /**
     * A copy of the events so far, oldest first.
     */
    public static List<String> getEvents() {
        synchronized (EVENTS) {
            return new ArrayList<String>(EVENTS);
        }
    }

    private static void add(String event) {
        synchronized (EVENTS) {
            EVENTS.add(event);
        }
    }
}
