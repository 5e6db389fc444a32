package com.welnerio;

import android.util.SparseIntArray;

import b.l.a_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Used as the app's data binding mapper. It adds only the library's base-adapters mapper.
 */
public class DataBinderMapperImpl extends a_2 {

    static {
        SparseIntArray sparseIntArray = new SparseIntArray(0);
    }

    @Override
    public List<a_2> a() {
        // The list always holds exactly one mapper, so the capacity is 1.
        ArrayList<a_2> result = new ArrayList<a_2>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }
}
