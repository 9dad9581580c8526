// Stand-in for the expandable-layout library, which no registry here serves: a RelativeLayout whose
// content is shown by expand() and hidden by collapse(), without the animation.
package com.github.aakira.expandablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ExpandableRelativeLayout extends RelativeLayout {
    public ExpandableRelativeLayout(Context context, AttributeSet attrs) {
        // Ignores the library's ael_ attributes, such as ael_expanded.
        super(context, attrs);
    }

    public void expand() {
        setVisibility(VISIBLE);
    }

    public void collapse() {
        setVisibility(GONE);
    }
}
