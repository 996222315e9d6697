/*
 * Runs a referral share screen as an activity. onCreate sets a background on a vertical root
 * layout, shows a non-cancellable loading dialog, reads the campaign id, the stored subscription
 * id and the bid values, then starts a CampaignDataLoader on a new thread. handleUserData reads
 * the user JSON, fills the referral fields and swaps placeholders in the share texts and in either
 * the popup strings or the page HTML, then posts PostLayoutTask and MainThreadTask. buildLayout
 * assembles the action bar, a WebView, the referral link row, the share options and the footer
 * labels, then sets the content view again. The static ids are shared by every instance.
 */
package com.ixvora.ixvora.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.ixvora.ixvora.SdkState;
import com.ixvora.ixvora.config.IRPreferences;
import com.ixvora.ixvora.util.StyleHelper;
import com.ixvora.ixvora.tracking.BackgroundImageTask;
import com.ixvora.ixvora.tracking.CampaignInfo;
import com.ixvora.ixvora.tracking.Logger;
import com.ixvora.ixvora.tracking.PreferenceStore;

/**
 * As LoaderCallbacks it hands out a ShareDataLoader and destroys each loader once it delivers.
 */
public class ShareScreen extends FragmentActivity implements LoaderManager.LoaderCallbacks<JSONObject>
{
	//Bundle
	Bundle launchParams;
	SdkState sdkInstance;
	/**
	 * These are static, so they outlive any one screen; buildLayout packs them into the
	 * share-options bundle, with userId set by handleUserData and campaignId and bid set by
	 * onCreate.
	 */
	static int userId ,campaignId,bid;
	private String uniqueCode;
	/**
	 * Value 1 selects the popup layout built from headerImage, popupTitle and popupDescription;
	 * any other value shows pageHtml.
	 */
	int screenType;
	static String  bidEncoded;
	PreferenceStore preferences;
	//json object
	JSONObject responseData,configData,settingsData,campaignConfig;
	//json array
	JSONArray shareOptions,extraActionIds;

	Context hostContext;
	StyleHelper styleHelper;
	IRPreferences resourceResolver;
	String subscriptionId,pageHtml,headerImage,popupTitle,popupDescription,htmlContent;

	/**
	 * handleUserData calls replace on this field and on the other share texts, so all of them must
	 * be non-null before that call.
	 */
	String shareSubject = null;
	/**
	 * Only the exact string "1" adds the statistics label in buildLayout.
	 */
	String showStats = "1";
	String referralLink,inviteMailText,shareText,howItWorksText,termsText,whatsAppText,subjectText,referralStats;
	/**
	 * While loadFailed is false, handleUserData ends by posting its follow-up tasks.
	 */
	boolean loadFailed, userFileWritten;

	// Dialog
	AlertDialog loadingDialog = null;
	AlertDialog.Builder loadingDialogBuilder;
	/**
	 * buildLayout dismisses the loading dialog only when this is false; otherwise the dialog stays
	 * up until onDestroy or other code dismisses it.
	 */
	boolean showLoadingDialog = true;

	//WebView
	WebView webView = null;

	// Layout
	LinearLayout rootLayout = null;
	LinearLayout  loadingLayout;

	//Array List
	ArrayList<String> actionIds = new ArrayList<String>();

	// TextView
	TextView referralLinkView;
	TextView howItWorksLabel;
	TextView statsLabel;
	TextView termsLabel;
	Typeface typeface;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The root layout is created first so the background chosen below can be applied to it
		// before setContentView.
		rootLayout = new LinearLayout(this);

		rootLayout.setOrientation(LinearLayout.VERTICAL);
		rootLayout.setGravity(Gravity.CENTER_HORIZONTAL);

		hostContext = this;
		styleHelper = new StyleHelper(hostContext);
		resourceResolver = new IRPreferences(hostContext);

