/*
 * Data holder for one user's identity, credentials, token, balance, points, profile details and
 * two flags. getInstance returns one instance created when the class loads. The default
 * constructor stays public, so any other instance is separate, and changes made to it do not reach
 * the shared one.
 */
package com.models;

/**
 * 用户信息
 * The shared instance holds the logged-in user; the login protocol also builds new instances to
 * hand its result over.
 */
public class ModelUserInfo {

	/**
	 * Created eagerly when the class loads, so getInstance never returns null.
	 */
	private static final ModelUserInfo instance = new ModelUserInfo();

	private long uid;

	private String username = null;

	private String account = null;

	private String password = null;

	private String token = null;

	// 车牌号
	private String card = null;

	/**
	 * money is an int while integral is a String, so callers read the two in different ways.
	 */
	private int money;

	private String integral = null;

	private int age;

	private String sex = null;

	private String head_image = null;

	private String customer_type = null;

	/**
	 * Starts false and changes only through setIslogin; nothing here ties it to whether a token is
	 * set.
	 */
	private boolean islogin = false;

	// 是否需要提醒
	private boolean ifNeedMention = false;

	public static ModelUserInfo getInstance() {
		return instance;
	}

	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getCard() {
		return card;
	}

	public void setCard(String card) {
		this.card = card;
	}

	public int getMoney() {
		return money;
	}

	public void setMoney(int money) {
		this.money = money;
	}

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getHead_image() {
		return head_image;
	}

	public void setHead_image(String head_image) {
		this.head_image = head_image;
	}

	public String getCustomer_type() {
		return customer_type;
	}

	public void setCustomer_type(String customer_type) {
		this.customer_type = customer_type;
	}

	public boolean isIslogin() {
		return islogin;
	}

	public void setIslogin(boolean islogin) {
		this.islogin = islogin;
	}

	/**
	 * Named getX rather than isX, unlike isIslogin for the other boolean.
	 */
	public boolean getIfNeedMention() {
		return ifNeedMention;
	}

	public void setIfNeedMention(boolean ifNeedMention) {
		this.ifNeedMention = ifNeedMention;
	}
}
