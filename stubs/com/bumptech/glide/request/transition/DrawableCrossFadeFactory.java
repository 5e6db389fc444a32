// Stand-in for Glide's DrawableCrossFadeFactory (real name of c.b.a.p.i.a_2).
package com.bumptech.glide.request.transition;

public class DrawableCrossFadeFactory extends c.b.a.p.i.a_2 {

    public DrawableCrossFadeFactory(int duration, boolean crossFade) {
        super(duration, crossFade);
    }
}
