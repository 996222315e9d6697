/*
 * Builds a custom action bar as a horizontal LinearLayout for the given activity, with every style
 * value read through IRPreferences. buildLayout works out three things, each from a named string
 * resource: the bar background, the title text and colour, and an optional close button. When a
 * value matches no supported form, it logs a warning and uses a default colour. Colours are
 * accepted only as seven-character "#RRGGBB" or as "rgba(...)". Image names either map to drawable
 * resources or are fetched by BackgroundImageTask, whose callbacks are handed this view, and the
 * constructor must run first because it creates the preferences every step reads.
 */
package com.ixvora.ixvora.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvora.ixvora.config.IRPreferences;
import com.ixvora.ixvora.tracking.BackgroundImageTask;
import com.ixvora.ixvora.tracking.Logger;

/**
 * Keeps the host activity and the button being built, so the callbacks and listeners given this
 * instance can reach them.
 */
public class ActionBarView
{
	Activity activity;
	IRPreferences styles;
	/**
	 * Each branch that applies a background clears this flag; if it is still true after the
	 * checks, the default bar colour is applied.
	 */
	private Boolean useDefaultBackground = true;
	ImageButton closeButton;
	private String buttonColor;
	/**
	 * Holds whichever button was built last, text or image; it is added to the bar only when
	 * non-null.
	 */
	private View actionButton;
	
	public ActionBarView(Activity activity)
	{
		this.activity = activity;
		styles = new IRPreferences(activity);
	}

	/**
	 * Adds children in a fixed order: weighted spacer, title, weighted spacer, optional button,
	 * then a fixed spacer.
	 */
	public View buildLayout()
	{
		Boolean isValidBgImage = false, isRemoteBgImage = false;
		
		// Window.setStatusBarColor exists only from API 21, so older devices keep their own status
		// bar colour.
		if(Build.VERSION.SDK_INT >= 21)
		{
			activity.getWindow().setStatusBarColor(styles.getColor("ir_statusBarColor", "#4cae4c"));
		}
		
		Typeface typeface = styles.getTypeface();
		LinearLayout linearLayoutManager = new LinearLayout(activity);
		// The bar fills the width and takes its height from styles.toPixels(55); the padding below
		// is given in raw pixels.
		LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, styles.toPixels(55));
		linearLayoutManager.setLayoutParams(linearLayoutParams);
		linearLayoutManager.setOrientation(LinearLayout.HORIZONTAL);
		linearLayoutManager.setPadding(20, 30, 20, 30);
		
		// A zero id means the resource is absent, and in that case this method sets no background
		// at all.
		int backgroudId = styles.getStringId("ir_actionbarBackground");
		if(backgroudId != 0)
		{
			String backgroundColor = activity.getString(backgroudId);
			// The drawable id is looked up first, but the extension test below wins, so a name
			// like "bg.png" is always downloaded even if a drawable of that name exists.
			int drawableId = styles.getDrawableId(backgroundColor);
			
			// image file names are downloaded, other names are looked up as drawable resources
			if(backgroundColor == null || backgroundColor.isEmpty())
				isValidBgImage = false;
			else if (backgroundColor.endsWith(".jpg") || backgroundColor.endsWith(".png") || backgroundColor.endsWith(".jpeg")  || backgroundColor.endsWith(".gif")) 
			{
				isValidBgImage = true;
				isRemoteBgImage = true;
			}
			else if(drawableId != 0)
				isValidBgImage = true;
			else if(backgroundColor.startsWith("rgba("))
			{
				useDefaultBackground = false;
				int[] rgbaVal = styles.parseRgba(backgroundColor);			
				// The first element of the parsed array is passed as alpha, followed by red, green
				// and blue.
				linearLayoutManager.setBackground(new ColorDrawable(Color.argb(rgbaVal[0], rgbaVal[1], rgbaVal[2], rgbaVal[3])));
			}
			else if (backgroundColor.startsWith("#"))
			{
				useDefaultBackground = false;
				// Only "#RRGGBB" is accepted: "#4cae4c" has length 7 and is parsed, while "#FFF"
				// (length 4) or "#FF4cae4c" (length 9) fall through to the default background.
				if (backgroundColor.length() == 7)
				{
					linearLayoutManager.setBackgroundDrawable(new ColorDrawable(Color.parseColor(backgroundColor)));
				}
				else
					useDefaultBackground = true;
			}
			else
				useDefaultBackground = true;
				
			if(isValidBgImage)
			{
				if(isRemoteBgImage)
				{
					useDefaultBackground = false;
					// The task is only started here and the bar is returned right away; the
					// callback is handed the layout so it can set the background later.
					new BackgroundImageTask(new ActionBarBackgroundCallback(this, linearLayoutManager)).execute(backgroundColor);
				}
				else
				{
					try
					{
						useDefaultBackground = false;
						// If loading the drawable throws, the error is only logged, and since the
						// flag was already cleared, the bar ends up with no background from this
						// block.
						linearLayoutManager.setBackgroundDrawable(activity.getResources().getDrawable(drawableId));
					}
					catch(Exception e)
					{
						Logger.log(Logger.LogLevel.ERROR, "IR-CAb", "Error1 = " + e, 1);
					}
				}
			}
			
			// Also reached for empty names and names that are neither image files, drawables nor
			// colours, although the warning text mentions only hex format.
			if(useDefaultBackground == true)
			{
				Logger.log(Logger.LogLevel.WARN, "IR-CAb", "**Color Code Warning** Hex color code format is not correct. Correct format is: #RRGGBB", 1);
				linearLayoutManager.setBackgroundDrawable(new ColorDrawable(styles.getColor("ir_actionbarDefaultBg", "#3F51B5")));
			}
		}
	
