// Stand-in for Glide's DrawableTransitionOptions (real name of c.b.a.l.q.e.c_2).
package com.bumptech.glide.load.resource.drawable;

public class DrawableTransitionOptions extends c.b.a.l.q.e.c_2 {
}