		// ir_screenBackgroundImg names the background as a string resource, and an id of 0 means
		// the default colour is used. Otherwise its text is tried in order as an image file name,
		// a drawable name, an rgba() colour and a hex colour.
		final int backImgId = resourceResolver.getStringResId("ir_screenBackgroundImg");
		if(backImgId != 0){
			String backImgIdString = getString(backImgId);

			final int resId = resourceResolver.getDrawableId(backImgIdString);
			if(backImgIdString.endsWith(".jpg") || backImgIdString.endsWith(".png") || backImgIdString.endsWith(".jpeg") || backImgIdString.endsWith(".gif")){

				// File names with an image extension go to a BackgroundImageTask that runs with an
				// ImageDownloadCallback bound to this screen; no background is set here in that
				// case.
				BackgroundImageTask imgDownloadTask = new BackgroundImageTask(new ImageDownloadCallback(ShareScreen.this));
				imgDownloadTask.execute(backImgIdString);

			}else if(resId != 0){
				Drawable backImg = getResources().getDrawable(resId);
				rootLayout.setBackgroundDrawable(backImg);

			}else if(backImgIdString.startsWith("rgba(")){
				// parseRgba's four values go to Color.argb in array order, so index 0 fills the
				// alpha component.
				int rgbaColorCode [] = resourceResolver.parseRgba(backImgIdString);
				rootLayout.setBackground(new ColorDrawable(Color.argb(rgbaColorCode[0], rgbaColorCode[1], rgbaColorCode[2], rgbaColorCode[3])));

			}else if(backImgIdString.startsWith("#")){
				// Only the 7-character #RRGGBB form is parsed: "#1a2b3c" is used, while "#fff" or
				// "#1a2b3c80" log a warning and fall back to the default colour.
				if(backImgIdString.length()==7){
					rootLayout.setBackgroundDrawable(new ColorDrawable(Color.parseColor(backImgIdString)));
				}
				else {
					Logger.log(Logger.LogLevel.WARN, "IR-SS", "**Color Code Warning** Hex color code format is not correct. Correct format is: #RRGGBB", 1);
					rootLayout.setBackgroundColor(resourceResolver.getColor("ir_share_screen_background_color", "#ffffff"));
				}
			}
			else{
				rootLayout.setBackgroundColor(resourceResolver.getColor("ir_share_screen_background_color", "#ffffff"));
			}

		}else{
			rootLayout.setBackgroundColor(resourceResolver.getColor("ir_share_screen_background_color", "#ffffff"));
		}

		// Setting the content here lets the background show while data loads.
		setContentView(rootLayout);
		referralLinkView = new TextView(this);

