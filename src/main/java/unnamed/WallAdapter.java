/*
 * Binds wall posts to RecyclerView cards, with an optional footer row after the last post. For
 * each post card, onBindViewHolder first returns a recycled holder to a neutral state through
 * resetViewHolder. It then branches on the post's CardType string and switches on only the views
 * that kind of card uses. Each branch fills those views from WallPost fields whose meaning changes
 * from type to type: MessageColor, for example, is an image location, a due date, a bus number or
 * a reply flag depending on the card. Taps on a card or its buttons reach the shared
 * WallItemListener with the adapter position read from the tapped view's tag. displayedPosts
 * drives the rows; the footer, likes, comments and search setters each trigger a full rebind.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.bumptech.glide.Glide;
import com.schoola2zlive.R;
import com.schoola2zlive.model.sync.ExamSubjectResult;
import com.schoola2zlive.model.wall.ExamInfo;
import com.schoola2zlive.model.wall.OtherSkillGrade;
import com.schoola2zlive.model.wall.WallPost;
import com.schoola2zlive.view.ProductsansTextView;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * View type 1 is the footer and 2 is a post card. Both holders share the FooterViewHolder type, so
 * the adapter's one generic parameter covers both rows.
 */
public class WallAdapter extends RecyclerView.Adapter<WallAdapter.FooterViewHolder> implements Filterable {
    /**
     * Used during binding for resources, strings, the Volley singleton and Glide, and kept for the
     * adapter's whole lifetime.
     */
    public final Context context;
    /**
     * Holds the caller's list itself, not a copy. Within this class it is read at construction and
     * returned by getAllPosts; rows come from displayedPosts instead.
     */
    public final ArrayList<WallPost> allPosts;
    /**
     * Backs every post row: positions 0 to size-1 map to it, and the footer, when shown, takes
     * position size. It is a separate list, so clearing or replacing it leaves allPosts intact,
     * though both hold the same WallPost objects, which onBindViewHolder writes to.
     */
    public final ArrayList<WallPost> displayedPosts;
    /**
     * When true, getItemCount adds one row after the posts and getItemViewType marks it as the
     * footer. Change it through setShowFooter so the list is rebound.
     */
    public boolean showFooter = false;
    /**
     * Read only by the Gallery branch of onBindViewHolder, together with showComments, to decide
     * which bottom buttons a gallery card shows; setLikesAndComments sets both.
     */
    public boolean showLikes = false;
    public boolean showComments = false;
    /**
     * Handed to every WallItemViewHolder for taps, and called directly by the Advertisement branch
     * to report a post as seen.
     */
    public final WallItemListener itemCallback;
    /**
     * Null until setSearchQuery runs. At each bind it is passed unchanged to highlight on the card
     * text views and on the inflated exam and skill rows.
     */
    public String searchQuery;
    /**
     * Built once in the constructor with this adapter and returned by getFilter on every call.
     */
    public WallPostFilter postFilter;

    public WallAdapter(Context context, ArrayList<WallPost> allPosts, WallItemListener itemCallback) {
        this.allPosts = allPosts;
        displayedPosts = new ArrayList<>();
        // Filling the new list here means the first layout shows every post before anything
        // replaces the shown rows.
        displayedPosts.addAll(this.allPosts);
        this.context = context;
        this.itemCallback = itemCallback;
        postFilter = new WallPostFilter(this);

    }

    /**
     * Empties only the shown rows. allPosts keeps its posts, so resetPosts(getAllPosts()) can
     * bring them back.
     */
    public void clearDisplayedPosts() {
        displayedPosts.clear();
        notifyDataSetChanged();
    }

    /**
     * Looks up every view of list_item_wall once and forwards taps on the card and its buttons to
     * the listener. The layout holds the widgets of all card types at once, and onBindViewHolder
     * decides which of them are visible.
     */
    public static class WallItemViewHolder extends FooterViewHolder implements View.OnClickListener {
        public final WallItemListener callback;
        public final ProductsansTextView attachmentCountText;
        public final ProductsansTextView updateText;
        // Generic
        public final ProductsansTextView titleText;
        public final ProductsansTextView postedByText;
        public final ProductsansTextView postDateText;
        public final ProductsansTextView detailText;
        public final ProductsansTextView replyText;
        public final ProductsansTextView viewMoreText;
        public final View replyDivider;
        public final View titleDivider;
        public final ImageView iconImage;
        public final ImageView readDot;
        public final View container;
        public final ImageView replyIcon;
        public final ImageView updateIcon;
        public final ImageView advtAttachmentIcon;
        public final View bottomIconContainer;
        public final View bottomIconContainer2;
        public final View bottomIconContainer3;
        public final View cardView;
        public final LinearLayout galleryContainer1;
        public final LinearLayout galleryContainer2;
        public final ImageView galleryImage;
        // Volley image requests of the last bind. The next bind cancels them, so a late image
        // can't land on the card that reuses this holder.
        public final ArrayList<ImageLoader.ImageContainer> imageRequests = new ArrayList<>();
        public final RelativeLayout holidayContainer;
        public final ProductsansTextView holidayFromText;
        public final ProductsansTextView holidayToText;
        public final ImageView holidayCancelIcon;
        // Advertisement
        public final ImageView advtImage;
        public final ImageView cancelIcon;
        // Fee
        public final RelativeLayout feeContainer;
        public final ProductsansTextView feeStatusText;
        public final ProductsansTextView feeStatusMsgText;
        public final ProductsansTextView feeAmountText;
        public final ProductsansTextView feeDueDateText;
        public final TextView feeDueDateLabel;
        public final View feeDividerView;
        public final View feeDividerLine;
        public final View feeStatusContainer;
        // Event
        public final LinearLayout eventContainer;
        public final ProductsansTextView eventMonthText;
        public final ProductsansTextView eventDateText;
        public final ProductsansTextView eventDetailText;
        // Reminder
        public final ProductsansTextView feeReminderText;
        // Exam result
        public final RelativeLayout examResultContainer;
        public final ProductsansTextView examSubjectText;
        public final ProductsansTextView examScoreText;
        public final ProductsansTextView examAvgScoreText;
        public final ProductsansTextView examMaxScoreText;
        public final ProductsansTextView examAvgLabel;
        public final ProductsansTextView examMaxLabel;
        public final View examDivider;
        public final LinearLayout examSubjectContainer;
        public final LinearLayout examOtherContainer;

        // New exam result
        public final RelativeLayout examResultMainContainer;
        // Transport attendance
        public final RelativeLayout taContainer;
        public final ProductsansTextView taTimeText;
        public final ProductsansTextView taBusNoLabel;
        public final ProductsansTextView taBusNoText;
        public final ProductsansTextView taLocationText;

        /**
         * The layout must contain every id looked up here, because the listener calls below and
         * the binding code use these fields without null checks.
         */
        public WallItemViewHolder(View itemView, WallItemListener callback) {
            super(itemView);
            this.callback = callback;
            cardView = itemView.findViewById(R.id.wall_cardview);
            feeDividerView = itemView.findViewById(R.id.wall_post_fee_divider);
            readDot = itemView.findViewById(R.id.wall_read_dot_imageview);
            galleryImage = itemView.findViewById(R.id.wall_gallery_imageview);
            iconImage = itemView.findViewById(R.id.wall_icon_imageview);
            cancelIcon = itemView.findViewById(R.id.event_detail_icon_cancel_imageview);
            advtAttachmentIcon = itemView.findViewById(R.id.wall_advt_attachment_imageview);
            advtImage = itemView.findViewById(R.id.wall_advt_imageview);
            replyIcon = itemView.findViewById(R.id.wall_reply_imageview);
            updateIcon = itemView.findViewById(R.id.wall_update_imageview);
            holidayCancelIcon = itemView.findViewById(R.id.wall_holiday_cancel_imageview);

            titleText = itemView.findViewById(R.id.wall_title_textview);
            postedByText = itemView.findViewById(R.id.wall_posted_by_textView);
            postDateText = itemView.findViewById(R.id.wall_post_date_textView);
            detailText = itemView.findViewById(R.id.wall_post_deatil_textview);
            viewMoreText = itemView.findViewById(R.id.wall_view_more_textview);
            replyText = itemView.findViewById(R.id.wall_reply_text_view);

            eventDateText = itemView.findViewById(R.id.event_date_textview);
            eventMonthText = itemView.findViewById(R.id.event_month_textview);
            eventDetailText = itemView.findViewById(R.id.event_detail_textview);

            feeStatusText = itemView.findViewById(R.id.wall_fee_detail_status_textview);
            feeDueDateText = itemView.findViewById(R.id.wall_fee_detail_due_date_textview);
            feeDueDateLabel = itemView.findViewById(R.id.wall_fee_detail_due_date);
            feeAmountText = itemView.findViewById(R.id.wall_fee_detail_fee_amount_textview);
            feeReminderText = itemView.findViewById(R.id.wall_post_fee_reminder_textview);
            feeDividerLine = itemView.findViewById(R.id.wall_fee_divider);
            feeStatusMsgText = itemView.findViewById(R.id.wall_fee_detail_status_msg_textview);

            attachmentCountText = itemView.findViewById(R.id.wall_attachment_count_textview);
            updateText = itemView.findViewById(R.id.wall_update_textview);

            holidayFromText = itemView.findViewById(R.id.wall_holiday_from_date_textview);
            holidayToText = itemView.findViewById(R.id.wall_holiday_to_date_textview);

            examSubjectText = itemView.findViewById(R.id.wall_exam_result_subject_textview);
            examScoreText = itemView.findViewById(R.id.wall_exam_result_score_textview);
            examAvgScoreText = itemView.findViewById(R.id.wall_exam_result_score_avg_textview);
            examMaxScoreText = itemView.findViewById(R.id.wall_exam_result_score_max_textview);
            examAvgLabel = itemView.findViewById(R.id.wall_exam_result_score_avg);
            examMaxLabel = itemView.findViewById(R.id.wall_exam_result_score_max);

            // Transport attendance
            taTimeText = itemView.findViewById(R.id.wall_ta_time_tv);
            taBusNoText = itemView.findViewById(R.id.wall_ta_bus_no_tv);
            taLocationText = itemView.findViewById(R.id.wall_ta_location_tv);
            taBusNoLabel = itemView.findViewById(R.id.wall_ta_bus_no);

            replyDivider = itemView.findViewById(R.id.wall_reply_divider_view);
            titleDivider = itemView.findViewById(R.id.wall_title_divider);
            examDivider = itemView.findViewById(R.id.wall_exam_divider);
            container = itemView.findViewById(R.id.wall_container);
            bottomIconContainer = itemView.findViewById(R.id.wall_bottom_icon_container);
            bottomIconContainer2 = itemView.findViewById(R.id.wall_bottom_icon_container2);
            bottomIconContainer3 = itemView.findViewById(R.id.wall_bottom_icon_container3);
            feeStatusContainer = itemView.findViewById(R.id.wall_fee_detail_status);

            eventContainer = itemView.findViewById(R.id.event_container);
            galleryContainer1 = itemView.findViewById(R.id.wall_gallery_container1);
            galleryContainer2 = itemView.findViewById(R.id.wall_gallery_container2);
            examSubjectContainer = itemView.findViewById(R.id.wall_exam_subject_container);
            examOtherContainer = itemView.findViewById(R.id.wall_exam_other_container);
            feeContainer = itemView.findViewById(R.id.wall_fee_container);
            holidayContainer = itemView.findViewById(R.id.wall_holiday_container);
            examResultContainer = itemView.findViewById(R.id.wall_exam_result_container);
            examResultMainContainer = itemView.findViewById(R.id.wall_exam_result_main_container);
            // Transport attendance container
            taContainer = itemView.findViewById(R.id.wall_ta_container);


            // One listener serves all these views. onClick tells them apart only by passing the
            // tapped view itself on to the callback.
            cardView.setOnClickListener(this);
            viewMoreText.setOnClickListener(this);
            galleryContainer1.setOnClickListener(this);
            galleryContainer2.setOnClickListener(this);
            advtAttachmentIcon.setOnClickListener(this);
            bottomIconContainer2.setOnClickListener(this);
            bottomIconContainer3.setOnClickListener(this);
            bottomIconContainer.setOnClickListener(this);
            advtImage.setOnClickListener(this);
            attachmentCountText.setOnClickListener(this);
            taLocationText.setOnClickListener(this);
            // Set again at the end of onBindViewHolder and inside the delayed runnable of
            // setHtmlTextWithEllipsis, each time after the text may have changed.
            detailText.setTextIsSelectable(true);

        }

