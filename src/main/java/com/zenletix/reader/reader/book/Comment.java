package com.zenletix.reader.reader.book;

/**
 * A reader's comment on a book as the comment list shows it. Comment(Long) unboxes, so a null id
 * throws NullPointerException.
 */
public class Comment {

	private String title;/** 标题 **/
	private int index;/** 标题编号 **/
	private boolean cached;/** 是否已经下载 **/
	private long id;
	private String localPath;
	private String cachePath;
	private String name;

	public String getLocalPath() {
		return localPath;
	}

	public int getIndex() {
		return index;
	}

	public String getName() {
		return name;
	}

	public boolean isCached() {
		return cached;
	}

	public String getCachePath() {
		return cachePath;
	}

	public Comment() {
	}

	public Comment(Long id) {
		this.id = id;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setCachePath(String cachePath) {
		this.cachePath = cachePath;
	}

	public void setCached(boolean cached) {
		this.cached = cached;
	}

	public long getId() {
		return id;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	private String content;
	private String nickname;
	private String createDate;
	private String timeStr;
	private int sex;
	private boolean top;

	public void setContent(String content) {
		this.content = content;
	}

	/** The comment's text. */
	public String getContent() {
		return content;
	}

	public void setTop(boolean top) {
		this.top = top;
	}

	/** A pinned comment, shown with the reply mark. */
	public boolean isTop() {
		return top;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getAuthor() {
		return nickname;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public void setTimeStr(String timeStr) {
		this.timeStr = timeStr;
	}

	public String getTime() {
		return timeStr;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	/** Picks the writer's icon: 1 and 2 by the writer's sex, anything else the third one. */
	public int getSex() {
		return sex;
	}
}
