/*
 * Message whose code is fixed when it is constructed, so one class can carry any MessageCode
 * event. Only the content can change afterwards.
 */
package com.baidu.music.plugin.message.eventbus;

public class UIMessage<T> implements Message<T> {

	private T mContent ;
	private int mCode = 0;

	public UIMessage(T content, int code) {
		mContent = content;
		mCode = code;
	}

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
		return mCode;
	}
}
