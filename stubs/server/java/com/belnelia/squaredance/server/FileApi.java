package com.belnelia.squaredance.server;

import java.io.IOException;
import java.io.InputStream;

/**
 * Server stand-in: the posters, news images, dance videos and songs the catalog names, at
 * http://media.squaredance.example/files/<path> (any host), from resources/server/files/<path>.
 */
final class FileApi {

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
        return Reply.bytes(type, data);
    }
}
