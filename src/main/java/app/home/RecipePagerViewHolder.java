/*
 * Sets up a sideways, snapping carousel of recipe cards with a dots indicator. The constructor
 * builds the adapter around this holder's own recipes list. That list starts empty, so no cards
 * show until entries are added and the adapter is notified.
 */
package app.home;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.recyclerview.DotsIndicatorDecoration;
import app.recyclerview.PagerSnapHelper;

import com.welnerio.AddRecipe.RecipeEntity;
import com.welnerio.R;

import com.bumptech.glide.RequestManager;

import java.util.ArrayList;
import java.util.List;

public class RecipePagerViewHolder extends RecyclerView.ViewHolder {
    public RecyclerView recyclerView;
    public RecipeAdapter adapter;
    /**
     * Initialized before the constructor body runs, so the adapter below receives a non-null,
     * empty list.
     */
    public List<RecipeEntity> recipes = new ArrayList<>();

    public RecipePagerViewHolder( View pagerView, Context context, HomeFragment listener, RequestManager imgManager) {
        super(pagerView);
        recyclerView = pagerView.findViewById(R.id.recycler_view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(recyclerView);

        adapter = new RecipeAdapter(pagerView.getContext(), recipes, listener, imgManager);

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DotsIndicatorDecoration(1, 1, true));
    }
}
