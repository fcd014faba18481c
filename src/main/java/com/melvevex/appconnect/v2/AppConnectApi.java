/*
 * Client for a remote file library web service: each request method builds one relative path,
 * sends one HTTP call and returns a Result that pairs the Response with a value taken from it on
 * the expected success status. Paths pass through buildQueryUrl, which appends query pairs and the
 * api key, then through buildUrl, which resolves them against baseUri or a mock server.
 * performRequest sends GET, DELETE and JSON PUT calls, and executeMultipartRequest streams a
 * multipart upload. Both of these turn connection failures into local 400, 408 or 500 responses
 * instead of throwing, while the public methods wrap I/O and JSON errors in MelveVexApiException.
 */
package com.melvevex.appconnect.v2;

import android.net.Uri;

import com.melvevex.appconnect.BaseWebServiceApi;
import com.melvevex.appconnect.MelveVexApiException;
import com.melvevex.appconnect.v2.library.File;
import com.melvevex.appconnect.v2.library.FileSource;
import com.melvevex.appconnect.v2.library.FileUploadProgressCallback;
import com.melvevex.appconnect.v2.library.LibraryFiles;
import com.melvevex.appconnect.v2.library.LibraryFolders;
import com.melvevex.appconnect.v2.library.LibraryInfo;
import com.melvevex.appconnect.v2.library.ProgressInputStream;
import com.melvevex.appconnect.v2.library.UploadFileStatus;
import com.melvevex.util.Ln;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.google.mockwebserver.MockWebServer;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.commons.io.IOUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance holds one api key, a base address fixed at construction and one ObjectMapper
 * reused for every response body; the access token comes from BaseWebServiceApi and is read again
 * on each request.
 */
public class AppConnectApi extends BaseWebServiceApi {

    /**
     * Field names of the upload form; fileNameKey also picks which field supplies the filename of
     * the file part.
     */
    private final String     fileNameKey       = "file_name";

    private final String     folderIdKey       = "folder_id";

    private final String     descriptionKey    = "description";

    private final String     sourceKey         = "source";

    private final String     fileTypeKey       = "file_type";

    /**
     * Static so that the static getBaseUrl can format it; its single %s slot receives the prefix.
     */
    private static String    apiUrlFormat      = "https://api.%sconstantcontact.com";

    /**
     * Pieces of the multipart body: each part opens with "--" + boundary + CRLF, the body ends
     * with "--" + boundary + "--" + CRLF, and the same boundary goes into the Content-Type header.
     */
    private final String     lineEnd           = "\r\n";

    private final String     boundaryPrefix    = "--";

    private final String     boundary          = "***********";

    /**
     * Sent as the api_key query parameter on every URL built by buildQueryUrl.
     */
    private final String     apiKey;

    /**
     * Parsed once in the constructor, so a later change to the mylibrary.api.url property does not
     * move an existing instance.
     */
    private Uri              baseUri;

    private ObjectMapper     mapper;

    /**
     * When non-null, buildUrl sends every request to this server instead of baseUri.
     */
    private MockWebServer    mockServer;

    public AppConnectApi(String apiKey, String accessToken) {
        super(accessToken);

        // An empty key counts as missing, so "" throws just as null does, before any other field
        // is set.
        if (apiKey == null || apiKey.isEmpty()) throw new IllegalArgumentException("apiKey is null");

        this.apiKey = apiKey;
        baseUri = Uri.parse(getBaseUrl());

        mapper = new ObjectMapper();
        // Unknown fields in responses are ignored, so extra server properties do not fail parsing;
        // dates written by this mapper come out as text rather than numeric timestamps.
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        mapper.configure(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS, false);
    }

    /**
     * The address of the web service, which also serves the sign-in pages. The mylibrary.api.url
     * system property sets it; by default the prefix from buildUrlPrefix goes right after "api."
     * in the host.
     */
    public static String getBaseUrl() {
        return System.getProperty("mylibrary.api.url", String.format(apiUrlFormat, buildUrlPrefix()));
    }

