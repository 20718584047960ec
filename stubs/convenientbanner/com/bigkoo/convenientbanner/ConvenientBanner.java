// Stand-in for ConvenientBanner (com.bigkoo.convenientbanner): a support-v4 ViewPager with a dot row, turned by a timer.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

public class ConvenientBanner extends FrameLayout {

    public enum Transformer { DefaultTransformer }

    private ViewPager pager;
    private LinearLayout dots;
    private int[] indicator;
    private long turnMs;

    private Runnable turn = new Runnable() {
        @Override
        public void run() {
            int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
            if (count > 0) pager.setCurrentItem((pager.getCurrentItem() + 1) % count);
            postDelayed(this, turnMs);
        }
    };

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager);
        dots = new LinearLayout(context);
        addView(dots, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showDots();
            }
        });
    }

    public ConvenientBanner setPages(final CBViewHolderCreator creator, final List datas) {
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return datas.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                Holder holder = creator.createHolder();
                View view = holder.createView(getContext());
                holder.UpdateUI(getContext(), position, datas.get(position));
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        showDots();
        return this;
    }

    /** ids: {normal, focused} drawables of the dots. */
    public ConvenientBanner setPageIndicator(int[] ids) {
        indicator = ids;
        showDots();
        return this;
    }

    /** DefaultTransformer keeps the ViewPager's own slide. */
    public ConvenientBanner setPageTransformer(Transformer transformer) {
        return this;
    }

    public void startTurning(long ms) {
        turnMs = ms;
        removeCallbacks(turn);
        postDelayed(turn, ms);
    }

    private void showDots() {
        dots.removeAllViews();
        if (indicator == null || pager.getAdapter() == null) return;
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            ImageView dot = new ImageView(getContext());
            dot.setPadding(5, 5, 5, 5);
            dot.setImageResource(indicator[i == pager.getCurrentItem() ? 1 : 0]);
            dots.addView(dot);
        }
    }
}
