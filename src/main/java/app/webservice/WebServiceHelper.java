/*
 * Turns a map of request parameters into a query string, a multipart form or a FormBuilder body,
 * and can add a server token, per-value encryption and a SHA-1 checksum. The public builders
 * buildUrl, createRequest and createMultipartBody take the plain path when no RequestConfig is
 * given. Otherwise they delegate to appendUrlParams, fillRequestBody or fillMultipartBody, which
 * read the token from default SharedPreferences under "pref_app_ws_token" and call fetchToken when
 * it is empty. File values become file parts typed by getMimeType, ImageSpec values first pass
 * through compressImage, and other values are sent as text. sortParams puts keys in a fixed order
 * before the checksum input is built.
 */
package app.webservice;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.MimeTypeMap;

import app.files.FileNameUtils;
import app.network.ImageSpec;
import app.network.api.BaseApi;

import content.FileContent;
import content.StringContent;
import entity.ContentFormat;
import http.CommonControlDetails;
import http.ControlHelper;
import http.MultipartForm;
import logging.Logger2;
import mime.FormBuilder;
import mime.FormEntity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Helper class for perform operation on web service
 */
public final class WebServiceHelper implements ResponseParser {

    /**
     * This method make url encoded values with given parameters.
     */
    public static void appendParams(StringBuilder url, LinkedHashMap<String, Object> params) {

        // Each accepted pair is written as key=value followed by "&", so the caller must strip the
        // final separator (buildUrl does this); the map's insertion order is kept.
        for (Map.Entry<String, Object> param : params.entrySet()) {
            try {
                // Only String values are written: null, File, ImageSpec and numeric values are
                // skipped, so a number must be passed as a string to reach the query string.
                if (param.getValue() == null || !(param.getValue() instanceof String)) {
                    continue;
                }
                // Keys that StringHelper treats as empty are skipped as well, leaving their values
                // out of the URL.
                if (StringHelper.isEmpty(param.getKey())) {
                    continue;
                }
                url.append(param.getKey().trim());
                url.append("=");
                // Key and value are trimmed, and Uri.encode percent-encodes the value but leaves
                // every listed character as it is, so "&", "=" and "%" inside a value pass through
                // unescaped.
                url.append(Uri.encode(String.valueOf(param.getValue()).trim(), "@#&=*+-_.,:!?()/~'%"));
                url.append("&");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * This method adds multipart params in http request
     */
    public static MultipartForm.Builder addMultipartParams(MultipartForm.Builder multipartBuilder, LinkedHashMap<String, Object> params) {
        // An empty map yields null instead of the builder, so callers must handle a null result.
        if (params.size() > 0) {
            for (Map.Entry<String, Object> entrySet : params.entrySet()) {

                Object obj = entrySet.getValue();

                // A File value becomes a file part only if it exists on disk; a missing file is
                // dropped with no part and no log line.
                if (obj instanceof File) {
                    File file = (File) obj;
                    if (file.exists()) {
                        try {
                            String fileName = file.getName();
                            ControlHelper contentType = getMimeType(file);
                            MultipartForm.Part requestBody = MultipartForm.Part.create(entrySet.getKey(), fileName, new CommonControlDetails(contentType, file));
                            multipartBuilder.parts.add(requestBody);
                            if (BaseApi.debugEnabled) {
                                Logger2.debug("Add#Param", "File >>" + entrySet.getKey() + ":" + file.getName());
                            }
                        } catch (Exception e) {
                            // A failure on one file part is only logged, and the loop moves on to
                            // the next parameter.
                            e.printStackTrace();
                        }
                    }
                } else if (obj instanceof ImageSpec) {
                    ImageSpec imageSpec = (ImageSpec) obj;
                    if (imageSpec != null && imageSpec.file != null) {
                        // compressImage returns either a re-encoded JPEG copy in a temporary
                        // directory or the original file; either way the part is attached under
                        // the same key.
                        File file = compressImage(imageSpec);
                        if (file.exists()) {
                            try {
                                // TextUtils.isEmpty(null) is true, so the part's file name is
                                // always the name of the possibly compressed file.
                                final String fileName = TextUtils.isEmpty(null) ? file.getName() : null;
                                ControlHelper contentType = getMimeType(file);
                                MultipartForm.Part requestBody = MultipartForm.Part.create(entrySet.getKey(), fileName, new CommonControlDetails(contentType, file));
                                multipartBuilder.parts.add(requestBody);
                                if (BaseApi.debugEnabled) {
                                    Logger2.debug("Add#Param", "File >>" + entrySet.getKey() + ":" + file.getName());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    // Every other value is sent as a text field via String.valueOf, so a null
                    // value is sent as the text "null" and numbers use their toString form.
                    multipartBuilder.addField(entrySet.getKey(), String.valueOf(entrySet.getValue()));
                    if (BaseApi.debugEnabled) {
                        Logger2.debug("Add#Param", "String >>" + entrySet.getKey() + ":" + String.valueOf(entrySet.getValue()));
                    }
                }
            }
            return multipartBuilder;
        }
        return null;
    }

    /**
     * This method adds multipart params in http request
     */
    public static FormBuilder addRequestParams(FormBuilder request, LinkedHashMap<String, Object> params) {
        // Unlike addMultipartParams, a null map is accepted and, like an empty one, makes the
        // method return null.
        if (params != null && params.size() > 0) {
            for (Map.Entry<String, Object> entrySet : params.entrySet()) {

                Object obj = entrySet.getValue();

                if (obj instanceof File) {
                    File file = (File) obj;
                    if (file.exists()) {
                        try {
                            request.addPart(entrySet.getKey(), new FileContent(file));
                            if (BaseApi.debugEnabled) {
                                Logger2.debug("Add#Param", "File >>" + entrySet.getKey() + ":" + file.getName());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Here a failing file part ends the loop and returns the request at
                            // once, so parameters after it are never added.
                            return request;
                        }
                    }
                } else if (obj instanceof ImageSpec) {
                    ImageSpec imageSpec = (ImageSpec) obj;
                    if (imageSpec != null && imageSpec.file != null) {
                        File file = compressImage(imageSpec);
                        if (file.exists()) {
                            try {
                                request.addPart(entrySet.getKey(), new FileContent(file));
                                if (BaseApi.debugEnabled) {
                                    Logger2.debug("Add#Param", "File >>" + entrySet.getKey() + ":" + file.getName());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                return request;
                            }
                        }
                    }
                } else {
                    // Non-file values become TEXT string parts; a null value becomes the string
                    // "null".
                    request.addPart(entrySet.getKey(), new StringContent(String.valueOf(entrySet.getValue()), ContentFormat.TEXT));
                    if (BaseApi.debugEnabled) {
                        Logger2.debug("Add#Param", "String >>" + entrySet.getKey() + ":" + String.valueOf(entrySet.getValue()));
                    }
                }
            }
            return request;
        }
        return null;
    }

    /**
     * This method appends the given parameters to the url as a query string.
     */
    public static String buildUrl(final Context activity, String url, LinkedHashMap<String, Object> params, RequestConfig requestParams) {
        // The result starts as the original url, so with no params, or after an exception, the url
        // comes back without a new query or with whatever was appended before the failure.
        StringBuilder createUrl = new StringBuilder();
        try {
            // Append the URL
            createUrl.append(url);

            if (params != null && params.size() > 0) {
                // Check if URl already ends with '?' or contains '?'
                if (url.endsWith("?") || url.contains("?")) {
                    // Check if ends with ampersand or not
                    if (url.contains("?") && !url.endsWith("&")) {
                        // A url that already carries a query gets "&" before the new pairs, e.g.
                        // "a?x=1" with q="y" gives "a?x=1&q=y".
                        createUrl.append("&");
                    }
                } else {
                    createUrl.append("?");
                }


                // With a RequestConfig, the token, checksum and encryption are handled by
                // appendUrlParams; without one, only String values are encoded as plain pairs.
                if (requestParams != null) {
                    appendUrlParams(activity, createUrl, requestParams, params);
                } else {
                    appendParams(createUrl, params);
                }

                if (!StringHelper.isEmpty(createUrl.toString())) {
                    String trimmedUrl = createUrl.toString().trim();
                    // Drop only a trailing separator so the last value stays intact
                    if (trimmedUrl.endsWith("&") || trimmedUrl.endsWith("?")) {
                        return trimmedUrl.substring(0, trimmedUrl.length() - 1);
                    }
                    return trimmedUrl;
                }
            }
        } catch (Exception e) {
            // Errors are logged and the partly built url is returned instead of being thrown.
            Logger2.log("CreateURL Error :: " + e.getMessage());
        }

        return createUrl.toString();
    }

    /**
     * Get Token from server
     * Store on preference
     */
    public static String fetchToken(Context context, RequestConfig requestParams, ControlDetailsParser encryptionObject) {
        // response stays empty if the request fails, which leads to an empty token being stored
        // and returned.
        String response = "";
        String url = requestParams.tokenUrl;
        try {
            Logger2.debug("CreateTokenUrl", url);
            URL url1 = new URL(url);
            URLConnection urlConnection = url1.openConnection();
            // A plain GET to tokenUrl with a fixed User-Agent header; no other header and no body
            // is sent.
            urlConnection.addRequestProperty("User-Agent", "android-httpclient");
            urlConnection.connect();
            BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
            StringBuilder responseList = new StringBuilder();
            String inputLine;
            try {
                // Lines are joined without separators, so a multi-line body becomes one string
                // before decryption or JSON parsing.
                while ((inputLine = in.readLine()) != null)
                    responseList.append(inputLine);
            } finally {
                in.close();
            }

            response = responseList.toString();

            try {
                if (requestParams.encryptParams) {
                    // With encryptParams set, the body is treated as Base64 ciphertext and decoded
                    // to UTF-8 text; if encryptionObject is null or decryption throws, the raw
                    // body is kept and parsed as is.
                    response = new String(encryptionObject.decryptCipher.doFinal(Base64.decode(response, Base64.DEFAULT)), "UTF8").trim();
                }
            } catch (Exception ex) {
                Logger2.error("HttpRequest", "Error in token decrypt");
                ex.printStackTrace();
            }
        } catch (Exception ex) {
            // Any URL or network error is only logged; the method still goes on to store an empty
            // token.
            Logger2.debug("RESPONSE ERROR", url + ">>" + ex.toString());
        }

        String token = "";
        if (!TextUtils.isEmpty(response)) {
            try {
                // The expected shape is an object whose "data" member holds the token under
                // getTokenKey(); if "data" is missing, optJSONObject returns null and the
                // resulting exception leaves the token empty.
                JSONObject responseObj = new JSONObject(response).optJSONObject("data");
                token = responseObj.optString(requestParams.getTokenKey());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Logger2.debug("#Token#", TextUtils.isEmpty(token) ? "empty" : "received");
        // The token is written even when empty, so the next request that finds an empty saved
        // value calls this method again; apply() commits the edit asynchronously.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("pref_app_ws_token", token);
        editor.apply();
        return token;
    }

    /**
     * This method is for to make shaurl & token for Multipart
     */
    public static MultipartForm.Builder fillMultipartBody(final Context context, MultipartForm.Builder multiPartBody, RequestConfig requestParams, LinkedHashMap<String, Object> params) {
        // If it is Multipart Request
        ControlDetailsParser encryptionObject = null;
        // A key problem is only logged; encryptionObject then stays null, the later encrypt calls
        // fail inside their own try blocks, and those fields are sent as empty strings.
        try {
            if (requestParams.encryptParams) {
                encryptionObject = new ControlDetailsParser(requestParams.getEncryptionKey());
            }
        } catch (Exception e) {
            Logger2.error("Error Encryption", "There is problem in Encryption Key");
        }

        if (requestParams.useToken) {
            String key = requestParams.getTokenKey();
            // The saved token wins over requestParams.defaultToken, which is used only when the
            // preference has no entry; an empty result triggers a network fetch on the calling
            // thread.
            String savedToken = PreferenceManager.getDefaultSharedPreferences(context).getString("pref_app_ws_token", requestParams.defaultToken);
            if (TextUtils.isEmpty(savedToken)) {
                savedToken = fetchToken(context, requestParams, encryptionObject);
            }

            // The token is put into the caller's own map, so it is still in params after this call
            // returns, and it also takes part in the checksum.
            params.put(key, savedToken);
        }
        // With useToken set, the map holds at least the token here; an empty map without a token
        // makes the method return null.
        if (params.size() > 0) {

            String shaUrl = "";
            if (requestParams.useChecksum) {
                // sortParams returns a new map in key order, so the loop below works on that copy,
                // not on the caller's map.
                params = sortParams(params);
            }
            // Encrypted or checksummed requests build the body by hand, so the checksum input and
            // the encrypted values come from the same pass; otherwise the plain helper is used.
            if (requestParams.encryptParams || requestParams.useChecksum) {

                boolean isFirst = true;
                for (Map.Entry<String, Object> entrySet : params.entrySet()) {

                    String paramKey = entrySet.getKey();
                    Object obj = entrySet.getValue();

                    // Null values are skipped entirely: they add no part and no text to the
                    // checksum input.
                    if (obj == null) {
                        continue;
                    }

                    if (obj instanceof File) {
                        File file = (File) obj;
                        if (file.exists()) {
                            try {
                                final String fileName = file.getName();
                                ControlHelper contentType = getMimeType(file);
                                MultipartForm.Part requestBody = MultipartForm.Part.create(paramKey, fileName, new CommonControlDetails(contentType, file));
                                multiPartBody.parts.add(requestBody);
                            } catch (Exception e) {
                                e.printStackTrace();
                                // A failing file part returns at once, before the checksum and
                                // ws_preview_type fields are added.
                                return multiPartBody;
                            }

                        }
                        // Files add only "key=" to the checksum input, with no content, and they
                        // do so even when the file does not exist.
                        if (isFirst) {
                            shaUrl = paramKey + "=";
                            isFirst = false;
                        } else {
                            shaUrl = new StringBuilder(shaUrl).append(paramKey).append("=").toString();
                        }
                    } else if (obj instanceof ImageSpec) {
                        File file = compressImage((ImageSpec) obj);
                        if (file != null && file.exists()) {
                            try {
                                final String fileName = TextUtils.isEmpty(null) ? file.getName() : null;
                                ControlHelper contentType = getMimeType(file);
                                MultipartForm.Part requestBody = MultipartForm.Part.create(paramKey, fileName, new CommonControlDetails(contentType, file));
                                multiPartBody.parts.add(requestBody);
                            } catch (Exception e) {
                                e.printStackTrace();
                                return multiPartBody;
                            }

                        }
                        if (isFirst) {
                            shaUrl = paramKey + "=";
                            isFirst = false;
                        } else {
                            shaUrl = new StringBuilder(shaUrl).append(paramKey).append("=").toString();
                        }
                    } else {
                        String value = String.valueOf(obj);
                        String aesValue = "";
                        try {
                            if (requestParams.encryptParams) {
                                aesValue = encryptionObject.encrypt(value);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Pairs are joined with no separator, e.g. sorted {a="1", b="2", tk="T"}
                        // gives "a=1b=2tk=T", which is hashed below; the checksum uses the
                        // plaintext value even when the field is sent encrypted.
                        if (isFirst) {
                            shaUrl = paramKey + "=" + value;
                            isFirst = false;
                        } else {
                            shaUrl = new StringBuilder(shaUrl).append(paramKey).append("=").append(value).toString();
                        }

                        // The token key, compared ignoring case, is always sent in plaintext; with
                        // encryptParams set, every other text value is replaced by its encrypted
                        // form.
                        if (requestParams.encryptParams && !paramKey.equalsIgnoreCase(requestParams.getTokenKey())) {
                            multiPartBody.addField(paramKey, aesValue);
                        } else {
                            multiPartBody.addField(paramKey, value);
                        }
                    }
                }
            } else {
                // With neither option set, parameters go through addMultipartParams, which cannot
                // return null here because the map is non-empty.
                multiPartBody = addMultipartParams(multiPartBody, params);
            }

            // If hashing throws, the unhashed concatenation is sent as the checksum value.
            if (requestParams.useChecksum) {
                Logger2.info("HttpRequest", "Sha1Url Pre=" + shaUrl);
                try {
                    shaUrl = ControlDetailsParser.sha1(shaUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Logger2.info("HttpRequest", "Sha1Url final=" + shaUrl);

                // A missing checksumKey defaults to "ws_checksum" and is written back into
                // requestParams, so later calls with the same config reuse it.
                if (requestParams.checksumKey == null) {
                    requestParams.checksumKey = "ws_checksum";
                }

                multiPartBody.addField(requestParams.checksumKey, shaUrl);
            }

            // Unless a file part failed above, the form ends with this fixed field, which is added
            // after the checksum and is not part of it.
            multiPartBody.addField("ws_preview_type", "Android");
            return multiPartBody;
        }
        // Reached only when params is empty and no token was added.
        return null;
    }

    /**
     * This method is for to make shaurl & token for Request body
     */
    public static FormBuilder fillRequestBody(final Context context, FormBuilder request, RequestConfig requestParams, LinkedHashMap<String, Object> params) {
        // Mirrors fillMultipartBody for a FormBuilder: the token, sorting, checksum and encryption
        // rules are the same, apart from the ImageSpec case noted below.
        ControlDetailsParser encryptionObject = null;
        try {
            if (requestParams.encryptParams) {
                encryptionObject = new ControlDetailsParser(requestParams.getEncryptionKey());
            }
        } catch (Exception e) {
            Logger2.error("Error Encryption", "There is problem in Encryption Key");
        }

        if (requestParams.useToken) {
            String key = requestParams.getTokenKey();
            String savedToken = PreferenceManager.getDefaultSharedPreferences(context).getString("pref_app_ws_token", requestParams.defaultToken);
            if (TextUtils.isEmpty(savedToken)) {
                savedToken = fetchToken(context, requestParams, encryptionObject);
            }

            params.put(key, savedToken);
        }
        if (params.size() > 0) {

            String shaUrl = "";
            if (requestParams.useChecksum) {
                params = sortParams(params);
            }
            if (requestParams.encryptParams || requestParams.useChecksum) {

                boolean isFirst = true;
                for (Map.Entry<String, Object> entrySet : params.entrySet()) {

                    String paramKey = entrySet.getKey();
                    Object obj = entrySet.getValue();

                    if (obj == null) {
                        continue;
                    }

                    if (obj instanceof File) {
                        File file = (File) obj;
                        if (file.exists()) {
                            try {
                                request.addPart(paramKey, new FileContent(file));
                            } catch (Exception e) {
                                e.printStackTrace();
                                // As in the multipart path, a failing file part returns the
                                // request without the checksum or ws_preview_type parts.
                                return request;
                            }
                        }
                        if (isFirst) {
                            shaUrl = paramKey + "=";
                            isFirst = false;
                        } else {
                            shaUrl = new StringBuilder(shaUrl).append(paramKey).append("=").toString();
                        }
                    } else if (obj instanceof ImageSpec) {
                        // An ImageSpec with no file is skipped before compression and, unlike in
                        // fillMultipartBody, adds nothing to the checksum input.
                        File file = ((ImageSpec) obj).file;
                        if (file == null) {
                            continue;
                        }
                        // compressImage returns the re-encoded copy, or the original file when no
                        // size or quality is set or when compression fails.
                        file = compressImage((ImageSpec) obj);
                        if (file.exists()) {
                            try {
                                request.addPart(paramKey, new FileContent(file));
                            } catch (Exception e) {
                                e.printStackTrace();
                                return request;
                            }

                        }
                        if (isFirst) {
                            shaUrl = paramKey + "=";
                            isFirst = false;
                        } else {
                            shaUrl = new StringBuilder(shaUrl).append(paramKey).append("=").toString();
                        }
                    } else {
                        String value = String.valueOf(obj);
                        String aesValue = "";
                        try {
                            if (requestParams.encryptParams) {
                                aesValue = encryptionObject.encrypt(value);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (isFirst) {
                            shaUrl = paramKey + "=" + value;
                            isFirst = false;
                        } else {
                            shaUrl = new StringBuilder(shaUrl).append(paramKey).append("=").append(value).toString();
                        }

                        // The token value stays plaintext; other values are sent encrypted when
                        // encryptParams is set, or as an empty string if encryption failed.
                        if (requestParams.encryptParams && !paramKey.equalsIgnoreCase(requestParams.getTokenKey())) {
                            request.addPart(paramKey, new StringContent(aesValue, ContentFormat.TEXT));
                        } else {
                            request.addPart(paramKey, new StringContent(value, ContentFormat.TEXT));
                        }
                    }
                }
            } else
                addRequestParams(request, params);

            if (requestParams.useChecksum) {
                Logger2.info("HttpRequest", "SHA1 raw=" + shaUrl);
                try {
                    shaUrl = ControlDetailsParser.sha1(shaUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Logger2.info("HttpRequest", "SHA1 Final=" + shaUrl);

                if (requestParams.checksumKey == null) {
                    requestParams.checksumKey = "ws_checksum";
                }

                request.addPart(requestParams.checksumKey, new StringContent(shaUrl, ContentFormat.TEXT));
            }
            request.addPart("ws_preview_type", new StringContent("Android", ContentFormat.TEXT));
            return request;
        }
        // Null when the map is empty and useToken is off; createRequest then builds nothing and
        // returns null.
        return null;
    }


    /**
     * This method make url encoded values with given parameters with KEY and TOKEN.
     */
    public static void appendUrlParams(final Context context, StringBuilder url, RequestConfig requestParams, LinkedHashMap<String, Object> params) {
        // shaUrl collects plaintext pairs for the checksum, while aesUrl collects encrypted pairs
        // joined by "&", leaving out the token.
        String shaUrl = "";
        String aesUrl = "";

        ControlDetailsParser encryptionObject = null;
        try {
            if (requestParams.encryptParams) {
                encryptionObject = new ControlDetailsParser(requestParams.getEncryptionKey());
            }
        } catch (Exception e) {
            Logger2.error("Error Encryption", "There is problem in Encryption Key");
        }


        if (requestParams.useToken) {

            String key = requestParams.getTokenKey();
            String savedToken = PreferenceManager.getDefaultSharedPreferences(context).getString("pref_app_ws_token", requestParams.defaultToken);
            if (TextUtils.isEmpty(savedToken)) {
                savedToken = fetchToken(context, requestParams, encryptionObject);
            }

            params.put(key, savedToken);
            // The token pair is written raw, without encoding, at the start of the query and
            // before any sorted parameter, so it stays plaintext even when other values are
            // encrypted.
            url.append(key).append("=").append(savedToken).append("&");
        }
        // Sorting happens after the token was added, so the token's place in the checksum follows
        // key order, not its place in the url.
        if (requestParams.useChecksum) {
            params = sortParams(params);
        }

        if (requestParams.encryptParams || requestParams.useChecksum) {
            boolean isFirst = true;
            for (Map.Entry<String, Object> entrySet : params.entrySet()) {

                String key = entrySet.getKey();
                String value;
                if (entrySet.getValue() == null) {
                    continue;
                }
                // Only String values count here; File, ImageSpec and other objects are left out of
                // both the checksum and the encrypted query.
                if (entrySet.getValue() instanceof String) {
                    value = String.valueOf(entrySet.getValue());
                } else {
                    continue;
                }

                String aesValue = "";
                try {
                    if (requestParams.encryptParams) {
                        aesValue = encryptionObject.encrypt(value);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // e.g. sorted {q="x", tk="T"} with token key "tk" gives shaUrl "q=xtk=T", while
                // aesUrl holds only the encrypted pair for q.
                if (isFirst) {
                    shaUrl = key + "=" + value;
                    isFirst = false;
                    if (!key.equalsIgnoreCase(requestParams.getTokenKey())) {
                        aesUrl = key + "=" + aesValue;
                    }
                } else {
                    shaUrl = new StringBuilder(shaUrl).append(key).append("=").append(value).toString();
                    if (!key.equalsIgnoreCase(requestParams.getTokenKey())) {
                        aesUrl = aesUrl + "&" + key + "=" + aesValue;
                    }
                }
            }
        }
        // In plain mode the String values are appended via appendParams from a copy without the
        // token key, so the token is not written twice and the caller's map keeps it.
        if (!requestParams.encryptParams) {
            // The token is in the url already.
            LinkedHashMap<String, Object> plainParams = new LinkedHashMap<>(params);
            if (requestParams.useToken) {
                plainParams.remove(requestParams.getTokenKey());
            }
            appendParams(url, plainParams);
        }

        if (requestParams.useChecksum) {
            Logger2.info("HttpRequest", "Sha1Url Pre=" + shaUrl);
            try {
                shaUrl = ControlDetailsParser.sha1(shaUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Logger2.info("HttpRequest", "Sha1Url final=" + shaUrl);

            if (requestParams.checksumKey == null) {
                requestParams.checksumKey = "ws_checksum";
            }

            // The checksum pair follows the parameters and ends with "&", which buildUrl strips.
            url.append(requestParams.checksumKey).append("=").append(shaUrl).append("&");
        }

        // Encrypted mode writes only the encrypted pairs and the preview marker; the plaintext
        // values of those parameters are never appended to the url.
        if (requestParams.encryptParams) {
            Logger2.info("HttpRequest", "aesUrl Final=" + aesUrl);
            url.append(aesUrl).append("&ws_preview_type=Android");
        }
    }


    /**
     * This method compresses the image if any of max width, max height or quality is set,
     * using defaults for the values that are not set
     *
     * @param imageSpec object that have image and its compressed information
     * @return file if successfully compressed otherwise original file
     */
    public static File compressImage(ImageSpec imageSpec) {

        // The original file comes back unchanged when width, height and scale are all zero or
        // negative; otherwise any unset limit falls back to 1280 wide, 1920 high or JPEG quality
        // 100.
        File imageFile = imageSpec.file;

        if (imageSpec.width <= 0 && imageSpec.height <= 0 && imageSpec.scale <= 0) {
            return imageFile;
        }
        int compressFileWidth = imageSpec.width;
        int compressFileHeight = imageSpec.height;
        int compressFile = imageSpec.scale;
        Bitmap originalBitmap = null;
        BitmapFactory.Options options;
        try {
            compressFileWidth = compressFileWidth > 0 ? compressFileWidth : 1280;
            compressFileHeight = compressFileHeight > 0 ? compressFileHeight : 1920;
            compressFile = compressFile > 0 ? compressFile : 100;

            // The whole image is decoded first; if BitmapFactory cannot decode the file, null
            // comes back and the original file is returned.
            originalBitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
            if (originalBitmap != null) {
                // Downsampling runs only when both sides reach the limits; a smaller image is
                // still re-encoded as JPEG at the chosen quality.
                if (originalBitmap.getWidth() >= compressFileWidth && originalBitmap.getHeight() >= compressFileHeight) {
                    options = new BitmapFactory.Options();
                    options.inSampleSize = 1;

                    // Decode with a growing sample size until one side is below the limit
                    while (originalBitmap.getWidth() >= compressFileWidth &&
                            originalBitmap.getHeight() >= compressFileHeight) {

                        // Each round decodes the file again with a sample size one larger, e.g. a
                        // 4000x3000 image with limits 1280x1920 stops at size 2, about 2000x1500,
                        // once the height is below 1920; only one side has to drop below its
                        // limit.
                        options.inSampleSize++;
                        originalBitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath(),
                                options);
                    }
                }
            } else {
                return imageFile;
            }
            // createTempFile, delete and mkdir turn a unique temporary name into a new directory,
            // so the output can keep the source file name without overwriting the original.
            File dstDir = File.createTempFile("img", "");
            dstDir.delete();
            dstDir.mkdir();
            String dstWidth = new File(dstDir, imageFile.getName()).getAbsolutePath();
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(dstWidth);

                // The output is always JPEG, whatever the source format or file extension, with
                // quality taken from scale (Bitmap.compress expects 0 to 100).
                boolean written = originalBitmap.compress(Bitmap.CompressFormat.JPEG, compressFile, out);

                out.flush();
                out.close();
                // The result switches to the new file only when compress reports success;
                // otherwise the original is returned.
                if (written) {
                    imageFile = new File(dstWidth);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, and any Error such as OutOfMemoryError while decoding, leaves
            // imageFile as the original input.
            e.printStackTrace();
        } catch (Error e) {
        }
        return imageFile;
    }

    /**
     * This method is used to create request.
     *
     * @param context     Activity context
     * @param params      Http request parameters
     * @param requestArgs Request arguments
     * @return Request info object
     * @throws IOException
     */
    public static FormEntity createRequest(Context context, final LinkedHashMap<String, Object> params,
                                    RequestConfig requestArgs) throws IOException {
        // The result can be null: fillRequestBody returns null for an empty map, and then nothing
        // is built.
        FormEntity requestData = null;
        FormBuilder requestBuilder = new FormBuilder();
        requestBuilder.mode = 2;
        try {
            if (requestArgs != null) {
                requestBuilder = fillRequestBody(context, requestBuilder, requestArgs, params);
            } else if (params == null || params.size() == 0) {
                // Without a config, a null or empty map still gives the fresh builder's built
                // entity rather than null.
                return requestBuilder.build();
            } else {
                requestBuilder = addRequestParams(requestBuilder, params);
            }
        } catch (Exception e) {
            // An exception is only logged, and the builder as it stood, possibly partly filled, is
            // still built below.
            e.printStackTrace();
        }
        if(requestBuilder!=null) {
            requestData = requestBuilder.build();
        }
        return requestData;
    }

    /**
     * This method set mimetype for different format of file or MIME types
     */
    public static ControlHelper getMimeType(File file) {
        String type = null;
        String url = null;
        if (!TextUtils.isEmpty(url)) {
            try {
                return ControlHelper.parse(url);
            } catch (Exception e) {
                Logger2.error("HTTP CALL", "Error in mime type parsing " + url + ". Error is " + e.getMessage());
            }
        }

        try {
            String extension = FileNameUtils.getExtension(file.getName());
            // The extension's first character is dropped and the rest is lowercased, so if
            // getExtension returns ".JPG" the lookup key is "jpg"; an empty extension skips the
            // lookup and leaves type null.
            extension = extension.isEmpty() ? null : extension.substring(1).toLowerCase(java.util.Locale.ROOT);
            if (extension != null) {
                type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            }

            return ControlHelper.parse(type);
        } catch (Exception e) {
            Logger2.error("HTTP CALL", "Error in mime type parsing " + type + ". Error is " + e.getMessage());
        }
        return ControlHelper.parse("*/*");
    }

    /**
     * This method is used to create multipart request.
     *
     * @param context     : Activity context
     * @param params      : Request params
     * @param requestArgs : Request settings, may be null
     * @return multipart builder, or null when there is nothing to send
     * @throws IOException
     */
    public static MultipartForm.Builder createMultipartBody(final Context context, final LinkedHashMap<String, Object> params, RequestConfig requestArgs) throws IOException {
        // Unlike createRequest, having no params and no config gives null here rather than an
        // empty body.
        MultipartForm.Builder multipartBuilder = new MultipartForm.Builder();
        try {
            if (requestArgs != null) {
                multipartBuilder = fillMultipartBody(context, multipartBuilder, requestArgs, params);
            } else if (params == null || params.size() == 0) {
                return null;
            } else {
                multipartBuilder = addMultipartParams(multipartBuilder, params);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Can also be null when fillMultipartBody finds an empty map; after a logged exception,
        // the builder created above is returned.
        return multipartBuilder;
    }

    /**
     * This method check if network is available or not
     */
    public static boolean isNetworkConnected(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Online only if there is an active network and it reports itself connected; a null active
        // network counts as offline.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Returns a new map ordered by key with String.compareTo, which is case-sensitive, so "B"
     * sorts before "a"; values carry over as the same objects. A null or empty map is returned as
     * it is, and null is returned if sorting throws, e.g. on a null key.
     */
    public static LinkedHashMap<String, Object> sortParams(LinkedHashMap<String, Object> unsortedMap) {

        LinkedHashMap<String, Object> result = unsortedMap;
        try {
            if (unsortedMap != null && unsortedMap.size() != 0) {

                // Convert Map to List
                List<Map.Entry<String, Object>> list =
                        new LinkedList<>(unsortedMap.entrySet());

                // Sort list with comparator, to compare the Map keys
                Collections.sort(list, new Comparator<Map.Entry<String, Object>>() {
                    public int compare(Map.Entry<String, Object> o1, Map.Entry<String, Object> o2) {
                        return (o1.getKey()).compareTo(o2.getKey());
                    }
                });

                // Convert sorted map back to a Map
                result = new LinkedHashMap<>();
                for (Map.Entry<String, Object> entry : list) {
                    result.put(entry.getKey(), entry.getValue());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return result;
    }
}
