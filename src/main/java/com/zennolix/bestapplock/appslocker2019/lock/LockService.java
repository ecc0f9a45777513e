/*
 * Each start request rebuilds the overlay from scratch: it removes any window still shown, rereads
 * the saved lock, and adds a keypad or a pattern grid. Both input views pass each finished entry
 * to onEntry, which alone decides the outcome, updates the message line, and on success removes
 * the window and stops the service.
 */
package com.zennolix.bestapplock.appslocker2019.lock;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.appslock.bestapplock.appslocker2019.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the lock screen (layout_alias_locker) as an overlay window, drawn with the design chosen
 * through DesignPrefference. In create mode the user enters a new password (type 1) or pattern
 * (type 2) and then enters it again; when both match, it is saved with its type. In unlock mode
 * the saved entry opens the locked package, and a wrong one shows the error state.
 */
public class LockService extends Service {
    public static final String ACTION_CREATE = "com.appslock.bestapplock.appslocker2019.action.CREATE";
    public static final String ACTION_UNLOCK = "com.appslock.bestapplock.appslocker2019.action.UNLOCK";
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_PACKAGE = "package";

    private WindowManager mWindowManager;
    private View mRoot;
    private TextView mMessage;
    /**
     * Request state, reset by every onStartCommand: the mode, the lock type, the saved entry to
     * compare against, and the package to unlock (null for a create request).
     */
    private boolean mCreate;
    private int mType;
    private String mPackage;
    private String mSaved;
    /** The first entry in create mode, until it is confirmed. */
    private String mFirst;

    public static void showCreate(Context context, int type) {
        context.startService(new Intent(context, LockService.class).setAction(ACTION_CREATE).putExtra(EXTRA_TYPE, type));
    }

