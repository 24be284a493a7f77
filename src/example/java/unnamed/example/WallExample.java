/*
 * Builds an Activity that gives three sample posts to WallAdapter through a RecyclerView, then
 * scrolls to each row and prints the texts its card shows, so the card layouts can be read off the
 * console. The Activity is also the adapter's listener and prints what it hears; the one click
 * performed, on the first card's second bottom button, goes down that path. Robolectric hosts the
 * Activity, and the main looper must be idled after each scroll for the row to be laid out and
 * bound.
 */
package unnamed.example;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.schoola2zlive.model.wall.WallPost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;

import unnamed.WallAdapter;
import unnamed.WallItemListener;

/**
 * The example: an Activity shows a wall of three posts (a Fee, a Message and an Event card) as a
 * caller would, under Robolectric as its Android host, and prints what each card shows.
 * Run it with: mvn -Pexample test
 */
@RunWith(RobolectricTestRunner.class)
public class WallExample {

    /**
     * Keeps the RecyclerView in a field so showWall can reach the adapter and the bound holders
     * once setup has run.
     */
    public static class WallActivity extends Activity implements WallItemListener {
        RecyclerView wall;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            wall = new RecyclerView(this);
            wall.setLayoutManager(new LinearLayoutManager(this));
            // The Activity is passed twice, as the Context and as the WallItemListener, so card
            // clicks come back to onItemClick below.
            wall.setAdapter(new WallAdapter(this, posts(), this));
            setContentView(wall);
        }

        @Override
        public void onItemClick(int position, View view) {
            // getResourceEntryName needs the clicked view's id to be a resource id; it prints that
            // id's name, for example the name of the second bottom container.
            System.out.println("Listener: row " + position + " clicked on " + getResources().getResourceEntryName(view.getId()));
        }

        @Override
        public void onPostUpdated(int action, WallPost wallPost) {
            System.out.println("Listener: post updated (" + action + "): " + wallPost.Message_Title);
        }
    }

    /**
     * Each post fills only the fields its card type reads, so one field means different things per
     * card: on the Fee card MessageColor is the due date, CreateTime the amount and isDeletedEvent
     * the status, as the adapter test also expects.
     */
    static ArrayList<WallPost> posts() {
        WallPost fee = new WallPost();
        fee.CardType = "Fee";
        fee.Message_Title = "Term 2 tuition fee";
        fee.Message_Body = "Please pay before the due date.<br>Late fee applies after it.";
        fee.E_EmpName = "Accounts office";
        fee.MessageCreatedOn = "Tue 15 Dec 2026 9:30 AM";
        fee.MessageColor = "15.01.2027";
        fee.CreateTime = "12500";
        fee.isDeletedEvent = "Due";

        WallPost message = new WallPost();
        message.CardType = "Message";
        message.Message_Title = "Science fair";
        message.Message_Body = "Projects are due on Friday.<br>Bring your model to the hall.";
        message.E_EmpName = "Ms Rao";
        message.Message_Type = "Message";
        message.CreateDate = "Mon 14 Dec 2026";
        message.CreateTime = "4:15 PM";
        message.isDeletedEvent = "1";
        message.MessageColor = "0";
        message.messageCount = 2;

        WallPost event = new WallPost();
        event.CardType = "Event";
        event.Message_Title = "Annual day";
        event.Message_Body = "Parents are welcome.\nStarts at 10 AM.";
        event.E_EmpName = "Principal";
        event.MessageCreatedOn = "Sun 20 Dec 2026";
        event.CreateDate = "Fri, 11 Dec";
        event.Message_IsRead = true;

        ArrayList<WallPost> posts = new ArrayList<>();
        posts.add(fee);
        posts.add(message);
        posts.add(event);
        return posts;
    }

    @Test
    public void showWall() {
        WallActivity activity = Robolectric.buildActivity(WallActivity.class).setup().get();
        WallAdapter adapter = (WallAdapter) activity.wall.getAdapter();
        for (int position = 0; position < adapter.getItemCount(); position++) {
            // scrollToPosition only asks for a layout; idling the main looper lets that layout run
            // so a holder exists for this position.
            activity.wall.scrollToPosition(position);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            // findViewHolderForAdapterPosition gives null for a row that is not laid out, so
            // without the idle above the reads below would fail.
            WallAdapter.WallItemViewHolder card = (WallAdapter.WallItemViewHolder) activity.wall.findViewHolderForAdapterPosition(position);
            System.out.println("Row " + position + ": " + adapter.getDisplayedPosts().get(position).CardType + " card"
                    + (card.readDot.getVisibility() == View.VISIBLE ? " (unread)" : ""));
            print("title", card.titleText);
            print("poster", card.postedByText);
            print("date", card.postDateText);
            print("body", card.detailText);
            print("event", card.eventDateText, card.eventMonthText, card.eventDetailText);
            print("fee", card.feeStatusText, card.feeAmountText, card.feeDueDateText);
            print("buttons", card.attachmentCountText, card.updateText, card.replyText);
            // Only the first row is clicked, so the listener prints exactly one line, naming row 0
            // and the clicked container's resource name.
            if (position == 0) card.bottomIconContainer2.performClick();
        }
    }

    /** Prints the texts of those views that are shown, each after its label. */
    static void print(String label, TextView... views) {
        StringBuilder line = new StringBuilder();
        for (TextView view : views) {
            // Views that are hidden, or shown but empty, are skipped, and the texts that remain
            // are joined with a bar.
            if (view.isShown() && view.length() > 0) line.append(line.length() > 0 ? " | " : "").append(view.getText());
        }
        // Newlines become slashes so each label stays on one printed line; nothing is printed when
        // no view had text.
        if (line.length() > 0) System.out.println("  " + label + ": " + line.toString().replace("\n", " / "));
    }
}
