/*
 * Plain holder for one advertisement or splash cover record. Each String getter trims its field in
 * place once the field is non-empty, and stores the trimmed value back. The many alias getters all
 * delegate to these base getters, so every alias also trims. setDeadTime, getDisplayTime and
 * getShowMinutes all go through expireTime, so they share one value.
 */
package com.zenletix.reader.reader.book;

import android.text.TextUtils;

/**
 * Advertise
 */
public class Advertise {

    private String title;
    private long id;
    private String url;
    private String icon;
    private String cover;
    private String activity;
    private String extra;
    private String action;
    private long chapterNum;
    private String content;
    private long createdate;
    private int type;
    private long expireTime;

    public String getPackageName() {
		return packageName;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	private String packageName;

    public Advertise(){}

    /**
     * Unboxes the argument, so a null Long throws NullPointerException.
     */
    public Advertise(Long id){
        this.id = id;
    }

    public String getTitle() {
    	// TextUtils.isEmpty is true for null and for an empty string, so those are returned as
    	// stored. Any other value is trimmed and written back, so " Sale " becomes "Sale" for this
    	// read and all later ones.
    	if(!TextUtils.isEmpty(title))
    		title = title.trim();
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Boxes the primitive id, so the result is never null; an unset id reads as 0.
     */
    public Long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUrl() {
    	if(!TextUtils.isEmpty(url))
    		url = url.trim();
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIcon() {
    	if(!TextUtils.isEmpty(icon))
    		icon = icon.trim();
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getCover() {
    	if(!TextUtils.isEmpty(cover))
    		cover = cover.trim();
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getActivity() {
    	if(!TextUtils.isEmpty(activity))
    		activity = activity.trim();
        return activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public String getExtra() {
    	if(!TextUtils.isEmpty(extra))
    		extra = extra.trim();
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getAction() {
    	if(!TextUtils.isEmpty(action))
    		action = action.trim();
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public long getChapterNum() {
        return chapterNum;
    }

    public void setChapterNum(long chapterNum) {
        this.chapterNum = chapterNum;
    }

    public String getContent() {
    	if(!TextUtils.isEmpty(content))
    		content = content.trim();
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

	@Override
	public String toString() {
		// Reads the fields directly, so a string prints untrimmed until its getter has run once.
		// expireTime is not printed.
		return "Advertise [title=" + title + ", id=" + id + ", url=" + url
				+ ", icon=" + icon + ", cover=" + cover + ", activity="
				+ activity + ", extra=" + extra + ", action=" + action
				+ ", chapterNum=" + chapterNum + ", content=" + content
				+ ", createdate=" + createdate + ", type=" + type
				+ ", packageName=" + packageName + "]";
	}

	public long getExpireTime() {
		return expireTime;
	}

	public void setExpireTime(long expireTime) {
		this.expireTime = expireTime;
	}

	/** The cover id that the device holds; the server compares it with its own. */
	public long getCoverId() {
		return id;
	}

	/**
	 * Goes through getTitle, so this alias also trims and stores the title; getText below does the
	 * same.
	 */
	public String getName() {
		return getTitle();
	}

	public String getText() {
		return getTitle();
	}

	public String getDescription() {
		return getContent();
	}

	public String getImageUrl() {
		return getCover();
	}

	/** A splash cover comes as Base64 image data in its cover. */
	public String getImageData() {
		return getCover();
	}

	public String getIconUrl() {
		return getIcon();
	}

	/**
	 * The link, web, download and target aliases below all read the one url field through getUrl.
	 */
	public String getLink() {
		return getUrl();
	}

	public String getLinkUrl() {
		return getUrl();
	}

	public void setLinkUrl(String url) {
		setUrl(url);
	}

	public String getWebUrl() {
		return getUrl();
	}

	public String getDownloadUrl() {
		return getUrl();
	}

	public String getTarget() {
		return getUrl();
	}

	/**
	 * Both activity aliases return the trimmed activity field, and the three parameter aliases
	 * below return the trimmed extra.
	 */
	public String getActivityName() {
		return getActivity();
	}

	public String getClassName() {
		return getActivity();
	}

	public String getActivityParams() {
		return getExtra();
	}

	public String getParameter() {
		return getExtra();
	}

	public String getParams() {
		return getExtra();
	}

	/** Name and value pairs for the intent, as a JSON array. */
	public String getExtras() {
		return getExtra();
	}

	/**
	 * The position is chapterNum under another name; nothing here converts it.
	 */
	public long getPosition() {
		return getChapterNum();
	}

	public int getUpdateType() {
		return getType();
	}

	/** Minutes that a splash cover is shown and kept. */
	public void setDeadTime(long minutes) {
		setExpireTime(minutes);
	}

	/**
	 * Returns whatever setDeadTime or setExpireTime last wrote.
	 */
	public long getDisplayTime() {
		return getExpireTime();
	}

	public long getShowMinutes() {
		return getExpireTime();
	}
}
