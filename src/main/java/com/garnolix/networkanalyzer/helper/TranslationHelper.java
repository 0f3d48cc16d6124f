/*
 * Looks up display strings in a translation map and applies them, recursively, to text views in a
 * view tree whose tags are strings.
 */
package com.garnolix.networkanalyzer.helper;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.garnolix.networkanalyzer.custom.RotatingTextView;

import java.util.Map;

public class TranslationHelper {
    /**
     * Returns the key itself when displayWithKeys is set; otherwise the exact key wins over its
     * APP_-prefixed form, and a missing pair logs a warning and returns defaultText. Example: the
     * map {APP_Title: "Hi"} with key Title gives "Hi".
     */
    public static String translate(Map<String, String> translations, String key, String defaultText, boolean displayWithKeys) {
        String result;
        if (displayWithKeys) {
            return key;
        }
        if (translations.containsKey(key) || translations.containsKey("APP_" + key)) {
            result = translations.containsKey(key) ? translations.get(key) : translations.get("APP_" + key);
        } else {
            Log.w("TranslationHelper", "Missing Key: " + key);
            result = defaultText;
        }

        return result;
    }

    public static void translateViews(ViewGroup rootView, Map<String, String> translations, boolean displayWithKeys) {
        // Every ViewGroup child is recursed into, so a ViewGroup's own tag is never used; only
        // string tags on leaf views act as keys.
        for (int i = 0; i < rootView.getChildCount(); i++) {
            View child = rootView.getChildAt(i);
            Object tag = child.getTag();

            if (child instanceof ViewGroup) {
                translateViews((ViewGroup)child, translations, displayWithKeys);
            }
            else if (tag instanceof String) {
                // The checks run in order, so a view matching several types takes only the first
                // branch; RotatingTextView translates its text list rather than its displayed
                // text.
                if (child instanceof RotatingTextView) {
                    RotatingTextView textView = (RotatingTextView)child;
                    textView.setTextList(translate(translations, tag.toString(), textView.getTextList(), displayWithKeys));
                }
                else if (child instanceof Button) {
                    Button button = (Button)child;
                    // The view's current text is the default, so a missing key leaves it
                    // unchanged.
                    button.setText(translate(translations, tag.toString(), button.getText().toString(), displayWithKeys));
                }
                else if (child instanceof TextView) {
                    TextView textView = (TextView)child;
                    textView.setText(translate(translations, tag.toString(), textView.getText().toString(), displayWithKeys));
                }
            }
        }
    }
}
