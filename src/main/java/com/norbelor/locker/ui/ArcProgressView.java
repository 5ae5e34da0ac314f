/*
 * Draws a gauge: a 270-degree background arc, a progress arc over it, the progress number with a
 * percent sign centred inside the arc, and the view's text as a title below it. The constructor
 * reads colours and sizes from styled attributes. layoutArc then sets up the five paints and
 * computes the content size, the arc rectangle and every text position once, ending with
 * setProgress(0). setProgress clamps the value, re-centres the number and sign horizontally and
 * invalidates. onDraw only reads fields that these two methods fill, and onMeasure reports the
 * content size from layoutArc.
 */
package com.norbelor.locker.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

import com.norbelor.locker.ResourceIds;
import com.norbelor.locker.StringIds;
import com.norbelor.locker.util.DisplayUtil;

/**
 *
 * ArcProgressView，仪表盘进度条
 *
 */
public class ArcProgressView extends TextView {
    /***进度条圆弧画笔*/
    private final Paint progressPaint = new Paint();
    /***进度条背景画笔*/
    private final Paint arcPaint = new Paint();
    /***标题文字画笔*/
    private final Paint titlePaint = new Paint();
    /***百分比数字画笔*/
    private final Paint percentPaint = new Paint();
    /***百分号画笔*/
    private final Paint percentSignPaint = new Paint();

    private int progressColor, arcColor ,percentColor, arcBackgroundColor, textColor;
    private String title, percentText, percentSign;
    private float titleX, titleY, arcStrokeWidth,arcSize, percentX, percentSignX, percentY, percentSignY;
    /**
     * The getTextSize() initializer is replaced in the constructor by the textSize attribute,
     * which becomes 0 when the attribute is absent.
     */
    private float textSize = getTextSize(), progressSize, percentSize, textPadding;

    /**
     * Arc bounds, arcSize wide and tall, centred horizontally and pushed down by half the stroke
     * width so the top of the stroke is not cut off; built in layoutArc.
     */
    private RectF arcRect;
    /**
     * progress stays within 0..100 through setProgress; contentWidth and contentHeight are the
     * wanted size, set in layoutArc.
     */
    private int progress, contentWidth, contentHeight;

    public ArcProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Every attribute falls back to 0 when unset, so an unstyled view gets transparent colours
        // and a zero-sized arc.
        TypedArray ta = context.obtainStyledAttributes(attrs, ResourceIds.ArcProgressView, 0, 0);
        arcBackgroundColor = ta.getColor(ResourceIds.ArcProgressView_arcBackground, 0);
        arcColor = ta.getColor(ResourceIds.ArcProgressView_arcColor, 0);
        textColor = ta.getColor(ResourceIds.ArcProgressView_textColor, 0);
        progressColor = ta.getColor(ResourceIds.ArcProgressView_progressColor, 0);
        percentColor = ta.getColor(ResourceIds.ArcProgressView_percentColor, 0);
        arcSize = ta.getDimension(ResourceIds.ArcProgressView_arcSize, 0);
        arcStrokeWidth = ta.getDimension(ResourceIds.ArcProgressView_arcStrokeWidth, 0);
        textSize = ta.getDimension(ResourceIds.ArcProgressView_textSize, 0);
        textPadding = ta.getDimension(ResourceIds.ArcProgressView_textPadding, 0);
        progressSize = ta.getDimension(ResourceIds.ArcProgressView_progressSize, 0);
        percentSize = ta.getDimension(ResourceIds.ArcProgressView_percentSize, 0);
        // The title is copied from the text once; later setText calls do not change the drawn
        // title, because layoutArc does not run again.
        title = getText().toString();

