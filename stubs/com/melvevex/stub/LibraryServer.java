// Stand-in for the online library's web API (v2/library: folders, files, upload, info) and its
// OAuth sign-in page, which are not reachable here. Holds the library in memory from a seed file.
package com.melvevex.stub;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;

/**
 * Usage: LibraryServer <seed.json> [port] (port 0 = any free port); prints its base URL.
 * Library calls need the api_key parameter and a Bearer token issued by /oauth2/authorize/grant
 * for that client id; /content/{id} and /content/{id}/thumbnail are open.
 */
public class LibraryServer {

    /** A folder of the library; parentId 0 means a top folder. */
    public static class StoredFolder {
        public long id;
        public String name;
        public long parentId;
    }

    /** A file of the library with its bytes. */
    public static class StoredFile {
        public long id;
        public String name;
        public String description;
        public long folderId;
        public String source;
        public String type;
        public String status = "ACTIVE";
        public byte[] data;
        public int width;
        public int height;
        public Date created;
        public Date modified;
    }

    private static final ObjectMapper MAPPER = new ObjectMapper();
    private static final Pattern ID_LIST = Pattern.compile("\\d+(,\\d+)*");

    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final String baseUrl;
    private final Map<Long, StoredFolder> folders = new LinkedHashMap<Long, StoredFolder>();
    private final Map<Long, StoredFile> files = new TreeMap<Long, StoredFile>();
    /** token -> {client id, username} */
    private final Map<String, String[]> tokens = new HashMap<String, String[]>();
    private final SecureRandom random = new SecureRandom();
    private int pageSize = 50;
    private long spaceLimit = -1;
    private int maxFiles = 0;
    private long maxUploadSize = 10 * 1024 * 1024;
    private int failUploads = 0;

