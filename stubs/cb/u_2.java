// Stand-in for OkHttp's multipart body under its shrunk name (builder u_2.a_2: parts, addField,
// c = set type, b = build; part u_2.b_2): hands on to okhttp3.MultipartBody.
package cb;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;

public class u_2 extends b0_2 {

    public u_2(MultipartBody body) {
        super(body);
    }

    public static class b_2 {
        public final MultipartBody.Part part;

        public b_2(MultipartBody.Part part) {
            this.part = part;
        }
    }

    public static class a_2 {
        public final List<b_2> parts = new ArrayList<>();
        public t_2 type;

        public a_2 addField(String name, String value) {
            parts.add(new b_2(MultipartBody.Part.createFormData(name, value)));
            return this;
        }

        /**
         * Refuses only null, unlike OkHttp's setType, which also rejects a type that is not
         * multipart.
         */
        public a_2 c(t_2 type) {
            if (type == null) {
                throw new NullPointerException("type == null");
            }
            this.type = type;
            return this;
        }

        public u_2 b() {
            if (parts.isEmpty()) {
                throw new IllegalStateException("Multipart body must have at least one part.");
            }
            MultipartBody.Builder builder = new MultipartBody.Builder();
            // With no type set this gives form-data, unlike OkHttp's builder, which defaults to
            // multipart/mixed.
            builder.setType(type != null ? type.mediaType : MultipartBody.FORM);
            for (b_2 part : parts) {
                builder.addPart(part.part);
            }
            return new u_2(builder.build());
        }
    }
}
