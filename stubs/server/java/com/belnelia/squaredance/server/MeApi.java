package com.belnelia.squaredance.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Server stand-in: the "me" pages' calls. The caller's collected dances, songs and news
 * (api/SquareDance/GetCollectDanceList, GetCollectMusicList, GetCollectNewList; from CollectApi's
 * state), the caller's watch history (GetHistoryRecordList; from HistoryApi's state), all paged
 * and the newest first (nothing at all gives a null Data), and the feedback (api/FeedBack/InsertFeedBack), which is kept and read
 * through feedbacks(); reset() forgets it.
 */
public final class MeApi {

    /** One feedback as the app sent it. */
    public static final class Feedback {
        public int AccountID;
        public String MenuName;
        public String Email;
        public String OpinionsContent;
        /** The pictures' urls, comma-joined; "" without pictures. */
        public String PictureUrl;
        public String Source;
        public String Title;
        public String CreatedTime;
    }

    private static final List<Feedback> FEEDBACKS = new ArrayList<>();

    private MeApi() {
    }

    static void register(Routes routes) {
        routes.add("api/SquareDance/GetCollectDanceList", req -> page(collected(req, CollectApi.DANCE), req));
        routes.add("api/SquareDance/GetCollectMusicList", req -> page(collected(req, CollectApi.MUSIC), req));
        routes.add("api/SquareDance/GetCollectNewList", MeApi::collectedNews);
        routes.add("api/SquareDance/GetHistoryRecordList", MeApi::history);
        routes.add("api/FeedBack/InsertFeedBack", MeApi::insertFeedBack);
        StubServer.state().onReset(() -> {
            synchronized (FEEDBACKS) {
                FEEDBACKS.clear();
            }
        });
    }

    /** The feedback received so far, oldest first. */
    public static List<Feedback> feedbacks() {
        synchronized (FEEDBACKS) {
            return new ArrayList<>(FEEDBACKS);
        }
    }

    /** The dances or songs the caller collected (login needed) that the catalog still holds. */
    private static List<State.Item> collected(Request req, int type) {
        List<State.Item> found = new ArrayList<>();
        for (CollectApi.Entry entry : CollectApi.entries(req.accountId(), type)) {
            State.Item item = item(entry.id);
            if (item != null) {
                found.add(item);
            }
        }
        return found;
    }

    static Reply collectedNews(Request req) {
        List<State.News> found = new ArrayList<>();
        for (CollectApi.Entry entry : CollectApi.entries(req.accountId(), CollectApi.NEWS)) {
            for (State.News news : StubServer.state().news) {
                if (news.ID.equals(entry.id)) {
                    found.add(news);
                }
            }
        }
        return page(found, req);
    }

    /** DanceHistoryBean rows: the record joined with its video (MusicName is the video's name). */
    static Reply history(Request req) {
        List<Map<String, Object>> rows = new ArrayList<>();
        int accountId = req.accountId();
        for (HistoryApi.Record record : HistoryApi.records(accountId)) {
            State.Item item = item(record.VideoID);
            if (item != null) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("ID", record.VideoID);
                row.put("AccountID", accountId);
                row.put("AuthorName", item.AuthorName);
                row.put("MusicName", item.Name);
                row.put("VideoID", record.VideoID);
                row.put("PlayRecording", record.PlayRecording);
                row.put("CreatedTime", record.CreatedTime);
                row.put("Poster", item.Poster);
                row.put("CreatedBy", item.CreatedBy);
                row.put("ResourceKey", item.ResourceKey);
                rows.add(row);
            }
        }
        return page(rows, req);
    }

    static Reply insertFeedBack(Request req) {
        Feedback feedback = new Feedback();
        feedback.AccountID = req.accountId();
        feedback.OpinionsContent = req.param("OpinionsContent", "").trim();
        if (feedback.OpinionsContent.isEmpty()) {
            return Reply.fail("反馈内容不能为空");
        }
        feedback.MenuName = req.param("MenuName", "");
        feedback.Email = req.param("Email", "");
        feedback.PictureUrl = req.param("PictureUrl", "");
        feedback.Source = req.param("Source", "");
        feedback.Title = req.param("Title", "");
        feedback.CreatedTime = CollectApi.now();
        synchronized (FEEDBACKS) {
            FEEDBACKS.add(feedback);
        }
        return Reply.ok(true);
    }

    /** The page of the rows; with no rows at all Data is null (the pages guard against it). */
    private static Reply page(List<?> all, Request req) {
        return all.isEmpty() ? Reply.ok(null) : Reply.page(all, req);
    }

    private static State.Item item(String id) {
        for (State.Item item : StubServer.state().items) {
            if (item.ID.equals(id)) {
                return item;
            }
        }
        return null;
    }
}
