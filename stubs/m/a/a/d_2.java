package m.a.a;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the dialog-layer library (m.a.a.d_2): a layer laid over an
 * activity's content view. The content layout sits at the given gravity over a full-screen
 * background of the given colour; the layer is also the handle passed to every callback.
 */
public class d_2 {
    private final Activity activity;
    private int layoutId;
    private boolean cancelableOnTouchOutside = true;
    private boolean cancelableOnClickKeyBack = true;
    private int backgroundColor = Color.TRANSPARENT;
    private int gravity = Gravity.CENTER;
    private long animDuration = -1;
    private f_2.p dismissListener;
    private f_2.m_2 animatorCreator;
    private f_2.n_2 dataBinder;
    private final SparseArray<f_2.o> clickListeners = new SparseArray<>();
    private final SparseArray<Boolean> clickToDismiss = new SparseArray<>();
    private FrameLayout layerView;
    private View contentView;
    private Animator runningAnimator;
    private boolean showing;

    private d_2(Activity activity) {
        this.activity = activity;
    }

    public static d_2 a(Context context) {
        Context c = context;
        while (!(c instanceof Activity) && c instanceof ContextWrapper) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        if (!(c instanceof Activity)) {
            throw new IllegalArgumentException("a layer needs an Activity context");
        }
        return new d_2((Activity) c);
    }

    /** The content layout. */
    public d_2 b(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    /** Whether a touch outside the content closes the layer. */
    public d_2 b(boolean cancelable) {
        this.cancelableOnTouchOutside = cancelable;
        return this;
    }

    /** Whether the back key closes the layer. */
    public d_2 a(boolean cancelable) {
        this.cancelableOnClickKeyBack = cancelable;
        return this;
    }

    /** The background colour. */
    public d_2 a(int color) {
        this.backgroundColor = color;
        if (layerView != null) layerView.setBackgroundColor(color);
        return this;
    }

    /** The background blur percent: no blur is drawn. */
    public d_2 a(float percent) {
        return this;
    }

    /** The gravity of the content. */
    public d_2 d(int gravity) {
        this.gravity = gravity;
        return this;
    }

    /** The duration of the in and out animators. */
    public d_2 a(long duration) {
        this.animDuration = duration;
        return this;
    }

    public d_2 a(f_2.p listener) {
        this.dismissListener = listener;
        return this;
    }

    public d_2 a(f_2.m_2 creator) {
        this.animatorCreator = creator;
        return this;
    }

    public d_2 a(f_2.n_2 binder) {
        this.dataBinder = binder;
        return this;
    }

    /** Click listeners that leave the layer open. */
    public d_2 a(f_2.o listener, int id, int... ids) {
        addClick(listener, false, id, ids);
        return this;
    }

    public d_2 a(int id, f_2.o listener) {
        addClick(listener, false, id);
        return this;
    }

    /** Click listeners that close the layer after they run. */
    public d_2 b(int id, f_2.o listener) {
        addClick(listener, true, id);
        return this;
    }

    public d_2 b(f_2.o listener, int id, int... ids) {
        addClick(listener, true, id, ids);
        return this;
    }

    /** Views that close the layer when clicked. */
    public d_2 a(int id, int... ids) {
        addClick(null, true, id, ids);
        return this;
    }

    private void addClick(f_2.o listener, boolean dismiss, int id, int... ids) {
        putClick(id, listener, dismiss);
        if (ids != null) {
            for (int other : ids) {
                putClick(other, listener, dismiss);
            }
        }
    }

    private void putClick(int id, f_2.o listener, boolean dismiss) {
        clickListeners.put(id, listener);
        clickToDismiss.put(id, dismiss);
        if (contentView != null) bindClick(id);
    }

    private void bindClick(int id) {
        View view = c(id);
        if (view == null) return;
        final f_2.o listener = clickListeners.get(id);
        final boolean dismiss = clickToDismiss.get(id);
        view.setOnClickListener(v -> {
            if (listener != null) listener.onClick(this, v);
            if (dismiss) a();
        });
    }

    /** Shows the layer. */
    public void c() {
        if (showing) return;
        ViewGroup parent = activity.findViewById(android.R.id.content);
        layerView = new FrameLayout(activity);
        layerView.setBackgroundColor(backgroundColor);
        layerView.setClickable(true);
        layerView.setOnClickListener(v -> {
            if (cancelableOnTouchOutside) a();
        });
        layerView.setFocusableInTouchMode(true);
        layerView.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode != KeyEvent.KEYCODE_BACK) return false;
            if (event.getAction() == KeyEvent.ACTION_UP && cancelableOnClickKeyBack) a();
            return true;
        });
        layerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // The activity went away with the layer on it.
                showing = false;
            }
        });
        contentView = LayoutInflater.from(activity).inflate(layoutId, layerView, false);
        // Touches on the content itself are not touches outside.
        contentView.setClickable(true);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        params.gravity = gravity;
        layerView.addView(contentView, params);
        parent.addView(layerView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layerView.requestFocus();
        showing = true;
        for (int i = 0; i < clickListeners.size(); i++) {
            bindClick(clickListeners.keyAt(i));
        }
        if (dataBinder != null) dataBinder.bind(this);
        if (animatorCreator != null) {
            Animator in = animatorCreator.inAnim(contentView);
            if (in != null) {
                if (animDuration >= 0) in.setDuration(animDuration);
                runningAnimator = in;
                in.start();
            }
        }
    }

    /**
     * Closes the layer: it leaves the view tree at once (drawn on in the parent's overlay while
     * the out animator runs), and the listener hears of it before and after.
     */
    public void a() {
        if (!showing) return;
        showing = false;
        if (runningAnimator != null) runningAnimator.cancel();
        runningAnimator = null;
        if (dismissListener != null) dismissListener.onDismissing(this);
        final FrameLayout layer = layerView;
        final ViewGroup parent = (ViewGroup) layer.getParent();
        Animator out = animatorCreator != null && parent != null ? animatorCreator.outAnim(contentView) : null;
        if (out != null) {
            parent.getOverlay().add(layer);
        } else if (parent != null) {
            parent.removeView(layer);
        }
        layerView = null;
        contentView = null;
        if (dismissListener != null) dismissListener.onDismissed(this);
        if (out != null) {
            if (animDuration >= 0) out.setDuration(animDuration);
            out.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    parent.getOverlay().remove(layer);
                }
            });
            out.start();
        }
    }

    /** Whether the layer shows. */
    public boolean b() {
        return showing;
    }

    /** A view of the content. */
    public <V extends View> V c(int id) {
        if (contentView == null) return null;
        return contentView.findViewById(id);
    }
}
