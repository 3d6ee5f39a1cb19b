/*
 * Top bar holding save, back, undo, redo and exit buttons, plus a bitmap history for undo and
 * redo. Callers push each new state with pushBitmap, and the last entry of undoStack is the
 * current state. Undo moves that entry to redoStack and restores the new last entry; redo moves it
 * back. updateButtons enables the controls from the stack sizes and runs after every change. Exit
 * asks for confirmation, then clears both stacks and calls onReset.
 */
package com.bramerel.editor.makeup.master.libsquareinstalens.uiview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.melralin.libsquare.R;
import com.melralin.libsquare.viewbinding.TopBarStyleBinding;

import java.util.LinkedList;

public class TopBarStyle extends FrameLayout {
    /**
     * For example, after pushing A, B and C this holds [A, B, C]. One undo leaves [A, B] with
     * redoStack [C] and restores B, and a redo returns to [A, B, C] and restores C.
     */
    private final LinkedList<Bitmap> undoStack = new LinkedList<>();
    private final LinkedList<Bitmap> redoStack = new LinkedList<>();

    private TopBarStyleBinding binding;
    private TopBarListener listener;

    public TopBarStyle(Context context) {
        super(context);
        initView(context, null);
    }

    public TopBarStyle(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public TopBarStyle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        binding = TopBarStyleBinding.inflate(LayoutInflater.from(context), this, true);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TopBarStyle);
        a.recycle();

        binding.confirmButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSave();
            }
        });

        binding.closeButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onBack();
            }
        });

        // Reachable only while undoStack has more than one entry, since updateButtons disables the
        // button otherwise. The oldest entry is therefore never moved, and there is always a state
        // to restore.
        binding.undoButton.setOnClickListener(v -> {
            final Bitmap bitmap = undoStack.removeLast();
            redoStack.add(bitmap);
            updateButtons();

            if (listener != null) {
                listener.onBitmapRestored(undoStack.getLast());
            }
        });

        binding.redoButton.setOnClickListener(v -> {
            Bitmap bitmap = redoStack.removeLast();
            undoStack.add(bitmap);

            updateButtons();

            if (listener != null) {
                listener.onBitmapRestored(undoStack.getLast());
            }
        });

        binding.exitButton.setOnClickListener(v -> {
            // Ask for confirmation before exiting
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle(R.string.tips);
            builder.setMessage(R.string.dialogexitask);

            // Clearing both stacks drops the base state too, so undo stays disabled until two more
            // bitmaps are pushed.
            builder.setPositiveButton(R.string.dialogyes, (dialog, which) -> {
                // Empty the stacks
                undoStack.clear();
                redoStack.clear();
                updateButtons();

                // Notify the listener
                if (listener != null) {
                    listener.onReset();
                }
            });

            builder.setNegativeButton(R.string.dialogno, (dialog, which) -> dialog.dismiss());

            builder.show();
        });

        // Both stacks start empty, so undo, redo and exit all begin disabled.
        updateButtons();
    }

    /**
     * Adds the new current state and discards the redo history. The first push is the base state
     * and enables no button on its own.
     */
    public void pushBitmap(Bitmap bitmap) {
        undoStack.add(bitmap);
        redoStack.clear();
        updateButtons();
    }

    public void updateButtons() {
        // Undo needs at least two entries so that one remains as the state to restore. Exit is
        // enabled whenever undo or redo is.
        binding.undoButton.setEnabled(!undoStack.isEmpty() && undoStack.size() > 1);
        binding.redoButton.setEnabled(!redoStack.isEmpty());
        binding.exitButton.setEnabled((!undoStack.isEmpty() && undoStack.size() > 1) || !redoStack.isEmpty());
    }

    public void setListener(TopBarListener listener) {
        this.listener = listener;
    }

    public interface TopBarListener {
        void onBitmapRestored(Bitmap bitmap);
        void onSave();
        void onBack();
        void onReset();
    }
}
