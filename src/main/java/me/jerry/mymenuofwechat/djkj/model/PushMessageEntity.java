/*
 * Holds one push message as received: a numeric id, title, content, creation time as text, and a
 * read flag kept as a string.
 */
package me.jerry.mymenuofwechat.djkj.model;

import java.io.Serializable;

/**
 * 推送消息，ifRead "0" 未读 "1" 已读。
 */
public class PushMessageEntity implements Serializable {
    private int id;
    private String title;
    private String content;
    private String createTime;
    /**
     * A string, not a boolean, so its state is found by comparing text. It stays null when the
     * reply does not set it.
     */
    private String ifRead;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getIfRead() {
        return ifRead;
    }

    public void setIfRead(String ifRead) {
        this.ifRead = ifRead;
    }
}
