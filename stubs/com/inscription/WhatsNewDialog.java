/*
 * Stand-in for the WhatsNewDialog library, which no registry here serves: written for this
 * project from its callers. Once per app version it shows the changelog of res/xml/changelog.xml
 * (a release element per version, a change element per line) as HTML in a WebView.
 */
package com.inscription;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.preference.PreferenceManager;
import android.webkit.WebView;

import org.xmlpull.v1.XmlPullParser;

public class WhatsNewDialog {
    private static final String LAST_VERSION_KEY = "whatsNewLastVersionCode";

    private final Context mContext;
    private String mStyle = "";

    public WhatsNewDialog(Context context) {
        mContext = context;
    }

    public void setStyle(String css) {
        mStyle = css;
    }

    /**
     * Shows the dialog unless it was shown for this version already.
     */
    public void show() {
        int versionCode;
        try {
            versionCode = mContext.getPackageManager()
                    .getPackageInfo(mContext.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        if (preferences.getInt(LAST_VERSION_KEY, 0) == versionCode) {
            return;
        }
        preferences.edit().putInt(LAST_VERSION_KEY, versionCode).commit();

        WebView webView = new WebView(mContext);
        webView.loadDataWithBaseURL(null, changelogHtml(), "text/html", "UTF-8", null);
        new AlertDialog.Builder(mContext)
                .setTitle("What's new")
                .setView(webView)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * This stub lists every release in the changelog. The library's WhatsNewDialog shows only the
     * release of the running version.
     */
    private String changelogHtml() {
        StringBuilder html = new StringBuilder("<html><head><style type=\"text/css\">")
                .append(mStyle).append("</style></head><body>");
        int id = mContext.getResources().getIdentifier("changelog", "xml",
                mContext.getPackageName());
        XmlResourceParser parser = mContext.getResources().getXml(id);
        try {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT;
                    event = parser.next()) {
                if (event == XmlPullParser.START_TAG && parser.getName().equals("release")) {
                    html.append("<h1>").append(parser.getAttributeValue(null, "version"))
                            .append("</h1><ul>");
                } else if (event == XmlPullParser.START_TAG && parser.getName().equals("change")) {
                    html.append("<li>").append(parser.nextText()).append("</li>");
                } else if (event == XmlPullParser.END_TAG && parser.getName().equals("release")) {
                    html.append("</ul>");
                }
            }
        } catch (Exception e) {
            html.append("<p>").append(e.getMessage()).append("</p>");
        } finally {
            parser.close();
        }
        return html.append("</body></html>").toString();
    }
}
