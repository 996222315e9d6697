/*
 * Builds the referral-campaign payload for an SDK caller and delivers it on the main thread.
 * requestCampaign checks connectivity, then either starts a CampaignSyncTask on a new thread or
 * posts an offline failure. buildResponse merges a campaign object and a user object into the
 * shared response, fills text tokens through replacePlaceholders and derives one share text per
 * channel. Each outcome shown ends in postResult, which posts a ResultPoster to the main looper.
 * The private text and identity fields are written by buildResponse and replacePlaceholders alike,
 * so their values carry over between calls on one instance.
 */
package com.ixvora.ixvora.tracking;

import android.content.Context;
import android.os.Handler;

import com.ixvora.ixvora.SdkState;

import org.json.JSONException;
import org.json.JSONObject;

public class CampaignDataProcessor {
    static JSONObject cachedResponse;
    Context context;
    SdkState parent;
    int retryCount, campaignID;
    String shareLink, shareImage;
    /**
     * Payload being built for the current request; requestCampaign replaces it with a fresh
     * object, and buildResponse writes into it, so requestCampaign has to run first.
     */
    JSONObject response;
    /**
     * Last payload handed to postResult; it is set before the ResultPoster is posted.
     */
    JSONObject result;
    JSONObject pendingData;
    /**
     * Shared between buildResponse and replacePlaceholders: the latter refreshes the identity
     * fields from the user object and substitutes them into text. A key missing from a later
     * campaign or user leaves the earlier value in place.
     */
    private String customerEmail, customerName, shareText, tnc, howItWorks, uniqueCode;
    private String shareDescription, inviteMailSubject, inviteMail, whatsappText, loginBoxText, referralLink, referralCode;
    private JSONObject loginBoxDesc, homeDescription;

    public CampaignDataProcessor(Context context, SdkState sdkState) {
        this.context = context;
        this.parent = sdkState;
    }

    public void requestCampaign(String email, String encodedJson, String template, int participant) {
        // Reset here so that keys from an earlier request do not leak into this one.
        response = new JSONObject();
        NetworkChecker cd = NetworkChecker.getInstance(context);
        if (cd.isConnected()) {
            // The task gets this processor, so the background work can reach the same instance and
            // its response object.
            new Thread(new CampaignSyncTask(this, participant, template, encodedJson, email)).start();
        } else {
            // Offline path: a failure payload with ErrorType "8", posted right away with no
            // network work.
            try {
                response.put("Authentication", "fail");
                response.put("Error", "No internet connection");
                response.put("ErrorType", "8");
            } catch (Exception e) {
                Logger.log(Logger.LogLevel.ERROR, "IR-SDC", "Error6 = " + e, 1);
            }
            postResult(response);
        }
    }

