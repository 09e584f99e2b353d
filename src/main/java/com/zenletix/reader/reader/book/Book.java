package com.zenletix.reader.reader.book;

import com.zenletix.reader.library.core.filesystem.BookFile;
import com.zenletix.reader.library.ui.android.parser.Position;
import com.zenletix.reader.library.ui.android.parser.SyncBoomMark;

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
	
	private List themes = new ArrayList();
	

	// =====================CONSTRUCTORS=============================>
	public Book(final long bookId) {
		// The path is the bookId as text, and file stays null here.
		super(String.valueOf(bookId));
		this.bookId = bookId;

	}
	/**
	 * The searchkey argument becomes the title. A null file is rejected after the path is set but
	 * before any field here is assigned.
	 */
	public Book(final long bookId, final BookFile file, final int pageCount, final String serverPath,
			final String searchkey, final int fontSize, final int bookmarkPosition, final String summary) {
		super(serverPath);
		if (file == null) {
			throw new IllegalArgumentException("Creating book with no file");
		}

		this.bookId = bookId;
		this.file = file;
		this.title = searchkey;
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

	public void updateFrom(Book temp) {
		// Ignores null or a book with another bookId. Only path, author, page count, last read
		// time, source type, bookmark position and font size are copied; title, encoding, progress
		// and chapters are kept.
		if (temp == null || bookId != temp.bookId) {
			return;
		}
		this.setPath(temp.getPath());
		this.author = temp.author;

		this.pageCount = temp.getPageCount();
		this.lastReadTime = temp.getLastReadTime();
		this.setSourceType(temp.getSourceType());
		this.setBookmarkPosition(temp.getBookmarkPosition());
		this.setFontSize(temp.getFontSize());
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

		// Needs a non-null file. Both file-taking constructors reject null.
		return file.getPath().hashCode();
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
		// Accepts 1 to pageCount - 1. With pageCount 100, pages 1 to 99 succeed and 100 returns
		// false.
		if (pageNumber >= 1 && pageNumber < pageCount) {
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

	public void setAuthor(String summary2) {
		this.author = summary2;
	}

	public void setPageCount(int pageCount2) {
		this.pageCount = pageCount2;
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
	public void setFontColor(int themeType) {
		this.fontColor = themeType;
	}

	public int getFontColor() {
		return this.fontColor;
	}

	private int displayStyle;

	public void setDisplayStyle(int type) {
		this.displayStyle = type;
	}

	private Position pageStyle;

	public Position getPageStyle() {
		return pageStyle;
	}

	public void setPageStyle(Position pageStyle) {
		this.pageStyle = pageStyle;
	}

	private SyncBoomMark theme;

	public void addTheme(SyncBoomMark theme) {
		themes.add(theme);		
	}

	public void setTheme(SyncBoomMark theme) {
		// Also appends to themes, so repeated calls add the same theme again.
		this.theme = theme;
		this.addTheme(theme);
	}
	
	public List getThemes(){
		return themes;		
	}

	public SyncBoomMark getTheme() {
		return theme;
	}

	// Shelf data, and the names that the parsers and screens give to the fields above: a book's
	// name is its title, its id is bookId, its position is the page style position.
	public String coverUrl;
	public String fileName;
	public long wordCount;
	private long userId;
	private int place;
	private int shelfType;
	private long order;
	private int index;
	private int series;
	private int online;
	private int maxPartNum;

	public long getId() {
		return bookId;
	}

	public String getName() {
		return getTitle();
	}

	public void setName(String name) {
		setTitle(name);
	}

	public String getBookName() {
		return getTitle();
	}

	public void setBookName(String name) {
		setTitle(name);
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setCover(String cover) {
		this.coverUrl = cover;
	}

	public Position getPosition() {
		return getPageStyle();
	}

	public void setPosition(Position position) {
		setPageStyle(position);
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public int getPlace() {
		return place;
	}

	public void setPlace(int place) {
		this.place = place;
	}

	public int getShelfType() {
		return shelfType;
	}

	public void setShelfType(int shelfType) {
		this.shelfType = shelfType;
	}

	public long getOrder() {
		return order;
	}

	public void setOrder(long order) {
		this.order = order;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(Integer index) {
		this.index = index;
	}

	public int getSeries() {
		return series;
	}

	public void setSeries(Integer series) {
		this.series = series;
	}

	public int getOnline() {
		return online;
	}

	public void setOnline(Integer online) {
		this.online = online;
	}

	public int getMaxPartNum() {
		return maxPartNum;
	}

	public void setMaxPartNum(Integer maxPartNum) {
		this.maxPartNum = maxPartNum;
	}
}
