package com.brabebex.hushit.Home.Alias;

/**
 * Empty class; ChangeThemeActivity enables this name when the stored theme is Spring.
 */
public class SpringLauncherAlias {


}
