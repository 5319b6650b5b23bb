package mime;

import rb.j_2;

/**
 * A built multipart/form-data body (see FormBuilder).
 */
public final class FormEntity extends j_2 {

    public FormEntity(Writer writer, String boundary, long length) {
        super(writer, new Header("Content-Type", "multipart/form-data; boundary=" + boundary), length);
    }
}
