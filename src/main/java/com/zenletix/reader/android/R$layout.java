package com.zenletix.reader.android;

/**
 * Layout resource IDs use type byte 0x03. Entries run without gaps from 0x0000 (action_bar) to
 * 0x0058 (top_bar), which is 89 layouts. Since the names sort alphabetically, each new layout
 * shifts the index of every later name on the next build. Code must therefore always refer to the
 * field, never to a copied number.
 */
public final class R$layout {
    public static final int action_bar = 0x7f030000;
    public static final int activity_about = 0x7f030001;
    public static final int activity_book_store = 0x7f030002;
    public static final int activity_bookshelf = 0x7f030003;
    public static final int activity_bookusercenter = 0x7f030004;
    public static final int activity_buychapter = 0x7f030005;
    public static final int activity_catalog = 0x7f030006;
    public static final int activity_client_setting = 0x7f030007;
    public static final int activity_comment = 0x7f030008;
    public static final int activity_duo_qu = 0x7f030009;
    public static final int activity_feedback = 0x7f03000a;
    public static final int activity_login = 0x7f03000b;
    public static final int activity_login_overdue = 0x7f03000c;
    public static final int activity_main = 0x7f03000d;
    public static final int activity_new_page = 0x7f03000e;
    public static final int activity_password_edit = 0x7f03000f;
    public static final int activity_recharge = 0x7f030010;
    public static final int activity_search = 0x7f030011;
    public static final int activity_setting = 0x7f030012;
    public static final int activity_splash = 0x7f030013;
    public static final int activity_switch_account = 0x7f030014;
    public static final int activity_usercenter = 0x7f030015;
    public static final int activity_userconsume = 0x7f030016;
    public static final int back_action_bar = 0x7f030017;
    public static final int bookmark_context_menu = 0x7f030018;
    public static final int bookmark_item = 0x7f030019;
    public static final int bookmarks = 0x7f03001a;
    public static final int bookshelf_grid_item = 0x7f03001b;
    public static final int bookshelf_list_item = 0x7f03001c;
    public static final int bookstore_top_bar = 0x7f03001d;
    public static final int bottom_menu = 0x7f03001e;
    public static final int bottom_menu_offline = 0x7f03001f;
    public static final int bottom_message_menu = 0x7f030020;
    public static final int bottom_message_user_registed = 0x7f030021;
    public static final int cancel_item = 0x7f030022;
    public static final int catalog_btn = 0x7f030023;
    public static final int chapter_goto_menu = 0x7f030024;
    public static final int color_preference = 0x7f030025;
    public static final int dialog_bookshelf_clearcache = 0x7f030026;
    public static final int dialog_bookshelf_delete = 0x7f030027;
    public static final int dialog_bookshelf_user = 0x7f030028;
    public static final int dialog_checkupdate = 0x7f030029;
    public static final int dialog_checkupdating = 0x7f03002a;
    public static final int dialog_download_sdk = 0x7f03002b;
    public static final int dialog_downloading_sdk = 0x7f03002c;
    public static final int dialog_list_view_item = 0x7f03002d;
    public static final int dialog_list_view_layout = 0x7f03002e;
    public static final int dialog_nosucessbuychapter = 0x7f03002f;
    public static final int dialog_progress_layout = 0x7f030030;
    public static final int dialogforbookshelf_delete_all = 0x7f030031;
    public static final int dialogforlongclick = 0x7f030032;
    public static final int divider = 0x7f030033;
    public static final int dq_chapter_goto_list_item = 0x7f030034;
    public static final int dq_list_view_footer = 0x7f030035;
    public static final int dq_reader_comment = 0x7f030036;
    public static final int zenletix_pull_list_view_header = 0x7f030037;
    public static final int edit_bookmark = 0x7f030038;
    public static final int error_book_reading = 0x7f030039;
    public static final int firstcreate_view = 0x7f03003a;
    public static final int fragment_bookmarks = 0x7f03003b;
    public static final int fragment_catalog = 0x7f03003c;
    public static final int fragment_comment = 0x7f03003d;
    public static final int fragment_main = 0x7f03003e;
    public static final int fragment_pager = 0x7f03003f;
    public static final int fragment_splash_first = 0x7f030040;
    public static final int fragment_splash_twice = 0x7f030041;
    public static final int fragment_tabs = 0x7f030042;
    public static final int fragment_user_account = 0x7f030043;
    public static final int header = 0x7f030044;
    public static final int layout_main = 0x7f030045;
    public static final int library_tree_item = 0x7f030046;
    public static final int list_item_icon_text = 0x7f030047;
    /**
     * Sorting by name puts main ahead of layout_main only by value: main is entry 0x48 (72) and
     * layout_main is 0x45 (69). Any layout name sorting between them would shift both.
     */
    public static final int main = 0x7f030048;
    public static final int ok_cancel_buttons = 0x7f030049;
    public static final int page_loading = 0x7f03004a;
    public static final int pull2refresh_header = 0x7f03004b;
    public static final int pull_2_refresh_webview = 0x7f03004c;
    /**
     * This layout ID and R$id.reader_menu share a name but differ in type byte, 0x03 versus 0x07.
     * Passing one where the other is expected compiles but resolves to a different resource.
     */
    public static final int reader_menu = 0x7f03004d;
    public static final int reader_setting_menu = 0x7f03004e;
    public static final int reader_setting_menu_item = 0x7f03004f;
    public static final int search_top_bar = 0x7f030050;
    public static final int setting_bar = 0x7f030051;
    public static final int slider_tab_layout = 0x7f030052;
    public static final int splash_text = 0x7f030053;
    public static final int splash_view_item = 0x7f030054;
    public static final int style_item = 0x7f030055;
    public static final int tip = 0x7f030056;
    public static final int toc_tree_item = 0x7f030057;
    public static final int top_bar = 0x7f030058;
}
