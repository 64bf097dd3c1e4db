package com.belvaren.tts.provider;

import android.content.UriMatcher;
import android.net.Uri;
import android.util.SparseArray;

/**
 * Turns content URIs for the info provider into InfoUriEnum constants. It is built once from all
 * enum values.
 */
public class InfoUriMatcher {

    private UriMatcher mUriMatcher;
    private SparseArray<InfoUriEnum> mEnumMap = new SparseArray<InfoUriEnum>();

    public InfoUriMatcher() {
        // Unmatched URIs give NO_MATCH, which no constant uses as a code.
        mUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        buildUriMatcher();
    }

    private void buildUriMatcher() {
        InfoUriEnum[] infoUriEnums = InfoUriEnum.values();
        for (int i = 0; i < infoUriEnums.length; i++) {
            // The authority must equal the one in InfoResolver's URI. Adding an enum constant
            // registers it here with no other change.
            mUriMatcher.addURI("com.belvaren.tts.provider.infoprovider", infoUriEnums[i].path, infoUriEnums[i].code);
        }
        buildMap();
    }

    private void buildMap() {
        InfoUriEnum[] personUriEnums = InfoUriEnum.values();
        for (int i = 0; i < personUriEnums.length; i++) {
            // A repeated code would overwrite the earlier constant, leaving one entry unreachable
            // by code.
            mEnumMap.put(personUriEnums[i].code, personUriEnums[i]);
        }
    }

    /**
     * Throws for any code not registered, NO_MATCH included.
     */
    public InfoUriEnum matchCode(int code) {
        InfoUriEnum personUriEnum = mEnumMap.get(code);
        if (personUriEnum == null)
            throw new UnsupportedOperationException("Unknown uri with code " + code);
        return personUriEnum;
    }

    /**
     * Converts the code error into one that names the URI, so unknown URIs are easier to trace.
     */
    public InfoUriEnum matchUri(Uri uri) {
        int code = mUriMatcher.match(uri);
        try {
            return matchCode(code);
        } catch (UnsupportedOperationException e) {
            throw new UnsupportedOperationException("Unknown uri " + uri);
        }
    }
}
