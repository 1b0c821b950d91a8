package com.belnelia.squaredance.server;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Server stand-in: the table of the calls it answers. Each area class (DanceApi, NewsApi, ...)
 * adds its paths from a static register(Routes), called in StubServer.start(). A path is matched
 * without its leading slash, regardless of case and of the host it was sent to; a path ending in
 * "/*" takes every path below it, and the part below is Request.rest().
 */
public final class Routes {

    /** Answers one call. */
    public interface Handler {
        Reply handle(Request req) throws Exception;
    }

    private final Map<String, Handler> exact = new HashMap<>();
    private final Map<String, Handler> prefixes = new HashMap<>();

    public void add(String path, Handler handler) {
        String key = path.toLowerCase(Locale.ROOT);
        Map<String, Handler> map = exact;
        if (key.endsWith("/*")) {
            key = key.substring(0, key.length() - 1);
            map = prefixes;
        }
        if (map.put(key, handler) != null) {
            throw new IllegalStateException("route added twice: " + path);
        }
    }

    /** The handler for the request's path, or null; sets Request.rest() for a "/*" route. */
    Handler find(Request req) {
        String path = req.path.toLowerCase(Locale.ROOT);
        Handler handler = exact.get(path);
        String best = null;
        if (handler == null) {
            for (String prefix : prefixes.keySet()) {
                if (path.startsWith(prefix) && (best == null || prefix.length() > best.length())) {
                    best = prefix;
                }
            }
        }
        if (best != null) {
            handler = prefixes.get(best);
            req.rest = req.path.substring(best.length());
        }
        return handler;
    }
}
