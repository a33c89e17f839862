package com.brabebex.hushit;

/**
 * One day chip of a day strip: its label, its position (0 = MON … 6 = SUN) and whether it is
 * marked.
 */
public class SelectedDay {
    private String day;
    private int position;
    private boolean selected;

    public SelectedDay() {
    }

    public SelectedDay(String day, int position, boolean selected) {
        this.day = day;
        this.position = position;
        this.selected = selected;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
