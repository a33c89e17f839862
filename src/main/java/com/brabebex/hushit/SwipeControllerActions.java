/*
 * Both handlers are empty, so a tap at a row position does nothing unless a subclass overrides
 * them.
 */
package com.brabebex.hushit;

public class SwipeControllerActions {
    public  void onRightClicked(int position) {
    }

    public  void onLeftClicked(int position) {
    }
}