    /**
     * GET /v2/library/info
     * */
    @SuppressWarnings("unchecked")
    public Result<LibraryInfo> getLibraryInfo() throws MelveVexApiException {
        Response response = null;

        try {
            response = executeRequest("GET", "v2/library/info");

            LibraryInfo result = null;

            // Non-200 responses are not thrown. The Result carries the response with a null value,
            // and only I/O or JSON failures become MelveVexApiException.
            if (response.statusCode == 200) {

                InputStream i_stream = new BufferedInputStream(response.inputStream);

                result = mapper.readValue(i_stream, LibraryInfo.class);
            }

            return new Result(response, result);

        } catch (JsonMappingException e) {
            Ln.debug(e);
            throw new MelveVexApiException(e);
        } catch (JsonParseException e) {
            Ln.debug(e);
            throw new MelveVexApiException(e);
        } catch (IOException e) {
            Ln.debug(e);
            throw new MelveVexApiException(e);
        }
    }

    /**
     * Fetches the first page; the getFolders doc lists the next-link form that later calls pass to
     * getFolders directly.
     */
    public Result<LibraryFolders> getLibraryFolders() throws MelveVexApiException {

        return getFolders("v2/library/folders");
    }

    /**
     * GET /v2/library/folders
     * GET /{nextLink}
     * */
    @SuppressWarnings("unchecked")
    public Result<LibraryFolders> getFolders(String url) throws MelveVexApiException {

        Response response = null;

        try {
            // No query pairs are passed, so buildQueryUrl adds only api_key to whatever query url
            // already carries.
            response = executeRequest("GET", url);

            LibraryFolders result = null;

            if (response.statusCode == 200) {

                InputStream i_stream = new BufferedInputStream(response.inputStream);

                result = mapper.readValue(i_stream, LibraryFolders.class);
            }

            return new Result(response, result);

        } catch (JsonMappingException e) {
            Ln.debug(e);
            throw new MelveVexApiException(e);
        } catch (JsonParseException e) {
            Ln.debug(e);
            throw new MelveVexApiException(e);
        } catch (IOException e) {
            Ln.debug(e);
            throw new MelveVexApiException(e);
        }
    }

    /**
     * GET /v2/library/folders/{folder_id}/files
     * */
    public Result<LibraryFiles> getFilesInFolder(long folderId) throws MelveVexApiException {

        StringBuilder url = new StringBuilder();
        // Example: folderId 42 gives "v2/library/folders/42/files"; the id goes into the path
        // as-is, with no range check.
        url.append("v2/library/folders/")
            .append(folderId)
            .append("/files");

        return getFiles(url.toString());

    }

    /**
     * GET /v2/library/files
     * GET /{nextLink}
     * */
    @SuppressWarnings("unchecked")
    public Result<LibraryFiles> getFiles(String url) throws MelveVexApiException {

        Response response = null;

        try {
            // Unlike fetchFiles, a leading "/" in url is not stripped here.
            response = executeRequest("GET", url);

            LibraryFiles result = null;

            if (response.statusCode == 200) {

                InputStream i_stream = new BufferedInputStream(response.inputStream);

                result = mapper.readValue(i_stream, LibraryFiles.class);
            }

            return new Result(response, result);

        } catch (JsonMappingException e) {
            Ln.debug(e);
            throw new MelveVexApiException(e);
        } catch (JsonParseException e) {
            Ln.debug(e);
            throw new MelveVexApiException(e);
        } catch (IOException e) {
            Ln.debug(e);
            throw new MelveVexApiException(e);
        }
    }

    /**
     * GET /v2/library/files
     * */
    public Result<LibraryFiles> getFilesBySource(FileSource source) throws MelveVexApiException {

        // The source becomes the source query parameter; a null source adds no parameter at all.
        return fetchFiles("v2/library/files", source);
    }

    /**
     * GET /{nextLink}
     * */
    public Result<LibraryFiles> getFilesFromPath(String url) throws MelveVexApiException {

        // With a null source, only the link's own query and api_key are sent.
        return fetchFiles(url, null);
    }

