// Stand-in for AwesomeValidation (com.basgeekball:awesome-validation), written for this app.
package com.basgeekball.awesomevalidation;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Keeps a list of (field, regex, message) rules. {@link #validate()} checks each field's whole
 * text against its regexes, sets the message of the field's first failing rule as the field's
 * error, clears the error of fields whose rules all pass, and answers whether all passed.
 */
public class AwesomeValidation {

    private static final class Rule {
        final TextView field;
        final Pattern pattern;
        final String message;

        Rule(TextView field, Pattern pattern, String message) {
            this.field = field;
            this.pattern = pattern;
            this.message = message;
        }
    }

    private final ValidationStyle style;
    private final List<Rule> rules = new ArrayList<>();

    public AwesomeValidation(ValidationStyle style) {
        if (style == null) {
            throw new IllegalArgumentException("style is null");
        }
        this.style = style;
    }

    public void addValidation(Activity activity, int viewId, String regex, int errMsgId) {
        addValidation(activity, viewId, Pattern.compile(regex), errMsgId);
    }

    public void addValidation(Activity activity, int viewId, Pattern pattern, int errMsgId) {
        View view = activity.findViewById(viewId);
        if (!(view instanceof TextView)) {
            throw new IllegalArgumentException("no text field with id " + viewId + " (0x"
                    + Integer.toHexString(viewId) + ") in " + activity + ": " + view);
        }
        add((TextView) view, pattern, activity.getString(errMsgId));
    }

    public void addValidation(EditText editText, String regex, String errMsg) {
        add(editText, Pattern.compile(regex), errMsg);
    }

    private void add(TextView field, Pattern pattern, String message) {
        if (field == null || pattern == null) {
            throw new IllegalArgumentException("field or pattern is null");
        }
        rules.add(new Rule(field, pattern, message));
    }

    public boolean validate() {
        // first failing rule's message per field (null: all its rules pass), in the order added
        Map<TextView, String> failures = new IdentityHashMap<>();
        List<TextView> fields = new ArrayList<>();
        for (Rule rule : rules) {
            if (!failures.containsKey(rule.field)) {
                failures.put(rule.field, null);
                fields.add(rule.field);
            }
            CharSequence text = rule.field.getText();
            boolean passes = rule.pattern.matcher(text == null ? "" : text).matches();
            if (!passes && failures.get(rule.field) == null) {
                failures.put(rule.field, rule.message == null ? "" : rule.message);
            }
        }
        boolean allPass = true;
        for (TextView field : fields) {
            String message = failures.get(field);
            if (message != null) {
                allPass = false;
            }
            // ValidationStyle.BASIC (the only style) shows the message as the field's error
            field.setError(message);
        }
        return allPass;
    }
}
