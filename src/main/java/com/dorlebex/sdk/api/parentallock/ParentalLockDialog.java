package com.dorlebex.sdk.api.parentallock;

import android.animation.Animator;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlebex.sdk.api.general.BaseDialog;
import com.dorlebex.sdk.api.general.DialogEvent;
import com.dorlebex.sdk.api.general.SdkEvent;
import com.dorlebex.sdk.api.general.animations.AnimationHelper;
import com.dorlebex.sdk.api.general.assets.StringsLoader;
import com.dorlebex.sdk.api.general.custom_views.CustomCardView.DorlebexCardView;
import com.dorlebex.sdk.api.general.util.ButtonAnimator;
import com.dorlebex.sdk.api.general.util.Capabilities;
import com.dorlebex.sdk.api.general.util.DisplayUtils;
import com.dorlebex.sdk.api.general.util.Logger;
import com.dorlebex.sdk.api.general.util.MessageNotifier;
import com.dorlebex.sdk.api.general.util.PreferenceStore;
import com.dorlebex.sdk.api.general.widget.WidgetType;

import org.greenrobot.eventbus.EventBus;

import java.util.Random;

import sdk.analytics.events.EventLogger;

/**
 * A dialog that asks the user for a calculation answer to verify that he is an adult rather then a child.
 */
public class ParentalLockDialog extends BaseDialog {
    // Constants
    private final String TAG = ParentalLockDialog.class.getSimpleName();
    /**
     * Background colour of the card, applied in setupCard.
     */
    private final static int accentColor = Color.parseColor("#0fcaf7");

    // Listeners
    private LockStateListener lockStateListener;

    // Members
    private int[] startLocation;
    private boolean lockActive;
    private boolean googlePlayGate;
    private boolean answeredCorrectly;
    private Handler handler;
    private Random random = new Random();
    private View rootView;
    private TextView titleView;
    private TextView messageView;
    private View wrongPanel;
    private TextView wrongTitleView;
    private TextView wrongMessageView;
    private TextView questionView;
    private TextView optionOneView;
    private TextView optionTwoView;
    private TextView optionThreeView;
    private TextView optionFourView;
    private int correctIndex;
    private LinearLayout keypadLayout;
    private View cardContainer;
    private int dialogWidth;
    private int attemptCount;
    private RelativeLayout contentHolder;

    /**
     * Parental lock.
     */
    public ParentalLockDialog(Context context, boolean googlePlayGate, int[] startLocation) {
        // A fullscreen translucent theme lets the layout's dimmed root cover the whole screen
        // behind the card.
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

        // Back press and touches outside the card both close the dialog.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // May be null, and show() then makes the card visible without the grow animation.
        this.startLocation = startLocation;
        this.googlePlayGate = googlePlayGate;
    }

