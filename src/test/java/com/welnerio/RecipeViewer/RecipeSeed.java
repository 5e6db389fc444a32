package com.welnerio.RecipeViewer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;

import server.Store;

/** Seeds the replacement server through its own calls (users, a recipe with photos, other users' photos); reads the viewer. */
public final class RecipeSeed {
    private RecipeSeed() {
    }

    /** Calls path (after /ws/restapi/) with a JSON body built from key/value pairs. */
    public static JsonObject call(Store store, String path, String method, String token, Object... kv) {
        JsonObject body = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) body.add((String) kv[i], new Gson().toJsonTree(kv[i + 1]));
        return store.handle(path, method, body, token).getAsJsonObject();
    }

    /** Signs a Facebook user in on the server; returns its session token. */
    public static String login(Store store, String fId, String name) {
        return call(store, "login", "POST", null, "fId", fId, "fName", name).get("token").getAsString();
    }

    /** A small JPEG. */
    public static byte[] jpeg() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "jpg", out);
        return out.toByteArray();
    }

    /**
     * The cook's recipe "Lentil soup": an introduction, a heading and a bullet material, two numbered
     * steps (the first with a photo) and two photos. Returns its id.
     */
    public static int recipe(Store store, String cook) throws IOException {
        JsonObject created = call(store, "recipe/create", "POST", cook, "title", "Lentil soup",
                "introductory", "Warming.", "servings", 4, "servingsUnitId", 8, "preparationTime", 15,
                "preparationTimeUnitId", 3, "cookingTime", 30, "cookingTimeUnitId", 3,
                "materials", List.of(new Material("For the soup", 0), new Material("Lentils", 1)),
                "preparations", List.of(new Step("Boil", -1), new Step("Serve", 0)));
        int id = created.get("rId").getAsInt();
        int step = created.getAsJsonArray("preparationIds").get(0).getAsInt();
        store.upload(cook, 0, List.of(new Store.Part(id + "-1-1-0.jpg", jpeg()), new Store.Part(id + "-1-1-1.jpg", jpeg()),
                new Store.Part(id + "-1-2-0-" + step + ".jpg", jpeg())));
        return id;
    }

    /** Another user comments on the recipe with a photo (the viewer's strip of other users' photos). */
    public static void photo(Store store, String user, int recipeId) throws IOException {
        int comment = call(store, "recipe/comment", "POST", user, "recipeId", recipeId, "comment", "Made it!").get("cId").getAsInt();
        store.upload(user, comment, List.of(new Store.Part(recipeId + "-1-3-0-0.jpg", jpeg())));
    }

    /** The first row of that type in the viewer. */
    public static View row(ReciveViewerActivity viewer, int type) {
        for (int i = 0; i < viewer.adapter.items.size(); i++) {
            if (viewer.adapter.items.get(i).type == type) return viewer.recyclerView.I(i).itemView;
        }
        throw new AssertionError("no row of type " + type);
    }

    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Starts the screen that from asked for, as the system would. */
    public static <T> T start(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return (T) Robolectric.buildActivity((Class) type, intent).setup().get();
    }

    static class Material {
        String mtrlName;
        int type;

        Material(String name, int type) {
            this.mtrlName = name;
            this.type = type;
        }
    }

    static class Step {
        String text;
        int type = 1, imgId;

        Step(String text, int imgId) {
            this.text = text;
            this.imgId = imgId;
        }
    }
}