    /**
     * Shared by getFilesBySource and getFilesFromPath; like the other getters it parses a
     * LibraryFiles page only on status 200.
     */
    @SuppressWarnings("unchecked")
    protected Result<LibraryFiles> fetchFiles(String url, FileSource source) throws MelveVexApiException {

        Response response = null;

        try {
            // Makes a link such as "/v2/library/files?next=abc" into the relative form
            // "v2/library/files?next=abc" used by every other call into buildUrl.
            String path = url.startsWith("/") ? url.substring(1) : url;

            // Pairs are passed as key then value: a source S gives "...?source=" + S.toString() +
            // "&api_key=..."; a null source is skipped by buildQueryUrl.
            response = executeRequest("GET", path, sourceKey, source);

            LibraryFiles result = null;

            if (response.statusCode == 200) {

                InputStream i_stream = new BufferedInputStream(response.inputStream);

                result = mapper.readValue(i_stream, LibraryFiles.class);
            }

            return new Result(response, result);

        } catch (JsonMappingException e) {
            Ln.debug(e);
            throw new MelveVexApiException(e);
        } catch (JsonParseException e) {
            Ln.debug(e);
            throw new MelveVexApiException(e);
        } catch (IOException e) {
            Ln.debug(e);
            throw new MelveVexApiException(e);
        }
    }

    /**
     * GET /v2/library/files/{file_id}
     * */
    @SuppressWarnings("unchecked")
    public Result<File> getFile(long fileId) throws MelveVexApiException {
        Response response = null;

        try {

            // Example: fileId 7 requests "v2/library/files/7".
            response = executeRequest("GET", "v2/library/files/" + fileId);

            File result = null;

            if (response.statusCode == 200) {

                InputStream i_stream = new BufferedInputStream(response.inputStream);

                result = this.mapper.readValue(i_stream, File.class);
            }

            return new Result(response, result);

        } catch (JsonMappingException e) {
            Ln.debug(e);
            throw new MelveVexApiException(e);
        } catch (JsonParseException e) {
            Ln.debug(e);
            throw new MelveVexApiException(e);
        } catch (IOException e) {
            Ln.debug(e);
            throw new MelveVexApiException(e);
        }
    }

    /**
     * DELETE /v2/library/files/{file_ids}
     * */
    @SuppressWarnings("unchecked")
    public Result<long[]> deleteFiles(long[] fileIds) throws MelveVexApiException {

        try {
            StringBuilder builder = new StringBuilder();
            int count = 0;
            int total = fileIds.length;

            for (long id : fileIds) {
                builder.append(id);

                // count++ compares before it increments, so a comma follows every id but the last:
                // [3, 7, 9] gives "3,7,9" and [5] gives "5".
                if (count++ < total - 1) builder.append(",");
            }

            Response response = executeRequest("DELETE", "v2/library/files/" + builder.toString());

            long[] result = null;

            // Only 204 counts as success, and the result then echoes the ids that were asked for,
            // since no body is parsed.
            if (response.statusCode == 204) result = fileIds;

            return new Result(response, result);

        } catch (Exception e) {
            throw new MelveVexApiException(e);
        }
    }

    /**
     * POST /v2/library/files
     * */
    @SuppressWarnings("unchecked")
    public Result<Long> uploadFile(File file, InputStream fileStream, FileUploadProgressCallback progressCallback)
            throws MelveVexApiException {

        try {

            // Multipart form fields. Each getter must return a non-null value.
            Map<String, String> formFields = new HashMap<String, String>();

            formFields.put(fileNameKey, file.getName());
            // The folder id is sent as its decimal text.
            formFields.put(folderIdKey, Long.toString(file.getFolderId()));
            formFields.put(descriptionKey, file.getDescription());
            formFields.put(sourceKey, file.getSource().toString());
            formFields.put(fileTypeKey, file.getFileType().toString());

            // The upload body is read from pIn, which is built from fileStream and
            // progressCallback, so the caller's stream is consumed inside executeMultipartRequest.
            ProgressInputStream pIn = new ProgressInputStream(fileStream, progressCallback);

            Response response = executeMultipartRequest("POST", "v2/library/files", formFields, pIn);
            // Only the status and headers are read, so the body is closed at once.
            IOUtils.closeQuietly(response.inputStream);

            Result result = null;

            // An accepted upload answers 202; any other status, including the local 400, 408 and
            // 500 ones, yields a null value.
            if (response.statusCode == 202) {
                // -1 stands for an accepted upload whose id could not be read from the Location
                // header.
                Long fileId = -1l;

                Map<String, List<String>> headerFields = response.headerFields;

                if (headerFields != null && headerFields.size() > 0) {
                    List<String> fileLocations = headerFields.get("Location");

                    // Example: Location ".../v2/library/files/12345" gives 12345. If there is no
                    // Location or no "/", the result stays -1. A non-numeric tail throws
                    // NumberFormatException, which becomes MelveVexApiException below.
                    if (fileLocations != null && fileLocations.size() == 1) {
                        String loc = fileLocations.get(0);
                        int fIdx = loc.lastIndexOf("/");

                        // the new file id is the last path segment of the Location header
                        if (fIdx > -1) {
                            fileId = Long.valueOf(loc.substring(fIdx + 1));
                        }
                    }
                }

                result = new Result(response, fileId);
            } else {
                result = new Result(response, null);
            }

            return result;

        } catch (Exception e) {
            Ln.debug(e);

            throw new MelveVexApiException(e);
        }
    }

