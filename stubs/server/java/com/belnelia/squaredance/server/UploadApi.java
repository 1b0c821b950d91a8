package com.belnelia.squaredance.server;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Server stand-in: a dance video's upload, as UploadAsyncTask, UploadListAdapter and
 * VideoDetailActivity speak it.
 * <ul>
 * <li>The big-file host (http://upload.example/bigfile/...): GET bigfile/?filesize=N gives {Token};
 * GET bigfile/&lt;token&gt; the upload's state {FileSize, BlockSize, TotalBlocks, IncompleteBlocks,
 * Progress, Token, incomplete:{blockIndex, start, end}} with the first block still missing; POST
 * bigfile/&lt;token&gt;/&lt;i&gt; (multipart part "file") keeps block i, bytes [i*BlockSize, +BlockSize)
 * of the file, and answers the state, without incomplete once every block is in; GET
 * bigfile/&lt;token&gt;?filename=X joins the blocks into the file and answers the {url} it is then
 * served at (uploads/&lt;token&gt;/X).</li>
 * <li>The media host (media-manage): Video/Upload?url&amp;key&amp;encoding takes a file of the big-file
 * host to transcode under key; Video/Info?key answers {encoding, url}, encoding "" until the
 * transcoding, stood in by a short delay, is done.</li>
 * <li>api/SquareDance/EditSquareDanceEntity adds the dance to the catalog under the account;
 * api/SquareDance/GetDanceOrMusicStatusFlag pages the signed-in account's dances, StatusFlag 0
 * (审核中) while the video is transcoding, then 1 (审核通过).</li>
 * </ul>
 */
public final class UploadApi {

    private static final int BLOCK_SIZE = 1024 * 1024;
    private static final long TRANSCODE_MILLIS = 1500;

    /** Block size given to new uploads. */
    public static volatile int blockSize = BLOCK_SIZE;
    /** Bytes of blocks the host has room for, over all unfinished uploads; a block past it gets 507. */
    public static volatile long room = Long.MAX_VALUE;
    /** How long Video/Info reports a video as still transcoding (read at each call). */
    public static volatile long transcodeMillis = TRANSCODE_MILLIS;

    private static final class Upload {
        final String token = UUID.randomUUID().toString().replace("-", "");
        final long fileSize;
        final int blockSize;
        final byte[][] blocks;

        Upload(long fileSize, int blockSize) {
            this.fileSize = fileSize;
            this.blockSize = blockSize;
            blocks = new byte[(int) ((fileSize + blockSize - 1) / blockSize)][];
        }

        long length(int index) {
            return Math.min(blockSize, fileSize - (long) index * blockSize);
        }
    }

    private static final class Job {
        final String url;
        final String encoding;
        final long startedAt = System.currentTimeMillis();

        Job(String url, String encoding) {
            this.url = url;
            this.encoding = encoding;
        }

        boolean ready() {
            return System.currentTimeMillis() - startedAt >= transcodeMillis;
        }
    }

    private static final Map<String, Upload> UPLOADS = new ConcurrentHashMap<>();
    /** Joined files by their path below uploads/ ("token/name"). */
    private static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();
    /** Transcoding jobs by key (the dance's ResourceKey). */
    private static final Map<String, Job> JOBS = new ConcurrentHashMap<>();

    private UploadApi() {
    }

    static void register(Routes routes) {
        routes.add("bigfile", UploadApi::token);
        routes.add("bigfile/*", UploadApi::bigfile);
        routes.add("uploads/*", UploadApi::file);
        routes.add("Video/Upload", UploadApi::transcode);
        routes.add("Video/Info", UploadApi::info);
        routes.add("api/SquareDance/EditSquareDanceEntity", UploadApi::addDance);
        routes.add("api/SquareDance/GetDanceOrMusicStatusFlag", UploadApi::myDances);
        StubServer.state().onReset(() -> {
            UPLOADS.clear();
            FILES.clear();
            JOBS.clear();
            blockSize = BLOCK_SIZE;
            room = Long.MAX_VALUE;
            transcodeMillis = TRANSCODE_MILLIS;
        });
    }

    static Reply token(Request req) {
        long size = Long.parseLong(req.param("filesize", "0").trim());
        if (size <= 0) {
            return Reply.status(400);
        }
        Upload upload = new Upload(size, blockSize);
        UPLOADS.put(upload.token, upload);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("Token", upload.token);
        return Reply.json(reply);
    }

    /** bigfile/&lt;token&gt; (state, or with filename the joined file's url) and bigfile/&lt;token&gt;/&lt;i&gt; (a block). */
    static Reply bigfile(Request req) {
        String[] parts = req.rest().split("/");
        Upload upload = UPLOADS.get(parts[0]);
        if (upload == null) {
            return Reply.status(404);
        }
        synchronized (upload) {
            if (parts.length == 2 && "POST".equals(req.method)) {
                return block(upload, Integer.parseInt(parts[1]), req);
            }
            String name = req.param("filename");
            return name == null ? Reply.json(state(upload, true)) : join(upload, name, req.host);
        }
    }

