// Stand-in for Gson's JsonTreeWriter: collects the tree that JsonSerializer.writeJson writes.
package app.json;

import app.serializer.JsonElement;

public final class JsonBuilder {

    public Root root = new Root(com.google.gson.JsonNull.INSTANCE);

    /**
     * Never throws, unlike Gson's JsonTreeWriter.get on an unfinished document.
     */
    public Root getRoot() {
        return root;
    }

    public static final class Root {
        public final com.google.gson.JsonElement element;

        public Root(com.google.gson.JsonElement element) {
            this.element = element;
        }

        public JsonElement toElement() {
            return new JsonElement(element);
        }
    }
}
