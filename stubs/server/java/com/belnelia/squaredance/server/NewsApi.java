package com.belnelia.squaredance.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Server stand-in: the square-dance news (api/SquareDance/GetSquareNew...).
 */
final class NewsApi {

    private NewsApi() {
    }

    static void register(Routes routes) {
        routes.add("api/SquareDance/GetSquareNewList", NewsApi::list);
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
}
