/*
 * Holds a version id and the installer download link, both strings that stay null until set.
 */
package com.landetia.model;

/**
 * 版本信息
 */
public class ModelVersion {

	private String version_id = null;

	// 安装包下载地址
	private String token_url = null;

	public String getVersion_id() {
		return version_id;
	}

	public void setVersion_id(String version_id) {
		this.version_id = version_id;
	}

	public String getToken_url() {
		return token_url;
	}

	public void setToken_url(String token_url) {
		this.token_url = token_url;
	}
}
