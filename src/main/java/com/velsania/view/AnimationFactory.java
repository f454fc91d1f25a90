/*
 * Builds pairs of Android view animations, chosen by an integer type code, that move a view out of
 * sight and bring it back. createAnimations puts the outgoing animation at index 0 and its exact
 * reverse at index 1. It then passes the array to applyDefaults, which gives both animations a 300
 * ms duration and fill-after, so the view keeps each end state instead of snapping back.
 */
package com.velsania.view;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public  final class AnimationFactory {

	/**
	 * Only indexes 0 and 1 are touched, so both must hold non-null animations; every branch of
	 * createAnimations fills both before calling this.
	 */
	private static void applyDefaults(Animation[] as) {
		for (int i = 0; i < 2; i++) {
			as[i].setDuration(300L);
			as[i].setFillAfter(true);
		}
	}

	/**
	 * Type 2 fades, 3 rotates, 4 shrinks to and grows from the centre, 5 slides diagonally, 6
	 * slides sideways and 7 slides up; 0, 1 and any unknown value get the diagonal slide, so
	 * neither entry is ever null.
	 */
	public static Animation[] createAnimations(int animationType) {
		Animation[] array = new Animation[]{null, null};
		switch(animationType)
		{
			case 2:
				array[0] = new AlphaAnimation(1.0F, 0.0F);
				array[1] = new AlphaAnimation(0.0F, 1.0F);
				applyDefaults(array);
				break;
			case 3:
				// From 360 to 270 degrees is a quarter turn counter-clockwise, about a pivot at 0
				// times the parent's width and 1 times its height.
				array[0] = new RotateAnimation(360F, 270F, Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, 1.0F);
				array[1] = new RotateAnimation(270F, 360F, Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, 1.0F);
				applyDefaults(array);
				break;
			case 4:
				array[0] = new ScaleAnimation(1.0F, 0.0F, 1.0F, 0.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
				array[1] = new ScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
				applyDefaults(array);
				break;
			case 5:
				array[0] = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 1.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 1.0F);
				array[1] = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 1.0F, Animation.RELATIVE_TO_SELF, 0.0F);
				applyDefaults(array);
				break;
			case 6:
				array[0] = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 1.0F, Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, 0.0F);
				array[1] = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, 0.0F);
				applyDefaults(array);
				break;
			case 7:
				array[0] = new TranslateAnimation(Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, -1F);
				array[1] = new TranslateAnimation(Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, 0.0F, Animation.RELATIVE_TO_SELF, -1F, Animation.RELATIVE_TO_SELF, 0.0F);
				applyDefaults(array);
				break;
			case 0:
			case 1:
			default:
				array[0] = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 1.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 1.0F);
				array[1] = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 1.0F, Animation.RELATIVE_TO_SELF, 0.0F);
				applyDefaults(array);
				break;
		}
		return array;
	}
	
	 

}
