/*
 * Builds the parental-lock dialog's whole view tree in code and returns its root: a dimmed
 * backdrop, a centered card holding a title row, divider, message, close button and a fixed-size
 * content area. That content area stacks two layers in one RelativeLayout: a keypad showing the
 * sum question above four round answer buttons, and a bottom bar for the wrong-answer notice that
 * starts hidden on top of it. Each view the dialog needs later gets an id from
 * Capabilities.generateViewId, stored in a static field that ParentalLockDialog passes to
 * findViewById after calling createLayout. Sizes of the close button and answer circles scale from
 * the width argument.
 */
package com.dorlebex.sdk.api.parentallock;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlebex.sdk.api.general.custom_views.CustomCardView.DorlebexCardView;
import com.dorlebex.sdk.api.general.util.Capabilities;
import com.dorlebex.sdk.api.ui_views.CloseButtonView;

class ParentalLockLayout {
    /**
     * Static, so each createLayout call overwrites them; ParentalLockDialog.onCreate reads them
     * through setupViews right after its own createLayout call, before any other layout could
     * replace them.
     */
    static int overlayId, cardViewId, titleId, messageId, optionOneId, optionTwoId,
            optionThreeId, optionFourId, bottomBarId, pagerId, leftLabelId, rightLabelId,
            closeButtonId, topValueId, contentId;

