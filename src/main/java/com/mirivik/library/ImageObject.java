/*
 * Wraps a mutable ARGB bitmap tied to a DrawingView, together with the position, scale and alpha
 * that are applied when it is drawn. The constructors decode a raw resource, take a ready Bitmap,
 * or decode a stream downsampled and scaled to a target box. Each constructor ends in loadBitmap,
 * which sets the bitmap, the owning view and the public Canvas. The public Canvas, cover and
 * cushion edit the pixels. drawCanvas paints the image into a frame canvas clipped to the view's
 * cached size, and UpdateBitmap bakes scale and alpha into the pixels.
 */
package com.mirivik.library;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageObject {
    /**
     * Draws onto SourceBitmap and is replaced whenever cushion or UpdateBitmap swaps the bitmap,
     * so a reference taken earlier keeps drawing onto the old pixels.
     */
    public Canvas Canvas;
    /**
     * Supplies the ViewWidth and ViewHeight bounds used when drawing, and is passed on to images
     * cut out by getRectImage.
     */
    private DrawingView DrawingView;
    private Bitmap SourceBitmap;
    //缩放
    protected float Scale = 1f;
    //透明度，255为不透明
    protected int Alpha = 255;
    //坐标
    private PointF Position = new PointF();
    //是否系统原生解析
    boolean BitmapFactoryLoad = true;

    /**
     * 从资源加载图片
     */
    public ImageObject(DrawingView obj, int ResourceId) {
        if (BitmapFactoryLoad) {
            try {
                BitmapFactory.Options BitmapOpt = new BitmapFactory.Options();
                //保留透明度，使用ARGB_8888解析
                BitmapOpt.inPreferredConfig = Bitmap.Config.ARGB_8888;
                BitmapOpt.inPurgeable = true;
                BitmapOpt.inInputShareable = true;
                InputStream ResourceStream = obj.Activity.getResources().openRawResource(ResourceId);
                Bitmap RecycBitmap = BitmapFactory.decodeStream(ResourceStream, null, BitmapOpt);
                ResourceStream.close();
                // The copy is requested as mutable because loadBitmap wraps it in a Canvas, which
                // needs a mutable bitmap.
                loadBitmap(obj, RecycBitmap.copy(Bitmap.Config.ARGB_8888, true));
                RecycleBitmap(RecycBitmap);
            } catch (Exception e1) {
                //替换成系统原生
                BitmapFactoryLoad = false;
                // Any failure above lands here, including a null decode that fails on copy, and
                // the image is then decoded again with decodeResource.
                LoadResourceFile(obj, ResourceId);
            }
        } else
            LoadResourceFile(obj, ResourceId);
    }

    /**
     * 由位图创建
     */
    public ImageObject(DrawingView obj, Bitmap Picture) {
        loadBitmap(obj, Picture);
    }

    /**
     * 图片加载
     */
    public ImageObject(DrawingView obj, InputStream FileInputStream, int Width, int Height, boolean Full) {
        // The steps are a bounds-only pass, a sample size chosen from it, a real decode, then one
        // scale factor for both axes so the aspect ratio is kept.
        BitmapFactory.Options LoadOption = new BitmapFactory.Options();
        LoadOption.inJustDecodeBounds = true;
        // First pass reads only outWidth and outHeight. The stream is buffered and marked, so the
        // second decode reads it again from its start.
        FileInputStream = new BufferedInputStream(FileInputStream);
        FileInputStream.mark(Integer.MAX_VALUE);
        Bitmap PhotoBitmap = BitmapFactory.decodeStream(FileInputStream, null, LoadOption);
        LoadOption.inJustDecodeBounds = false;
        setSampleSize(Width, Height, LoadOption);
        try {
            FileInputStream.reset();
        } catch (IOException e) {
        }
        PhotoBitmap = BitmapFactory.decodeStream(FileInputStream, null, LoadOption);
        Matrix matrix = new Matrix();
        // After the second decode, outWidth and outHeight hold the sampled size. For a 4000x3000
        // source and a 1500x1500 box, the sample size is 2, giving 2000x1500, with ratios 0.75 and
        // 1.0. Without Full the image scales by 0.75 to 1500x1125 and fits inside the box; with
        // Full it scales by 1.0 to 2000x1500 and covers the box.
        float WidthRatio = (float) Width / LoadOption.outWidth;
        float HeightRatio = (float) Height / LoadOption.outHeight;
        if ((WidthRatio < HeightRatio && !Full) || (WidthRatio > HeightRatio && Full)) {
            matrix.postScale(WidthRatio, WidthRatio);
        } else {
            matrix.postScale(HeightRatio, HeightRatio);
        }
        PhotoBitmap = Bitmap.createBitmap(PhotoBitmap, 0, 0, LoadOption.outWidth, LoadOption.outHeight, matrix, true);
        loadBitmap(obj, PhotoBitmap);
    }

    /**
     * 加载文件资源
     */
    private void LoadResourceFile(DrawingView obj, int ResourceId) {
        Bitmap RecycBitmap = BitmapFactory.decodeResource(obj.Activity.getResources(),
                ResourceId);
        Bitmap CopyBitmap = RecycBitmap.copy(Bitmap.Config.ARGB_8888, true);
        RecycleBitmap(RecycBitmap);
        loadBitmap(obj, CopyBitmap);
        RecycleBitmap(CopyBitmap);
    }

    /**
     * 照片读取设置为图片
     */
    public void setSampleSize(int w, int h, BitmapFactory.Options LoadOption) {
        // Uses the smaller of the two integer quotients, at least 1, so the decoded image does not
        // fall below the box on either side; w and h must be non-zero.
        int scaleh = LoadOption.outHeight / h;
        if (scaleh <= 0)
            scaleh = 1;
        int scalew = LoadOption.outWidth / w;
        if (scalew <= 0)
            scalew = 1;
        if (scaleh < scalew) {
            LoadOption.inSampleSize = scaleh;
        } else {
            LoadOption.inSampleSize = scalew;
        }
    }

    /**
     * Keeps the given bitmap itself, with no copy, and moves the image to the origin; the Canvas
     * constructor requires the bitmap to be mutable.
     */
    private void loadBitmap(DrawingView obj, Bitmap recycBitmap) {
        SourceBitmap = recycBitmap;
        DrawingView = obj;
        Canvas = new Canvas(SourceBitmap);
        setPosition(0, 0);
    }

    public Bitmap getBitmap() {
        return SourceBitmap;
    }

    /**
     * 获取局部图片
     */
    public ImageObject getRectImage(int x, int y, int w, int h) {
        // Width and height are trimmed at the right and bottom edges: in a 100-wide bitmap, x=80
        // with w=50 becomes w=20. If nothing is left, null is returned.
        if (y + h > getBitmap().getHeight())
            h = getBitmap().getHeight() - y;
        if (x + w > getBitmap().getWidth())
            w = getBitmap().getWidth() - x;
        ImageObject RectImage = null;
        if (h > 0 && w > 0) {
            Bitmap tmp = Bitmap.createBitmap(getBitmap(), x, y, w, h);
            RectImage = new ImageObject(DrawingView, tmp);
        }
        return RectImage;
    }

    public float getHeight() {
        // Size on screen is the source size times Scale; the position and hit-test helpers below
        // use these scaled sizes.
        return SourceBitmap.getHeight() * Scale;
    }

    public float getWidth() {
        return SourceBitmap.getWidth() * Scale;
    }

    public void setPosition(float x, float y) {
        Position.set(x, y);
    }

    public void setX(float x) {
        Position.x = x;
    }

    public void setY(float y) {
        Position.y = y;
    }

    public float getX() {
        return Position.x;
    }

    public float getY() {
        return Position.y;
    }

    public void setCenter(float x, float y) {
        // Uses the scaled size, so the centre of the image as drawn lands on (x, y).
        Position.set(x - getWidth() / 2, y - getHeight() / 2);
    }

    public PointF getCenter() {
        PointF CenterPoint = new PointF();
        CenterPoint.set(Position.x + getWidth() / 2, Position.y + getHeight() / 2);
        return CenterPoint;
    }

    public float getCenterX() {
        return Position.x + getWidth() / 2;
    }

    public float getCenterY() {
        return Position.y + getHeight() / 2;
    }

    public void setAlpha(int NewAlpha) {
        // Clamps the value into 0..255, where 0 skips drawing and 255 is opaque.
        if (NewAlpha >= 255)
            NewAlpha = 255;
        if (NewAlpha <= 0)
            NewAlpha = 0;
        Alpha = NewAlpha;
    }

    public int getAlpha() {
        return Alpha;
    }

    /**
     * 设置缩放
     */
    public void setScale(float Scale) {
        this.Scale = Scale;
    }

    /**
     * 设置中心缩放
     */
    public void setScaleByCenter(float Scale) {
        // The centre is read before scaling and restored after it. A 100x100 image at (0,0) has
        // its centre at (50,50); setting scale 2 moves it to (-50,-50).
        PointF CenterPosition = getCenter();
        setScale(Scale);
        setCenter(CenterPosition.x, CenterPosition.y);
    }

    public float getScale() {
        return Scale;
    }

    /**
     * 坐标点是否在矩形区域
     */
    public boolean inRectArea(PointF P) {
        return inRectArea(P.x, P.y);
    }

    public boolean inRectArea(float X, float Y) {
        // Left and right edges are inclusive, while top and bottom are exclusive.
        if (X >= Position.x && X <= Position.x + getWidth() && Y > Position.y && Y < Position.y + getHeight())
            return true;
        else
            return false;
    }

    public boolean inImageArea(float X, float Y) {
        // Maps a screen point back to source pixels through Scale; the inclusive right edge reads
        // the last column. A pixel value of 0 (fully transparent black) counts as outside.
        return inRectArea(X, Y) && SourceBitmap.getPixel(Math.min((int) ((X - Position.x) / Scale), SourceBitmap.getWidth() - 1), (int) ((Y - Position.y) / Scale)) != 0;
    }

    /**
     * 获取屏幕范围
     */
    public Rect getRectAreaOnScreen(DrawingView DrawView) {
        // Coordinates are truncated to ints and clipped to the view's cached size.
        Rect LockArea = new Rect((int) getX(), (int) getY(),
                (int) (getX() + getWidth()), (int) (getY() + getHeight()));
        if (LockArea.left < 0)
            LockArea.left = 0;
        if (LockArea.top < 0)
            LockArea.top = 0;
        if (LockArea.bottom > DrawView.ViewHeight)
            LockArea.bottom = DrawView.ViewHeight;
        if (LockArea.right > DrawView.ViewWidth)
            LockArea.right = DrawView.ViewWidth;
        return LockArea;
    }

    /**
     * 覆盖图片
     */
    public void cover(Bitmap Picture, int PainterX, int PainterY,
                      PorterDuff.Mode PorterDuffMode) {
        // A null picture is ignored, and a null mode draws with a default Paint.
        if (Picture != null) {
            Paint CoverPaint = new Paint();
            if (PorterDuffMode != null)
                CoverPaint.setXfermode(new PorterDuffXfermode(PorterDuffMode));
            Canvas.drawBitmap(Picture, PainterX, PainterY, CoverPaint);
        }
    }

    public void cover(Bitmap Picture, int PainterX, int PainterY) {
        cover(Picture, PainterX, PainterY, null);
    }

    /**
     * 图层绘画
     */
    public void cushion(Bitmap Picture, int PainterX, int PainterY) {
        if (Picture != null) {
            // The buffer has the current image's size, so any part of Picture outside it is cut
            // off; Picture is drawn first and the old image over it.
            Bitmap CushionBitmap = Bitmap.createBitmap(SourceBitmap.getWidth(), SourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas CushionCanvas = new Canvas(CushionBitmap);
            CushionCanvas.drawBitmap(Picture, PainterX, PainterY, null);
            CushionCanvas.drawBitmap(SourceBitmap, 0, 0, null);
            // Composites Picture beneath the current image, and the public Canvas follows it.
            SourceBitmap = CushionBitmap;
            Canvas = new Canvas(SourceBitmap);
        }
    }

    public void drawCanvas(Canvas c) {
        drawCanvas(c, null, false);
    }


    public void drawCanvas(Canvas c, PorterDuff.Mode PorterDuffMode) {
        drawCanvas(c, PorterDuffMode, false);
    }

    /**
     * 绘画
     */
    private void drawCanvas(Canvas Canvas, PorterDuff.Mode PorterDuffMode, boolean AtOrigin) {
        // Alpha 0 draws nothing; at 255, the paint is null unless a mode is given.
        if (Alpha != 0) {//255为不透明
            Paint DrawPaint = null;
            // With partial alpha, the alpha paint uses SRC_OVER and the PorterDuffMode argument is
            // ignored.
            if (Alpha < 255 && Alpha > 0) {
                DrawPaint = new Paint();
                DrawPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
                DrawPaint.setAlpha(Alpha);
            } else {
                if (PorterDuffMode != null) {
                    DrawPaint = new Paint();
                    DrawPaint.setXfermode(new PorterDuffXfermode(PorterDuffMode));
                }
            }
            Bitmap TempBitmap = getBitmap();
            // A Scale that is not 1 and is positive builds a scaled copy on every call; otherwise
            // the source bitmap is drawn as is.
            if (Scale != 1 && Scale > 0) {
                Matrix matrix = new Matrix();
                matrix.postScale(Scale, Scale);//长和宽放大缩小的比例
                TempBitmap = Bitmap.createBitmap(SourceBitmap, 0, 0, SourceBitmap.getWidth(), SourceBitmap.getHeight(), matrix, true);
            }
            if (AtOrigin) {
                Canvas.drawBitmap(TempBitmap, 0, 0, DrawPaint);
            } else {
                // DstRect is in screen coordinates and SrcRect in scaled-bitmap coordinates, and
                // each edge past the view is trimmed from both so pixels map 1:1. A 200-wide image
                // at x=-50 becomes source 50..200 drawn at screen 0..150.
                Rect DstRect = new Rect((int) getX(), (int) getY(), (int) (getX() + getWidth()), (int) (getY() + getHeight()));
                Rect SrcRect = new Rect(0, 0, (int) getWidth(), (int) getHeight());
                if (DstRect.left < 0) {
                    SrcRect.left -= DstRect.left;
                    DstRect.left = 0;
                }
                if (DstRect.top < 0) {
                    SrcRect.top -= DstRect.top;
                    DstRect.top = 0;
                }
                if (DstRect.right > DrawingView.ViewWidth) {
                    SrcRect.right -= DstRect.right - DrawingView.ViewWidth;
                    DstRect.right = DrawingView.ViewWidth;
                }
                if (DstRect.bottom > DrawingView.ViewHeight) {
                    SrcRect.bottom -= DstRect.bottom - DrawingView.ViewHeight;
                    DstRect.bottom = DrawingView.ViewHeight;
                }
                // When the image lies wholly outside the view, the trimmed rectangle is empty and
                // nothing is drawn.
                if (!(DstRect.left >= DstRect.right || DstRect.top >= DstRect.bottom))
                    Canvas.drawBitmap(TempBitmap, SrcRect, DstRect, DrawPaint);
            }
        }
    }

    /**
     * 图像更新应用到当前 SourceBitmap
     */
    public void UpdateBitmap() {
        // A 100x100 image at scale 0.5 becomes a 50x50 bitmap at scale 1 with the same centre.
        float CX = getCenterX(), CY = getCenterY();
        // Bakes the current scale and alpha into a new bitmap the size of the scaled image, then
        // resets Scale and Alpha to neutral values with the centre kept. Canvas follows the new
        // bitmap.
        Bitmap TempSourceBitmap = Bitmap.createBitmap((int) (SourceBitmap.getWidth() * Scale), (int) (SourceBitmap.getHeight() * Scale), SourceBitmap.getConfig());
        Canvas CommonCanvas = new Canvas(TempSourceBitmap);
        // Drawing at the origin skips the view clipping, so the whole image is kept even if it
        // sits off-screen.
        drawCanvas(CommonCanvas, null, true);
        SourceBitmap = TempSourceBitmap;
        Canvas = new Canvas(SourceBitmap);
        Alpha = 255;
        Scale = 1;
        setCenter(CX, CY);
    }

    /**
     * 回收位图和画布
     */
    @Override
    public void finalize() {
        RecycleBitmap(SourceBitmap);
        Canvas = null;
    }

    public void RecycleBitmap(Bitmap bitmapObject) {
    }
}
