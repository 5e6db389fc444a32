/*
 * Robolectric tests that seed recipes on the base class's server and launch the app signed in as
 * another user. They then drive the home feed, a section's full list, the recipe book tab and
 * search by scrolling, pulling and tapping, and read the laid-out rows through names once
 * idleUntil sees the answer. scrollBy(0, 100000) goes far past any list's end to force the next
 * page. A short scroll back and down again repeats the end check once endReached is set. offline
 * and online bracket the pages meant to fail.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.recipe.list.RecipeListFragment;
import app.recyclerview.ProgressViewHolder;

import com.welnerio.AddRecipe.RecipeEntity;
import com.welnerio.Home.HomeMainEntity;
import com.welnerio.ListRecipes.ListRecipesActivity;
import com.welnerio.MainActivity;
import com.welnerio.R;
import com.welnerio.RecipeViewer.ReciveViewerActivity;
import com.welnerio.Search.SearchActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import server.Server;

import testing.AppTestBase;

/** The home feed, a whole list, the recipe book, search and the ad slots among them. */
public class FeedJobsTest extends AppTestBase {

    /** Stores the cook's recipes "<prefix> 1".."<prefix> n" (category 1, 30 min). */
    private void recipes(String token, String prefix, int n) throws Exception {
        // Creates them 1 to n in order; the lists show the newest first, so "<prefix> n" comes on
        // top.
        for (int i = 1; i <= n; i++) recipe(token, prefix + " " + i, false);
    }

    private static HomeFragment home(MainActivity activity) {
        // Looked up again on each call, so it returns whatever fragment holds the tag at that
        // moment.
        return (HomeFragment) mainFragment(activity).fragmentManager.findFragmentByTag(HomeFragment.class.getName());
    }