    /**
     * GET /v2/library/files/uploadstatus/{uploadId}
     * */
    @SuppressWarnings("unchecked")
    public Result<UploadFileStatus[]> getUploadStatus(long uploadId) throws MelveVexApiException {

        try {
            Response response = executeRequest("GET", "v2/library/files/uploadstatus/" + Long.toString(uploadId));

            UploadFileStatus[] result = null;

            if (response.statusCode == 200) {
                InputStream i_stream = new BufferedInputStream(response.inputStream);

                // The body is a JSON array, read straight into UploadFileStatus[].
                result = this.mapper.readValue(i_stream, UploadFileStatus[].class);
            }

            return new Result(response, result);

        } catch (IOException e) {
            Ln.debug(e);
            throw new MelveVexApiException(e);
        }
    }

    /**
     * PUT /v2/library/files/{file_id}
     * */
    @SuppressWarnings("unchecked")
    public Result<File> updateFile(long fileId, String fileName, String description, long folderId) throws MelveVexApiException {

        try {
            JSONObject json = new JSONObject();

            try {
                // org.json's put removes the key when the value is null, so a null description or
                // fileName leaves that field out of the body; folder_id is sent as a string.
                json.put("folder_id", Long.toString(folderId));
                json.put("description", description);
                json.put("name", fileName);

            } catch (JSONException e) {
                // The JSONException is not attached as the cause.
                throw new MelveVexApiException();
            }

            // The JSON text reaches performRequest as the body, sent with Content-Type
            // application/json.
            Response response = executeRequestWithBody("PUT", "v2/library/files/" + Long.toString(fileId), json.toString());

            File result = null;

            if (response.statusCode == 200) {
                InputStream i_stream = new BufferedInputStream(response.inputStream);

                result = this.mapper.readValue(i_stream, File.class);
            }

            return new Result(response, result);
        } catch (IOException e) {
            Ln.debug(e);
            throw new MelveVexApiException(e);
        }
    }

    // ----------------------------------------------------------------
    // Helper methods
    // ----------------------------------------------------------------

    private URL buildUrl(String url) throws MalformedURLException {

        // mockServer.getUrl takes an absolute path, hence the added "/"; otherwise url is joined
        // onto baseUri.
        return (mockServer != null) ? mockServer.getUrl("/" + url) : new URL(Uri.withAppendedPath(baseUri, url).toString());
    }

    private Response executeRequest(String method, String url, Object... params) throws MalformedURLException {

        // The query is built before the base address is applied, so api_key is always present; a
        // null body means performRequest writes no payload.
        return performRequest(buildUrl(buildQueryUrl(url, params)), method, null);
    }

    private Response executeRequestWithBody(String method, String url, String body, Object... params) throws MalformedURLException {

        return performRequest(buildUrl(buildQueryUrl(url, params)), method, body);
    }

