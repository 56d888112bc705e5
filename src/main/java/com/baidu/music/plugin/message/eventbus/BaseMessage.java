/*
 * Generic message with one settable content value that always reports MessageCode.DEFAULT_CODE (0)
 * as its code.
 */
package com.baidu.music.plugin.message.eventbus;

public class BaseMessage<T> implements Message<T> {

	private T mContent ;
	
	@Override
	public void setContent(T content) {
		mContent = content ;
	}

	@Override
	public T getContent() {
		return mContent;
	}

	@Override
	public int getCode() {
		return MessageCode.DEFAULT_CODE;
	}

}
