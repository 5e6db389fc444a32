package app.recipe.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.recyclerview.ProgressViewHolder;

import com.sun.net.httpserver.HttpServer;
import com.welnerio.AddRecipe.RecipeEntity;
import com.welnerio.Home.HomeMainEntity;
import com.welnerio.ListRecipes.ListRecipesActivity;
import com.welnerio.R;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The recipe grid of a list screen: its rows follow the adapter, and scrolling to the end pages in more. */
@RunWith(RobolectricTestRunner.class)
public class RecipeAdapterListTest {
    private HttpServer server;
    private volatile String request;
    private final CountDownLatch answer = new CountDownLatch(1);

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            try {
                answer.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            byte[] page = "{\"status\":true,\"from\":5,\"list\":[{\"id\":5,\"title\":\"Pilaf\",\"images\":[]}]}"
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, page.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(page);
            }
        });
        server.start();
        System.setProperty("api.url", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        System.clearProperty("api.url");
        server.stop(0);
    }

    private static RecipeEntity recipe(int id, String title) {
        RecipeEntity recipe = new RecipeEntity();
        recipe.recipeId = id;
        recipe.title = title;
        recipe.images = new ArrayList<>();
        return recipe;
    }

    /** The recipe names shown by the list's rows, in order; "loading" for the loading row. */
    private static List<String> rows(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_recipe_name);
            names.add(list.I(i) instanceof ProgressViewHolder ? "loading" : String.valueOf(name.getText()));
        }
        return names;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rowsFollowTheAdapterAndScrollingToTheEndLoadsTheNextPage() throws Exception {
        HomeMainEntity entity = new HomeMainEntity(new ArrayList<>(Arrays.asList(
                recipe(1, "Soup"), recipe(2, "Salad"), recipe(3, "Cake"))), "Favourites", "favourites");
        entity.loadDate = "2020-01-01 10:00:00";
        entity.source = 4;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListRecipesActivity.class)
                .putExtra("list_recipes", entity);
        ListRecipesActivity activity = Robolectric.buildActivity(ListRecipesActivity.class, intent).setup().get();
        idle();
        RecipeListFragment fragment = (RecipeListFragment) activity.n().b(RecipeListFragment.class.getName());
        RecyclerView list = fragment.recyclerView;
        assertEquals(Arrays.asList("Soup", "Salad", "Cake"), rows(list));

        fragment.recipes.add(recipe(4, "Pie"));
        fragment.adapter.d(3);
        idle();
        assertEquals(Arrays.asList("Soup", "Salad", "Cake", "Pie"), rows(list));

        // The grid is taller than the screen: scrolling to its end makes the fragment's listener
        // add a loading row and ask the server for the page after offset 4.
        list.scrollBy(0, 10000);
        idle();
        assertEquals(Arrays.asList("Soup", "Salad", "Cake", "Pie", "loading"), rows(list));
        answer.countDown();
        for (int i = 0; i < 500 && rows(list).contains("loading"); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(request, request.contains("\"from\":4") && request.contains("favourites"));
        assertEquals(Arrays.asList("Soup", "Salad", "Cake", "Pie", "Pilaf"), rows(list));
    }
}
