/*
 * Gson bean for a user, where the JSON key avatar_url fills avatarUrl and the other keys match the
 * field names.
 */
package com.baidu.music.plugin.model;

import com.google.gson.annotations.SerializedName;

public class UserInfo {
	public String login;
	public String name;
	@SerializedName("avatar_url")
	public String avatarUrl;
}
