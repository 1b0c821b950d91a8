package com.belnelia.squaredance.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Server stand-in: one dance (api/SquareDance/GetDanceDetail), its play count
 * (api/SquareDance/UpdatePlayCount) and the topic zones (api/SquareDance?zoneType=).
 */
final class DanceDetailApi {

    private DanceDetailApi() {
    }

    static void register(Routes routes) {
        routes.add("api/SquareDance/GetDanceDetail", DanceDetailApi::detail);
        routes.add("api/SquareDance/UpdatePlayCount", DanceDetailApi::playCount);
        routes.add("api/SquareDance", DanceDetailApi::zones);
    }

    /** The dance or song of that ID, or null. */
    static State.Item item(String id) {
        for (State.Item item : StubServer.state().items) {
            if (item.ID.equals(id)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Data: the item as VideoCourseDetail reads it, with IsCollect for the caller (false without a
     * login) and userPhoto, the photo of the account that uploaded it.
     */
    static Reply detail(Request req) {
        State.Item item = item(req.param("ID", ""));
        if (item == null) {
            return Reply.fail("舞蹈不存在");
        }
        JsonObject data = Reply.GSON.toJsonTree(item).getAsJsonObject();
        Integer accountId = CollectApi.accountOrNull(req);
        data.addProperty("IsCollect", accountId != null && CollectApi.has(accountId, item.CategoryID, item.ID));
        data.addProperty("IsDeleted", false);
        data.addProperty("IsFocus", false);
        State.Account author = StubServer.state().accounts.get(item.AccountID);
        data.addProperty("userPhoto", author == null ? null : author.PhotoPath);
        return Reply.ok(data);
    }

    /** One more play of the item ID; Data is the new count. */
    static Reply playCount(Request req) {
        State.Item item = item(req.param("ID", ""));
        if (item == null) {
            return Reply.fail("舞蹈不存在");
        }
        synchronized (DanceDetailApi.class) {
            item.PlayCount++;
            return Reply.ok(item.PlayCount);
        }
    }

    /**
     * The zones of zoneType (1 this issue, 0 earlier ones; all when not sent), paged, each with
     * its dances as ZoneMusicList (VideoTopicsBean).
     */
    static Reply zones(Request req) {
        int zoneType = req.intParam("zoneType", -1);
        List<JsonObject> found = new ArrayList<>();
        for (State.Zone zone : StubServer.state().zones) {
            if (zoneType != -1 && zone.ZoneType != zoneType) {
                continue;
            }
            JsonObject json = Reply.GSON.toJsonTree(zone).getAsJsonObject();
            json.remove("ItemIDs");
            JsonArray dances = new JsonArray();
            for (String id : zone.ItemIDs) {
                State.Item item = item(id);
                if (item != null) {
                    JsonObject dance = Reply.GSON.toJsonTree(item).getAsJsonObject();
                    dance.addProperty("ZoneID", zone.ID);
                    dance.addProperty("UploadName", item.AuthorName);
                    dances.add(dance);
                }
            }
            json.add("ZoneMusicList", dances);
            found.add(json);
        }
        return Reply.page(found, req);
    }
}
