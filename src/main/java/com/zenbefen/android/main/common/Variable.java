/*
 * Shared constants: the action-bar alpha and the portrait screen size that MainApplication fills
 * in.
 */
package com.zenbefen.android.main.common;

public class Variable {
	public static final int ACTIONBAR_ALPHA = 230;
	/** 竖屏时的屏幕宽高(px) **/
	public static int WIDTH;
	public static int HEIGHT;
}