    public static void main(String[] args) throws IOException {
        LibraryServer server = start(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println(server.getBaseUrl());
    }

    public static LibraryServer start(File seedFile, int port) throws IOException {
        return new LibraryServer(MAPPER.readTree(seedFile), port);
    }

    /**
     * The whole library is built in memory from the seed file, so nothing changed through the API
     * survives stop or a restart.
     */
    private LibraryServer(JsonNode seed, int port) throws IOException {
        pageSize = seed.path("page_size").asInt(pageSize);
        spaceLimit = seed.path("space_limit").asLong(spaceLimit);
        maxFiles = seed.path("max_files").asInt(maxFiles);
        maxUploadSize = seed.path("max_upload_size").asLong(maxUploadSize);
        for (JsonNode folder : seed.path("folders")) {
            addFolders(folder, 0);
        }
        for (JsonNode f : seed.path("files")) {
            StoredFile file = addFile(f.path("name").asText(), f.path("folder_id").asLong(), f.path("source").asText(),
                    f.path("type").asText(), Base64.getDecoder().decode(f.path("data").asText()));
            files.remove(file.id);
            file.id = f.path("id").asLong(file.id);
            file.description = f.path("description").asText("");
            file.created = new Date(System.currentTimeMillis() - f.path("age_days").asLong() * 24L * 3600 * 1000);
            file.modified = file.created;
            files.put(file.id, file);
        }

        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
        http.createContext("/", this::handle);
        http.setExecutor(executor);
        http.start();
    }

    private void addFolders(JsonNode node, long parentId) {
        StoredFolder folder = new StoredFolder();
        folder.id = node.path("id").asLong();
        folder.name = node.path("name").asText();
        folder.parentId = parentId;
        folders.put(folder.id, folder);
        for (JsonNode child : node.path("children")) {
            addFolders(child, folder.id);
        }
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** The file, or null when there is none (e.g. deleted). */
    public synchronized StoredFile getFile(long id) {
        return files.get(id);
    }

    public synchronized List<StoredFile> getFiles() {
        return new ArrayList<StoredFile>(files.values());
    }

    /** Adds a file created now, with the next free id. */
    public synchronized StoredFile addFile(String name, long folderId, String source, String type, byte[] data) {
        StoredFile file = new StoredFile();
        file.id = files.isEmpty() ? 1 : ((TreeMap<Long, StoredFile>) files).lastKey() + 1;
        file.name = name;
        file.description = "";
        file.folderId = folderId;
        file.source = source;
        file.type = type.toUpperCase();
        file.data = data;
        file.created = new Date();
        file.modified = file.created;
        if (isImage(file)) {
            try {
                BufferedImage image = ImageIO.read(new ByteArrayInputStream(data));
                if (image != null) {
                    file.width = image.getWidth();
                    file.height = image.getHeight();
                }
            } catch (IOException e) {
                // unreadable image: 0 x 0
            }
        }
        files.put(file.id, file);
        return file;
    }

    /** The next count uploads answer 500. */
    public synchronized void failUploads(int count) {
        failUploads = count;
    }

    /** What the sign-in grant does: a new random token for the user and client id. */
    public synchronized String issueToken(String clientId, String username) {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        tokens.put(token.toString(), new String[] { clientId, username });
        return token.toString();
    }

    // ----------------------------------------------------------------

    private void handle(HttpExchange ex) throws IOException {
        try {
            // The raw text: a next link sent as "//v2/..." would otherwise parse as an authority.
            String raw = ex.getRequestURI().toString();
            int q = raw.indexOf('?');
            String path = (q < 0 ? raw : raw.substring(0, q)).replaceAll("/+", "/");
            Map<String, String> query = parseQuery(q < 0 ? null : raw.substring(q + 1));
            String method = ex.getRequestMethod();
            Matcher m;
            if (path.equals("/oauth2/authorize")) {
                authorize(ex, query);
            } else if (path.equals("/oauth2/authorize/grant")) {
                grant(ex, query);
            } else if ((m = Pattern.compile("/content/(\\d+)(/thumbnail)?").matcher(path)).matches()) {
                content(ex, Long.parseLong(m.group(1)), m.group(2) != null);
            } else if (!path.startsWith("/v2/library/")) {
                send(ex, 404, "not found");
            } else if (!authorized(ex, query)) {
                send(ex, 401, "unauthorized");
            } else {
                synchronized (this) {
                    library(ex, method, path.substring("/v2/library/".length()), query);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, String.valueOf(e));
        }
    }

    private void library(HttpExchange ex, String method, String path, Map<String, String> query) throws IOException {
        Matcher m;
        boolean get = method.equals("GET");
        if (get && path.equals("info")) {
            sendJson(ex, 200, info());
        } else if (get && path.equals("folders")) {
            List<Object> roots = new ArrayList<Object>();
            for (StoredFolder folder : folders.values()) {
                if (folder.parentId == 0) {
                    roots.add(folderJson(folder));
                }
            }
            sendJson(ex, 200, page(roots, "/v2/library/folders?", query));
        } else if (get && (m = Pattern.compile("folders/(\\d+)/files").matcher(path)).matches()) {
            long folderId = Long.parseLong(m.group(1));
            if (!folders.containsKey(folderId)) {
                send(ex, 404, "no folder " + folderId);
                return;
            }
            List<Object> list = new ArrayList<Object>();
            for (StoredFile file : files.values()) {
                if (file.folderId == folderId) {
                    list.add(fileJson(file));
                }
            }
            sendJson(ex, 200, page(list, "/v2/library/" + path + "?", query));
        } else if (get && path.equals("files")) {
            String source = query.get("source");
            boolean all = source == null || source.equalsIgnoreCase("ALL");
            List<Object> list = new ArrayList<Object>();
            for (StoredFile file : files.values()) {
                if (all || source.equalsIgnoreCase(file.source)) {
                    list.add(fileJson(file));
                }
            }
            String prefix = "/v2/library/files?" + (all ? "" : "source=" + encode(source) + "&");
            sendJson(ex, 200, page(list, prefix, query));
        } else if (method.equals("POST") && path.equals("files")) {
            upload(ex);
        } else if (get && (m = Pattern.compile("files/uploadstatus/(" + ID_LIST + ")").matcher(path)).matches()) {
            // Upload stores a file before it answers 202, so a stored file always reports ACTIVE
            // here; an unknown id gives a FAILED entry in the list rather than an error status.
            List<Object> list = new ArrayList<Object>();
            for (String id : m.group(1).split(",")) {
                StoredFile file = files.get(Long.parseLong(id));
                Map<String, Object> status = new LinkedHashMap<String, Object>();
                status.put("file_id", Long.parseLong(id));
                status.put("status", file != null ? file.status : "FAILED");
                status.put("description", file != null ? "Upload complete" : "File not found");
                list.add(status);
            }
            sendJson(ex, 200, list);
        } else if ((m = Pattern.compile("files/(\\d+)").matcher(path)).matches() && (get || method.equals("PUT"))) {
            StoredFile file = files.get(Long.parseLong(m.group(1)));
            if (file == null) {
                send(ex, 404, "no file " + m.group(1));
            } else if (get) {
                sendJson(ex, 200, fileJson(file));
            } else {
                update(ex, file);
            }
        } else if (method.equals("DELETE") && (m = Pattern.compile("files/(" + ID_LIST + ")").matcher(path)).matches()) {
            List<Long> ids = new ArrayList<Long>();
            for (String id : m.group(1).split(",")) {
                ids.add(Long.parseLong(id));
            }
            if (!files.keySet().containsAll(ids)) {
                send(ex, 404, "no such file");
                return;
            }
            files.keySet().removeAll(ids);
            send(ex, 204, (byte[]) null);
        } else {
            send(ex, 404, "not found");
        }
    }

    private boolean authorized(HttpExchange ex, Map<String, String> query) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String apiKey = query.get("api_key");
        if (auth == null || !auth.startsWith("Bearer ") || apiKey == null || apiKey.isEmpty()) {
            return false;
        }
        synchronized (this) {
            String[] grant = tokens.get(auth.substring("Bearer ".length()).trim());
            return grant != null && grant[0].equals(apiKey);
        }
    }

    private void authorize(HttpExchange ex, Map<String, String> query) throws IOException {
        String clientId = query.get("client_id");
        String redirectUri = query.get("redirect_uri");
        if (clientId == null || redirectUri == null) {
            send(ex, 400, "client_id and redirect_uri are required");
            return;
        }
        // The sign-in form asks only for a username, with no password field.
        String html = "<html><body><h3>Sign in</h3><form action=\"/oauth2/authorize/grant\" method=\"get\">"
                + "<input type=\"hidden\" name=\"client_id\" value=\"" + escape(clientId) + "\">"
                + "<input type=\"hidden\" name=\"redirect_uri\" value=\"" + escape(redirectUri) + "\">"
                + "<input type=\"text\" name=\"username\"> <input type=\"submit\" value=\"Sign in\">"
                + "</form></body></html>";
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        send(ex, 200, html.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Any non-blank username is granted without a password, and the token comes back in the
     * redirect fragment as in the OAuth 2 implicit grant; a real provider authenticates the user
     * before it redirects.
     */
    private void grant(HttpExchange ex, Map<String, String> query) throws IOException {
        String clientId = query.get("client_id");
        String redirectUri = query.get("redirect_uri");
        String username = query.get("username");
        if (clientId == null || redirectUri == null || username == null || username.trim().isEmpty()) {
            send(ex, 400, "client_id, redirect_uri and username are required");
            return;
        }
        String token = issueToken(clientId, username.trim());
        ex.getResponseHeaders().set("Location", redirectUri + "#access_token=" + encode(token)
                + "&token_type=Bearer&username=" + encode(username.trim()));
        send(ex, 302, (byte[]) null);
    }

    private void content(HttpExchange ex, long id, boolean thumbnail) throws IOException {
        StoredFile file;
        synchronized (this) {
            file = files.get(id);
        }
        // The thumbnail is served as the file's own unscaled bytes, and fileJson gives it the full
        // width and height, rather than a reduced image.
        if (file == null || (thumbnail && !isImage(file))) {
            send(ex, 404, "not found");
            return;
        }
        String type = file.type.equals("JPG") ? "image/jpeg" : file.type.equals("PNG") ? "image/png"
                : file.type.equals("GIF") ? "image/gif" : file.type.equals("PDF") ? "application/pdf"
                : "application/octet-stream";
        ex.getResponseHeaders().set("Content-Type", type);
        send(ex, 200, file.data);
    }

    private void update(HttpExchange ex, StoredFile file) throws IOException {
        JsonNode body = MAPPER.readTree(ex.getRequestBody());
        String name = body.hasNonNull("name") ? body.get("name").asText() : file.name;
        long folderId = body.hasNonNull("folder_id") ? Long.parseLong(body.get("folder_id").asText()) : file.folderId;
        if (name.trim().isEmpty() || (folderId != 0 && !folders.containsKey(folderId))) {
            send(ex, 400, "invalid name or folder");
            return;
        }
        file.name = name;
        file.folderId = folderId;
        if (body.hasNonNull("description")) {
            file.description = body.get("description").asText();
        }
        file.modified = new Date();
        sendJson(ex, 200, fileJson(file));
    }

    /** Multipart form: text parts file_name, folder_id, description, source, file_type; file part "data". */
    private void upload(HttpExchange ex) throws IOException {
        String contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        int b = contentType.indexOf("boundary=");
        if (!contentType.startsWith("multipart/form-data") || b < 0) {
            send(ex, 415, "multipart/form-data expected");
            return;
        }
        byte[] body = ex.getRequestBody().readAllBytes();
        byte[] delimiter = ("--" + contentType.substring(b + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        Map<String, String> fields = new HashMap<String, String>();
        byte[] data = null;
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int partStart = start + delimiter.length + 2;
            int next = indexOf(body, delimiter, partStart);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
            String headers = new String(body, partStart, headerEnd - partStart, StandardCharsets.ISO_8859_1);
            byte[] value = Arrays.copyOfRange(body, headerEnd + 4, next - 2);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (name.find()) {
                if (headers.contains("filename=")) {
                    data = value;
                } else {
                    fields.put(name.group(1), new String(value, StandardCharsets.ISO_8859_1));
                }
            }
            start = next;
        }
        String folderId = fields.get("folder_id");
        if (data == null || fields.get("file_name") == null || fields.get("file_type") == null || fields.get("source") == null
                || folderId == null
                || (!folderId.equals("0") && !folders.containsKey(Long.parseLong(folderId)))) {
            send(ex, 400, "file_name, folder_id, source, file_type and data are required");
        } else if (data.length > maxUploadSize) {
            send(ex, 413, "file too large");
        } else if (failUploads > 0) {
            failUploads--;
            send(ex, 500, "upload failed");
        } else {
            StoredFile file = addFile(fields.get("file_name"), Long.parseLong(folderId), fields.get("source"),
                    fields.get("file_type"), data);
            file.description = fields.containsKey("description") ? fields.get("description") : "";
            ex.getResponseHeaders().set("Location", baseUrl + "/v2/library/files/" + file.id);
            send(ex, 202, (byte[]) null);
        }
    }

    private Map<String, Object> info() {
        long used = 0;
        int images = 0;
        for (StoredFile file : files.values()) {
            used += file.data.length;
            images += isImage(file) ? 1 : 0;
        }
        Map<String, Object> usage = new LinkedHashMap<String, Object>();
        usage.put("total_bytes_used", used);
        usage.put("total_bytes_remaining", spaceLimit < 0 ? -1 : Math.max(0, spaceLimit - used));
        usage.put("free_files_remaining", maxFiles > 0 ? Math.max(0, maxFiles - files.size()) : 0);
        usage.put("document_count", files.size() - images);
        usage.put("image_count", images);
        usage.put("file_count", files.size());
        Map<String, Object> info = new LinkedHashMap<String, Object>();
        info.put("max_premium_space_limit", spaceLimit);
        info.put("max_free_file_num", maxFiles);
        info.put("max_upload_size_limit", maxUploadSize);
        info.put("usage_summary", usage);
        return info;
    }

    /** One page from the offset in "next"; next_link repeats the prefix with the next offset. */
    private Map<String, Object> page(List<Object> items, String linkPrefix, Map<String, String> query) {
        int offset = query.containsKey("next") ? Integer.parseInt(query.get("next")) : 0;
        int end = Math.min(items.size(), offset + pageSize);
        Map<String, Object> pagination = new LinkedHashMap<String, Object>();
        if (end < items.size()) {
            pagination.put("next_link", linkPrefix + "next=" + end);
        }
        Map<String, Object> meta = new LinkedHashMap<String, Object>();
        meta.put("pagination", pagination);
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("meta", meta);
        result.put("results", items.subList(Math.min(offset, end), end));
        return result;
    }

    private Map<String, Object> folderJson(StoredFolder folder) {
        int count = 0;
        for (StoredFile file : files.values()) {
            count += file.folderId == folder.id ? 1 : 0;
        }
        List<Object> children = new ArrayList<Object>();
        for (StoredFolder child : folders.values()) {
            if (child.parentId == folder.id) {
                children.add(folderJson(child));
            }
        }
        Map<String, Object> json = new LinkedHashMap<String, Object>();
        json.put("id", folder.id);
        json.put("name", folder.name);
        json.put("item_count", count);
        json.put("parent_id", folder.parentId);
        json.put("children", children);
        return json;
    }

    private Map<String, Object> fileJson(StoredFile file) {
        StoredFolder folder = folders.get(file.folderId);
        Map<String, Object> thumbnail = new LinkedHashMap<String, Object>();
        thumbnail.put("url", baseUrl + "/content/" + file.id + "/thumbnail");
        thumbnail.put("width", file.width);
        thumbnail.put("height", file.height);
        Map<String, Object> json = new LinkedHashMap<String, Object>();
        json.put("id", file.id);
        json.put("name", file.name);
        json.put("description", file.description);
        json.put("folder", folder != null ? folder.name : "");
        json.put("folder_id", file.folderId);
        json.put("height", file.height);
        json.put("width", file.width);
        json.put("size", file.data.length);
        json.put("url", baseUrl + "/content/" + file.id);
        json.put("source", file.source);
        json.put("file_type", file.type);
        json.put("status", file.status);
        json.put("thumbnail", thumbnail);
        json.put("is_image", isImage(file));
        json.put("modified_date", date(file.modified));
        json.put("created_date", date(file.created));
        return json;
    }

    private static boolean isImage(StoredFile file) {
        return file.type.equals("JPG") || file.type.equals("PNG") || file.type.equals("GIF");
    }

    private static String date(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'+00:00'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<String, String>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                // The first value counts: a next link may carry "next" twice.
                if (!query.containsKey(key)) {
                    query.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }

    private static String encode(String value) {
        return URLEncoder.encode(value, StandardCharsets.UTF_8).replace("+", "%20");
    }

    private static String escape(String value) {
        return value.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static void sendJson(HttpExchange ex, int code, Object body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "application/json");
        send(ex, code, MAPPER.writeValueAsBytes(body));
    }

    private static void send(HttpExchange ex, int code, String message) throws IOException {
        if (message != null) {
            sendJson(ex, code, java.util.Collections.singletonMap("error_message", message));
        } else {
            send(ex, code, (byte[]) null);
        }
    }

    private static void send(HttpExchange ex, int code, byte[] body) throws IOException {
        ex.sendResponseHeaders(code, body == null || body.length == 0 ? -1 : body.length);
        if (body != null && body.length > 0) {
            ex.getResponseBody().write(body);
        }
        ex.close();
    }
}
