// Stand-in for Material's BottomNavigationView: a bar of its menu's items; a tap reports the item and checks it.
package com.google.android.material.bottomnavigation;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

/**
 * Shows one equal-width button (icon over title) per item of the menu named by app:menu. A tap hands
 * the menu's own item to the listener and checks it when the listener accepts; the checked item is the
 * selected one, drawn in the theme's primary colour.
 */
public class BottomNavigationView extends LinearLayout {
    private final Menu menu;
    private OnNavigationItemSelectedListener listener;
    private final ColorStateList colors;

    public BottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Buttons are built once, from the items present at construction. An item added to
        // getMenu() later gets no button here, while the real view rebuilds its buttons when the
        // menu changes.
        menu = new PopupMenu(context, this).getMenu();
        int menuRes = 0;
        for (int a = 0; attrs != null && a < attrs.getAttributeCount(); a++) {
            if ("menu".equals(attrs.getAttributeName(a))) menuRes = attrs.getAttributeResourceValue(a, 0);
        }
        // Any number of items is accepted here, while the real view throws when a menu holds more
        // than five items.
        if (menuRes != 0) new android.view.MenuInflater(context).inflate(menuRes, menu);
        menu.setGroupCheckable(0, true, true);
        if (menu.size() > 0) menu.getItem(0).setChecked(true);
        TypedArray theme = context.obtainStyledAttributes(new int[] {android.R.attr.colorPrimary});
        int primary = theme.getColor(0, 0xFF3F51B5);
        theme.recycle();
        // Unchecked items use a fixed grey here rather than the real view's theme-derived colours.
        colors = new ColorStateList(new int[][] {{android.R.attr.state_selected}, {}}, new int[] {primary, 0xFF757575});
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        for (int i = 0; i < menu.size(); i++) {
            final MenuItem item = menu.getItem(i);
            TextView button = new TextView(context);
            button.setText(item.getTitle());
            button.setGravity(Gravity.CENTER);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            button.setSingleLine();
            button.setEllipsize(TextUtils.TruncateAt.END);
            button.setPadding(0, pad, 0, pad);
            button.setTextColor(colors);
            button.setCompoundDrawableTintList(colors);
            button.setCompoundDrawablesWithIntrinsicBounds(null, item.getIcon(), null, null);
            button.setOnClickListener(v -> {
                if (listener == null || listener.onNavigationItemSelected(item)) item.setChecked(true);
                invalidate();
            });
            addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    /** OnNavigationItemSelectedListener. */
    public interface OnNavigationItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }

    public void setOnNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        this.listener = listener;
    }

    public Menu getMenu() {
        return menu;
    }

    /** The id of the checked item. */
    public int getSelectedItemId() {
        for (int i = 0; i < menu.size(); i++) if (menu.getItem(i).isChecked()) return menu.getItem(i).getItemId();
        return 0;
    }

    /** The buttons follow the menu's checked item, also when the app checks an item itself. */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        for (int i = 0; i < getChildCount() && i < menu.size(); i++) {
            boolean checked = menu.getItem(i).isChecked();
            if (getChildAt(i).isSelected() != checked) getChildAt(i).setSelected(checked);
        }
        super.dispatchDraw(canvas);
    }
}
