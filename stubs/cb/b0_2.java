// Stand-in for OkHttp's request body under its shrunk name (c = create from text): hands on to
// okhttp3.RequestBody.
package cb;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class b0_2 {
    public final RequestBody body;

    public b0_2(RequestBody body) {
        this.body = body;
    }

    public b0_2(t_2 contentType, File file) {
        this(RequestBody.create(file, contentType == null ? null : contentType.mediaType));
    }

    public static b0_2 c(t_2 contentType, String content) {
        MediaType type = contentType == null ? null : contentType.mediaType;
        return new b0_2(RequestBody.create(content, type));
    }
}
