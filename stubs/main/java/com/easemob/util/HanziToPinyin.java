// Stand-in for the EaseMob chat SDK 2.x HanziToPinyin (not served): no pinyin table, the text itself is the sort key.
package com.easemob.util;

import java.util.ArrayList;

public class HanziToPinyin {
    private static final HanziToPinyin INSTANCE = new HanziToPinyin();

    public static class Token {
        public String target;
    }

    public static HanziToPinyin getInstance() {
        return INSTANCE;
    }

    /** One token whose target is the text with its first letter upper-cased; none for empty text. */
    public ArrayList<Token> get(String input) {
        ArrayList<Token> tokens = new ArrayList<Token>();
        if (input != null && !input.isEmpty()) {
            Token token = new Token();
            token.target = input.substring(0, 1).toUpperCase() + input.substring(1);
            tokens.add(token);
        }
        return tokens;
    }
}
