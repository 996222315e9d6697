/*
 * Opens the system share chooser with a plain-text message built from this ShareScreen's referral
 * link and share text, passing its shareSubject as the subject.
 */
package com.ixvora.ixvora.ui;

import android.content.Intent;
import android.view.View;

class ShareClickListener implements View.OnClickListener{

	final ShareScreen shareScreen;
	
	ShareClickListener(ShareScreen shareScreenInstance){
		shareScreen = shareScreenInstance;
	}
	
	@Override
	public void onClick(View view)
	{
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		
		// A single space joins link and text; a null field appears as the word null, per Java
		// string concatenation.
		final String content = shareScreen.referralLink+" "+shareScreen.shareText;
		shareIntent.putExtra(Intent.EXTRA_SUBJECT,shareScreen.shareSubject);
		shareIntent.putExtra(Intent.EXTRA_TEXT, content);
		
		shareScreen.startActivity(Intent.createChooser(shareIntent, "Share via"));
	}
}
