// Stand-in for the Easemob IM SDK's com.easemob.util.HanziToPinyin: splits a text into tokens,
// one per Chinese character (target = its pinyin in capitals, by ICU's Han-Latin transliterator)
// and one per run of other characters (target = the text itself).
package com.easemob.util;

import android.icu.text.Transliterator;

import java.util.ArrayList;

public class HanziToPinyin {
    public static class Token {
        public String source;
        public String target;

        Token(String source, String target) {
            this.source = source;
            this.target = target;
        }
    }

    private static HanziToPinyin instance;

    private final Transliterator toPinyin = Transliterator.getInstance("Han-Latin; Latin-ASCII; Any-Upper");

    public static synchronized HanziToPinyin getInstance() {
        if (instance == null) {
            instance = new HanziToPinyin();
        }
        return instance;
    }

    public ArrayList<Token> get(String input) {
        ArrayList<Token> tokens = new ArrayList<Token>();
        StringBuilder other = new StringBuilder();
        for (int i = 0; i < input.length(); ) {
            int codePoint = input.codePointAt(i);
            String character = new String(Character.toChars(codePoint));
            if (Character.UnicodeScript.of(codePoint) == Character.UnicodeScript.HAN) {
                if (other.length() > 0) {
                    tokens.add(new Token(other.toString(), other.toString()));
                    other.setLength(0);
                }
                tokens.add(new Token(character, toPinyin.transliterate(character).trim()));
            } else {
                other.append(character);
            }
            i += Character.charCount(codePoint);
        }
        if (other.length() > 0) {
            tokens.add(new Token(other.toString(), other.toString()));
        }
        return tokens;
    }
}
