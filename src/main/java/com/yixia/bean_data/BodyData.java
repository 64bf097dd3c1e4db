package com.yixia.bean_data;

/**
 * One body-fat scale reading: height and weight, the person's age, sex and group, and the body composition.
 */
public class BodyData {

	public BodyData(){
		
	}

	private long systemTime;
	private double height;
	private double weight;
	private int age;
	private int sex;
	private int gro;
	private double fat;
	private double muscle;
	private double water;
	private double skl;
	private double ifat;
	private double bmi;
	private int bmr;
	private int deviceId;
	private int isup;
	
	public long getSystemTime() {
		return systemTime;
	}
	public void setSystemTime(long systemTime) {
		this.systemTime = systemTime;
	}
	public double getHeight() {
		return height;
	}
	public void setHeight(double height) {
		this.height = height;
	}
	public double getWeight() {
		return weight;
	}
	public void setWeight(double weight) {
		this.weight = weight;
	}
	public int getAge() {
		return age;
	}
	public void setAge(int age) {
		this.age = age;
	}
	public int getSex() {
		return sex;
	}
	public void setSex(int sex) {
		this.sex = sex;
	}
	public int getGro() {
		return gro;
	}
	public void setGro(int gro) {
		this.gro = gro;
	}
	public double getFat() {
		return fat;
	}
	public void setFat(double fat) {
		this.fat = fat;
	}
	public double getMuscle() {
		return muscle;
	}
	public void setMuscle(double muscle) {
		this.muscle = muscle;
	}
	public double getWater() {
		return water;
	}
	public void setWater(double water) {
		this.water = water;
	}
	public double getSkl() {
		return skl;
	}
	public void setSkl(double skl) {
		this.skl = skl;
	}
	public double getIfat() {
		return ifat;
	}
	public void setIfat(double ifat) {
		this.ifat = ifat;
	}
	public double getBmi() {
		return bmi;
	}
	public void setBmi(double bmi) {
		this.bmi = bmi;
	}
	public int getBmr() {
		return bmr;
	}
	public void setBmr(int bmr) {
		this.bmr = bmr;
	}
	public int getDeviceId() {
		return deviceId;
	}
	public void setDeviceId(int deviceId) {
		this.deviceId = deviceId;
	}
	public int getIsup() {
		return isup;
	}
	public void setIsup(int isup) {
		this.isup = isup;
	}

}
