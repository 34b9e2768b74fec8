package com.misatix.spellgroup.utils;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.misatix.spellgroup.R;

/**
 * Fills the title bar included in an activity's layout: back icon title_left, title title_text
 * and the right-hand text title_right, which shows only once it is given a text.
 */
public class TitleBuilder {
    private View left;
    private TextView title;
    private TextView right;

    public TitleBuilder(Activity activity) {
        left = activity.findViewById(R.id.title_left);
        title = activity.findViewById(R.id.title_text);
        right = activity.findViewById(R.id.title_right);
    }

    public TitleBuilder setTitleText(String text) {
        title.setText(text);
        return this;
    }

    public TitleBuilder setLeftIcoListening(View.OnClickListener listener) {
        left.setOnClickListener(listener);
        return this;
    }

    public TitleBuilder setRightText(String text) {
        right.setText(text);
        right.setVisibility(View.VISIBLE);
        return this;
    }

    public TitleBuilder setRightTextListening(View.OnClickListener listener) {
        right.setOnClickListener(listener);
        return this;
    }
}