    /**
     * width is the dialog width in pixels as computed in ParentalLockDialog.onCreate: the shorter
     * screen side, times 0.8 on non-normal screen sizes. For width 1080 the close button is
     * 1080/17 = 63 px and each answer circle is 1080/5 = 216 px square.
     */
    public static View createLayout(Context context, int width) {
        // Root
        RelativeLayout rootLayout = new RelativeLayout(context);
        // Translucent black backdrop behind the card; the low alpha byte of this ARGB value lets
        // the screen underneath show through.
        rootLayout.setBackgroundColor(Color.parseColor("#50000000"));

        RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Centers the overlay vertically and horizontally; its width is replaced later by
        // ParentalLockDialog.setupCardWidth, which finds it by overlayId.
        rootParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        // Overlay
        FrameLayout overlay = new FrameLayout(context);
        // show() in the dialog makes this overlay visible and plays the show animation on it from
        // the start location.
        overlay.setId(overlayId = Capabilities.generateViewId());
        rootLayout.addView(overlay, rootParams);

        // Card
        FrameLayout card = new DorlebexCardView(context);
        // setupCard finds the card by this id to round its corners and paint it with the accent
        // color.
        card.setId(cardViewId = Capabilities.generateViewId());
        int margins = Capabilities.dpToPx(context, 10);
        FrameLayout.LayoutParams cardViewParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cardViewParams.setMargins(margins, margins, margins, margins);
        overlay.addView(card, cardViewParams);

        // Card root view
        RelativeLayout cardRootView = new RelativeLayout(context);
        // A RelativeLayout here lets the close button sit over the top-right corner of the content
        // column instead of taking a row of its own.
        card.addView(cardRootView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Card content
        LinearLayout contentHolder = new LinearLayout(context);
        cardRootView.addView(contentHolder, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        contentHolder.setOrientation(LinearLayout.VERTICAL);
        // Vertical column: title row, divider, message, then the keypad and bottom-bar holder, in
        // the order they are added below.
        contentHolder.setGravity(Gravity.CENTER);

        // Close button
        int closeSize = width / 17;
        // closeSize is integer division of the dialog width, so it grows with the dialog.
        CloseButtonView closeButton = new CloseButtonView(context, closeSize, closeSize, Color.parseColor("#ffffff"));
        closeButton.setId(closeButtonId = Capabilities.generateViewId());
        RelativeLayout.LayoutParams closeButtonParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        closeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeButtonParams.setMargins(0, Capabilities.dpToPx(context, 5), Capabilities.dpToPx(context, 5), 0);
        // Added after the content column, so it is drawn above it and stays clickable where the
        // two overlap.
        cardRootView.addView(closeButton, closeButtonParams);

        // Title row
        LinearLayout titleRow = new LinearLayout(context);
        titleRow.setOrientation(LinearLayout.HORIZONTAL);
        titleRow.setGravity(Gravity.CENTER);

        // Lock icon
        ImageView lockIcon = new ImageView(context);
        titleRow.addView(lockIcon, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Title
        TextView titleText = new TextView(context);
        titleText.setId(titleId = Capabilities.generateViewId());
        titleText.setGravity(Gravity.CENTER_HORIZONTAL);
        titleText.setMaxLines(2);
        // Fixing the title at exactly two lines keeps the card the same height whichever title
        // updatePrompts chooses.
        titleText.setMinLines(2);
        titleText.setTextColor(Color.WHITE);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21);
        LinearLayout.LayoutParams titleTextParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleTextParams.setMargins(Capabilities.dpToPx(context, 10), 0, 0, 0);
        titleRow.addView(titleText, titleTextParams);

        // Add title row
        contentHolder.addView(titleRow, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Divider
        View divider = new View(context);
        divider.setBackgroundColor(Color.parseColor("#86e6fc"));
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Capabilities.dpToPx(context, 1));
        dividerParams.setMargins(Capabilities.dpToPx(context, 5), 0, Capabilities.dpToPx(context, 5), 0);
        contentHolder.addView(divider, dividerParams);

        // Message
        TextView message = new TextView(context);
        message.setId(messageId = Capabilities.generateViewId());
        message.setGravity(Gravity.CENTER_HORIZONTAL);
        message.setPadding(Capabilities.dpToPx(context, 20), Capabilities.dpToPx(context, 10), Capabilities.dpToPx(context, 20), Capabilities.dpToPx(context, 0));
        message.setTextColor(Color.WHITE);
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 23);
        // updatePrompts fills this view with the activation, deactivation or store-gate message.
        contentHolder.addView(message, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Content holder
        RelativeLayout holder = new RelativeLayout(context);
        // setupWrongAnswerPanel looks this holder up by contentId and applyLockState hides it
        // after a correct answer.
        holder.setId(contentId = Capabilities.generateViewId());
        // Width and height are replaced by setupWrongAnswerPanel, which sizes this holder from
        // dialogWidth.
        LinearLayout.LayoutParams holderParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        holderParams.setMargins(Capabilities.dpToPx(context, 15), 0, Capabilities.dpToPx(context, 15), Capabilities.dpToPx(context, 15));
        contentHolder.addView(holder, holderParams);

        // Pager
        LinearLayout pager = new LinearLayout(context);
        // Vertical stack of two rows: the question on top and the four answer circles below.
        pager.setOrientation(LinearLayout.VERTICAL);
        pager.setId(pagerId);

        // First block
        LinearLayout firstBlock = new LinearLayout(context);
        firstBlock.setGravity(Gravity.CENTER);
        firstBlock.setOrientation(LinearLayout.HORIZONTAL);

        // Second block
        LinearLayout secondBlock = new LinearLayout(context);
        secondBlock.setOrientation(LinearLayout.HORIZONTAL);

        // Add blocks to the pager
        LinearLayout.LayoutParams blockParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // With MATCH_PARENT and equal weight on both rows, the holder's height is split evenly, so
        // about 249 px each for a 499 px holder.
        blockParams.weight = 1f;
        pager.addView(firstBlock, blockParams);

        LinearLayout.LayoutParams secondBlockParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        secondBlockParams.weight = 1f;
        // Only the answer row gets side margins, pulling the four circles in from the card edges.
        secondBlockParams.setMargins(Capabilities.dpToPx(context, 20), 0, Capabilities.dpToPx(context, 20), 0);
        pager.addView(secondBlock, secondBlockParams);

        holder.addView(pager, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        // Four sections
        LinearLayout section1 = new LinearLayout(context);
        section1.setGravity(Gravity.CENTER);
        LinearLayout section2 = new LinearLayout(context);
        section2.setGravity(Gravity.CENTER);
        LinearLayout section3 = new LinearLayout(context);
        section3.setGravity(Gravity.CENTER);
        LinearLayout section4 = new LinearLayout(context);
        section4.setGravity(Gravity.CENTER);

        // Section params
        LinearLayout.LayoutParams sectionParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // One params object with weight 1 is shared by all four sections, giving each a quarter of
        // the row width.
        sectionParams.weight = 1f;

        // Add the sections
        secondBlock.addView(section1, sectionParams);
        secondBlock.addView(section2, sectionParams);
        secondBlock.addView(section3, sectionParams);
        secondBlock.addView(section4, sectionParams);

        // Top value
        TextView topValue = new TextView(context);
        // generateQuestion writes the "a + b = ?" text into this view, which setupOptions finds by
        // topValueId.
        topValue.setId(topValueId = Capabilities.generateViewId());
        topValue.setGravity(Gravity.CENTER);
        topValue.setSingleLine(true);
        topValue.setTextColor(Color.WHITE);
        topValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 44);
        firstBlock.addView(topValue);

        // Option background
        ShapeDrawable indicatorDrawable = new ShapeDrawable();
        // White oval drawn behind each answer number; with equal width and height below it renders
        // as a circle.
        indicatorDrawable.setShape(new OvalShape());
        indicatorDrawable.getPaint().setColor(Color.WHITE);

        // Option params
        LinearLayout.LayoutParams indicatorParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        int indicatorMargins = Capabilities.dpToPx(context, 10);
        indicatorParams.setMargins(indicatorMargins, indicatorMargins, indicatorMargins, indicatorMargins);
        indicatorParams.gravity = Gravity.CENTER;
        // Square size of width / 5 plus 10 dp margins on every side; height and width are assigned
        // together so the circle never stretches.
        indicatorParams.height = indicatorParams.width = width / 5;

        // Option 1
        TextView option1 = new TextView(context);
        option1.setId(optionOneId = Capabilities.generateViewId());
        option1.setSingleLine(true);
        option1.setTextColor(Color.BLACK);
        option1.setGravity(Gravity.CENTER);
        option1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 35);
        // setBackground exists only from API 16 (JELLY_BEAN); older devices fall back to
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            option1.setBackground(indicatorDrawable);
        else
            option1.setBackgroundDrawable(indicatorDrawable);

        // All four options share this params object, so changing indicatorParams resizes every
        // circle at once.
        section1.addView(option1, indicatorParams);

        // Option 2
        TextView option2 = new TextView(context);
        option2.setId(optionTwoId = Capabilities.generateViewId());
        option2.setSingleLine(true);
        option2.setGravity(Gravity.CENTER);
        option2.setTextColor(Color.BLACK);
        option2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 35);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            option2.setBackground(indicatorDrawable);
        else
            option2.setBackgroundDrawable(indicatorDrawable);

        section2.addView(option2, indicatorParams);

        // Option 3
        TextView option3 = new TextView(context);
        option3.setId(optionThreeId = Capabilities.generateViewId());
        option3.setGravity(Gravity.CENTER);
        option3.setSingleLine(true);
        option3.setTextColor(Color.BLACK);
        option3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 35);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            option3.setBackground(indicatorDrawable);
        else
            option3.setBackgroundDrawable(indicatorDrawable);

