/*
 * Full-screen overlay with a translucent light grey tint (alpha 0x33, about 20 percent) and a
 * default ProgressBar centred in both directions.
 */
package com.velsania.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

public final class LoadingView extends RelativeLayout implements ContentContainer {
   private Context context;
   private ProgressBar progressBar;

   public LoadingView(Context context) {
      super(context);
      this.context = context;
      int width = LayoutParams.MATCH_PARENT;
      int height = LayoutParams.MATCH_PARENT;
      LayoutParams layoutParams = new LayoutParams(width, height);
      this.setBackgroundColor(Color.parseColor("#33e0e0e0"));
      ProgressBar bar = new ProgressBar(this.context);
      this.progressBar = bar;
      RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      // Both rules are needed, since each one centres along a single axis only.
      barParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
      barParams.addRule(RelativeLayout.CENTER_VERTICAL);
      this.progressBar.setLayoutParams(barParams);
      this.setLayoutParams(layoutParams);
      this.addView(this.progressBar);
   }
}
