package com.brabebex.hushit.Home.Alias;

/**
 * Empty class; ChangeThemeActivity enables this name when no other theme name matches.
 */
public class DarkLauncherAlias {


}
