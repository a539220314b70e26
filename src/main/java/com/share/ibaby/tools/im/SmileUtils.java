/*
 * Turns expression codes in chat text into pictures. Sixty-three codes are declared as constants
 * and registered, in declaration order, in a LinkedHashMap from code to drawable name, where the
 * name is the code without its brackets. getSmiledText wraps the text in a Spannable. Then, code
 * by code, it puts an ImageSpan over every occurrence whose drawable exists in the app's package;
 * a code with no drawable stays as plain text. containsKey answers whether a string is exactly one
 * registered code.
 */
package com.share.ibaby.tools.im;

import android.content.Context;
import android.text.Spannable;
import android.text.style.ImageSpan;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The chat's expressions: each one is written in a message as its text code, "[f_static_0N]"
 * (the constants below, looked up by name by the expression keyboard), and shown as the drawable
 * of the same name where the app has it.
 */
public class SmileUtils {

    /**
     * Every value is its own field name inside square brackets. After f_static_09 the numbering
     * goes on as 010, 011 and so on, keeping the leading zero, so the codes run from [f_static_00]
     * to [f_static_062]. Each code's only closing bracket is its last character, so no code occurs
     * inside another, and spans set for different codes never overlap.
     */
    public static final String f_static_00 = "[f_static_00]";
    public static final String f_static_01 = "[f_static_01]";
    public static final String f_static_02 = "[f_static_02]";
    public static final String f_static_03 = "[f_static_03]";
    public static final String f_static_04 = "[f_static_04]";
    public static final String f_static_05 = "[f_static_05]";
    public static final String f_static_06 = "[f_static_06]";
    public static final String f_static_07 = "[f_static_07]";
    public static final String f_static_08 = "[f_static_08]";
    public static final String f_static_09 = "[f_static_09]";
    public static final String f_static_010 = "[f_static_010]";
    public static final String f_static_011 = "[f_static_011]";
    public static final String f_static_012 = "[f_static_012]";
    public static final String f_static_013 = "[f_static_013]";
    public static final String f_static_014 = "[f_static_014]";
    public static final String f_static_015 = "[f_static_015]";
    public static final String f_static_016 = "[f_static_016]";
    public static final String f_static_017 = "[f_static_017]";
    public static final String f_static_018 = "[f_static_018]";
    public static final String f_static_019 = "[f_static_019]";
    public static final String f_static_020 = "[f_static_020]";
    public static final String f_static_021 = "[f_static_021]";
    public static final String f_static_022 = "[f_static_022]";
    public static final String f_static_023 = "[f_static_023]";
    public static final String f_static_024 = "[f_static_024]";
    public static final String f_static_025 = "[f_static_025]";
    public static final String f_static_026 = "[f_static_026]";
    public static final String f_static_027 = "[f_static_027]";
    public static final String f_static_028 = "[f_static_028]";
    public static final String f_static_029 = "[f_static_029]";
    public static final String f_static_030 = "[f_static_030]";
    public static final String f_static_031 = "[f_static_031]";
    public static final String f_static_032 = "[f_static_032]";
    public static final String f_static_033 = "[f_static_033]";
    public static final String f_static_034 = "[f_static_034]";
    public static final String f_static_035 = "[f_static_035]";
    public static final String f_static_036 = "[f_static_036]";
    public static final String f_static_037 = "[f_static_037]";
    public static final String f_static_038 = "[f_static_038]";
    public static final String f_static_039 = "[f_static_039]";
    public static final String f_static_040 = "[f_static_040]";
    public static final String f_static_041 = "[f_static_041]";
    public static final String f_static_042 = "[f_static_042]";
    public static final String f_static_043 = "[f_static_043]";
    public static final String f_static_044 = "[f_static_044]";
    public static final String f_static_045 = "[f_static_045]";
    public static final String f_static_046 = "[f_static_046]";
    public static final String f_static_047 = "[f_static_047]";
    public static final String f_static_048 = "[f_static_048]";
    public static final String f_static_049 = "[f_static_049]";
    public static final String f_static_050 = "[f_static_050]";
    public static final String f_static_051 = "[f_static_051]";
    public static final String f_static_052 = "[f_static_052]";
    public static final String f_static_053 = "[f_static_053]";
    public static final String f_static_054 = "[f_static_054]";
    public static final String f_static_055 = "[f_static_055]";
    public static final String f_static_056 = "[f_static_056]";
    public static final String f_static_057 = "[f_static_057]";
    public static final String f_static_058 = "[f_static_058]";
    public static final String f_static_059 = "[f_static_059]";
    public static final String f_static_060 = "[f_static_060]";
    public static final String f_static_061 = "[f_static_061]";
    public static final String f_static_062 = "[f_static_062]";

    /** Each expression's code with its drawable's name. */
    private static final Map<String, String> emoticons = new LinkedHashMap<String, String>();

