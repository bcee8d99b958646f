// Stand-in for the classroom SDK's bundled Gson (not served by any registry): JSON text to objects, through Gson.
package thirdpatry.gson;

public class Gson {
    private final com.google.gson.Gson gson = new com.google.gson.Gson();

    public <T> T fromJson(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }
}
