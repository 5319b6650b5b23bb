/*
 * Holds a form part's text and its media format, replacing null input so neither field is ever
 * null.
 */
package content;

import java.nio.charset.StandardCharsets;

import entity.ContentFormat;

/**
 * A text value of a multipart form.
 */
public final class StringContent {

    public final String text;

    public final ContentFormat format;

    public StringContent(String text, ContentFormat format) {
        this.text = text == null ? "" : text;
        this.format = format == null ? ContentFormat.TEXT : format;
    }

    public byte[] bytes() {
        // Always encoded as UTF-8, whatever the platform's default charset.
        return text.getBytes(StandardCharsets.UTF_8);
    }
}
