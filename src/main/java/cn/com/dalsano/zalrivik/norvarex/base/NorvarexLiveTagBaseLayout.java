/*
 * Base for tag views built on NorvarexLiveBaseViewGroup. It holds an ItemData, an
 * AnimationListener and an on/off switch, and it declares empty lifecycle, content and animation
 * hooks that subclasses override. Construction runs the parent's init first, which stores context,
 * and then initView, which makes the view clickable and turns the switch on.
 */
package cn.com.dalsano.zalrivik.norvarex.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;

import cn.com.dalsano.zalrivik.norvarex.domain.ItemData;

public class NorvarexLiveTagBaseLayout extends NorvarexLiveBaseViewGroup {
    protected ItemData upData;

    protected AnimationListener animationListener;

    /**
     * Starts false, but every constructor reaches initView, which sets it to true, so a new
     * instance reports isSwitchOn() true unless a subclass overrides initView.
     */
    protected boolean switchOn = false;

    public NorvarexLiveTagBaseLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passes this.context, not the parameter; it is already set because the parent constructor
        // ran init.
        initView(this.context);
    }

    public NorvarexLiveTagBaseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(this.context);
    }

    public NorvarexLiveTagBaseLayout(Context context) {
        super(context);
        initView(this.context);
    }


    /**
     * A subclass override runs during construction, before the subclass's own field initializers,
     * so it must not rely on them.
     */
    public void initView(Context context) {
        setClickable(true);
        setSwitch(true);
    }

    public void onShow() {
    }

    public void onHide() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void setIcon(String iconUri) {
    }

    public void setTitle(String title) {
    }

    public void onExitAnimation(int type, int delay) {
    }

    public void onShowAnimation(int type, int delay) {
    }

    public void onMoveAnimation(int x, int y) {
    }

    public void onScaleAnimation(int type, int delay) {
    }

    public void onFadeAnimation(int type, int delay) {
    }

    public void onHideAnimation(int type, int delay) {
    }

    public void onRotateAnimation(int type, int delay) {
    }

    public void onEnterAnimation(int type, int delay) {
    }

    public void setUpData(ItemData upData) {
        this.upData = upData;
    }
    public ItemData getUpData() {
        return upData;
    }

    public void setUpDataWithFlag(ItemData itemData, boolean b) {
        this.upData = itemData;
    }

    public void setAnimationLiveTagListener(AnimationListener animationListener) {
        this.animationListener = animationListener;
    }

    /**
     * Callback type for subclasses' animations, taking android.view.animation.Animation objects;
     * this class only stores the listener through setAnimationLiveTagListener.
     */
    public interface AnimationListener {
        void onAnimationStart(Animation animation);

        void onAnimationEnd(Animation animation);
    }

    public void onDetach() {
    }

    public void onAttach() {
    }

    public boolean isSwitchOn() {
        return switchOn;
    }

    public void setSwitch(boolean switchOn) {
        this.switchOn = switchOn;
    }

}
