package com.belnelia.squaredance.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Server stand-in: the comments on dances (api/SquareDance/GetSquareDanceReplyList,
 * SubmitSquareDanceReply, and api/trainingteacher/course/reply, which the app uses to answer a
 * reply) and their likes, which are CollectApi's type 4. A comment (ParentLevelID null) has a
 * thread of replies whose ParentID is the comment's ID (VideoCourseReply and its secondReplyList).
 */
final class CommentApi {

    private static final class Comment {
        String ID;
        String ParentID;
        String VideoID;
        int AccountID;
        String ReplyContent;
        String CreatedTime;
        String UserName;
        String PhotoPath;
        /** For a reply to a reply: the author of the reply answered. */
        String ReplyUserName;
    }

    /** All comments and replies, oldest first. */
    private static final List<Comment> COMMENTS = new ArrayList<>();

    private CommentApi() {
    }

    static void register(Routes routes) {
        routes.add("api/SquareDance/GetSquareDanceReplyList", CommentApi::list);
        routes.add("api/SquareDance/SubmitSquareDanceReply", req -> submit(req, req.param("VideoID", ""),
                req.param("ParentLevelID"), req.param("ParentID"), req.param("ReplyContent", "")));
        routes.add("api/trainingteacher/course/reply", req -> submit(req, req.param("CourseID", ""),
                req.param("ParentLevelId"), req.param("ParentId"), req.param("Body", "")));
        StubServer.state().onReset(() -> {
            synchronized (COMMENTS) {
                COMMENTS.clear();
            }
        });
    }

    /**
     * The comments of videoId, the newest first, paged; each with its replies (oldest first),
     * ReplyNum, and its likes: SetStarNum, and IsSetStar for the caller.
     */
    static Reply list(Request req) {
        String videoId = req.param("videoId", "");
        Integer accountId = CollectApi.accountOrNull(req);
        List<JsonObject> found = new ArrayList<>();
        synchronized (COMMENTS) {
            for (Comment comment : COMMENTS) {
                if (comment.ParentID != null || !comment.VideoID.equals(videoId)) {
                    continue;
                }
                JsonObject json = Reply.GSON.toJsonTree(comment).getAsJsonObject();
                JsonArray replies = new JsonArray();
                for (Comment reply : COMMENTS) {
                    if (comment.ID.equals(reply.ParentID)) {
                        replies.add(Reply.GSON.toJsonTree(reply));
                    }
                }
                json.add("secondReplyList", replies);
                json.addProperty("ReplyNum", replies.size());
                json.addProperty("SetStarNum", CollectApi.count(CollectApi.REPLY_LIKE, comment.ID));
                json.addProperty("IsSetStar", accountId != null
                        && CollectApi.has(accountId, CollectApi.REPLY_LIKE, comment.ID));
                found.add(0, json);
            }
        }
        return Reply.page(found, req);
    }

    /**
     * A comment on the video (no level and no parent, or "0"), or a reply in the thread of the
     * comment levelId, or of the comment or reply parentId; answering a reply names its author.
     * Login needed.
     */
    static Reply submit(Request req, String videoId, String levelId, String parentId, String content) {
        int accountId = req.accountId();
        if (content.trim().isEmpty()) {
            return Reply.fail("评论内容不能为空");
        }
        if (DanceDetailApi.item(videoId) == null) {
            return Reply.fail("舞蹈不存在");
        }
        Comment comment = new Comment();
        synchronized (COMMENTS) {
            Comment parent = find(parentId);
            Comment root = given(levelId) ? find(levelId) : parent;
            if (root != null && root.ParentID != null) {
                root = find(root.ParentID);
            }
            if (root == null && (given(levelId) || given(parentId))) {
                return Reply.fail("评论不存在");
            }
            comment.ID = UUID.randomUUID().toString();
            comment.ParentID = root == null ? null : root.ID;
            comment.VideoID = videoId;
            comment.AccountID = accountId;
            comment.ReplyContent = content.trim();
            comment.CreatedTime = CollectApi.now();
            State.Account account = StubServer.state().accounts.get(accountId);
            comment.UserName = account == null ? "用户" + accountId : account.UserName;
            comment.PhotoPath = account == null ? null : account.PhotoPath;
            comment.ReplyUserName = parent != null && parent != root ? parent.UserName : null;
            COMMENTS.add(comment);
        }
        return Reply.ok(comment.ID);
    }

    private static boolean given(String id) {
        return id != null && !id.trim().isEmpty() && !id.equals("0") && !id.equals("null");
    }

    private static Comment find(String id) {
        if (given(id)) {
            for (Comment comment : COMMENTS) {
                if (comment.ID.equals(id)) {
                    return comment;
                }
            }
        }
        return null;
    }
}
