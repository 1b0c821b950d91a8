package com.belnelia.squaredance.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Server stand-in: the app's version check (api/GetAppVersion). The newest version and its notes
 * are a setting of the stand-in (setNewest; reset() goes back to the app's own 3.1.3, so a start
 * finds no update); its package is files/app/squaredance.apk, served by FileApi.
 */
public final class UpdateApi {

    public static final String PACKAGE_URL = "http://media.squaredance.example/files/app/squaredance.apk";
    private static final String FIRST = "3.1.3";

    private static volatile String newest = FIRST;
    private static volatile List<String> notes = new ArrayList<>();

    private UpdateApi() {
    }

    static void register(Routes routes) {
        routes.add("api/GetAppVersion", UpdateApi::version);
        StubServer.state().onReset(() -> setNewest(FIRST));
    }

    /** The version the server offers from now on, and what is new in it. */
    public static void setNewest(String version, String... whatIsNew) {
        notes = new ArrayList<>(Arrays.asList(whatIsNew));
        newest = version;
    }

    /** Whether the newest version is newer than versionId, and where its package is (UpdateBean). */
    static Reply version(Request req) {
        List<Map<String, String>> messages = new ArrayList<>();
        for (String note : notes) {
            Map<String, String> message = new LinkedHashMap<>();
            message.put("Keyword", note);
            messages.add(message);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("IsUpdate", compare(newest, req.param("versionId", "0")) > 0);
        data.put("UpAddress", PACKAGE_URL);
        data.put("VersionId", newest);
        data.put("UpdateMessageList", messages);
        return Reply.ok(data);
    }

    /** Compares dotted versions number by number ("3.10" is newer than "3.9"); a missing part is 0. */
    static int compare(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(number(x, i), number(y, i));
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int number(String[] parts, int i) {
        return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
    }
}
