package com.brabebex.hushit.AddSilenceSchedule.Model;

/**
 * One row of the days dialog: the day's id, its name and whether it is checked.
 */
public class ModelDays {
    private int dayId;
    private String dayName;
    private boolean selected;

    public int getDayId() {
        return dayId;
    }

    public void setDayId(int dayId) {
        this.dayId = dayId;
    }

    public String getDayName() {
        return dayName;
    }

    public void setDayName(String dayName) {
        this.dayName = dayName;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
