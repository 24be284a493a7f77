/*
 * A TextView that loads its typeface once per process and marks a stored search term each time its
 * text is set. highlight only records the term and sets the current text again. All marking
 * happens in the setText override, which every later setText call also passes through.
 */
package com.schoola2zlive.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView in the Product Sans typeface (assets/fonts/ProductSans-Regular.ttf) that can mark a
 * search term in its text.
 */
public class ProductsansTextView extends TextView {
    /**
     * Shared by all instances; the first constructor to run creates it from the asset, and later
     * ones reuse it.
     */
    private static Typeface productSans;
    // The term that highlight was last given, marked again whenever the text is set.
    private String query;

    public ProductsansTextView(Context context) {
        this(context, null);
    }

    public ProductsansTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (productSans == null) {
            productSans = Typeface.createFromAsset(context.getAssets(), "fonts/ProductSans-Regular.ttf");
        }
        setTypeface(productSans);
    }

    /**
     * Marks every occurrence of query in the current text, and in any text set later, ignoring case,
     * and keeps the text's own spans. The marks of an earlier call are taken off first, so a null or
     * empty query leaves none.
     */
    public void highlight(String query) {
        this.query = query;
        setText(getText());
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Copying into a new SpannableString keeps the text's own spans, such as a colour, and
        // lets the old marks be taken off the copy without touching the caller's text.
        SpannableString marked = new SpannableString(text == null ? "" : text);
        for (SearchMark mark : marked.getSpans(0, marked.length(), SearchMark.class)) {
            marked.removeSpan(mark);
        }
        if (query != null && query.length() > 0) {
            String plain = marked.toString();
            // Tries every start index; after a match, i jumps past it, so overlapping matches
            // aren't marked: in "aaa" the term "aa" is marked once, at 0, because the next try
            // would start at 2 and run past the end.
            for (int i = 0; i + query.length() <= plain.length(); i++) {
                if (plain.regionMatches(true, i, query, 0, query.length())) {
                    marked.setSpan(new SearchMark(), i, i + query.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    i += query.length() - 1;
                }
            }
        }
        super.setText(marked, type);
    }

    /**
     * The mark that highlight sets, told apart from the text's own background spans.
     */
    private static class SearchMark extends BackgroundColorSpan {
        SearchMark() {
            super(Color.YELLOW);
        }
    }
}
