/*
 * Keeps a queue of in-app banner messages, saves it to a private file and builds the banner view
 * shown at the top of a host layout. On construction a background task reloads saved messages;
 * clear requests that arrive before that load finishes are parked and replayed once it ends.
 * addMessage and clearMessage change the queue, and each schedules a full rewrite of the file.
 * showView, on the UI thread, asks getView for either the queue head or a pending toolbar toast,
 * and click handlers on the built view remove the shown message and detach the view.
 */
package com.daltedex.smartdialer.inappmessage;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.thread.TTask;
import com.daltedex.dialer.base.baseutil.thread.ThreadExecutor;
import com.daltedex.dialer.base.baseutil.thread.UiThreadExecutor;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.presentation.service.toast.ToolbarToast;
import com.daltedex.smartdialer.model.ModelManager;
import com.daltedex.smartdialer.thread.SendUrlThreadExecutor;
import com.daltedex.smartdialer.touchlife.TouchLifeManager;
import com.daltedex.smartdialer.touchlife.element.CTLink;
import com.daltedex.smartdialer.touchlife.util.ResUtil;
import com.daltedex.smartdialer.usage.StatRecorder;
import com.fairy.novel.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;
import java.util.concurrent.PriorityBlockingQueue;

public class InAppMessageManager {

    /**
     * Name of the file under the app's files directory that holds the serialized queue.
     */
    public final static String MESSAGE_FILE = "in_app_message";

    public final static String MESSAGE_PERMISSION_GUIDE = "message_permission_guide";
    public final static String MESSAGE_PERMISSION_GUIDE_2 = "message_permission_guide_2";
    /**
     * Format pattern with a %d slot, so callers build one identifier per number rather than using
     * it as is.
     */
    public final static String MESSAGE_PERMISSION_GUIDE_MISSED_CALL = "message_permission_guide_missed_call_%d";
    public final static String MESSAGE_SEARCHGUIDE = "message_searchguide";
    public final static String MESSAGE_FREEPHONE = "message_freephone";
    public final static String MESSAGE_SKIN_UPDATE = "message_skin_update";

    /**
     * volatile so the double-checked locking in getInstance sees a fully constructed instance.
     */
    private static volatile InAppMessageManager sInstance;

    private static final int WHAT_LOAD_MESSAGES = 1;
    private static final int WHAT_PERSIST_MESSAGES = 2;

    /**
     * Ordered by LocalMessage's own comparison; getMessage peeks without removing, so a shown
     * message stays queued until it is cleared.
     */
    private PriorityBlockingQueue<LocalMessage> mLocalQueue;
    private LocalMessage mCurrentMessage;   // updated only in UI thread
    /**
     * View built for mCurrentMessage; reset together with it when the message is dismissed.
     */
    private View mCurrentShowView;
    private ToolbarToast mToolbarToast;
    private PresentationView.OnAfterClickListener mOnAfterClickListener;
    /**
     * Becomes true only at the end of LoadMessageTask, whether the file read succeeded or failed.
     */
    private volatile boolean mLoadFinished;
    /**
     * Identifiers whose clearing was requested before loading finished; guarded by synchronizing
     * on the vector itself, together with mLoadFinished.
     */
    private Vector<String> mDelMsgIdentifiers;

    public InAppMessageManager() {
        mLocalQueue = new PriorityBlockingQueue<>();

        mToolbarToast = null;
        mOnAfterClickListener = null;
        mLoadFinished = false;

        mDelMsgIdentifiers = new Vector<>();

        // Saved messages are not in the queue until this task has run, so queries made before then
        // see only messages added in this session.
        ThreadExecutor.execute(new LoadMessageTask(), 1);
    }