    /**
     * Shows the keypad.
     */
    private void showKeypad() {
        wrongPanel.setVisibility(View.INVISIBLE);
        keypadLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Shows an alert when an incorrect answer is selected.
     */
    private void showWrongAnswer() {
        // Increase attempt count
        ++attemptCount;

        // Log event
        EventLogger.getInstance(getContext()).logEvent(getContext(), null, null, EventLogger.DEFAULT_LEVEL, "Parental Lock", "Incorrect Password",
                null, attemptCount);

        String tryAgain = StringsLoader.getString(getContext(), "parentalLockDialogWrongSelectionTryAgain");
        String message = StringsLoader.getString(getContext(), "parentalLockDialogWrongSelection");

        SpannableString spannableStringTryAgain = new SpannableString(message);
        SpannableString spannableStringMessage = new SpannableString(tryAgain);

        spannableStringMessage.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableStringMessage.length(), 0);

        wrongTitleView.setText(spannableStringTryAgain);
        wrongMessageView.setText(spannableStringMessage);

        wrongPanel.setVisibility(View.VISIBLE);
        keypadLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Generates a new question and prepares its options.
     */
    private void generateQuestion() {
        // Marks wrong answers already used. random.nextInt(19) yields 0 to 18, which always fits
        // these 20 slots.
        int[] exists = new int[20];

        int[] answers = new int[4];
        // Both operands are 0 to 8, so the correct sum is 0 to 16.
        int number1 = random.nextInt(9);
        int number2 = random.nextInt(9);

        // Slot that holds the sum. onOptionSelected compares the tapped slot with this value.
        correctIndex = random.nextInt(4);
        // Example: 3 + 5 places 8 in the chosen slot.
        answers[correctIndex] = number1 + number2;

        for (int i = 0; i < 4; i++) {
            if (i != correctIndex) {
                do {
                    // Redraws until the value is new among the wrong answers and differs from the
                    // sum, so the four options never repeat. The range has 19 values and at most
                    // four are taken, so the loop always finds one.
                    answers[i] = random.nextInt(19);
                } while ((exists[answers[i]] != 0) || (answers[i] == answers[correctIndex]));
                exists[answers[i]] = 1;
            }
        }

        // Set the question
        questionView.setText(number1 + " + " + number2 + " = ?");

        // Set the options
        for (int i = 0; i < 4; i++) {
            // Slot i goes to the i-th option view. These are the same indices the click listeners
            // pass to onOptionSelected.
            switch (i) {
                case 0:
                    optionOneView.setText("" + answers[i]);
                    break;
                case 1:
                    optionTwoView.setText("" + answers[i]);
                    break;
                case 2:
                    optionThreeView.setText("" + answers[i]);
                    break;
                case 3:
                    optionFourView.setText("" + answers[i]);
                    break;
            }
        }
    }

    /**
     * Called when the dialog is created.
     */
    private void setupViews() {
        // dismissDialog clears this handler's queue, so it needs onCreate to have run first. Order
        // matters below: updatePrompts writes the title, message and question views, so it runs
        // after setupHeader, setupOptions and setupMessage. setupWrongAnswerPanel reads
        // dialogWidth, which onCreate sets before calling here.
        handler = new Handler();

        // Card view
        setupCard();

        // Title and header
        setupHeader();

        // Width
        setupCardWidth();

        // Close button
        setupCloseButton();

        // Options
        setupOptions();

        // Message
        setupMessage();

        // Wrong answer panel
        setupWrongAnswerPanel();

        // Update strings
        updatePrompts();

        // Each created dialog counts attempts from zero, and the logged events carry this count.
        attemptCount = 0;
    }

    /**
     * Sets up the card view.
     */
    private void setupCard() {
        // Radius is 4dp, converted to pixels for the current density.
        DorlebexCardView cardView = rootView.findViewById(ParentalLockLayout.cardViewId);
        cardView.setRadius(Capabilities.dpToPx(getContext(), 4));
        cardView.setCardBackgroundColor(accentColor);
    }

    /**
     * Sets the card's width.
     */
    private void setupCardWidth() {
        cardContainer = rootView.findViewById(ParentalLockLayout.overlayId);

        // Same rule as dialogWidth in onCreate: the shorter screen side, or 80% of it when
        // isNotNormalSize is true. A 1080x1920 screen gives 1080, or 864.
        if (!DisplayUtils.isNotNormalSize(getContext()))
            cardContainer.getLayoutParams().width = Math.min(DisplayUtils.getScreenDimension(getContext(), true), DisplayUtils.getScreenDimension(getContext(), false));
        else
            cardContainer.getLayoutParams().width = (int) (Math.min(DisplayUtils.getScreenDimension(getContext(), true), DisplayUtils.getScreenDimension(getContext(), false)) * .8f);
    }

    /**
     * Sets up the close button.
     */
    private void setupCloseButton() {
        // Dismissal waits for the press animation, so the button's feedback is seen before the
        // dialog closes.
        rootView.findViewById(ParentalLockLayout.closeButtonId).setOnClickListener(new View.OnClickListener() {
            /**
             * Called when a view has been clicked.
             *
             * @param v The view that was clicked.
             */
            @Override
            public void onClick(View v) {
                ButtonAnimator.playPressAnimation(v, new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Runs only when the press animation ends. A cancelled animation leaves
                        // the dialog open.
                        dismissDialog();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
            }
        });
    }

    /**
     * Sets up the wrong answer panel and the content holder.
     */
    private void setupWrongAnswerPanel() {
        // The view created with bottomBarId, shown in place of the keypad after a wrong answer.
        // Tapping it brings back a fresh question.
        wrongPanel = rootView.findViewById(ParentalLockLayout.bottomBarId);
        // Tapping it is silent.
        wrongPanel.setSoundEffectsEnabled(false);
        wrongPanel.setOnClickListener(new View.OnClickListener() {
            /**
             * Called when a view has been clicked.
             *
             * @param v The view that was clicked.
             */
            @Override
            public void onClick(View v) {
                // Draws a new question every time the panel is dismissed, so a wrong pick cannot
                // simply be retried on the same sum. It also refreshes the title and message from
                // the stored lock state.
                updatePrompts();

                if (answeredCorrectly) {
                    answeredCorrectly = false;
                }

                showKeypad();
            }
        });

        wrongTitleView = rootView.findViewById(ParentalLockLayout.leftLabelId);
        wrongMessageView = rootView.findViewById(ParentalLockLayout.rightLabelId);

        // Holder created with contentId. Its height is fixed from the width with integer division
        // first: dialogWidth 1080 gives 1080 / 4 = 270, then 270 * 1.85 = 499.5, truncated to 499.
        contentHolder = rootView.findViewById(ParentalLockLayout.contentId);
        contentHolder.getLayoutParams().width = dialogWidth;
        contentHolder.getLayoutParams().height = (int) ((dialogWidth / 4) * 1.85f);
    }

    /**
     * Sets up the message view.
     */
    private void setupMessage() {
        messageView = rootView.findViewById(ParentalLockLayout.messageId);
    }

    /**
     * Sets up the options view.
     */
    private void setupOptions() {
        keypadLayout = rootView.findViewById(ParentalLockLayout.pagerId);
        // The large text at the top of the keypad that shows "a + b = ?".
        questionView = rootView.findViewById(ParentalLockLayout.topValueId);

        optionOneView = rootView.findViewById(ParentalLockLayout.optionOneId);
        optionOneView.setOnClickListener(new View.OnClickListener() {
            /**
             * Called when a view has been clicked.
             *
             * @param v The view that was clicked.
             */
            @Override
            public void onClick(View v) {
                // The choice is handled only once the click animation finishes. Indices 0 to 3
                // must match the slot order used in generateQuestion.
                AnimationHelper.playClickAnimation(v, new AnimationHelper.Action() {
                    @Override
                    public void run() {
                        onOptionSelected(0);
                    }
                });
            }
        });

        optionTwoView = rootView.findViewById(ParentalLockLayout.optionTwoId);
        optionTwoView.setOnClickListener(new View.OnClickListener() {
            /**
             * Called when a view has been clicked.
             *
             * @param v The view that was clicked.
             */
            @Override
            public void onClick(View v) {
                AnimationHelper.playClickAnimation(v, new AnimationHelper.Action() {
                    @Override
                    public void run() {
                        onOptionSelected(1);
                    }
                });
            }
        });

        optionThreeView = rootView.findViewById(ParentalLockLayout.optionThreeId);
        optionThreeView.setOnClickListener(new View.OnClickListener() {
            /**
             * Called when a view has been clicked.
             *
             * @param v The view that was clicked.
             */
            @Override
            public void onClick(View v) {
                AnimationHelper.playClickAnimation(v, new AnimationHelper.Action() {
                    @Override
                    public void run() {
                        onOptionSelected(2);
                    }
                });
            }
        });

        optionFourView = rootView.findViewById(ParentalLockLayout.optionFourId);
        optionFourView.setOnClickListener(new View.OnClickListener() {
            /**
             * Called when a view has been clicked.
             *
             * @param v The view that was clicked.
             */
            @Override
            public void onClick(View v) {
                AnimationHelper.playClickAnimation(v, new AnimationHelper.Action() {
                    @Override
                    public void run() {
                        onOptionSelected(3);
                    }
                });
            }
        });
    }

    /**
     * Sets up the header.
     */
    private void setupHeader() {
        titleView = rootView.findViewById(ParentalLockLayout.titleId);
    }

    /**
     * Changes the prompts message and title.
     */
    private void updatePrompts() {
        // A failure reading strings or the stored state is only logged. The question below is
        // still generated.
        try {
            // Cached here. A correct answer flips the stored flag relative to this value, not a
            // fresh read.
            lockActive = hasParentalLockActive(getContext());

            // Title
            if (googlePlayGate) {
                // Google Play gate wording takes precedence over the lock state.
                titleView.setText(StringsLoader.getString(getContext(), "parentalLockDialogTitleForGooglePlay"));
            } else if (lockActive) {
                titleView.setText(StringsLoader.getString(getContext(), "parentalLockDialogTitleDeActivate"));
            } else {
                titleView.setText(StringsLoader.getString(getContext(), "parentalLockDialogTitleActivate"));
            }

            // Message
            if (googlePlayGate) {
                messageView.setText(StringsLoader.getString(getContext(), "parentalLockDialogMessageGooglePlayGateNew"));
            } else if (lockActive) {
                messageView.setText(StringsLoader.getString(getContext(), "parentalLockDialogMessageParentalLockDeactivationNew"));
            } else {
                messageView.setText(StringsLoader.getString(getContext(), "parentalLockDialogMessageParentalLockActivationNew"));
            }
        } catch (Exception e) {
            Logger.logWarning(TAG, "Error when trying to prepareDialog: " + e.getMessage());
        }

        // Fill question
        generateQuestion();
    }

    /**
     * Called when the dialog is created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Computed before createLayout because the layout sizes the close button and option
        // circles from it. For 1080 that is 1080 / 17 = 63 and 1080 / 5 = 216 pixels.
        dialogWidth = Math.min(DisplayUtils.getScreenDimension(getContext(), true), DisplayUtils.getScreenDimension(getContext(), false));

        if (DisplayUtils.isNotNormalSize(getContext()))
            dialogWidth = (int) (dialogWidth * .8f);

        // createLayout assigns the static ids that every findViewById in setupViews relies on, so
        // it must run first.
        rootView = ParentalLockLayout.createLayout(getContext(), dialogWidth);
        setContentView(rootView);

        setupViews();
    }

    /**
     * Called when the dialog is started.
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Shows the dialog.
     */
    @Override
    public void show() {
        // cardContainer is set in onCreate, so the dialog must be created by this call before the
        // lines below use it.
        super.openDialog();

        // Log event
        EventLogger.getInstance(getContext()).logEvent(getContext(), null, null, EventLogger.DEFAULT_LEVEL, "Parental Lock", "Dialog Show",
                null, attemptCount);

        // Show card
        cardContainer.setVisibility(View.VISIBLE);

        // Animate
        Capabilities.runWhenReady(cardContainer, new Capabilities.Callback() {
            @Override
            public void onReady() {
                // startLocation is the point the card grows from. Without one the card just
                // appears.
                if (startLocation != null) {
                    AnimationHelper.playShowAnimation(cardContainer, startLocation, new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            cardContainer.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    });
                } else {
                    cardContainer.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Handles an option selection.
     *
     * @param index selected option index. Starts from 0.
     */
    private void onOptionSelected(int index) {
        try {
            if (index == correctIndex) {
                answeredCorrectly = true;

                // The Google Play gate only closes on success and never touches the stored lock
                // flag.
                if (!googlePlayGate) {
                    if (lockActive) {
                        // Toggles the stored flag: an active lock is turned off, an inactive one
                        // is turned on.
                        setParentalLockActive(getContext(), false);
                    } else {
                        setParentalLockActive(getContext(), true);
                    }

                    // Receives the state from before the toggle, so true leads to the
                    // "deactivated" message.
                    applyLockState(lockActive);

                    if (lockStateListener != null) {
                        lockStateListener.onLockStateChanged(true);

                        // Log event
                        EventLogger.getInstance(getContext()).logEvent(getContext(), null, null, EventLogger.DEFAULT_LEVEL, "Parental Lock", "Correct Password",
                                null, attemptCount);
                    }
                } else {
                    dismissDialog();
                }

                // The branch above already told the listener when this is not the store gate.
                if (googlePlayGate && lockStateListener != null) {
                    lockStateListener.onLockStateChanged(true);

                    // Increase attempt count
                    ++attemptCount;

                    // Log event
                    EventLogger.getInstance(getContext()).logEvent(getContext(), null, null, EventLogger.DEFAULT_LEVEL, "Parental Lock", "Correct Password",
                            null, attemptCount);
                }
            } else {
                // Any slot other than correctIndex counts as a wrong attempt.
                showWrongAnswer();
            }
        } catch (Exception e) {
            // An exception here is only logged, and the dialog stays as it was.
            Logger.logWarning(TAG, "Error when trying to handle lock icon click: " + e.getMessage());
        }
    }

    /**
     * Dismisses the dialog and displays a status message.
     *
     * @param lockActive lock state.
     */
    private void applyLockState(boolean lockActive) {
        // The value is the state before the correct answer. True means the lock has just been
        // turned off.
        if (lockActive) {
            dismissDialog();
            MessageNotifier.getInstance(getContext()).show(StringsLoader.getString(getContext(), "parentalLockDialogLockDeactivatedTitle"), Toast.LENGTH_LONG);
        } else {
            dismissDialog();
            MessageNotifier.getInstance(getContext()).show(StringsLoader.getString(getContext(), "parentalLockDialogLockActivatedTitle"), Toast.LENGTH_LONG);
        }

        wrongPanel.setVisibility(View.VISIBLE);
        contentHolder.setVisibility(View.INVISIBLE);
    }

    /**
     * Hides the dialog.
     */
    public void dismissDialog() {
        // Drops pending callbacks so that none run after the dialog has closed.
        handler.removeCallbacksAndMessages(null);

        LockStateListener lockStateListener = this.lockStateListener;
        if (lockStateListener != null) {
            // Reports false on every call. show2 forwards this as onResult(false).
            lockStateListener.onLockStateChanged(false);
        }

        // Log event
        EventLogger.getInstance(context).logEvent(context, null, null, EventLogger.DEFAULT_LEVEL, "Parental Lock", "Dialog Dismiss",
                null, attemptCount);

        // Close
        onClosed();
    }

    /**
     * Called when the dialog is closed.
     */
    @Override
    public void onClosed() {
        // Alert listeners
        try {
            // Posted on the default EventBus. A failure is logged so that super.onClosed still
            // runs.
            DialogEvent dialogCloseMessage = new DialogEvent(SdkEvent.SdkEventType.PARENTAL_DIALOG_CLOSE, WidgetType.WIDGET_TYPE_INTERSTITIAL);
            EventBus.getDefault().post(dialogCloseMessage);
        } catch (Exception e) {
            Logger.logWarning(TAG, "Error when trying to send parental dialog close message: " + e.getMessage());
        }

        super.onClosed();
    }

    public void setLockStateListener(LockStateListener lockStateListener) {
        this.lockStateListener = lockStateListener;
    }

    public interface LockStateListener {
        void onLockStateChanged(boolean active);
    }

    public interface DialogCallback {
        void onResult(boolean result);

        void onDismissed();
    }

    /**
     * The start point is each screen dimension scaled by its fraction. 0.5 for both gives the
     * screen centre.
     */
    public static ParentalLockDialog show2(Context context, boolean googlePlayGate, float widthPct, float heightPct, final DialogCallback resultCallback) {
        int x = (int) (DisplayUtils.getScreenDimension(context, true) * widthPct);
        int y = (int) (DisplayUtils.getScreenDimension(context, false) * heightPct);

        int[] location = new int[]{x, y};

        ParentalLockDialog dialog = new ParentalLockDialog(context, googlePlayGate, location);

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // resultCallback is used unchecked, so it must not be null.
                resultCallback.onDismissed();
            }
        });

        dialog.setLockStateListener(new ParentalLockDialog.LockStateListener() {
            @Override
            public void onLockStateChanged(boolean active) {
                // Receives true after a correct answer and false from every dismissDialog.
                resultCallback.onResult(active);
            }
        });

        dialog.show();

        return dialog;
    }

    /**
     * Sets the parental lock state
     *
     * @param context the context is mandatory in order to use the preference store class
     * @param active  the lock state
     */
    public static void setParentalLockActive(Context context, boolean active) {
        // All three static accessors share this preference key.
        PreferenceStore.setBoolean(context, "PARENTAL_LOCK_ACTIVE_KEY_BOOLEAN", active);
    }

    /**
     * Gets the state of the parental lock
     *
     * @param context the context is mandatory in order to use the preference store class
     * @return boolean referring the state of the parental lock preference
     */
    public static boolean isParentalLockActive(Context context) {
        return PreferenceStore.getBoolean(context, "PARENTAL_LOCK_ACTIVE_KEY_BOOLEAN");
    }

    /**
     * Checks if a parental lock is active.
     *
     * @param context context is mandatory to check
     * @return boolean, indicating whether the parental lock is active
     */
    public static boolean hasParentalLockActive(Context context) {
        // updatePrompts reads the lock state through this method.
        return PreferenceStore.getBoolean(context, "PARENTAL_LOCK_ACTIVE_KEY_BOOLEAN");
    }
}
