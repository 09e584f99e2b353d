/*
 * Handles the reply to a login from the switch-account screen. A successful reply with a user
 * saves its books, by one path when the user id differs from the stored one and another when it
 * matches. It then downloads and binds every book cover, stores the user, shows a toast and closes
 * the screen. Any other reply only shows the hint view.
 */
package com.zenletix.reader.android.activities;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.zenletix.reader.library.ui.android.app.ReaderApplication;
import com.zenletix.reader.library.ui.android.parser.BaseResponse;
import com.zenletix.reader.library.ui.android.parser.BookContextResponse;
import com.zenletix.reader.library.ui.android.parser.ParseCallback;
import com.zenletix.reader.reader.book.Book;
import com.zenletix.reader.reader.book.BookFileResolver;
import com.zenletix.reader.reader.book.BookPlace;

import java.util.List;

class SwitchAccountCallback extends ParseCallback {
    final SwitchAccoutActivity switchAccountActivity;

    SwitchAccountCallback(SwitchAccoutActivity switchaccountactivity) {
        switchAccountActivity = switchaccountactivity;

    }

    @Override
    public void onResponse(BaseResponse response) {
        // The request must be parsed as a BookContextResponse, or this cast throws.
        handleSwitchResponse((BookContextResponse) response);
    }

    public void handleSwitchResponse(BookContextResponse response) {
        // A reply without the user that logged in is taken as a failed login.
        if (response.isSuccess() && response.getUser() != null) {
            // 检测是否是新帐号
            // 发送一个广播
            if (response.getUser() != null
                    && ReaderApplication.getUserDataService().getUserId() != response.getUser()
                        .getId().longValue()) {
                // For a different account, the shelf is marked unsynced and the book cache cleared
                // before the new user's books are saved and the shelf is rebuilt from them.
                ReaderApplication.getStorage().setShelfSynced(false);
                switchAccountActivity.clearBookCache();
                if (response.getBooks() != null
                        && response.getBooks().size() > 0) {
                    ReaderApplication
                        .getStorage()
                        .saveBooks(response.getBooks(),
                            response.getUser().getId().longValue());
                    ReaderApplication
                        .getStorage()
                        .saveBooksAtPlace(response.getBooks(),
                            response.getUser().getId().longValue(),
                            BookPlace.Shelf.ordinal());
                    ReaderApplication.getStorage().refreshShelf(
                        response.getBooks());
                }
                // Even with no books, the app is marked visible and the broadcast goes out.
                ReaderApplication.setAppVisible(true);
                switchAccountActivity.sendBroadcast(new Intent()
                    .setAction("com.zenletix.switchNewAccount.BroadCast"));
            } else {
                // For the same account, each book is also updated in storage and the shelf is
                // marked synced, but only when the reply has books; with none, storage is left as
                // it was here.
                if (response.getBooks() != null
                        && response.getBooks().size() > 0) {
                    ReaderApplication
                        .getStorage()
                        .saveBooks(response.getBooks(),
                            response.getUser().getId().longValue());
                    ReaderApplication
                        .getStorage()
                        .saveBooksAtPlace(response.getBooks(),
                            response.getUser().getId().longValue(),
                            BookPlace.Shelf.ordinal());
                    for (Book book : (List<Book>) response
                        .getBooks()) {
                        ReaderApplication.getStorage().updateBook(book);
                    }

                    ReaderApplication.getStorage().setShelfSynced(true);
                    ReaderApplication.getStorage().refreshShelf(
                        response.getBooks());
                }
            }
            // 下载封面
            // They go under the name of the account that logged in, which is stored only below.
            for (Book book : (List<Book>) response
                .getBooks()) {
                // getBooks must be non-null on every success path, as this loop runs on each of
                // them.
                String currentUserName = response.getUser().getUserName();
                BookFileResolver.downloadCover(currentUserName, book.getBookId(),
                    book.coverUrl);
                ReaderApplication.getStorage().bindCover(book.coverUrl,
                    Long.valueOf(book.getBookId()));
            }

            ReaderApplication.getUserDataService().setUser(response.getUser());
            ReaderApplication.getUserDataService().setLastLoginUserId(
                response.getUser().getId().longValue());
            Toast.makeText(switchAccountActivity.getApplicationContext(),
                "登录成功", Toast.LENGTH_LONG).show();
            // The toast uses the application context, so it stays visible after finish closes the
            // screen.
            switchAccountActivity.finish();
        } else {
            // The hint keeps whatever text it had; this path only makes it visible.
            switchAccountActivity.hintView.setVisibility(View.VISIBLE);
        }
    }
}
