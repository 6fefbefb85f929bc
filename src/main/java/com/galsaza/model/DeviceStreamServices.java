/*
 * Holds a device's list of stream service entries, plus a version and an encrypt string, and looks
 * entries up by id. Each lookup walks the list, skips null entries, and returns data from the
 * first entry whose id matches ignoring case. A null list or empty id gives null from the list
 * getters and "" from the version getter.
 */
package com.galsaza.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class DeviceStreamServices implements Serializable {

	private List<StreamServicesBean> streamServices;
	private String version;
	private String encrypt;

	public String getEncrypt() {
		return encrypt;
	}

	public void setEncrypt(String encrypt) {
		this.encrypt = encrypt;
	}

	public List<StreamServicesBean> getStreamServices() {
		return streamServices;
	}

	public void setStreamServices(List<StreamServicesBean> streamServices) {
		this.streamServices = streamServices;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}


	public List<String> getAudioSurround(String id) {
		if (streamServices == null || TextUtils.isEmpty(id)) {
			return  null;
		}
		for (StreamServicesBean streamServicesBean : streamServices) {
			if (streamServicesBean != null && id.equalsIgnoreCase(streamServicesBean.id)) {
				return streamServicesBean.getAudioSurround();
			}
		}
		return null;
	}

	public String getStreamServiceVersion(String id) {
		if (streamServices == null || TextUtils.isEmpty(id)) {
			return  "";
		}
		for (StreamServicesBean streamServicesBean : streamServices) {
			if (streamServicesBean != null && id.equalsIgnoreCase(streamServicesBean.id)) {
				return streamServicesBean.getVersion();
			}
		}
		return "";
	}

	public List<String> getQuality(String id) {
		if (streamServices == null || TextUtils.isEmpty(id)) {
			return  null;
		}
		for (StreamServicesBean streamServicesBean : streamServices) {
			if (streamServicesBean != null && id.equalsIgnoreCase(streamServicesBean.id)) {
				return streamServicesBean.getQuality();
			}
		}
		return null;
	}

	/**
	 * Lexicographic compare against "1.0", so "1.0" and "2.1" count as new and "0.9" does not. An
	 * absent service gives false.
	 */
	public boolean isNewVersion(String id) {
		String version = getStreamServiceVersion(id);
		if (TextUtils.isEmpty(version)) {
			return false;
		}
		int ver = version.compareTo("1.0");
		if (ver >= 0) {
			return true;
		}
		return false;
	}


	/**
	 * Support here and in the checks below means an entry with the fixed id exists and has a
	 * non-empty version string.
	 */
	public boolean isSupportRoonReady() {
		String result = getStreamServiceVersion("Roon");
		if (TextUtils.isEmpty(result)) {
			return false;
		}
		return true;
	}

	public boolean isSupportSoundCloud() {
		String result = getStreamServiceVersion("SoundCloud");
		if (TextUtils.isEmpty(result)) {
			return false;
		}
		return true;
	}

	public boolean isSupportZentaliaSpotify() {
		String result = getStreamServiceVersion("ZentaliaSpotify");
		if (TextUtils.isEmpty(result)) {
			return false;
		}
		return true;
	}

	public boolean isSupportElmeTec() {
		String elmeTec = getStreamServiceVersion("ElmeTec");
		if (TextUtils.isEmpty(elmeTec)) {
			return false;
		}
		return true;
	}

	public boolean isSupportSoundMachine() {
		// The lowercase id still matches any letter case, because lookups use equalsIgnoreCase.
		String elmeTec = getStreamServiceVersion("soundmachine");
		if (TextUtils.isEmpty(elmeTec)) {
			return false;
		}
		return true;
	}

	/**
	 * One service entry, filled through its setters. The outer class's lookups read id directly.
	 */
	public static class StreamServicesBean implements Serializable {

		private String id;
		private String version;
		private List<String> audioSurround;
		private List<String> quality;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getVersion() {
			return version;
		}

		public void setVersion(String version) {
			this.version = version;
		}

		public List<String> getAudioSurround() {
			return audioSurround;
		}

		public void setAudioSurround(List<String> audioSurround) {
			this.audioSurround = audioSurround;
		}

		public List<String> getQuality() {
			return quality;
		}

		public void setQuality(List<String> quality) {
			this.quality = quality;
		}
	}
}