		linearLayoutManager.setGravity(Gravity.CENTER_VERTICAL);
		// With weightSum 1, the two zero-width spacers share the leftover width 0.6 to 0.4; for
		// example, 400 px left over gives 240 px before the title and 160 px after it.
		linearLayoutManager.setWeightSum(1);
		
		View emptyView1 = new View(activity);
		LinearLayout.LayoutParams emptyViewParams1 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.6f);
		emptyView1.setLayoutParams(emptyViewParams1);
		
		TextView textView = new TextView(activity);
		LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		textView.setLayoutParams(textViewParams);
		// The title text is chosen by the activity's simple class name, and any class other than
		// the two listed gets the login-screen title.
		String activityName = activity.getClass().getSimpleName();
		
		if(activityName.equals("ShareScreen"))
			textView.setText(styles.getText("ir_actionbarShareScreenTitle", "Sharing Screen"));
		else if(activityName.equals("IRInActiveCampaign"))
			textView.setText(styles.getText("ir_actionbarInActiveCampScreenTitle", "Refer and Earn"));
		else
			textView.setText(styles.getText("ir_actionbarLoginScreenTitle", "Login Screen"));
		
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		textView.setLayoutParams(layoutParams);
		
		textView.setTextSize(styles.getInt("ir_titleFontSize", 15));
		
		// stays true when no usable title colour was applied
		Boolean isValidTitle = false;
		// When this resource is absent, the title uses a fixed #4cae4c instead of
		// ir_actionbarDefaultTitleColor.
		int title_id = styles.getStringId("ir_actionbarTitleColor");
		if(title_id !=  0)
		{
			String title = activity.getResources().getString(title_id);
			if(title.isEmpty() || title.equals(null))
				isValidTitle = true;
			else if(title.startsWith("rgba("))
			{
				isValidTitle = false;
				int[] rgbaVal = styles.parseRgba(title);			
				textView.setTextColor(Color.argb(rgbaVal[0], rgbaVal[1], rgbaVal[2], rgbaVal[3]));
			}
			else if(title.startsWith("#"))
			{
				if (title.length() == 7)
				{
					isValidTitle = false;
					textView.setTextColor(Color.parseColor(title));
				}
				else
					isValidTitle = true;
			}
			else
				isValidTitle = true;
			
			if(isValidTitle == true)
			{
				Logger.log(Logger.LogLevel.WARN, "IR-CAb", "**Color Code Warning** Hex color code format is not correct. Correct format is: #RRGGBB", 1);
				textView.setTextColor(styles.getColor("ir_actionbarDefaultTitleColor", "#4cae4c"));
			}
		}
		else
			textView.setTextColor(Color.parseColor("#4cae4c"));
	
		textView.setTypeface(typeface , styles.getTypefaceStyle("ir_actionbarTitleStyle", Typeface.BOLD));
		
		View emptyView2 = new View(activity);
		LinearLayout.LayoutParams emptyViewParams2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.4f);
		emptyView2.setLayoutParams(emptyViewParams2);
		
		// isTextButton starts true and is cleared only once an image button actually gets an image
		// source, so a text button is the default outcome.
		Boolean isImageButton = false, isTextButton=true;
		//------- button -------------
		int button_id = styles.getStringId("ir_actionbarButtonTitle");
		if(button_id != 0)
		{
			String buttonUrlOrTitle = activity.getResources().getString(button_id);
		
			if(buttonUrlOrTitle.isEmpty() || buttonUrlOrTitle.equals(null))
				isTextButton=true;
			else
			{
				// Unlike the background logic above, a matching drawable resource takes priority
				// over a file extension here.
				int drawableId = styles.getDrawableId(buttonUrlOrTitle);
				if(drawableId != 0)
				{
					isImageButton = true;
				}
				else if (buttonUrlOrTitle.endsWith(".jpg") || buttonUrlOrTitle.endsWith(".png") || buttonUrlOrTitle.endsWith(".gif") || buttonUrlOrTitle.endsWith(".jpeg")) 
				{
					isImageButton = true;
				}
				else
					isImageButton = false;
			
				// The tint is read through getString here; the text-button path below re-reads it
				// from the string resource when that id exists.
				buttonColor = styles.getString("ir_btnTintColor");
				if(isImageButton == true)
				{
					closeButton = new ImageButton(activity);
					closeButton.setAdjustViewBounds(true);
					
					RelativeLayout relativeLayout = new RelativeLayout(activity);
					RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					// The image button size comes from getInt with a default of 50, and is applied
					// both as the layout size and as the minimum size.
					params1.width = styles.getInt("ir_closeBtnWidth", 50);
					params1.height = styles.getInt("ir_closeBtnHeight", 50);
			
					relativeLayout.setLayoutParams(params1);
					closeButton.setMinimumWidth(params1.width);
					closeButton.setMinimumHeight(params1.height);
					params1.addRule(RelativeLayout.CENTER_IN_PARENT);
					
					
					if(drawableId == 0)
					{
						isTextButton = false;
						// For a remote image, the tint is set on the ImageButton itself, so it
						// applies to whatever image the callback sets later.
						new BackgroundImageTask(new CloseButtonImageCallback(this)).execute(buttonUrlOrTitle);
						
						if(buttonColor != null && !buttonColor.isEmpty())
						{
							if(buttonColor.startsWith("#"))
							{
								if (buttonColor.length() == 7)
									closeButton.setColorFilter(Color.parseColor(buttonColor), PorterDuff.Mode.SRC_ATOP);
								else
								{
									Logger.log(Logger.LogLevel.ERROR, "IR-CAb", "**Color Code Warning** Hex color code format is not correct. Correct format is: #RRGGBB", 1);
									closeButton.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
								}
							}
							else if(buttonColor.startsWith("rgba("))
							{
								int[] rgbaVal = styles.parseRgba(buttonColor);			
								closeButton.setColorFilter(Color.argb(rgbaVal[0], rgbaVal[1], rgbaVal[2], rgbaVal[3]), PorterDuff.Mode.SRC_ATOP);
							}
							else
								closeButton.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
						}
					}
					else if(drawableId != 0 )
					{
						isTextButton=false;
						Drawable imgDrawable = activity.getResources().getDrawable(drawableId);
						// Here the drawable becomes the button background, so the tint is applied
						// to the drawable itself rather than to the button.
						closeButton.setBackgroundDrawable(imgDrawable);
						
						try
						{
							if(buttonColor != null && !buttonColor.isEmpty())
							{
								if(buttonColor.startsWith("#"))
								{
									if (buttonColor.length() == 7)
										imgDrawable.setColorFilter(Color.parseColor(buttonColor), PorterDuff.Mode.SRC_ATOP);
									else
									{
										Logger.log(Logger.LogLevel.WARN, "IR-CAb", "**Color Code Warning** Hex color code format is not correct. Correct format is: #RRGGBB", 1);
										imgDrawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
									}
								}
								else if(buttonColor.startsWith("rgba("))
								{
									int[] rgbaVal = styles.parseRgba(buttonColor);			
									imgDrawable.setColorFilter(Color.argb(rgbaVal[0], rgbaVal[1], rgbaVal[2], rgbaVal[3]), PorterDuff.Mode.SRC_ATOP);
								}
								else
									imgDrawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
							}
						}
						catch(Exception e)
						{
							// If tinting throws, clearing this flag makes the text-button block
							// below run as well, and that block replaces actionButton with a text
							// button.
							isImageButton = false;
						}
					}
					
					closeButton.setOnClickListener(new CloseClickListener(this));
					
					closeButton.setLayoutParams(params1);
					actionButton = closeButton;
				}
				else
					isImageButton = false;
			}
			
			
			// Reached when the title is empty, when the name is neither a drawable nor an image
			// file, or when tinting a drawable failed.
			if(isImageButton == false || isTextButton == true)
			{
				Button closeButton = new Button(activity);
				
				closeButton.setBackgroundColor(Color.TRANSPARENT);
				
				RelativeLayout relativeLayout = new RelativeLayout(activity);
				RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				relativeLayout.setLayoutParams(params1);
				
				// Width is read through getDimension but height through getInt, both with a
				// default of 150, unlike the image button's defaults of 50.
				params1.width = styles.getDimension("ir_closeBtnWidth", 150);
				params1.height = styles.getInt("ir_closeBtnHeight", 150);
				closeButton.setMinimumWidth(params1.width);
				closeButton.setMinimumHeight(params1.height);
				params1.addRule(RelativeLayout.CENTER_IN_PARENT);
				closeButton.setAllCaps(false);
				
				closeButton.setTextSize(styles.getInt("ir_closeBtnFontSize", 15));
				int buttonColor_id = styles.getStringId("ir_btnTintColor");
				if(buttonColor_id != 0)
					buttonColor = activity.getString(buttonColor_id);
				if(buttonColor != null && !buttonColor.isEmpty())
				{
					if(buttonColor.startsWith("#"))
					{
						if (buttonColor.length() == 7)
							closeButton.setTextColor(Color.parseColor(buttonColor));
						else
						{
							Logger.log(Logger.LogLevel.WARN, "IR-CAb", "**Color Code Warning** Hex color code format is not correct. Correct format is: #RRGGBB", 1);
							closeButton.setTextColor(Color.WHITE);
						}
					}
					else if(buttonColor.startsWith("rgba("))
					{
						int[] rgbaVal = styles.parseRgba(buttonColor);			
						closeButton.setTextColor(Color.argb(rgbaVal[0], rgbaVal[1], rgbaVal[2], rgbaVal[3]));
					}
					else
						closeButton.setTextColor(Color.WHITE);
				}
				
				// For example, "Close" (5 characters) is shown as is, while an empty title or one
				// of 16 characters shows "Done"; the warning text mentions only the length limit.
				if(buttonUrlOrTitle.length() > 15 || buttonUrlOrTitle.length() <= 0)
				{
					closeButton.setText("Done");
					Logger.log(Logger.LogLevel.WARN, "IR-CAb", "**Text Length Warning** Done button text cannot be more than 15 characters.",1 );
				}
				else
					closeButton.setText(buttonUrlOrTitle);
				
				closeButton.setTypeface(typeface , styles.getTypefaceStyle("ir_actionbarTitleStyle", Typeface.BOLD));
				closeButton.setOnClickListener(new DoneClickListener(this));
				
				closeButton.setLayoutParams(params1);
				actionButton = closeButton;
			}
		}
		
		View emptyView3 = new View(activity);
		// This fixed 25 px spacer, added after the padding of 20, keeps the button away from the
		// right edge.
		LinearLayout.LayoutParams emptyViewParams3 = new LinearLayout.LayoutParams(25, LinearLayout.LayoutParams.MATCH_PARENT);
		emptyView3.setLayoutParams(emptyViewParams3);
		
		linearLayoutManager.addView(emptyView1);
		linearLayoutManager.addView(textView);
		linearLayoutManager.addView(emptyView2);
		
		// Null when there is no button title resource, and then only the spacers and title are
		// shown.
		if (actionButton != null)
			linearLayoutManager.addView(actionButton);
		
		linearLayoutManager.addView(emptyView3);
		
		return linearLayoutManager;
	}

	
}
