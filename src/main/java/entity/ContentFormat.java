package entity;

/**
 * The media type of a text form part.
 */
public enum ContentFormat {
    TEXT("text/plain"),
    JSON("application/json");

    public final String mimeType;

    ContentFormat(String mimeType) {
        this.mimeType = mimeType;
    }
}
