/*
 * Takes the URL built by the VideoQualityUrl base and pulls name/value pairs out of it with the
 * ConfigStore's regex. If any pairs are found, it sends them as a form-encoded POST to the fixed
 * url through the EndpointSelector and returns the response string. With no pairs, the base result
 * is returned unchanged.
 */
package com.raltatia;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class FormEncodedRequest extends VideoQualityUrl {
    public final ConfigStore paramHolder;
    public final String url;

    public FormEncodedRequest(
            ConfigStore paramFinder,
            EndpointSelector http,
            String videoQuality,
            StreamingFormat format,
            TrafficKeyUtils urlParser,
            ConfigStore paramHolder,
            String url,
            Validator validator) {
        super(paramFinder, http, videoQuality, format, urlParser, validator);
        this.paramHolder = paramHolder;
        this.url = url;
    }

    @Override
    public final String execute(String html, String query) {
        EndpointSelector http = (EndpointSelector) this.endpointSelector;
        String fullUrl = super.execute(html, query);

        ConfigStore paramHolder = this.paramHolder;
        paramHolder.getClass();
        // A fresh map replaces paramHolder.params on each call, so pairs from an earlier call are
        // not carried into this one.
        HashMap map = new HashMap();
        paramHolder.params = map;

        if (fullUrl != null) {
            // The pattern needs at least two capture groups: group 1 becomes the name and group 2
            // the value. A name found twice keeps its last value.
            Matcher matcher = ((Pattern) paramHolder.pattern).matcher(fullUrl);
            while (matcher.find()) {
                matcher.group();
                String name = matcher.group(1);
                String value = matcher.group(2);
                ((HashMap) paramHolder.params).put(name, value);
            }
        }

        HashMap foundParams = (HashMap) paramHolder.params;
        if (!foundParams.isEmpty()) {
            StringBuilder encodedParams = new StringBuilder();
            try {
                for (Map.Entry entry : (Set<Map.Entry>) foundParams.entrySet()) {
                    // Pairs are joined with & in HashMap iteration order, which is unspecified.
                    // Only values are URL-encoded as UTF-8, while names go in raw; for example a
                    // value "x y" is sent as x+y.
                    if (encodedParams.length() > 0) {
                        encodedParams.append("&");
                    }
                    encodedParams.append((String) entry.getKey());
                    encodedParams.append("=");
                    encodedParams.append(URLEncoder.encode((String) entry.getValue(), "UTF-8"));
                }
            } catch (UnsupportedEncodingException e) {
            }
            String paramString = encodedParams.toString();

            int contentLength;
            try {
                // Counts the UTF-8 bytes of the body rather than its chars, so a raw non-ASCII
                // name makes the length exceed paramString.length().
                contentLength = paramString.getBytes("UTF-8").length;
            } catch (UnsupportedEncodingException e) {
                contentLength = 0;
            }

            HashMap headers = new HashMap();
            headers.put("Content-Type", "application/x-www-form-urlencoded");
            headers.put("User-Agent", "Mozilla/5.0 (Linux; Android 10) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/91.0.4472.120 Mobile Safari/537.36");
            headers.put("charset", "UTF-8");
            headers.put("Content-Length", Integer.toString(contentLength));

            http.prepare();
            return http.post(url, paramString, headers);
        }

        // Also reached when the base returns null: the map then stays empty and null is returned.
        return fullUrl;
    }
}
