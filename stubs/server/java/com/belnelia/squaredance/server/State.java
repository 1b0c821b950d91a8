package com.belnelia.squaredance.server;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Server stand-in: everything it knows, in memory, shared by every host and call. reset() loads it
 * from the catalog file (resources/server/catalog.json). The classes' field names are the JSON
 * keys the app's beans read, so a reply hands them on as they are; tests read and change the
 * lists directly.
 */
public final class State {

    /** A dance video (CategoryID 1) or a song (CategoryID 0): the app's HomeDataBean/SearchBean row. */
    public static final class Item {
        public String ID;
        public int CategoryID;
        public String Name;
        public String AuthorName;
        public String Singer;
        public int AccountID;
        public int CreatedBy;
        public String CreatedTime;
        public String VideoLong;
        public int PlayCount;
        public String ResourceKey;
        public String Poster;
        public String Url;
    }

    /** A news article: the app's InfoDataBean row. */
    public static final class News {
        public String ID;
        public String Title;
        public String Author;
        public String SourceName;
        public String CreatedTime;
        public String MainImage;
        public String Body;
    }

    /** A topic zone (ZoneType 1 = this issue, 0 = earlier ones) and the IDs of its dances. */
    public static final class Zone {
        public String ID;
        public String Name;
        public int ZoneType;
        public String ZoneTypeName;
        public String Remark;
        public String CreatedTime;
        public List<String> ItemIDs;
    }

    /**
     * An account: its login (AccountName, PhoneNumber, Password) and the profile fields that
     * api/Patient/Info hands on as UserInfoRoot.DataBean reads them (ID is the account id).
     */
    public static final class Account {
        public int ID;
        public int AccountID;
        public String AccountName;
        public String PhoneNumber;
        public transient String Password;
        public String UserName;
        public String PhotoPath;
        public int Sex;
        /** Empty until the user sets it. */
        public String Birthday = "";
        /** As given at registration ("广场舞"). */
        public String AccountLevel;
    }

    private static final class Catalog {
        List<Item> Items;
        List<News> News;
        List<Zone> Zones;
    }

    /** Dances and songs, newest first. */
    public final List<Item> items = new CopyOnWriteArrayList<>();
    public final List<News> news = new CopyOnWriteArrayList<>();
    public final List<Zone> zones = new CopyOnWriteArrayList<>();
    /** Login token (header "token") to account ID; the accounts area fills it. */
    public final Map<String, Integer> tokens = new ConcurrentHashMap<>();
    /** Accounts by ID. */
    public final Map<Integer, Account> accounts = new ConcurrentHashMap<>();
    private final List<Runnable> resets = new CopyOnWriteArrayList<>();

    /** An area that keeps state of its own (in its own class) has reset() forget it too. */
    public void onReset(Runnable forget) {
        resets.add(forget);
    }

    /** Forgets every change and loads the catalog again. */
    public synchronized void reset() {
        Catalog catalog;
        try (Reader in = new InputStreamReader(State.class.getResourceAsStream("/server/catalog.json"), StandardCharsets.UTF_8)) {
            catalog = Reply.GSON.fromJson(in, Catalog.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        items.clear();
        items.addAll(catalog.Items);
        news.clear();
        news.addAll(catalog.News);
        zones.clear();
        zones.addAll(catalog.Zones);
        tokens.clear();
        accounts.clear();
        for (Runnable forget : resets) {
            forget.run();
        }
    }
}
