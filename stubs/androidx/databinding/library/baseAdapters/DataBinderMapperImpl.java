// Stand-in for androidx databinding's base-adapters DataBinderMapperImpl: a mapper with nothing to map.
package androidx.databinding.library.baseAdapters;

import androidx.databinding.DataBinderMapper;

public class DataBinderMapperImpl extends DataBinderMapper {
}
