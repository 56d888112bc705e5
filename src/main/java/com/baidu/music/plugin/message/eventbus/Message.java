/*
 * Contract for event messages: a settable payload plus an integer code naming the event kind.
 */
package com.baidu.music.plugin.message.eventbus;

public interface Message<T> {
    void setContent(T content);
    T getContent();
    int getCode();
}
