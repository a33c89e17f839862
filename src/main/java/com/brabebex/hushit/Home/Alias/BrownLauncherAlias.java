package com.brabebex.hushit.Home.Alias;

/**
 *here is your alias for changing launcher icon
 */
public class BrownLauncherAlias {


}
