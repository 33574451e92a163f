/*
 * Plain holder for one advert record; get_URL builds a full address by putting
 * ProtocolBase.MainURL in front of the stored tail, so it uses whatever MainURL holds at call
 * time.
 */
package com.models;

import com.renvatec.ProtocolBase;

public class Model_Advert {
	// 广告图片
	private int advert_id;

	private String URLtail = null;

	private String advert_name = null;

	private String advert_url = null;

	private String create_time = null;

	public void set_URLtail(String uRLtail) {
		URLtail = uRLtail;
	}

	public String get_URLtail() {
		return URLtail;
	}

	public String get_URL() {
		// Java string concatenation turns an unset (null) tail into the text "null", so
		// set_URLtail must run first.
		return ProtocolBase.MainURL + URLtail;
	}

	public void set_advert_id(int advert_id) {
		this.advert_id = advert_id;
	}

	public int get_advert_id() {
		return advert_id;
	}

	public void set_advert_name(String advert_name) {
		this.advert_name = advert_name;
	}

	public String get_advert_name() {
		return advert_name;
	}

	public void set_advert_url(String advert_url) {
		this.advert_url = advert_url;
	}

	public String get_advert_url() {
		return advert_url;
	}

	public void set_create_time(String create_time) {
		this.create_time = create_time;
	}

	public String get_create_time() {
		return create_time;
	}
}
