package app.recipe.viewer;

import c.a.c.p;
import c.a.c.t;

import com.welnerio.RecipeViewer.ReciveViewerActivity;

/**
 * Errors are only printed; the UI keeps its previous like state.
 */
public class LikeErrorListener implements p.a_2 {

    public LikeErrorListener(ReciveViewerActivity activity) {

    }

    @Override
    public void a(t error) {
        error.printStackTrace();
    }
}