    private static Reply block(Upload upload, int index, Request req) {
        Request.Part part = req.files.isEmpty() ? null : req.files.get(0);
        if (index < 0 || index >= upload.blocks.length || part == null || part.data.length != upload.length(index)) {
            return Reply.status(400);
        }
        long used = 0;
        for (Upload each : UPLOADS.values()) {
            for (byte[] block : each.blocks) {
                used += block == null ? 0 : block.length;
            }
        }
        if (upload.blocks[index] == null && used + part.data.length > room) {
            return Reply.status(507);
        }
        upload.blocks[index] = part.data;
        return Reply.json(state(upload, false));
    }

    private static Reply join(Upload upload, String name, String host) {
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        for (byte[] block : upload.blocks) {
            if (block == null) {
                return Reply.status(409);
            }
            file.write(block, 0, block.length);
        }
        String path = upload.token + "/" + name;
        FILES.put(path, file.toByteArray());
        UPLOADS.remove(upload.token);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("url", "http://" + host + "/uploads/" + ImageHostApi.encode(path));
        return Reply.json(reply);
    }

    /**
     * The upload's state; incomplete is the first block still missing, or with every block in,
     * the end of the file (a block reply then leaves it out, which tells the app it is done).
     */
    private static Map<String, Object> state(Upload upload, boolean alwaysIncomplete) {
        int missing = 0;
        int first = upload.blocks.length;
        for (int i = upload.blocks.length - 1; i >= 0; i--) {
            if (upload.blocks[i] == null) {
                missing++;
                first = i;
            }
        }
        Map<String, Object> state = new LinkedHashMap<>();
        state.put("FileSize", upload.fileSize);
        state.put("BlockSize", upload.blockSize);
        state.put("TotalBlocks", upload.blocks.length);
        state.put("IncompleteBlocks", missing);
        state.put("Progress", 100.0 * (upload.blocks.length - missing) / upload.blocks.length);
        state.put("Token", upload.token);
        if (missing > 0 || alwaysIncomplete) {
            Map<String, Object> incomplete = new LinkedHashMap<>();
            long start = Math.min((long) first * upload.blockSize, upload.fileSize);
            incomplete.put("blockIndex", first);
            incomplete.put("start", start);
            incomplete.put("end", missing > 0 ? start + upload.length(first) : start);
            state.put("incomplete", incomplete);
        }
        return state;
    }

    static Reply file(Request req) {
        byte[] data = FILES.get(req.rest());
        return data == null ? Reply.status(404) : Reply.bytes("video/mp4", data);
    }

    static Reply transcode(Request req) {
        String key = req.param("key", "");
        String url = req.param("url", "");
        if (key.isEmpty() || !FILES.containsKey(filePath(url))) {
            return Reply.status(404);
        }
        JOBS.put(key, new Job(url, req.param("encoding", "")));
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("key", key);
        return Reply.json(reply);
    }

    static Reply info(Request req) {
        Job job = JOBS.get(req.param("key", ""));
        if (job == null) {
            return Reply.status(404);
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("encoding", job.ready() ? job.encoding : "");
        reply.put("url", job.ready() ? job.url : "");
        return Reply.json(reply);
    }

    /** The form's dance, added to the catalog (newest first) under the form's AccountID. */
    static Reply addDance(Request req) {
        State state = StubServer.state();
        State.Account account = state.accounts.get(req.intParam("AccountID", -1));
        String name = req.param("Name", "").trim();
        if (account == null || name.isEmpty() || !FILES.containsKey(filePath(req.param("Url", "")))) {
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("ResultCode", 1);
            reply.put("ResultMessage", account == null ? "账号不存在" : "参数错误");
            reply.put("Data", false);
            return Reply.json(reply);
        }
        State.Item item = new State.Item();
        synchronized (state) {
            int id = 0;
            for (State.Item each : state.items) {
                id = Math.max(id, each.ID.matches("\\d+") ? Integer.parseInt(each.ID) : 0);
            }
            item.ID = String.valueOf(id + 1);
            item.CategoryID = req.intParam("CategoryID", 1);
            item.Name = name;
            item.AuthorName = account.UserName;
            item.Singer = req.param("Singer", "");
            item.AccountID = account.ID;
            item.CreatedBy = account.ID;
            item.CreatedTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
            item.VideoLong = req.param("VideoLong", "");
            item.ResourceKey = req.param("ResourceKey", "");
            item.Poster = req.param("Poster", "");
            item.Url = req.param("Url", "");
            state.items.add(0, item);
        }
        return Reply.ok(true);
    }

    /** The signed-in account's dances, newest first, each with its StatusFlag. */
    static Reply myDances(Request req) {
        int accountId = req.accountId();
        List<JsonObject> mine = new ArrayList<>();
        for (State.Item item : StubServer.state().items) {
            if (item.AccountID == accountId) {
                JsonObject row = Reply.GSON.toJsonTree(item).getAsJsonObject();
                Job job = JOBS.get(item.ResourceKey == null ? "" : item.ResourceKey);
                row.addProperty("StatusFlag", job != null && !job.ready() ? 0 : 1);
                mine.add(row);
            }
        }
        return Reply.page(mine, req);
    }

    /** The path below uploads/ of one of this host's file urls, or "". */
    private static String filePath(String url) {
        try {
            String path = URI.create(url).getPath();
            return path != null && path.startsWith("/uploads/") ? path.substring(9) : "";
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
}
