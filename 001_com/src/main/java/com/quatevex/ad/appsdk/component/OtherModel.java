/*
 * Plain data holder with one private field per value and a matching getter and setter. Nothing is
 * computed or checked, so any field may be null. If it is filled through Gson's default field
 * naming, the JSON keys must equal the field names exactly, including underscores and the
 * capitalized UA.
 */
package com.quatevex.ad.appsdk.component;

public class OtherModel {
	/**
	 * Values such as mac, ip, province and city are stored as given, and no setter validates or
	 * normalizes its input.
	 */
	private String _id;
	private String mac;
	private String ip;
	private String province;


	private String city;

	private String UA;// 请求头数据

	private String media;// 媒体数据

	private String manufacturer;// 手机制造商

	/**
	 * The monitoring values come in three parallel sets, one unsuffixed and two with _2 and _3
	 * suffixes. Each set pairs a method, a type and a URL. Nothing ties the sets together or
	 * requires all of them to be filled.
	 */
	private String monitoring_method;// 监测方式
	private String monitoring_type;
	private String monitoring_url;

	private String monitoring_method_2;// 监测方式
	private String monitoring_type_2;
	private String monitoring_url_2;

	private String monitoring_method_3;// 监测方式
	private String monitoring_type_3;
	private String monitoring_url_3;

	private String campaignId;
	/**
	 * task_moment and task_hour are boxed Long, so they stay null when unset, and unboxing them
	 * into a long throws NullPointerException.
	 */
	private Long task_moment;
	private Long task_hour;
	/**
	 * task_date is kept as a String, with no parsing or format check.
	 */
	private String task_date;
	private String cookie;
	private String proxy_by;
	
	/**
	 * The cookie accessors come before the others but work the same way, reading and writing the
	 * field directly.
	 */
	public String getCookie() {
		return cookie;
	}

	public void setCookie(String cookie) {
		this.cookie = cookie;
	}

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public String getCampaignId() {
		return campaignId;
	}

	public void setCampaignId(String campaignId) {
		this.campaignId = campaignId;
	}

	public Long getTask_moment() {
		return task_moment;
	}

	public void setTask_moment(Long task_moment) {
		this.task_moment = task_moment;
	}

	public Long getTask_hour() {
		return task_hour;
	}

	public void setTask_hour(Long task_hour) {
		this.task_hour = task_hour;
	}

	public String getTask_date() {
		return task_date;
	}

	public void setTask_date(String task_date) {
		this.task_date = task_date;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getUA() {
		return UA;
	}

	/**
	 * The parameter differs from the field only by case, so the assignment needs no this
	 * qualifier.
	 */
	public void setUA(String uA) {
		UA = uA;
	}

	public String getMedia() {
		return media;
	}

	public void setMedia(String media) {
		this.media = media;
	}

	public String getManufacturer() {
		return manufacturer;
	}

	public void setManufacturer(String manufacturer) {
		this.manufacturer = manufacturer;
	}

	public String getMonitoring_method() {
		return monitoring_method;
	}

	public void setMonitoring_method(String monitoring_method) {
		this.monitoring_method = monitoring_method;
	}

	public String getMonitoring_type() {
		return monitoring_type;
	}

	public void setMonitoring_type(String monitoring_type) {
		this.monitoring_type = monitoring_type;
	}

	public String getMonitoring_url() {
		return monitoring_url;
	}

	public void setMonitoring_url(String monitoring_url) {
		this.monitoring_url = monitoring_url;
	}

	public String getMonitoring_method_2() {
		return monitoring_method_2;
	}

	public void setMonitoring_method_2(String monitoring_method_2) {
		this.monitoring_method_2 = monitoring_method_2;
	}

	public String getMonitoring_type_2() {
		return monitoring_type_2;
	}

	public void setMonitoring_type_2(String monitoring_type_2) {
		this.monitoring_type_2 = monitoring_type_2;
	}

	public String getMonitoring_url_2() {
		return monitoring_url_2;
	}

	public void setMonitoring_url_2(String monitoring_url_2) {
		this.monitoring_url_2 = monitoring_url_2;
	}

	public String getMonitoring_method_3() {
		return monitoring_method_3;
	}

	public void setMonitoring_method_3(String monitoring_method_3) {
		this.monitoring_method_3 = monitoring_method_3;
	}

	public String getMonitoring_type_3() {
		return monitoring_type_3;
	}

	public void setMonitoring_type_3(String monitoring_type_3) {
		this.monitoring_type_3 = monitoring_type_3;
	}

	public String getMonitoring_url_3() {
		return monitoring_url_3;
	}

	public void setMonitoring_url_3(String monitoring_url_3) {
		this.monitoring_url_3 = monitoring_url_3;
	}

	public String getProxy_by() {
		return proxy_by;
	}

	public void setProxy_by(String proxy_by) {
		this.proxy_by = proxy_by;
	}
	
}
