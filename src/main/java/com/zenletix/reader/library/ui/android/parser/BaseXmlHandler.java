/*
 * Collects element text from SAX callbacks and turns each start and end tag into a simpler call
 * for subclasses, which fill one shared result object. Characters gather in a buffer that is
 * drained and trimmed at every end tag, so the text passed to onEndElement is whatever arrived
 * since the previous end tag. When parsing is done, dispatch hands that same result to the
 * listener.
 */
package com.zenletix.reader.library.ui.android.parser;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/** SAX XML 解析的基礎處理器，子類只需處理標簽的開始與結束。 */
public abstract class BaseXmlHandler extends DefaultHandler {

    /**
     * Created by the subclass constructor and changed in place by every callback; getResult and
     * dispatch both return this one object.
     */
    private BaseResponse result;

    private ParseCallback listener;

    public BaseXmlHandler(BaseResponse result, ParseCallback listener) {
        this.result = result;
        this.listener = listener;
    }

    /** 把解析的結果交給監聽者 */
    public void dispatch() {
        listener.onResponse(result);
    }

    /** 返回解析的結果 */
    public BaseResponse getResult() {
        return result;
    }

    /**
     * Cleared only in takeText, so text that sits in a parent before its first child, such as
     * indentation, is carried into that child's text and then trimmed away.
     */
    private final StringBuilder textBuffer = new StringBuilder();

    @Override
    public void characters(char[] ch, int start, int length) {
        // SAX may split one text node over several calls, so chunks are appended rather than
        // replaced.
        textBuffer.append(ch, start, length);
    }

    // 取得標簽裡層的文字資料
    protected final String takeText() {
        // Returns null when nothing was buffered, as for <a></a>, but an empty string for
        // whitespace-only text such as <a> </a>; callers that trim or parse the text meet both
        // cases.
        if (textBuffer.length() == 0) return null;

        final String text = textBuffer.toString().trim();
        textBuffer.delete(0, textBuffer.length());
        return text.trim();
    }

    @Override
    public void endElement(final String uri, final String localName, final String qName) {
        final String text = takeText(); // 取出標簽裡層的文字資料

        // Without namespace support localName is empty and the qualified name is used instead;
        // startElement picks the name the same way.
        onEndElement(localName.length() > 0 ? localName : qName, text);
    }

    @Override
    public void startElement(final String uri, final String localName,
            final String qName, final Attributes attributes) {

        // A parser that is not namespace aware gives no local name; the qualified one stands in.
        onStartElement(localName.length() > 0 ? localName : qName, attributes);

    }

    /** 需要子類實現，當解析到標簽結束時需要執行的邏輯 */
    abstract protected void onEndElement(String name, String text);

    /** 需要子類實現，當開始標簽開始時會執行的邏輯 */
    abstract protected void onStartElement(String name, Attributes attributes);

}
