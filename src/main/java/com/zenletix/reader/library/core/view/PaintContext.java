/*
 * Gives page drawing simple calls over an Android Canvas: clearing, filling rectangles, measuring
 * and drawing text, and drawing bitmaps. The widget must hand over its canvas through setCanvas
 * before any draw call, because every draw call uses it directly. Width and height fall back to
 * the widget's own size while no canvas is set. setTextColor and setFont change the shared text
 * paint, so they apply to every later measure and draw of text.
 */
package com.zenletix.reader.library.core.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;

import com.zenletix.reader.library.core.util.RgbColor;

/**
 * Draws a page on the canvas that the widget hands over, with one text paint whose colour and
 * font the caller sets. Its size is the widget's.
 */
public class PaintContext {
	private final ViewConfig widget;
	private Canvas canvas;
	private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
	private final Paint fillPaint = new Paint();
	private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

	public PaintContext(ViewConfig widget) {
		this.widget = widget;
	}

	public ViewConfig getWidget() {
		return widget;
	}

	public void setCanvas(Canvas canvas) {
		this.canvas = canvas;
	}

	public Canvas getCanvas() {
		return canvas;
	}

	public int getWidth() {
		return canvas != null ? canvas.getWidth() : widget.getWidth();
	}

	public int getHeight() {
		return canvas != null ? canvas.getHeight() : widget.getHeight();
	}

	public static int toArgb(RgbColor color) {
		// Puts the alpha into the top byte above the RGB bits, giving the ARGB int that Android
		// paints take, e.g. alpha 255 over 0x336699 gives 0xFF336699.
		return (color.getAlpha() << 24) | color.toRgb();
	}

	public void clear(RgbColor color) {
		canvas.drawColor(toArgb(color));
	}

	public void fillRectangle(int left, int top, int right, int bottom, int argb) {
		fillPaint.setColor(argb);
		canvas.drawRect(left, top, right, bottom, fillPaint);
	}

	public void setTextColor(RgbColor color) {
		textPaint.setColor(toArgb(color));
	}

	public void setFont(String family, int size, boolean bold, boolean italic, boolean underline,
			boolean strikeThrough) {
		// BOLD and ITALIC are bit flags, so setting both gives bold italic.
		int style = (bold ? Typeface.BOLD : 0) | (italic ? Typeface.ITALIC : 0);
		textPaint.setTypeface(Typeface.create(family, style));
		textPaint.setTextSize(size);
		textPaint.setUnderlineText(underline);
		textPaint.setStrikeThruText(strikeThrough);
	}

	public int getStringWidth(String text) {
		// Rounds the float width to the nearest pixel, e.g. 12.6 becomes 13.
		return (int) (textPaint.measureText(text) + 0.5f);
	}

	/**
	 * Draws text on the baseline y, cut at maxWidth.
	 */
	public void drawString(int x, int y, String text, int maxWidth) {
		// Saving and restoring keeps the clip from limiting later drawing on the same canvas.
		canvas.save();
		// The clip covers the full height, so only the horizontal extent cuts the text.
		canvas.clipRect(x, 0, x + maxWidth, getHeight());
		canvas.drawText(text, x, y, textPaint);
		canvas.restore();
	}

	/**
	 * Draws text on the baseline y, shortened with an ellipsis to fit maxWidth.
	 */
	public void drawStringFitted(int x, int y, String text, int maxWidth) {
		// Returns the text unchanged when it fits; otherwise it is cut and ends with an ellipsis,
		// measured with the current font.
		CharSequence fitted = TextUtils.ellipsize(text, textPaint, maxWidth, TextUtils.TruncateAt.END);
		canvas.drawText(fitted, 0, fitted.length(), x, y, textPaint);
	}

	public void drawBitmap(int x, int y, Bitmap bitmap) {
		if (bitmap != null) {
			canvas.drawBitmap(bitmap, x, y, bitmapPaint);
		}
	}
}
