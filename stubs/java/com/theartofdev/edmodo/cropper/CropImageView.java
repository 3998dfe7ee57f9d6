// Stand-in for com.theartofdev.edmodo.cropper.CropImageView (+CropResult, the two listeners and
// the enums ScaleType, CropShape, Guidelines) from Android-Image-Cropper, a modified 2.x (not
// served by Maven).
// The view loads the image of a Uri off the main thread (scaled down to at most 2048 px a side,
// turned upright from its EXIF orientation) and shows it by its ScaleType, with a crop window
// (rectangle or oval) that is dragged to move and dragged at a corner to resize, keeping the
// aspect ratio when it is fixed. getCroppedImageAsync() cuts the window's pixels out of the
// bitmap off the main thread and hands them to the OnCropImageCompleteListener; listeners are
// called on the main thread. There is no zoom: setMaxZoom/getMaxZoom only keep the value.
// A layout may set, by these attribute names (declared in the app's values/attrs_libs.xml):
// cropShape, cropScaleType, cropGuidelines, cropAspectRatioX, cropAspectRatioY,
// cropFixAspectRatio, cropMaxZoom, cropAutoZoomEnabled, cropShowCropOverlay, cropShowProgressBar.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.io.IOException;
import java.io.InputStream;

public class CropImageView extends FrameLayout {

    public enum ScaleType {
        FIT_CENTER, CENTER, CENTER_CROP, CENTER_INSIDE
    }

    public enum CropShape {
        RECTANGLE, OVAL
    }

    public enum Guidelines {
        OFF, ON_TOUCH, ON
    }

    public interface OnSetImageUriCompleteListener {
        void onSetImageUriComplete(CropImageView view, Uri uri, Exception error);
    }

    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    /** The outcome of a crop: the cropped bitmap, or the error. getUri() is the saved image, if any. */
    public static class CropResult {
        private final Bitmap bitmap;
        private final Uri uri;
        private final Exception error;

        CropResult(Bitmap bitmap, Uri uri, Exception error) {
            this.bitmap = bitmap;
            this.uri = uri;
            this.error = error;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        /** The Uri the cropped image was saved to; null for getCroppedImageAsync(), which saves nothing. */
        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }
    }

    private static final int MAX_DECODE_SIZE = 2048;
    private static final float INITIAL_PADDING = 0.1f;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ProgressBar progressBar;
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint dimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint guidelinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float touchRadius;
    private final float minWindowPx;

    private ScaleType scaleType = ScaleType.FIT_CENTER;
    private CropShape cropShape = CropShape.RECTANGLE;
    private Guidelines guidelines = Guidelines.ON_TOUCH;
    private int aspectRatioX = 1;
    private int aspectRatioY = 1;
    private boolean fixAspectRatio;
    private int maxZoom = 4;
    /**
     * Only kept and reported by isAutoZoomEnabled. Nothing here ever zooms, whereas the library
     * zooms in on the image when the crop window is made small.
     */
    private boolean autoZoomEnabled = true;
    private boolean showCropOverlay = true;
    private boolean showProgressBar = true;

    private OnSetImageUriCompleteListener onSetImageUriCompleteListener;
    private OnCropImageCompleteListener onCropImageCompleteListener;

    private Bitmap bitmap;
    /** The crop window, in bitmap pixels. */
    private final RectF cropRect = new RectF();
    private int loadGeneration;

    // touch state
    private static final int TOUCH_NONE = 0, TOUCH_MOVE = 1, TOUCH_CORNER = 2;
    private int touchMode = TOUCH_NONE;
    private boolean cornerRight;
    private boolean cornerBottom;
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        float density = context.getResources().getDisplayMetrics().density;
        touchRadius = 24 * density;
        minWindowPx = 40 * density;