        /**
         * The tag must be an Integer, because unboxing a missing tag throws. resetViewHolder
         * writes the bind position on the card and its bottom buttons at each bind, and the
         * transport branch writes it on taLocationText.
         */
        @Override
        public void onClick(View view) {
            int position = (int) view.getTag();
            callback.onItemClick(position, view);
        }
    }

    /**
     * Plain holder for the footer row. It carries no post data, so onBindViewHolder returns early
     * for it.
     */
    public static class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Stores the query and rebinds every row, so highlight runs again with the new value.
     * Narrowing the rows themselves is left to the filter returned by getFilter.
     */
    public void setSearchQuery(String searchQuery) {
        this.searchQuery = searchQuery;
        notifyDataSetChanged();
    }

    /**
     * Example: with three posts and showFooter true, position 3 returns 1 and positions 0 to 2
     * return 2. With showFooter false, no position returns 1.
     */
    @Override
    public int getItemViewType(int position) {
        if (showFooter && position == displayedPosts.size())
            return 1;
        return 2;
    }

    @Override
    public FooterViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Type 1 gets the footer layout; any other value, including 2, gets a full post card.
        if (viewType == 1) {
            final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.wall_footer_item, viewGroup, false);
            return new FooterViewHolder(view);
        }
        final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_wall, viewGroup, false);
        return new WallItemViewHolder(view, itemCallback);
    }

    // Shows the text, then cuts it to three lines with a trailing "..." once it has been laid out,
    // unless the card has lifted the three-line limit that resetViewHolder sets
    public final void setHtmlTextWithEllipsis(final String text, final TextView textView) {
        // The full text is shown at once so the card can lay out. The trim runs 50 ms later,
        // because getLayout returns null until the TextView has been laid out, and a null there
        // throws inside the try and leaves the full text in place.
        textView.setText(text);
        textView.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // With the three-line limit set by resetViewHolder, this cuts when the text
                    // takes four or more lines. Cards that raise maxLines to Integer.MAX_VALUE
                    // never reach the cut.
                    if (textView.getLineCount() > textView.getMaxLines()) {
                        // getLineEnd(2) is the offset just past the third line, since lines count
                        // from zero. Example: a 300-character body whose third line ends at offset
                        // 120 keeps characters 0 to 116 and adds three dots, giving 120
                        // characters. The length check uses the text captured when the runnable
                        // was posted, while the cut is taken from whatever the view holds when it
                        // runs.
                        int lineEndIndex = textView.getLayout().getLineEnd(2);
                        if (lineEndIndex > 0 && lineEndIndex < text.length()) {
                            // The shortened text goes through Html.fromHtml, so any markup left in
                            // it is interpreted again; newlines become <br/> so they survive it.
                            textView.setText(Html.fromHtml(textView.getText().subSequence(0, lineEndIndex - 3).toString().replaceAll("\\n", "<br/>") + "..."));
                        }
                    }
                    textView.setTextIsSelectable(true);
                } catch (Exception e) {

                    // Any failure is printed and the view keeps the text it had. Examples are a
                    // null Layout, or an end offset below 3 that makes subSequence throw.
                    e.printStackTrace();
                }
            }
        }, 50);
    }

    /**
     * Footer rows have no WallItemViewHolder. Returning first keeps displayedPosts.get from being
     * called with the footer position, which equals the list size.
     */
    @Override
    public void onBindViewHolder(FooterViewHolder viewHolder, int position) {
        if (!(viewHolder instanceof WallItemViewHolder)) return;
        // Pixel values from DisplayUtils.dpToPx for 8 and 1, truncated to int. padding1 also
        // scales the Glide target size in the Gallery branch.
        int padding8 = (int) DisplayUtils.dpToPx(8, context.getResources());
        int padding1 = (int) DisplayUtils.dpToPx(1, context.getResources());
        WallItemViewHolder holder = (WallItemViewHolder) viewHolder;
        WallPost wallPost = displayedPosts.get(position);
        // Resetting before any branch runs lets the branches only switch views on: most views a
        // branch makes visible are hidden again here on the next bind, and image loads still
        // pending for the previous post are cancelled.
        resetViewHolder(holder, position);
        // Volley's shared image loader. Each request made with it is stored in
        // holder.imageRequests so the next resetViewHolder can cancel it.
        ImageLoader imageLoader = VolleySingleton.getInstance(context).getImageLoader();
        // Advertisement cards hide the dot again further down, whatever the read flag says.
        if (!wallPost.Message_IsRead) {
            holder.readDot.setVisibility(View.VISIBLE);
        } else {
            holder.readDot.setVisibility(View.GONE);
        }

        // Writes the normalized value back into the post, so a literal "null" string from the data
        // becomes an empty poster name for this bind and for later ones.
        if (wallPost.E_EmpName == null || wallPost.E_EmpName.equalsIgnoreCase("null")) {
            wallPost.E_EmpName = "";
        }

        // Default icon padding and no image. The Advertisement branch shrinks the padding when it
        // loads a logo, and broadcast messages set it to zero.
        holder.iconImage.setPadding(padding8, padding8, padding8, padding8);
        holder.iconImage.setImageResource(0);
        holder.titleText.setText(wallPost.Message_Title);
        // Default attachment label; several card types later replace it with their own count or
        // action text.
        holder.attachmentCountText.setText(wallPost.messageCount + " Attachments");

        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(200);
        // A null body, or the text "null" in any case, clears the detail. Otherwise the four
        // spellings of the br tag become newlines. The matching is case-sensitive, so an
        // upper-case tag stays as written.
        if (wallPost.Message_Body == null || wallPost.Message_Body.equalsIgnoreCase("null")) {
            holder.detailText.setText("");
        } else {
            String details = wallPost.Message_Body
                    .replaceAll("<br />", "\n")
                    .replaceAll("<br>", "\n")
                    .replaceAll("<br/ >", "\n")
                    .replaceAll("<br/>", "\n");
            holder.detailText.setText(details);
            // Sets the same text again and schedules the three-line trim. Branches that replace
            // detailText afterwards are still trimmed by that delayed run, measured against this
            // body's length.
            setHtmlTextWithEllipsis(details, holder.detailText);

        }
        // Default label for the reply button; most branches replace it.
        holder.replyText.setText(R.string.reply);

        holder.postedByText.setText(wallPost.E_EmpName);

        // CardType must not be null and is compared case-insensitively. A type matching none of
        // the branches keeps the reset layout, where the body text stays hidden and only the
        // title, poster and date fields remain.
        if (wallPost.CardType.equalsIgnoreCase("Advertisement")) {
            holder.advtImage.setImageResource(0);
            holder.readDot.setVisibility(View.GONE);
            holder.viewMoreText.setVisibility(View.GONE);
            holder.replyDivider.setVisibility(View.VISIBLE);
            holder.detailText.setVisibility(View.VISIBLE);
            holder.advtImage.setVisibility(View.VISIBLE);
            // Without attachments, Know More sits in the reply button. With attachments, the
            // attachment button and the update button are shown, and the action moves to the
            // update button.
            if (wallPost.messageCount == 0) {
                holder.bottomIconContainer2.setVisibility(View.VISIBLE);
                holder.replyIcon.setImageResource(R.drawable.ic_undo_red_800_18dp);
                holder.replyText.setText("Know More");

            } else {
                holder.bottomIconContainer3.setVisibility(View.VISIBLE);
                holder.bottomIconContainer.setVisibility(View.VISIBLE);
                holder.updateIcon.setImageResource(R.drawable.ic_undo_red_800_18dp);
                holder.updateText.setText("Know More");
            }
            holder.postedByText.setText(wallPost.SchoolName);
            // The advertisement body replaces the text set above. Because maxLines is lifted
            // further down, the pending trim finds no excess lines and leaves the body whole.
            String body = wallPost.Message_Body
                    .replaceAll("<br>", "\n").replaceAll("<br />", "\n")
                    .replaceAll("<br/ >", "\n").replaceAll("<br/>", "\n");
            holder.detailText.setText(body);
            String logo = wallPost.SchoolLogo;
            if (logo != null && logo.length() > 0) {
                if (logo.toLowerCase().contains("sdcard") || logo.contains("Download"))
                    logo = "file://" + logo;
                holder.iconImage.setPadding(padding1, padding1, padding1, padding1);
                // The listener shows no default or error image (resource 0). The returned
                // container is stored so the next bind can cancel it.
                holder.imageRequests.add(imageLoader.get(logo, ImageLoader.getImageListener(holder.iconImage, 0, 0)));
            }
            String url = wallPost.MessageColor;
            if (url != null && url.length() > 0) {
                if (url.toLowerCase().contains("sdcard") || url.contains("Download"))
                    url = "file://" + url;
                holder.imageRequests.add(imageLoader.get(url, ImageLoader.getImageListener(holder.advtImage, 0, 0)));
            }
            holder.postDateText.setText("");
            // Report the advertisement once as seen
            if (wallPost.isDeletedEvent == null || !wallPost.isDeletedEvent.equals("1")) {
                // The flag is set before the callback, so later binds of the same post object skip
                // the report. The callback gets 0 as its first argument, not the adapter position.
                wallPost.isDeletedEvent = "1";
                itemCallback.onPostUpdated(0, wallPost);
            }
            // Advertisement titles scroll instead of ending in an ellipsis. resetViewHolder
            // restores the END ellipsis and deselects the title, which stops the scroll on the
            // next bind.
            holder.titleText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            startMarquee(holder.titleText);
            // The line limit and length filter are lifted so the whole body shows. With maxLines
            // at Integer.MAX_VALUE, the delayed trim in setHtmlTextWithEllipsis never cuts.
            holder.detailText.setMaxLines(Integer.MAX_VALUE);
            FilterArray = new InputFilter[1];
            FilterArray[0] = new InputFilter.LengthFilter(Integer.MAX_VALUE);
            holder.detailText.setFilters(FilterArray);
            applyCardColor(holder, context.getResources().getColor(R.color.card_bg_advt));

        } else if (wallPost.CardType.equalsIgnoreCase("StudentMigration")) {
            String formattedDate = DateTimeUtils.toDisplayDate("EEE dd MMM yyyy h:mm a", wallPost.CreateDate + " " + wallPost.CreateTime);
            // A Message_Type of TC, in any case, picks its own icon; every other value shows the
            // migration icon.
            if (wallPost.Message_Type.equalsIgnoreCase("TC")) {
                holder.iconImage.setImageResource(R.drawable.ic_tc);
            } else {
                holder.iconImage.setImageResource(R.drawable.ic_migration);
            }
            holder.postedByText.setText(wallPost.E_EmpName);
            holder.postDateText.setText(formattedDate);
            String body = wallPost.Message_Body
                    .replaceAll("<br>", "\n").replaceAll("<br />", "\n")
                    .replaceAll("<br/ >", "\n").replaceAll("<br/>", "\n");
            holder.detailText.setText(body);
            holder.replyDivider.setVisibility(View.VISIBLE);
            holder.detailText.setVisibility(View.VISIBLE);
            holder.bottomIconContainer2.setVisibility(View.VISIBLE);
            holder.replyIcon.setImageResource(R.drawable.ic_undo_red_800_18dp);
            holder.replyText.setText("View");
            applyCardColor(holder, context.getResources().getColor(R.color.card_bg_migration));
        } else {
            // Fee cards read several fields in their own sense: MessageColor is the due date,
            // isDeletedEvent the payment status, CreateTime the amount and MessageCreatedOn the
            // creation time.
            if (wallPost.CardType.equalsIgnoreCase("Fee")) {
                holder.feeReminderText.setVisibility(View.VISIBLE);
                holder.feeContainer.setVisibility(View.VISIBLE);
                holder.detailText.setVisibility(View.VISIBLE);
                holder.cancelIcon.setVisibility(View.INVISIBLE);
                String dueDate = DateTimeUtils.convertDate("dd.MM.yyyy", "EEE, dd MMM yy", wallPost.MessageColor);
                String status = wallPost.isDeletedEvent;
                // Status colours: red by default and for the closed states, blue for Due, green
                // for Paid. The closed states are both spellings of cancelled, plus expired,
                // deleted and deactivated, and they also reveal the status message line.
                String color = "#FF0000";
                String createDate = wallPost.MessageCreatedOn;
                createDate = DateTimeUtils.toDisplayDate("EEE dd MMM yyyy h:mm a", createDate);
                if (wallPost.isDeletedEvent.equalsIgnoreCase("Cancelled") || wallPost.isDeletedEvent.equalsIgnoreCase("Expired") || wallPost.isDeletedEvent.equalsIgnoreCase("Deleted") ||
                        wallPost.isDeletedEvent.equalsIgnoreCase("Canceled") || wallPost.isDeletedEvent.equalsIgnoreCase("Deactivated")) {
                    holder.feeStatusMsgText.setVisibility(View.VISIBLE);
                } else if (wallPost.isDeletedEvent.equalsIgnoreCase("Due")) {
                    color = "#0000FF";
                } else if (wallPost.isDeletedEvent.equalsIgnoreCase("Paid")) {
                    color = "#00FF00";
                }
                // The status is wrapped in a font tag and rendered with Html.fromHtml, so a status
                // of Due shows the word Due in blue. Newlines become br tags first, since fromHtml
                // treats a plain newline as a space.
                status = "<font color = \"" + color + "\">" + status + "</font>";
                String body = status.replaceAll("\\n", "<br/>");
                holder.feeStatusText.setText(Html.fromHtml(body));
                // DecimalFormat uses only the last grouping interval of a pattern, so this groups
                // by threes with two fixed decimals. In a locale with comma grouping, 1234567.5
                // becomes 1,234,567.50, and 0.5 becomes .50 because no integer digit is required.
                DecimalFormat formatter = new DecimalFormat("##,##,##,###.00");
                // CreateTime must hold a number here. Double.parseDouble throws
                // NumberFormatException on anything else, and the bind fails.
                double amount = Double.parseDouble(wallPost.CreateTime);
                holder.feeAmountText.setText(formatter.format(amount));
                holder.feeDueDateText.setText(dueDate);
                holder.postDateText.setText(createDate);
                // Only a Due status offers Pay Now with the payment icon; every other status gets
                // View.
                if (wallPost.isDeletedEvent.equalsIgnoreCase("Due")) {
                    holder.replyText.setText("Pay Now");
                    holder.replyIcon.setImageResource(R.drawable.ic_payment_red);
                } else {
                    holder.replyIcon.setImageResource(R.drawable.ic_undo_red_800_18dp);
                    holder.replyText.setText("View");
                }
                holder.iconImage.setImageResource(R.drawable.ic_fee);
                applyCardColor(holder, context.getResources().getColor(R.color.card_bg_fee));
                holder.replyDivider.setVisibility(View.VISIBLE);
                holder.bottomIconContainer2.setVisibility(View.VISIBLE);

            } else if (wallPost.CardType.equalsIgnoreCase("Fees Reminder")) {
                // The reminder reuses the fee container but hides the due date and status parts,
                // which resetViewHolder shows again for the next card. MessageColor goes into the
                // amount field as plain text, with no number formatting.
                holder.feeDueDateLabel.setVisibility(View.GONE);
                holder.feeDueDateText.setVisibility(View.GONE);
                holder.feeStatusText.setVisibility(View.GONE);
                holder.feeStatusContainer.setVisibility(View.GONE);
                holder.feeReminderText.setVisibility(View.VISIBLE);
                holder.feeContainer.setVisibility(View.VISIBLE);
                holder.detailText.setVisibility(View.VISIBLE);
                holder.cancelIcon.setVisibility(View.INVISIBLE);
                String createDate = DateTimeUtils.toDisplayDate("yyyy-MM-dd hh:mm a",
                        DateTimeUtils.convertDate("yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd hh:mm a", wallPost.CreateDate));
                holder.feeAmountText.setText(wallPost.MessageColor);
                holder.postDateText.setText(createDate);
                holder.replyIcon.setImageResource(R.drawable.ic_undo_red_800_18dp);
                holder.replyText.setText("View");
                holder.iconImage.setImageResource(R.drawable.ic_fee);
                applyCardColor(holder, context.getResources().getColor(R.color.card_bg_fee));
                holder.replyDivider.setVisibility(View.VISIBLE);
                holder.bottomIconContainer2.setVisibility(View.VISIBLE);


            } else if (wallPost.CardType.equalsIgnoreCase("Fees Receipt")) {
                applyCardColor(holder, context.getResources().getColor(R.color.card_bg_fee_receipt));
                holder.postedByText.setVisibility(View.VISIBLE);
                holder.detailText.setVisibility(View.VISIBLE);
                holder.replyDivider.setVisibility(View.VISIBLE);
                holder.postedByText.setText(wallPost.E_EmpName);
                holder.iconImage.setImageResource(0);
                String formattedDateString = DateTimeUtils.toDisplayDate("yyyy-MM-dd hh:mm a", DateTimeUtils.convertDate("yyyyMMddHHmmss", "yyyy-MM-dd hh:mm a", wallPost.MessageCreatedOn));
                holder.postDateText.setText(formattedDateString);
                holder.bottomIconContainer2.setVisibility(View.VISIBLE);
                holder.replyIcon.setImageResource(R.drawable.ic_attachment_green);
                holder.iconImage.setImageResource(R.drawable.ic_fee_receipt);
                holder.replyText.setText("Attachment");
                holder.detailText.setMaxLines(Integer.MAX_VALUE);
                FilterArray = new InputFilter[1];
                FilterArray[0] = new InputFilter.LengthFilter(Integer.MAX_VALUE);
                holder.detailText.setFilters(FilterArray);
                // IsAdmin marks the receipt as cancelled. Otherwise a messageCount of exactly 1
                // marks a declined transaction, and any other count leaves the line hidden, as the
                // reset left it.
                if (wallPost.IsAdmin) {
                    holder.feeReminderText.setVisibility(View.VISIBLE);
                    holder.feeReminderText.setText("Receipt Canceled");
                    holder.feeReminderText.setTextColor(Color.RED);
                } else {
                    if (wallPost.messageCount == 1) {
                        holder.feeReminderText.setVisibility(View.VISIBLE);
                        holder.feeReminderText.setText("Transaction declined");
                        holder.feeReminderText.setTextColor(Color.RED);
                    }
                }
            } else if (wallPost.CardType.equalsIgnoreCase("Fees Refund")) {
                // Refund cards are laid out like receipts, but the red status line is always
                // hidden.
                applyCardColor(holder, context.getResources().getColor(R.color.card_bg_fee_receipt));
                holder.postedByText.setVisibility(View.VISIBLE);
                holder.detailText.setVisibility(View.VISIBLE);
                holder.replyDivider.setVisibility(View.VISIBLE);
                holder.postedByText.setText(wallPost.E_EmpName);
                holder.iconImage.setImageResource(0);
                String formattedDateString = DateTimeUtils.toDisplayDate("yyyy-MM-dd hh:mm a", DateTimeUtils.convertDate("yyyyMMddHHmmss", "yyyy-MM-dd hh:mm a", wallPost.MessageCreatedOn));
                holder.postDateText.setText(formattedDateString);
                holder.bottomIconContainer2.setVisibility(View.VISIBLE);
                holder.replyIcon.setImageResource(R.drawable.ic_attachment_green);
                holder.iconImage.setImageResource(R.drawable.ic_fee_receipt);
                holder.replyText.setText("Attachment");
                holder.detailText.setMaxLines(Integer.MAX_VALUE);
                FilterArray = new InputFilter[1];
                FilterArray[0] = new InputFilter.LengthFilter(Integer.MAX_VALUE);
                holder.detailText.setFilters(FilterArray);
                holder.feeReminderText.setVisibility(View.GONE);
            } else if (wallPost.CardType.equalsIgnoreCase("MessageQueue")) {
                holder.eventContainer.setVisibility(View.VISIBLE);
                String formattedDate = DateTimeUtils.toDisplayDate("EEE dd MMM yyyy h:mm a", wallPost.CreateDate + " " + wallPost.CreateTime);
                holder.postDateText.setText(formattedDate);
                // MessageColor is split on single spaces: token 0 fills the day field and token 1
                // the month field. The value therefore needs at least two tokens, or the array
                // index throws.
                String[] dateArray = wallPost.MessageColor.split(" ");
                holder.eventDetailText.setText(wallPost.Message_Body);
                holder.eventMonthText.setText(dateArray[1]);
                holder.eventDateText.setText(dateArray[0]);
                holder.iconImage.setImageResource(R.drawable.ic_mq);
                applyCardColor(holder, context.getResources().getColor(R.color.card_bg_mq));
                holder.replyDivider.setVisibility(View.VISIBLE);
                holder.bottomIconContainer2.setVisibility(View.VISIBLE);
                holder.replyIcon.setImageResource(R.drawable.ic_undo_red_800_18dp);
                holder.replyText.setText("View");

            } else if (wallPost.CardType.equalsIgnoreCase("Message")) {
                holder.replyDivider.setVisibility(View.VISIBLE);
                applyCardColor(holder, context.getResources().getColor(R.color.card_bg_message));
                // Message cards choose between Reply and View: Reply only when isDeletedEvent is
                // not "0" and MessageColor is not "1". Example: isDeletedEvent "1" with
                // MessageColor "0" gives Reply, while isDeletedEvent "0" gives View whatever
                // MessageColor holds.
                int actionIcon;
                String actionText;
                if (!wallPost.isDeletedEvent.equals("0") && !wallPost.MessageColor.equals("1")) {
                    actionIcon = R.drawable.ic_reply_green_800_18dp;
                    actionText = "Reply";
                } else {
                    actionIcon = R.drawable.ic_undo_red_800_18dp;
                    actionText = "View";
                }
                // The action label sits in the reply button without attachments, else in the update button
                TextView actionTextView;
                if (wallPost.messageCount == 0) {
                    holder.bottomIconContainer2.setVisibility(View.VISIBLE);
                    holder.replyIcon.setImageResource(actionIcon);
                    holder.replyText.setText(actionText);
                    // Keeping the chosen label view lets the broadcast, leave and parent-message
                    // cases below overwrite the label in whichever button was picked here.
                    actionTextView = holder.replyText;

                } else {
                    holder.bottomIconContainer.setVisibility(View.VISIBLE);
                    holder.bottomIconContainer3.setVisibility(View.VISIBLE);
                    holder.updateIcon.setImageResource(actionIcon);
                    holder.updateText.setText(actionText);
                    actionTextView = holder.updateText;
                }
                // Broadcast posts (IsAdmin) override the colour, label, sender and icon. The reply
                // icon is set even when the update button is the one holding the label.
                if (wallPost.IsAdmin) {
                    String appName = context.getString(R.string.app_request);
                    // Two known app_request values map to their own short sender labels; any other
                    // value falls back to a third label.
                    String appText = appName.equalsIgnoreCase("eSchoolPlus") ? "ESCHOOL" : appName.equalsIgnoreCase("EduLift") ? "EduLift" : "MYLY";
                    applyCardColor(holder, context.getResources().getColor(R.color.card_bg_myly_broadcast));
                    actionTextView.setText("View");
                    holder.replyIcon.setImageResource(R.drawable.ic_undo_red_800_18dp);
                    holder.postedByText.setText(appText);
                    holder.iconImage.setPadding(0, 0, 0, 0);
                    holder.iconImage.setBackgroundColor(Color.TRANSPARENT);
                    // Before Lollipop, getDrawable has no theme parameter, so the one-argument
                    // form is used there. From Lollipop on, the drawable is resolved against the
                    // context theme.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        holder.iconImage.setImageDrawable(this.context.getResources().getDrawable(R.drawable.ic_messages_icon_broadcast));
                    } else {
                        holder.iconImage.setImageDrawable(this.context.getResources().getDrawable(R.drawable.ic_messages_icon_broadcast, this.context.getTheme()));
                    }
                    // Broadcast messages always act as "View". These reassignments carry into the
                    // non-parent-message branch below, which reads actionText and actionIcon
                    // again.
                    actionText = "View";
                    actionIcon = R.drawable.ic_undo_red_800_18dp;
                } else
                    holder.iconImage.setImageResource(R.drawable.ic_message2_circle);
                // A title of Leave Application, in any case, overrides the colour, date format and
                // sender. Both buttons get the View icon, since either of them may be the visible
                // one.
                if (wallPost.Message_Title.equalsIgnoreCase("Leave Application")) {
                    applyCardColor(holder, context.getResources().getColor(R.color.card_bg_mq));
                    String formattedDate = DateTimeUtils.toDisplayDate("dd MMM yyyy h:mm a", wallPost.CreateDate + " " + wallPost.CreateTime);
                    holder.postDateText.setText(formattedDate);
                    actionTextView.setText("View");
                    holder.replyIcon.setImageResource(R.drawable.ic_undo_red_800_18dp);
                    holder.postedByText.setText(wallPost.PostedBy);
                    holder.updateIcon.setImageResource(R.drawable.ic_undo_red_800_18dp);
                    holder.iconImage.setImageResource(R.drawable.ic_leave_application);
                    String Status = wallPost.isDeletedEvent;
                    if (Status != null && Status.equals("1"))
                        holder.iconImage.setImageResource(R.drawable.ic_leave_application);

                } else if (!wallPost.Message_Type.equalsIgnoreCase("parent message")) {
                    String formattedDate;
                    // Special Request picks its buttons again from messageCount, so it does not
                    // depend on the choice made above.
                    if (wallPost.Message_Type.equalsIgnoreCase("Special Request")) {

                        applyCardColor(holder, context.getResources().getColor(R.color.card_bg_special_request));
                        formattedDate = DateTimeUtils.toDisplayDate("dd MMM yyyy hh:mm a", wallPost.CreateDate + " " + wallPost.CreateTime);
                        holder.postDateText.setText(formattedDate);
                        // Counts below two take the singular: 0 and 1 give Attachment, 2 gives
                        // Attachments.
                        String attachments = wallPost.messageCount + "";
                        if (wallPost.messageCount > 1)
                            attachments = attachments + " Attachments";
                        else
                            attachments = attachments + " Attachment";
                        holder.attachmentCountText.setText(attachments);
                        if (wallPost.messageCount == 0) {
                            holder.bottomIconContainer2.setVisibility(View.VISIBLE);
                            holder.replyIcon.setImageResource(R.drawable.ic_undo_red_800_18dp);
                            holder.replyText.setText("View");
                        } else {
                            holder.bottomIconContainer3.setVisibility(View.VISIBLE);
                            holder.bottomIconContainer.setVisibility(View.VISIBLE);
                            holder.updateIcon.setImageResource(R.drawable.ic_undo_red_800_18dp);
                            holder.updateText.setText("View");

                        }
                        holder.iconImage.setImageResource(R.drawable.ic_sr);
                        holder.postedByText.setText(wallPost.PostedBy);

                    } else {
                        // Other non-parent messages also write the action into the update button.
                        // When IsAdmin reassigned it above, the broadcast View values are used
                        // here.
                        holder.updateIcon.setImageResource(actionIcon);
                        holder.updateText.setText(actionText);
                        formattedDate = DateTimeUtils.toDisplayDate("EEE dd MMM yyyy h:mm a", wallPost.CreateDate + " " + wallPost.CreateTime);
                        holder.postDateText.setText(formattedDate);
                    }
                } else {
                    // Parent messages join the trimmed date and time with one space.
                    // isDeletedEvent "1" also picks the compose colour and a date format without
                    // the weekday.
                    String time = wallPost.CreateDate.trim() + " " + wallPost.CreateTime.trim();
                    if (wallPost.isDeletedEvent.equals("1")) {
                        applyCardColor(holder, context.getResources().getColor(R.color.card_bg_compose_message));
                        time = DateTimeUtils.toDisplayDate("dd MMM yyyy h:mm a", time);
                    } else {
                        time = DateTimeUtils.toDisplayDate("EEE dd MMM yyyy h:mm a", time);
                    }
                    String parentActionText;
                    int parentActionIcon;
                    // Logs the reply flag at error level on every bind of a parent message.
                    Log.e("Wall", "parent message " + wallPost.MessageColor);
                    // Here MessageColor alone decides: "0" gives View and anything else Reply,
                    // replacing the label chosen earlier.
                    if (wallPost.MessageColor.equals("0")) {
                        parentActionText = "View";
                        parentActionIcon = R.drawable.ic_undo_red_800_18dp;
                    } else {
                        parentActionText = "Reply";
                        parentActionIcon = R.drawable.ic_reply_green_800_18dp;
                    }
                    holder.postDateText.setText(time);
                    actionTextView.setText(parentActionText);
                    holder.replyIcon.setImageResource(parentActionIcon);

                    holder.postedByText.setText(wallPost.PostedBy);
                    holder.iconImage.setImageResource(R.drawable.ic_message2_circle);
                }
                holder.detailText.setVisibility(View.VISIBLE);

            } else if (wallPost.CardType.equalsIgnoreCase("Event")) {
                // MessageCreatedOn is split on spaces, and tokens 1 and 2 fill the day and month
                // fields, so the value needs at least three tokens.
                String[] dateArray = wallPost.MessageCreatedOn.split(" ");
                String status = wallPost.isDeletedEvent;
                String eventBody;
                // isDeletedEvent "1" marks a cancelled event: a red notice line is put before the
                // body and the cancel icon is shown. resetViewHolder makes that icon INVISIBLE
                // again on the next bind.
                if (status != null && status.equals("1")) {
                    status = "<font color = \"#FF0000\">Event cancelled</font><br/>";
                    eventBody = status + wallPost.Message_Body;
                    holder.cancelIcon.setVisibility(View.VISIBLE);
                } else {
                    eventBody = wallPost.Message_Body;
                }
                holder.eventContainer.setVisibility(View.VISIBLE);
                String time = wallPost.CreateDate;
                // Events of today show only their time
                if (time.equals(DateTimeUtils.currentDate("EEE, dd MMM")))
                    time = wallPost.CreateTime;
                holder.postDateText.setText(time);
                // Newlines become br tags because Html.fromHtml folds a plain newline into a
                // space.
                String body = eventBody.replaceAll("\\n", "<br/>");
                holder.eventDetailText.setText(Html.fromHtml(body));
                holder.eventMonthText.setText(dateArray[2]);
                holder.eventDateText.setText(dateArray[1]);
                holder.iconImage.setImageResource(R.drawable.ic_holiday);
                applyCardColor(holder, context.getResources().getColor(R.color.card_bg_event));
                holder.replyDivider.setVisibility(View.VISIBLE);
                holder.bottomIconContainer2.setVisibility(View.VISIBLE);
                holder.replyIcon.setImageResource(R.drawable.ic_undo_red_800_18dp);
                holder.replyText.setText("View");

            } else if (wallPost.CardType.equalsIgnoreCase("Gallery")) {
                // Gallery cards show MessageCreatedOn as the image count on the reply button. They
                // reuse Message_Type, messageCount, MessageColor and isDeletedEvent for the like
                // and comment state.
                holder.iconImage.setImageResource(R.drawable.ic_gallery);
                holder.viewMoreText.setVisibility(View.GONE);
                String time = wallPost.CreateDate + " " + wallPost.CreateTime;
                time = DateTimeUtils.toDisplayDate("ddMMyyyy h:mm a", time);
                holder.postDateText.setText(time);
                holder.titleText.setText(wallPost.Message_Title);
                holder.galleryImage.setVisibility(View.VISIBLE);
                String images = wallPost.MessageCreatedOn + " Images";
                holder.replyText.setText(images);
                String logo = wallPost.SchoolLogo;
                // A non-blank SchoolLogo is loaded with Glide at a target size scaled by padding1
                // (600 by 200 times that value). Otherwise SchoolOldlogo goes through the Volley
                // loader.
                if (logo != null && logo.trim().length() != 0) {
                    Glide.with(context)
                            .load(wallPost.SchoolLogo)
                            .override(600 * padding1, 200 * padding1)
                            .fitCenter()
                            .into(holder.galleryImage);

                } else {
                    // Spaces in the old logo URL are percent-encoded; every other character passes
                    // as it is.
                    String logoUrl = wallPost.SchoolOldlogo.replace(" ", "%20");
                    // Clearing first cancels any Glide load left on this ImageView from an earlier
                    // bind, which could otherwise replace the Volley image when it finishes.
                    Glide.clear(holder.galleryImage);
                    holder.imageRequests.add(imageLoader.get(logoUrl, ImageLoader.getImageListener(holder.galleryImage, 0, 0)));

                }
                applyCardColor(holder, context.getResources().getColor(R.color.card_bg_gallery));
                holder.replyIcon.setImageResource(R.drawable.ic_undo_red_800_18dp);

                // Likes: a Message_Type of "1" picks the red thumb and anything else the green
                // one. messageCount is read as the like count here.
                if (showLikes) {
                    holder.replyDivider.setVisibility(View.VISIBLE);
                    holder.bottomIconContainer.setVisibility(View.VISIBLE);
                    int iconLike = wallPost.Message_Type.equals("1") ? R.drawable.ic_thumb_up_red_800_18dp : R.drawable.ic_thumb_up_green_800_18dp;
                    holder.advtAttachmentIcon.setImageResource(iconLike);
                    holder.attachmentCountText.setText(wallPost.messageCount + " Likes");
                }

                // Comments: a MessageColor of "0" picks the green message icon and anything else
                // the red one. isDeletedEvent is shown as the comment count.
                if (showComments) {
                    holder.bottomIconContainer3.setVisibility(View.VISIBLE);
                    holder.bottomIconContainer2.setVisibility(View.VISIBLE);
                    holder.bottomIconContainer.setVisibility(View.VISIBLE);
                    int iconUpdate = wallPost.MessageColor.equals("0") ? R.drawable.ic_message_green_800_18dp : R.drawable.ic_message_red_800_18dp;
                    holder.updateIcon.setImageResource(iconUpdate);

                    holder.updateText.setText(wallPost.isDeletedEvent + " Comments");

                }
                // Resulting buttons: likes and comments together show all three; likes only hides
                // the reply button and puts the image count on the update button; comments only
                // keeps the three shown above; neither hides all three.
                if (showLikes && showComments) {
                    holder.bottomIconContainer.setVisibility(View.VISIBLE);
                } else if (showLikes && !showComments) {
                    holder.bottomIconContainer2.setVisibility(View.GONE);
                    holder.bottomIconContainer3.setVisibility(View.VISIBLE);
                    holder.updateIcon.setImageResource(R.drawable.ic_undo_red_800_18dp);
                    holder.updateText.setText(images);

                } else if (!showLikes && !showComments) {
                    // Without likes and comments the whole gallery is the only click target
                    holder.bottomIconContainer.setVisibility(View.GONE);
                    // The container hidden just above, together with these two, covers all three
                    // bottom buttons.
                    holder.bottomIconContainer3.setVisibility(View.GONE);
                    holder.bottomIconContainer2.setVisibility(View.GONE);
                }
            } else if (wallPost.CardType.equalsIgnoreCase("Assignment")) {
                String time = wallPost.MessageCreatedOn;
                time = DateTimeUtils.toDisplayDate("yyyy-MM-dd hh:mm a", DateTimeUtils.convertDate("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm a", time));
                holder.postDateText.setText(time);
                holder.replyDivider.setVisibility(View.VISIBLE);
                holder.bottomIconContainer2.setVisibility(View.VISIBLE);
                holder.replyIcon.setImageResource(R.drawable.ic_undo_red_800_18dp);
                holder.replyText.setText("View");
                holder.detailText.setVisibility(View.VISIBLE);
                // The title joins type and title with a hyphen. Classwork, in any case, gets its
                // own colour and icon; every other type gets the homework look.
                holder.titleText.setText(wallPost.Message_Type + "-" + wallPost.Message_Title);
                if (wallPost.Message_Type.equalsIgnoreCase("Classwork")) {
                    applyCardColor(holder, context.getResources().getColor(R.color.card_bg_assignment_classwork));
                    holder.iconImage.setImageResource(R.drawable.ic_classwork);
                } else {
                    applyCardColor(holder, context.getResources().getColor(R.color.card_bg_assignment_homework));
                    holder.iconImage.setImageResource(R.drawable.ic_assignment);
                }

            } else if (wallPost.CardType.equalsIgnoreCase("NewsLetter")) {
                String time = wallPost.MessageCreatedOn;
                time = DateTimeUtils.toDisplayDate("yyyy-MM-dd hh:mm a", DateTimeUtils.convertDate("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm a", time));
                holder.postDateText.setText(time);
                applyCardColor(holder, context.getResources().getColor(R.color.card_bg_circular));
                holder.replyDivider.setVisibility(View.VISIBLE);
                holder.bottomIconContainer2.setVisibility(View.VISIBLE);
                holder.replyIcon.setImageResource(R.drawable.ic_undo_red_800_18dp);

                holder.replyText.setText("View");
                holder.iconImage.setImageResource(R.drawable.ic_notice);
                holder.detailText.setVisibility(View.VISIBLE);

            } else if (wallPost.CardType.equalsIgnoreCase("Notice")) {
                String time = wallPost.MessageCreatedOn;
                time = DateTimeUtils.toDisplayDate("yyyy-MM-dd hh:mm a", DateTimeUtils.convertDate("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm a", time));
                holder.postDateText.setText(time);
                applyCardColor(holder, context.getResources().getColor(R.color.card_bg_notice));


                holder.replyDivider.setVisibility(View.VISIBLE);
                holder.bottomIconContainer2.setVisibility(View.VISIBLE);
                holder.replyIcon.setImageResource(R.drawable.ic_undo_red_800_18dp);

                holder.replyText.setText("View");
                holder.iconImage.setImageResource(R.drawable.ic_notice2);
                holder.detailText.setVisibility(View.VISIBLE);

            } else if (wallPost.CardType.equalsIgnoreCase("Holiday")) {
                // Holiday cards read MessageColor as the start date and Message_Body as the end
                // date, both in the T-separated form. The reply row is hidden, and the body stays
                // hidden as the reset left it.
                applyCardColor(holder, context.getResources().getColor(R.color.card_bg_event));
                String createDate = wallPost.CreateDate;
                String fromDate = wallPost.MessageColor;
                String toDate = wallPost.Message_Body;
                createDate = DateTimeUtils.toDisplayDate("yyyy-MM-dd hh:mm a", DateTimeUtils.convertDate("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm a", createDate));
                fromDate = DateTimeUtils.convertDate("yyyy-MM-dd'T'HH:mm:ss", "E, dd MMMM yyyy", fromDate);
                toDate = DateTimeUtils.convertDate("yyyy-MM-dd'T'HH:mm:ss", "E, dd MMMM yyyy", toDate);
                holder.replyDivider.setVisibility(View.GONE);
                holder.bottomIconContainer2.setVisibility(View.GONE);
                holder.holidayContainer.setVisibility(View.VISIBLE);
                holder.postDateText.setText(createDate);
                holder.holidayFromText.setText(fromDate);
                holder.holidayToText.setText(toDate);
                holder.postedByText.setText(wallPost.PostedBy);
                holder.replyIcon.setImageResource(R.drawable.ic_undo_red_800_18dp);
                holder.iconImage.setImageResource(R.drawable.ic_event);
                // isDeletedEvent "0" shows the holiday cancel icon. It is set both ways here
                // because resetViewHolder does not touch this icon.
                if (wallPost.isDeletedEvent.equals("0")) {
                    holder.holidayCancelIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.holidayCancelIcon.setVisibility(View.GONE);
                }
                // Holiday titles scroll the same way advertisement titles do.
                holder.titleText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                startMarquee(holder.titleText);


            } else if (wallPost.CardType.equalsIgnoreCase("Time Table")) {
                String createDate = wallPost.CreateDate;
                // Time Table dates use the digits-only yyyyMMddHHmmss form, as do the creation
                // times of Fees Receipt and Fees Refund cards.
                createDate = DateTimeUtils.toDisplayDate("yyyy-MM-dd hh:mm a", DateTimeUtils.convertDate("yyyyMMddHHmmss", "yyyy-MM-dd hh:mm a", createDate));
                holder.postDateText.setText(createDate);
                holder.replyText.setText("View");
                holder.postedByText.setText(wallPost.PostedBy);
                holder.postedByText.setVisibility(View.VISIBLE);
                holder.detailText.setVisibility(View.VISIBLE);
                holder.replyDivider.setVisibility(View.VISIBLE);
                holder.bottomIconContainer2.setVisibility(View.VISIBLE);
                holder.iconImage.setImageResource(R.drawable.ic_timetable);
                holder.replyIcon.setImageResource(R.drawable.ic_undo_red_800_18dp);
                applyCardColor(holder, context.getResources().getColor(R.color.card_bg_timetable));
            } else if (wallPost.CardType.equalsIgnoreCase("Exam")) {
                String createDate = wallPost.MessageCreatedOn;
                // Everything from the first dot on is dropped, so fractional seconds cannot stop
                // the T-separated pattern from matching. Without a dot, the value passes
                // unchanged.
                int indexOf = createDate.indexOf(".");
                if (indexOf > -1) createDate = createDate.substring(0, indexOf);
                createDate = DateTimeUtils.toDisplayDate("yyyy-MM-dd hh:mm a", DateTimeUtils.convertDate("yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd hh:mm a", createDate));
                holder.postDateText.setText(createDate);
                holder.postedByText.setText(wallPost.PostedBy);
                holder.replyDivider.setVisibility(View.VISIBLE);
                holder.attachmentCountText.setText(wallPost.messageCount + " Attachments");
                holder.attachmentCountText.setVisibility(View.VISIBLE);
                holder.advtAttachmentIcon.setVisibility(View.VISIBLE);
                holder.postedByText.setVisibility(View.VISIBLE);
                holder.detailText.setVisibility(View.VISIBLE);
                holder.iconImage.setImageResource(R.drawable.ic_exam_icon);

                applyCardColor(holder, context.getResources().getColor(R.color.card_bg_exam));
                // isDeletedEvent "0" lists the exam subjects from examInfoArrayList. Any other
                // value shows MessageColor as the body, rendered from HTML and then reduced to
                // plain text, and renders the title from HTML.
                if (wallPost.isDeletedEvent.equals("0")) {
                    populateExamInfo(holder.examSubjectContainer, position);
                    holder.examSubjectContainer.setVisibility(View.VISIBLE);
                    holder.examDivider.setVisibility(View.VISIBLE);
                } else {
                    holder.detailText.setText(Html.fromHtml(wallPost.MessageColor).toString());
                    holder.titleText.setText(Html.fromHtml(wallPost.Message_Title));
                }
                // No attachments gives a single View button. With attachments, the attachment and
                // update buttons show, and View moves to the update button.
                if (wallPost.messageCount == 0) {
                    holder.bottomIconContainer2.setVisibility(View.VISIBLE);
                    holder.replyIcon.setImageResource(R.drawable.ic_undo_red_800_18dp);
                    holder.replyText.setText("View");
                } else {
                    holder.bottomIconContainer3.setVisibility(View.VISIBLE);
                    holder.bottomIconContainer.setVisibility(View.VISIBLE);
                    holder.updateIcon.setImageResource(R.drawable.ic_undo_red_800_18dp);
                    holder.updateText.setText("View");
                }
            } else if (wallPost.CardType.equalsIgnoreCase("Exam Result")) {
                applyCardColor(holder, context.getResources().getColor(R.color.card_bg_result));
                holder.postedByText.setText(wallPost.PostedBy);
                holder.postedByText.setVisibility(View.VISIBLE);
                holder.detailText.setVisibility(View.VISIBLE);
                holder.examResultContainer.setVisibility(View.VISIBLE);
                holder.replyDivider.setVisibility(View.VISIBLE);
                holder.bottomIconContainer2.setVisibility(View.VISIBLE);
                holder.replyIcon.setImageResource(R.drawable.ic_undo_red_800_18dp);
                // Three result layouts, chosen by exact, case-sensitive Message_Type: the two
                // Other Exam Result values list skill grades, Exam Result New shows one subject's
                // score, and anything else shows the score with average, top score and maximum
                // marks.
                if (wallPost.Message_Type.equals("Other Exam Result") || wallPost.Message_Type.equals("Other Exam Result New")) {
                    holder.examOtherContainer.setVisibility(View.VISIBLE);
                    holder.examSubjectText.setText(wallPost.Message_Category);
                    holder.detailText.setText(wallPost.Message_Body);
                    populateSkillGrades(holder.examOtherContainer, position);
                } else if (wallPost.Message_Type.equals("Exam Result New")) {
                    holder.examResultMainContainer.setVisibility(View.VISIBLE);
                    ExamSubjectResult examSubjectResult = wallPost.examSubjectResult;
                    if (examSubjectResult != null) {
                        holder.examSubjectText.setText(examSubjectResult.getSubjectName());
                        holder.examScoreText.setText("" + examSubjectResult.getExamStudentResultScore());
                        // isDeletedEvent "1" shows the average and top score. Otherwise the
                        // average label is reused for the most common grade and the top-score pair
                        // is hidden; resetViewHolder restores that label's text and visibility.
                        if (wallPost.isDeletedEvent.equals("1")) {
                            holder.examAvgScoreText.setText("" + examSubjectResult.getExamSubjectResultAverageScore());
                            holder.examMaxScoreText.setText("" + examSubjectResult.getExamSubjectResultMaxScore());
                        } else {
                            holder.examAvgLabel.setText("Most Students Scored: ");
                            holder.examAvgScoreText.setText("" + examSubjectResult.getGrade());
                            holder.examMaxLabel.setVisibility(View.GONE);
                            holder.examMaxScoreText.setVisibility(View.GONE);
                        }
                    }
                    // Admin posts keep the score views and add a note line to the body. Other
                    // posts hide all four, leaving only subject and student score.
                    if (wallPost.IsAdmin) {
                        holder.detailText.setText(wallPost.Message_Body + "\nAs per exam pattern");
                    } else {
                        holder.detailText.setText(wallPost.Message_Body);
                        holder.examMaxLabel.setVisibility(View.GONE);
                        holder.examAvgLabel.setVisibility(View.GONE);
                        holder.examAvgScoreText.setVisibility(View.GONE);
                        holder.examMaxScoreText.setVisibility(View.GONE);
                    }
                } else {
                    holder.examResultMainContainer.setVisibility(View.VISIBLE);
                    ExamSubjectResult examSubjectResult = wallPost.examSubjectResult;
                    if (examSubjectResult != null) {
                        // Example: a body of Maths Test with 50 maximum marks gives "Maths Test
                        // (MM: 50)", with three spaces before the bracket.
                        holder.detailText.setText(wallPost.Message_Body + "   (MM: " + examSubjectResult.getExamSubjectResultMaxMarks() + ")");
                        holder.examSubjectText.setText(examSubjectResult.getSubjectName());
                        holder.examScoreText.setText("" + examSubjectResult.getExamStudentResultScore());
                        holder.examAvgScoreText.setText("" + examSubjectResult.getExamSubjectResultAverageScore());
                        holder.examMaxScoreText.setText("" + examSubjectResult.getExamSubjectResultMaxScore());
                    }
                }
                holder.iconImage.setImageResource(R.drawable.ic_result_icon);
                holder.replyText.setText("View");
                String createDate = wallPost.CreateDate;
                createDate = DateTimeUtils.toDisplayDate("yyyy-MM-dd hh:mm a", DateTimeUtils.convertDate("yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd hh:mm a", createDate));
                holder.postDateText.setText(createDate);
            } else if (wallPost.CardType.equalsIgnoreCase("StudentExamResult")) {
                // StudentExamResult reuses the fee reminder line and its divider to show
                // MessageColor.
                applyCardColor(holder, context.getResources().getColor(R.color.card_bg_result));
                holder.postedByText.setVisibility(View.VISIBLE);
                holder.postedByText.setText(wallPost.PostedBy);
                holder.detailText.setVisibility(View.VISIBLE);
                holder.replyDivider.setVisibility(View.VISIBLE);
                holder.feeReminderText.setVisibility(View.VISIBLE);
                holder.feeDividerView.setVisibility(View.VISIBLE);
                holder.feeReminderText.setText(wallPost.MessageColor);
                // Same singular rule as Special Request: counts 0 and 1 take Attachment.
                String postedCount = wallPost.messageCount + "";
                if (wallPost.messageCount > 1)
                    postedCount += " Attachments";
                else
                    postedCount += " Attachment";
                holder.attachmentCountText.setText(postedCount);
                String body;
                // A null or blank body is replaced by a fixed download prompt. Otherwise br tags
                // become newlines, as on the generic path.
                if (wallPost.Message_Body == null || wallPost.Message_Body.trim().length() < 1) {
                    body = "Please download attached Pdf to view result";
                } else {
                    body = wallPost.Message_Body
                            .replaceAll("<br />", "\n")
                            .replaceAll("<br>", "\n")
                            .replaceAll("<br/ >", "\n")
                            .replaceAll("<br/>", "\n");
                }
                holder.detailText.setText(body);
                if (wallPost.messageCount == 0) {
                    holder.bottomIconContainer2.setVisibility(View.VISIBLE);
                    holder.replyIcon.setImageResource(R.drawable.ic_undo_red_800_18dp);
                    holder.replyText.setText("View");
                } else {
                    holder.bottomIconContainer3.setVisibility(View.VISIBLE);
                    holder.bottomIconContainer.setVisibility(View.VISIBLE);
                    holder.updateIcon.setImageResource(R.drawable.ic_undo_red_800_18dp);
                    holder.updateText.setText("View");

                }
                holder.iconImage.setImageResource(R.drawable.ic_result_icon);

                String createDate = wallPost.CreateDate;
                createDate = DateTimeUtils.toDisplayDate("yyyy-MM-dd hh:mm a", DateTimeUtils.convertDate("yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd hh:mm a", createDate));
                holder.postDateText.setText(createDate);
            } else if (wallPost.CardType.equalsIgnoreCase("Quiz")) {
                applyCardColor(holder, context.getResources().getColor(R.color.card_bg_quiz));
                holder.postedByText.setVisibility(View.VISIBLE);
                holder.postedByText.setText(wallPost.E_EmpName);
                holder.detailText.setVisibility(View.VISIBLE);
                holder.replyDivider.setVisibility(View.VISIBLE);
                holder.iconImage.setImageResource(R.drawable.ic_quiz);
                String createDate = wallPost.MessageCreatedOn;
                createDate = DateTimeUtils.toDisplayDate("yyyy-MM-dd hh:mm a", DateTimeUtils.convertDate("yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd hh:mm a", createDate));
                holder.postDateText.setText(createDate);
                // Admin quizzes get two buttons, Result and View; all other quizzes get a single
                // Start button.
                if (wallPost.IsAdmin) {
                    holder.bottomIconContainer.setVisibility(View.VISIBLE);
                    holder.bottomIconContainer3.setVisibility(View.VISIBLE);
                    holder.updateIcon.setImageResource(R.drawable.ic_result_button);
                    holder.advtAttachmentIcon.setImageResource(R.drawable.ic_reply_blue_700_18dp);
                    holder.updateText.setText("Result");
                    holder.attachmentCountText.setText("View");
                } else {
                    holder.bottomIconContainer2.setVisibility(View.VISIBLE);
                    holder.replyIcon.setImageResource(R.drawable.ic_reply_blue_700_18dp);
                    holder.replyText.setText("Start");
                }
            } else if (wallPost.CardType.equalsIgnoreCase("ParentSurvey")) {
                applyCardColor(holder, context.getResources().getColor(R.color.card_bg_parent_survey));
                holder.postedByText.setVisibility(View.VISIBLE);
                holder.postedByText.setText(wallPost.E_EmpName);
                holder.detailText.setVisibility(View.VISIBLE);
                holder.replyDivider.setVisibility(View.VISIBLE);
                holder.iconImage.setImageResource(R.drawable.ic_classwork_blue);
                String createDate = wallPost.MessageCreatedOn;
                createDate = DateTimeUtils.toDisplayDate("yyyy-MM-dd hh:mm a", DateTimeUtils.convertDate("yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd hh:mm a", createDate));
                holder.postDateText.setText(createDate);
                // CreateDate holds the survey's last date. It is shown in short form on the first
                // detail line and, for non-admins, compared with today further down.
                String lastDate = wallPost.CreateDate;
                lastDate = DateTimeUtils.convertDate("yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yy", lastDate);
                // Today at 00:00:00 in the same T-separated pattern as CreateDate, so compareDates
                // reads both values with one pattern.
                String currentDate = DateTimeUtils.currentDate("yyyy-MM-dd'T'00:00:00");
                String body = wallPost.Message_Body;
                if (body != null) {
                    body = body
                            .replaceAll("<br>", "\n").replaceAll("<br />", "\n")
                            .replaceAll("<br/ >", "\n").replaceAll("<br/>", "\n");
                }
                String lastDateFormated = "Last Date: " + lastDate + "\n" + body;
                holder.detailText.setText(lastDateFormated);
                // Admins get the Result and View pair, as for quizzes. Everyone else gets Start,
                // which turns into View once the last date has passed.
                if (wallPost.IsAdmin) {
                    holder.bottomIconContainer.setVisibility(View.VISIBLE);
                    holder.bottomIconContainer3.setVisibility(View.VISIBLE);
                    holder.replyIcon.setImageResource(R.drawable.ic_reply_blue_700_18dp);
                    holder.updateIcon.setImageResource(R.drawable.ic_result_button);
                    holder.advtAttachmentIcon.setImageResource(R.drawable.ic_reply_blue_700_18dp);
                    holder.updateText.setText("Result");
                    holder.attachmentCountText.setText("View");
                } else {
                    holder.bottomIconContainer2.setVisibility(View.VISIBLE);
                    holder.replyIcon.setImageResource(R.drawable.ic_reply_blue_700_18dp);
                    holder.replyText.setText("Start");
                    // The survey has ended once its last date lies before today
                    if (DateTimeUtils.compareDates(wallPost.CreateDate, currentDate, "yyyy-MM-dd'T'HH:mm:ss") < 0) {
                        holder.replyText.setText("View");
                    }
                }
            } else if (wallPost.CardType.equalsIgnoreCase("Career")) {
                String createDate = wallPost.MessageCreatedOn;
                createDate = DateTimeUtils.toDisplayDate("yyyy-MM-dd hh:mm a", DateTimeUtils.convertDate("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm a", createDate));
                holder.postDateText.setText(createDate);
                applyCardColor(holder, context.getResources().getColor(R.color.card_bg_career));
                holder.replyDivider.setVisibility(View.VISIBLE);
                holder.bottomIconContainer2.setVisibility(View.VISIBLE);
                holder.replyIcon.setImageResource(R.drawable.ic_undo_red_800_18dp);
                holder.replyText.setText("View");
                holder.iconImage.setImageResource(R.drawable.ic_carrer);
                holder.detailText.setVisibility(View.VISIBLE);

            } else if (wallPost.CardType.equalsIgnoreCase("Study")) {
                String createDate = wallPost.MessageCreatedOn;
                createDate = DateTimeUtils.toDisplayDate("yyyy-MM-dd hh:mm a", DateTimeUtils.convertDate("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm a", createDate));
                holder.postDateText.setText(createDate);
                applyCardColor(holder, context.getResources().getColor(R.color.card_bg_study));
                holder.replyDivider.setVisibility(View.VISIBLE);
                holder.bottomIconContainer2.setVisibility(View.VISIBLE);
                holder.replyIcon.setImageResource(R.drawable.ic_undo_red_800_18dp);
                holder.replyText.setText("View");
                holder.iconImage.setImageResource(R.drawable.ic_study);
                holder.detailText.setVisibility(View.VISIBLE);

            } else if (wallPost.CardType.equalsIgnoreCase("LibraryItem")) {
                holder.detailText.setVisibility(View.VISIBLE);
                holder.replyDivider.setVisibility(View.VISIBLE);
                holder.bottomIconContainer2.setVisibility(View.VISIBLE);
                // Today in the same short pattern as MessageCreatedOn, which holds the due date
                // here, so compareDates can read both with one pattern.
                String Today = DateTimeUtils.currentDate("dd MMM yy");
                String dueDate = wallPost.CreateDate;
                String textBody = wallPost.Message_Body;
                // Overdue needs the status Issued, in any case, and today later than the due date.
                // The status line shows Overdue only when CreateTime, the return date, is empty;
                // otherwise it shows the stored status.
                boolean Overdue = wallPost.MessageColor.equalsIgnoreCase("Issued") && DateTimeUtils.compareDates(Today, wallPost.MessageCreatedOn, "dd MMM yy") > 0;
                StringBuilder builder = new StringBuilder();
                builder.append("Status: ").append(Overdue && TextUtils.isEmpty(wallPost.CreateTime) ? "Overdue" : wallPost.MessageColor).append("\n");
                builder.append("Issue Period: ");
                // The issue period runs from CreateDate, converted to the short pattern, to
                // MessageCreatedOn as stored.
                builder.append(DateTimeUtils.convertDate("yyyy-MM-dd HH:mm:ss", "dd MMM yy", dueDate)).append(" - ").append(wallPost.MessageCreatedOn).append("\n");
                // A return date takes precedence. Without one, Message_Body is shown as a penalty
                // unless it is blank or exactly "0.00": 15.00 appends "Penalty: 15.00", and 0.0 is
                // still shown because the test is a string match.
                if (wallPost.CreateTime != null && wallPost.CreateTime.trim().length() > 0) {
                    builder.append("Returned On: ").append(DateTimeUtils.convertDate("yyyy-MM-dd'T'HH:mm:ss", "dd MMM yy", wallPost.CreateTime));
                } else if (textBody != null && textBody.trim().length() > 0 && !textBody.equals("0.00")) {
                    builder.append("Penalty: ").append(textBody);
                }
                holder.postedByText.setText(wallPost.PostedBy);
                holder.postDateText.setText(DateTimeUtils.toDisplayDate("yyyy-MM-dd HH:mm:ss", dueDate));
                holder.detailText.setText(builder.toString());
                holder.replyIcon.setImageResource(R.drawable.ic_undo_red_800_18dp);
                holder.replyText.setText("View");
                applyCardColor(holder, context.getResources().getColor(R.color.card_bg_library_item));
                holder.iconImage.setImageResource(R.drawable.ic_book);


            } else if (wallPost.CardType.equalsIgnoreCase("LibraryReceipt")) {

                holder.detailText.setVisibility(View.VISIBLE);
                holder.replyDivider.setVisibility(View.VISIBLE);
                holder.bottomIconContainer2.setVisibility(View.VISIBLE);
                String createDate = wallPost.CreateDate;
                createDate = DateTimeUtils.toDisplayDate("yyyy-MM-dd HH:mm:ss", createDate);
                holder.postDateText.setText(createDate);
                holder.replyText.setText("Attachment");
                holder.postedByText.setText(wallPost.E_EmpName);
                applyCardColor(holder, context.getResources().getColor(R.color.card_bg_fee_receipt));
                holder.iconImage.setImageResource(R.drawable.ic_fee_receipt);
                holder.replyIcon.setImageResource(R.drawable.ic_attachment_green);
            } else if (wallPost.CardType.equalsIgnoreCase("Assessment")) {

                holder.detailText.setVisibility(View.VISIBLE);
                String body = wallPost.Message_Body;

                // A messageCount of 1 puts a red Cancelled line before the body. The body always
                // goes through Html.fromHtml, with or without that line.
                if (wallPost.messageCount == 1) {
                    body = "<font color = \"#FF0000\">Cancelled</font><br/>" + wallPost.Message_Body;
                }

                String date = DateTimeUtils.toDisplayDate("yyyy-MM-dd'T'HH:mm:ss", wallPost.CreateDate);
                holder.detailText.setText(Html.fromHtml(body));
                holder.postDateText.setText(date);
                holder.iconImage.setImageResource(R.drawable.ic_assessment);
                applyCardColor(holder, context.getResources().getColor(R.color.card_bg_assessment));
                holder.replyDivider.setVisibility(View.VISIBLE);
                // isDeletedEvent "1" shows the View and Result buttons; otherwise a single View
                // button is shown.
                if (wallPost.isDeletedEvent.equals("1")) {
                    holder.bottomIconContainer.setVisibility(View.VISIBLE);
                    holder.bottomIconContainer3.setVisibility(View.VISIBLE);
                    holder.advtAttachmentIcon.setImageResource(R.drawable.ic_undo_red_800_18dp);
                    holder.attachmentCountText.setText("View");
                    holder.updateIcon.setImageResource(R.drawable.ic_view_result);
                    holder.updateText.setText("Result");
                } else {
                    holder.bottomIconContainer2.setVisibility(View.VISIBLE);
                    holder.replyIcon.setImageResource(R.drawable.ic_undo_red_800_18dp);
                    holder.replyText.setText("View");
                }
            } else if (wallPost.CardType.equalsIgnoreCase("Payment Reminder")) {
                // The date is reordered as year-day-month, so after splitting on hyphens, index 1
                // is the day and index 2 the month. A null result from convertDate skips filling
                // these two fields.
                String createDate = DateTimeUtils.convertDate("yyy-MM-dd'T'HH:mm:ss", "yyyy-dd-MMM", wallPost.MessageCreatedOn);
                if (createDate != null) {
                    String[] str = createDate.split("-");
                    holder.eventMonthText.setText(str[2]);
                    holder.eventDateText.setText(str[1]);
                }
                String body = wallPost.Message_Body;
                String status = wallPost.isDeletedEvent;
                // isDeletedEvent "1" puts a red cancellation line before the body and shows the
                // cancel icon.
                if (status != null && status.equals("1")) {
                    status = "<font color = \"#FF0000\">Payment cancelled</font><br/>";
                    body = status + wallPost.Message_Body;
                    holder.cancelIcon.setVisibility(View.VISIBLE);

                }
                holder.eventContainer.setVisibility(View.VISIBLE);
                String formattedStringDate = DateTimeUtils.toDisplayDate("yyyy-MM-dd HH:mm:ss", wallPost.CreateDate);
                holder.postDateText.setText(formattedStringDate);
                String noti = body.replaceAll("\\n", "<br/>");
                holder.eventDetailText.setText(Html.fromHtml(noti));
                holder.iconImage.setImageResource(R.drawable.ic_fees_reminder_icon);
                applyCardColor(holder, context.getResources().getColor(R.color.card_bg_payment_reminder));
                holder.replyDivider.setVisibility(View.VISIBLE);
                holder.bottomIconContainer2.setVisibility(View.VISIBLE);
                holder.replyIcon.setImageResource(R.drawable.ic_undo_red_800_18dp);
                holder.replyText.setText("View");
            } else if (wallPost.CardType.equalsIgnoreCase("Test Reminder")) {
                // Same year-day-month split as Payment Reminder, but without a null check, so
                // convertDate must return a value here.
                String createDate = DateTimeUtils.convertDate("yyy-MM-dd'T'HH:mm:ss", "yyyy-dd-MMM", wallPost.MessageCreatedOn);
                String[] str = createDate.split("-");
                String body = wallPost.Message_Body;
                String status = wallPost.isDeletedEvent;
                if (status != null && status.equals("1")) {
                    status = "<font color = \"#FF0000\">Test cancelled</font><br/>";
                    body = status + wallPost.Message_Body;
                    holder.cancelIcon.setVisibility(View.VISIBLE);
                }
                holder.eventContainer.setVisibility(View.VISIBLE);
                String formattedStringDate = DateTimeUtils.toDisplayDate("yyyy-MM-dd HH:mm:ss", wallPost.CreateDate);
                holder.postDateText.setText(formattedStringDate);
                String notify = body.replaceAll("\\n", "<br/>");
                holder.eventDetailText.setText(Html.fromHtml(notify));
                holder.eventMonthText.setText(str[2]);
                holder.eventDateText.setText(str[1]);
                holder.iconImage.setImageResource(R.drawable.ic_test_reminder);
                applyCardColor(holder, context.getResources().getColor(R.color.card_bg_test_reminder));
                holder.replyDivider.setVisibility(View.VISIBLE);
                holder.bottomIconContainer2.setVisibility(View.VISIBLE);
                holder.replyIcon.setImageResource(R.drawable.ic_undo_red_800_18dp);
                holder.replyText.setText("View");
            } else if (wallPost.CardType.equalsIgnoreCase("Transport Attendance")) {

                // This is the only card that tags taLocationText, a tag that onClick needs when
                // the location is tapped.
                holder.taLocationText.setTag(position);
                holder.taContainer.setVisibility(View.VISIBLE);
                holder.detailText.setVisibility(View.VISIBLE);

                // A null or blank bus number hides both label and value. Both are set either way
                // because resetViewHolder leaves them alone.
                String busNo = wallPost.MessageColor;
                if (busNo == null || busNo.trim().length() == 0) {
                    holder.taBusNoText.setVisibility(View.GONE);
                    holder.taBusNoLabel.setVisibility(View.GONE);
                } else {
                    holder.taBusNoLabel.setVisibility(View.VISIBLE);
                    holder.taBusNoText.setVisibility(View.VISIBLE);
                }
                String body = wallPost.Message_Body.replaceAll("\\n", "<br/>");
                // The time line is the hour and minute part of CreateDate, in 12-hour form.
                String time = DateTimeUtils.convertDate("yyyy-MM-dd'T'HH:mm:ss", "hh:mm a", wallPost.CreateDate);
                String createDate = wallPost.CreateDate;
                createDate = DateTimeUtils.toDisplayDate("yyyy-MM-dd'T'HH:mm:ss", createDate);
                holder.postDateText.setText(createDate);
                holder.detailText.setText(Html.fromHtml(body));
                holder.iconImage.setImageResource(R.drawable.ic_transport_attendance);
                holder.taTimeText.setText(time);
                holder.taBusNoText.setText(wallPost.MessageColor);
                applyCardColor(holder, context.getResources().getColor(R.color.card_bg_gps));
            } else if (wallPost.CardType.equalsIgnoreCase("Club House") || wallPost.CardType.equalsIgnoreCase("Student Group")) {
                // Club House and Student Group share one layout and colour and differ only in
                // their icon.
                applyCardColor(holder, context.getResources().getColor(R.color.colorRed));
                String createDate = wallPost.CreateDate;
                createDate = DateTimeUtils.toDisplayDate("yyyy-MM-dd hh:mm a", DateTimeUtils.convertDate("yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd hh:mm a", createDate));
                holder.postDateText.setText(createDate);
                holder.replyText.setText("View");
                holder.replyIcon.setImageResource(R.drawable.ic_undo_red_800_18dp);
                holder.postedByText.setText(wallPost.PostedBy);
                holder.replyDivider.setVisibility(View.VISIBLE);
                holder.bottomIconContainer2.setVisibility(View.VISIBLE);
                holder.postedByText.setVisibility(View.VISIBLE);
                holder.detailText.setVisibility(View.VISIBLE);

                if (wallPost.CardType.equalsIgnoreCase("Club House")) {
                    holder.iconImage.setImageResource(R.drawable.ic_club_house);
                } else {
                    holder.iconImage.setImageResource(R.drawable.ic_student_group);
                }


            }

        }
        // Applied after every branch, so the body stays selectable and focusable even when a
        // branch has replaced its text.
        holder.detailText.setTextIsSelectable(true);
        holder.detailText.setFocusable(true);
        holder.detailText.setFocusableInTouchMode(true);
        // Each rebind passes the current query to highlight on these views, which is why
        // setSearchQuery only needs to trigger a rebind.
        holder.titleText.highlight(searchQuery);
        holder.detailText.highlight(searchQuery);
        holder.eventDetailText.highlight(searchQuery);
        holder.examSubjectText.highlight(searchQuery);
        holder.examAvgScoreText.highlight(searchQuery);
        holder.examMaxScoreText.highlight(searchQuery);
        holder.examScoreText.highlight(searchQuery);
        holder.feeReminderText.highlight(searchQuery);
    }

    /**
     * A TextView with MARQUEE ellipsize scrolls only while selected. Posting the call runs it
     * after the current bind instead of in the middle of it.
     */
    public final void startMarquee(final TextView textView) {
        textView.post(new Runnable() {
            @Override
            public void run() {
                textView.setSelected(true);
            }
        });
    }

    /**
     * Showing or hiding the footer adds or removes the last row, so the whole list is rebound.
     */
    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
        notifyDataSetChanged();
    }

    /**
     * Both flags are read only by the Gallery branch; the rebind lets existing gallery cards pick
     * up the new buttons.
     */
    public void setLikesAndComments(boolean likes, boolean comments) {
        this.showLikes = likes;
        this.showComments = comments;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Example: an empty list gives 1 with the footer and 0 without; five posts give 6 or 5.
        if (displayedPosts == null) return 0;
        if (displayedPosts.size() == 0) return showFooter ? 1 : 0;
        return showFooter ? displayedPosts.size() + 1 : displayedPosts.size();
    }

    /**
     * Returns a recycled card to a neutral state before a branch configures it. It cancels pending
     * image loads, hides the type-specific views, shows again views that some branches hide,
     * writes the position tags onClick reads, and restores default texts, colours and line limits.
     */
    public final void resetViewHolder(WallItemViewHolder holder, int position) {
        for (ImageLoader.ImageContainer request : holder.imageRequests) request.cancelRequest();
        holder.imageRequests.clear();
        // These views start GONE, or INVISIBLE for the cancel icon; each branch shows only the
        // ones its card uses.
        holder.feeReminderText.setVisibility(View.GONE);
        holder.feeContainer.setVisibility(View.GONE);
        holder.galleryContainer1.setVisibility(View.GONE);
        holder.galleryContainer2.setVisibility(View.GONE);
        holder.detailText.setVisibility(View.GONE);
        holder.replyDivider.setVisibility(View.GONE);
        holder.bottomIconContainer2.setVisibility(View.GONE);
        holder.bottomIconContainer3.setVisibility(View.GONE);
        holder.examSubjectContainer.setVisibility(View.GONE);
        holder.bottomIconContainer.setVisibility(View.GONE);
        holder.eventContainer.setVisibility(View.GONE);
        holder.advtImage.setVisibility(View.GONE);
        holder.cancelIcon.setVisibility(View.INVISIBLE);
        holder.viewMoreText.setVisibility(View.GONE);
        holder.holidayContainer.setVisibility(View.GONE);
        holder.examResultContainer.setVisibility(View.GONE);
        holder.examDivider.setVisibility(View.GONE);
        holder.examOtherContainer.setVisibility(View.GONE);
        holder.examResultMainContainer.setVisibility(View.GONE);
        holder.galleryImage.setVisibility(View.GONE);
        holder.feeStatusMsgText.setVisibility(View.GONE);
        holder.feeDividerView.setVisibility(View.GONE);
        holder.taContainer.setVisibility(View.GONE);
        // Exam Result New and Fees Reminder hide some of these views. Showing them all here gives
        // every other card their normal visible state again.
        holder.examMaxLabel.setVisibility(View.VISIBLE);
        holder.examAvgLabel.setVisibility(View.VISIBLE);
        holder.examAvgScoreText.setVisibility(View.VISIBLE);
        holder.examMaxScoreText.setVisibility(View.VISIBLE);
        holder.feeDueDateLabel.setVisibility(View.VISIBLE);
        holder.feeDueDateText.setVisibility(View.VISIBLE);
        holder.feeStatusText.setVisibility(View.VISIBLE);
        holder.feeStatusContainer.setVisibility(View.VISIBLE);

        // The tags are rewritten on every bind because the holder may now show a different
        // position; onClick unboxes them.
        holder.cardView.setTag(position);
        holder.galleryContainer1.setTag(position);
        holder.galleryContainer2.setTag(position);
        holder.advtAttachmentIcon.setTag(position);
        holder.bottomIconContainer2.setTag(position);
        holder.bottomIconContainer3.setTag(position);
        holder.bottomIconContainer.setTag(position);
        holder.advtImage.setTag(position);
        holder.updateIcon.setTag(position);
        holder.attachmentCountText.setTag(position);
        holder.updateText.setTag(position);
        holder.detailText.setTag(position);
        // Undoes the marquee setup of the Advertisement and Holiday cards and restores the
        // three-line body limit that setHtmlTextWithEllipsis compares against.
        holder.titleText.setEllipsize(TextUtils.TruncateAt.END);
        holder.detailText.setMaxLines(3);
        holder.titleText.setMaxLines(1);
        holder.titleText.setSingleLine(true);
        holder.titleText.setSelected(false);
        // Image defaults: both advertisement views get the attachment icon and the gallery image
        // is cleared, because only some branches set these images.
        holder.advtImage.setImageResource(R.drawable.ic_attachment_green);
        holder.advtAttachmentIcon.setImageResource(R.drawable.ic_attachment_green);
        holder.attachmentCountText.setText("");
        holder.galleryImage.setImageResource(0);
        // Restores the reminder text, its black colour and the two label texts that some branches
        // overwrite.
        holder.feeReminderText.setText(context.getString(R.string.fees_reminder));
        holder.feeReminderText.setTextColor(context.getResources().getColor(R.color.colorBlack));
        holder.examAvgLabel.setText(context.getString(R.string.average_score));
        holder.feeDueDateLabel.setText(R.string.fee_due_date);
    }

    /**
     * This method and resetPosts both copy the given posts into displayedPosts and rebind. Passing
     * displayedPosts itself would clear it before the copy and leave it empty.
     */
    public void replacePosts(ArrayList<WallPost> newPosts) {
        displayedPosts.clear();
        displayedPosts.addAll(newPosts);
        notifyDataSetChanged();
    }

    public void resetPosts(ArrayList<WallPost> posts) {
        displayedPosts.clear();
        displayedPosts.addAll(posts);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, so changes made through it show only after a notify call.
     */
    public ArrayList<WallPost> getDisplayedPosts() {
        return displayedPosts;
    }

    /**
     * The same list object the constructor received.
     */
    public ArrayList<WallPost> getAllPosts() {
        return allPosts;
    }

    /**
     * Rebuilds the subject rows from scratch on each bind, since a recycled container still holds
     * the previous post's rows. Example: for Message_Type ExamNew with an attribute Theory, the
     * row reads Physics-Theory; without an attribute, or for other types, it shows just the
     * subject.
     */
    public final void populateExamInfo(LinearLayout examSubjectContainer, int position) {
        examSubjectContainer.removeAllViews();
        // The post is looked up by position again, so position must be a valid index into
        // displayedPosts, as it is when called from onBindViewHolder.
        WallPost wallPost = displayedPosts.get(position);
        ArrayList<ExamInfo> examInfoList = wallPost.examInfoArrayList;
        if (examInfoList != null) {
            for (ExamInfo examInfo : examInfoList) {
                LayoutInflater inflater = LayoutInflater.from(examSubjectContainer.getContext());
                View subjectContainer = inflater.inflate(R.layout.list_item_exam_subject, examSubjectContainer, false);
                ProductsansTextView skillNameText = subjectContainer.findViewById(R.id.exam_subject_name_textview);
                ProductsansTextView examDateText = subjectContainer.findViewById(R.id.exam_date_textview);
                examDateText.setText(examInfo.getExamDate());
                skillNameText.setText((wallPost.Message_Type.equalsIgnoreCase("ExamNew") && examInfo.getExamAttribute() != null) ? examInfo.getSubjectName() + "-" + examInfo.getExamAttribute() : examInfo.getSubjectName());
                skillNameText.highlight(searchQuery);
                examSubjectContainer.addView(subjectContainer);
            }
        }
    }

    /**
     * Numbers the skills from 1 in list order: two grades give "1. Reading: A" and "2. Writing:
     * B". Old rows are removed first, for the same recycling reason as in populateExamInfo.
     */
    public final void populateSkillGrades(LinearLayout examOtherContainer, int position) {
        examOtherContainer.removeAllViews();
        WallPost wallPost = displayedPosts.get(position);
        int count = 1;
        ArrayList<OtherSkillGrade> otherSkillGradeList = wallPost.otherSkillGrades;
        if (otherSkillGradeList != null && !otherSkillGradeList.isEmpty()) {
            for (OtherSkillGrade otherSkillGrade : wallPost.otherSkillGrades) {
                LayoutInflater inflater = LayoutInflater.from(examOtherContainer.getContext());
                View skillContainer = inflater.inflate(R.layout.list_item_skill_score, examOtherContainer, false);
                ProductsansTextView skillNameText = skillContainer.findViewById(R.id.skill_name_textview);
                skillNameText.setText(count++ + ". " + otherSkillGrade.getSkillName() + ": " + otherSkillGrade.getGrade());
                skillNameText.highlight(searchQuery);
                examOtherContainer.addView(skillNameText);
            }
        }
    }

    /**
     * Paints the card's dividers and icon background in the card type's colour, then strokes the
     * outlined backgrounds with the same colour.
     */
    public final void applyCardColor(WallItemViewHolder holder, int cardColor) {
        holder.titleDivider.setBackgroundColor(cardColor);
        holder.feeDividerLine.setBackgroundColor(cardColor);
        holder.feeDividerView.setBackgroundColor(cardColor);
        holder.examDivider.setBackgroundColor(cardColor);
        holder.iconImage.setBackgroundColor(cardColor);
        holder.replyDivider.setBackgroundColor(cardColor);
        // mutate gives each view its own drawable state, so changing a stroke does not recolour
        // other views that share the same background resource. A background that is missing or is
        // not a GradientDrawable throws; the exception is ignored, and the strokes after it are
        // skipped.
        try {
            ((GradientDrawable) holder.container.getBackground().mutate()).setStroke((int) DisplayUtils.dpToPx(1, context.getResources()), cardColor);
            ((GradientDrawable) holder.advtAttachmentIcon.getBackground().mutate()).setStroke((int) DisplayUtils.dpToPx(1, context.getResources()),
                    cardColor);
            ((GradientDrawable) holder.replyIcon.getBackground().mutate()).setStroke((int) DisplayUtils.dpToPx(1, context.getResources()),
                    cardColor);
            ((GradientDrawable) holder.updateIcon.getBackground().mutate()).setStroke((int) DisplayUtils.dpToPx(1, context.getResources()),
                    cardColor);
        } catch (Exception ignored) {
        }
    }

    /**
     * Hands out the single filter built in the constructor.
     */
    @Override
    public Filter getFilter() {
        return postFilter;
    }
}
