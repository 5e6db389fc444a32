// Stand-in for androidx databinding's base-adapters DataBinderMapperImpl: a mapper with nothing to map.
package androidx.databinding.library.baseAdapters;

public class DataBinderMapperImpl extends b.l.a_2 {
}
