// Stand-in for OkHttp's media type under its shrunk name (a = parse): hands on to okhttp3.MediaType.
package cb;

import okhttp3.MediaType;

public class t_2 {
    public final MediaType mediaType;

    public t_2(MediaType mediaType) {
        this.mediaType = mediaType;
    }

    public static t_2 a(String value) {
        MediaType parsed = value == null ? null : MediaType.parse(value);
        return parsed == null ? null : new t_2(parsed);
    }

    @Override
    public String toString() {
        return mediaType.toString();
    }
}
