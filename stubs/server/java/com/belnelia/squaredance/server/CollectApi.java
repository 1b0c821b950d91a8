package com.belnelia.squaredance.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Server stand-in: what each account has collected (api/SquareDance/IsCollect, AddCollectDance,
 * CanelCollectDance), kept per account and type. The app's types, sent as OBJ_TYPE (relationType
 * in IsCollect): 0 a song, 1 a dance, 2 a news article, 4 a like of a dance comment. Other areas
 * read the state through has(), entries() and count(); reset() forgets it.
 */
public final class CollectApi {

    public static final int MUSIC = 0;
    public static final int DANCE = 1;
    public static final int NEWS = 2;
    public static final int REPLY_LIKE = 4;

    /** One collected object of an account. */
    public static final class Entry {
        public final int type;
        public final String id;
        /** When it was collected, "yyyy-MM-dd HH:mm:ss". */
        public final String time;

        Entry(int type, String id, String time) {
            this.type = type;
            this.id = id;
            this.time = time;
        }
    }

    /** Account ID to its entries, oldest first. */
    private static final Map<Integer, List<Entry>> COLLECTED = new HashMap<>();

    private CollectApi() {
    }

    static void register(Routes routes) {
        routes.add("api/SquareDance/IsCollect", CollectApi::isCollect);
        routes.add("api/SquareDance/AddCollectDance", CollectApi::add);
        routes.add("api/SquareDance/CanelCollectDance", CollectApi::cancel);
        StubServer.state().onReset(() -> {
            synchronized (COLLECTED) {
                COLLECTED.clear();
            }
        });
    }

    /** Whether the account has collected the object of that type and ID. */
    public static boolean has(int accountId, int type, String id) {
        synchronized (COLLECTED) {
            return find(accountId, type, id) != null;
        }
    }

    /** The account's entries of that type, the newest first. */
    public static List<Entry> entries(int accountId, int type) {
        List<Entry> found = new ArrayList<>();
        synchronized (COLLECTED) {
            for (Entry entry : COLLECTED.getOrDefault(accountId, new ArrayList<>())) {
                if (entry.type == type) {
                    found.add(0, entry);
                }
            }
        }
        return found;
    }

    /** How many accounts have collected the object (e.g. the likes of a comment). */
    public static int count(int type, String id) {
        int count = 0;
        synchronized (COLLECTED) {
            for (int accountId : COLLECTED.keySet()) {
                if (find(accountId, type, id) != null) {
                    count++;
                }
            }
        }
        return count;
    }

    /** The calling account, or null when the call carries no known login token. */
    static Integer accountOrNull(Request req) {
        try {
            return req.accountId();
        } catch (Request.LoginNeeded e) {
            return null;
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    /** Data {IsCollect}; false without a login (the detail screens ask before any login). */
    static Reply isCollect(Request req) {
        Integer accountId = accountOrNull(req);
        Map<String, Object> data = new HashMap<>();
        data.put("IsCollect", accountId != null
                && has(accountId, req.intParam("relationType", -1), req.param("relationId", "")));
        return Reply.ok(data);
    }

    /** Collects OBJ_ID of OBJ_TYPE for the caller (login needed); collecting twice keeps one. */
    static Reply add(Request req) {
        int accountId = req.accountId();
        int type = req.intParam("OBJ_TYPE", -1);
        String id = req.param("OBJ_ID", "").trim();
        if (id.isEmpty()) {
            return Reply.fail("收藏对象不能为空");
        }
        synchronized (COLLECTED) {
            if (find(accountId, type, id) == null) {
                COLLECTED.computeIfAbsent(accountId, k -> new ArrayList<>()).add(new Entry(type, id, now()));
            }
        }
        return Reply.ok(true);
    }

    /** Takes OBJ_ID of OBJ_TYPE out of the caller's collection (login needed). */
    static Reply cancel(Request req) {
        int accountId = req.accountId();
        synchronized (COLLECTED) {
            Entry entry = find(accountId, req.intParam("OBJ_TYPE", -1), req.param("OBJ_ID", "").trim());
            if (entry != null) {
                COLLECTED.get(accountId).remove(entry);
            }
        }
        return Reply.ok(true);
    }

    private static Entry find(int accountId, int type, String id) {
        for (Entry entry : COLLECTED.getOrDefault(accountId, new ArrayList<>())) {
            if (entry.type == type && entry.id.equals(id)) {
                return entry;
            }
        }
        return null;
    }
}
