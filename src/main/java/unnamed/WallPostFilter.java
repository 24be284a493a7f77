/*
 * Runs the search for WallAdapter. performFiltering builds a new list of matching posts, and
 * publishResults hands that list to the adapter's replacePosts. Filter calls performFiltering on a
 * worker thread and publishResults on the main thread, so only the latter changes what the adapter
 * shows.
 */
package unnamed;

import android.widget.Filter;

import com.schoola2zlive.model.wall.WallPost;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Shows those of the adapter's allPosts whose title or body contains the query, ignoring case; a
 * null or blank query shows them all. allPosts itself never changes.
 */
public class WallPostFilter extends Filter {
    private final WallAdapter adapter;

    public WallPostFilter(WallAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        ArrayList<WallPost> matches = new ArrayList<>();
        // The query is lower-cased once here and each text in contains, both in the English
        // locale, so case is ignored the same way on any device.
        String query = constraint == null ? "" : constraint.toString().toLowerCase(Locale.ENGLISH);
        boolean keepAll = query.trim().isEmpty();
        for (WallPost post : adapter.getAllPosts()) {
            // Posts keep their order from getAllPosts, so the matches appear in the same order as
            // the full list.
            if (keepAll || contains(post.Message_Title, query) || contains(post.Message_Body, query)) {
                matches.add(post);
            }
        }
        FilterResults results = new FilterResults();
        results.values = matches;
        results.count = matches.size();
        return results;
    }

    private static boolean contains(String text, String query) {
        return text != null && text.toLowerCase(Locale.ENGLISH).contains(query);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void publishResults(CharSequence constraint, FilterResults results) {
        adapter.replacePosts((ArrayList<WallPost>) results.values);
    }
}
