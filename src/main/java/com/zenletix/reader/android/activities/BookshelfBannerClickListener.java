/*
 * Routes a tap on the bookshelf banner by the type of the advertise entry currently shown. The
 * entry is looked up in the library's advertise list at the banner's current index. Nothing
 * happens when that list is empty.
 */
package com.zenletix.reader.android.activities;

import android.view.View;

import com.zenletix.android.views.TabType;
import com.zenletix.reader.library.ui.android.app.ReaderApplication;
import com.zenletix.reader.reader.book.Advertise;

class BookshelfBannerClickListener implements View.OnClickListener {
    BookshelfBannerClickListener(BookshelfActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // The size check guards the get calls below; the banner's current index must also fall
        // inside the list.
        if (ReaderApplication.getAppLibrary().getAdvertiseList().size() > 0) {
            // Type 0 opens an activity by name taken from the target, and 1 opens the bookstore
            // with the link as the book id. Type 2 starts an activity from the action and target;
            // any other value switches the parent to the bookstore tab.
            switch (((Advertise) ReaderApplication.getAppLibrary().getAdvertiseList().get(activity.bannerText.getCurrentIndex())).getType()) {
            case 0:
                activity.openActivityByName(((Advertise) ReaderApplication.getAppLibrary().getAdvertiseList().get(
                        activity.bannerText.getCurrentIndex())).getTarget());
                break;
            case 1:
                String bookId = ((Advertise) ReaderApplication.getAppLibrary().getAdvertiseList().get(activity.bannerText.getCurrentIndex()))
                        .getLink();
                activity.openBookstoreWith(bookId);
                break;
            case 2:
                String act = ((Advertise) ReaderApplication.getAppLibrary().getAdvertiseList().get(activity.bannerText.getCurrentIndex()))
                        .getAction();
                String url = ((Advertise) ReaderApplication.getAppLibrary().getAdvertiseList().get(activity.bannerText.getCurrentIndex()))
                        .getTarget();
                activity.startActivityByClass(act, url);
                break;
            default:
                ((ZenleTixActivity) activity.getParent()).switchTab(TabType.Bookstore, null, false);
                break;
            }
        }
    }

    final BookshelfActivity activity;
}