    private Response executeMultipartRequest(String method, String url, Map<String, String> params, InputStream fileStream, Object... queryParams)
            throws MalformedURLException {

        // queryParams become the URL's query pairs, while params become the multipart form fields.
        URL builtUrl = buildUrl(buildQueryUrl(url, queryParams));

        long startTime = System.currentTimeMillis();
        Response response = null;

        try {
            Ln.debug(method + " " + builtUrl);

            HttpURLConnection conn = (HttpURLConnection) builtUrl.openConnection();

            // 5 s to connect and 10 s for each read; a timeout becomes a local 408 below.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(10000);
            conn.addRequestProperty("Accept", "application/json");
            conn.addRequestProperty("Authorization", "Bearer " + getAccessToken().getToken());
            conn.setRequestMethod(method);

            // A body is written only for POST or PUT with at least one form field; otherwise
            // fileStream is never read and a bare request is sent.
            if ("POST".equals(method) || "PUT".equals(method)) {

                if (params != null && params.size() > 0) {

                    String filename = null;

                    conn.addRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
                    conn.setDoOutput(true);

                    // Opening the output stream sends the request headers, so Content-Type and
                    // setDoOutput must be set before it.
                    DataOutputStream request = new DataOutputStream(conn.getOutputStream());

                    Iterator<Map.Entry<String, String>> iter = params.entrySet().iterator();

                    while (iter.hasNext()) {

                        Map.Entry<String, String> entry = iter.next();

                        String key = entry.getKey();
                        String val = entry.getValue();

                        // The file_name value becomes the filename of the data part; without that
                        // field, string concatenation writes the text "null" as the filename.
                        if (fileNameKey.compareTo(key) == 0) {
                            filename = val;
                        }

                        // Each field is one text part: boundary line, three headers, a blank line,
                        // then the value; writeBytes sends the low eight bits of each char as one
                        // byte.
                        request.writeBytes(boundaryPrefix + boundary + lineEnd);
                        request.writeBytes("Content-Disposition: form-data; name=\"" + key + "\"" + lineEnd);
                        request.writeBytes("Content-Type: text/plain; charset=US-ASCII" + lineEnd);
                        request.writeBytes("Content-Transfer-Encoding: 8bit" + lineEnd);
                        request.writeBytes(lineEnd);
                        request.writeBytes(val);
                        request.writeBytes(lineEnd);
                    }

                    // The file part always comes after all fields, although HashMap gives the
                    // fields themselves no fixed order.
                    request.writeBytes(boundaryPrefix + boundary + lineEnd);
                    request.writeBytes("Content-Disposition: form-data; name=\"data\"; filename=\"" + filename + "\"" + lineEnd);
                    request.writeBytes("Content-Type: application/octet-stream" + lineEnd);
                    request.writeBytes("Content-Transfer-Encoding: binary" + lineEnd);
                    request.writeBytes(lineEnd);

                    try {
                        // Copies fileStream to its end, so the whole file is sent within this
                        // call; a read or write failure takes the IOException path and becomes a
                        // 500 response.
                        IOUtils.copy(fileStream, request);
                    } catch (IOException e) {
                        // The request is closed before the failure becomes a response below.
                        request.close();
                        throw e;
                    }

                    request.writeBytes(lineEnd);
                    // The boundary with "--" on both sides closes the multipart body.
                    request.writeBytes(boundaryPrefix + boundary + boundaryPrefix + lineEnd);
                    request.flush();

                    request.close();

                }
            }

            // connect does nothing if the output stream already opened the connection; for
            // requests without a body it opens it here.
            conn.connect();

            int responseCode = conn.getResponseCode();

            Ln.debug("Response: " + responseCode + " Headers: " + conn.getHeaderFields());

            // Unlike performRequest, 202 counts as success here, and a failing status gets a null
            // stream rather than the error stream.
            if (responseCode == 200 || responseCode == 201 || responseCode == 202) {
                InputStream response_i = conn.getInputStream();

                if ("gzip".equals(conn.getContentEncoding())) {
                    response_i = new GZIPInputStream(response_i);
                }

                response = new Response(response_i, responseCode, conn.getResponseMessage(), System.currentTimeMillis() - startTime, conn.getHeaderFields());
            } else {
                response = new Response(null, responseCode, conn.getResponseMessage(), System.currentTimeMillis() - startTime, conn.getHeaderFields());
            }

        } catch (MalformedURLException e) {
            Ln.error(e);
            response = new Response(null, 400, "Malformed URL: " + builtUrl, System.currentTimeMillis() - startTime);
        } catch (SocketTimeoutException e) {
            Ln.error(e, "Connection timeout");
            response = new Response(null, 408, e.getLocalizedMessage(), System.currentTimeMillis() - startTime);
        } catch (IOException e) {
            Ln.debug(e);
            response = new Response(null, 500, e.getLocalizedMessage(), System.currentTimeMillis() - startTime);

        }

        return response;
    }

