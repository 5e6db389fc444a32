// Stand-in for Material's MaterialButton: a Button on a rounded shape whose fill, stroke and icon the app colours.
package com.google.android.material.button;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.Button;

/** A Button drawn on its own rounded shape: filled with the background tint (or the theme's primary colour), outlined by the stroke colour. */
public class MaterialButton extends Button {
    private final GradientDrawable shape = new GradientDrawable();

    public MaterialButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        shape.setCornerRadius(4 * density);
        ColorStateList fill = getBackgroundTintList();
        if (fill == null) {
            TypedArray theme = context.obtainStyledAttributes(new int[] {android.R.attr.colorPrimary});
            fill = ColorStateList.valueOf(theme.getColor(0, 0xFF3F51B5));
            theme.recycle();
        }
        shape.setColor(fill);
        setBackgroundTintList(null);
        setBackground(shape);
    }

    /** The fill colour. */
    public void setSupportBackgroundTintList(ColorStateList tint) {
        shape.setColor(tint);
    }

    /** The outline colour (1dp wide). */
    public void setStrokeColor(ColorStateList color) {
        // A stroke of at least 1px is drawn as soon as a colour is set. The real button takes its
        // width from a separate stroke width, which can be zero.
        shape.setStroke(Math.max(1, (int) getResources().getDisplayMetrics().density), color);
    }

    /** The icon, shown before the text. */
    public void setIcon(Drawable icon) {
        setCompoundDrawablesRelativeWithIntrinsicBounds(icon, null, null, null);
    }

    public void setIconTint(ColorStateList tint) {
        setCompoundDrawableTintList(tint);
    }
}
