package com.belnelia.squaredance.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Server stand-in: the hot keywords (api/Search/GetHotKeywords), derived from what was searched:
 * GetDanceOrMusicList tells searched() of each keyword search that found something.
 */
final class SearchApi {

    /** Hot keyword categories: 2 for dances (GetDanceOrMusicList category 1), 3 for songs (0). */
    private static final String DANCE = "2";
    private static final String MUSIC = "3";
    private static final int MOST = 10;

    /** Hot keyword category to keyword to the number of times it was searched, first searched first. */
    private static final Map<String, Map<String, Integer>> COUNTS = new ConcurrentHashMap<>();

    private SearchApi() {
    }

    static void register(Routes routes) {
        routes.add("api/Search/GetHotKeywords", SearchApi::hotKeywords);
        StubServer.state().onReset(COUNTS::clear);
    }

    /** A search of GetDanceOrMusicList's category ("1" dances, "0" songs) for the keyword. */
    static synchronized void searched(String category, String keyword) {
        String hot = "1".equals(category) ? DANCE : "0".equals(category) ? MUSIC : null;
        if (hot != null && !keyword.isEmpty()) {
            COUNTS.computeIfAbsent(hot, c -> new LinkedHashMap<>()).merge(keyword, 1, Integer::sum);
        }
    }

    /** The category's most searched keywords (at most ten), most searched first: Data[].Keyword. */
    static synchronized Reply hotKeywords(Request req) {
        List<Map.Entry<String, Integer>> counted = new ArrayList<>(
                COUNTS.getOrDefault(req.param("category", "").trim(), new LinkedHashMap<>()).entrySet());
        counted.sort((a, b) -> b.getValue() - a.getValue());
        List<Map<String, String>> data = new ArrayList<>();
        for (Map.Entry<String, Integer> e : counted.subList(0, Math.min(MOST, counted.size()))) {
            data.add(Collections.singletonMap("Keyword", e.getKey()));
        }
        return Reply.ok(data);
    }
}
