/*
 * Builds a SpannableString from the set text in which one keyword, or each of several keywords,
 * becomes a clickable span with a shared color, underline, size and typeface. Call setText,
 * setKeyword or setKeywords and the style setters first. Calling a listener setter then builds a
 * new spannable, read back through getSpannable, and each such call replaces the previous result.
 */
package com.galsaza.utils;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import app.config2.ThemeColors;

public class ClickableTextHelper {
	SpannableString spannable;
	private String text = "";// 文本
	private String keyword = "";// 需要点击的关键字
	private String[] keywords;

	/**
	 * One color serves every keyword, and setKeyword and setKeywords both overwrite it.
	 */
	private int color = ThemeColors.textColor;// 关键字颜色
	private boolean underline = false;// 显示下划线
	/**
	 * Zero keeps the paint's own text size.
	 */
	private float textSize = 0;
    private Typeface typeface = Typeface.DEFAULT;

    /**
     * When true, spans cover the last occurrence of a keyword instead of the first.
     */
    private boolean matchLast;

	/**
	 * 获得结果
	 * @return
	 */
	public SpannableString getSpannable() {
		return spannable;
	}

	public void setTypeface(Typeface typeface) {
	    this.typeface = typeface;
    }

	/**
	 * 设置keyword的监听
	 * @param listener
	 */
	public void setSpanClickListener(final SpanClickListener listener) {
		// With empty text nothing is built, and getSpannable keeps its earlier value.
		if (StringUtils.isEmpty(text))
			return;
		
		if (StringUtils.isEmpty(keyword))
			keyword = text;
		
		spannable = new SpannableString(text.toString());
		
		int startIndex = text.indexOf(keyword);
		if (matchLast)
			startIndex = text.lastIndexOf(keyword);

		int endIndex = 0;
		// startIndex <= 0 covers both a match at 0 and no match (-1). A match at 0 spans
		// 0..keyword length, and no match spans the whole text. Example: text "Read terms" with
		// keyword "terms" gives start 5 and end 10.
		if (startIndex <= 0) {
			if (text.contains(keyword))
				endIndex = keyword.length();
			else
				endIndex = text.length();
			startIndex = 0;
		} else {
			endIndex = startIndex + keyword.length();
		}
		spannable.setSpan(new ClickableSpan() {
			public void onClick(View widget) {
				if (listener != null)
					listener.onSpanClick();
			}

			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(color);
				if (textSize != 0)
					ds.setTextSize(textSize);
				ds.setUnderlineText(underline);
				ds.setTypeface(typeface);
			}
		}, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	/**
	 * 设置keywords的监听
	 * @param listener
	 */
	public void setIndexedClickListener(final IndexedClickListener listener) {
		if (StringUtils.isEmpty(text))
			return;
		
		// With no keywords, the whole text becomes one span that reports index 0.
		if ((keywords==null ||keywords.length<=0))
			keywords = new String[] { text };
		
		spannable = new SpannableString(text.toString());
		
		for (int i = 0; i < keywords.length; i++) {
			int startIndex = text.indexOf(keywords[i]);
			// Keywords absent from the text get no span, but the indexes still follow the array
			// order.
			if (startIndex == -1)
				continue;

			if (matchLast)
				startIndex = text.lastIndexOf(keywords[i]);

			final int index = i;
			int endIndex = 0;
			if (startIndex <= 0) {
				if (text.contains(keywords[i])) {
					endIndex = keywords[i].length();
				}
				else {
					endIndex = text.length();
				}
			} else {
				endIndex = startIndex + keywords[i].length();
			}
			spannable.setSpan(new ClickableSpan() {
				public void onClick(View widget) {
					if (listener != null)
						listener.onIndexClick(index);
				}

				public void updateDrawState(TextPaint ds) {
					super.updateDrawState(ds);
					ds.setColor(color);
					if (textSize != 0)
						ds.setTextSize(textSize);
					ds.setUnderlineText(underline);
					ds.setTypeface(typeface);
				}
			}, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}

	/**
	 * 设置要加入监听的字符串
	 * @param text
	 */
	public void setText(String text) {
		this.text = text;
	}

	/**
	 * 设置要加入监听的关键字
	 * @param keyword
	 * @param color
	 */
	public void setKeyword(String keyword, int color) {
		this.keyword = keyword;
		this.color = color;
	}

	/**
	 * 设置要加入监听的关键字
	 * @param keywords
	 * @param color
	 */
	public void setKeywords(String[] keywords, int color) {
		this.keywords = keywords;
		this.color = color;
	}
	
	/**
	 * 关键词是否带下划线
	 * @param underline
	 */
	public void setUnderline(boolean underline) {
		this.underline = underline;
	}

	public interface SpanClickListener {
		public void onSpanClick();
	}

	public interface IndexedClickListener {
		public void onIndexClick(int index);
	}
}
