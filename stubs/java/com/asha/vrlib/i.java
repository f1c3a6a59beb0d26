// Stand-in for the 360-degree VR video renderer library (com.asha.vrlib, obfuscated main class `i`),
// which no registry serves. A plain replacement with the members the app calls: it shows the video
// flat (not projected on a sphere) on the app's GLSurfaceView, once in normal display mode or twice
// side by side in glasses mode, hands the video Surface to the app, passes taps on, and zooms on pinch
// when enabled. Head tracking is not done.
package com.asha.vrlib;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.Surface;
import android.view.View;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The VR library object bound to one GLSurfaceView. Built with {@link #d(Activity)}.
 */
public class i {

    /** Display mode: the picture once, full size. */
    public static final int DISPLAY_NORMAL = 101;
    /** Display mode: the picture twice, side by side, for a phone put in VR glasses. */
    public static final int DISPLAY_GLASS = 102;

    /** Receives the Surface the video must be drawn into, once the GL surface exists. */
    public interface h {
        void a(Surface surface);
    }

    /** Told about a display or interactive mode this device cannot show. */
    public interface g_2 {
        void a(int mode);
    }

    /** Told about taps on the picture. */
    public interface f_2 {
        void onClick(MotionEvent e);
    }

    /** Starts a builder for the given activity. */
    public static Builder d(Activity activity) {
        return new Builder(activity);
    }

    public static class Builder {
        private final Activity activity;
        private int displayMode = DISPLAY_NORMAL;
        private int interactiveMode;
        private h surfaceListener;
        private g_2 notSupportListener;
        private boolean pinchEnabled;
        private f_2 gestureListener;

        Builder(Activity activity) {
            this.activity = activity;
        }

        /** Display mode ({@link #DISPLAY_NORMAL} or {@link #DISPLAY_GLASS}). */
        public Builder a(int displayMode) {
            this.displayMode = displayMode;
            return this;
        }

        /** Interactive mode; kept, as this stand-in does no head tracking. */
        public Builder b(int interactiveMode) {
            this.interactiveMode = interactiveMode;
            return this;
        }

        public Builder a(h listener) {
            this.surfaceListener = listener;
            return this;
        }

        public Builder a(g_2 listener) {
            this.notSupportListener = listener;
            return this;
        }

        /** Whether two-finger pinches zoom the picture. */
        public Builder a(boolean pinchEnabled) {
            this.pinchEnabled = pinchEnabled;
            return this;
        }

        public Builder b(f_2 listener) {
            this.gestureListener = listener;
            return this;
        }

        /** Binds everything to the view and starts rendering into it. */
        public i a(GLSurfaceView view) {
            return new i(this, view);
        }
    }

    private final GLSurfaceView view;
    private final Builder config;
    private final VideoRenderer renderer;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int displayMode;
    private float zoom = 1f;

    private i(Builder config, GLSurfaceView view) {
        this.config = config;
        this.view = view;
        this.displayMode = config.displayMode;
        // The VR library calls this listener when the device cannot follow an interactive mode,
        // such as motion tracking without a motion sensor; this code calls it only for a display
        // mode other than normal or glasses, and then falls back to normal display.
        if (displayMode != DISPLAY_NORMAL && displayMode != DISPLAY_GLASS) {
            if (config.notSupportListener != null) {
                config.notSupportListener.a(displayMode);
            }
            displayMode = DISPLAY_NORMAL;
        }
        renderer = new VideoRenderer();
        view.setEGLContextClientVersion(2);
        view.setRenderer(renderer);
        view.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

        final GestureDetector tapDetector = new GestureDetector(config.activity, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (i.this.config.gestureListener != null) {
                    i.this.config.gestureListener.onClick(e);
                }
                return true;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }
        });
        final ScaleGestureDetector scaleDetector = new ScaleGestureDetector(config.activity, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom = Math.max(1f, Math.min(4f, zoom * detector.getScaleFactor()));
                i.this.view.requestRender();
                return true;
            }
        });
        // Touches only feed the tap and pinch detectors. In the VR library, a drag in touch
        // interactive mode turns the view. Here a drag does nothing.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (i.this.config.pinchEnabled) {
                    scaleDetector.onTouchEvent(event);
                }
                return tapDetector.onTouchEvent(event);
            }
        });
    }

    /** Resumes rendering (the activity or player resumed). */
    public void a(Context context) {
        view.onResume();
    }

    /** Pauses rendering (the activity or player paused). */
    public void b(Context context) {
        view.onPause();
    }

    /** Switches between normal and glasses display. */
    public void b(Activity activity) {
        displayMode = displayMode == DISPLAY_NORMAL ? DISPLAY_GLASS : DISPLAY_NORMAL;
        view.requestRender();
    }

    /** Releases the video surface; the library is not used afterwards. */
    public void g() {
        view.queueEvent(new Runnable() {
            @Override
            public void run() {
                renderer.release();
            }
        });
    }

    /** The current display mode. */
    public int i() {
        return displayMode;
    }

    /** Draws the external video texture on a quad, once or once per eye. */
    private class VideoRenderer implements GLSurfaceView.Renderer, SurfaceTexture.OnFrameAvailableListener {
        private static final String VERTEX_SHADER =
                "uniform mat4 uTexMatrix;\n"
                        + "uniform float uScale;\n"
                        + "attribute vec4 aPosition;\n"
                        + "attribute vec4 aTexCoord;\n"
                        + "varying vec2 vTexCoord;\n"
                        + "void main() {\n"
                        + "  gl_Position = vec4(aPosition.xy * uScale, 0.0, 1.0);\n"
                        + "  vTexCoord = (uTexMatrix * aTexCoord).xy;\n"
                        + "}\n";
        private static final String FRAGMENT_SHADER =
                "#extension GL_OES_EGL_image_external : require\n"
                        + "precision mediump float;\n"
                        + "uniform samplerExternalOES sTexture;\n"
                        + "varying vec2 vTexCoord;\n"
                        + "void main() {\n"
                        + "  gl_FragColor = texture2D(sTexture, vTexCoord);\n"
                        + "}\n";

        private final FloatBuffer vertices = floats(-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f);
        private final FloatBuffer texCoords = floats(0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f);
        private final float[] texMatrix = new float[16];
        private SurfaceTexture surfaceTexture;
        private Surface surface;
        private int program;
        private int textureId;
        private int width;
        private int height;

        private FloatBuffer floats(float... values) {
            FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
            buffer.put(values).position(0);
            return buffer;
        }

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig eglConfig) {
            release();
            program = buildProgram();
            int[] textures = new int[1];
            GLES20.glGenTextures(1, textures, 0);
            textureId = textures[0];
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            surfaceTexture = new SurfaceTexture(textureId);
            surfaceTexture.setOnFrameAvailableListener(this);
            final Surface created = new Surface(surfaceTexture);
            surface = created;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (config.surfaceListener != null) {
                        config.surfaceListener.a(created);
                    }
                }
            });
        }

        private int buildProgram() {
            int vertex = compile(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER);
            int fragment = compile(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER);
            int id = GLES20.glCreateProgram();
            GLES20.glAttachShader(id, vertex);
            GLES20.glAttachShader(id, fragment);
            GLES20.glLinkProgram(id);
            return id;
        }

        private int compile(int type, String source) {
            int shader = GLES20.glCreateShader(type);
            GLES20.glShaderSource(shader, source);
            GLES20.glCompileShader(shader);
            return shader;
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            this.width = width;
            this.height = height;
        }

        @Override
        public void onDrawFrame(GL10 gl) {
            GLES20.glClearColor(0f, 0f, 0f, 1f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            if (surfaceTexture == null) {
                return;
            }
            surfaceTexture.updateTexImage();
            surfaceTexture.getTransformMatrix(texMatrix);
            GLES20.glUseProgram(program);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
            GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uTexMatrix"), 1, false, texMatrix, 0);
            GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "uScale"), zoom);
            int position = GLES20.glGetAttribLocation(program, "aPosition");
            int texCoord = GLES20.glGetAttribLocation(program, "aTexCoord");
            GLES20.glEnableVertexAttribArray(position);
            GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, vertices);
            GLES20.glEnableVertexAttribArray(texCoord);
            GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 0, texCoords);
            if (displayMode == DISPLAY_GLASS) {
                GLES20.glViewport(0, 0, width / 2, height);
                GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
                GLES20.glViewport(width / 2, 0, width - width / 2, height);
                GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            } else {
                GLES20.glViewport(0, 0, width, height);
                GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            }
            GLES20.glDisableVertexAttribArray(position);
            GLES20.glDisableVertexAttribArray(texCoord);
        }

        @Override
        public void onFrameAvailable(SurfaceTexture texture) {
            view.requestRender();
        }

        void release() {
            if (surface != null) {
                surface.release();
                surface = null;
            }
            if (surfaceTexture != null) {
                surfaceTexture.release();
                surfaceTexture = null;
            }
        }
    }
}
