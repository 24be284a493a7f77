/*
 * Drives WallAdapter inside a Robolectric Activity and checks, card type by card type, which views
 * a post's fields reach and how they are formatted. Each test builds posts with post(), binds them
 * through show() or resetPosts, and idles the main looper so the RecyclerView lays out rows before
 * holders are read. The listener records what it hears as strings in heard, so tests compare the
 * exact order of clicks and updates. Image tests serve a PNG over a local HTTP server, which
 * tearDown stops, and poll until the images arrive.
 */
package unnamed;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.schoola2zlive.R;
import com.schoola2zlive.model.sync.ExamSubjectResult;
import com.schoola2zlive.model.wall.ExamInfo;
import com.schoola2zlive.model.wall.OtherSkillGrade;
import com.schoola2zlive.model.wall.WallPost;
import com.schoola2zlive.view.ProductsansTextView;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * The adapter as a caller holds it: in a RecyclerView of an Activity, with a listener that notes
 * what it hears. show() binds one post in the one row, so each card reuses the holder of the last.
 */
@RunWith(RobolectricTestRunner.class)
public class WallAdapterTest {
    /**
     * The list handed to the adapter at construction; tests that fill it call resetPosts, and the
     * last test expects getAllPosts to return this very instance.
     */
    private final ArrayList<WallPost> posts = new ArrayList<>();
    /**
     * Each entry reads "click <row> <view id name>" or "updated <action> <title>", in the order
     * heard.
     */
    private final List<String> heard = new ArrayList<>();
    private Activity activity;
    private RecyclerView list;
    private WallAdapter adapter;
    /**
     * Null unless a test called serveImage, so tearDown stops only a server that was started.
     */
    private HttpServer server;

