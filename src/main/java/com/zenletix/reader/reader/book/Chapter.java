package com.zenletix.reader.reader.book;

import com.zenletix.reader.library.core.tree.TreeNode;

/**
 * Chapter node in a tree. num starts at 1 and names the cached file via BookFileResolver; fileSize
 * starts at -1.
 */
public final class Chapter extends TreeNode
{
	public String name;
	public long id;
	public long fileSize = -1;
	private boolean vip = false;
	public int num = 1;
	public long wordCount = 0;
	public long updateTime;
	public long downloadCount = 0;
	public Integer price;
	public boolean cached;
	/**
	 * transient keeps content out of Java serialization.
	 */
	public transient String content;
	private boolean visible = true;

	public Chapter(long id)
	{
		super(null);
		this.id = id;
	}

	public Chapter(String name, Chapter parent, long id)
	{
		super(parent);
		this.name = name;
		this.id = id;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public long getId()
	{
		return id;
	}

	public boolean isVip()
	{
		return vip;
	}

	public void setVip(boolean vip)
	{
		this.vip = vip;
	}

	public int getNum()
	{
		return num;
	}

	public void setNum(int num)
	{
		this.num = num;
	}

	public void setWordCount(long wordCount)
	{
		this.wordCount = wordCount;
	}

	public String getLocalPath()
	{
		return content;
	}

	public void setLocalPath(String content)
	{
		this.content = content;
	}

	public void setVisible(boolean visible)
	{
		this.visible = visible;
	}

	public boolean isVisible()
	{
		return visible;
	}

	/**
	 * Leaves out content, downloadCount and visible.
	 */
	@Override
	public String toString()
	{
		return "FileInfo [Name=" + name + ", Id=" + id + ", FileSize=" + fileSize + ", IsVip=" + vip + ", Num=" + num
				+ ", WordCount=" + wordCount + ", Updatetime=" + updateTime + ", Price=" + price + ", Cached=" + cached
				+ "]";
	}

	/** Words of the book up to the end of this chapter. */
	public long wordsOffset;
	public long chapterId;
	/** What the chapter list keeps besides (BookDatabase's Files rows). */
	public Integer version;
	public String url;
	public long createTime;
	public boolean disabled;

	public long getChapterId()
	{
		return chapterId;
	}

	/** The chapter's text when the server sent it along (what its cache file holds). */
	public String getContent()
	{
		return content;
	}

	public void setContent(String content)
	{
		this.content = content;
	}

	public void setWords(long words)
	{
		this.wordCount = words;
	}

	public int getNumber()
	{
		return num;
	}

	/** No reply gives a chapter's price (the buy page tells it); one not given reads 0. */
	public int getPrice()
	{
		return price == null ? 0 : price;
	}

	public boolean isCharged()
	{
		return vip;
	}

	public boolean isFree()
	{
		return !vip;
	}

	/** The server marks a chapter vip while this account has not bought it. */
	public boolean isPurchased()
	{
		return !vip;
	}

	/** A chapter that must be bought before it can be read. */
	public boolean isLocked()
	{
		return !isPurchased();
	}

	/** The key that the server gives the chapter's text by. */
	public String key;

	public String getKey()
	{
		return key;
	}
}