    public static void showUnlock(Context context, String packageName) {
        context.startService(new Intent(context, LockService.class).setAction(ACTION_UNLOCK).putExtra(EXTRA_PACKAGE, packageName));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Removing the old window first means a new request replaces the overlay instead of
        // stacking a second one.
        hide();
        LockPreferences prefs = new LockPreferences(this);
        mCreate = ACTION_CREATE.equals(intent.getAction());
        // Create takes the type from the request, defaulting to password; unlock uses the saved
        // type, which is 0 when none was saved and then gets the keypad.
        mType = mCreate ? intent.getIntExtra(EXTRA_TYPE, LockPreferences.TYPE_PASSWORD) : prefs.type;
        // With no saved lock this is null, so in unlock mode every entry counts as wrong.
        mSaved = prefs.getCurrentPassword();
        mPackage = intent.getStringExtra(EXTRA_PACKAGE);
        mFirst = null;

        mRoot = LayoutInflater.from(this).inflate(R.layout.layout_alias_locker, null);
        mMessage = mRoot.findViewById(R.id.lock_message);
        mMessage.setText(mCreate ? R.string.lock_create : R.string.lock_unlock);
        ViewGroup lockView = mRoot.findViewById(R.id.lock_lockview);
        lockView.setBackground(new BitmapDrawable(getResources(), DesignPrefference.getDesignBackground(this)));
        lockView.addView(mType == LockPreferences.TYPE_PATTERN ? new PatternView(this) : keypad());
        // On Android O and later the window uses the overlay type, and the system alert type
        // before that; flags 0 leave it focusable and touchable over the app beneath.
        mWindowManager.addView(mRoot, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, 0,
                PixelFormat.TRANSLUCENT));
        return START_NOT_STICKY;
    }

    /**
     * Takes a finished entry. Returns false when it was wrong, or did not confirm the first one.
     */
    boolean onEntry(String entry) {
        if (!mCreate) {
            if (!entry.equals(mSaved)) {
                mMessage.setText(R.string.lock_wrong);
                return false;
            }
            // Recorded for AppLockService, which then leaves this package unlocked until a
            // different package comes to the front.
            AppLockService.sOpenPackage = mPackage;
        } else if (mFirst == null) {
            mFirst = entry;
            mMessage.setText(R.string.lock_confirm);
            return true;
        } else if (!entry.equals(mFirst)) {
            mFirst = null;
            mMessage.setText(R.string.lock_mismatch);
            return false;
        } else {
            LockPreferences.save(this, mType, entry);
        }
        hide();
        stopSelf();
        return true;
    }

    /**
     * Keys 1 to 9, clear, 0 and enter, each tagged with its label ("cross" and "tick" for clear
     * and enter), under a line that shows one star a digit.
     */
    private View keypad() {
        LinearLayout keypad = new LinearLayout(this);
        keypad.setOrientation(LinearLayout.VERTICAL);
        keypad.setGravity(Gravity.CENTER);
        int color = DesignPrefference.getColor(this);
        final TextView digits = new TextView(this);
        digits.setGravity(Gravity.CENTER);
        digits.setTextSize(32);
        digits.setTextColor(color);
        keypad.addView(digits);
        final StringBuilder entry = new StringBuilder();
        String[] labels = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "cross", "0", "tick"};
        BitmapDrawable key = new BitmapDrawable(getResources(), DesignPrefference.getKeyboard(this));
        LinearLayout row = null;
        for (int i = 0; i < labels.length; i++) {
            // A new row starts at every third label, so i = 0, 3, 6 and 9 begin the rows 1 2 3, 4
            // 5 6, 7 8 9 and cross 0 tick.
            if (i % 3 == 0) {
                row = new LinearLayout(this);
                row.setGravity(Gravity.CENTER_HORIZONTAL);
                keypad.addView(row);
            }
            final String label = labels[i];
            View view;
            if (label.equals("cross") || label.equals("tick")) {
                ImageView image = new ImageView(this);
                image.setImageBitmap(label.equals("cross") ? DesignPrefference.getCross(this) : DesignPrefference.getTick(this));
                image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                view = image;
            } else {
                TextView text = new TextView(this);
                text.setText(label);
                text.setTextSize(28);
                text.setTextColor(color);
                text.setGravity(Gravity.CENTER);
                // Each digit key gets its own copy of the key drawable, because one Drawable
                // shared by several views would share its bounds and state.
                text.setBackground(key.getConstantState().newDrawable());
                view = text;
            }
            view.setTag(label);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (label.equals("tick")) {
                        // Enter with nothing typed only clears the line; after any check the typed
                        // digits are cleared, whether the entry was right or wrong.
                        if (entry.length() > 0) {
                            onEntry(entry.toString());
                        }
                        entry.setLength(0);
                    } else if (label.equals("cross")) {
                        entry.setLength(0);
                    } else {
                        entry.append(label);
                    }
                    // Each typed character shows as a star, so "123" is shown as "***".
                    digits.setText(entry.toString().replaceAll(".", "*"));
                }
            });
            // 72 density-independent pixels converted to physical pixels: at density 2 each key is
            // 144 by 144.
            int size = (int) (72 * getResources().getDisplayMetrics().density);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(8, 8, 8, 8);
            row.addView(view, params);
        }
        return keypad;
    }

    /**
     * Nine dots in a 3×3 grid. A stroke over the dots, numbered 0 to 8 by rows, is the entry: dots
     * not touched show getUnpress, touched ones getPatternPress, and after a wrong entry they show
     * getpatternCancel until the next stroke.
     */
    private class PatternView extends View {
        private final Bitmap mUnpress = DesignPrefference.getUnpress(LockService.this);
        private final Bitmap mPress = DesignPrefference.getPatternPress(LockService.this);
        private final Bitmap mCancel = DesignPrefference.getpatternCancel(LockService.this);
        private final List<Integer> mCells = new ArrayList<>();
        private boolean mError;

        PatternView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Each dot spans half its cell's shorter side: in a 900 by 900 view, cells are 300
            // wide and half is 75, so dot 0 spans 75 to 225 around the centre 150,150.
            int cellWidth = getWidth() / 3, cellHeight = getHeight() / 3, half = Math.min(cellWidth, cellHeight) / 4;
            for (int i = 0; i < 9; i++) {
                Bitmap dot = !mCells.contains(i) ? mUnpress : mError ? mCancel : mPress;
                int x = (i % 3) * cellWidth + cellWidth / 2, y = (i / 3) * cellHeight + cellHeight / 2;
                if (dot != null) {
                    canvas.drawBitmap(dot, null, new Rect(x - half, y - half, x + half, y + half), null);
                }
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // A new stroke starts empty, which also ends the error display of the previous stroke.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mCells.clear();
                mError = false;
            }
            float cellWidth = getWidth() / 3f, cellHeight = getHeight() / 3f;
            // Every down, move and up event is tested, so sliding across the dots picks them up in
            // order.
            int col = (int) (event.getX() / cellWidth), row = (int) (event.getY() / cellHeight);
            // A hit needs to be within a third of the cell's shorter side from the dot's centre:
            // with 300-pixel cells, (160,140) lies about 14 from (150,150) and hits dot 0.
            boolean nearDot = Math.hypot(event.getX() - (col + .5f) * cellWidth, event.getY() - (row + .5f) * cellHeight)
                    < Math.min(cellWidth, cellHeight) / 3;
            // The range check drops touches beyond the grid, and the contains check keeps each dot
            // only once per stroke.
            if (col >= 0 && col < 3 && row >= 0 && row < 3 && nearDot && !mCells.contains(row * 3 + col)) {
                mCells.add(row * 3 + col);
            }
            if (event.getAction() == MotionEvent.ACTION_UP && !mCells.isEmpty()) {
                StringBuilder entry = new StringBuilder();
                // Dot numbers are joined in stroke order: an L down the left column and along the
                // bottom, 0 3 6 7 8, gives "03678".
                for (int cell : mCells) {
                    entry.append(cell);
                }
                mError = !onEntry(entry.toString());
                if (!mError) {
                    mCells.clear();
                }
            }
            invalidate();
            return true;
        }
    }

    private void hide() {
        // The null check lets hide run from both onStartCommand and onDestroy without removing the
        // window twice.
        if (mRoot != null) {
            mWindowManager.removeView(mRoot);
            mRoot = null;
        }
    }

    @Override
    public void onDestroy() {
        hide();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
