// Stand-in for Glide's RequestOptions (real name; the work is in c.b.a.p.e).
package com.bumptech.glide.request;

public class RequestOptions extends c.b.a.p.e {
}
