/*
 * A stack of strings in which the first pushed entry acts as a base. pop never removes it, and
 * peek returns null while that entry is alone or the stack is empty.
 */
package com.zenletix.android.views;

import java.util.LinkedList;

public class StringHistory {
    private LinkedList<String> items = new LinkedList<String>();
    public void push(String str) {
        items.add(str);
    }
    
    public void pop() {
        if (items.size() > 1) {
            items.removeLast();
        }
    }
    
    public String peek() {
        if (items.size() > 1) {
            return items.getLast();
        } else {
            return null;
        }
    }
}
