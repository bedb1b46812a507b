/*
 * Singleton that maps labels to translated text, looked up by the label lowercased and trimmed.
 * translate returns the label unchanged when the map is empty or has no entry for it, and returns
 * null for null.
 */
package com.obvofen.core.common;

import java.util.HashMap;
import java.util.Map;

public class SimiTranslator {
    private Map<String , String> mLanguages;
    private static SimiTranslator instance;
    public SimiTranslator() {
        mLanguages = new HashMap<>();
    }

    public static SimiTranslator getInstance() {
        if(instance == null) {
            instance = new SimiTranslator();
        }
        return instance;
    }

    public void setLanguages(Map<String, String> map){
        try {
            // Replaces the whole map reference rather than merging entries.
            mLanguages = map;
        }catch (Exception e){

        }
    }

    public String translate(String label) {
        String toReturn = null;
        if (label == null) {
            toReturn = null;
        } else {
            if (mLanguages.isEmpty()) {
                toReturn = label;
            } else {
                // E.g. " Try Again " is looked up as "try again"; a miss returns the original
                // label with its spacing.
                if (mLanguages.get(label.toLowerCase().trim()) == null) {
                    toReturn = label;
                } else {
                    toReturn = mLanguages.get(label.toLowerCase().trim());
                }
            }
        }
        return toReturn;
    }
}