        section3.addView(option3, indicatorParams);

        // Option 4
        TextView option4 = new TextView(context);
        option4.setId(optionFourId = Capabilities.generateViewId());
        option4.setGravity(Gravity.CENTER);
        option4.setSingleLine(true);
        option4.setTextColor(Color.BLACK);
        option4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 35);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            option4.setBackground(indicatorDrawable);
        else
            option4.setBackgroundDrawable(indicatorDrawable);

        section4.addView(option4, indicatorParams);

        // Bottom bar
        RelativeLayout bottomBar = new RelativeLayout(context);
        // setupWrongAnswerPanel finds this bar by bottomBarId; tapping it regenerates the question
        // via updatePrompts and shows the keypad again.
        bottomBar.setId(bottomBarId = Capabilities.generateViewId());
        bottomBar.setPadding(Capabilities.dpToPx(context, 10), Capabilities.dpToPx(context, 20), Capabilities.dpToPx(context, 10), Capabilities.dpToPx(context, 5));

        // Left label
        TextView leftLabel = new TextView(context);
        // showWrongAnswer puts the plain wrong-selection text here; the label is centered at the
        // top of the bar.
        leftLabel.setId(leftLabelId = Capabilities.generateViewId());
        leftLabel.setGravity(Gravity.CENTER);
        leftLabel.setSingleLine(true);
        leftLabel.setTextColor(Color.WHITE);
        leftLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        RelativeLayout.LayoutParams leftLabelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        leftLabelParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        leftLabelParams.setMargins(Capabilities.dpToPx(context, 10), 0, Capabilities.dpToPx(context, 10), 0);
        bottomBar.addView(leftLabel, leftLabelParams);

        // Right label
        TextView rightLabel = new TextView(context);
        // showWrongAnswer puts the bold try-again text here, pinned to the bar's bottom-right
        // corner.
        rightLabel.setId(rightLabelId = Capabilities.generateViewId());
        rightLabel.setGravity(Gravity.CENTER);
        rightLabel.setTextColor(Color.WHITE);
        rightLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        RelativeLayout.LayoutParams rightLabelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rightLabelParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rightLabelParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightLabelParams.setMargins(0, 0, Capabilities.dpToPx(context, 10), 0);
        bottomBar.addView(rightLabel, rightLabelParams);

        // Bottom bar
        holder.addView(bottomBar, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Hide the bottom bar
        bottomBar.setVisibility(View.INVISIBLE);

        // ParentalLockDialog.onCreate passes this root to setContentView.
        return rootLayout;
    }
}
