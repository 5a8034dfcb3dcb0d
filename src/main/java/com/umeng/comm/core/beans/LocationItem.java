package com.umeng.comm.core.beans;

/** A place near a location, as the reverse geocoder lists it. */
public class LocationItem extends BaseBean {
    public static final Creator<LocationItem> CREATOR = new BeanCreator<LocationItem>(LocationItem.class);
    public String name = "";
    public String address = "";
    public double lat;
    public double lng;
}