    protected Response performRequest(URL url, String method, String body) {

        long startTime = System.currentTimeMillis();
        Response response = null;

        try {
            Ln.debug(method + " " + url);

            HttpURLConnection conn = (HttpURLConnection) url.openConnection();

            conn.setConnectTimeout(5000);
            conn.setReadTimeout(10000);
            conn.addRequestProperty("Accept", "application/json");
            conn.addRequestProperty("Authorization", "Bearer " + getAccessToken().getToken());
            conn.setRequestMethod(method);

            // A null body sends no payload, even for POST or PUT.
            if (("POST".equals(method) || "PUT".equals(method)) && body != null) {
                Ln.debug("Request: " + body);

                conn.addRequestProperty("Content-Type", "application/json");
                conn.setDoOutput(true);

                // IOUtils.copy from a Reader to an OutputStream encodes the text with the platform
                // default charset.
                IOUtils.copy(new StringReader(body), conn.getOutputStream());
            }

            conn.connect();

            int responseCode = conn.getResponseCode();

            Ln.debug("Response: " + responseCode + " Headers: " + conn.getHeaderFields());

            // Only 200 and 201 read the normal stream; other codes, such as the 204 that
            // deleteFiles expects, take getErrorStream, which may be null.
            if (responseCode == 200 || responseCode == 201) {

                InputStream response_i = conn.getInputStream();

                if ("gzip".equals(conn.getContentEncoding())) {
                    response_i = new GZIPInputStream(response_i);
                }

                response = new Response(response_i, responseCode, conn.getResponseMessage(), System.currentTimeMillis() - startTime, conn.getHeaderFields());
            } else {

                InputStream errorReadStream = conn.getErrorStream();

                response = new Response(errorReadStream, responseCode, conn.getResponseMessage(), System.currentTimeMillis() - startTime, conn.getHeaderFields());
            }
        } catch (MalformedURLException e) {
            Ln.error(e);
            response = new Response(null, 400, "Malformed URL: " + url, System.currentTimeMillis() - startTime);
        } catch (SocketTimeoutException e) {
            Ln.error(e, "Connection timeout");
            response = new Response(null, 408, e.getLocalizedMessage(), System.currentTimeMillis() - startTime);
        } catch (IOException e) {
            Ln.debug(e);
            response = new Response(null, 500, e.getLocalizedMessage(), System.currentTimeMillis() - startTime);
        }

        return response;
    }

    /*
     * Appends the name/value pairs in params as query parameters, keeps an existing "next"
     * parameter and adds the api key.
     */
    private String buildQueryUrl(String url, Object... params) {

        // url may already carry a query, such as a next link; buildUpon keeps it, and new pairs
        // are appended after it.
        Uri partialUri = Uri.parse(url);

        String next = partialUri.getQueryParameter("next");

        Uri.Builder builder = partialUri.buildUpon();

        if (params.length > 0) {

            // params is read as key, value pairs, and a pair whose key or value is null is
            // skipped: ("source", S, "x", null) appends only source.
            for (int i = 0; i < params.length; i += 2) {

                if (params[i] != null && params[i + 1] != null) {
                    builder.appendQueryParameter(params[i].toString(), params[i + 1].toString());
                }
            }
        }

        if (next != null) {
            builder.appendQueryParameter("next", next);
        }

        // api_key is appended last on every call: "v2/library/files" with ("source", S) becomes
        // "v2/library/files?source=" + S + "&api_key=" + apiKey, with values encoded by
        // Uri.Builder.
        builder.appendQueryParameter("api_key", apiKey);

        return builder.toString();
    }
}
