/*
 * Shows one page per element of a JSON array of track objects. Each page is an inflated layout
 * whose image is loaded with Picasso from the element's "_uri" and whose text is the element's
 * "_track_name". A single isAnimated flag is passed to AnimUtils for every page built, and
 * destroyItem clears it.
 */
package com.telteza.ntmp.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telteza.ntmp.R;
import com.telteza.ntmp.util.AnimUtils;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;

class CustomPagerAdapter extends PagerAdapter {



    Context mContext;
    LayoutInflater mLayoutInflater;
    /**
     * Stored by reference, and getCount reads its length on every call, so an empty array gives no
     * pages.
     */
    JSONArray mJosnArr;
    /**
     * Both view fields are overwritten on each instantiateItem, so they always point at the page
     * built most recently.
     */
    ImageView imageView;
    TextView textView;
    /**
     * Starts false. Once any page is destroyed it is false again, so pages built after that get
     * false.
     */
    boolean isAnimated;

    CustomPagerAdapter(Context context, JSONArray dataArr) {
        mContext = context;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mJosnArr=dataArr;
    }

    @Override
    public int getCount() {
        return mJosnArr.length();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated root itself as the page key, so identity is enough
        // here. destroyItem casts that root to a LinearLayout, which it is.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // attachToRoot is false because the page is added to the container explicitly just before
        // it is returned.
        View itemView = mLayoutInflater.inflate(R.layout.inf_pager_item, container, false);
        imageView = itemView.findViewById(R.id.imageView);
        textView = itemView.findViewById(R.id.textView);

        // A missing element or key throws here and is only logged. The image view is then left as
        // inflated, and the text step still runs.
        try {
            // fit() scales to the view's measured size. ic_logo shows while loading and stays if
            // the load fails.
            Picasso.with(mContext).load(mJosnArr.getJSONObject(position).getString("_uri")).fit().
                    placeholder(R.drawable.ic_logo).error(R.drawable.ic_logo).into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            textView.setText(mJosnArr.getJSONObject(position).getString("_track_name"));

        } catch (Exception e) {
            e.printStackTrace();
        }
        AnimUtils.initRotationAnimation(imageView, isAnimated);

        // The pager expects the page to be in the container when instantiateItem returns.
        container.addView(itemView);
        return itemView;

    }


    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        isAnimated = false;
        container.removeView((LinearLayout) object);
    }
}