    /**
     * Lazily creates the single shared instance; the second null check inside the lock stops two
     * threads that both saw null from each creating one.
     */
    public static InAppMessageManager getInstance() {
        if (sInstance == null) {
            synchronized(InAppMessageManager.class) {
                if (sInstance == null) {
                    sInstance = new InAppMessageManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Each identifier is accepted once: the preference flag keyed by it is set on the first add,
     * so a later message with the same identifier is dropped even after the first was cleared,
     * unless that preference is reset.
     */
    public void addMessage(LocalMessage message) {
        String identifier = message.getMessageIdentifier();
        if (!PrefUtil.getKeyBoolean(identifier, false)) {
            PrefUtil.setKey(identifier, true);
            mLocalQueue.add(message);

            // The whole queue is rewritten, not appended to, each time.
            ThreadExecutor.execute(new PersistMessageTask(), 1);
        }
    }

    /**
     * Drops the toast, its listener and the view reference, but leaves the queue and
     * mCurrentMessage as they are.
     */
    public void cleanup() {
        mOnAfterClickListener = null;
        mToolbarToast = null;

        setCurrentShowView(null);
    }

    /**
     * Removes every queued message with this identifier; if it is the one on screen, its view is
     * detached on the UI thread first.
     */
    public void clearCertainMessage(final String identifier) {
        boolean parked;
        // Checking the flag and parking under the same lock that LoadMessageTask uses means a
        // request cannot slip in between the load finishing and the parked list being drained.
        synchronized (mDelMsgIdentifiers) {
            parked = !mLoadFinished;
            if (parked) {
                mDelMsgIdentifiers.add(identifier);
            }
        }
        if (!parked) {
            // Nothing happens when no queued message matches, for example an identifier that was
            // never added.
            if (containCertainMessage(identifier)) {
                final LocalMessage currentMsg = getCurrentShowMessage();
                if (currentMsg == null) {
                    removeCertainMessage(identifier);
                } else if (currentMsg.getMessageIdentifier().equals(identifier)) { // is current show
                    // Runs later on the UI thread with a 500 delay argument; if by then there is
                    // no current view or it has no parent, the task returns early and the message
                    // stays queued.
                    UiThreadExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            View currentView = getCurrentShowView();
                            if (null == currentView) return;
                            ViewGroup parentView;
                            try {
                                parentView = (ViewGroup) currentView.getParent();
                                if (parentView == null) return;
                            } catch (Exception e) {
                                TLog.printStackTrace(e);
                                return;
                            }
                            parentView.removeView(currentView);
                            clearMessage(currentMsg);
                            // Resetting the current message and view after removal lets the next
                            // showView build from the new queue head.
                            setCurrentShowMessage(null);
                            setCurrentShowView(null);
                        }
                    }, 500);
                    /* don't have to reset to null explicitly */
                } else {
                    removeCertainMessage(identifier);
                }
            }
        }
    }

    public void clearToolBarToast() {
        mToolbarToast = null;
    }

    /**
     * The first toast wins: a second call is ignored until clearToolBarToast or cleanup resets the
     * field.
     */
    public void addToolBarToast(ToolbarToast toolbarToast, PresentationView.OnAfterClickListener listener) {
        if (mToolbarToast != null) return;
        mToolbarToast = toolbarToast;
        mOnAfterClickListener = listener;
    }

    /**
     * Linear scan over the queue's weakly consistent iterator, so it does not throw if another
     * thread changes the queue meanwhile.
     */
    public boolean containCertainMessage(String identifier) {
        for (LocalMessage message : mLocalQueue) {
            if (identifier.equals(message.getMessageIdentifier())) {
                return true;
            }
        }
        return false;
    }

    public ToolbarToast getToolBarToast() {
        return mToolbarToast;
    }

    /**
     * Reports whether something is waiting to be shown, not whether a view is attached right now.
     */
    public boolean inAppIsShow() {
        return (mLocalQueue.size() > 0) || mToolbarToast != null;
    }

    /**
     * Slides the view in from above by animating its top margin from -height up to 0 over 600 ms;
     * the view must already sit in a RelativeLayout, or the cast of its layout params fails.
     */
    private void animateInAppMessageViewDisplay(final View view, int height) {
        ValueAnimator animator = ValueAnimator.ofInt(-height, 0);
        animator.setDuration(600);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int y = (int) animation.getAnimatedValue();
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
                params.topMargin = y;
                view.requestLayout();
            }
        });
        animator.start();
    }

    /* the caller should judge whether current show message should be removed or not */
    private void clearMessage(final LocalMessage clearMessage) {
        // Removal uses LocalMessage equality, then the shrunk queue is written back to the file.
        mLocalQueue.remove(clearMessage);
        ThreadExecutor.execute(new PersistMessageTask(), 1);
    }

    /**
     * Inflates the banner, fills the icon, title and button from the message, wires the click
     * handlers and records the show statistics and monitor URLs each time it is called.
     */
    private View getInAppView(final Context context, final LocalMessage message) {
        final View widget = LayoutInflater.from(context).inflate(R.layout.g5, null);
        widget.setClickable(true);

        if (!TextUtils.isEmpty(message.mLeftIconAbsPath)) {
            // The left icon is shown only if the file loads to a bitmap; otherwise the image view
            // keeps its layout default.
            Bitmap leftBitmap = ResUtil.getLocalBitmapWithAbsolutePath(message.mLeftIconAbsPath);
            if (leftBitmap != null) {
                ImageView imageView = (ImageView) widget.findViewById(com.compat.R.id.icon);
                imageView.setImageBitmap(leftBitmap);
                imageView.setVisibility(View.VISIBLE);
            }
        }

        final TextView textButtonView = (TextView) widget.findViewById(R.id.a1g);
        if (TextUtils.isEmpty(message.mRightIconText)) {
            textButtonView.setVisibility(View.GONE);
        } else {
            textButtonView.setTypeface(message.getRightIconTypeface());
            textButtonView.setText(message.mRightIconText);
        }

        TextView leftIconTextView = (TextView) widget.findViewById(R.id.to);
        if (leftIconTextView != null) {
            if (TextUtils.isEmpty(message.mLeftIconText)) {
                leftIconTextView.setVisibility(View.GONE);
            } else {
                leftIconTextView.setVisibility(View.VISIBLE);
                leftIconTextView.setTypeface(message.getLeftIconTypeface());
                leftIconTextView.setText(message.mLeftIconText);
            }
        }

        TextView titleTextView = (TextView) widget.findViewById(R.id.wa);
        if (!TextUtils.isEmpty(message.getTitle())) {
            titleTextView.setText(message.getTitle());
            titleTextView.setSelected(true);
        }

        // The right button closes the banner only when this flag is set; otherwise it gets no
        // listener of its own.
        if (message.mCloseAfterClickRightTtf) {
            textButtonView.setClickable(true);
            textButtonView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(message.mClickRightStatPath)
                            && !TextUtils.isEmpty(message.mClickRightStatEvent)) {
                        StatRecorder.recordEvent(message.mClickRightStatPath, message.mClickRightStatEvent);
                    }
                    // State is reset at once, while the view is only detached after the delayed UI
                    // task runs.
                    clearMessage(message);
                    setCurrentShowMessage(null);
                    setCurrentShowView(null);
                    UiThreadExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            ViewGroup viewGroup;
                            try {
                                viewGroup = (ViewGroup) widget.getParent();
                                if (viewGroup == null) return;
                            } catch (Exception e) {
                                TLog.printStackTrace(e);
                                return;
                            }
                            // The tag is changed from the message to "x" before removal, so
                            // anything reading the tag afterwards no longer finds the
                            // LocalMessage.
                            widget.setTag("x");
                            viewGroup.removeView(widget);
                        }
                    }, 500);
                }
            });
        }

        // A message's own click handler takes precedence over its URL; if it has neither, tapping
        // the banner does nothing.
        if (message.hasClickListener()) {
            widget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    message.messageClick(context);
                    if (!message.mPersistAfterClickMessage) {
                        clearMessage(message);
                        setCurrentShowMessage(null);
                        setCurrentShowView(null);
                        UiThreadExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                ViewGroup viewGroup;
                                try {
                                    viewGroup = (ViewGroup) widget.getParent();
                                    if (viewGroup == null) return;
                                } catch (Exception e) {
                                    TLog.printStackTrace(e);
                                    return;
                                }
                                viewGroup.removeView(widget);
                                // Unlike the other dismiss paths, this one also hides the parent
                                // container.
                                viewGroup.setVisibility(View.GONE);
                            }
                        }, 500);
                    }
                }
            });
        } else if (!TextUtils.isEmpty(message.mUrl)) {
            widget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the message URL through TouchLifeManager, passing the message's wrap
                    // flag.
                    CTLink ctLink = new CTLink(message.mUrl, null, message.mNeedWrap, true);
                    TouchLifeManager.getInstance().startService(context, ctLink);
                    ArrayList<String> monitorUrls = message.mClkMonitorUrls;
                    // instanceof is false for null, so this also skips sending when there are no
                    // click monitor URLs.
                    if (monitorUrls instanceof ArrayList) {
                        SendUrlThreadExecutor.sendUrl(monitorUrls);
                    }
                    if (!message.mPersistAfterClickMessage) {
                        clearMessage(message);
                        setCurrentShowMessage(null);
                        setCurrentShowView(null);
                        UiThreadExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                ViewGroup viewGroup;
                                try {
                                    viewGroup = (ViewGroup) widget.getParent();
                                    if (viewGroup == null) return;
                                } catch (Exception e) {
                                    TLog.printStackTrace(e);
                                    return;
                                }
                                viewGroup.removeView(widget);
                            }
                        }, 500);
                    }
                }
            });
        }

        // showView inspects this tag; a LocalMessage tag keeps the default banner height.
        widget.setTag(message);

        if (!TextUtils.isEmpty(message.mMessageShowStatPath) && !TextUtils.isEmpty(message.mMessageShowStatEvent)) {
            StatRecorder.recordEvent(message.mMessageShowStatPath, message.mMessageShowStatEvent);
        }

        SendUrlThreadExecutor.sendUrl(message.mEdMonitorUrls);

        // The "ed" event is logged under a fixed path for every message with a non-empty
        // identifier, in addition to the message's own show statistic.
        if (!TextUtils.isEmpty(message.getMessageIdentifier())) {

            HashMap<String, Object> valueMaps = new HashMap<>();
            valueMaps.put("event","ed");
            valueMaps.put("id", message.getMessageIdentifier());

            StatRecorder.record("new_path_perm_inapp_guide", valueMaps);
        }

        return widget;
    }

    /**
     * A queue head with priority exactly 100000000 is shown ahead of any toolbar toast; otherwise
     * a pending toast wins and the queue head is used only when there is none. Example: with a
     * toast set, a head of priority 5 yields the toast view, while a head of priority 100000000
     * yields the message view.
     */
    private View getView(final Context context) {
        LocalMessage localMessage = getMessage();
        if (localMessage != null && localMessage.getPriority() == 100000000L) {
            setCurrentShowMessage(localMessage);
            View view = getInAppView(context, localMessage);
            setCurrentShowView(view);
            return view;
        }

        View view = null;
        // The toast path leaves mCurrentMessage and mCurrentShowView unchanged, so
        // clearCertainMessage never treats a toast as the current message.
        if (null != mToolbarToast) {
            view = PresentationView.getToolbarToastView(context, mToolbarToast, mOnAfterClickListener);
        } else if (localMessage != null) {
            setCurrentShowMessage(localMessage);
            view = getInAppView(context, localMessage);
            setCurrentShowView(view);
        }
        return view;
    }

    /**
     * Adds at most one banner per parent: the id a64 marks the inserted view, and a later call
     * returns early while it is still there.
     */
    public void showView(final Context context, final ViewGroup inAppWidgetParentView) {
        if (inAppWidgetParentView == null) {return;}
        UiThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (inAppWidgetParentView.findViewById(R.id.a64) != null) {
                    return;
                }
                View widget = getView(context);
                if (widget != null) {
                    widget.setId(R.id.a64);
                    // Default height comes from dimension kk; a view tagged with a toolbar toast
                    // that carries an image path uses kl instead.
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            (int) context.getResources().getDimension(R.dimen.kk));

                    if (widget.getTag() instanceof ToolbarToast
                            && !TextUtils.isEmpty(((ToolbarToast) widget.getTag()).getImagePath())) {
                        params = new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                (int)context.getResources().getDimension(R.dimen.kl));
                    }
                    // Index 0 puts the banner before the parent's other children.
                    inAppWidgetParentView.addView(widget, 0, params);
                }
            }
        });
    }

    private LocalMessage getCurrentShowMessage() {
        return mCurrentMessage;
    }

    private View getCurrentShowView() {
        return mCurrentShowView;
    }

    private LocalMessage getMessage() {
        return mLocalQueue.peek();
    }

    /**
     * Every match is removed, so duplicates sharing an identifier all go, each scheduling its own
     * save task.
     */
    private void removeCertainMessage(String identifier) {
        for (LocalMessage message : mLocalQueue) {
            if (identifier.equals(message.getMessageIdentifier())) {
                clearMessage(message);
            }
        }
    }

    private void setCurrentShowView(View view) {
        mCurrentShowView = view;
    }

    private void setCurrentShowMessage(LocalMessage message) {
        mCurrentMessage = message;
    }

    /**
     * Rewrites the file from scratch, writing each queued message in turn followed by a null
     * marker; LoadMessageTask reads until that marker.
     */
    private class PersistMessageTask extends TTask {
        public PersistMessageTask() {
            super(WHAT_PERSIST_MESSAGES, true);
        }

        @Override
        protected void onExecute() {
            if (checkForCancel()) return;
            ObjectOutputStream output = null;
            FileOutputStream fop = null;

            try {
                File file = new File(ModelManager.getContext().getFilesDir(), MESSAGE_FILE);
                if (!file.exists()) {
                    file.createNewFile();
                }

                fop = new FileOutputStream(file);
                output = new ObjectOutputStream(fop);

                // If writing a message throws, the loop stops before the null marker, and a later
                // load hits an exception at that point and keeps only the messages read before it.
                for (final LocalMessage message : mLocalQueue) {
                    output.writeObject(message);
                }
                output.writeObject(null);
            } catch (Exception e) {
                TLog.printStackTrace(e);
            } finally {
                if (output != null) {
                    try {
                        output.close();
                    } catch (IOException e) {
                        TLog.printStackTrace(e);
                    }
                }
                if (fop != null) {
                    try {
                        fop.close();
                    } catch (IOException e) {
                        TLog.printStackTrace(e);
                    }
                }
            }
        }
    }

    /**
     * Reads messages up to the null marker into the queue, then marks loading finished and replays
     * parked clear requests.
     */
    private class LoadMessageTask extends TTask {
        public LoadMessageTask() {
            super(WHAT_LOAD_MESSAGES, true);
        }

        @Override
        protected void onExecute() {
            if (checkForCancel()) return;
            FileInputStream fip = null;
            ObjectInputStream input = null;

            try {
                File file = new File(ModelManager.getContext().getFilesDir(), MESSAGE_FILE);
                // A missing file means nothing was saved yet, and the queue stays as it is.
                if (file.exists()) {

                fip = new FileInputStream(file);
                input = new ObjectInputStream(fip);

                Object obj;
                // A file without the marker ends in an exception; messages read before it stay in
                // the queue.
                while ((obj = input.readObject()) != null) {
                    LocalMessage message = (LocalMessage) obj;
                    mLocalQueue.add(message);
                }
                }
            } catch (Exception e) {
                TLog.printStackTrace(e);
            } finally {
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e) {
                        TLog.printStackTrace(e);
                    }
                }
                if (fip != null) {
                    try {
                        fip.close();
                    } catch (IOException e) {
                        TLog.printStackTrace(e);
                    }
                }
            }

            // Set under the lock before taking the parked identifiers, so every later
            // clearCertainMessage call takes the direct branch instead of parking.
            String[] pending;
            synchronized (mDelMsgIdentifiers) {
                mLoadFinished = true;
                pending = mDelMsgIdentifiers.toArray(new String[0]);
                mDelMsgIdentifiers.clear();
            }
            // Replayed outside the lock; mLoadFinished is already true, so each call takes the
            // direct branch.
            for (String identifier : pending) {
                clearCertainMessage(identifier);
            }
        }
    }

}
