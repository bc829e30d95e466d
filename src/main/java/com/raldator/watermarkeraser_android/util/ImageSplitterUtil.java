package com.raldator.watermarkeraser_android.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.raldator.watermarkeraser_android.bean.ImagePieceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 宫格切图工具
 * Cuts a bitmap into a grid of pieces, gives each piece its border (and round clip), and lays the
 * pieces back together.
 */
public class ImageSplitterUtil {
    /**
     * A border ratio of 1 is this fraction of the whole image's width.
     */
    public static final float BORDER_SCALE = 500f;
    public static ImageSplitterUtil instance;

    public static synchronized ImageSplitterUtil getInstance() {
        if (instance == null) instance = new ImageSplitterUtil();
        return instance;
    }

    /**
     * Border width in px for an image (or frame) of the given width.
     */
    public static float borderWidth(int width, int borderRatio) {
        return width * borderRatio / BORDER_SCALE;
    }

    /**
     * 切割图片
     * Pieces come in row-major order, index 0 top left. A round grid cuts the square centred in
     * each cell, since a circle fits a square.
     */
    public List<ImagePieceBean> split(Bitmap bitmap, int rows, int cols, boolean round) {
        List<ImagePieceBean> pieces = new ArrayList<>();
        if (bitmap == null || rows <= 0 || cols <= 0) return pieces;
        int cellWidth = bitmap.getWidth() / cols;
        int cellHeight = bitmap.getHeight() / rows;
        int pieceWidth = round ? Math.min(cellWidth, cellHeight) : cellWidth;
        int pieceHeight = round ? pieceWidth : cellHeight;
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < cols; col++) {
                ImagePieceBean piece = new ImagePieceBean();
                piece.index = row * cols + col;
                int x = col * cellWidth + (cellWidth - pieceWidth) / 2;
                int y = row * cellHeight + (cellHeight - pieceHeight) / 2;
                piece.bitmap = Bitmap.createBitmap(bitmap, x, y, pieceWidth, pieceHeight);
                pieces.add(piece);
            }
        }
        return pieces;
    }

    /**
     * 给小块加边框
     * The border is drawn inside the piece in the given colour, its width measured against the
     * whole image's width; a round piece becomes a circle ringed by the border.
     */
    public Bitmap newBitmap(Bitmap piece, int srcWidth, int borderRatio, boolean round, int borderColor) {
        int width = piece.getWidth(), height = piece.getHeight();
        float border = Math.min(borderWidth(srcWidth, borderRatio), Math.min(width, height) / 2f);
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        RectF inner = new RectF(border, border, width - border, height - border);
        if (round) {
            float radius = Math.min(width, height) / 2f;
            if (border > 0) {
                paint.setColor(borderColor);
                canvas.drawCircle(width / 2f, height / 2f, radius, paint);
            }
            // The picture is drawn only where the inner circle is.
            Bitmap circle = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas circleCanvas = new Canvas(circle);
            Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            circleCanvas.drawCircle(width / 2f, height / 2f, radius - border, circlePaint);
            circlePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            circleCanvas.drawBitmap(piece, new Rect(0, 0, width, height), inner, circlePaint);
            canvas.drawBitmap(circle, 0, 0, null);
            circle.recycle();
        } else {
            canvas.drawColor(borderColor);
            canvas.drawBitmap(piece, new Rect(0, 0, width, height), inner, paint);
        }
        return result;
    }

    /**
     * 拼合成大图
     * Each piece goes back to its cell (centred in it), so the result has the source's size.
     */
    public Bitmap getBigBitmap(List<ImagePieceBean> pieces, int width, int height, int numX, int numY) {
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        if (pieces == null || numX <= 0 || numY <= 0) return result;
        Canvas canvas = new Canvas(result);
        int cellWidth = width / numX, cellHeight = height / numY;
        for (ImagePieceBean piece : pieces) {
            int col = piece.index % numX, row = piece.index / numX;
            float left = col * cellWidth + (cellWidth - piece.bitmap.getWidth()) / 2f;
            float top = row * cellHeight + (cellHeight - piece.bitmap.getHeight()) / 2f;
            canvas.drawBitmap(piece.bitmap, left, top, null);
        }
        return result;
    }
}
