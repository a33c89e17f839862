/*
 * Plain, non-persisted holder for one grid entry: a display name, an image resource id and a
 * selected flag. ChangeThemeActivity builds fresh instances to change the selection instead of
 * calling the setters.
 */
package com.brabebex.hushit.Home.Models;

public class ThemeModel {
    private String themeName;
    /**
     * Resource id taken from R.mipmap or R.drawable, not the image itself.
     */
    private Integer themeImage;
    private Boolean isSelected;

    public ThemeModel(String themeName, Integer themeImage, Boolean isSelected) {
        this.themeName = themeName;
        this.themeImage = themeImage;
        this.isSelected = isSelected;
    }

    public String getThemeName() {
        return themeName;
    }

    public void setThemeName(String themeName) {
        this.themeName = themeName;
    }

    public Integer getThemeImage() {
        return themeImage;
    }

    public void setThemeImage(Integer themeImage) {
        this.themeImage = themeImage;
    }

    public Boolean getSelected() {
        return isSelected;
    }

    public void setSelected(Boolean selected) {
        isSelected = selected;
    }
}
