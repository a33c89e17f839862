/*
 * Realm-persisted record of one schedule. It holds an id, two on/off flags, start and end times as
 * strings, and active days as a list of integers. It also holds a place given as an address plus
 * latitude and longitude strings, an activation range, the turnOnSilent and turnOnWifi flags, and
 * notes. Every field is read and written through plain getters and setters with no checks or
 * conversion. The boxed Boolean and Integer fields start as null, so callers that unbox them must
 * set them first.
 */
package com.brabebex.hushit.Home.Models;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

//Schedule Model
public class Schedule extends RealmObject {
    /**
     * Realm uses id as the primary key, so each stored Schedule needs a distinct value; a
     * duplicate id either fails or replaces the existing row, depending on the Realm call used.
     */
    @PrimaryKey
    private long id;
    private Boolean isActive;
    private Boolean isScheduleActive;
    private String startTime;
    private String endTime;
    /**
     * Kept as a RealmList so Realm stores it with the object; on a new unmanaged instance it is
     * null until set.
     */
    private RealmList<Integer> arrActiveDays;
    private String address;
    private String lattitude;
    private String longitude;
    private Integer activationRange;
    private Boolean turnOnSilent;
    private Boolean turnOnWifi;
    private String notes;

    /**
     * Realm needs a public no-argument constructor to create instances when it reads objects back.
     */
    public Schedule() {
    }

    /**
     * Reads isActive, which is a separate flag from isScheduleActive returned by
     * getScheduleActive.
     */
    public Boolean getActive() {
        return isActive;
    }

    public void setActive(Boolean active) {
        isActive = active;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Boolean getScheduleActive() {
        return isScheduleActive;
    }

    public void setScheduleActive(Boolean scheduleActive) {
        isScheduleActive = scheduleActive;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public RealmList<Integer> getArrActiveDays() {
        return arrActiveDays;
    }

    public void setArrActiveDays(RealmList<Integer> arrActiveDays) {
        this.arrActiveDays = arrActiveDays;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLattitude() {
        return lattitude;
    }

    public void setLattitude(String lattitude) {
        this.lattitude = lattitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public Integer getActivationRange() {
        return activationRange;
    }

    public void setActivationRange(Integer activationRange) {
        this.activationRange = activationRange;
    }

    public Boolean getTurnOnSilent() {
        return turnOnSilent;
    }

    public void setTurnOnSilent(Boolean turnOnSilent) {
        this.turnOnSilent = turnOnSilent;
    }

    public Boolean getTurnOnWifi() {
        return turnOnWifi;
    }

    public void setTurnOnWifi(Boolean turnOnWifi) {
        this.turnOnWifi = turnOnWifi;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }
}
