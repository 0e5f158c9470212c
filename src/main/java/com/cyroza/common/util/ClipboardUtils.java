/*
 * Collects text helpers: clipboard copy, blank and title-case checks, filename and email checks,
 * and typeface selection for text views. The filename checks share one shape: reject blank input,
 * reject any blacklisted character, reject a name that is only a space or period; the lenient one
 * also needs text before the last dot. The typeface getters map flags to a number and pass it with
 * the application context to RobotoTypefaceManager.obtainTypeface; the apply methods set the result
 * on a view.
 */
package com.cyroza.common.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.TextView;

import com.cyroza.common.app.BaseApplication;
import com.cyroza.common.cudaicon.CudaIconFonts;
import com.devspark.robototextview.util.RobotoTypefaceManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ClipboardUtils {

    private static HashMap map = new HashMap();
    private static Character[] invalidFileChars = {'/', '\\', '\n', '<', '>', ':', ';', '"', '|', '?', '*', '\'', '\0'};
    /**
     * Fixed-size list backed by the array above; contains works by value because the elements are
     * boxed Characters.
     */
    static List invalidFileCharList = Arrays.asList(invalidFileChars);
    private static InputFilter[] filters = null;

    /**
     * Copy text into the system clipboard.
     *
     * @param context the context
     * @param text    text to copy to the clipboard
     * @param label   the label for the clip
     */
    public static void copyToClipboard(Context context, String text, String label) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces whatever the primary clip held before.
        ClipData clip = ClipData.newPlainText(label, text);
        clipboard.setPrimaryClip(clip);
    }

    /**
     * Returns true if a string is null, empty, or contains only spaces.
     */
    public static boolean isBlank(String str) {
        boolean blank = true;

        // Null and the empty string are blank straight away.
        if ((str != null && str.equals("")) || str == null) {
            return blank;
        }

        char[] charArray = str.toCharArray();

        // Only the space character counts; a tab or newline makes the string non-blank.
        for (char chars : charArray) {
            if (chars != ' ') {
                blank = false;
                break;
            }
        }

        return blank;
    }

    /**
     * Converts a string to Title Case: the first letter of every word is upper case,
     * the remaining letters are lower case.
     */
    public static String toTitleCase(String str) {
        String ret = "";
        if (!isBlank(str)) {
            // Splitting on single spaces keeps empty words between repeated spaces, and each still
            // gets a separator, so "hELLO  wORLD" becomes "Hello  World"; trailing spaces are
            // dropped because split discards trailing empty strings.
            String[] words = str.split(" ");

            for (int i = 0, wordsLength = words.length; i < wordsLength; i++) {
                String word = words[i];
                char[] charArray = word.toCharArray();

                for (int y = 0; y < charArray.length; y++) {
                    if (y != 0) {
                        charArray[y] = Character.toLowerCase(charArray[y]);
                    } else {
                        charArray[y] = Character.toUpperCase(charArray[y]);
                    }
                    ret += charArray[y];
                }

                if ((i < wordsLength - 1)) {
                    ret += " ";
                }
            }
        }
        return ret;
    }

    /**
     * Returns true if the filename string contains none of the blacklisted characters
     * and is not just a space or a period.
     *
     * @param filename the string to check
     * @return true if safe, false otherwise
     */
    public static boolean isSafeFileName(String filename) {
        boolean safe;

        Character[] blacklist = {'/', '\\', '\n', '<', '>', ':', '\"', '|', '?', '*', '\'', (char) 0x0, '%'};
        Character[] prohibitEnd = {' ', '.'};

        List blacklistDic = Arrays.asList(blacklist);
        List prohibitDic = Arrays.asList(prohibitEnd);

        // Null, empty and all-space names are unsafe.
        if (!isBlank(filename)) {
            char[] charArray = filename.toCharArray();

            for (char chars : charArray) {
                // The char is boxed to Character, so contains compares it by value against the
                // boxed blacklist.
                if (blacklistDic.contains(chars)) {
                    return false;
                }
            }

            // Rejects only a name that equals one of these characters exactly, such as "."; "a."
            // passes.
            for (Iterator it = prohibitDic.iterator(); it.hasNext(); ) {
                if (filename.equals(((Character) it.next()).toString())) {
                    return false;
                }
            }

            safe = true;
        } else {
            safe = false;
        }

        return safe;
    }

    /**
     * Returns true if the filename string is safe to create with Android.  Less restrictive
     * than {@link #isSafeFileName(String)} because it allows the '<', '>', '?' and '*' characters.
     *
     * @param filename the string to check
     * @return true if safe, false otherwise
     */
    public static boolean isValidFileName(String filename) {
        boolean safe;

        // Leaves '<', '>', '?' and '*' out of the strict list; ';' appears in neither list.
        Character[] blacklist = {'/', '\\', '\n', ':', '\"', '|', '\'', (char) 0x0, '%'};
        Character[] prohibitEnd = {' ', '.'};
        List blacklistDic = Arrays.asList(blacklist);
        List prohibitDic = Arrays.asList(prohibitEnd);

        if (!isBlank(filename)) {
            char[] charArray = filename.toCharArray();

            for (char chars : charArray) {
                if (blacklistDic.contains(chars)) {
                    return false;
                }
            }

            for (Iterator it = prohibitDic.iterator(); it.hasNext(); ) {
                if (filename.equals(((Character) it.next()).toString())) {
                    return false;
                }
            }

            // Requires text before the last dot: "a.txt" passes, ".txt" fails; with no dot the
            // name is already known to be non-blank.
            int i = filename.lastIndexOf(".");
            if (i == -1) {
                safe = !filename.isEmpty();
            } else {
                String substring = filename.substring(0, i);
                safe = !substring.isEmpty();
            }
        } else {
            safe = false;
        }

        return safe;
    }

    /**
     * Returns true if the email address appears valid.
     * <p/>
     * Note that this method simply checks if the address contains a period (.)
     * and an @ sign but does not perform a strict email address validation.
     *
     * @param email the email address to validate
     * @return true if the email address appears valid
     */
    public static boolean isValidEmail(String email) {
        // Both characters may appear anywhere and in any order, so "@." passes.
        return email.contains(".") && email.contains("@");
    }

    public static Typeface getRobotoTypeface(boolean isBold, boolean isItalic) {
        int robotoTextTypefaceId;

        if (isBold) {
            // Bold without italic gives 8; neither flag gives 4.
            robotoTextTypefaceId = isItalic ? 9 : 8;
        } else {
            robotoTextTypefaceId = isItalic ? 5 : 4;
        }

        return RobotoTypefaceManager.obtainTypeface(BaseApplication.getAppContext(), robotoTextTypefaceId);
    }

    public static Typeface getRobotoTypefaceVariant(boolean isAlternate) {
        // Default 2; the alternate flag switches it to 3.
        int variant = 2;

        if (isAlternate) {
            variant = 3;
        }

        return RobotoTypefaceManager.obtainTypeface(BaseApplication.getAppContext(), variant);
    }

    public static Typeface getRobotoTypefaceStyle(boolean isBoldish) {
        // Default 6; the boldish flag switches it to 7.
        int variant = 6;

        if (isBoldish) {
            variant = 7;
        }

        return RobotoTypefaceManager.obtainTypeface(BaseApplication.getAppContext(), variant);
    }

    public static Typeface getRobotoTypefaceSized(boolean isBold, boolean isItalic) {
        int robotoTextTypefaceId;

        if (isBold) {
            // Same flag mapping as getRobotoTypeface over a separate range: both flags give 17,
            // neither gives 14.
            robotoTextTypefaceId = isItalic ? 17 : 16;
        } else {
            robotoTextTypefaceId = isItalic ? 15 : 14;
        }

        return RobotoTypefaceManager.obtainTypeface(BaseApplication.getAppContext(), robotoTextTypefaceId);
    }

    public static void applyTypeface(TextView textView, boolean isAlternate) {
        Typeface robotoTypeface = getRobotoTypefaceVariant(isAlternate);

        setTypeface(textView, robotoTypeface);
    }

    public static void applyTypefaceStyle(TextView textView, boolean isBoldish) {
        Typeface robotoTypeface = getRobotoTypefaceStyle(isBoldish);

        setTypeface(textView, robotoTypeface);
    }

    public static void applyDefaultTypeface(TextView textView) {
        Typeface robotoTypeface = getRobotoTypeface(false, false);

        setTypeface(textView, robotoTypeface);
    }

    public static void applyTypefaceWithWeight(TextView textView, boolean isBold, boolean isItalic) {
        Typeface robotoTypeface = getRobotoTypefaceSized(isBold, isItalic);

        setTypeface(textView, robotoTypeface);
    }

    public static Typeface getCudaIconTypeface(Context context) {
        // Style 0 takes the default branch in CudaIconFonts, which loads the regular font.
        return CudaIconFonts.getTypeface(context, 0);
    }

    private static void setTypeface(TextView textView, Typeface typeface) {
        // The one-argument setTypeface applies the typeface as given, with no extra synthetic
        // style.
        textView.setTypeface(typeface);
    }

    public static TextWatcher createTextWatcher() {
        // Returns a new watcher on every call, so views never share one.
        return new DefaultTextWatcher();
    }
}
