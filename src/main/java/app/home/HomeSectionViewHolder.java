/*
 * Holds one titled section of the home list: a title, an "all" link and a one-row,
 * sideways-snapping strip of recipe cards. The constructor builds the inner RecyclerView around a
 * recipes list that the adapter and bindSection share. bindSection copies a section's recipes into
 * that same list, updates the spacing decoration's span count and tells the adapter the data
 * changed. The link opens the full list for the bound section, so it does nothing until
 * bindSection has run with a non-null section.
 */
package app.home;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.recipe.list.RecipeAdapter;
import app.recyclerview.GridEdgeSpacingDecoration;
import app.recyclerview.PagerSnapHelper;

import com.welnerio.AddRecipe.RecipeEntity;
import com.welnerio.Home.HomeMainEntity;
import com.welnerio.ListRecipes.ListRecipesActivity;
import com.welnerio.R;

import com.bumptech.glide.RequestManager;

import java.util.ArrayList;
import java.util.List;

public class HomeSectionViewHolder extends RecyclerView.ViewHolder {
    public Context context;
    public RecipeAdapter adapter;
    public List<RecipeEntity> recipes;
    /**
     * Stays null until bindSection runs, and the link's click handler checks it before starting
     * the list screen.
     */
    public HomeMainEntity homeMain = null;
    public TextView titleView, allView;
    public RecyclerView recyclerView;
    public GridEdgeSpacingDecoration spacingDecoration;

    public HomeSectionViewHolder( View view, Context context, HomeFragment listener, RequestManager imgManager) {
        super(view);
        this.context = context;
        // The adapter receives this same list instance, so edits made in bindSection show up
        // without swapping adapters.
        recipes = new ArrayList<>();

        titleView = view.findViewById(R.id.tv_title);
        allView = view.findViewById(R.id.tv_all);
        recyclerView = view.findViewById(R.id.recycler_view);

        // One span laid out horizontally gives a single row of cards that scrolls sideways.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 1, GridLayoutManager.HORIZONTAL, false);
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(recyclerView);

        // The span count starts at zero because the list is still empty here; bindSection later
        // sets it to the section's size.
        spacingDecoration = new GridEdgeSpacingDecoration(c.a.b.a.a_2.b(context.getResources(),TypedValue.COMPLEX_UNIT_DIP,15), recipes.size());
        recyclerView.addItemDecoration(spacingDecoration);

        adapter = new RecipeAdapter(view.getContext(), recipes, listener, imgManager);

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        allView.setText(R.string.all);
        allView.setOnClickListener(new View.OnClickListener () {
            @Override
            public void onClick (View view){
                if (homeMain != null){
                    Intent intent = new Intent(context, ListRecipesActivity.class);
                    intent.putExtra("list_recipes", homeMain);
                    // The section's adapter position is read when the link is tapped, and the
                    // screen is started for a result under request code 101.
                    intent.putExtra("position", getAdapterPosition());
                    listener.startActivityForResult(intent, 101);
                }
            }
        });
    }

    public void bindSection(HomeMainEntity homeMain) {
        this.homeMain = homeMain;

        if (homeMain != null && homeMain.title != null) titleView.setText(homeMain.title);

        // A null section or an empty recipe list leaves the earlier cards, span count and adapter
        // as they were; only a non-null title is applied.
        if (homeMain != null && homeMain.recipes != null && homeMain.recipes.size() > 0){
            recipes.clear();
            recipes.addAll(homeMain.recipes);
            spacingDecoration.spanCount = recipes.size();
            // Signals a full data change through the adapter's observable, so the inner
            // RecyclerView rebinds every card.
            adapter.mObservable.notifyChanged();
        }
    }
}
