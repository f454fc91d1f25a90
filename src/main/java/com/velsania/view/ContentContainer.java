/*
 * Marker type with no members; LoadingView implements it.
 */
package com.velsania.view;

public interface ContentContainer {
}
