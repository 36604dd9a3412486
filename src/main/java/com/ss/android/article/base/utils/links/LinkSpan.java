/*
 * Finds web and email addresses in plain text and rebuilds it with clickable spans. linkify
 * replaces each web address with an icon plus a fixed link label, and keeps each email address as
 * its own text; each carries a LinkSpan holding a LinkInfo of type 0 or 1. A LinkSpan holds its
 * listener only weakly, passes its LinkInfo to it on click, and sets colour and size when drawn.
 * LinkTouchHandler highlights the span under a finger on press, drops the highlight when the
 * finger leaves it, and passes the release to LinkMovementMethod so the span's click runs.
 */
package com.ss.android.article.base.utils.links;

import android.content.Context;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.bytedance.common.utility.Logger;
import com.ss.android.article.base.ui.PaddedDrawableSpan;
import com.ss.android.theme.ColorUtils;
import com.zenretor.android.R;

import java.lang.ref.WeakReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LinkSpan extends ClickableSpan
{
	private int color;
	private int textSize;
	private boolean useDip = false;
	/**
	 * Filled only when a context is passed to the constructor; used to turn an sp size into
	 * pixels.
	 */
	private DisplayMetrics metrics;
	/**
	 * Weak, so the span does not keep its listener alive; once the listener is collected, a click
	 * does nothing.
	 */
	private WeakReference<OnLinkClickListener> listenerRef;
	private LinkInfo linkInfo;

	public LinkSpan(OnLinkClickListener listener, LinkInfo info, int color)
	{
		// No context and text size 0, so updateDrawState never changes the size and metrics stay
		// null.
		this(null, listener, info, color, 0, false);
	}

	public LinkSpan(Context context, OnLinkClickListener listener, LinkInfo info, int color, int textSize, boolean useDip)
	{
		this.color = color;
		this.textSize = textSize;
		this.useDip = useDip;
		listenerRef = new WeakReference<OnLinkClickListener>(listener);
		linkInfo = info;

		if(context != null)
		{
			metrics = new DisplayMetrics();
			((WindowManager)context.getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay().getMetrics(metrics);
		}
	}
	
	@Override
	public void updateDrawState(TextPaint ds) {
		// A colour of 0 means the paint's current colour is kept.
		if (color != 0) {
		    ds.setColor(color);
		}
		ds.setUnderlineText(false);
		// A size of 0 or less leaves the paint size alone; with useDip the value is read as sp,
		// e.g. 14 at a scaled density of 2 gives 28 px.
		if (this.textSize > 0) {
			if(this.useDip) {
				ds.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, metrics));
			}
			else {
				ds.setTextSize(textSize);
			}
		}
	}

	@Override
	public void onClick(View widget)
	{
		OnLinkClickListener listener = null;
		if(listenerRef != null && (listener = listenerRef.get()) != null)
			listener.dispatch(linkInfo);
	}

	public static class LinkTouchHandler extends LinkMovementMethod
	{
		/**
		 * The span under the finger since ACTION_DOWN, cleared when the finger leaves it or the
		 * gesture ends.
		 */
		private ClickableSpan pressedSpan;
		/**
		 * Set only on ACTION_DOWN and returned for every later event of the same gesture.
		 */
		private boolean handled;
		private int highlightColor;
		/**
		 * The one BackgroundColorSpan this handler has placed in the buffer, or null.
		 */
		private Object highlightSpan;

		public LinkTouchHandler(Context context, boolean useDayNightModel)
		{
			// The highlight colour is resolved once here, so a later day or night switch needs a
			// new handler.
			highlightColor = context.getResources().getColor(ColorUtils.getThemedResId(R.color.bg_update_user_name_pressed, useDayNightModel));
		}

		@Override
		public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event)
		{
			if(event.getAction() == MotionEvent.ACTION_DOWN)
			{
				pressedSpan = findClickableSpan(widget, buffer, event);
				if(pressedSpan != null)
				{
					// Removes any leftover highlight first, so at most one highlight span sits in
					// the buffer.
					if(highlightSpan != null)
						buffer.removeSpan(highlightSpan);
					highlightSpan = new BackgroundColorSpan(highlightColor);
					buffer.setSpan(highlightSpan, buffer.getSpanStart(pressedSpan),
							buffer.getSpanEnd(pressedSpan), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					Selection.setSelection(buffer, buffer.getSpanStart(pressedSpan),
							buffer.getSpanEnd(pressedSpan));
					handled = true;
				}
				else
					handled = false;
			}
			else if(event.getAction() == MotionEvent.ACTION_MOVE)
			{
				ClickableSpan span = findClickableSpan(widget, buffer, event);
				// Moving within the pressed span keeps the press; moving off it or onto another
				// span cancels the press and its highlight.
				if(pressedSpan != null && span != pressedSpan)
				{
					if(highlightSpan != null)
					{
						buffer.removeSpan(highlightSpan);
						highlightSpan = null;
					}

					pressedSpan = null;
					Selection.removeSelection(buffer);
				}
			}
			else
			{
				// Any other action, such as ACTION_UP or ACTION_CANCEL, ends the gesture;
				// LinkMovementMethod handles the event only if a press survived, and on ACTION_UP
				// it clicks the span under the finger.
				if(pressedSpan != null)
				{
					if(highlightSpan != null)
					{
						buffer.removeSpan(highlightSpan);
						highlightSpan = null;
					}

					super.onTouchEvent(widget, buffer, event);
				}

				pressedSpan = null;
				Selection.removeSelection(buffer);
			}

			// A gesture that began off any link reports unhandled for all its events.
			return handled;
		}

		private ClickableSpan findClickableSpan(TextView textView, Spannable text, MotionEvent event)
		{
			int x = (int) event.getX();
			int y = (int) event.getY();

			// Converts view coordinates to layout coordinates: a touch at x=50 with 10 px left
			// padding and no scroll gives x=40.
			x -= textView.getTotalPaddingLeft();
			y -= textView.getTotalPaddingTop();

			x += textView.getScrollX();
			y += textView.getScrollY();

			Layout layout = textView.getLayout();
			int line = layout.getLineForVertical(y);
			int off = layout.getOffsetForHorizontal(line, x);

			ClickableSpan[] spans = text.getSpans(off, off, ClickableSpan.class);
			// Only the first span at the offset is used when several overlap.
			return (spans.length > 0) ? spans[0] : null;
		}
	}

	/**
	 * 处理文字内容中包含的url链接，使得链接内容可点击
	 *
	 * @param content		原始文本内容
	 * @return				处理后的spannablestring
	 */
	public static CharSequence linkify(final Context context, String content, OnLinkClickListener listener) {
		// Empty or null input gives an empty string, not null.
		if (TextUtils.isEmpty(content)) {
			return "";
		}

		SpannableStringBuilder resultBuilder = new SpannableStringBuilder();

		try {
			// One combined pattern, case-insensitive, finds both kinds; at each position the URL
			// alternative is tried first.
			Pattern pattern = Pattern.compile(URL_REGEX_STRING + "|" + EMAIL_REGEX_STRING, Pattern.CASE_INSENSITIVE);
			Matcher matcher = pattern.matcher(content);

			// keeps the previous span when a match fits neither pattern
			SpannableString replace = null;
			int left = 0, right = 0;
			while (matcher.find()) {
				left = matcher.start();
				resultBuilder.append(content.substring(right, left));
				right = matcher.end();

				String link = content.substring(left, right);
				// The "(?i)" keeps the same case-insensitivity as the combined pattern when
				// deciding which kind was found.
				if (link.matches("(?i)" + URL_REGEX_STRING)) {
					// The address is kept only in the LinkInfo; the displayed text is the label,
					// not the URL.
					replace = LinkSpan.createUrlSpan(context, new LinkInfo(0, content.substring(left, right)), listener);
				} else if (link.matches("(?i)" + EMAIL_REGEX_STRING)) {
					replace = LinkSpan.createEmailSpan(context, new LinkInfo(1, content.substring(left, right)), link, listener
					);
				}
				if (replace != null) {
					resultBuilder.append(replace);
				}
			}
			resultBuilder.append(content.substring(right, content.length()));
		} catch (Exception e) {
			Logger.e("LinkSpan", "exception occurs in processContentUrl, " + e.getCause());
			e.printStackTrace();
			return content;
		}

		return resultBuilder;
	}

	/**
	 * Builds "| " plus the label: the icon span covers character 0, character 1 stays a plain
	 * space, and the LinkSpan covers the label from index 2 to the end. Both theme lookups pass
	 * false.
	 */
	private static SpannableString createUrlSpan(Context context, LinkInfo info, OnLinkClickListener listener) {
		int linkColor = context.getResources().getColor(ColorUtils.getThemedResId(R.color.link_text_color, false));
		int linkHolder = ColorUtils.getThemedResId(R.drawable.url_icon_dynamic, false);
		SpannableString replace = null;

		String linkStr = "| " + context.getString(R.string.webpage_link);
		PaddedDrawableSpan holder = new PaddedDrawableSpan(context, linkHolder);
		LinkSpan span = new LinkSpan(listener, info, linkColor);
		replace = new SpannableString(linkStr);
		replace.setSpan(holder, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		replace.setSpan(span, 2, linkStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return replace;
	}

	/**
	 * Keeps the email address itself as the visible, clickable text.
	 */
	private static SpannableString createEmailSpan(Context context, LinkInfo info, String link, OnLinkClickListener listener){
		int linkColor = context.getResources().getColor(ColorUtils.getThemedResId(R.color.link_text_color, false));
		SpannableString span = new SpannableString(link);
		span.setSpan(new LinkSpan(listener, info, linkColor), 0, link.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return span;
	}

	private static final String URL_REGEX_STRING = "(http[s]?)://" +                                         //https or http
			"[a-zA-Z0-9\\.\\-]+\\." +                                                                         //domain
			"([a-zA-Z]{2,4})" +
			"(:\\d+)?" +                                                                                    //port
			"(/[a-zA-Z0-9\\.\\-~!$%^&*+?:_/=<>]*)?";                                                         //URL path
	private static final String EMAIL_REGEX_STRING = "[a-zA-Z0-9_-]+@[a-zA-Z0-9_-]+(" +
			"\\.(com|cn|net|org|edu|gov|mil|int|biz|cc|club|tv|info|mobi|" +
			"travel|pro|museum|coop|aero|hk|jp|tw|us|uk|ca|mo|de|fr|eu|" +
			"br|au|at|ar|es|fi|iq|ir|in|il|ie|it|is|kr|kp|se|sg|th|za))+";
}
