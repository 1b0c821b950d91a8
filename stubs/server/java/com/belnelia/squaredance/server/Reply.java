package com.belnelia.squaredance.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Server stand-in: the answer to one call. The app's beans read the envelope
 * {ResultCode (0 = ok), ResultMessage, Data, RecordsCount} and their own capitalised field names,
 * which the state's classes carry as they are.
 */
public final class Reply {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    final int status;
    final String contentType;
    final byte[] body;
    /** Headers besides Content-Type, e.g. Content-Range. */
    final Map<String, String> headers = new LinkedHashMap<>();

    private Reply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    public static Reply json(Object value) {
        return new Reply(200, "application/json; charset=utf-8", GSON.toJson(value).getBytes(StandardCharsets.UTF_8));
    }

    /** ResultCode 0 with the given Data. */
    public static Reply ok(Object data) {
        return json(envelope(0, "", data));
    }

    /** A refused call: a non-zero ResultCode and the message the app shows. */
    public static Reply fail(String message) {
        return json(envelope(1, message, null));
    }

    /** The page pageIndex (0-based) of pageSize rows (default 10) of all, with RecordsCount = all.size(). */
    public static Reply page(List<?> all, Request req) {
        int size = req.intParam("pageSize", 10);
        int from = Math.min(req.intParam("pageIndex", 0) * size, all.size());
        Map<String, Object> envelope = envelope(0, "", all.subList(from, Math.min(from + size, all.size())));
        envelope.put("RecordsCount", all.size());
        return json(envelope);
    }

    public static Reply bytes(String contentType, byte[] body) {
        return new Reply(200, contentType, body);
    }

    /** 206 Partial Content: the bytes from..to (inclusive) of data, with their Content-Range. */
    public static Reply partial(String contentType, byte[] data, int from, int to) {
        Reply reply = new Reply(206, contentType, Arrays.copyOfRange(data, from, to + 1));
        reply.headers.put("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
        return reply;
    }

    /** A bare HTTP status, e.g. 404 for a path nothing answers. */
    public static Reply status(int status) {
        return new Reply(status, "text/plain", new byte[0]);
    }

    private static Map<String, Object> envelope(int code, String message, Object data) {
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("ResultCode", code);
        envelope.put("ResultMessage", message);
        envelope.put("Data", data);
        return envelope;
    }
}
