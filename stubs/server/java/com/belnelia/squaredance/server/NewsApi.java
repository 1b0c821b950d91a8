package com.belnelia.squaredance.server;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Server stand-in: the square-dance news (api/SquareDance/GetSquareNew...), each article as a
 * plain web page (App/NewsDetail/<id> on the web host) and the comments on it (api/News/...).
 */
final class NewsApi {

    /** One comment: the app's NewsCommentListBean.DataEntity, with the writer's name and photo. */
    static final class Comment {
        int ID;
        int RelatedID;
        String Comment;
        Object PicUrls;
        String CreatedTime;
        String PhotoPath;
        int CreatedBy;
        String UserName;
    }

    /** The comments of each article by its ID, newest first; forgotten on State.reset(). */
    private static final Map<String, List<Comment>> COMMENTS = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private NewsApi() {
    }

    static void register(Routes routes) {
        routes.add("api/SquareDance/GetSquareNewList", NewsApi::list);
        routes.add("App/NewsDetail/*", NewsApi::page);
        routes.add("api/News/GetNewsCommentList", NewsApi::comments);
        routes.add("api/News/CommentNews", NewsApi::comment);
        StubServer.state().onReset(COMMENTS::clear);
    }

    /** The news whose title or body contains the keyword (any case), paged by pageIndex/pageSize. */
    static Reply list(Request req) {
        String keyword = req.param("keyword", "").trim().toLowerCase(Locale.ROOT);
        List<State.News> found = new ArrayList<>();
        for (State.News news : StubServer.state().news) {
            if (DanceApi.contains(news.Title, keyword) || DanceApi.contains(news.Body, keyword)) {
                found.add(news);
            }
        }
        return Reply.page(found, req);
    }

    static State.News find(String id) {
        for (State.News news : StubServer.state().news) {
            if (news.ID.equals(id)) {
                return news;
            }
        }
        return null;
    }

    /** The article as a plain HTML page: its title, author, source, time, image and body; 404 if unknown. */
    static Reply page(Request req) {
        State.News news = find(req.rest());
        if (news == null) {
            return Reply.status(404);
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(news.Title)
                + "</title></head><body><h1>" + escape(news.Title) + "</h1><p>" + escape(news.Author) + " "
                + escape(news.SourceName) + " " + escape(news.CreatedTime) + "</p>"
                + (news.MainImage == null ? "" : "<img src=\"" + escape(news.MainImage) + "\" width=\"100%\">")
                + "<p>" + escape(news.Body) + "</p></body></html>";
        return Reply.bytes("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** The comments of article NewsID, newest first, paged by pageIndex/pageSize. */
    static Reply comments(Request req) {
        List<Comment> all = COMMENTS.get(req.param("NewsID", ""));
        List<Comment> rows = new ArrayList<>();
        for (Comment comment : all == null ? new ArrayList<Comment>() : all) {
            State.Account account = StubServer.state().accounts.get(comment.CreatedBy);
            if (account != null) {
                comment.UserName = account.UserName;
                comment.PhotoPath = account.PhotoPath;
            }
            rows.add(comment);
        }
        return Reply.page(rows, req);
    }

    /** The logged-in account comments on article RelatedID; an empty comment or an unknown article is refused. */
    static Reply comment(Request req) {
        int accountId = req.accountId();
        String newsId = req.param("RelatedID", "");
        String text = req.param("Comment", "").trim();
        if (find(newsId) == null) {
            return Reply.fail("资讯不存在");
        }
        if (text.isEmpty()) {
            return Reply.fail("评论内容不能为空");
        }
        Comment comment = new Comment();
        comment.ID = NEXT_ID.getAndIncrement();
        comment.RelatedID = Integer.parseInt(newsId);
        comment.Comment = text;
        String picUrls = req.param("PicUrls", "");
        comment.PicUrls = picUrls.isEmpty() ? null : picUrls;
        comment.CreatedTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
        comment.CreatedBy = accountId;
        COMMENTS.computeIfAbsent(newsId, k -> new CopyOnWriteArrayList<>()).add(0, comment);
        return Reply.ok(comment);
    }

    private static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
