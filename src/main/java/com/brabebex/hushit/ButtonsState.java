/*
 * Names the three states of a row's swipe buttons: hidden, left showing, right showing.
 */
package com.brabebex.hushit;

enum ButtonsState {
    GONE,
    LEFT_VISIBLE,
    RIGHT_VISIBLE
}
