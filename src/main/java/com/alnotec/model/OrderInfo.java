/*
 * Holds one order of any of three kinds in a single set of fields, and the JSON of each kind fills
 * it through whichever setter matches its key. Several setters share a field: setTime and
 * setFintnessTime both write time, setPhotoPath and setShortHeaderPhotoPath both write photoPath,
 * and setStatus and setAppointStatus both write status, so the last call wins. getUserId,
 * getCourseId and getOrderId all return the same id, letting each order kind read it under its own
 * name.
 */
package com.alnotec.model;

import java.util.List;

/**
 * An order (venue, course or coach); fields are named after the JSON keys.
 */
public class OrderInfo {

	private String id;
	/**
	 * Written by setGymId and returned by getVenueId.
	 */
	private String gymId;
	private String time;
	private String hourStart;
	/**
	 * Public, unlike the other fields. setHourEnd writes it, and it is read through
	 * getReserveEndTime or directly as a field.
	 */
	public String endTime;
	private String photoPath;
	/**
	 * setTitle and setCourseDesc both land here, and getCourseName reads it back.
	 */
	private String title;
	private String name;
	private String address;
	/**
	 * Written by setTotalTime or setTimelength. No getter returns it.
	 */
	private String totalTime;
	private String reserveListType;
	private String status;
	/**
	 * Written by setStatusDesc or setAppointStatusDesc and read by getState. It is separate from
	 * status, which getStatus returns.
	 */
	private String statusDesc;
	private String nickName;
	private String gender;
	/**
	 * The list passed to setFavorites is kept as is and handed back by getGoodAtTypes.
	 */
	private List<FavoriteEntity> favorites;
	private String html5Path;
	private String payNo;
	/**
	 * Returned by getPrice as the unparsed string.
	 */
	private String totalPrice;
	/**
	 * reserveId has a matching getter and setter, while payNo, reserveCommitTime and note are
	 * stored by setters only.
	 */
	private String reserveId;
	private String reserveCommitTime;
	/**
	 * Set by setTelephone or setCoachTelephone and returned by getPhone.
	 */
	private String telephone;
	private String note;

	public void setId(String id) {
		this.id = id;
	}

	public String getUserId() {
		return id;
	}

	public String getCourseId() {
		return id;
	}

	public String getOrderId() {
		return id;
	}

	public void setGymId(String gymId) {
		this.gymId = gymId;
	}

	public String getVenueId() {
		return gymId;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setFintnessTime(String fintnessTime) {
		this.time = fintnessTime;
	}

	public String getDate() {
		return time;
	}

	public String getServiceTime() {
		return time;
	}

	public void setHourStart(String hourStart) {
		this.hourStart = hourStart;
	}

	public String getStartTime() {
		return hourStart;
	}

	public void setHourEnd(String hourEnd) {
		this.endTime = hourEnd;
	}

	public String getReserveEndTime() {
		return endTime;
	}

	public void setPhotoPath(String photoPath) {
		this.photoPath = photoPath;
	}

	public void setShortHeaderPhotoPath(String shortHeaderPhotoPath) {
		this.photoPath = shortHeaderPhotoPath;
	}

	public String getHeadUrl() {
		return photoPath;
	}

	public String getImageUrl() {
		return photoPath;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setCourseDesc(String courseDesc) {
		this.title = courseDesc;
	}

	public String getCourseName() {
		return title;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getVenueName() {
		return name;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getInformation() {
		return address;
	}

	public void setTotalTime(String totalTime) {
		this.totalTime = totalTime;
	}

	public void setTimelength(String timelength) {
		this.totalTime = timelength;
	}

	public void setReserveListType(String reserveListType) {
		this.reserveListType = reserveListType;
	}

	public String getOrderType() {
		return reserveListType;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setAppointStatus(String appointStatus) {
		this.status = appointStatus;
	}

	public void setStatusDesc(String statusDesc) {
		this.statusDesc = statusDesc;
	}

	public void setAppointStatusDesc(String appointStatusDesc) {
		this.statusDesc = appointStatusDesc;
	}

	public String getState() {
		return statusDesc;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getUserName() {
		return nickName;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getSex() {
		return gender;
	}

	public void setFavorites(List<FavoriteEntity> favorites) {
		this.favorites = favorites;
	}

	public List<FavoriteEntity> getGoodAtTypes() {
		return favorites;
	}

	public void setHtml5Path(String html5Path) {
		this.html5Path = html5Path;
	}

	public String getUrl() {
		return html5Path;
	}

	public void setPayNo(String payNo) {
		this.payNo = payNo;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	public String getPrice() {
		return totalPrice;
	}

	public String getReserveId() {
		return reserveId;
	}

	public void setReserveId(String reserveId) {
		this.reserveId = reserveId;
	}

	public void setReserveCommitTime(String reserveCommitTime) {
		this.reserveCommitTime = reserveCommitTime;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public void setCoachTelephone(String coachTelephone) {
		this.telephone = coachTelephone;
	}

	public String getPhone() {
		return telephone;
	}

	public void setNote(String note) {
		this.note = note;
	}
}
