package com.rilixtech.pujisyukur.utility;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.Log;

import com.rilixtech.pujisyukur.view.CustomTypefaceSpan;

import java.util.ArrayList;
import java.util.List;

public class TextUtil {

    private static final String TAG = TextUtil.class.getSimpleName();

    private final static int COLUMN_NOTATION = 1;
    private final static String KEY_NOTATION = "NOTATION";

    public static float pxToDp(float px, Context context){
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // At 320 dpi the factor is 2, so 100 px gives 50 dp.
        return px / (metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
    }

    /**
     * Uses scaledDensity, which includes the user's font scale. At 3.0, 30 px gives 10 sp.
     */
    public static float pixelsToSp(Context context, float px) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return px/scaledDensity;
    }

    /**
     * Get spanned text with the parnumation font applied to notation lines.
     * @param context Activity context
     * @param stringInput book's contents.
     * @return Spannable text with Custom typeface span.
     */
    public static Spannable getSpannableText(Context context, String stringInput) {
        List<Integer> lineNumber = new ArrayList<Integer>();
        String newLine = "\n";

        // Split each line on tab and keep the first element before the tab
        // when the second one is the notation key.
        // e.g: ABC <tab> NOTATION
        String[] columns;
        String output = "";
        List<String> words = new ArrayList<String>();
        int outputLine = 0;
        // Split into lines.
        String[] wordsLine = stringInput.split(newLine);
        for (int i = 0; i < wordsLine.length; i++) {
            // Split words in every line with tab
            // e.g: ABC XYZ <tab> DD EE
            columns = wordsLine[i].split("\t");
            words.clear();
            // Add all parts to list
            for (String s : columns) {
                // Adding each word to String list
                words.add(s);
            }
            // Lines with a tab keep only their first column, and only when the second column is
            // NOTATION. Other tabbed lines are dropped.
            if (words.size() >= 2) {
                if (words.get(1).equals(KEY_NOTATION)) {
                    // The index counts output lines, so a dropped line does not shift later spans.
                    lineNumber.add(outputLine++);
                    output += words.get(0).concat(newLine);
                }
            } else {
                output += wordsLine[i].concat(newLine);
                outputLine++;
            }
        }

        // String.split drops trailing empty strings, so a trailing blank line is not counted.
        wordsLine = output.split(newLine);

        Typeface parnumation = Typeface.createFromAsset(context.getAssets(), "fonts/parnumation_3.ttf");
        Spannable spannable = new SpannableString(output);
        Log.d(TAG, output);

        for (int i = 0; i < wordsLine.length; i++) {
            if (lineNumber.contains(i)) {
                int spannedTextLength;
                int lengthTextBefore = 0;
                for (int j = 0; j < i; j++) {
                    // The start offset is the sum of earlier line lengths plus one newline each.
                    // For lines "ab" and "c", line 1 starts at offset 3.
                    lengthTextBefore += wordsLine[j].length() + newLine.length();
                }
                spannedTextLength = lengthTextBefore + wordsLine[i].length();
                spannable.setSpan(new CustomTypefaceSpan("parnumation", parnumation), lengthTextBefore,
                        spannedTextLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                Log.d(TAG, "Spanned = " + wordsLine[i]);
            }
        }

        return spannable;
    }
}
