package com.brabebex.hushit;

/**
 * Only declared: ListOfScheduleActivity keeps a field of this type, set to null.
 */
public class SwipeController {
}
