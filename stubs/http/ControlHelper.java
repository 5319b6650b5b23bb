// Stand-in for OkHttp's MediaType under the name the web-service helper uses (parse): the same
// thing as cb.t_2, handing on to okhttp3.MediaType.
package http;

import cb.t_2;

import okhttp3.MediaType;

public final class ControlHelper extends t_2 {
    public ControlHelper(MediaType mediaType) {
        super(mediaType);
    }

    /** The media type of value, or null when value is null or not a media type. */
    public static ControlHelper parse(String value) {
        MediaType parsed = value == null ? null : MediaType.parse(value);
        return parsed == null ? null : new ControlHelper(parsed);
    }
}
