/*
 * Turns a tapped link's LinkInfo into an action. Type 0 opens the text as a web address through
 * DownloadUtils, and type 1 opens a send chooser with the text as the recipient address, matching
 * the types LinkSpan.linkify assigns. Null info, empty link text or any other type does nothing.
 */
package com.ss.android.article.base.utils.links;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ss.android.newmedia.util.DownloadUtils;

import java.util.Locale;

public class LinkActionHandler implements OnLinkClickListener
{
	private final Context context;

	public LinkActionHandler(Context context)
	{
		this.context = context;
	}

	@Override
	public void dispatch(LinkInfo linkInfo)
	{
		if(linkInfo == null || TextUtils.isEmpty(linkInfo.link))
			return;

		switch (linkInfo.type)
		{
		case 0:
			openUrl(linkInfo);
			break;
		case 1:
			sendEmail(linkInfo);
			break;
		}
	}

	protected void openUrl(LinkInfo linkInfo)
	{
		String address = linkInfo.link;
		String lowerAddress = address.toLowerCase(Locale.ENGLISH);
		if(!lowerAddress.startsWith("http") && !lowerAddress.startsWith("rtsp"))
			address = "http://" + address;
		else // only the scheme is lowercased, as intent schemes are matched case-sensitively
			address = Uri.parse(address).normalizeScheme().toString();
		DownloadUtils.openUrlDefault(this.context, address);
	}

	protected void sendEmail(LinkInfo linkInfo)
	{
		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		intent.setType("text/html");
		intent.putExtra(android.content.Intent.EXTRA_EMAIL,
				new String[] {linkInfo.link});
		context.startActivity(Intent.createChooser(intent, "Send Email"));
	}
}