        dimPaint.setColor(Color.argb(119, 0, 0, 0));
        dimPaint.setStyle(Paint.Style.FILL);
        borderPaint.setColor(Color.argb(170, 255, 255, 255));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, context.getResources().getDisplayMetrics()));
        guidelinePaint.setColor(Color.argb(170, 255, 255, 255));
        guidelinePaint.setStyle(Paint.Style.STROKE);
        guidelinePaint.setStrokeWidth(density);

        if (attrs != null) {
            readAttributes(attrs);
        }

        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        progressBar.setVisibility(GONE);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    // ----- options -----

    public ScaleType getScaleType() {
        return scaleType;
    }

    public void setScaleType(ScaleType scaleType) {
        if (scaleType != null && scaleType != this.scaleType) {
            this.scaleType = scaleType;
            resetCropWindow();
        }
    }

    public CropShape getCropShape() {
        return cropShape;
    }

    public void setCropShape(CropShape cropShape) {
        if (cropShape != null) {
            this.cropShape = cropShape;
            invalidate();
        }
    }

    public Guidelines getGuidelines() {
        return guidelines;
    }

    /** Sets the ratio the window keeps while setFixedAspectRatio(true) is in force. */
    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        if (aspectRatioX <= 0 || aspectRatioY <= 0) {
            throw new IllegalArgumentException("Cannot set aspect ratio value to a number less than or equal to 0.");
        }
        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
        if (fixAspectRatio) {
            resetCropWindow();
        }
    }

    public Pair<Integer, Integer> getAspectRatio() {
        return new Pair<>(aspectRatioX, aspectRatioY);
    }

    public void setFixedAspectRatio(boolean fixAspectRatio) {
        if (this.fixAspectRatio != fixAspectRatio) {
            this.fixAspectRatio = fixAspectRatio;
            resetCropWindow();
        }
    }

    public boolean isFixAspectRatio() {
        return fixAspectRatio;
    }

    public void setMaxZoom(int maxZoom) {
        if (maxZoom > 0) {
            this.maxZoom = maxZoom;
        }
    }

    public int getMaxZoom() {
        return maxZoom;
    }

    public boolean isShowCropOverlay() {
        return showCropOverlay;
    }

    public boolean isShowProgressBar() {
        return showProgressBar;
    }

    public boolean isAutoZoomEnabled() {
        return autoZoomEnabled;
    }

    public void setOnSetImageUriCompleteListener(OnSetImageUriCompleteListener listener) {
        onSetImageUriCompleteListener = listener;
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        onCropImageCompleteListener = listener;
    }

    // ----- image -----

    /** Loads the image off the main thread; onSetImageUriComplete reports the outcome. */
    public void setImageUriAsync(final Uri uri) {
        final int generation = ++loadGeneration;
        final Context context = getContext().getApplicationContext() != null ? getContext().getApplicationContext() : getContext();
        if (showProgressBar) {
            progressBar.setVisibility(VISIBLE);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap decoded = null;
                Exception error = null;
                try {
                    decoded = decode(context, uri);
                } catch (Exception e) {
                    error = e;
                }
                final Bitmap result = decoded;
                final Exception failure = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (generation != loadGeneration) {
                            return; // a newer image was asked for meanwhile
                        }
                        progressBar.setVisibility(GONE);
                        if (result != null) {
                            bitmap = result;
                            resetCropWindow();
                        }
                        if (onSetImageUriCompleteListener != null) {
                            onSetImageUriCompleteListener.onSetImageUriComplete(CropImageView.this, uri, failure);
                        }
                    }
                });
            }
        }, "CropImageView-load").start();
    }

    /** Turns the image by the given degrees (clockwise); the crop window starts afresh. */
    public void rotateImage(int degrees) {
        if (bitmap == null || degrees % 360 == 0) {
            return;
        }
        Matrix m = new Matrix();
        m.postRotate(degrees);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        resetCropWindow();
    }

    /** Cuts the crop window out of the image off the main thread; onCropImageComplete gets it. */
    public void getCroppedImageAsync() {
        final Bitmap source = bitmap;
        final int left = Math.max(0, Math.round(cropRect.left));
        final int top = Math.max(0, Math.round(cropRect.top));
        final int windowWidth = Math.round(cropRect.width());
        final int windowHeight = Math.round(cropRect.height());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap cropped = null;
                Exception error = null;
                try {
                    if (source == null) {
                        throw new IllegalStateException("No image loaded to crop");
                    }
                    int width = Math.min(source.getWidth() - left, windowWidth);
                    int height = Math.min(source.getHeight() - top, windowHeight);
                    if (width <= 0 || height <= 0) {
                        throw new IllegalStateException("Empty crop window");
                    }
                    cropped = Bitmap.createBitmap(source, left, top, width, height);
                } catch (Exception e) {
                    error = e;
                } catch (OutOfMemoryError e) {
                    error = new RuntimeException("Out of memory while cropping", e);
                }
                final CropResult result = new CropResult(cropped, null, error);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (onCropImageCompleteListener != null) {
                            onCropImageCompleteListener.onCropImageComplete(CropImageView.this, result);
                        }
                    }
                });
            }
        }, "CropImageView-crop").start();
    }

    private static Bitmap decode(Context context, Uri uri) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        InputStream in = context.getContentResolver().openInputStream(uri);
        try {
            BitmapFactory.decodeStream(in, null, bounds);
        } finally {
            closeQuietly(in);
        }
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("Not an image: " + uri);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (bounds.outWidth / options.inSampleSize > MAX_DECODE_SIZE
                || bounds.outHeight / options.inSampleSize > MAX_DECODE_SIZE) {
            options.inSampleSize *= 2;
        }
        Bitmap decoded;
        in = context.getContentResolver().openInputStream(uri);
        try {
            decoded = BitmapFactory.decodeStream(in, null, options);
        } finally {
            closeQuietly(in);
        }
        if (decoded == null) {
            throw new IOException("Failed to decode image: " + uri);
        }
        int degrees = exifDegrees(context, uri);
        if (degrees != 0) {
            Matrix m = new Matrix();
            m.postRotate(degrees);
            decoded = Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), m, true);
        }
        return decoded;
    }

    private static int exifDegrees(Context context, Uri uri) {
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            ExifInterface exif = new ExifInterface(in);
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            return 0;
        } finally {
            closeQuietly(in);
        }
    }

    private static void closeQuietly(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    // ----- geometry -----

    /** Bitmap pixels to view pixels, by the scale type. */
    private Matrix imageMatrix() {
        Matrix m = new Matrix();
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return m;
        }
        float bw = bitmap.getWidth();
        float bh = bitmap.getHeight();
        float vw = getWidth() - getPaddingLeft() - getPaddingRight();
        float vh = getHeight() - getPaddingTop() - getPaddingBottom();
        float fit = Math.min(vw / bw, vh / bh);
        float scale;
        switch (scaleType) {
            case CENTER:
                scale = 1f;
                break;
            case CENTER_CROP:
                scale = Math.max(vw / bw, vh / bh);
                break;
            case CENTER_INSIDE:
                scale = Math.min(1f, fit);
                break;
            case FIT_CENTER:
            default:
                scale = fit;
                break;
        }
        m.postScale(scale, scale);
        m.postTranslate(getPaddingLeft() + (vw - bw * scale) / 2f, getPaddingTop() + (vh - bh * scale) / 2f);
        return m;
    }

    private float scale() {
        float[] values = new float[9];
        imageMatrix().getValues(values);
        return values[Matrix.MSCALE_X] > 0 ? values[Matrix.MSCALE_X] : 1f;
    }

    /** The part of the bitmap the window may cover: the whole image, or its visible part. */
    private RectF bounds() {
        RectF b = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        if (getWidth() > 0 && getHeight() > 0) {
            Matrix inverse = new Matrix();
            if (imageMatrix().invert(inverse)) {
                RectF visible = new RectF(getPaddingLeft(), getPaddingTop(),
                        getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
                inverse.mapRect(visible);
                if (!b.intersect(visible)) {
                    b.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
                }
            }
        }
        return b;
    }

    /** The starting window: the padded bounds, or the largest window of the fixed ratio in them. */
    private void resetCropWindow() {
        if (bitmap == null) {
            cropRect.setEmpty();
            invalidate();
            return;
        }
        RectF b = bounds();
        RectF inner = new RectF(b);
        inner.inset(b.width() * INITIAL_PADDING, b.height() * INITIAL_PADDING);
        if (fixAspectRatio) {
            float ratio = aspectRatioX / (float) aspectRatioY;
            float w = inner.width();
            float h = w / ratio;
            if (h > inner.height()) {
                h = inner.height();
                w = h * ratio;
            }
            cropRect.set(inner.centerX() - w / 2f, inner.centerY() - h / 2f, inner.centerX() + w / 2f, inner.centerY() + h / 2f);
        } else {
            cropRect.set(inner);
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetCropWindow();
    }

    // ----- drawing -----

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        Matrix m = imageMatrix();
        canvas.drawBitmap(bitmap, m, bitmapPaint);
        if (!showCropOverlay || cropRect.isEmpty()) {
            return;
        }
        RectF image = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        m.mapRect(image);
        RectF window = new RectF(cropRect);
        m.mapRect(window);

        Path outside = new Path();
        outside.setFillType(Path.FillType.EVEN_ODD);
        outside.addRect(image, Path.Direction.CW);
        if (cropShape == CropShape.OVAL) {
            outside.addOval(window, Path.Direction.CW);
        } else {
            outside.addRect(window, Path.Direction.CW);
        }
        canvas.drawPath(outside, dimPaint);

        boolean showLines = guidelines == Guidelines.ON || (guidelines == Guidelines.ON_TOUCH && touchMode != TOUCH_NONE);
        if (showLines) {
            float thirdW = window.width() / 3f;
            float thirdH = window.height() / 3f;
            for (int i = 1; i <= 2; i++) {
                canvas.drawLine(window.left + thirdW * i, window.top, window.left + thirdW * i, window.bottom, guidelinePaint);
                canvas.drawLine(window.left, window.top + thirdH * i, window.right, window.top + thirdH * i, guidelinePaint);
            }
        }
        if (cropShape == CropShape.OVAL) {
            canvas.drawOval(window, borderPaint);
        } else {
            canvas.drawRect(window, borderPaint);
        }
    }

    // ----- touch -----

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || !showCropOverlay || !isEnabled()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                RectF window = new RectF(cropRect);
                imageMatrix().mapRect(window);
                float x = event.getX();
                float y = event.getY();
                touchMode = TOUCH_NONE;
                // Only the four corners and the inside of the window take a drag here, whereas the
                // library's crop window can also be resized by dragging any one of its edges.
                float[][] corners = {{window.left, window.top}, {window.right, window.top},
                        {window.left, window.bottom}, {window.right, window.bottom}};
                for (int i = 0; i < corners.length; i++) {
                    if (Math.hypot(x - corners[i][0], y - corners[i][1]) <= touchRadius) {
                        touchMode = TOUCH_CORNER;
                        cornerRight = (i % 2) == 1;
                        cornerBottom = i >= 2;
                        break;
                    }
                }
                if (touchMode == TOUCH_NONE && window.contains(x, y)) {
                    touchMode = TOUCH_MOVE;
                }
                lastX = x;
                lastY = y;
                if (touchMode != TOUCH_NONE) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    invalidate();
                    return true;
                }
                return false;
            }
            case MotionEvent.ACTION_MOVE: {
                if (touchMode == TOUCH_NONE) {
                    return false;
                }
                float s = scale();
                float dx = (event.getX() - lastX) / s;
                float dy = (event.getY() - lastY) / s;
                lastX = event.getX();
                lastY = event.getY();
                if (touchMode == TOUCH_MOVE) {
                    moveWindow(dx, dy);
                } else {
                    resizeWindow(dx, dy, minWindowPx / s);
                }
                invalidate();
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touchMode != TOUCH_NONE) {
                    touchMode = TOUCH_NONE;
                    getParent().requestDisallowInterceptTouchEvent(false);
                    invalidate();
                    return true;
                }
                return false;
            default:
                return touchMode != TOUCH_NONE;
        }
    }

    private void moveWindow(float dx, float dy) {
        RectF b = bounds();
        dx = Math.max(b.left - cropRect.left, Math.min(b.right - cropRect.right, dx));
        dy = Math.max(b.top - cropRect.top, Math.min(b.bottom - cropRect.bottom, dy));
        cropRect.offset(dx, dy);
    }

    /** Drags the touched corner; the opposite corner stays put. */
    private void resizeWindow(float dx, float dy, float minSize) {
        RectF b = bounds();
        float anchorX = cornerRight ? cropRect.left : cropRect.right;
        float anchorY = cornerBottom ? cropRect.top : cropRect.bottom;
        float x = (cornerRight ? cropRect.right : cropRect.left) + dx;
        float y = (cornerBottom ? cropRect.bottom : cropRect.top) + dy;
        x = Math.max(b.left, Math.min(b.right, x));
        y = Math.max(b.top, Math.min(b.bottom, y));
        float maxW = cornerRight ? b.right - anchorX : anchorX - b.left;
        float maxH = cornerBottom ? b.bottom - anchorY : anchorY - b.top;
        float w = Math.min(maxW, Math.max(Math.min(minSize, maxW), Math.abs(x - anchorX)));
        float h = Math.min(maxH, Math.max(Math.min(minSize, maxH), Math.abs(y - anchorY)));
        if (fixAspectRatio) {
            float ratio = aspectRatioX / (float) aspectRatioY;
            if (w / h > ratio) {
                w = h * ratio;
            } else {
                h = w / ratio;
            }
            if (w > maxW) {
                w = maxW;
                h = w / ratio;
            }
            if (h > maxH) {
                h = maxH;
                w = h * ratio;
            }
        }
        float left = cornerRight ? anchorX : anchorX - w;
        float top = cornerBottom ? anchorY : anchorY - h;
        cropRect.set(left, top, left + w, top + h);
    }

    // ----- layout attributes -----

    private void readAttributes(AttributeSet attrs) {
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            String name = attrs.getAttributeName(i);
            String value = attrs.getAttributeValue(i);
            if (name == null || value == null) {
                continue;
            }
            try {
                switch (name) {
                    case "cropShape":
                        cropShape = enumValue(CropShape.values(), value, cropShape);
                        break;
                    case "cropScaleType":
                        scaleType = enumValue(ScaleType.values(), value, scaleType);
                        break;
                    case "cropGuidelines":
                        guidelines = enumValue(Guidelines.values(), value, guidelines);
                        break;
                    case "cropAspectRatioX":
                        aspectRatioX = Math.max(1, Integer.parseInt(value));
                        break;
                    case "cropAspectRatioY":
                        aspectRatioY = Math.max(1, Integer.parseInt(value));
                        break;
                    case "cropFixAspectRatio":
                        fixAspectRatio = Boolean.parseBoolean(value);
                        break;
                    case "cropMaxZoom":
                        maxZoom = Math.max(1, Integer.parseInt(value));
                        break;
                    case "cropAutoZoomEnabled":
                        autoZoomEnabled = Boolean.parseBoolean(value);
                        break;
                    case "cropShowCropOverlay":
                        showCropOverlay = Boolean.parseBoolean(value);
                        break;
                    case "cropShowProgressBar":
                        showProgressBar = Boolean.parseBoolean(value);
                        break;
                    default:
                        break;
                }
            } catch (NumberFormatException ignored) {
                // a malformed value keeps the default
            }
        }
    }

    /** An enum attribute, given by name ("centerInside", "center_inside") or by ordinal ("3"). */
    private static <E extends Enum<E>> E enumValue(E[] values, String value, E fallback) {
        String wanted = value.replace("_", "").toLowerCase(java.util.Locale.US);
        for (E e : values) {
            if (e.name().replace("_", "").toLowerCase(java.util.Locale.US).equals(wanted)) {
                return e;
            }
        }
        try {
            int ordinal = Integer.parseInt(value);
            if (ordinal >= 0 && ordinal < values.length) {
                return values[ordinal];
            }
        } catch (NumberFormatException ignored) {
            // not an ordinal either
        }
        return fallback;
    }
}
