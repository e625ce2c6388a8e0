/*
 * Stores the member's values in thirty-five fields whose names differ from the JSON keys they
 * carry; the note on each field names its key. Nearly every field has a plain getter and setter of
 * the field's own name that only store and return the value. For example, the nickName key lives
 * in productUrl and is read with getProductUrl. address, workPlace and heightWeight have getters
 * only, and trophyName has no accessor.
 */
package com.alnotec.model;

import java.util.ArrayList;

/**
 * The logged-in member (AppConfig.UserSession). UserInfoLoader fills it from the login / user info
 * JSON and from the saved preferences; the comment on each field names its JSON key.
 */
public class ProductDetail {

	/**
	 * The setter takes the value as given, with no null or empty check.
	 */
	private String memberId; // id
	private String token; // tokenId (rspHeader.transactionId)
	/**
	 * Read and written only through getMarketPrice and setMarketPrice, so code wanting this key's
	 * value must use those names.
	 */
	private String marketPrice; // memberStatus, the card status
	/**
	 * Kept as a string, so getProductName returns this key's text without parsing it to a number.
	 */
	private String productName; // intergral
	/**
	 * Read through getProductUrl, which is where a caller finds the member's nick name.
	 */
	private String productUrl; // nickName
	private String productDesc; // telephone
	/**
	 * The follower and following counts sit in categoryName and brandName as strings, read through
	 * getCategoryName and getBrandName.
	 */
	private String categoryName; // followers
	private String brandName; // followings
	private String productImage; // headerPath
	private String sizeName; // signature
	/**
	 * Gender is a string here, unlike the boolean gender held in FeedItem.
	 */
	private String colorName; // gender
	private String materialName; // location
	private String originName; // location_areaId
	private String sellerName; // backgroundPhoto
	private String sellerPhone; // birthday_str
	private String createdAt; // fitnessTime
	private String updatedAt; // sell_time
	private String deliveryDate; // notices
	private String expressNo; // resume
	/**
	 * A boxed Double, unlike the string fields, so getBalance returns null until setBalance runs.
	 * Unboxing that null into a double throws NullPointerException.
	 */
	private Double balance; // money
	/**
	 * A text form kept beside the numeric balance. The two are set separately, and nothing in this
	 * class keeps them in step.
	 */
	private String comment; // money_str
	private String shopName; // totalRemarks
	private String tagLine; // price
	private String shopPhone; // constellation
	private String shopAddress; // ageStr
	/**
	 * This count is kept as text and read back by getShopLogo.
	 */
	private String shopLogo; // excisesTimes
	private String shopRemark; // patternType
	private String expressCompany; // hobbies
	/**
	 * getImages returns the stored ArrayList itself, so a caller adding to it changes this
	 * session's list. Each entry is one comma-joined string; for example, splitting "12,Central"
	 * on the comma gives id 12 and name Central.
	 */
	private ArrayList<String> images; // areaMaps, "id,areaName" each
	/**
	 * account and stockCount are read back unchanged by getAccount and getStockCount.
	 */
	private String account; // saved account
	private String stockCount; // saved password
	/**
	 * address, workPlace and heightWeight have no setters and no method of the class assigns them,
	 * so their getters return null.
	 */
	private String address;
	private String workPlace;
	private String heightWeight;
	/**
	 * Public and without accessors, so it can only be reached as a field.
	 */
	public String trophyName;

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getMarketPrice() {
		return marketPrice;
	}

	public void setMarketPrice(String marketPrice) {
		this.marketPrice = marketPrice;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductUrl() {
		return productUrl;
	}

	public void setProductUrl(String productUrl) {
		this.productUrl = productUrl;
	}

	public String getProductDesc() {
		return productDesc;
	}

	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public String getProductImage() {
		return productImage;
	}

	public void setProductImage(String productImage) {
		this.productImage = productImage;
	}

	public String getSizeName() {
		return sizeName;
	}

	public void setSizeName(String sizeName) {
		this.sizeName = sizeName;
	}

	public String getColorName() {
		return colorName;
	}

	public void setColorName(String colorName) {
		this.colorName = colorName;
	}

	public String getMaterialName() {
		return materialName;
	}

	public void setMaterialName(String materialName) {
		this.materialName = materialName;
	}

	public String getOriginName() {
		return originName;
	}

	public void setOriginName(String originName) {
		this.originName = originName;
	}

	public String getSellerName() {
		return sellerName;
	}

	public void setSellerName(String sellerName) {
		this.sellerName = sellerName;
	}

	public String getSellerPhone() {
		return sellerPhone;
	}

	public void setSellerPhone(String sellerPhone) {
		this.sellerPhone = sellerPhone;
	}

	public String getCreatedAt() {
		return createdAt;
	}

	public void setCreatedAt(String createdAt) {
		this.createdAt = createdAt;
	}

	public String getUpdatedAt() {
		return updatedAt;
	}

	public void setUpdatedAt(String updatedAt) {
		this.updatedAt = updatedAt;
	}

	public String getDeliveryDate() {
		return deliveryDate;
	}

	public void setDeliveryDate(String deliveryDate) {
		this.deliveryDate = deliveryDate;
	}

	public String getExpressNo() {
		return expressNo;
	}

	public void setExpressNo(String expressNo) {
		this.expressNo = expressNo;
	}

	public Double getBalance() {
		return balance;
	}

	public void setBalance(Double balance) {
		this.balance = balance;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getTagLine() {
		return tagLine;
	}

	public void setTagLine(String tagLine) {
		this.tagLine = tagLine;
	}

	public String getShopPhone() {
		return shopPhone;
	}

	public void setShopPhone(String shopPhone) {
		this.shopPhone = shopPhone;
	}

	public String getShopAddress() {
		return shopAddress;
	}

	public void setShopAddress(String shopAddress) {
		this.shopAddress = shopAddress;
	}

	public String getShopLogo() {
		return shopLogo;
	}

	public void setShopLogo(String shopLogo) {
		this.shopLogo = shopLogo;
	}

	public String getShopRemark() {
		return shopRemark;
	}

	public void setShopRemark(String shopRemark) {
		this.shopRemark = shopRemark;
	}

	public String getExpressCompany() {
		return expressCompany;
	}

	public void setExpressCompany(String expressCompany) {
		this.expressCompany = expressCompany;
	}

	public ArrayList<String> getImages() {
		return images;
	}

	public void setImages(ArrayList<String> images) {
		this.images = images;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getStockCount() {
		return stockCount;
	}

	public void setStockCount(String stockCount) {
		this.stockCount = stockCount;
	}

	public String getAddress() {
		return address;
	}

	public String getWorkPlace() {
		return workPlace;
	}

	public String getHeightWeight() {
		return heightWeight;
	}
}
