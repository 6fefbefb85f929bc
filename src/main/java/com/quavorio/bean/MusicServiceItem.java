/*
 * Describes one music service entry through public mutable fields for name, description, icons, a
 * key and open, visible and enabled flags.
 */
package com.quavorio.bean;

import java.util.Objects;

public class MusicServiceItem{

	public String name = "";//服务名称
	public String desc;//服务描述
	public int subIconId = 0;
	public int iconId = 0;//服务图标
	public int key = -1;//服务类型
	public boolean open = false;//是否打开
	public boolean visible = false;//是否要显示
	public boolean enabled = false;//是否可用
	public boolean groupOptionType = false;

	/**
	 * Equality compares only key, so items with the same key match even when every other field
	 * differs; two new items both hold key -1 and are equal.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof MusicServiceItem)) return false;
		MusicServiceItem that = (MusicServiceItem) o;
		return key == that.key;
	}

	/**
	 * Hashing only key keeps hashCode consistent with equals; changing key while an item is held
	 * in a HashSet or as a HashMap key makes it unfindable there.
	 */
	@Override
	public int hashCode() {

		return Objects.hash(key);
	}

	@Override
	public String toString() {
		return "MusicServiceItem{" +
				"Name='" + name + '\'' +
				", desc='" + desc + '\'' +
				", subIconID=" + subIconId +
				", icon_ID=" + iconId +
				", Key=" + key +
				", bOpen=" + open +
				", bVisible=" + visible +
				", bEnable=" + enabled +
				", isGroupOptionType=" + groupOptionType +
				'}';
	}
}
