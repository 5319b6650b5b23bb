// Stand-in for Gson under its shrunk name (c = fromJson with the class first): hands on to
// com.google.gson.Gson.
package x7;

import com.google.gson.Gson;

public final class h_2 {
    public final Gson gson = new Gson();

    public <T> T c(Class<T> classOfT, String json) {
        return gson.fromJson(json, classOfT);
    }
}
