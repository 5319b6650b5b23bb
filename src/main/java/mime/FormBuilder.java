/*
 * Builds a multipart/form-data body from named text and file parts, kept in the order they were
 * added. build() first walks the parts to add up the exact byte length of the body. It then
 * returns a FormEntity whose writer walks the same parts again and writes the same bytes: for each
 * part a boundary and header block, the content and a CRLF, then the closing boundary. The two
 * walks must stay in step, so any change to what is written needs the same change to the length
 * sum.
 */
package mime;

import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import app.files.FileNameUtils;

import content.FileContent;
import content.StringContent;

/**
 * Collects the parts of a multipart/form-data request and builds its body. Mode 2 (browser
 * compatible) sends text parts with their Content-Disposition only; any other mode also sends
 * their Content-Type.
 */
public final class FormBuilder {

    /**
     * Read by header() each time a header block is made, both while summing the length and while
     * writing.
     */
    public int mode;

    /**
     * Each entry is {name, content}, where content is a StringContent or a FileContent; build()
     * and header() cast on that.
     */
    private final List<Object[]> parts = new ArrayList<>();

    public FormBuilder addPart(String name, StringContent content) {
        parts.add(new Object[]{name, content});
        return this;
    }

    public FormBuilder addPart(String name, FileContent content) {
        parts.add(new Object[]{name, content});
        return this;
    }

    public FormEntity build() {
        // With the hyphens stripped, the boundary is the fixed prefix followed by 32 hex digits.
        final String boundary = "----CITFormBoundary" + UUID.randomUUID().toString().replace("-", "");
        long length = 0;
        for (Object[] part : parts) {
            length += header(boundary, part).length;
            Object content = part[1];
            // A file counts by its size on disk when build() runs, while the writer copies
            // whatever the file holds when it runs.
            length += content instanceof FileContent ? ((FileContent) content).file.length()
                    : ((StringContent) content).bytes().length;
            // Counts the CRLF written after each part's content.
            length += 2;
        }
        length += ("--" + boundary + "--\r\n").length();
        // Copied so that parts added after build() do not change a body whose length is already
        // fixed.
        final List<Object[]> snapshot = new ArrayList<>(parts);
        return new FormEntity((out, close) -> {
            try {
                for (Object[] part : snapshot) {
                    out.write(header(boundary, part));
                    Object content = part[1];
                    if (content instanceof FileContent) {
                        copy(((FileContent) content).file, out);
                    } else {
                        out.write(((StringContent) content).bytes());
                    }
                    out.write("\r\n".getBytes(StandardCharsets.US_ASCII));
                }
                out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.US_ASCII));
                out.flush();
            } finally {
                // Runs in finally, so the stream is also closed when writing fails, but only when
                // the caller asked for it.
                if (close) {
                    out.close();
                }
            }
        }, boundary, length);
    }

    private byte[] header(String boundary, Object[] part) {
        String name = (String) part[0];
        Object content = part[1];
        StringBuilder sb = new StringBuilder("--").append(boundary).append("\r\n");
        sb.append("Content-Disposition: form-data; name=\"").append(name).append('"');
        if (content instanceof FileContent) {
            File file = ((FileContent) content).file;
            sb.append("; filename=\"").append(file.getName()).append("\"\r\n");
            sb.append("Content-Type: ").append(mimeType(file)).append("\r\n");
        } else {
            sb.append("\r\n");
            if (mode != 2) {
                sb.append("Content-Type: ").append(((StringContent) content).format.mimeType)
                        .append("; charset=UTF-8\r\n");
            }
        }
        sb.append("\r\n");
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static String mimeType(File file) {
        String extension = FileNameUtils.getExtension(file.getName());
        extension = extension.isEmpty() ? null : extension.substring(1).toLowerCase(Locale.ROOT);
        String type = extension == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        return type == null ? "application/octet-stream" : type;
    }

    private static void copy(File file, OutputStream out) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }
}
