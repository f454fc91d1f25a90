/*
 * Abstract RelativeLayout base for SDK sub-screens, adding only the three standard view
 * constructors; openPage returns one as its result.
 */
package com.velsania;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 子界面需要继承该界面
 */
public abstract class SDKView extends RelativeLayout {

    public SDKView(Context context) {
        super(context);
    }

    public SDKView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SDKView(Context context, AttributeSet attrs,int defStyle) {
        super(context, attrs, defStyle);
    }
}
