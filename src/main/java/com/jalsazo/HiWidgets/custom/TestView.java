/*
 * A plain View subclass that has only the context constructor and adds no drawing or behavior of
 * its own.
 */
package com.jalsazo.HiWidgets.custom;

import android.content.Context;
import android.view.View;

public class TestView extends View {

    public TestView(Context context) {
        super(context);
    }
}
