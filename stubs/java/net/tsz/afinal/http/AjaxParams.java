package net.tsz.afinal.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for afinal's AjaxParams (net.tsz.afinal, served by no registry): the request parameters,
 * URL-encoded as a query string or a form body.
 */
public class AjaxParams {
    /**
     * This map keeps the order in which parameters were put. afinal's AjaxParams holds them in a
     * ConcurrentHashMap, so their order there is not fixed.
     */
    private final Map<String, String> urlParams = new LinkedHashMap<String, String>();

    public void put(String key, String value) {
        if (key != null && value != null) {
            urlParams.put(key, value);
        }
    }

    public String getParamString() {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : urlParams.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return getParamString();
    }
}
