/*
 * Mutable holder for one chart item: a type label, a numeric value, a colors string and an integer
 * switch flag.
 */
package com.galtarex.util;

public class CakeValue {
	private String itemType;
	private double value;
	private String colors;
	/**
	 * The constructor does not set this field, so it stays 0 until setSw is called.
	 */
	private int switchFlag;

	public CakeValue(String itemType, double value, String colors) {

		this.itemType = itemType;
		this.value = value;
		this.colors = colors;
	}

	public String getColors() {
		return colors;
	}

	public String getItemType() {
		return itemType;
	}

	public double getItemValue() {
		return value;
	}

	public int getSw() {
		return switchFlag;
	}

	public void setColors(String colors) {
		this.colors = colors;
	}

	public void setItemType(String itemType) {
		this.itemType = itemType;
	}

	public void setItemValue(double value){
		this.value = value;
	}

	public void setSw(int switchFlag){
		this.switchFlag = switchFlag;
	}
}
