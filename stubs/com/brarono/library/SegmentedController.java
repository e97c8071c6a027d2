// Stand-in for com.brarono.library.SegmentedController (the maker's own segmented-control library,
// not served): a plain RadioGroup, so its radio buttons pick one segment at a time.
package com.brarono.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

public class SegmentedController extends RadioGroup {

    public SegmentedController(Context context) {
        super(context);
    }

    public SegmentedController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
