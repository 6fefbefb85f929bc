/*
 * Holds the state one device reports as a flat JSON status object, and answers feature questions
 * from it. withJsonConvert is the entry point. It pulls DeviceName and GroupName out of the raw
 * text with regexes and blanks them, then parses the rest with org.json. It copies each known key
 * into a fresh instance, using a per-field default when a key is absent. The boolean helpers then
 * read those fields, mostly with plain string compares. setInternet is the only setter with a side
 * effect: it tells MenuSlideManager when the internet state of the app's current device changes.
 */
package com.galsaza.model;

import android.text.TextUtils;

import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.menuslide.MenuSlideManager;
import com.galsaza.utils.AesUtils;
import com.galsaza.utils.ByteUtils;
import com.galsaza.utils.StringUtils;

import audio.input.SourceMapper;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceProperty implements Serializable {
	public int group;
	public String ssid = "";
	public String hideSSID = "";
	public String SSIDStrategy = "";
	public String hardware = "";
	public String firmware = "";
	public String uuid = "";
	public String eth2 = "";
	public String apcli0 = "";
	public String essid = "";
	public String alexaLanguage = "";
	public String zipcode = "";
	public String eth0 = "";
	public String ETH_MAC = "";
	public String wifiMode = "";
	public String ota_interface_ver = "";
	public float tz = 0;
	public int expired = 0;
	/**
	 * Kept private so changes go through setInternet or setInternetAccessed. -1 is the unset
	 * value, while withJsonConvert stores 0 when the key is missing.
	 */
	private int internet = -1;
	public String security = "";
	public String security_version = "";
	public String security_capabilities = "";
	public boolean isSecurity3 = false;
	public int netstat = 0;
	public String language = "";
	public String mac = "";
	public String build = "";
	public String release = "";
	public String gc4aRelease = "";
	public String usb = "";
	public String mcu_ver = "";
	public String mcu_ver_new = "";
	public String time = "";
	public String WifiChannel = "0";
	public String psk = "";
	public String securemode = "0";
	public String VersionUpdate = "0";// 1: new version available
	/**
	 * Stays -1 when update_check_count is not reported.
	 */
	public int update_check_count = -1;
	public String NewVer = "0.0.0";

	public String DeviceName = "";
	public String GroupName = "";// 群组名
	public String project = "";// 项目
	public String name_ver = "";
	private int group_prefer = 0;
	public String master_uuid = "";
	public boolean bChecked = false;
	public String wmrm_version = "";
	public int languages = 0;

	/**
	 * -100 marks a value that was never parsed. withJsonConvert replaces streams and plm_support
	 * with 0 and streamAll with -1 when their keys are absent, but capability and cap1 keep -100.
	 */
	public int streams = -100;
	public int streamAll = -100;
	public String streamAllStr = "";
	public int plm_support = -100;
	public int capability = -100;
	public int cap1 = -100;
	public String rssi = "";// 信号强度
	public String bssid = "";// mac地址
	public int external = 0;
	public int preset_key = 0;
	public String upnp_version = "0";
	public String upnp_uuid = "";
	/**
	 * Both ports start null and become 0 after parsing when their keys are absent.
	 */
	public Integer uart_pass_port = null;
	public Integer communication_port = null;
	public boolean iscommunication = false;
	private boolean cancelClick = false;
	public String alexa_ver = "";
	public String jalsalin_new = "";
	public String tidal_version = "";
	public String service_version = "";
	public String new_tunein_preset_and_alarm = "";
	public String new_iheart_podcast = "";
	public String tvs_ver = "";
	public String dueros_ver = "";
	public String region = "";
	public String auth = "";
	public String encry = "";
	public String date = "";
	public String silenceUpgradeTime = "";
	public String deviceSN = "";
	public String mqtt_support = "";
	public int privacy_mode = 0;
	public boolean bHasgc4aVer = false;
	public String gc4aVer = "";
	public String dev_state = "";
	public String hm_sn = "";
	public int lbc_support = -1;
	public Double timeZone = null;
	public String tz_info_ver = null;
	public int prompt_status = 0;
	public int indicator_light = 0;
	public int eq_sync = 0;
	public int max_volume = 100;
	public int volum_control = -1;
	public String alexa_beta_enable = "";
	public String set_dns_enable = "";
	public String EQ_support = "";
	public String HiFiSRC_version = "";
	public String wlanFreq = "";
	public String wlanDataRate = "";
	public String wlanSnr = "";
	public String wlanNoise = "";
	public int doorMode = 0;
	public String deviceStatus = "";
	public static final String DEV_STATE_OTA = "ota";

	/**
	 * Maps the raw code to a flag: 1 and 2 give true, while -1, 0 and any other value give false.
	 */
	public boolean isInternetAccessed() {
		if (this.internet == -1) {
			return false;
		} else if (this.internet == 0) {
			return false;
		} else if (this.internet == 1 || this.internet == 2) {
			return true;
		}

		return false;
	}

	/**
	 * With gc4aVer present, release holds the reformatted date and gc4aRelease the raw text, so
	 * this returns the raw text in that case.
	 */
	public String getRelease() {
		if (bHasgc4aVer) {
			return gc4aRelease;
		} else {
			return release;
		}
	}

	public int getInternet() {
		return internet;
	}

	/**
	 * Synchronized so the old value is read and the new one written as one step. The notification
	 * fires only when the value changes and this uuid equals the current device's uuid or its
	 * devStatus uuid. With no current device, the value is only stored.
	 */
	public synchronized void setInternet(int internet) {
		int temp = this.internet;
		this.internet = internet;
		DeviceItem deviceItem = ZentaliaApplication.instance.currentDevice;
		if (deviceItem != null && this.uuid != null) {
			if (deviceItem.uuid.equals(this.uuid) || deviceItem.devStatus.uuid.equals(this.uuid)) {
				if (this.internet != temp) {
					MenuSlideManager.getInstance().notifyInternetChanged();
				}
			}
		}
	}

	/**
	 * Stores the code without the change notification that setInternet sends.
	 */
	public void setInternetAccessed(int internet) {
		this.internet = internet;
	}

	@Override
	public String toString() {
		return "DeviceProperty [ssid=" + ssid + ", hardware=" + hardware + ", firmware=" + firmware + ", uuid=" + uuid + ", eth2=" + eth2 + ", apcli0=" + apcli0 + ", VersionUpdate=" + VersionUpdate + ", essid=" + essid + ", netstat=" + netstat
		        + ", language=" + language + ",, NewVer" + NewVer + " build=" + build + ",release=" + release + "]";
	}

	/**
	 * Reverses two encodings around an AES step. Hex text becomes bytes, the bytes become a
	 * string, and that string goes to AesUtils.decryptAes with key. The result is cut at its first
	 * zero byte and passed through ByteUtils.hexToBytes again. Returns null when decryption
	 * returns null.
	 */
	private static String convertPsk(String psk, String key) {
		String psk1 = psk;
		byte[] bAES = ByteUtils.hexToBytes(psk1);
		String b64 = new String(bAES);
		psk1 = b64;
		psk1 = AesUtils.decryptAes(psk1, key);
		if (psk1 == null) {
			return null;
		}

		// cut the decrypted text at the first zero byte
		bAES = psk1.getBytes();
		int validLength = -1;
		for (int i = 0; i < bAES.length; i++) {
			if (bAES[i] == 0) {
				validLength = i;
				break;
			}
		}
		// A zero at index 0 gives validLength 0, which fails this test, so the text is kept whole
		// rather than emptied. With no zero byte it is also kept whole.
		if (validLength > 0) {
			bAES = Arrays.copyOfRange(bAES, 0, validLength);
		}
		psk1 = new String(bAES);
		bAES = ByteUtils.hexToBytes(psk1);
		psk1 = new String(bAES);
		return psk1;
	}

	public boolean isCancelClick() {
		return cancelClick;
	}

	public void setCancelClick(boolean cancelClick) {
		this.cancelClick = cancelClick;
	}

	/**
	 * True for any hardware other than A28 or A31 in any letter case, so an empty hardware string
	 * also gives true.
	 */
	public boolean isA98() {
		return !TextUtils.equals(hardware.toUpperCase(), "A28") && !TextUtils.equals(hardware.toUpperCase(), "A31");
	}

	/**
	 * The lazy match runs from just after "DeviceName":" up to the next ",", and the replace
	 * empties every such value. For example, {"DeviceName":"Den","a":1} becomes
	 * {"DeviceName":"","a":1}. A value followed by "} instead of "," is not matched and stays.
	 */
	private static String dealWithDeviceName(String input) {
		String temp = "(?<=\"DeviceName\":\").*?(?=\",\")";
		return input.replaceAll(temp, "");
	}

	private static String dealWithGroupName(String input) {
		String temp = "(?<=\"GroupName\":\").*?(?=\",\")";
		return input.replaceAll(temp, "");
	}

	/**
	 * Returns the first value the same pattern finds, as raw text with JSON escapes unprocessed,
	 * or "" when nothing matches.
	 */
	private static String getDeviceName(String input) {
		String temp = "(?<=\"DeviceName\":\").*?(?=\",\")";
		Pattern pt = Pattern.compile(temp);
		Matcher mc = pt.matcher(input);
		while (mc.find()) {
			return mc.group();
		}
		return "";
	}

	private static String getGroupName(String input) {
		String temp = "(?<=\"GroupName\":\").*?(?=\",\")";
		Pattern pt = Pattern.compile(temp);
		Matcher mc = pt.matcher(input);
		while (mc.find()) {
			return mc.group();
		}
		return "";
	}

	public static boolean isMuzoMiniProject(String project) {
		return !TextUtils.isEmpty(project) && project.contains("Muzo_Mini");
	}

	public boolean isPureProject() {
		return !TextUtils.isEmpty(project) && project.startsWith("Pure_DiscovR");
	}

	/**
	 * Requires a non-blank alexa_ver and no gc4aVer key in the parsed JSON.
	 */
	public boolean isSupportAmazonAlexa() {
		if (!StringUtils.isBlank(alexa_ver)) {
			return !bHasgc4aVer;
		}
		return false;
	}

	/**
	 * The names must be extracted before the blanking, and both steps must run before JSONObject
	 * parses the text. The parser therefore sees the names as empty strings, and the raw values
	 * are applied near the end. A JSONException at any key is caught after printing its trace. The
	 * half-filled instance is then returned, with all later fields at their initial values.
	 */
	public static DeviceProperty withJsonConvert(String jsonSting) {
		Integer defaultPort = 0;
		String deviceName = getDeviceName(jsonSting);
		String groupName = getGroupName(jsonSting);
		jsonSting = dealWithDeviceName(jsonSting);
		jsonSting = dealWithGroupName(jsonSting);
		DeviceProperty property = new DeviceProperty();
		try {
			JSONObject jsonObject = new JSONObject(jsonSting);
			{
				if (jsonObject.has("ssid")) {
					property.ssid = jsonObject.getString("ssid");
				} else {
					property.ssid = "";
				}
				if (jsonObject.has("hideSSID")) {
					property.hideSSID = jsonObject.getString("hideSSID");
				} else {
					property.hideSSID = "";
				}
				if (jsonObject.has("SSIDStrategy")) {
					property.SSIDStrategy = jsonObject.getString("SSIDStrategy");
				} else {
					property.SSIDStrategy = "";
				}
				if (jsonObject.has("hardware")) {
					property.hardware = jsonObject.getString("hardware");
				} else {
					property.hardware = "";
				}
				if (jsonObject.has("firmware")) {
					property.firmware = jsonObject.getString("firmware");
				} else {
					property.firmware = "";
				}
				// Release is read into a local because its stored form depends on whether gc4aVer
				// is present.
				String releaseStr = "";
				if (jsonObject.has("Release")) {
					releaseStr = jsonObject.getString("Release");
				} else {
					releaseStr = "";
				}
				if (jsonObject.has("gc4aVer")) {
					property.gc4aVer = jsonObject.getString("gc4aVer");
					property.bHasgc4aVer = true;
					property.gc4aRelease = releaseStr;
					// When gc4aVer is present, the raw Release is parsed with a US-locale pattern
					// of weekday, month name, day, time, zone and year. release then becomes just
					// the yyyyMMdd date. On ParseException, release keeps the raw text.
					SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US);
					try {
						Date date = sdf.parse(releaseStr);
						String dateString2 = new SimpleDateFormat("yyyyMMdd").format(date);
						releaseStr = dateString2;
					} catch (ParseException e) {
						e.printStackTrace();
					}
				} else {
					property.bHasgc4aVer = false;
				}
				property.release = releaseStr;

				// FW_Release_version replaces firmware only for gc4aVer devices, and only when it
				// is non-empty.
				if (property.bHasgc4aVer && jsonObject.has("FW_Release_version")) {
					String fwReleaseTemp = jsonObject.getString("FW_Release_version");
					if (!TextUtils.isEmpty(fwReleaseTemp)) {
						property.firmware = fwReleaseTemp;
					}
				}

				if (jsonObject.has("uuid")) {
					property.uuid = jsonObject.getString("uuid");
				} else {
					property.uuid = "";
				}

				if (jsonObject.has("MAC")) {
					property.mac = jsonObject.getString("MAC");
				} else {
					property.mac = "";
				}

				if (jsonObject.has("eth2")) {
					property.eth2 = jsonObject.getString("eth2");
				} else {
					property.eth2 = "";
				}
				if (jsonObject.has("eth0")) {
					property.eth0 = jsonObject.getString("eth0");
				}

				if (jsonObject.has("apcli0")) {
					property.apcli0 = jsonObject.getString("apcli0");
				} else {
					property.apcli0 = "";
				}

				if (jsonObject.has("ETH_MAC")) {
					property.ETH_MAC = jsonObject.getString("ETH_MAC");
				}

				if (jsonObject.has("essid")) {
					// essid is stored after passing through ByteUtils.decodeHexString.
					property.essid = ByteUtils.decodeHexString(jsonObject.getString("essid"));
				} else {
					property.essid = "";
				}

				if (jsonObject.has("expired")) {
					property.expired = jsonObject.getInt("expired");
				} else {
					property.expired = 0;
				}

				if (jsonObject.has("internet")) {
					property.internet = jsonObject.getInt("internet");
				} else {
					property.internet = 0;
				}

				if (jsonObject.has("netstat")) {
					property.netstat = jsonObject.getInt("netstat");
				} else {
					property.netstat = 0;
				}
				// Unlike the other keys, security is read without a has check. A missing key
				// therefore throws into the catch, and every field below keeps its default.
				property.security = jsonObject.getString("security");

				property.isSecurity3 = false;
				if (jsonObject.has("security_capabilities")) {
					property.security_capabilities = jsonObject.getString("security_capabilities");
					// security_capabilities is itself JSON text. aes_ver is compared as a string,
					// lexicographically: "1.1" or "1.0.1" ranks above "1.0" and sets isSecurity3,
					// while "1.0" and "0.9" do not.
					JSONObject jsonObj = new JSONObject(property.security_capabilities);
					if (jsonObj.has("aes_ver")) {
						String aes_ver = jsonObj.getString("aes_ver");
						if (aes_ver.length() > 0) {
							int ver = aes_ver.compareTo("1.0");
							if (ver > 0) {
								property.isSecurity3 = true;
							}
						}
					}
				}

				if (jsonObject.has("language")) {
					property.language = jsonObject.getString("language");
				} else {
					property.language = "";
				}

				if (jsonObject.has("languages")) {
					// Mask-valued keys go through SourceMapper.parseHexMask and are narrowed from
					// long to int.
					property.languages = (int) SourceMapper.parseHexMask(jsonObject.getString("languages"));
				} else {
					property.languages = 0;
				}

				if (jsonObject.has("dev_state")) {
					property.dev_state = jsonObject.getString("dev_state");
				}

				if (jsonObject.has("build")) {
					property.build = jsonObject.getString("build");
				}

				if (jsonObject.has("WifiChannel")) {
					property.WifiChannel = jsonObject.getString("WifiChannel");
				}

				if (jsonObject.has("RSSI")) {
					property.rssi = jsonObject.getString("RSSI");
				}

				if (jsonObject.has("BSSID")) {
					property.bssid = jsonObject.getString("BSSID");
				}

				if (jsonObject.has("securemode")) {
					property.securemode = jsonObject.getString("securemode");
				} else {
					property.securemode = "";
				}

				// A missing securemode becomes "", which is not "0", so psk is still read in that
				// case.
				if (property.securemode.equals("0")) {
					property.psk = "";
				} else {
					if (jsonObject.has("psk")) {
						property.psk = jsonObject.getString("psk");
					} else {
						property.psk = "";
					}
				}

				if (jsonObject.has("update_check_count")) {
					property.update_check_count = jsonObject.getInt("update_check_count");
				} else {
					property.update_check_count = -1;
				}

				if (jsonObject.has("VersionUpdate")) {
					property.VersionUpdate = jsonObject.getString("VersionUpdate");
				} else {
					property.VersionUpdate = "";
				}

				// new_version is read first and NewVer overrides it. If neither key exists, NewVer
				// ends as "".
				if (jsonObject.has("new_version")) {
					property.NewVer = jsonObject.getString("new_version");
				} else {
					property.NewVer = "";
				}

				if (jsonObject.has("NewVer")) {
					property.NewVer = jsonObject.getString("NewVer");
				} else if (!jsonObject.has("new_version")) {
					property.NewVer = "";
				}

				if (jsonObject.has("streams")) {
					property.streams = (int) SourceMapper.parseHexMask(jsonObject.getString("streams"));
				} else {
					property.streams = 0;
				}

				if (jsonObject.has("streams_all")) {
					property.streamAll = (int) SourceMapper.parseHexMask(jsonObject.getString("streams_all"));
					// The binary digits of streamAll are reversed so that character i is bit i.
					// For example, 6 is "110" and becomes "011", so indexes 1 and 2 hold '1'.
					property.streamAllStr = new StringBuffer(Long.toBinaryString(property.streamAll)).reverse().toString();
				} else {
					property.streamAll = -1;
				}

				if (jsonObject.has("external")) {
					property.external = (int) SourceMapper.parseHexMask(jsonObject.getString("external"));
				} else {
					property.external = 0;
				}

				if (jsonObject.has("project")) {
					property.project = jsonObject.getString("project");
				} else {
					property.project = "";
				}
				
				// hm_product_name, when present, overrides project.
				if (jsonObject.has("hm_product_name")) {
					property.project = jsonObject.getString("hm_product_name");
				} else if (!jsonObject.has("project")) {
					property.project = "";
				}
				
				if (jsonObject.has("hm_sn")) {
					property.hm_sn = jsonObject.getString("hm_sn");
				}

				// A missing or zero preset_key becomes 6, and the increment below then adds one to
				// every value. So an absent key gives 7, and 4 gives 5.
				if (jsonObject.has("preset_key")) {
					property.preset_key = jsonObject.getInt("preset_key");
					if (property.preset_key == 0) {
						property.preset_key = 6;
					}
				} else {
					property.preset_key = 6;
				}

				property.preset_key++;

				if (jsonObject.has("upnp_version")) {
					property.upnp_version = jsonObject.getString("upnp_version");
				} else {
					property.upnp_version = "0";
				}
				if (jsonObject.has("upnp_uuid")) {
					property.upnp_uuid = jsonObject.getString("upnp_uuid");
				} else {
					property.upnp_uuid = "";
				}

				if (jsonObject.has("plm_support")) {
					property.plm_support = (int) SourceMapper.parseHexMask(jsonObject.getString("plm_support"));
				} else {
					property.plm_support = 0;
				}

				// 透传
				if (jsonObject.has("uart_pass_port")) {
					// Port values arrive as strings and are parsed with Integer.parseInt. Absent
					// keys give 0.
					property.uart_pass_port = Integer.parseInt(jsonObject.getString("uart_pass_port"));
				} else {
					property.uart_pass_port = defaultPort;
				}

				if (jsonObject.has("usb")) {
					property.usb = jsonObject.getString("usb");
				} else {
					property.usb = "";
				}

				// communication_port
				if (jsonObject.has("communication_port")) {
					property.communication_port = Integer.parseInt(jsonObject.getString("communication_port"));
					// iscommunication records whether the key was present, separately from the
					// port value.
					property.iscommunication = true;
				} else {
					property.communication_port = defaultPort;
					property.iscommunication = false;
				}

				// capability
				if (jsonObject.has("capability")) {
					property.capability = (int) SourceMapper.parseHexMask(jsonObject.getString("capability"));
				}

				// cap1
				if (jsonObject.has("cap1")) {
					property.cap1 = (int) SourceMapper.parseHexMask(jsonObject.getString("cap1"));
				}

				// name_ver must be read before the names, because a non-empty name_ver sends both
				// names through StringUtils.decodeName.
				if (jsonObject.has("name_ver")) {
					property.name_ver = jsonObject.getString("name_ver");
				}

				// After the blanking above, a matched name reads as "" here, and the raw value is
				// applied further down.
				if (jsonObject.has("DeviceName")) {
					if (!TextUtils.isEmpty(property.name_ver)) {
						property.DeviceName = StringUtils.decodeName(jsonObject.getString("DeviceName"));
					} else {
						property.DeviceName = jsonObject.getString("DeviceName");
					}

				} else {
					property.DeviceName = "";
				}

				if (jsonObject.has("GroupName")) {
					if (!TextUtils.isEmpty(property.name_ver)) {
						property.GroupName = StringUtils.decodeName(jsonObject.getString("GroupName"));
					} else {
						property.GroupName = jsonObject.getString("GroupName");
					}

				} else {
					property.GroupName = "";
				}

				if (jsonObject.has("mcu_ver")) {
					property.mcu_ver = jsonObject.getString("mcu_ver");
				} else {
					property.mcu_ver = "";
				}
				if (jsonObject.has("mcu_ver_new")) {
					property.mcu_ver_new = jsonObject.getString("mcu_ver_new");
				} else {
					property.mcu_ver_new = "";
				}
				if (jsonObject.has("time")) {
					property.time = jsonObject.getString("time");
				} else {
					property.time = "";
				}

				if (jsonObject.has("alexa_ver")) {
					property.alexa_ver = jsonObject.getString("alexa_ver");
				} else {
					property.alexa_ver = "";
				}
				if (jsonObject.has("jalsalin_new")) {
					property.jalsalin_new = jsonObject.getString("jalsalin_new");
				} else {
					property.jalsalin_new = "";
				}

				if (jsonObject.has("tidal_version")) {
					property.tidal_version = jsonObject.getString("tidal_version");
				} else {
					property.tidal_version = "";
				}
				if (jsonObject.has("service_version")) {
					property.service_version = jsonObject.getString("service_version");
				} else {
					property.service_version = "";
				}
				if (jsonObject.has("new_tunein_preset_and_alarm")) {
					property.new_tunein_preset_and_alarm = jsonObject.getString("new_tunein_preset_and_alarm");
				} else {
					property.new_tunein_preset_and_alarm = "";
				}
				if (jsonObject.has("new_iheart_podcast")) {
					property.new_iheart_podcast = jsonObject.getString("new_iheart_podcast");
				} else {
					property.new_iheart_podcast = "";
				}
				if (jsonObject.has("tvs_ver")) {
					property.tvs_ver = jsonObject.getString("tvs_ver");
				} else {
					property.tvs_ver = "";
				}
				if (jsonObject.has("dueros_ver")) {
					property.dueros_ver = jsonObject.getString("dueros_ver");
				} else {
					property.dueros_ver = "";
				}
				if (jsonObject.has("auth")) {
					property.auth = jsonObject.getString("auth");
				}
				if (jsonObject.has("encry")) {
					property.encry = jsonObject.getString("encry");
				}
				if (jsonObject.has("region")) {
					property.region = jsonObject.getString("region");
				}

				// Raw names taken by regex override the parsed ones when not blank. A blank or
				// unmatched raw name leaves the JSON value from above.
				if (!StringUtils.isBlank(deviceName)) {
					if (!TextUtils.isEmpty(property.name_ver)) {
						property.DeviceName = StringUtils.decodeName(deviceName);
					} else {
						property.DeviceName = deviceName;
					}
				}
				if (!StringUtils.isBlank(groupName)) {
					if (!TextUtils.isEmpty(property.name_ver)) {
						property.GroupName = StringUtils.decodeName(groupName);
					} else {
						property.GroupName = groupName;
					}
				}
				if (jsonObject.has("date")) {
					property.date = jsonObject.getString("date");
				}
				if (jsonObject.has("silenceOTATime")) {
					property.silenceUpgradeTime = jsonObject.getString("silenceOTATime");
				}

				if (jsonObject.has("DeviceSN")) {
					property.deviceSN = jsonObject.getString("DeviceSN");
				}
				if (jsonObject.has("tz")) {
					// tz is narrowed to float. TimeZone is kept separately as a Double and stays
					// null when absent.
					property.tz = (float) jsonObject.getDouble("tz");
				} else {
					property.tz = 0;
				}
				if (jsonObject.has("mqtt_support")) {
					property.mqtt_support = jsonObject.getString("mqtt_support");
				}
				if (jsonObject.has("privacy_mode")) {
					property.privacy_mode = jsonObject.getInt("privacy_mode");
				}
				if (jsonObject.has("lbc_support")) {
					property.lbc_support = jsonObject.getInt("lbc_support");
				}

				if (jsonObject.has("TimeZone")) {
					property.timeZone = jsonObject.getDouble("TimeZone");
				}

				if (jsonObject.has("tz_info_ver")) {
					property.tz_info_ver = jsonObject.getString("tz_info_ver");
				}
				if (jsonObject.has("wmrm_version")) {
					property.wmrm_version = jsonObject.getString("wmrm_version");
				}
				if (jsonObject.has("prompt_status")) {
					property.prompt_status = jsonObject.getInt("prompt_status");
				}
				if (jsonObject.has("group")) {
					property.group = jsonObject.getInt("group");
				}
				if (jsonObject.has("master_uuid")) {
					property.master_uuid = jsonObject.getString("master_uuid");
				}
				if (jsonObject.has("group_prefer")) {
					property.group_prefer = jsonObject.getInt("group_prefer");
				}
				if (jsonObject.has("ota_interface_ver")) {
					property.ota_interface_ver = jsonObject.getString("ota_interface_ver");
				}
				if (jsonObject.has("wifiMode")) {
					property.wifiMode = jsonObject.getString("wifiMode");
				}
				property.cancelClick =false;
				if (jsonObject.has("max_volume")) {
					property.max_volume = jsonObject.getInt("max_volume");
				}

				if (jsonObject.has("volume_control")) {
					property.volum_control = jsonObject.getInt("volume_control");
				}
				if (jsonObject.has("alexa_beta_enable")) {
					property.alexa_beta_enable = jsonObject.getString("alexa_beta_enable");
				}
				if (jsonObject.has("set_dns_enable")) {
					property.set_dns_enable = jsonObject.getString("set_dns_enable");
				}
				if (jsonObject.has("EQ_support")) {
					property.EQ_support = jsonObject.getString("EQ_support");
				}
				if (jsonObject.has("HiFiSRC_version")) {
					property.HiFiSRC_version = jsonObject.getString("HiFiSRC_version");
				}
				if (jsonObject.has("wlanSnr")) {
					property.wlanSnr = jsonObject.getString("wlanSnr");
				}
				if (jsonObject.has("wlanNoise")) {
					property.wlanNoise = jsonObject.getString("wlanNoise");
				}
				if (jsonObject.has("wlanFreq")) {
					property.wlanFreq = jsonObject.getString("wlanFreq");
				}
				if (jsonObject.has("wlanDataRate")) {
					property.wlanDataRate = jsonObject.getString("wlanDataRate");
				}
				// The outdoorMode key is stored in doorMode.
				if (jsonObject.has("outdoorMode")) {
					property.doorMode = jsonObject.getInt("outdoorMode");
				}
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return property;
	}

	public boolean hasNewVersion() {
		boolean bRet = false;
		// Only the exact string "1" counts. Parsing sets VersionUpdate to "" when the key is
		// missing.
		if (VersionUpdate.equals("1")) {
			bRet = true;
		}
		return bRet;
	}

	/**
	 * Case-insensitive substring match on build. A null build gives false.
	 */
	public boolean isBuildBackup() {
		if (this.build == null) {
			return false;
		}
		return this.build.toLowerCase().contains("backup");
	}

	public boolean hasVersionControl() {
		if (TextUtils.isEmpty(this.service_version)) {
			return false;
		}
		// Lexicographic string compare: "1.0", "1.2" and "2" pass, while "0.9" fails.
		int ver = this.service_version.compareTo("1.0");
		if (ver >= 0) {
			return true;
		}
		return false;
	}
}
