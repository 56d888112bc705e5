/*
 * Serializable, cloneable base for data models. Its toString renders the object as JSON through a
 * new Gson instance on each call.
 */
package com.baidu.music.plugin.model;

import com.google.gson.Gson;

import java.io.Serializable;

public class BaseModel implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;

	@Override
	public String toString() {
        Gson gson = new Gson();
		return gson.toJson(this) ;
	}
}
