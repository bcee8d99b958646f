// Stand-in for the classroom SDK's bundled Gson (not served by any registry): JSON text to objects.
package thirdpatry.gson;

public class Gson {
    public <T> T fromJson(String json, Class<T> classOfT) {
        return null;
    }
}
