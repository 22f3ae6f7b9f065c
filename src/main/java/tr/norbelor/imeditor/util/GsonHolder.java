/*
 * Shares one Gson instance, created when the class loads, across callers.
 */
package tr.norbelor.imeditor.util;

import com.google.gson.Gson;

public class GsonHolder {

    private static Gson gson = new Gson();

    public static Gson getGson() {
        return gson;
    }

}
