package unnamed;

import android.view.View;

import com.schoola2zlive.model.wall.WallPost;

/**
 * What the caller of WallAdapter hears from the cards.
 */
public interface WallItemListener {
    /**
     * A card or one of its buttons was clicked: position is the post's row, view the clicked view.
     */
    void onItemClick(int position, View view);

    /**
     * The adapter changed a post itself (an advertisement marked as seen), for the caller to keep.
     */
    void onPostUpdated(int action, WallPost wallPost);
}