    /** The recipe names of a list's rows, "ad" for an ad row, "-" for any other row. */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // Only laid-out children are read, not the whole adapter, so rows scrolled far away drop
        // out and the result follows the screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            names.add(row.findViewById(R.id.tv_recipe_name) != null ? text(row, R.id.tv_recipe_name)
                    : row.findViewById(R.id.ad_view) != null ? "ad" : "-");
        }
        return names;
    }

    /** The grid of the list fragment that MainFragment or ListRecipesActivity holds under its class name. */
    private static RecipeListFragment listOf(FragmentManager fragments) {
        return (RecipeListFragment) fragments.findFragmentByTag(RecipeListFragment.class.getName());
    }

    @Test
    public void homeFeedShowsSliderSectionsAndCardsRefreshesAndPages() throws Exception {
        // The cook's token authorises the recipe and like calls below; the feed itself is read by
        // another user.
        String token = login("c1", "Cook");
        recipes(token, "Soup", 11);
        int last = recipe(token, "Soup 12", true);
        // One like on Soup 12, read back below as its card's "1".
        call("recipe/likes", token, "category", 0, "item_id", last);

        MainActivity activity = launchSignedIn("u1", "Ayla");
        idleUntil(() -> home(activity).entities.size() > 0);
        HomeFragment home = home(activity);
        RecyclerView feed = home.recyclerView;
        idle();
        // Row 0 is the slider pager holding five recipes, row 1 is the section title and row 2 is
        // the newest card.
        assertTrue(feed.findViewHolderForAdapterPosition(0) instanceof RecipePagerViewHolder);
        assertEquals(5, ((RecipePagerViewHolder) feed.findViewHolderForAdapterPosition(0)).adapter.getItemCount());
        assertEquals("Soups", text(feed.getChildAt(1), R.id.tv_title));
        View card = feed.getChildAt(2);
        assertEquals("Soup 12", text(card, R.id.tv_recipe_name));
        assertEquals("30 min", text(card, R.id.tv_cook_time));
        assertEquals("1", text(card, R.id.tv_like));
        idleUntil(() -> ((ImageView) card.findViewById(R.id.iv_recipe)).getDrawable() != null);
        // The last laid-out row is Soup 3, so Soup 2 and Soup 1 are left for the next page.
        assertEquals("Soup 3", names(feed).get(feed.getChildCount() - 1));

        recipes(token, "Stew", 1);
        pull(home.refreshLayout);
        // After the pull, the new Stew 1 takes the first card place and the reload clears
        // endReached.
        idleUntil(() -> names(feed).get(2).equals("Stew 1"));
        assertFalse(home.endReached);

        feed.scrollBy(0, 100000);
        idleUntil(() -> names(feed).contains("Soup 1"));
        List<String> rows = names(feed);
        // The tail ends at Soup 1 in order, so the second page joined straight onto the first.
        assertEquals(List.of("Soup 4", "Soup 3", "Soup 2", "Soup 1"), rows.subList(rows.size() - 4, rows.size()));
        assertTrue(home.endReached);
        feed.scrollBy(0, -100);
        // Paging again at the end once endReached is set must not add a row, so the last entity is
        // still of type 2.
        feed.scrollBy(0, 100000);
        idle();
        assertEquals(2, home.entities.get(home.entities.size() - 1).type);
    }

    @Test
    public void sectionAllOpensTheWholeListInTwoColumnsPagedOnScroll() throws Exception {
        recipes(login("c1", "Cook"), "Soup", 12);
        MainActivity activity = launchSignedIn("u1", "Ayla");
        idleUntil(() -> home(activity).entities.size() > 0);
        home(activity).recyclerView.getChildAt(1).findViewById(R.id.tv_all).performClick();
        ListRecipesActivity screen = start(activity, ListRecipesActivity.class);
        RecipeListFragment list = listOf(screen.fragmentManager);
        idle();
        RecyclerView grid = list.recyclerView;
        // Two columns: the first two cells share a top and the third starts lower.
        assertTrue(grid.getChildAt(0).getTop() == grid.getChildAt(1).getTop() && grid.getChildAt(2).getTop() > grid.getChildAt(1).getTop());
        assertEquals("Soups", String.valueOf(((android.widget.Toolbar) screen.findViewById(R.id.toolbar)).getTitle()));
        // This screen shows a back arrow; the book tab below must not.
        assertNotNull(((android.widget.Toolbar) screen.findViewById(R.id.toolbar)).getNavigationIcon());
        assertEquals(List.of("Soup 12", "Soup 11", "Soup 10", "Soup 9", "Soup 8", "Soup 7", "Soup 6", "Soup 5", "Soup 4",
                "Soup 3"), names(list.recyclerView));

        list.recyclerView.scrollBy(0, 100000);
        // Holding the store's lock keeps the page request waiting, so the loading row can be seen.
        // It sits at position 10, right after the ten first-page recipes.
        synchronized (server.store) { // the server cannot answer meanwhile
            idle();
            assertTrue(list.recyclerView.findViewHolderForAdapterPosition(10) instanceof ProgressViewHolder); // the loading row, until the next page is in
        }
        idleUntil(() -> names(list.recyclerView).contains("Soup 1"));
        // Twelve rows means all recipes are in and the loading row is gone.
        assertEquals(12, names(list.recyclerView).size());
        assertTrue(list.endReached);
        list.recyclerView.scrollBy(0, -100);
        list.recyclerView.scrollBy(0, 100000);
        idle();
        // A further scroll at the end leaves both the rows and recipes at twelve, so nothing was
        // appended twice.
        assertEquals("Soup 1", names(list.recyclerView).get(11));
        assertEquals(12, list.recipes.size());
    }

    /** A page of the feed or of a whole list that fails leaves no loading row, and the next scroll asks again. */
    @Test
    public void aFailedPageOfTheFeedOrOfAListIsAskedForAgainOnTheNextScroll() throws Exception {
        recipes(login("c1", "Cook"), "Soup", 12);
        MainActivity activity = launchSignedIn("u1", "Ayla");
        idleUntil(() -> home(activity).entities.size() > 0);
        RecyclerView feed = home(activity).recyclerView;
        idle();
        offline();
        // With the network off, the scroll must leave Soup 3 last, because the failed page added
        // nothing and left no loading row.
        pageOn(feed, () -> names(feed).get(feed.getChildCount() - 1).equals("Soup 3"));
        online();
        // Back online, the same scroll asks for the page again and brings in Soup 1.
        pageOn(feed, () -> names(feed).contains("Soup 1"));

        feed.getChildAt(1).findViewById(R.id.tv_all).performClick();
        RecipeListFragment list = listOf(start(activity, ListRecipesActivity.class).fragmentManager);
        idle();
        offline();
        // The same failure and retry, now on the section's full list.
        pageOn(list.recyclerView, () -> names(list.recyclerView).get(list.recyclerView.getChildCount() - 1).equals("Soup 3"));
        online();
        pageOn(list.recyclerView, () -> names(list.recyclerView).contains("Soup 1"));
    }

    /** A page that a pull to refresh overtook is dropped, and the fresh feed keeps its rows. */
    @Test
    public void aPageOvertakenByAPullToRefreshIsDropped() throws Exception {
        recipes(login("c1", "Cook"), "Soup", 12);
        MainActivity activity = launchSignedIn("u1", "Ayla");
        idleUntil(() -> home(activity).entities.size() > 0);
        RecyclerView feed = home(activity).recyclerView;
        idle();
        Server first = server;
        synchronized (first.store) { // the page waits at the first server
            feed.scrollBy(0, 100000);
            idle();
            // Waits until a thread is blocked with server.Store on top of its stack, which proves
            // the page request has reached the first server and is stuck there.
            idleUntil(() -> Thread.getAllStackTraces().entrySet().stream().anyMatch(e -> e.getKey().getState() == Thread.State.BLOCKED
                    && e.getValue().length > 0 && e.getValue()[0].getClassName().equals("server.Store")));
            server = Server.start(0); // a second one, with other recipes, answers the pull
            online();
            // The Stew recipes exist only on the second server, so any Soup row at the end could
            // only come from the overtaken page.
            recipes(login("c1", "Cook"), "Stew", 3);
            feed.scrollBy(0, -100000);
            pull(home(activity).refreshLayout);
            idleUntil(() -> names(feed).contains("Stew 1"));
        }
        // Leaving the lock lets the old page answer. Waiting until every volley-worker is idle
        // makes sure that answer has been handled before the rows are read.
        idleUntil(() -> Thread.getAllStackTraces().keySet().stream()
                .allMatch(t -> !t.getName().equals("volley-worker") || t.getState() == Thread.State.WAITING));
        first.stop();
        List<String> rows = names(feed);
        // The feed ends with the three Stews, so the late Soup page was not appended.
        assertEquals(List.of("Stew 3", "Stew 2", "Stew 1"), rows.subList(rows.size() - 3, rows.size()));
    }

    @Test
    public void recipeBookTabShowsTheBookWithoutBackArrowAndAnEmptyBookTheEmptyRow() throws Exception {
        String cook = login("c1", "Cook");
        int first = recipe(cook, "Soup 1", false);
        recipe(cook, "Soup 2", false);
        int third = recipe(cook, "Soup 3", false);
        MainActivity activity = launchSignedIn("u1", "Ayla");
        tapTab(activity, 2);
        // The book fragment appears only after the tab switch, so the test waits for it to exist.
        idleUntil(() -> listOf(mainFragment(activity).fragmentManager) != null);
        RecipeListFragment book = listOf(mainFragment(activity).fragmentManager);
        idleUntil(() -> book.recipes.size() > 0);
        idle();
        // An empty book shows exactly one row, the empty row.
        assertEquals(1, book.recyclerView.getChildCount());
        assertEquals("No recipes", text(book.recyclerView.getChildAt(0), R.id.tv_no_value));
        // As a tab, the book has no back arrow, unlike the section list's screen.
        assertNull(((android.widget.Toolbar) book.mView.findViewById(R.id.toolbar)).getNavigationIcon());

        String me = userId("u1");
        server.store.addToBook(me, third);
        // The recipes are added as Soup 3 then Soup 1, yet Soup 1 is listed first, so the book's
        // order does not follow the order of adding.
        server.store.addToBook(me, first);
        pull(book.swipeRefreshLayout);
        idleUntil(() -> names(book.recyclerView).contains("Soup 3"));
        assertEquals(List.of("Soup 1", "Soup 3"), names(book.recyclerView));
    }

    @Test
    public void aSearchPageThatFailsLeavesNoLoadingRowAndTheNextScrollPagesOn() throws Exception {
        recipes(login("c1", "Cook"), "Soup", 12);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().visible().get();
        search.searchView.setQuery("soup", true);
        // Ten rows is the first search page of the twelve matches.
        idleUntil(() -> names(search.recyclerView).size() == 10);

        offline();
        // The failed page must clear isLoading and leave recipes at ten.
        pageOn(search.recyclerView, () -> !search.isLoading);
        assertEquals(10, search.recipes.size());
        online();
        pageOn(search.recyclerView, () -> names(search.recyclerView).size() == 12);
        // The retry appends the last two matches after the first ten.
        assertEquals(List.of("Soup 2", "Soup 1"), names(search.recyclerView).subList(10, 12));
    }

    @Test
    public void searchFromTheHomeMenuShowsMatchesTheEmptyRowAndOpensTheViewer() throws Exception {
        String token = login("c1", "Cook");
        recipes(token, "Soup", 12);
        recipes(token, "Cake", 1);
        MainActivity activity = launchSignedIn("u1", "Ayla");
        idleUntil(() -> home(activity).entities.size() > 0);
        shadowOf(activity).clickMenuItem(R.id.action_search_view);
        // The menu tap only records the intent, so the test builds SearchActivity from that intent
        // itself.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, shadowOf(activity).getNextStartedActivity())
                .setup().visible().get();

        search.searchView.setQuery("soup", true);
        idleUntil(() -> names(search.recyclerView).size() == 10);
        // Cake 1 does not match soup, so the tenth row is Soup 3.
        assertEquals("Soup 3", names(search.recyclerView).get(9));
        search.recyclerView.scrollBy(0, 100000);
        idleUntil(() -> names(search.recyclerView).size() == 12);
        assertEquals(List.of("Soup 2", "Soup 1"), names(search.recyclerView).subList(10, 12));
        // isLoadedEnd is set once all twelve matches are in.
        assertTrue(search.isLoadedEnd);
        search.searchView.setQuery("pie", true);
        // A query with no match ends with the progress bar gone and a single row, the empty row.
        idleUntil(() -> search.progressBar.getVisibility() == View.GONE && search.recyclerView.getChildCount() == 1);
        assertEquals("No recipes", text(search.recyclerView.getChildAt(0), R.id.tv_no_value));

        search.searchView.setQuery("cake", true);
        idleUntil(() -> names(search.recyclerView).equals(List.of("Cake 1")));
        search.recyclerView.getChildAt(0).findViewById(R.id.card_view).performClick();
        Intent viewer = shadowOf(search).getNextStartedActivity();
        assertEquals(ReciveViewerActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer gets the tapped recipe as the serializable "recipe" extra.
        assertEquals("Cake 1", ((RecipeEntity) viewer.getSerializableExtra("recipe")).title);
    }

    @Test
    public void unfilledAdSlotsLeaveTheFeedAndTheSectionWithEveryRecipeInPlace() throws Exception {
        recipes(login("c1", "Cook"), "Soup", 10);
        MainActivity activity = launchSignedIn("u1", "Ayla");
        idleUntil(() -> home(activity).entities.size() > 0);
        idle();
        // The server placed a home row of type -99 after the sections and after every fourth card, and a
        // slot with recipeId -99 after every fourth recipe of a section: the ads stand-in fills none.
        List<String> rows = names(home(activity).recyclerView);
        // Rows 0 and 1 are the slider and the section. From row 2 the ten cards follow with no
        // "ad" row between them.
        assertEquals(List.of("Soup 10", "Soup 9", "Soup 8", "Soup 7", "Soup 6", "Soup 5", "Soup 4", "Soup 3", "Soup 2",
                "Soup 1"), rows.subList(2, rows.size()));
        // No entity keeps a negative type, so the unfilled -99 rows were taken out.
        for (HomeMainEntity row : home(activity).entities) assertTrue(row.type >= 0);
        HomeSectionViewHolder section = home(activity).recyclerView.findViewHolderForAdapterPosition(1);
        assertEquals(10, section.recyclerView.getChildCount());
        // Every recipe id in the section is positive, so no -99 slot stayed.
        for (RecipeEntity recipe : section.recipes) assertTrue(recipe.recipeId > 0);
    }
}
