// Stand-in for OkHttp's MultipartBody under the name the web-service helper uses: the same thing
// as cb.u_2 (Builder is cb.u_2.a_2, Part is cb.u_2.b_2), handing on to okhttp3.MultipartBody.
package http;

import cb.b0_2;
import cb.u_2;

import okhttp3.MultipartBody;

public final class MultipartForm extends u_2 {
    public MultipartForm(MultipartBody body) {
        super(body);
    }

    public static final class Builder extends u_2.a_2 {
    }

    public static final class Part extends u_2.b_2 {
        public Part(MultipartBody.Part part) {
            super(part);
        }

        /** A form-data part holding a file's body under the given field name. */
        public static Part create(String name, String fileName, b0_2 body) {
            return new Part(MultipartBody.Part.createFormData(name, fileName, body.body));
        }
    }
}
