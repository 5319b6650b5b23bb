// Stand-in for OkHttp's file RequestBody under the name the web-service helper uses: the same
// thing as cb.b0_2, the contents of a file with its media type.
package http;

import java.io.File;

import cb.b0_2;
import cb.t_2;

public final class CommonControlDetails extends b0_2 {
    public CommonControlDetails(t_2 contentType, File file) {
        super(contentType, file);
    }
}
