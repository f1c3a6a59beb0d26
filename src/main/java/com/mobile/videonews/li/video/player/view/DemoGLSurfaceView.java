/*
 * A GLSurfaceView that builds an i instance in each constructor, through a chained builder started
 * from the hosting Activity and bound to this view by the final a(this) call. The builder's
 * surface callback hands every Surface it receives to PlayerProvider's primary player. The click
 * callback forwards the MotionEvent to the TouchListener registered through
 * setDemoGLSurfaceViewInterface.
 */
package com.mobile.videonews.li.video.player.view;

import android.app.Activity;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.Surface;

import com.asha.vrlib.i;
import com.melsanor.player.util.PlayerProvider;

public class DemoGLSurfaceView extends GLSurfaceView {

        private i vrLibrary;
        private TouchListener touchListener;

    /**
     * Returns the instance built in initVRLibrary.
     */
    public i getmVRLibrary() {
        return vrLibrary;
    }

    public interface TouchListener {
            void onVideoTouch(MotionEvent event);
        }

        public void setDemoGLSurfaceViewInterface(TouchListener touchListener) {
            this.touchListener = touchListener;
        }

        public DemoGLSurfaceView(Context context) {
            super(context);
            initVRLibrary();
        }

        public DemoGLSurfaceView(Context context, AttributeSet attrs) {
            super(context, attrs);
            initVRLibrary();
        }

        /**
         * This runs from the constructors, so the Context must be an Activity; otherwise the cast
         * throws ClassCastException. The touch listener is read at click time, so registering it
         * after construction still takes effect.
         */
        private void initVRLibrary() {
            vrLibrary = i.d((Activity) getContext())
                    .a(101)
                    .b(3)
                    .a(new i.h() {
                        @Override
                        public void a(Surface surface) {
                            // Passes the surface to whichever player PlayerProvider reports as
                            // primary at that moment.
                            PlayerProvider.getPrimaryPlayer().setSurface(surface);
                        }
                    })
                    .a(new i.g_2() {
                        @Override
                        public void a(int what) {

                        }
                    })
                    .a(true)
                    .b(new i.f_2() {
                        @Override
                        public void onClick(MotionEvent e) {
                            // With no listener registered, clicks are dropped.
                            if (touchListener != null){
                                touchListener.onVideoTouch(e);
                            }
                        }
                    })
                    .a(this);
        }

    }
