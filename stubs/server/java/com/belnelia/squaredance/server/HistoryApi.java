package com.belnelia.squaredance.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Server stand-in: each account's watch history (api/SquareDance/InsertHistoryRecord), one record
 * a video with the position last reached. Other areas read it through records(); reset() forgets it.
 */
public final class HistoryApi {

    /** One watched video of an account. */
    public static final class Record {
        public final String VideoID;
        /** The position reached, in ms, as the app sent it. */
        public final String PlayRecording;
        /** When it was last watched, "yyyy-MM-dd HH:mm:ss". */
        public final String CreatedTime;

        Record(String videoId, String playRecording, String createdTime) {
            VideoID = videoId;
            PlayRecording = playRecording;
            CreatedTime = createdTime;
        }
    }

    /** Account ID to its records, the last watched first. */
    private static final Map<Integer, List<Record>> HISTORY = new HashMap<>();

    private HistoryApi() {
    }

    static void register(Routes routes) {
        routes.add("api/SquareDance/InsertHistoryRecord", HistoryApi::insert);
        StubServer.state().onReset(() -> {
            synchronized (HISTORY) {
                HISTORY.clear();
            }
        });
    }

    /** The account's records, the last watched first. */
    public static List<Record> records(int accountId) {
        synchronized (HISTORY) {
            return new ArrayList<>(HISTORY.getOrDefault(accountId, new ArrayList<>()));
        }
    }

    /**
     * Records VideoID at PlayRecording for the caller, replacing an older record of that video.
     * Without a login nothing is kept (the app sends it on leaving any video, logged in or not).
     */
    static Reply insert(Request req) {
        Integer accountId = CollectApi.accountOrNull(req);
        String videoId = req.param("VideoID", "").trim();
        if (accountId == null) {
            return Reply.fail("未登录，不记录历史");
        }
        if (videoId.isEmpty()) {
            return Reply.fail("视频ID不能为空");
        }
        synchronized (HISTORY) {
            List<Record> records = HISTORY.computeIfAbsent(accountId, k -> new ArrayList<>());
            records.removeIf(r -> r.VideoID.equals(videoId));
            records.add(0, new Record(videoId, req.param("PlayRecording", "0"), CollectApi.now()));
        }
        return Reply.ok(true);
    }
}
