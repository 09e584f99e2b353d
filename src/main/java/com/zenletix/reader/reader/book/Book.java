package com.zenletix.reader.reader.book;

import com.zenletix.reader.library.core.filesystem.BookFile;
import com.zenletix.reader.library.ui.android.parser.Position;
import com.zenletix.reader.library.ui.android.parser.SyncBoomMark;
import com.zenletix.reader.reader.model.BookStatus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * 图书数据模型
 * 
 */
public class Book extends PathEntity {

	// =====================FIELDS=============================>
	/**
	 * 图书ID
	 */
	private volatile long bookId;
	/**
	 * 作者名字
	 */
	private volatile String author;
	/**
	 * 书籍文件编码
	 */
	private volatile String encoding = "utf-8";

	/**
	 * Defaults apply only to the first two constructors; the five-argument constructor overwrites
	 * both, even with null.
	 */
	private volatile String language = "zh";

	/**
	 * 书章节缓存列表
	 */
	public final LinkedList chapters = new LinkedList();
	/**
	 * 当前页章节
	 */
	private Chapter currentChapter;
	/**
	 * 最后访问此图书的阅读时间点
	 */
	public long lastReadTime;
	/**
	 * 最后同步时间
	 */
	private long lastSyncTime;
	private volatile long progress;
	/**
	 * Pages are counted from 1; pageCount starts at 100 until set.
	 */
	public int currentPage = 1;
	//this is default page count 
	public int pageCount=100;

	public BookFile file;
	/** The chapter's text as the server sent it, until it is read. */
	public BookFile content;
	public int chapterIndex;
	/**
	 * 已加载的索引, 为null时尚未初始化, 由containsIndex()初始化
	 */
	private Set loadedIndexes;
	/**
	 * 文本的书名
	 */
	private String title;

	private String summary;
	// 字体大小
	private volatile int fontSize;

	/**
	 * 当前文本内容的停留位置
	 */
	private volatile int bookmarkPosition;
	/**
	 * 标识书籍状态的
	 */
	private int sourceType = SourceType.Online.getCode();
	
	private List marks = new ArrayList();
	

	// =====================CONSTRUCTORS=============================>
	public Book(final long bookId) {
		// The path is the bookId as text, and file stays null here.
		super(String.valueOf(bookId));
		this.bookId = bookId;

	}
	/**
	 * A null file is rejected after the path is set but before any field here is assigned.
	 */
	public Book(final long bookId, final BookFile file, final int pageCount, final String serverPath,
			final String title, final int fontSize, final int bookmarkPosition, final String summary) {
		super(serverPath);
		if (file == null) {
			throw new IllegalArgumentException("Creating book with no file");
		}

		this.bookId = bookId;
		this.file = file;
		this.title = title;
		this.pageCount = pageCount;
		this.fontSize = fontSize;
		this.bookmarkPosition = bookmarkPosition;
		this.summary = summary;
	}

	public Book(final long bookId, final BookFile file, final String serverPath,
			final String encoding, final String language) {
		super(serverPath);
		if (file == null) {
			throw new IllegalArgumentException("Creating book with no file");
		}
		this.bookId = bookId;
		this.file = file;

		this.encoding = encoding;
		this.language = language;
	}

