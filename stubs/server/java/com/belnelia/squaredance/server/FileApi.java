package com.belnelia.squaredance.server;

import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Server stand-in: the posters, news images, dance videos and songs the catalog names, at
 * http://media.squaredance.example/files/<path> (any host), from resources/server/files/<path>.
 * A "Range: bytes=from-[to]" request gets that part (206), as the app's downloads resume.
 */
final class FileApi {

    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

    private FileApi() {
    }

    static void register(Routes routes) {
        routes.add("files/*", FileApi::file);
    }

    static Reply file(Request req) throws IOException {
        InputStream in = FileApi.class.getResourceAsStream("/server/files/" + req.rest());
        if (in == null) {
            return Reply.status(404);
        }
        byte[] data;
        try {
            data = Request.readAll(in);
        } finally {
            in.close();
        }
        String name = req.rest().toLowerCase();
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".mp3") ? "audio/mpeg"
                : name.endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
        Matcher range = RANGE.matcher(String.valueOf(req.header("Range")).trim());
        if (range.matches()) {
            int from = Integer.parseInt(range.group(1));
            int to = range.group(2).isEmpty() ? data.length - 1 : Math.min(Integer.parseInt(range.group(2)), data.length - 1);
            return from > to ? Reply.status(416) : Reply.partial(type, data, from, to);
        }
        return Reply.bytes(type, data);
    }
}