    /**
     * Reads the form types, then the campaign texts, then user identity and per-participant stats,
     * and then resolves the tokens. After that it builds the login and share screens and the
     * channel share texts, and posts the payload. A null campaign yields a failure with ErrorType
     * "3".
     */
    public void buildResponse(final JSONObject user, final int participant,
                              final JSONObject campaign) {
        String homeHeadText = "";
        String homeDescText = "";
        String homeBannerLink = "";
        String headText = "";
        String descText = "";
        String bannerimageLink = "";
        // 0 means the matching boxDesc or description value is a plain string; any other value
        // means it is an object with heading, description and banner keys.
        int loginFormType = 0, home_form_type = 0;
        JSONObject loginScreen = new JSONObject();
        JSONObject shareScreen = new JSONObject();
        String fbImage = "";
        String fbPopupText;

        if (campaign != null) {
            try {
                response.put("Authentication", "success");
                // Absent form-type keys leave the type at 0, so boxDesc and description are then
                // read as strings.
                if (campaign.has("login_form_type"))
                    loginFormType = campaign.getInt("login_form_type");
                if (campaign.has("home_form_type"))
                    home_form_type = campaign.getInt("home_form_type");
                // getString and getJSONObject throw when the key is missing or has the wrong
                // shape. The catch below then skips every campaign field after the failing one.
                if (loginFormType == 0) {
                    loginBoxText = campaign
                            .getString("boxDesc");
                } else {
                    loginBoxDesc = campaign
                            .getJSONObject("boxDesc");
                }
                if (home_form_type == 0) {
                    shareDescription = campaign
                            .getString("description");
                } else {
                    homeDescription = campaign
                            .getJSONObject("description");
                }


                // These optional texts are set only when present; otherwise the field keeps its
                // earlier value, or null on first use.
                if (campaign.has("shareText")) {
                    shareText = campaign.getString("shareText");
                }
                if (campaign.has("inviteMailSubj")) {
                    inviteMailSubject = campaign.getString("inviteMailSubj");
                }
                if (campaign.has("inviteMail")) {
                    inviteMail = campaign.getString("inviteMail");
                }
                if (campaign.has("whatsapp")) {
                    whatsappText = campaign.getString("whatsapp");
                }
                if (campaign.has("howItWorks")) {
                    howItWorks = campaign.getString("howItWorks");
                }
                if (campaign.has("tnc")) {
                    tnc = campaign.getString("tnc");
                }

            } catch (Exception e) {
                // A failure here still leaves Authentication as success, and the build carries on
                // with whatever fields were read.
                Logger.log(Logger.LogLevel.ERROR, "IR-SDC", "Error7 = " + e, 1);
            }
            // User keys are optional; each one found is stored in its field and also copied into
            // the response under the key shown.
            if (user != null) {
                try {
                    String referral_code;
                    String email, code, referral_link;

                    if (user.has("fname")) {
                        referral_code = user.getString("fname");
                        customerName = referral_code;
                        response.put("CustomerName", referral_code);
                    }
                    if (user.has("email")) {
                        email = user.getString("email");
                        customerEmail = email;
                        response.put("Email", email);
                    }
                    if (user.has("referral_code")) {
                        code = user.getString("referral_code");
                        referralCode = code;
                        response.put("referral_code", code);
                    }
                    // userStats2 is keyed by participant id as a string; participant 7 is looked
                    // up as "7".
                    JSONObject userStats = null;
                    if (user.has("userStats2"))
                        userStats = user
                                .getJSONObject("userStats2");
                    if (userStats != null && userStats.has(participant + "")) {
                        JSONObject userStatsDetail = userStats.getJSONObject(participant + "");
                        if (userStatsDetail != null) {
                            if (userStatsDetail.has("referral_link")) {
                                referral_link = userStatsDetail.getString("referral_link");
                                referralLink = referral_link;
                                response.put("referral_link", referral_link);
                            }
                            // unique_code overwrites the local code variables only after
                            // referral_code has already gone into the response, so both keys keep
                            // their own values.
                            if (userStatsDetail.has("unique_code")) {
                                referral_code = userStatsDetail.getString("unique_code");
                                code = referral_code;
                                uniqueCode = code;
                                response.put("unique_code", code);
                            }
                            try {
                                // Only the three counters are copied, each coerced to a string by
                                // getString; a failure here is logged apart, so the identity data
                                // above is kept.
                                if (userStatsDetail.has("stats")) {
                                    JSONObject stats = userStatsDetail.getJSONObject("stats");
                                    JSONObject tempStats = new JSONObject();
                                    // For example, stats {totalInvites: 5, totalClicks: 2} becomes
                                    // {"totalInvites":"5","totalClicks":"2"} with no totalConverts
                                    // key.
                                    if (stats.has("totalInvites"))
                                        tempStats.put("totalInvites", stats.getString("totalInvites"));
                                    if (stats.has("totalClicks"))
                                        tempStats.put("totalClicks", stats.getString("totalClicks"));
                                    if (stats.has("totalConverts"))
                                        tempStats.put("totalConverts", stats.getString("totalConverts"));
                                    response.put("stats", tempStats);
                                }
                            } catch (Exception e) {
                                Logger.log(Logger.LogLevel.ERROR, "IR-SDC", "Error16 = " + e, 1);
                            }
                        }
                    }
                } catch (Exception e) {
                    Logger.log(Logger.LogLevel.ERROR, "IR-SDC", "Error8 = " + e, 1);
                }
            }

            // With a null user, the tokens are filled from whatever the fields already hold.
            if (loginFormType == 0) {
                loginBoxText = replacePlaceholders(loginBoxText, user, participant);
            } else {
                try {
                    // Each loginBoxDesc key is optional, and a missing one leaves its value as an
                    // empty string. The banner is a link and gets no token replacement.
                    if (loginBoxDesc != null) {
                        if (loginBoxDesc.has("head_text")) {
                            headText = loginBoxDesc.getString("head_text");
                            headText = replacePlaceholders(headText, user, participant);
                        }
                        if (loginBoxDesc.has("desc_text")) {
                            descText = loginBoxDesc.getString("desc_text");
                            descText = replacePlaceholders(descText, user, participant);
                        }
                        if (loginBoxDesc.has("simple_banner")) {
                            bannerimageLink = loginBoxDesc
                                    .getString("simple_banner");
                        }
                    }
                } catch (Exception e) {
                    Logger.log(Logger.LogLevel.ERROR, "IR-SDC", "Error9 = " + e, 1);
                }
            }
            if (home_form_type == 0) {
                shareDescription = replacePlaceholders(shareDescription, user, participant);
            } else {
                // All three home keys are required; a missing one leaves the remaining values empty
                try {
                    homeHeadText = homeDescription.getString("home_head_text");
                    homeHeadText = replacePlaceholders(homeHeadText, user, participant);
                    homeDescText = homeDescription.getString("home_desc_text");
                    homeDescText = replacePlaceholders(homeDescText, user, participant);
                    homeBannerLink = homeDescription.getString("home_simple_banner");
                    // These checked reads repeat the unchecked ones above; they only run when all
                    // three keys were present, so they produce the same values.
                    if (homeDescription != null) {
                        if (homeDescription.has("home_head_text"))
                            homeHeadText = replacePlaceholders(homeDescription.getString("home_head_text"), user, participant);
                        if (homeDescription.has("home_desc_text"))
                            homeDescText = replacePlaceholders(homeDescription.getString("home_desc_text"), user, participant);
                        if (homeDescription.has("home_simple_banner"))
                            homeBannerLink = homeDescription
                                    .getString("home_simple_banner");
                    }
                } catch (Exception e) {
                    Logger.log(Logger.LogLevel.ERROR, "IR-SDC", "Error10 = " + e, 1);
                }
            }

            // A null text, such as an absent shareText on first use, throws inside
            // replacePlaceholders; that is caught and logged there, and null comes back.
            shareText = replacePlaceholders(shareText, user, participant);
            inviteMailSubject = replacePlaceholders(inviteMailSubject, user, participant);
            inviteMail = replacePlaceholders(inviteMail, user, participant);
            whatsappText = replacePlaceholders(whatsappText, user, participant);

            String mail_shareText, whatsapp_shareText, sms_shareText, twitter_shareText, linkedin_shareText, shareText1, fb_shareText, pinterest_shareText;
            // With a link, each channel text is the link plus a channel tag and the message. With
            // link "L" and shareText "Join", twitter gets "L?r=tw Join". The email and WhatsApp
            // channels use their own texts.
            if (referralLink != null) {
                shareText1 = referralLink + " " + shareText;
                mail_shareText = referralLink + "?r=email " + inviteMail;
                whatsapp_shareText = referralLink + "?r=wa " + whatsappText;
                sms_shareText = referralLink + "?r=sms " + shareText;
                twitter_shareText = referralLink + "?r=tw " + shareText;
                linkedin_shareText = referralLink + "?r=li " + shareText;
                pinterest_shareText = referralLink + "?r=pi " + shareText;
                fb_shareText = referralLink + "?r=fb " + shareText;
            } else {
                // Without a link, each channel reuses its raw message unchanged.
                shareText1 = shareText;
                mail_shareText = inviteMail;
                whatsapp_shareText = whatsappText;
                sms_shareText = shareText;
                twitter_shareText = shareText;
                linkedin_shareText = shareText;
                pinterest_shareText = shareText;
                fb_shareText = shareText;
            }
            // The Facebook text is embedded in the popup text below, so null is turned into an
            // empty string there.
            if (fb_shareText == null)
                fb_shareText = "";

            try {
                if (campaign.has("fbImage")) {
                    fbImage = campaign.getString("fbImage");
                }
            } catch (JSONException e) {
                Logger.log(Logger.LogLevel.ERROR, "IR-SDC", "Error11 = " + e, 1);
            }
            // Not JSON: a text block holding the Facebook link text and image on separate lines.
            fbPopupText = "{\nfbLink= " + fb_shareText + "\n fbImage= " + fbImage + "\n}";

            try {
                // popup_shareText holds the message without a link, and shareText holds the
                // link-prefixed version built above.
                response.put("popup_shareText", shareText);
                response.put("shareSubject", inviteMailSubject);
                response.put("inviteMail", inviteMail);
                response.put("whatsp_txt", whatsappText);
                response.put("shareText", shareText1);
                response.put("email_shareText", mail_shareText);
                response.put("whatsapp_shareText", whatsapp_shareText);
                response.put("sms_shareText", sms_shareText);
                response.put("twitter_shareText", twitter_shareText);
                response.put("linkedin_shareText", linkedin_shareText);
                response.put("pinterest_shareText", pinterest_shareText);
                response.put("fb_shareText", fbPopupText);

                // The form type decides whether loginScreenData and shareScreenData are plain
                // strings or objects with heading, description and banner_imageLink.
                if (loginFormType == 0) {
                    response.put("loginScreenData", loginBoxText);
                } else {
                    loginScreen.put("heading", headText);
                    loginScreen.put("description", descText);
                    loginScreen.put("banner_imageLink", bannerimageLink);
                    response.put("loginScreenData", loginScreen);
                }
                if (home_form_type == 0) {
                    response.put("shareScreenData", shareDescription);
                } else {
                    shareScreen.put("heading", homeHeadText);
                    shareScreen.put("description", homeDescText);
                    shareScreen.put("banner_imageLink", homeBannerLink);
                    response.put("shareScreenData", shareScreen);
                }
                // howItWorks and tnc are left out of the payload when absent or empty.
                if (howItWorks != null && !howItWorks.isEmpty())
                    response.put("howItWorks", howItWorks);
                if (tnc != null && !tnc.isEmpty())
                    response.put("tnc", tnc);
            } catch (JSONException e) {
                Logger.log(Logger.LogLevel.ERROR, "IR-SDC", "Error12 = " + e, 1);
            }
            // Posted even when one of the earlier blocks failed, so the caller gets partial data,
            // not no result.
            postResult(response);
        } else {
            // Missing campaign: a failure payload with ErrorType "3", and no user data is read.
            try {
                response.put("Authentication", "fail");
                response.put("Error", "Campaign data not found");
                response.put("ErrorType", "3");
                postResult(response);
            } catch (Exception e) {
                Logger.log(Logger.LogLevel.ERROR, "IR-SDC", "Error13 = " + e, 1);
            }
        }
    }

