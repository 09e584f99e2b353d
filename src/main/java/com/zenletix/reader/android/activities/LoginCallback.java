/*
 * Applies the result of a login request, and the parsed shelf response decides among three cases.
 * A failure shows the error title. A user other than the current one causes local book files to be
 * deleted, then installs the new user and their shelf and broadcasts an account switch. The same
 * user has the returned shelf merged into storage. After either success path it records each
 * book's file, stores the user, shows a success toast, opens the last recorded activity (or the
 * bookstore activity), and finishes the login screen.
 */
package com.zenletix.reader.android.activities;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.zenletix.reader.library.ui.android.app.ReaderApplication;
import com.zenletix.reader.library.ui.android.parser.BaseResponse;
import com.zenletix.reader.library.ui.android.parser.ParseCallback;
import com.zenletix.reader.library.ui.android.parser.ShelfResponse;
import com.zenletix.reader.reader.book.Book;
import com.zenletix.reader.reader.book.BookFileResolver;
import com.zenletix.reader.reader.book.BookPlace;

import java.util.Iterator;

class LoginCallback extends ParseCallback {
    final LoginActivity activity;

    LoginCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(BaseResponse response) {
        // The cast assumes the login request was parsed as a shelf response.
        handleLoginResult((ShelfResponse) response);
    }

    public void handleLoginResult(ShelfResponse response) {
        // A failed or missing reply, or one without the user that logged in, shows the error
        // title and changes no stored data.
        if ((response == null) || (!response.isSuccess()) || (response.getUser() == null)) {
            this.activity.titleView.setVisibility(View.VISIBLE);
            return;
        } else if ((response.getUser() != null)
                && (ReaderApplication.getAppLibrary().getCurrentUserId() != response.getUser()
                .getId().longValue())) {
            // another account logged in: switch to it
            this.activity.deleteBookFiles();
            // Storage is marked unchanged and the new user made current before the shelf is
            // written, so the saves below run with the new user in place.
            ReaderApplication.getStorage().setChanged(false);
            ReaderApplication.getAppLibrary().setCurrentUser(response.getUser());
            // A missing or empty shelf skips the saves but still completes the switch and the
            // broadcast.
            if ((response.getShelfBooks() != null) && (response.getShelfBooks().size() > 0)) {
                ReaderApplication.getStorage().saveBooks(response.getShelfBooks(),
                        response.getUser().getId().longValue(),
                        BookPlace.Shelf.ordinal());
                ReaderApplication.getStorage().bindBooksToUser(response.getShelfBooks(),
                        response.getUser().getId().longValue());

                ReaderApplication.getStorage().updateBooks(response.getShelfBooks());
            }
            ReaderApplication.setAppVisible(true);
            Intent intent = new Intent()
                    .setAction("com.zenletix.switchNewAccount.BroadCast");
            // Any receiver registered for this fixed action string is told that a different
            // account is now active.
            this.activity.sendBroadcast(intent);
        } else if ((response.getShelfBooks() != null) && (response.getShelfBooks().size() > 0)) {
            ReaderApplication.getStorage().bindBooksToUser(response.getShelfBooks(),
                    response.getUser().getId().longValue());
            ReaderApplication.getStorage().saveBooks(response.getShelfBooks(),
                    response.getUser().getId().longValue(),
                    BookPlace.Shelf.ordinal());
            ReaderApplication.getStorage().setChanged(false);
            ReaderApplication.getStorage().updateBooks(response.getShelfBooks());
            Iterator iterator = response.getShelfBooks().iterator();
            while (iterator.hasNext()) {
                Book book = (Book) iterator.next();
                ReaderApplication.getStorage().refreshBook(book);
            }
        }
        // Runs for both success paths and requires a non-null shelf list.
        Iterator iterator = response.getShelfBooks().iterator();
        while (iterator.hasNext()) {
            Book book = (Book) iterator.next();
            BookFileResolver.resolve(ReaderApplication.getAppLibrary().getBookDirectory(),
                    book.getBookId());
            // Each book's fileName is recorded in storage against its book id.
            ReaderApplication.getStorage().saveBookFile(book.fileName,
                    Long.valueOf(book.getBookId()));
        }
        // Setting the user again here covers the same-user path, which does not set it above.
        ReaderApplication.getAppLibrary().setCurrentUser(response.getUser());


        Toast.makeText(activity.getApplicationContext(), "登录成功",
                Toast.LENGTH_LONG).show();

        String url = ReaderApplication.getAppLibrary().getPreferences().getLastActivity();
        // Falls back to the bookstore activity's class name when no last activity is stored.
        if (url == null)
            url = "com.zenletix.reader.android.activities.BookStoreActivity";

        // Records this user as the last one before opening the next screen and closing the login
        // screen.
        ReaderApplication.getAppLibrary().setLastUserId(response.getUser().getId().longValue());
        activity.openZenleTixActivity(url, null);
        activity.finish();
    }
}