    @Before
    public void setUp() {
        // setup runs the Activity through create, start and resume, so the list set as content
        // view below is attached to a live window.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new WallAdapter(activity, posts, new WallItemListener() {
            @Override
            public void onItemClick(int position, View view) {
                // The view's resource entry name is recorded, so assertions name the clicked view
                // by its layout id.
                heard.add("click " + position + " " + activity.getResources().getResourceEntryName(view.getId()));
            }

            @Override
            public void onPostUpdated(int action, WallPost wallPost) {
                heard.add("updated " + action + " " + wallPost.Message_Title);
            }
        });
        list.setAdapter(adapter);
        activity.setContentView(list);
    }

    @After
    public void tearDown() {
        if (server != null) server.stop(0);
    }

    /**
     * Defaults are non-null, so a test sets only the fields its card case is about; PostedBy and
     * E_EmpName differ, so a test can tell which of them a card shows as poster.
     */
    static WallPost post(String cardType, Consumer<WallPost> fields) {
        WallPost post = new WallPost();
        post.CardType = cardType;
        post.Message_Title = "Title";
        post.Message_Body = "Body";
        post.Message_Type = "";
        post.MessageColor = "";
        post.isDeletedEvent = "";
        post.E_EmpName = "Ms Rao";
        post.PostedBy = "Mr Das";
        fields.accept(post);
        return post;
    }

    private void settle() {
        // Advances the main looper's clock by 100 ms and runs the work that is due, such as the
        // layout that binds rows after a data change.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private WallAdapter.WallItemViewHolder show(WallPost post) {
        // Holders are reused from one show to the next, so checks such as a hidden cancel icon
        // after an Event card also show that each bind resets what the previous card turned on.
        adapter.replacePosts(new ArrayList<>(Arrays.asList(post)));
        settle();
        return holder(0);
    }

    private WallAdapter.WallItemViewHolder holder(int position) {
        // Gives null for a row that isn't laid out yet, so callers settle first.
        return (WallAdapter.WallItemViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    private void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 300 times, sleeping 10 ms and idling the looper 50 ms each round, about
        // three seconds of real time, so image loads and filtering done off the main thread can
        // post their results; the final assert fails the test if the condition never held.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    /** Serves one of the project's PNGs from this machine; returns its URL. */
    private String serveImage() throws Exception {
        // The path is relative, so the test must run with the project root as its working
        // directory.
        byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/ic_book.png"));
        // Port 0 lets the system choose a free port, read back below from getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.getResponseHeaders().add("Content-Type", "image/png");
            // The exact length is sent, so the client reads the whole body before the exchange
            // closes.
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        server.start();
        // The nanoTime path makes each URL new, so no in-memory image cache from an earlier call
        // can answer it; the handler at the root serves the same PNG for every path, so derived
        // URLs such as the banner and old-logo variants load too.
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + System.nanoTime() + ".png";
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    private static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    @Test
    public void bindsAPostAsACard() {
        WallAdapter.WallItemViewHolder h = show(post("Notice", p -> {
            p.Message_Title = "Sports day";
            // The literal text "null" as the poster name gives an empty poster line.
            p.E_EmpName = "null";
            // All four spellings of the break tag become newlines, and the body is cut to three
            // lines ending in an ellipsis.
            p.Message_Body = "line one<br>line two<br />line three<br/>line four";
            p.MessageCreatedOn = "2026-12-15 09:30:00";
        }));
        assertEquals("Sports day", text(h.titleText));
        assertEquals("", text(h.postedByText));
        assertEquals("15 Dec 2026, 09:30 AM", text(h.postDateText));
        assertEquals("line one\nline two\nline thr...", text(h.detailText));
        assertEquals(3, h.detailText.getLineCount());
        assertTrue(shown(h.readDot));
        assertEquals("View", text(h.replyText));
        assertNotNull(h.iconImage.getDrawable());
        // Message_IsRead true hides the unread dot in the same holder that showed it a moment ago.
        h = show(post("Notice", p -> p.Message_IsRead = true));
        assertFalse(shown(h.readDot));
    }

    @Test
    public void feeCards() {
        WallAdapter.WallItemViewHolder h = show(post("Fees Reminder", p -> {
            // On this card MessageColor is the amount and CreateDate the post date, while the due
            // date and the status block stay hidden.
            p.MessageColor = "2500";
            p.CreateDate = "2026-12-15T09:30:00";
        }));
        assertEquals("2500", text(h.feeAmountText));
        assertEquals("15 Dec 2026, 09:30 AM", text(h.postDateText));
        assertFalse(shown(h.feeDueDateText) || shown(h.feeStatusContainer));
        assertEquals("Fees Reminder", text(h.feeReminderText));

        h = show(post("Fee", p -> {
            p.MessageColor = "15.01.2027";
            p.isDeletedEvent = "Due";
            // The amount is grouped by thousands with two decimals: 1234567.5 shows as
            // 1,234,567.50, and 0.5 below shows as .50, with no leading zero.
            p.CreateTime = "1234567.5";
            p.MessageCreatedOn = "Tue 15 Dec 2026 9:30 AM";
        }));
        assertEquals("1,234,567.50", text(h.feeAmountText));
        assertEquals("Fri, 15 Jan 27", text(h.feeDueDateText));
        assertTrue(shown(h.feeDueDateText) && shown(h.feeDueDateLabel) && shown(h.feeContainer));
        assertEquals("15 Dec 2026, 09:30 AM", text(h.postDateText));
        assertEquals("Pay Now", text(h.replyText));
        // The status text carries a ForegroundColorSpan: blue for Due here, while the highlight
        // test expects green for Paid.
        Spanned status = (Spanned) h.feeStatusText.getText();
        assertEquals(Color.BLUE, status.getSpans(0, status.length(), ForegroundColorSpan.class)[0].getForegroundColor());
        assertFalse(shown(h.feeStatusMsgText));
        assertEquals(R.drawable.ic_fee, shadowOf(h.iconImage.getDrawable()).getCreatedFromResId());

        h = show(post("Fee", p -> {
            // An Expired status shows the status message and turns the button from Pay Now into
            // View.
            p.isDeletedEvent = "Expired";
            p.CreateTime = "0.5";
        }));
        assertEquals(".50", text(h.feeAmountText));
        assertTrue(shown(h.feeStatusMsgText));
        assertEquals("View", text(h.replyText));

        h = show(post("Fees Receipt", p -> {
            // messageCount 1 makes a receipt read as a declined transaction, and IsAdmin below
            // makes it a cancelled receipt in red.
            p.messageCount = 1;
            // A fourteen-digit year-month-day-hour-minute-second stamp, one of several input
            // patterns the cards accept.
            p.MessageCreatedOn = "20261215093000";
        }));
        assertEquals("Transaction declined", text(h.feeReminderText));
        assertEquals("15 Dec 2026, 09:30 AM", text(h.postDateText));
        assertEquals("Attachment", text(h.replyText));
        h = show(post("Fees Receipt", p -> p.IsAdmin = true));
        assertEquals("Receipt Canceled", text(h.feeReminderText));
        assertEquals(Color.RED, h.feeReminderText.getCurrentTextColor());

        // A refund hides the reminder line and shows E_EmpName, not PostedBy, as its poster.
        h = show(post("Fees Refund", p -> p.MessageCreatedOn = "20261215093000"));
        assertFalse(shown(h.feeReminderText));
        assertEquals("Ms Rao", text(h.postedByText));

        // MessageCreatedOn fills the day and month boxes, and isDeletedEvent "1" puts a
        // cancellation line before the body and shows the cancel icon.
        h = show(post("Payment Reminder", p -> {
            p.MessageCreatedOn = "2026-12-20T00:00:00";
            p.CreateDate = "2026-12-15 09:30:00";
            p.isDeletedEvent = "1";
            p.Message_Body = "Bus fee";
        }));
        assertEquals("20", text(h.eventDateText));
        assertEquals("Dec", text(h.eventMonthText));
        assertEquals("Payment cancelled\nBus fee", text(h.eventDetailText));
        assertTrue(shown(h.cancelIcon) && shown(h.eventContainer));
    }

    @Test
    public void messageCards() {
        // With isDeletedEvent "1" the message offers Reply; CreateDate and CreateTime are joined
        // and read back into the display format.
        WallAdapter.WallItemViewHolder h = show(post("Message", p -> {
            p.isDeletedEvent = "1";
            p.CreateDate = "Tue 15 Dec 2026";
            p.CreateTime = "9:30 AM";
        }));
        assertEquals("Reply", text(h.replyText));
        assertTrue(shown(h.bottomIconContainer2));
        assertFalse(shown(h.bottomIconContainer3));
        assertEquals("15 Dec 2026, 09:30 AM", text(h.postDateText));

        h = show(post("Message", p -> {
            p.isDeletedEvent = "1";
            p.messageCount = 2;
            // For an admin, the attachment and update buttons show, with the count spelled out,
            // and the poster line shows a fixed label instead of a name.
            p.IsAdmin = true;
        }));
        assertTrue(shown(h.bottomIconContainer) && shown(h.bottomIconContainer3));
        assertEquals("2 Attachments", text(h.attachmentCountText));
        assertEquals("View", text(h.updateText));
        assertEquals("MYLY", text(h.postedByText));

        h = show(post("Message", p -> {
            // This title turns the button into View and shows PostedBy as poster, even though the
            // card type is still Message.
            p.Message_Title = "Leave Application";
            p.isDeletedEvent = "1";
            p.CreateDate = "15 Dec 2026";
            p.CreateTime = "9:30 AM";
        }));
        assertEquals("View", text(h.replyText));
        assertEquals("Mr Das", text(h.postedByText));
        assertEquals("15 Dec 2026, 09:30 AM", text(h.postDateText));

        h = show(post("Message", p -> {
            // A date without a weekday and a two-digit hour still parse, so this card accepts more
            // than one date pattern.
            p.Message_Type = "Special Request";
            p.messageCount = 1;
            p.CreateDate = "15 Dec 2026";
            p.CreateTime = "09:30 AM";
        }));
        assertEquals("1 Attachment", text(h.attachmentCountText));
        assertEquals("View", text(h.updateText));
        assertEquals("15 Dec 2026, 09:30 AM", text(h.postDateText));

        h = show(post("Message", p -> {
            p.Message_Type = "Parent Message";
            p.isDeletedEvent = "1";
            p.MessageColor = "2";
            // Spaces around the date and time are trimmed before parsing.
            p.CreateDate = " 15 Dec 2026 ";
            p.CreateTime = " 9:30 AM";
        }));
        assertEquals("Reply", text(h.replyText));
        assertEquals("15 Dec 2026, 09:30 AM", text(h.postDateText));

        h = show(post("MessageQueue", p -> {
            // On a queue card, MessageColor holds the day and month shown in the date boxes.
            p.MessageColor = "15 Dec";
            p.Message_Body = "Queued";
            p.CreateDate = "Tue 15 Dec 2026";
            p.CreateTime = "9:30 AM";
        }));
        assertEquals("15", text(h.eventDateText));
        assertEquals("Dec", text(h.eventMonthText));
        assertEquals("Queued", text(h.eventDetailText));

        h = show(post("StudentMigration", p -> {
            // Message_Type picks the icon: TC gives one drawable and Promotion, below, another.
            p.Message_Type = "TC";
            p.Message_Body = "Moved<br>on";
            p.CreateDate = "Tue 15 Dec 2026";
            p.CreateTime = "9:30 AM";
        }));
        assertEquals(R.drawable.ic_tc, shadowOf(h.iconImage.getDrawable()).getCreatedFromResId());
        assertEquals("Moved\non", text(h.detailText));
        assertEquals("15 Dec 2026, 09:30 AM", text(h.postDateText));
        h = show(post("StudentMigration", p -> p.Message_Type = "Promotion"));
        assertEquals(R.drawable.ic_migration, shadowOf(h.iconImage.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void datedCards() {
        WallAdapter.WallItemViewHolder h = show(post("Event", p -> {
            p.MessageCreatedOn = "Sun 20 Dec 2026";
            // Today's date in the card's own pattern makes it show only the time, as the next
            // assertions expect.
            p.CreateDate = DateTimeUtils.currentDate("EEE, dd MMM");
            p.CreateTime = "10:00 AM";
            p.isDeletedEvent = "1";
            p.Message_Body = "Annual day\nin the hall";
        }));
        assertEquals("20", text(h.eventDateText));
        assertEquals("Dec", text(h.eventMonthText));
        assertEquals("10:00 AM", text(h.postDateText));
        assertEquals("Event cancelled\nAnnual day\nin the hall", text(h.eventDetailText));
        assertTrue(shown(h.cancelIcon));

        h = show(post("Holiday", p -> {
            // On a holiday card, MessageColor and Message_Body carry the from and to dates, shown
            // with the weekday and the full month name.
            p.CreateDate = "2026-12-15 09:30:00";
            p.MessageColor = "2026-12-24T00:00:00";
            p.Message_Body = "2027-01-01T00:00:00";
            // With isDeletedEvent "0" the holiday's own cancel icon shows, while the event cancel
            // icon and the second bottom container stay hidden.
            p.isDeletedEvent = "0";
        }));
        assertEquals("Thu, 24 December 2026", text(h.holidayFromText));
        assertEquals("Fri, 01 January 2027", text(h.holidayToText));
        assertTrue(shown(h.holidayContainer) && shown(h.holidayCancelIcon));
        assertFalse(shown(h.cancelIcon) || shown(h.bottomIconContainer2));

        h = show(post("Test Reminder", p -> {
            p.MessageCreatedOn = "2026-12-18T00:00:00";
            p.CreateDate = "2026-12-15 09:30:00";
            p.Message_Body = "Maths";
        }));
        assertEquals("18", text(h.eventDateText));
        assertEquals("Maths", text(h.eventDetailText));
        // With no cancellation flag, the cancel icon that the Event card turned on in this holder
        // is hidden again.
        assertFalse(shown(h.cancelIcon));
        assertEquals(R.drawable.ic_test_reminder, shadowOf(h.iconImage.getDrawable()).getCreatedFromResId());

        h = show(post("Time Table", p -> p.CreateDate = "20261215093000"));
        assertEquals("15 Dec 2026, 09:30 AM", text(h.postDateText));

        h = show(post("Assignment", p -> {
            // The assignment's type goes before the title, joined by a hyphen.
            p.Message_Type = "classwork";
            p.MessageCreatedOn = "2026-12-15 09:30:00";
        }));
        assertEquals("classwork-Title", text(h.titleText));
        assertEquals("15 Dec 2026, 09:30 AM", text(h.postDateText));

        // These three types read MessageCreatedOn as the post date and show a View button.
        for (String type : new String[]{"NewsLetter", "Career", "Study"}) {
            h = show(post(type, p -> p.MessageCreatedOn = "2026-12-15 09:30:00"));
            assertEquals("15 Dec 2026, 09:30 AM", text(h.postDateText));
            assertEquals("View", text(h.replyText));
        }
        // These two read CreateDate instead, and show PostedBy as poster.
        for (String type : new String[]{"Club House", "Student Group"}) {
            h = show(post(type, p -> p.CreateDate = "2026-12-15T09:30:00"));
            assertEquals("15 Dec 2026, 09:30 AM", text(h.postDateText));
            assertEquals("Mr Das", text(h.postedByText));
        }
    }

    @Test
    public void examCards() {
        WallAdapter.WallItemViewHolder h = show(post("Exam", p -> {
            p.Message_Type = "ExamNew";
            p.isDeletedEvent = "0";
            // A trailing fraction of a second doesn't stop the date from showing.
            p.MessageCreatedOn = "2026-12-15T09:30:00.123";
            // One row per subject is inflated into the container; the attribute is added after a
            // hyphen and left off when null.
            p.examInfoArrayList = new ArrayList<>(Arrays.asList(new ExamInfo("Maths", "18 Dec", "Theory"),
                    new ExamInfo("Art", "19 Dec", null)));
        }));
        assertEquals(2, h.examSubjectContainer.getChildCount());
        TextView subject = h.examSubjectContainer.getChildAt(0).findViewById(com.schoola2zlive.R.id.exam_subject_name_textview);
        assertEquals("Maths-Theory", text(subject));
        subject = h.examSubjectContainer.getChildAt(1).findViewById(com.schoola2zlive.R.id.exam_subject_name_textview);
        assertEquals("Art", text(subject));
        assertEquals("15 Dec 2026, 09:30 AM", text(h.postDateText));

        ExamSubjectResult result = new ExamSubjectResult("Science", "78", "65", "95", "B1", "100");
        h = show(post("Exam Result", p -> {
            // This type puts the grade in the average view, relabels it, and hides the average and
            // maximum views.
            p.Message_Type = "Exam Result New";
            p.examSubjectResult = result;
            p.CreateDate = "2026-12-15T09:30:00";
        }));
        assertEquals("Science", text(h.examSubjectText));
        assertEquals("78", text(h.examScoreText));
        assertEquals("B1", text(h.examAvgScoreText));
        assertEquals("Most Students Scored: ", text(h.examAvgLabel));
        assertFalse(shown(h.examAvgScoreText) || shown(h.examMaxScoreText));
        // Without that type, the maximum marks are added to the body and the average is shown
        // under its own label.
        h = show(post("Exam Result", p -> {
            p.examSubjectResult = result;
        }));
        assertEquals("Body   (MM: 100)", text(h.detailText));
        assertEquals("65", text(h.examAvgScoreText));
        assertEquals("Average: ", text(h.examAvgLabel));
        assertTrue(shown(h.examMaxScoreText) && shown(h.examAvgLabel));
        h = show(post("Exam Result", p -> {
            // Other Exam Result lists the skills as numbered lines, uses Message_Category as the
            // heading, and hides the main result block.
            p.Message_Type = "Other Exam Result";
            p.Message_Category = "Skills";
            p.otherSkillGrades = new ArrayList<>(Arrays.asList(new OtherSkillGrade("Music", "A"), new OtherSkillGrade("Sport", "B")));
        }));
        assertEquals("Skills", text(h.examSubjectText));
        assertEquals("2. Sport: B", text((TextView) h.examOtherContainer.getChildAt(1)));
        assertFalse(shown(h.examResultMainContainer));

        h = show(post("StudentExamResult", p -> {
            // A blank body is replaced by a fixed prompt to open the attached PDF, and
            // MessageColor is shown in the reminder line.
            p.Message_Body = " ";
            p.MessageColor = "Term 1";
        }));
        assertEquals("Please download attached Pdf to view result", text(h.detailText));
        assertEquals("Term 1", text(h.feeReminderText));

        h = show(post("Assessment", p -> {
            // A cancelled assessment puts a Cancelled line before the body; the attachment button
            // reads View and the update button Result.
            p.messageCount = 1;
            p.isDeletedEvent = "1";
        }));
        assertEquals("Cancelled\nBody", text(h.detailText));
        assertEquals("Result", text(h.updateText));
        assertEquals("View", text(h.attachmentCountText));

        h = show(post("Quiz", p -> p.MessageCreatedOn = "2026-12-15T09:30:00"));
        assertEquals("Start", text(h.replyText));
        assertEquals(R.drawable.ic_quiz, shadowOf(h.iconImage.getDrawable()).getCreatedFromResId());
        // For an admin, the quiz shows a Result button with its own icon.
        h = show(post("Quiz", p -> p.IsAdmin = true));
        assertEquals("Result", text(h.updateText));
        assertEquals(R.drawable.ic_result_button, shadowOf(h.updateIcon.getDrawable()).getCreatedFromResId());

        // A last date already past turns Start into View, while a far-future one below keeps
        // Start; the date is also written into the body as day, short month and two-digit year.
        h = show(post("ParentSurvey", p -> p.CreateDate = "2000-01-01T00:00:00"));
        assertEquals("Last Date: 01-Jan-00\nBody", text(h.detailText));
        assertEquals("View", text(h.replyText));
        h = show(post("ParentSurvey", p -> p.CreateDate = "2999-01-01T00:00:00"));
        assertEquals("Start", text(h.replyText));
    }

    @Test
    public void galleryCardWithLikesAndCommentsAndItsImage() throws Exception {
        String url = serveImage();
        // With likes on and comments off, messageCount shows as likes and MessageCreatedOn as the
        // image count, and the second bottom container hides.
        adapter.setLikesAndComments(true, false);
        WallAdapter.WallItemViewHolder h = show(post("Gallery", p -> {
            p.SchoolLogo = url;
            p.MessageCreatedOn = "12";
            p.messageCount = 4;
            p.Message_Type = "1";
            p.CreateDate = "15122026";
            p.CreateTime = "9:30 AM";
        }));
        assertEquals("4 Likes", text(h.attachmentCountText));
        assertEquals("12 Images", text(h.updateText));
        assertFalse(shown(h.bottomIconContainer2));
        assertEquals("15 Dec 2026, 09:30 AM", text(h.postDateText));
        // Copied into a final local so the lambda can read it; the image loads off the main
        // thread, hence the polling.
        WallAdapter.WallItemViewHolder glide = h;
        waitFor(() -> glide.galleryImage.getDrawable() != null);

        adapter.setLikesAndComments(true, true);
        h = show(post("Gallery", p -> {
            // SchoolLogo is unset here, yet the image still loads, so the card falls back to
            // SchoolOldlogo.
            p.SchoolOldlogo = url.replace(".png", " old.png");
            p.MessageCreatedOn = "3";
            // With comments on, isDeletedEvent is the comment count and the image count moves to
            // the reply button.
            p.isDeletedEvent = "5";
        }));
        assertEquals("5 Comments", text(h.updateText));
        assertEquals("3 Images", text(h.replyText));
        assertTrue(shown(h.bottomIconContainer) && shown(h.bottomIconContainer2) && shown(h.bottomIconContainer3));
        WallAdapter.WallItemViewHolder volley = h;
        waitFor(() -> volley.galleryImage.getDrawable() != null);

        // Turning both off rebinds the shown row without a new show call, and all three bottom
        // containers hide.
        adapter.setLikesAndComments(false, false);
        settle();
        h = holder(0);
        assertFalse(shown(h.bottomIconContainer) || shown(h.bottomIconContainer2) || shown(h.bottomIconContainer3));
    }

    @Test
    public void advertisementCardLoadsItsImagesAndIsReportedOnce() throws Exception {
        String url = serveImage();
        WallPost advert = post("Advertisement", p -> {
            p.SchoolName = "City Books";
            p.SchoolLogo = url;
            // MessageColor carries the banner URL on this card; both the banner and the logo come
            // from the local server.
            p.MessageColor = url.replace(".png", "-banner.png");
            p.Message_Body = "New titles<br>every week<br>line three<br>line four";
        });
        WallAdapter.WallItemViewHolder h = show(advert);
        assertEquals("City Books", text(h.postedByText));
        assertEquals("Know More", text(h.replyText));
        // Unlike a notice, this card's body isn't cut to three lines.
        assertEquals("New titles\nevery week\nline three\nline four", text(h.detailText));
        assertFalse(shown(h.readDot));
        waitFor(() -> h.iconImage.getDrawable() != null && h.advtImage.getDrawable() != null);
        assertEquals(24, h.advtImage.getDrawable().getIntrinsicWidth());
        // Binding the same post again must not report it twice: heard holds a single update, with
        // action 0.
        adapter.notifyDataSetChanged();
        settle();
        assertEquals(Arrays.asList("updated 0 Title"), heard);
    }

    @Test
    public void libraryAndTransportCards() {
        WallAdapter.WallItemViewHolder h = show(post("LibraryItem", p -> {
            // Without CreateTime the status reads Overdue and the body appears as the penalty;
            // with a return time, below, the status stays Issued and a Returned On line takes the
            // penalty's place.
            p.MessageColor = "Issued";
            p.CreateDate = "2026-12-01 10:00:00";
            p.MessageCreatedOn = "08 Dec 26";
            p.Message_Body = "15.00";
        }));
        assertEquals("Status: Overdue\nIssue Period: 01 Dec 26 - 08 Dec 26\nPenalty: 15.00", text(h.detailText));
        assertEquals("01 Dec 2026, 10:00 AM", text(h.postDateText));
        h = show(post("LibraryItem", p -> {
            p.MessageColor = "Issued";
            p.CreateDate = "2026-12-01 10:00:00";
            p.MessageCreatedOn = "08 Dec 26";
            p.CreateTime = "2026-12-10T11:00:00";
        }));
        assertEquals("Status: Issued\nIssue Period: 01 Dec 26 - 08 Dec 26\nReturned On: 10 Dec 26", text(h.detailText));

        h = show(post("LibraryReceipt", p -> p.CreateDate = "2026-12-15 09:30:00"));
        assertEquals("Attachment", text(h.replyText));
        assertEquals("15 Dec 2026, 09:30 AM", text(h.postDateText));

        h = show(post("Transport Attendance", p -> {
            // The transport card shows only the time from CreateDate, and MessageColor as the bus
            // number.
            p.CreateDate = "2026-12-15T07:45:00";
            p.MessageColor = "KA-01 4521";
            p.Message_Body = "Boarded\nat gate";
        }));
        assertEquals("07:45 AM", text(h.taTimeText));
        assertEquals("KA-01 4521", text(h.taBusNoText));
        assertEquals("Boarded\nat gate", text(h.detailText));
        assertTrue(shown(h.taContainer) && shown(h.taBusNoLabel));
        // The location text passes its click to the listener with the row and its own id.
        h.taLocationText.performClick();
        assertEquals(Arrays.asList("click 0 wall_ta_location_tv"), heard);
        // Without a bus number, both its label and its value hide.
        h = show(post("Transport Attendance", p -> p.CreateDate = "2026-12-15T07:45:00"));
        assertFalse(shown(h.taBusNoLabel) || shown(h.taBusNoText));
    }

    @Test
    public void footerRow() {
        // The footer counts as a row even with no posts, and it comes after the last post.
        adapter.setShowFooter(true);
        assertEquals(1, adapter.getItemCount());
        show(post("Notice", p -> { }));
        assertEquals(2, adapter.getItemCount());
        RecyclerView.ViewHolder footer = list.findViewHolderForAdapterPosition(1);
        // The footer row uses a holder type of its own.
        assertFalse(footer instanceof WallAdapter.WallItemViewHolder);
        adapter.setShowFooter(false);
        assertEquals(1, adapter.getItemCount());
    }

    @Test
    public void searchQueryHighlightsTheShownTexts() {
        // The query is set before binding, so it is applied to the bound texts, and case is
        // ignored.
        adapter.setSearchQuery("EXAM");
        WallAdapter.WallItemViewHolder h = show(post("Notice", p -> {
            p.Message_Title = "Exam week";
            p.Message_Body = "exams start; re-exam later<br>line two<br>line three<br>line four";
        }));
        assertEquals("exams start; re-exam later\nline two\nline thr...", text(h.detailText));
        Spanned body = (Spanned) h.detailText.getText();
        // "exams" and "re-exam" give one mark each in the shown body; the cut-off part adds none.
        assertEquals(2, body.getSpans(0, body.length(), BackgroundColorSpan.class).length);
        Spanned title = (Spanned) h.titleText.getText();
        assertEquals(0, title.getSpanStart(title.getSpans(0, title.length(), BackgroundColorSpan.class)[0]));
        // Clearing the query rebinds the row and leaves no marks on the title.
        adapter.setSearchQuery(null);
        settle();
        title = (Spanned) holder(0).titleText.getText();
        assertEquals(0, title.getSpans(0, title.length(), BackgroundColorSpan.class).length);
    }

    @Test
    public void highlightKeepsTheTextsOwnSpans() {
        WallAdapter.WallItemViewHolder h = show(post("Fee", p -> {
            p.isDeletedEvent = "Paid";
            p.CreateTime = "10";
        }));
        ProductsansTextView status = h.feeStatusText;
        // The second call must take off the first call's marks: "ai" and "pa" would each match
        // once, and only the single "pa" mark at 0 remains.
        status.highlight("ai");
        status.highlight("pa");
        Spanned text = (Spanned) status.getText();
        BackgroundColorSpan[] marks = text.getSpans(0, text.length(), BackgroundColorSpan.class);
        assertEquals(1, marks.length);
        assertEquals(0, text.getSpanStart(marks[0]));
        // The green ForegroundColorSpan the adapter put on the status survives both re-sets.
        assertEquals(Color.GREEN, text.getSpans(0, text.length(), ForegroundColorSpan.class)[0].getForegroundColor());
        status.highlight("");
        text = (Spanned) status.getText();
        assertEquals(0, text.getSpans(0, text.length(), BackgroundColorSpan.class).length);
    }

    @Test
    public void filterNarrowsTheShownPostsAndABlankQueryBringsAllBack() throws Exception {
        posts.add(post("Notice", p -> p.Message_Title = "Science fair"));
        posts.add(post("Notice", p -> p.Message_Body = "Bring your SCIENCE book"));
        // A null body never matches, so this post stays out of any non-blank search.
        posts.add(post("Notice", p -> p.Message_Body = null));
        adapter.resetPosts(posts);
        // Filtering runs on a worker thread, so each result is awaited with waitFor instead of
        // being read at once.
        adapter.getFilter().filter("science");
        waitFor(() -> adapter.getItemCount() == 2);
        assertEquals(posts.subList(0, 2), adapter.getDisplayedPosts());
        assertEquals(3, adapter.getAllPosts().size());
        // A query of spaces counts as blank and brings every post back, as does null below.
        adapter.getFilter().filter("  ");
        waitFor(() -> adapter.getItemCount() == 3);
        adapter.getFilter().filter("science");
        waitFor(() -> adapter.getItemCount() == 2);
        adapter.getFilter().filter(null);
        waitFor(() -> adapter.getItemCount() == 3);
    }

    @Test
    public void clicksReachTheListenerWithThePositionAndTheView() {
        posts.add(post("Notice", p -> { }));
        posts.add(post("Message", p -> {
            p.isDeletedEvent = "0";
            p.messageCount = 1;
        }));
        adapter.resetPosts(posts);
        settle();
        // The second row's buttons and card, and the first row's second container, each report
        // their own row.
        holder(1).bottomIconContainer3.performClick();
        holder(1).attachmentCountText.performClick();
        holder(1).cardView.performClick();
        holder(0).bottomIconContainer2.performClick();
        assertEquals(Arrays.asList("click 1 wall_bottom_icon_container3", "click 1 wall_attachment_count_textview",
                "click 1 wall_cardview", "click 0 wall_bottom_icon_container2"), heard);
    }

    @Test
    public void eachCardOutlinesItsOwnFrameInItsColour() {
        posts.add(post("Notice", p -> { }));
        posts.add(post("Study", p -> { }));
        adapter.resetPosts(posts);
        settle();
        // Different constant states show that each holder has its own background drawable, so
        // tinting one card's frame leaves the other card's colour alone.
        assertNotSame(holder(0).container.getBackground().getConstantState(),
                holder(1).container.getBackground().getConstantState());
        assertNotSame(holder(0).replyIcon.getBackground().getConstantState(),
                holder(1).replyIcon.getBackground().getConstantState());
    }

    @Test
    public void listCallsChangeOnlyTheDisplayedPosts() {
        posts.add(post("Notice", p -> { }));
        posts.add(post("Notice", p -> { }));
        adapter.resetPosts(posts);
        assertEquals(2, adapter.getItemCount());
        // Clearing empties only the displayed list; getAllPosts still holds both posts.
        adapter.clearDisplayedPosts();
        assertEquals(0, adapter.getItemCount());
        assertEquals(2, adapter.getAllPosts().size());
        // replacePosts shows the given copy, and the original list stays the one getAllPosts
        // returns.
        adapter.replacePosts(new ArrayList<>(posts.subList(1, 2)));
        assertEquals(Arrays.asList(posts.get(1)), adapter.getDisplayedPosts());
        settle();
        assertNotNull(holder(0));
        assertSame(posts, adapter.getAllPosts());
    }
}