    // Fills the {referrer code}, {customer name}, {customer email}, {unique code} and {referral link} placeholders
    private String replacePlaceholders(String messageText, JSONObject user, int participantId) {
        // Result starts as the input, so a text with no tokens comes back only trimmed.
        String text = messageText;
        JSONObject userStats;
        try {
            // Refreshes the identity fields from the user each call. A key missing from this user
            // keeps the previous value, and a null user leaves all of them untouched.
            if (user != null) {
                String referral_code;
                if (user.has("userStats2")) {
                    userStats = user.getJSONObject("userStats2");
                } else
                    userStats = null;
                if (user.has("referral_code")) {
                    referral_code = user.getString("referral_code");
                    this.referralCode = referral_code;
                }
                if (user.has("email")) {
                    referral_code = user.getString("email");
                    this.customerEmail = referral_code;
                }
                if (user.has("fname")) {
                    referral_code = user.getString("fname");
                    this.customerName = referral_code;
                }
            } else userStats = null;
            // Every token is replaced by its field value. A null field, or the literal string
            // "null" that a JSON null can yield, turns the token into empty text.
            if (messageText.contains("{referrer code}")) {
                if (referralCode == null || referralCode.equals("null"))
                    text = text.replace("{referrer code}", "");
                else text = text.replace("{referrer code}", referralCode);
            }
            if (text.contains("{customer name}")) {
                if (customerName == null || customerName.equals("null"))
                    text = text.replace("{customer name}", "");
                else text = text.replace("{customer name}", customerName);
            }
            if (text.contains("{customer email}")) {
                if (customerEmail == null || customerEmail.equals("null"))
                    text = text.replace("{customer email}", "");
                else text = text.replace("{customer email}", customerEmail);
            }
            // Link and unique code are refreshed here before their tokens are replaced below, so
            // those tokens reflect this participant when stats exist.
            if (userStats != null) {
                JSONObject userStatsDetail = null;
                if (userStats.has(participantId + ""))
                    userStatsDetail = userStats.getJSONObject(participantId + "");
                if (userStatsDetail != null) {
                    String referral_code;

                    if (userStatsDetail.has("referral_link")) {
                        referral_code = userStatsDetail.getString("referral_link");
                        this.referralLink = referral_code;
                    }
                    if (userStatsDetail.has("unique_code")) {
                        referral_code = userStatsDetail.getString("unique_code");
                        this.uniqueCode = referral_code;
                    }
                } else if (SdkState.logStatsErrors) {
                    Logger.log(Logger.LogLevel.ERROR, "IR-SDC", "User Stats Details not found!", 0);
                    SdkState.logStatsErrors = false;
                }
            } else if (SdkState.logStatsErrors) {
                Logger.log(Logger.LogLevel.ERROR, "IR-SDC", "User Stats not found!", 0);
                SdkState.logStatsErrors = false;
            }
            // For example, "Use {unique code} now" with uniqueCode "AB12" becomes "Use AB12 now";
            // with no code it becomes "Use  now", and the inner space stays.
            if (text.contains("{unique code}")) {
                if (uniqueCode == null || uniqueCode.equals("null"))
                    text = text.replace("{unique code}", "");
                else text = text.replace("{unique code}", uniqueCode);
            }
            if (text.contains("{referral link}")) {
                if (referralLink != null && !referralLink.equals("null")) {
                    text = text.replace("{referral link}", referralLink);
                } else text = text.replace("{referral link}", "");
            }
        } catch (Exception e) {
            Logger.log(Logger.LogLevel.ERROR, "IR-SDC", "Error14 = " + e, 1);
        }
        // Trimming removes the edge spaces left when a leading or trailing token is replaced by
        // empty text.
        return text == null ? null : text.trim();
    }

    /**
     * Shared exit for every path shown. It stores the payload, re-arms the stats-error log and
     * delivers on the main thread.
     */
    final void postResult(JSONObject response) {
        result = new JSONObject();
        // Re-arms the log-once flag that replacePlaceholders clears, so the next build can log a
        // missing-stats message again.
        SdkState.logStatsErrors = true;
        // A null payload is swapped for a failure with ErrorType "2", so the poster is always
        // given a non-null result.
        if (response == null) {
            try {
                result.put("Authentication", "fail");
                result.put("Error", "Data not found");
                result.put("ErrorType", "2");
            } catch (JSONException e) {
                Logger.log(Logger.LogLevel.ERROR, "IR-SDC", "Error15 = " + e, 1);
            }
        } else {
            // The same object is kept, not copied, so the result and response fields point to one
            // JSON instance.
            result = response;
        }
        // The context's main looper is used so that the ResultPoster runs on the main thread,
        // whatever thread called postResult.
        new Handler(context.getMainLooper())
                .post(new ResultPoster(this));
    }
}
