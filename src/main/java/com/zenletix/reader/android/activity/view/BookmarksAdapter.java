/*
 * Backs the bookmark ListView: it keeps the bookmarks in a synchronized linked list, renders each
 * row with theme colors and routes taps to the fragment. Additions and removals go through
 * AddBookmarksRunnable and RemoveBookmarkRunnable, posted with runOnUiThread, so the list changes
 * and notifyDataSetChanged both run on the UI thread. A tap opens the bookmark directly. A long
 * press shows an OptionsDialog whose open and delete buttons get listeners bound to that row's
 * bookmark. The constructor attaches the adapter and both click listeners itself, so creating it
 * is enough to wire the view.
 */
package com.zenletix.reader.android.activity.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenletix.reader.R;
import com.zenletix.reader.android.util.ShelfSettings;
import com.zenletix.reader.reader.book.Bookmark;
import com.zenletix.reader.reader.book.BookmarkField;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

final class BookmarksAdapter extends BaseAdapter implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener
{
    final BookmarksFragment fragment;
    /**
     * AddBookmarksRunnable and RemoveBookmarkRunnable change this list directly. The synchronized
     * wrapper guards each single call such as addAll or remove, not a sequence of calls.
     */
    final List bookmarks;

    @Override
    public Object getItem(int position)
    {
        return getBookmark(position);
    }

    BookmarksAdapter(BookmarksFragment bookmarksFragment, ListView listView)
    {
        this.bookmarks = Collections.synchronizedList(new LinkedList());
        fragment = bookmarksFragment;
        listView.setAdapter(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        // The divider color string comes from the theme and goes through Color.parseColor, which
        // throws IllegalArgumentException on a value it cannot parse.
        listView.setDivider(new ColorDrawable(Color.parseColor(fragment.theme.dividerColor.getValue())));
        listView.setDividerHeight(1);
    }

    public void addBookmarks(List bookmarks)
    {
        // Returns at once and the items are added later on the UI thread, so getCount does not
        // count them until the posted runnable has run.
        this.fragment.getActivity().runOnUiThread(new AddBookmarksRunnable(this,bookmarks));
    }

    public void removeBookmark(Bookmark bookmark)
    {
        this.fragment.getActivity().runOnUiThread(new RemoveBookmarkRunnable(this, bookmark));
    }

    /**
     * Always switches to the empty state, showing the icon and hiding the list, whatever the
     * number of bookmarks held.
     */
    public void updateEmptyState()
    {
        // Only a theme named exactly nightMode gets the night drawable; any other name falls back
        // to the default one.
        if(fragment.theme.themeName.equals("nightMode")){
            this.fragment.bookmarkIcon.setImageResource(R.drawable.empty_box_night);
        }else{
            this.fragment.bookmarkIcon.setImageResource(R.drawable.empty_box);
        }
        this.fragment.bookmarkIcon.setVisibility(View.VISIBLE);
        this.fragment.listView.setVisibility(View.GONE);

    }

    public View getView(int position, View convertView, ViewGroup parent){
        // Theme colors are parsed again for every row that is bound.
        int textColor = Color.parseColor(this.fragment.theme.textColor.getValue());
        int titleColor = Color.parseColor(this.fragment.theme.titleColor.getValue());
        // A recycled row is reused as it is; the binds below overwrite its colors and text, but
        // the title text is only set when getBookmark returns a bookmark.
        if(convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.bookmark_view, parent, false);
        }
        TextView titleView = ShelfSettings.findTextView(convertView, R.id.chapter_title);
        TextView textView = ShelfSettings.findTextView(convertView, R.id.bookmark_text);
        TextView dateView = (TextView)convertView.findViewById(R.id.creation_date);
        textView.setTextColor(textColor);
        dateView.setTextColor(textColor);
        Bookmark bookmark = this.getBookmark(position);
        if(bookmark != null) {
            titleView.setText(bookmark.description);
            titleView.setTextColor(titleColor);
            // A new formatter is built for each row, and it renders the creation time with the
            // pattern yyyy-MM-dd.
            String date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE).format(bookmark.getTime(BookmarkField.Creation));

            textView.setText(bookmark.getText());
            dateView.setText(date);
        }

        return convertView;
    }

    public final boolean areAllItemsEnabled()
    {
        return true;
    }

    public final boolean isEnabled(int position)
    {
        return true;
    }

    /**
     * Ids are plain positions, so a bookmark's id shifts when an earlier bookmark is removed.
     */
    public final long getItemId(int position)
    {
        return position;
    }

    /**
     * A negative position yields null, which callers treat as no bookmark. A position at or past
     * the list size throws IndexOutOfBoundsException from the list.
     */
    public final Bookmark getBookmark(int position)
    {
        if (position < 0)
            return null;
        return (Bookmark)bookmarks.get(position);
    }

    public final int getCount()
    {
        return bookmarks.size();
    }

    public final void onItemClick(AdapterView adapterView, View view, int position, long id)
    {
        Bookmark bookmark = getBookmark(position);
        if (bookmark != null)
            fragment.openBookmark(bookmark);
    }

    /**
     * Returning true consumes the long press, so no item click follows it. The bookmark captured
     * here is the one both dialog buttons act on.
     */
    public boolean onItemLongClick(AdapterView adapterView, View view, int position, long id)
    {
        OptionsDialog dialog = new OptionsDialog(fragment.getActivity());
        Bookmark bookmark = getBookmark(position);
        dialog.showOptions();
        dialog.openButton.setOnClickListener(new OpenBookmarkClickListener(this, dialog, bookmark));
        dialog.deleteButton.setOnClickListener(new DeleteBookmarkClickListener(this, dialog, bookmark));
        return true;
    }
}
