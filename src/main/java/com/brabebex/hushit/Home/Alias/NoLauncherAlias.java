package com.brabebex.hushit.Home.Alias;

/**
 * Empty class with no members; it declares only its own name.
 */
public class NoLauncherAlias {


}