    static {
        // Runs once when the class is loaded, so the map is full before any call; the
        // LinkedHashMap keeps this insertion order, which is the order getSmiledText walks. Adding
        // an expression takes a constant, an entry here and a drawable of the same name; without
        // the entry the code is neither shown as a picture nor accepted by containsKey.
        emoticons.put(f_static_00, "f_static_00");
        emoticons.put(f_static_01, "f_static_01");
        emoticons.put(f_static_02, "f_static_02");
        emoticons.put(f_static_03, "f_static_03");
        emoticons.put(f_static_04, "f_static_04");
        emoticons.put(f_static_05, "f_static_05");
        emoticons.put(f_static_06, "f_static_06");
        emoticons.put(f_static_07, "f_static_07");
        emoticons.put(f_static_08, "f_static_08");
        emoticons.put(f_static_09, "f_static_09");
        emoticons.put(f_static_010, "f_static_010");
        emoticons.put(f_static_011, "f_static_011");
        emoticons.put(f_static_012, "f_static_012");
        emoticons.put(f_static_013, "f_static_013");
        emoticons.put(f_static_014, "f_static_014");
        emoticons.put(f_static_015, "f_static_015");
        emoticons.put(f_static_016, "f_static_016");
        emoticons.put(f_static_017, "f_static_017");
        emoticons.put(f_static_018, "f_static_018");
        emoticons.put(f_static_019, "f_static_019");
        emoticons.put(f_static_020, "f_static_020");
        emoticons.put(f_static_021, "f_static_021");
        emoticons.put(f_static_022, "f_static_022");
        emoticons.put(f_static_023, "f_static_023");
        emoticons.put(f_static_024, "f_static_024");
        emoticons.put(f_static_025, "f_static_025");
        emoticons.put(f_static_026, "f_static_026");
        emoticons.put(f_static_027, "f_static_027");
        emoticons.put(f_static_028, "f_static_028");
        emoticons.put(f_static_029, "f_static_029");
        emoticons.put(f_static_030, "f_static_030");
        emoticons.put(f_static_031, "f_static_031");
        emoticons.put(f_static_032, "f_static_032");
        emoticons.put(f_static_033, "f_static_033");
        emoticons.put(f_static_034, "f_static_034");
        emoticons.put(f_static_035, "f_static_035");
        emoticons.put(f_static_036, "f_static_036");
        emoticons.put(f_static_037, "f_static_037");
        emoticons.put(f_static_038, "f_static_038");
        emoticons.put(f_static_039, "f_static_039");
        emoticons.put(f_static_040, "f_static_040");
        emoticons.put(f_static_041, "f_static_041");
        emoticons.put(f_static_042, "f_static_042");
        emoticons.put(f_static_043, "f_static_043");
        emoticons.put(f_static_044, "f_static_044");
        emoticons.put(f_static_045, "f_static_045");
        emoticons.put(f_static_046, "f_static_046");
        emoticons.put(f_static_047, "f_static_047");
        emoticons.put(f_static_048, "f_static_048");
        emoticons.put(f_static_049, "f_static_049");
        emoticons.put(f_static_050, "f_static_050");
        emoticons.put(f_static_051, "f_static_051");
        emoticons.put(f_static_052, "f_static_052");
        emoticons.put(f_static_053, "f_static_053");
        emoticons.put(f_static_054, "f_static_054");
        emoticons.put(f_static_055, "f_static_055");
        emoticons.put(f_static_056, "f_static_056");
        emoticons.put(f_static_057, "f_static_057");
        emoticons.put(f_static_058, "f_static_058");
        emoticons.put(f_static_059, "f_static_059");
        emoticons.put(f_static_060, "f_static_060");
        emoticons.put(f_static_061, "f_static_061");
        emoticons.put(f_static_062, "f_static_062");
    }

    /** The text as a Spannable, with the expressions' pictures over their codes. */
    public static Spannable getSmiledText(Context context, CharSequence text) {
        // A null text is treated as empty, giving an empty Spannable with no spans rather than a
        // failure.
        Spannable spannable = Spannable.Factory.getInstance().newSpannable(text == null ? "" : text);
        // Searching is done on a String copy of the characters; an index found in it is the same
        // position in the Spannable, since both hold the same characters.
        String plain = spannable.toString();
        for (Map.Entry<String, String> entry : emoticons.entrySet()) {
            // The drawable is looked up by name in the app's own package on every call and for
            // every one of the 63 entries, whether or not the text holds that code.
            int resId = context.getResources().getIdentifier(entry.getValue(), "drawable", context.getPackageName());
            // Resources.getIdentifier returns 0 when no drawable has that name, so such a code is
            // left as text.
            if (resId == 0) {
                continue;
            }
            String code = entry.getKey();
            // Finds each occurrence from left to right, resuming just past the previous match. For
            // the text hi[f_static_05][f_static_05], the 13-character code is found at 2; the
            // search then restarts at 15, finds it at 15, restarts at 28 and stops on -1.
            for (int at = plain.indexOf(code); at >= 0; at = plain.indexOf(code, at + code.length())) {
                // Each occurrence gets its own ImageSpan; EXCLUSIVE_EXCLUSIVE keeps characters
                // typed at either edge outside the picture. For the match at 2 the span covers
                // indexes 2 up to 15.
                spannable.setSpan(new ImageSpan(context, resId), at, at + code.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // The characters are unchanged and only spans are added, so the result's length and
        // toString equal the input's.
        return spannable;
    }

    /** Whether the text is one expression's code. */
    public static boolean containsKey(String key) {
        // True only for an exact, whole code such as [f_static_00]; a text that merely contains a
        // code, or a code without its brackets, gives false.
        return emoticons.containsKey(key);
    }
}