	// =====================GETTERS=============================>
	public LinkedList getChapters() {
		return this.chapters;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public long getProgress() {
		return progress;
	}

	public void setProgress(long progress) {
		this.progress = progress;
	}

	public void setChapterIndex(int index) {
		this.chapterIndex = index;
	}

	public void setFontSize(int fontSize) {
		this.fontSize = fontSize;
	}

	public int getPageCount() {
		return pageCount;
	}

	public int getFontSize() {
		return fontSize;
	}

	/**
	 * Points the book at its current chapter's file in the settings' cache folder.
	 */
	public void applySettings(com.zenletix.reader.library.ui.android.db.UserPreferences settings) {
		this.file = BookFileResolver.getChapterFile(settings.getCachePath(), bookId, chapterIndex);
	}

	public void updateFrom(Book other) {
		// Ignores null or a book with another bookId. Only path, author, page count, last read
		// time, source type, bookmark position and font size are copied; title, encoding, progress
		// and chapters are kept.
		if (other == null || bookId != other.bookId) {
			return;
		}
		this.setPath(other.getPath());
		this.author = other.author;

		this.pageCount = other.getPageCount();
		this.lastReadTime = other.getLastReadTime();
		this.setSourceType(other.getSourceType());
		this.setBookmarkPosition(other.getBookmarkPosition());
		this.setFontSize(other.getFontSize());
	}

	public String getAuthor() {
		return this.author;
	}

	public long getBookId() {
		return this.bookId;
	}

	@Override
	public void setPath(final String serverPath) {

		// Calls equals on the current path, so the current path must be non-null. The superclass
		// setter runs only when the path actually changes.
		if (!this.getPath().equals(serverPath)) {
			super.setPath(serverPath);
		}
	}

	public String getLanguage() {
		return this.language;
	}

	public Chapter getCurrentChapter() {
		return currentChapter;
	}

	public void setCurrentChapter(Chapter currentChapter) {
		this.currentChapter = currentChapter;
	}

	public String getEncoding() {
		return this.encoding;
	}

	public String getCharsetName() {
		return this.encoding;
	}

	public void addChapter() {
		// Appends whatever currentChapter holds, null included if it was never set.
		chapters.add(currentChapter);
	}

	// ==================PRIVATE METHODS===========================>

	/**
	 * 首次调用时从存储中加载索引集合
	 */
	private void loadIndexes(BookStorage bookStorage) {
		// Loads once. After that the set is non-null, even when empty, so storage is not queried
		// again.
		if (loadedIndexes == null) {
			loadedIndexes = new TreeSet();
			final long externalId = bookId;
			// A bookId of -1 has no stored entries, which leaves the set empty.
			if (externalId != -1) {
				loadedIndexes.addAll(bookStorage.listEntries(externalId));
			}
		}

	}

	boolean containsIndex(BookStorage bookStorage, final String index) {
		loadIndexes(bookStorage);
		return loadedIndexes.contains(index);
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public synchronized String getTitle() {
		return title;
	}

	/**
	 * 计算hashcode
	 */
	@Override
	public int hashCode() {

		// From bookId alone, as equals compares it; file may be null.
		return (int) (bookId ^ (bookId >>> 32));
	}

	@Override
	/**
	 *  判断是否相等
	 */
	public boolean equals(Object object) {
		// Books are equal when their bookId matches, whatever their file or path.
		return (this == object)
				|| (object instanceof Book && ((Book) object).getBookId() == getBookId());

	}

	@Override
	public String toString() {
		return "Book[" + file.getShortName() + ", " + bookId + ", " + getPath() + "]";
	}

	/**
	 * 
	 * @param pageNumber
	 * @return 页码有效并已跳转时返回true
	 */
	public boolean moveToPage(int pageNumber) {
		// Accepts 1 to pageCount. With pageCount 100, pages 1 to 100 succeed.
		if (pageNumber >= 1 && pageNumber <= pageCount) {
			this.currentPage = pageNumber;
			return true;
		}
		return false;
	}

	/**
	 * 根据指定索引 得到章节
	 * 
	 * @param index
	 * @return 查找失败返回null
	 */
	public Chapter findChapter(int index) {
		if (chapters != null) {
			Iterator iterator = chapters.iterator();
			while (iterator.hasNext()) {
				// Linear scan that returns the first chapter whose num equals index.
				Chapter chapter = (Chapter) iterator.next();
				if (chapter.num == index) {
					return chapter;
				}
			}
			return null;
		}
		return null;
	}

	public Set getLoadedIndexes() {
		// Null until containsIndex has run once.
		return loadedIndexes;
	}

	public long getBookmarkOffset() {
		// The int position widened to long.
		return bookmarkPosition;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public long getLastReadTime() {
		return lastReadTime;
	}
	public void setLastReadTime(long lastReadTime){
		this.lastReadTime = lastReadTime;
	}

	/**
	 * @return the lastSyncTime
	 */
	public long getLastSyncTime() {
		return lastSyncTime;
	}

	/**
	 * @param lastSyncTime
	 *            the lastSyncTime to set
	 */
	public void setLastSyncTime(long lastSyncTime) {
		this.lastSyncTime = lastSyncTime;
	}

	public int getBookmarkPosition() {
		return bookmarkPosition;
	}

	public void setBookmarkPosition(int position) {
		this.bookmarkPosition = position;
	}

	public int getSourceType() {
		return sourceType;
	}

	public void setSourceType(int sourceType) {
		this.sourceType = sourceType;
	}

	private int fontColor;
	public void setFontColor(int fontColor) {
		this.fontColor = fontColor;
	}

	public int getFontColor() {
		return this.fontColor;
	}

	private int styleId;

	public void setDisplayStyle(int styleId) {
		this.styleId = styleId;
	}

	private Position position;

	public Position getPosition() {
		return position;
	}

	public void setPosition(Position position) {
		this.position = position;
	}

	private SyncBoomMark mark;

	public void appendMark(SyncBoomMark mark) {
		marks.add(mark);		
	}

	public void setMark(SyncBoomMark mark) {
		// Also appends to marks, so repeated calls add the same mark again.
		this.mark = mark;
		this.appendMark(mark);
	}
	
	public List getMarks(){
		return marks;		
	}

	public SyncBoomMark getMark() {
		return mark;
	}

	// =====================SERVER AND SHELF DATA=============================>
	/** Cover image URL from the server. */
	public String coverUrl;
	/** Name of the book's file in the user's folder. */
	public String fileName;
	/** Key of the source that serves the chapter contents. */
	public String sourceKey;
	/** Words of the whole book (the scale of the reader's progress bar). */
	public long wordCount;
	/** Number of the book's last chapter: the chapters on the server, kept with maxPartNum. */
	public int lastChapter;
	public int currentChapterId;
	/** Chapters on the server; the local count is how many of them the shelf knows. */
	private int maxPartNum;
	private int partCount;
	/** 1 while the book is on sale online, see BookStatus. */
	private int online = BookStatus.Online.getValue();
	private int series;
	private long index;
	private int place;
	private int order;
	private int price;
	private int wholeSaleSupport;
	private long buyTime;
	/** The account whose shelf holds the book. */
	private long userId;

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public long getId() {
		return bookId;
	}

	public void setBookId(long bookId) {
		this.bookId = bookId;
	}

	public String getBookName() {
		return title;
	}

	public String getName() {
		return title;
	}

	public void setBookName(String name) {
		this.title = name;
	}

	public void setName(String name) {
		this.title = name;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setCover(String cover) {
		this.coverUrl = cover;
	}

	public String getFileName() {
		return fileName;
	}

	public void setWordCount(long wordCount) {
		this.wordCount = wordCount;
	}

	public int getLastChapter() {
		return lastChapter;
	}

	public int getStartChapter() {
		return chapterIndex;
	}

	public void setStartChapter(int chapter) {
		this.chapterIndex = chapter;
	}

	public void setChapter(int chapter) {
		this.chapterIndex = chapter;
	}

	public int getMaxPartNum() {
		return maxPartNum;
	}

	public void setMaxPartNum(int maxPartNum) {
		this.maxPartNum = maxPartNum;
		this.lastChapter = maxPartNum;
	}

	public int getTotalChapters() {
		return maxPartNum;
	}

	public int getLatestChapterCount() {
		return maxPartNum;
	}

	public int getLatestNum() {
		return maxPartNum;
	}

	public int getServerChapterCount() {
		return maxPartNum;
	}

	public int getLocalChapterCount() {
		return partCount;
	}

	public void setPartCount(int partCount) {
		this.partCount = partCount;
	}

	public void setOnline(int online) {
		this.online = online;
	}

	public int getStatus() {
		return online;
	}

	public int getState() {
		return online;
	}

	public void setState(int state) {
		this.online = state;
	}

	public int getSource() {
		return sourceType;
	}

	public int getType() {
		return sourceType;
	}

	public void setType(int type) {
		this.sourceType = type;
	}

	public void setSeries(int series) {
		this.series = series;
	}

	/** 1 when the serial has ended. */
	public int getSerialStatus() {
		return series;
	}

	public long getIndex() {
		return index;
	}

	public void setIndex(long index) {
		this.index = index;
	}

	public int getPlace() {
		return place;
	}

	public void setShelfType(int place) {
		this.place = place;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public int getStyleId() {
		return styleId;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public void setWholeSaleSupport(int wholeSaleSupport) {
		this.wholeSaleSupport = wholeSaleSupport;
	}

	public void setBuyTime(long buyTime) {
		this.buyTime = buyTime;
	}

	/** The bookmark that the server sent last; the parsers fill it in. */
	public SyncBoomMark getBookMark() {
		return mark;
	}

	public SyncBoomMark getCurrentMark() {
		return mark;
	}

	public void setBookMark(SyncBoomMark mark) {
		setMark(mark);
	}

	public void addMark(SyncBoomMark mark) {
		setMark(mark);
	}
}
