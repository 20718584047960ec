// Stand-in for MPAndroidChart's PieChart (com.github.mikephil.charting.charts): a full pie drawn on a Canvas.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

public class PieChart extends View {

    private PieData data;
    private float rotationAngle = 270;
    private boolean usePercent;
    private String noDataText = "No chart data available.";
    private String description = "";
    private Legend legend = new Legend();
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setRotationAngle(float angle) {
        rotationAngle = angle;
    }

    // No touch handling, no hole and no legend are drawn, so these settings change nothing here.
    public void setRotationEnabled(boolean enabled) {
    }

    public void setTouchEnabled(boolean enabled) {
    }

    public void setHoleRadius(float percent) {
    }

    public void setDrawHoleEnabled(boolean enabled) {
    }

    public void setHoleColorTransparent(boolean transparent) {
    }

    public Legend getLegend() {
        return legend;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setDescription(String desc) {
        description = desc;
    }

    /** Labels show each slice's share in percent instead of its value. */
    public void setUsePercentValues(boolean enabled) {
        usePercent = enabled;
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public void notifyDataSetChanged() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        paint.setTextSize(12 * density);
        paint.setColor(Color.BLACK);
        canvas.drawText(description, getWidth() - paint.measureText(description) / 2 - 5, getHeight() - 5, paint);
        if (data == null) {
            paint.setColor(Color.rgb(247, 189, 51));
            canvas.drawText(noDataText, cx, cy, paint);
            return;
        }
        PieDataSet set = data.dataSet;
        float total = 0;
        for (Entry e : set.entries) total += e.val;
        float r = Math.min(cx, cy) * 0.9f;
        RectF oval = new RectF(cx - r, cy - r, cx + r, cy + r);
        float angle = rotationAngle;
        for (int i = 0; i < set.entries.size(); i++) {
            Entry e = set.entries.get(i);
            float sweep = 360f * e.val / total;
            paint.setColor(set.colors.get(i % set.colors.size()));
            canvas.drawArc(oval, angle, sweep, true, paint);
            double mid = Math.toRadians(angle + sweep / 2);
            float x = cx + (float) Math.cos(mid) * r * 0.6f, y = cy + (float) Math.sin(mid) * r * 0.6f;
            paint.setColor(set.valueTextColor);
            paint.setTextSize(set.valueTextSize * density);
            canvas.drawText(data.xVals.get(e.xIndex), x, y, paint);
            canvas.drawText(set.formatter.getFormattedValue(usePercent ? e.val / total * 100 : e.val),
                    x, y + paint.getTextSize(), paint);
            angle += sweep;
        }
    }
}
