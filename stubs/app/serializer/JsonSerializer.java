// Stand-in for Gson (toJson, and toJson into a tree writer as writeJson): hands on to
// com.google.gson.Gson.
package app.serializer;

import com.google.gson.Gson;

import java.lang.reflect.Type;

import app.json.JsonBuilder;

public final class JsonSerializer {

    public final Gson gson = new Gson();

    public String toJson(Object value) {
        return gson.toJson(value);
    }

    public void writeJson(Object value, Type type, JsonBuilder builder) {
        builder.root = new JsonBuilder.Root(gson.toJsonTree(value, type));
    }
}
