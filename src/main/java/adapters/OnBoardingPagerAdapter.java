package adapters;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.callevik.policeERP.R;

/**
 * The onboarding pages: one picture, title and description each, from the onboarding arrays.
 */
public class OnBoardingPagerAdapter extends PagerAdapter {

    private final Context context;
    private final String[] titles;
    private final String[] descriptions;
    private final int[] imageIds;

    public OnBoardingPagerAdapter(Context context) {
        this.context = context;
        titles = context.getResources().getStringArray(R.array.onboarding_titles);
        descriptions = context.getResources().getStringArray(R.array.onboarding_descriptions);
        TypedArray images = context.getResources().obtainTypedArray(R.array.onboarding_images);
        imageIds = new int[images.length()];
        for (int i = 0; i < imageIds.length; i++) {
            imageIds[i] = images.getResourceId(i, 0);
        }
        images.recycle();
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View page = LayoutInflater.from(context).inflate(R.layout.item_onboarding_page, container, false);
        ((ImageView) page.findViewById(R.id.onboarding_image)).setImageResource(imageIds[position]);
        ((TextView) page.findViewById(R.id.onboarding_title)).setText(titles[position]);
        ((TextView) page.findViewById(R.id.onboarding_description)).setText(descriptions[position]);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
