/*
 * Plain data holder for one bookmark: the marked text, its chapter, a start and an end position
 * each given as paragraph, element and character indexes, the length of the marked text, a style
 * code and two timestamps. Only id is set by the constructor; every other field stays zero or null
 * until its setter runs, and toString prints them all.
 */
package com.zenletix.reader.library.ui.android.parser;

public class SyncBoomMark {

    private long id;
    private String text; // 書籤所框住的文字
    private int chapterIndex; // 書籤所在的章節編號
    private String chapterName;
    /**
     * Each position is three nested indexes: paragraph, then element within it, then character;
     * the end fields below follow the same scheme.
     */
    private int startParagraph;// 段落編號
    private int startElement;// 子段落編號
	private int startChar;// 文字索引
    private int endParagraph;// 段落編號
    private int endElement;// 子段落編號
	private int endChar;// 文字索引
    private int length;// 上面所框住的文字長度
    private int style; // 標示的風格
    /**
     * Both dates are plain long values; this class applies no unit or time zone to them.
     */
    private long createDate;
    private long updateDate;

	/**
	 * id is the one value required at construction and can still be changed through setId.
	 */
	public SyncBoomMark(long id) {
		this.id = id;
	}
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getChapterIndex() {
        return chapterIndex;
    }

    public void setChapterIndex(int chapterIndex) {
        this.chapterIndex = chapterIndex;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
    	this.chapterName = chapterName;
	}
    public int getStartParagraph() {
        return startParagraph;
    }

    /**
     * The setter parameters drop the start and end prefix; the method name decides which field is
     * written.
     */
    public void setStartParagraph(int paragraph) {
		this.startParagraph = paragraph;
	}
    public int getStartElement() {
        return startElement;
    }

    public void setStartElement(int element) {
		this.startElement = element;
	}
	public int getStartChar() {
		return startChar;
	}
	public void setStartChar(int startChar) {
		this.startChar = startChar;
	}
    public int getEndParagraph() {
        return endParagraph;
    }

    public void setEndParagraph(int paragraph) {
		this.endParagraph = paragraph;
	}
    public int getEndElement() {
        return endElement;
    }

    public void setEndElement(int element) {
		this.endElement = element;
	}
	public int getEndChar() {
		return endChar;
	}
	public void setEndChar(int endChar) {
		this.endChar = endChar;
	}
    public void setLength(int length) {
        this.length = length;
    }
    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public void setUpdateDate(long updateDate) {
        this.updateDate = updateDate;
    }

    @Override
    public String toString() {
        // Short labels are used: spara, sele and schar for the start position and epara, eele and
        // ecahr for the end.
        return "SYNCBoomMark{" +
                "id=" + id +
         		", text='" + text + '\'' +
				", chapterIndex=" + chapterIndex +
                ", chapterName='" + chapterName + '\'' +
                ", spara=" + startParagraph +
                ", sele=" + startElement +
				", schar=" + startChar +
				", epara=" + endParagraph +
                ", eele=" + endElement +
				", ecahr=" + endChar +
                ", lenght=" + length +
                ", style=" + style +
                ", createDate=" + createDate +
                ", updateDate=" + updateDate +
                '}';
    }
}
