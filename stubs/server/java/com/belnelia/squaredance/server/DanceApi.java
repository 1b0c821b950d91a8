package com.belnelia.squaredance.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Server stand-in: the dance videos and songs (api/SquareDance/...).
 */
final class DanceApi {

    private DanceApi() {
    }

    static void register(Routes routes) {
        routes.add("api/SquareDance/GetDanceOrMusicList", DanceApi::list);
    }

    /**
     * Dances (category "1") or songs ("0") whose name, singer or author contains the keyword (any
     * case), paged by pageIndex/pageSize; an empty keyword or category leaves that filter out. A
     * keyword that finds nothing is refused with a message; one that finds something counts for
     * the hot keywords (SearchApi) on its first page.
     */
    static Reply list(Request req) {
        String category = req.param("category", "").trim();
        String keyword = req.param("keyword", "").trim().toLowerCase(Locale.ROOT);
        List<State.Item> found = new ArrayList<>();
        for (State.Item item : StubServer.state().items) {
            if ((category.isEmpty() || category.equals(String.valueOf(item.CategoryID)))
                    && (contains(item.Name, keyword) || contains(item.Singer, keyword) || contains(item.AuthorName, keyword))) {
                found.add(item);
            }
        }
        if (found.isEmpty() && !keyword.isEmpty()) {
            return Reply.fail("没有找到相关内容");
        }
        if (req.intParam("pageIndex", 0) == 0) {
            SearchApi.searched(category, req.param("keyword", "").trim());
        }
        return Reply.page(found, req);
    }

    static boolean contains(String text, String keyword) {
        return keyword.isEmpty() || text != null && text.toLowerCase(Locale.ROOT).contains(keyword);
    }
}