		final ProgressBar progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleInverse);
		progressBar.setIndeterminate(true);

		typeface = resourceResolver.getTypeface();
		resourceResolver.getTypefaceStyle();

		// Initializing Progress dialog...
		loadingLayout = new LinearLayout(this);
		// The loading row places the spinner beside the message text, on white with vertical
		// padding.
		loadingLayout.setOrientation(LinearLayout.HORIZONTAL);
		loadingLayout.setLayoutParams( new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		loadingLayout.setBackgroundColor(Color.WHITE);
		loadingLayout.setGravity(Gravity.CENTER);
		loadingLayout.setPadding(0, 30, 0, 30);
		loadingLayout.addView(progressBar);

		TextView text = new TextView(this);
		text.setText(resourceResolver.getString("ir_loading_message", "Please wait. Page is loading..."));
		text.setTextColor(Color.GRAY);
		text.setTypeface(null, Typeface.BOLD);
		text.setBackgroundColor(Color.WHITE);
		text.setPadding(30, 0, 0, 0);
		text.setTextSize(14);
		text.setGravity(Gravity.CENTER_VERTICAL);
		text.setTypeface(typeface);
		loadingLayout.addView(text);

		loadingDialogBuilder = new AlertDialog.Builder(this);
		// Not cancellable, so back presses and outside taps don't close it; buildLayout or
		// onDestroy dismisses it.
		loadingDialogBuilder.setView(loadingLayout).setCancelable(false);

		loadingDialog = loadingDialogBuilder.create();
		loadingDialog.show();

		sdkInstance = SdkState.getInstance(this);

		// The launch intent must carry this bundle; getInt yields 0 when campaignID is absent.
		launchParams = getIntent().getBundleExtra("com.ixvora.sdk.sharescreen.params");
		campaignId = launchParams.getInt("campaignID");

		preferences = new PreferenceStore(this);
		SharedPreferences sp = preferences.getPreferences();
		// A missing subscriptionID preference yields an empty string.
		subscriptionId = sp.getString("subscriptionID", "");

		CampaignInfo campaignInfo = new CampaignInfo(this);
		bid = campaignInfo.getBid();
		bidEncoded = campaignInfo.getBidE();

		// Campaign data is fetched on a separate thread, so onCreate returns with only the
		// background and the loading dialog on screen.
		Thread dataloaderThread = new Thread(new CampaignDataLoader(this));
		dataloaderThread.start();
	}

	/**
	 * Builds the full screen from the loaded fields. shareOptions must be non-null, since its
	 * length is read without a check, and referralLink and the share texts are shown as they stand
	 * at call time.
	 */
	void buildLayout(){
		int showActionBar;
		// responseData's actionbar_enabled wins when present; a missing or non-integer key throws
		// JSONException and falls back to ir_showActionbarOnScreen, default 1. Only the value 1
		// shows the action bar.
		try{
			if(responseData != null)
				showActionBar = responseData.getInt("actionbar_enabled");
			else
				showActionBar = resourceResolver.getInt("ir_showActionbarOnScreen", 1);
		}
		catch(JSONException ex){
			showActionBar = resourceResolver.getInt("ir_showActionbarOnScreen",1);
		}

		if(showActionBar == 1)
		{
			ActionBarView actionBarView = new ActionBarView(this);
			rootLayout.addView(actionBarView.buildLayout());
		}

		// dp is dpToPx(8) and dp2 is twice that; label margins use dp or dp2, and the link row's
		// side margins use dp2*2.
		final int dp = resourceResolver.dpToPx(8);
		final int dp2 = 2*dp;

		// Entries that getString can't read are logged and skipped, so actionIds keeps the
		// readable ones in their original order.
		for (int i = 0; i < shareOptions.length(); i++) {
			try {
				actionIds.add(shareOptions.getString(i));
			} catch (JSONException e) {
				Logger.log(Logger.LogLevel.ERROR, "IR-SS", "Error5 = "+e, 0);
			}
		}

		final ScrollView scrollView = new ScrollView(this);
		// fillViewport stretches the inner layout to at least the scroll view's height when the
		// content is short.
		scrollView.setFillViewport(true);
		scrollView.setBackgroundColor(Color.TRANSPARENT);
		scrollView.setHorizontalScrollBarEnabled(false);
		scrollView.setVerticalScrollBarEnabled(false);

		final LayoutParams l =new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		rootLayout.setLayoutParams(l);
		rootLayout.addView(scrollView);

		final LinearLayout overallLayout = new LinearLayout(this);
		overallLayout.setOrientation(LinearLayout.VERTICAL);
		overallLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		overallLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		scrollView.addView(overallLayout);

		webView = new WebView(this);
		webView.setBackgroundColor(Color.TRANSPARENT);
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);

		// The popup case assembles an HTML fragment holding the header image, then the title, then
		// the description, inside a centred div with a transparent body.
		if(screenType == 1){ // Popup case.

			boolean flagUrl = false;
			boolean flagRes = false;

			htmlContent =   "<link rel=\"stylesheet\" href=\"https://maxcdn.bootstrapcdn.com/bootstrap/3.3.5/css/bootstrap.min.css\"><style>body{background: transparent;}</style><div class=\"text-center\">";

			// A name with an image ending is used directly as the img src, and a drawable resource
			// name is pointed at the android_res drawable path; any other name, or no header, adds
			// no image.
			if(headerImage != null && !headerImage.isEmpty())//Header image
			{
				if(headerImage.endsWith(".jpg") || headerImage.endsWith(".png") || headerImage.endsWith("jpeg") || headerImage.endsWith("gif"))
				{
					htmlContent = htmlContent + "\n<img src=\""+headerImage+"\" style=\"width: 100%; border-radius: 4px 4px 0px 0px;\"/>";
					flagUrl = true;
				}
				else if(resourceResolver.getDrawableId(headerImage) != 0)
				{
					htmlContent = htmlContent + "\n<img src= \"file:///android_res/drawable/"+headerImage+"\" style=\"width: 100%; border-radius: 4px 4px 0px 0px;\"/>";
					flagRes = true;
				}
				else
					flagUrl = true;
			}
			else
				flagUrl = true;

			if( popupTitle!= null && !popupTitle.isEmpty())
			{
				htmlContent = htmlContent + "\n<h3><br />"+popupTitle+"</h3>";
			}
			if( popupDescription != null && !popupDescription.isEmpty())
			{
				htmlContent = htmlContent + "\n<p class=\"lead\">"+popupDescription+"</p>";
			}

			htmlContent = htmlContent + "\n</div>";

			// Each header branch sets exactly one flag, so one load always runs; only the drawable
			// case passes a base URL, the drawable directory.
			if(flagUrl)
				webView.loadDataWithBaseURL(null, htmlContent, "text/html", "UTF-8", null);
			else if(flagRes)
				webView.loadDataWithBaseURL("file:///android_res/drawable/",htmlContent, "text/html", "utf-8", null);
		}
		else
		{
			// pageHtml is rendered as it is currently held, including any placeholder replacements
			// handleUserData has already made.
			webView.loadDataWithBaseURL(null, pageHtml, "text/html", "UTF-8", null);
		}

		// A PreDrawListener bound to this screen receives pre-draw callbacks from the WebView's
		// view tree.
		webView.getViewTreeObserver().addOnPreDrawListener(new PreDrawListener(this));

		overallLayout.addView(webView);

		resourceResolver.getTypefaceStyle();
		//LINEAR LAYOUT FOR REFFERAL LINK CONTAINING LINK TEXT AND SHARE ICON.
		final LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams linearLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		linearLayoutParams.setMargins(dp2*2, 90, dp2*2, 20);
		linearLayout.setLayoutParams(linearLayoutParams);

		// A drawable named dotted frames the link row; without it, a grey dashed border is drawn
		// with stroke width dpToPx(1), dashes of dpToPx(3) and gaps of dpToPx(2).
		final int referralBgId = resourceResolver.getDrawableId("dotted");
		if(referralBgId != 0){
			linearLayout.setBackgroundResource(referralBgId);
		}
		else{
			GradientDrawable shape = new GradientDrawable();
			shape.setColor(Color.TRANSPARENT);
			shape.setStroke(resourceResolver.dpToPx(1),Color.parseColor("#aaaaaa"),resourceResolver.dpToPx(3),resourceResolver.dpToPx(2));
			linearLayout.setBackground(shape);
		}

		linearLayout.setGravity(Gravity.CENTER_VERTICAL);
		// The weights 1.100 + 0.005 + 0.300 sum to 1.405, so the link takes about 78% of the row
		// width, the black divider under 1% and the share icon about 21%.
		linearLayout.setWeightSum(1.405F);
		linearLayout.setPadding(0, -7, 0, -7);

		referralLinkView.setTextIsSelectable(true);

		LayoutParams textViewParams = new LayoutParams(0,LayoutParams.WRAP_CONTENT, 1.100F);
		referralLinkView.setLayoutParams(textViewParams);
		referralLinkView.setTextColor(Color.DKGRAY);
		referralLinkView.setText(referralLink);
		referralLinkView.setGravity(Gravity.CENTER_HORIZONTAL);
		referralLinkView.setPadding(10, 5, 10, 5);
		referralLinkView.setTypeface(typeface);
		linearLayout.addView(referralLinkView);

		View v= new View(this);
		v.setLayoutParams(new LayoutParams(0,LayoutParams.MATCH_PARENT, 0.005F));
		v.setBackgroundColor(Color.BLACK);
		linearLayout.addView(v);

		ImageView shareIcon = new ImageView(this);
		LayoutParams imageViewParam = new LayoutParams(0,LayoutParams.WRAP_CONTENT, 0.300F);
		shareIcon.setLayoutParams(imageViewParam);
		final int shareImgId = resourceResolver.getDrawableId("share");
		if(shareImgId != 0)
			shareIcon.setImageResource(shareImgId);
		else
			Logger.log(Logger.LogLevel.WARN, "IR-SS", "Image Unavailable >> No 'share.png' image is available in res/drawable folder.", 1);

		// Tapping the icon opens the chooser through ShareClickListener, which reads referralLink,
		// shareText and shareSubject from this screen at tap time.
		shareIcon.setOnClickListener(new ShareClickListener(this));

		linearLayout.addView(shareIcon);
		// The row is always built, but it is attached only when action id "9" is among the share
		// options.
		if(actionIds.contains("9"))
			overallLayout.addView(linearLayout);

		// These keys carry the identifiers and the substituted texts to ShareOptionsView along
		// with actionIds; a null view from it adds nothing.
		Bundle param = new Bundle();
		param.putString("bid_e", bidEncoded);
		param.putInt("bid", bid);
		param.putInt("userID", userId);
		param.putInt("campaignID", campaignId);
		param.putString("referral_link", referralLink);
		param.putString("popup_shareText", shareText);
		param.putString("inviteMail", inviteMailText);
		param.putString("whatsp_txt", whatsAppText);
		param.putString("shareSubject", shareSubject);

		ShareOptionsView shareOptionsView = new ShareOptionsView(this, actionIds, param);
		View v1 = shareOptionsView.buildView();
		if(v1 != null)
			overallLayout.addView(v1);

		statsLabel = new TextView(this);
		LayoutParams stats_lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		stats_lp.setMargins(dp2, dp2, dp2, dp2);
		statsLabel.setLayoutParams(stats_lp);
		statsLabel.setText(resourceResolver.getString("ir_stats", "My Referral Statistics"));
		statsLabel.setTextColor(Color.GRAY);
		statsLabel.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
		// This second setTypeface call replaces the bold default set just above with the
		// configured typeface.
		statsLabel.setTypeface(typeface);
		if(showStats.equals("1"))
			overallLayout.addView(statsLabel);

		final LinearLayout linearLayout1 = new LinearLayout(this);
		linearLayout1.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout1.setGravity(Gravity.CENTER_HORIZONTAL);
		linearLayout1.setWeightSum(2.000F);
		overallLayout.addView(linearLayout1);

		// The footer holds a terms label when termsText is non-empty, a "|" separator only when
		// both texts are present, and a how-it-works label. Labels take their wording from
		// resources, and the two texts only decide which ones appear; with only howItWorksText
		// set, the row holds just that label.
		if(!TextUtils.isEmpty(termsText))
		{
			termsLabel = new TextView(this);
			LayoutParams tv1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			tv1.setMargins(dp, dp, dp, dp);
			termsLabel.setLayoutParams(tv1);
			termsLabel.setText(resourceResolver.getString("ir_tnc", "Terms And Conditions"));
			termsLabel.setTextColor(Color.GRAY);
			termsLabel.setTypeface(typeface);
			linearLayout1.addView(termsLabel);
		}
		if(!TextUtils.isEmpty(termsText) && !TextUtils.isEmpty(howItWorksText))
		{
			TextView textView2 = new TextView(this);
			LayoutParams tv2 = new LayoutParams(LayoutParams.WRAP_CONTENT , LayoutParams.WRAP_CONTENT);
			tv2.setMargins(dp, dp, dp, dp);
			textView2.setLayoutParams(tv2);
			textView2.setText("|");
			textView2.setTextColor(Color.GRAY);
			textView2.setTypeface(typeface);
			linearLayout1.addView(textView2);
		}
		if(!TextUtils.isEmpty(howItWorksText))
		{
			howItWorksLabel = new TextView(this);
			LayoutParams tv3 = new LayoutParams(LayoutParams.WRAP_CONTENT , LayoutParams.WRAP_CONTENT);
			tv3.setMargins(dp, dp, dp, dp);
			howItWorksLabel.setLayoutParams(tv3);
			howItWorksLabel.setText(resourceResolver.getString("ir_how_it_works", "How It Works"));
			howItWorksLabel.setTextColor(Color.GRAY);
			howItWorksLabel.setTypeface(typeface);
			linearLayout1.addView(howItWorksLabel);
		}

		setContentView(rootLayout);
		// The loading dialog closes here only when showLoadingDialog has been cleared.
		if(!showLoadingDialog){
			loadingDialog.dismiss();
		}
	}

	@Override
	public Loader<JSONObject> onCreateLoader(int id, Bundle args) {
		// Every loader id gets a new ShareDataLoader, constructed with this activity for both
		// arguments.
		return new ShareDataLoader(this, this);
	}

	@Override
	public void onLoadFinished(Loader<JSONObject> loader, JSONObject responceData)
	{
		// The loader is destroyed by its id on its first delivery, so it won't deliver again.
		getSupportLoaderManager().destroyLoader(loader.getId());
	}
	
	/**
	 * Reads userID, email, fname and referral_code from the user JSON, then the campaign's entry
	 * under userStats2, keyed by the campaign id as a string (campaign 42 reads userStats2["42"]).
	 * A missing top-level key jumps to the outer catch, which logs, sets SdkState.userDataError
	 * and finishes.
	 */
	public void handleUserData(JSONObject userData){
		
		String userEmail;
		String firstName;
		String referralCode;
		
		try{
			userId = userData.getInt("userID");
			userEmail = userData.getString("email");
			firstName = userData.getString("fname");
			referralCode = userData.getString("referral_code");
			
			try{
				JSONObject referral = userData.getJSONObject("userStats2").getJSONObject(campaignId + "");
				referralLink = referral.getString("referral_link");
				uniqueCode = referral.getString("unique_code");
				referralStats = referral.getString("referral_stats");
			}
			catch(Exception ex){
				// A missing stats entry or field logs, marks the resolver inactive, sets the error
				// flag and finishes the activity.
				Logger.log(Logger.LogLevel.ERROR, "IR-SS", "Parameter missing in response from User Data.", 1);
				resourceResolver.setActive(false);
				SdkState.userDataError = true;
				finish();
			}
			
			// Every placeholder follows one rule: a value that is non-null and not the literal
			// text "null" is substituted, and otherwise the placeholder is removed. For example,
			// shareText "Code {unique code}" becomes "Code AB12" for AB12 and "Code " for "null".
			if(uniqueCode != null && ! uniqueCode.equals("null")){
				inviteMailText = inviteMailText.replace("{unique code}" , uniqueCode);
				shareSubject = shareSubject.replace("{unique code}" , uniqueCode);
				shareText = shareText.replace("{unique code}" , uniqueCode);
				whatsAppText = whatsAppText.replace("{unique code}" , uniqueCode);
				// Popup strings change only for screenType 1 with campaignConfig set; other screen
				// types change pageHtml when it is non-null.
				if(screenType == 1){
					if(campaignConfig!=null){
						popupTitle = popupTitle.replace("{unique code}" , uniqueCode);
						popupDescription = popupDescription.replace("{unique code}" , uniqueCode);
					}
					
				}else{
					if(pageHtml!=null){
						pageHtml = pageHtml.replace("{unique code}" , uniqueCode);
					}
				}
			}else{
				inviteMailText = inviteMailText.replace("{unique code}" , "");
				shareSubject = shareSubject.replace("{unique code}" , "");
				shareText = shareText.replace("{unique code}" , "");
				whatsAppText = whatsAppText.replace("{unique code}" , "");
				if(screenType == 1){
					if(campaignConfig!=null){
						popupTitle = popupTitle.replace("{unique code}" , "");
						popupDescription = popupDescription.replace("{unique code}" , "");
					}
				}else{
					if(pageHtml!=null){
						pageHtml = pageHtml.replace("{unique code}" , "");
					}
				}
			}
			
			// Placeholders are replaced in a fixed order: unique code, referral link, referrer
			// code, customer name, customer email.
			if(referralLink != null && ! referralLink.equals("null")){
				inviteMailText = inviteMailText.replace("{referral link}" , referralLink);
				shareSubject = shareSubject.replace("{referral link}" , referralLink);
				shareText = shareText.replace("{referral link}" , referralLink);
				whatsAppText = whatsAppText.replace("{referral link}" , referralLink);
				if(screenType == 1){
					if(campaignConfig!=null){
						popupTitle = popupTitle.replace("{referral link}" , referralLink);
						popupDescription = popupDescription.replace("{referral link}" , referralLink);
					}
					
				}else{
					if(pageHtml!=null){
						pageHtml = pageHtml.replace("{referral link}" , referralLink);
					}
				}
			}else{
				inviteMailText = inviteMailText.replace("{referral link}" , "");
				shareSubject = shareSubject.replace("{referral link}" , "");
				shareText = shareText.replace("{referral link}" , "");
				whatsAppText = whatsAppText.replace("{referral link}" , "");
				if(screenType == 1){
					if(campaignConfig!=null){
						popupTitle = popupTitle.replace("{referral link}" , "");
						popupDescription = popupDescription.replace("{referral link}" , "");
					}
				}else{
					if(pageHtml!=null){
						pageHtml = pageHtml.replace("{referral link}" , "");
					}
				}
			}
			
			// The referrer code comes from the top-level referral_code field, not from the
			// per-campaign entry; {customer name} later takes fname and {customer email} takes
			// email.
			if(referralCode != null && ! referralCode.equals("null")){
				inviteMailText = inviteMailText.replace("{referrer code}" , referralCode);
				shareSubject = shareSubject.replace("{referrer code}" , referralCode);
				shareText = shareText.replace("{referrer code}" , referralCode);
				whatsAppText = whatsAppText.replace("{referrer code}" , referralCode);
				if(screenType == 1){
					if(campaignConfig!=null){
						popupTitle = popupTitle.replace("{referrer code}" , referralCode);
						popupDescription = popupDescription.replace("{referrer code}" , referralCode);
					}
				}
				else{
					if(pageHtml!=null){
						pageHtml = pageHtml.replace("{referrer code}" , referralCode);
					}
				}
			}else{
				inviteMailText = inviteMailText.replace("{referrer code}" , "");
				shareSubject = shareSubject.replace("{referrer code}" , "");
				shareText = shareText.replace("{referrer code}" , "");
				whatsAppText = whatsAppText.replace("{referrer code}" , "");
				if(screenType == 1){
					if(campaignConfig!=null){
						popupTitle = popupTitle.replace("{referrer code}" , "");
						popupDescription = popupDescription.replace("{referrer code}" , "");
					}
				}
				else{
					if(pageHtml!=null){
						pageHtml = pageHtml.replace("{referrer code}" , "");
					}
				}
			}
			
			if(firstName != null && ! firstName.equals("null")){
				inviteMailText = inviteMailText.replace("{customer name}" , firstName);
				shareSubject = shareSubject.replace("{customer name}" , firstName);
				shareText = shareText.replace("{customer name}" , firstName);
				whatsAppText = whatsAppText.replace("{customer name}" , firstName);
				if(screenType == 1){
					if(campaignConfig!=null){
						popupTitle = popupTitle.replace("{customer name}" , firstName);
						popupDescription = popupDescription.replace("{customer name}" , firstName);
					}
				}else{
					if(pageHtml!=null){
						pageHtml = pageHtml.replace("{customer name}" , firstName);
					}
				}
			}else{
				inviteMailText = inviteMailText.replace("{customer name}" , "");
				shareSubject = shareSubject.replace("{customer name}" , "");
				shareText = shareText.replace("{customer name}" , "");
				whatsAppText = whatsAppText.replace("{customer name}" , "");
				if(screenType == 1){
					if(campaignConfig!=null){
						popupTitle = popupTitle.replace("{customer name}" , "");
						popupDescription = popupDescription.replace("{customer name}" , "");
					}
				}else{
					if(pageHtml!=null){
						pageHtml = pageHtml.replace("{customer name}" , "");
					}
				}
			}
			
			if(userEmail != null && ! userEmail.equals("null")){
				inviteMailText = inviteMailText.replace("{customer email}" , userEmail);
				shareSubject = shareSubject.replace("{customer email}" , userEmail);
				shareText = shareText.replace("{customer email}" , userEmail);
				whatsAppText = whatsAppText.replace("{customer email}" , userEmail);
				if(screenType == 1){
					if(campaignConfig!=null){
						popupTitle = popupTitle.replace("{customer email}" , userEmail);
						popupDescription = popupDescription.replace("{customer email}" , userEmail);
					}
				}else{
					if(pageHtml!=null){
						pageHtml = pageHtml.replace("{customer email}" , userEmail);
					}
				}
			}else{
				inviteMailText = inviteMailText.replace("{customer email}" , "");
				shareSubject = shareSubject.replace("{customer email}" , "");
				shareText = shareText.replace("{customer email}" , "");
				whatsAppText = whatsAppText.replace("{customer email}" , "");
				if(screenType == 1){
					if(campaignConfig!=null){
						popupTitle = popupTitle.replace("{customer email}" , "");
						popupDescription = popupDescription.replace("{customer email}" , "");
					}
				}else{
					if(pageHtml!=null){
						pageHtml = pageHtml.replace("{customer email}" , "");
					}
				}
			}
			
		}
		catch(JSONException e){
			Logger.log(Logger.LogLevel.ERROR, "IR-SS", "Error8 = "+e, 1);
			SdkState.userDataError = true;
			finish();
		}
		
		// When loading hasn't failed, a WebView is created if none exists yet, so PostLayoutTask
		// has a view to post to. MainThreadTask goes to the main looper, so both tasks run later
		// on the UI thread rather than inside this call.
		if(!loadFailed){
			if(webView == null){
				webView = new WebView(this); 
			}
			webView.post(new PostLayoutTask(this));
			new Handler(getMainLooper()).post(new MainThreadTask(this));
		}
	}

	@Override
	public void onLoaderReset(Loader<JSONObject> loader) {
	}

	@Override
	public void onBackPressed() {
		// Leaving with back is recorded as a user-data error before the activity finishes.
		SdkState.userDataError = true;
		finish();
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A dialog still showing here means the screen is torn down before the dialog was
		// dismissed, and SdkState.userDataError records that.
		if(loadingDialog.isShowing()){
			loadingDialog.dismiss();
			SdkState.userDataError = true;
		}
	}
}
