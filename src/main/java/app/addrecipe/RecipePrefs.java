/*
 * Opens the app-private "TarifData" preferences and parses the JSON text stored under "data" into
 * a JsonObject. It returns an empty object when nothing is stored or the preferences could not be
 * opened.
 */
package app.addrecipe;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class RecipePrefs {
    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;
    public Context context;

    public RecipePrefs(Context context) {
        // A null context ends in the NullPointerException catch with prefs and editor left null,
        // which loadData treats as no data.
        try {
            this.context = context;
            this.prefs = this.context.getSharedPreferences("TarifData", Context.MODE_PRIVATE);
            this.editor = prefs.edit();
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        } catch (IllegalArgumentException iae) {
            iae.printStackTrace();
        }
    }

    public JsonObject loadData() {
        if (prefs == null || prefs.getString("data", null) == null) {
            return new JsonObject();
        } else {
            return new JsonParser().parse(prefs.getString("data", "{}")).getAsJsonObject();
        }
    }
}
