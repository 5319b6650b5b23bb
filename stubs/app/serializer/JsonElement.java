// Stand-in for Gson's JsonElement as the local web services log it: a JSON tree whose toString
// is its JSON text (hands on to com.google.gson.JsonElement).
package app.serializer;

public final class JsonElement {

    public final com.google.gson.JsonElement element;

    public JsonElement(com.google.gson.JsonElement element) {
        this.element = element;
    }

    @Override
    public String toString() {
        return String.valueOf(element);
    }
}
