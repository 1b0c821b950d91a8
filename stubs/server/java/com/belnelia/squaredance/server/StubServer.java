package com.belnelia.squaredance.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * Server stand-in for the app's own servers (BaseConstants' hosts, the upload and media hosts),
 * which can't be had. It runs in-process on a free port and is reached through the JVM's proxy
 * setting, so the hosts in the app stay as they are: every call, on any host, is answered by path
 * from one in-memory State. Tests and the start call start(), then read and change state().
 */
public final class StubServer {

    private static final State STATE = new State();
    private static final Routes ROUTES = new Routes();
    private static HttpServer server;
    /** A test's own answer to a call (a reply the stand-in never gives), tried first; null hands it on. */
    public static volatile Routes.Handler intercept;

    private StubServer() {
    }

    /**
     * Starts the server once (later calls find it running) and points http.proxyHost/http.proxyPort
     * at it; returns its port.
     */
    public static synchronized int start() {
        if (server == null) {
            // Each area of the app's server adds its calls here.
            FileApi.register(ROUTES);
            DanceApi.register(ROUTES);
            SearchApi.register(ROUTES);
            NewsApi.register(ROUTES);
            AccountApi.register(ROUTES);
            UpdateApi.register(ROUTES);
            CollectApi.register(ROUTES);
            HistoryApi.register(ROUTES);
            DanceDetailApi.register(ROUTES);
            CommentApi.register(ROUTES);
            ImageHostApi.register(ROUTES);
            UploadApi.register(ROUTES);
            MeApi.register(ROUTES);
            STATE.reset();
            try {
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            server.createContext("/", StubServer::handle);
            server.start();
        }
        int port = server.getAddress().getPort();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        return port;
    }

    public static State state() {
        return STATE;
    }

    private static void handle(HttpExchange ex) throws IOException {
        Request req = null;
        Reply reply;
        try {
            req = new Request(ex);
            Routes.Handler handler = ROUTES.find(req);
            reply = intercept == null ? null : intercept.handle(req);
            if (reply == null) {
                reply = handler == null ? Reply.status(404) : handler.handle(req);
            }
        } catch (Request.LoginNeeded e) {
            reply = Reply.status(401);
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.status(500);
        }
        System.err.println("[stub-server] " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> "
                + reply.status + " (" + reply.body.length + " bytes)");
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        reply.headers.forEach(ex.getResponseHeaders()::set);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }
}