        // layoutArc must come after the attributes are read, since every paint and position
        // depends on them.
        ta.recycle();
        layoutArc();
    }

    @Override
    protected void onMeasure(int widthRms, int heightRms) {
        super.onMeasure(widthRms, heightRms);
        // resolveSize applies the parent's spec to the content size: EXACTLY takes the spec size,
        // AT_MOST the smaller of the two, UNSPECIFIED the content size; it replaces what
        // super.onMeasure measured.
        setMeasuredDimension(resolveSize(contentWidth, widthRms), resolveSize(contentHeight, heightRms));
    }
    /**
     * Angles run clockwise from the positive x axis, so starting at 135 degrees (lower left) and
     * sweeping 270 ends at 45 degrees (lower right), leaving the gap at the bottom. The progress
     * sweep uses integer math: progress 50 gives 50 * 270 / 100 = 135 degrees. super.onDraw is not
     * called, so the TextView's own text is never drawn; the title comes from the stored copy.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        //底部圆弧
        canvas.drawArc(arcRect, 135, 270, false, arcPaint);
        //进度条圆弧
        canvas.drawArc(arcRect, 135, progress * 270 / 100, false, progressPaint);
        canvas.drawText(percentText, percentX, percentY, percentPaint);
        canvas.drawText(percentSign, percentSignX, percentSignY, percentSignPaint);
        canvas.drawText(title, titleX, titleY, titlePaint);
    }
    /**
     * 设置动态进度
     */
    public void setProgress(int progress) {
        this.progress = progress;
        // Out-of-range values are clamped, e.g. 130 becomes 100 and -5 becomes 0, so the sweep
        // never passes 270 degrees.
        if (this.progress > 100) {
            this.progress = 100;
        } else if (this.progress < 0) {
            this.progress = 0;
        }
        percentText = String.valueOf(this.progress);
        // Centres the number: with contentWidth 200 and a text width of 40, percentX = 80. The
        // sign then starts 1dp past the number's right edge, at (200 + 40) / 2 = 120 plus 1dp.
        // Only these x positions change with progress; the y positions stay as layoutArc set them.
        percentX = (contentWidth - percentPaint.measureText(percentText)) / 2;
        //百分号x轴的位置
        percentSignX = (contentWidth + percentPaint.measureText(percentText)) / 2 + DisplayUtil.dpToPx(getContext(), 1);
        invalidate();
    }

    /**
     * 配置各个view的样式和位置
     * 包括字体的大小，颜色，画笔类型，以及块的宽度和高度
     */
    private void layoutArc() {
        //画出进度样式
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(arcColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        // Both arc paints share the stroke width and round caps, so the progress arc lies exactly
        // over the background arc.
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStrokeWidth(arcStrokeWidth);

        //画出背景圆弧样式
        arcPaint.setAntiAlias(true);
        arcPaint.setColor(arcBackgroundColor);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setStrokeWidth(arcStrokeWidth);
        //标签文字
        titlePaint.setAntiAlias(true);
        titlePaint.setColor(textColor);
        titlePaint.setTextSize(textSize);
        //画出百分比字体
        percentPaint.setAntiAlias(true);
        percentPaint.setColor(progressColor);
        percentPaint.setTextSize(progressSize);
        //画出百分号
        percentSignPaint.setAntiAlias(true);
        percentSignPaint.setColor(percentColor);
        percentSignPaint.setTextSize(percentSize);

        //返回文字的高度
        int tHeight = (int) (titlePaint.getFontMetrics().descent - titlePaint
                .getFontMetrics().ascent);

        //内容宽度：圆弧宽度与标题宽度中的较大者
        contentWidth = (int) Math.max(arcSize + arcStrokeWidth,
                titlePaint.measureText(title));
        //弧线高度，以及文字高度
        contentHeight = (int) (arcSize + titlePaint.getFontMetrics().bottom - titlePaint.getFontMetrics().top + textPadding);
        //初始化画弧的矩形
        arcRect = new RectF(
                (contentWidth - arcSize) / 2,
                arcStrokeWidth / 2,
                (contentWidth + arcSize) / 2,
                arcSize + arcStrokeWidth / 2);
        //设置标题字体的位置
        titleX = (contentWidth - titlePaint.measureText(title)) / 2;
        // The title baseline sits one text height below the arc's bottom plus textPadding, minus
        // descent. With arcSize 100, stroke 10, padding 8, text height 20 and descent 5:
        // arcRect.top = 5, height = 100, titleY = 20 + (100 + 5 + 8) - 5 = 128.
        titleY = tHeight + (arcRect.height() + arcRect.top + textPadding)
                - titlePaint.getFontMetrics().descent;

        //设置百分比字体的位置
        int percentHeight = (int) (percentPaint.getFontMetrics().descent - percentPaint.getFontMetrics().ascent);
        int percentSignHeight = (int) (percentSignPaint.getFontMetrics().descent - percentSignPaint.getFontMetrics().ascent);

        // Centres the number's ascent-to-descent box vertically on the arc rectangle, then
        // subtracts descent to get a baseline. With arc height 100, top 5, number height 40 and
        // descent 8: (100 + 40) / 2 + 5 - 8 = 67.
        percentY =  (arcRect.height() + percentHeight) / 2 + arcRect.top -
                percentPaint.getFontMetrics().descent;
        // percentY + descent - percentHeight is the top of the number's box. Adding the sign's
        // height minus its descent puts the sign's baseline so that its box top matches the
        // number's, which raises the smaller sign to the top of the number.
        percentSignY = percentY + percentPaint.getFontMetrics().descent - percentHeight + percentSignHeight - percentSignPaint.getFontMetrics().descent;
        // setProgress(0) below fills percentText and both x positions, so every field onDraw reads
        // is set before the first draw.
        percentSign = getContext().getString(StringIds.locker_percent);
        //设置初始进度
        setProgress(0);
    }
}
