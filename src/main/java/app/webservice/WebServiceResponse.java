/*
 * Holds the outcome of one web-service call as public mutable fields: network availability, an
 * error message, parsed items, a numeric response code, a request tag, extra values and the raw
 * response text.
 */
package app.webservice;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * This is common response object
 */
public final class WebServiceResponse<T> {

    public boolean isNetworkAvailable;
    public String errorMessage;
    public List<T> items;
    public int responseCode;
    public String requestCode;
    public LinkedHashMap<String, Object> extras;
    public String response;

    @Override
    public final String toString() {
        // Leaves out items and extras, so logs show only the scalar fields and the raw response.
        return "WSResponse{" +
                "isNetworkAvailable=" + isNetworkAvailable +
                ", errorMessage='" + errorMessage + '\'' +
                ", responseCode=" + responseCode +
                ", requestCode=" + requestCode +
                ", response='" + response + '\'' +
                '}';
    }
}
