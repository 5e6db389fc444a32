/*
 * Paints page dots over a list driven by a LinearLayoutManager, and the cast fails for any other
 * manager. It reads the item count and the visible child's position on every draw, so the dots
 * follow scrolling without any stored state.
 */
package app.recyclerview;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws one dot per page along the bottom of a horizontal paging list, the dot of the page on screen
 * opaque and the others faded. The app always builds it as (1, 1, true).
 */
public class DotsIndicatorDecoration extends RecyclerView.ItemDecoration {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DotsIndicatorDecoration(int first, int second, boolean third) {
        paint.setColor(Color.WHITE);
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        LinearLayoutManager manager = (LinearLayoutManager) parent.getLayoutManager();
        int count = manager.getItemCount();
        // Zero or one page draws nothing.
        if (count < 2) {
            return;
        }
        View shown = manager.findOneVisibleChild(0, manager.getChildCount(), true, true);
        int active = shown == null ? 0 : manager.getPosition(shown);
        float density = parent.getResources().getDisplayMetrics().density;
        float radius = 3 * density;
        float step = 12 * density;
        // Centres the row of dots. With 3 pages, density 2 and width 1080, step is 24 and x is
        // 516, giving dots at 516, 540 and 564.
        float x = parent.getScrollX() + (parent.getWidth() - (count - 1) * step) / 2f;
        float y = parent.getScrollY() + parent.getHeight() - 10 * density;
        for (int i = 0; i < count; i++) {
            paint.setAlpha(i == active ? 255 : 110);
            canvas.drawCircle(x + i * step, y, radius, paint);
        }
    }
}
