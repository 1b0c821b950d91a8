package com.belnelia.squaredance.server;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Server stand-in: the image hosts the app uploads pictures to (the video cover, the avatar, the
 * feedback pictures: http://upload.example/, http://upload.imagehost.example/,
 * http://upload.feedback-host.example/). A multipart POST to the host's root keeps each file part
 * and answers a JSON array of {url, filename, attachment}, one per part in order; the picture is
 * then served at its url (images/<n>/<filename> on the same host).
 */
final class ImageHostApi {

    /** Kept pictures by their path below images/, e.g. "3/cover.png". */
    private static final Map<String, byte[]> IMAGES = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT = new AtomicInteger();

    private ImageHostApi() {
    }

    static void register(Routes routes) {
        routes.add("", ImageHostApi::upload);
        routes.add("images/*", ImageHostApi::image);
        StubServer.state().onReset(IMAGES::clear);
    }

    static Reply upload(Request req) {
        if (!"POST".equals(req.method) || req.files.isEmpty()) {
            return Reply.status(400);
        }
        List<Map<String, Object>> kept = new ArrayList<>();
        for (Request.Part part : req.files) {
            String name = part.fileName.isEmpty() ? "image" : part.fileName;
            String path = NEXT.incrementAndGet() + "/" + name;
            IMAGES.put(path, part.data);
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("url", "http://" + req.host + "/images/" + encode(path));
            entry.put("filename", name);
            entry.put("attachment", part.name);
            kept.add(entry);
        }
        return Reply.json(kept);
    }

    static Reply image(Request req) {
        byte[] data = IMAGES.get(req.rest());
        if (data == null) {
            return Reply.status(404);
        }
        String name = req.rest().toLowerCase(Locale.ROOT);
        return Reply.bytes(name.endsWith(".png") ? "image/png" : "image/jpeg", data);
    }

    /** The path as a url path: each character that needs it %-encoded, the slashes kept. */
    static String encode(String path) {
        return URLEncoder.encode(path, StandardCharsets.UTF_8).replace("%2F", "/").replace("+", "%20");
    }
}
